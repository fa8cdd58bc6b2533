/*
 * Turns an inflated media picker tree into its binding. The public constructor has mapBindings
 * collect the views into an array, and the private one casts each slot to the typed field it
 * feeds. Unlike the other Impl classes here, it keeps no separate root field, because the root
 * ConstraintLayout becomes fragmentContainer. A single dirty bit is set by invalidateAll and
 * cleared by executeBindings, and hasPendingBindings reports only on that bit.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

/**
 * Binding for fragment_select_media_youtube. Only the root is found by its layout tag; every other
 * view is found by id. With no variables, executeBindings has nothing to set.
 */
public class FragmentSelectMediaYoutubeBindingImpl extends FragmentSelectMediaYoutubeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings has none to resolve.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must match the indexes cast in the private constructor: for example,
        // slot 6 is read as the SearchView and slot 3 as tabSearch. A mismatch puts a view in the
        // wrong field or fails the cast.
        sViewsWithIds.put(R.id.tab_trending, 1);
        sViewsWithIds.put(R.id.txt_trending, 2);
        sViewsWithIds.put(R.id.tab_search, 3);
        sViewsWithIds.put(R.id.img_search, 4);
        sViewsWithIds.put(R.id.txt_search, 5);
        sViewsWithIds.put(R.id.view_search, 6);
        sViewsWithIds.put(R.id.playlist_recycler_view, 7);
        sViewsWithIds.put(R.id.progress_bar, 8);
        sViewsWithIds.put(R.id.error_message, 9);
    }

    public FragmentSelectMediaYoutubeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the length of the bindings array: the root in slot 0, the views by id in 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSelectMediaYoutubeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots; the casts follow the parent's alphabetical parameter order rather
        // than slot order, so bindings[9] comes first, as errorMessage.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.SearchView) bindings[6]
            );
        // The root is reached through fragmentContainer, which holds bindings[0]; clearing its
        // layout tag is the only tag cleanup, because every other view was found by id.
        this.fragmentContainer.setTag(null);
        // Stores this binding on the root so the library can look it up from the view.
        setRootTag(root);
        // Starts with the single bit set and a rebind requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment suffices because 0x1 is the only flag.
                mDirtyFlags = 0x1L;
        }
        // Runs outside the lock; the library schedules executeBindings later instead of calling it
        // here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as the writers, so flags set from another thread are visible.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so there is no change to accept.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
