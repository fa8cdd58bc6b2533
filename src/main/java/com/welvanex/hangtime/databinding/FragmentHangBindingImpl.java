package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;

/**
 * Binding for the portrait fragment_hang. The root is found by its layout tag and every
 * other view by its id; the superchat include carries no id, so its views stay out of this
 * binding. There is nothing to bind.
 */
public class FragmentHangBindingImpl extends FragmentHangBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with ids and no expressions follow the root, in document order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hang_fragment_container, 1);
        sViewsWithIds.put(R.id.hang_video_placeholder, 2);
        sViewsWithIds.put(R.id.hang_interaction_container, 3);
        sViewsWithIds.put(R.id.hang_chat_messages, 4);
        sViewsWithIds.put(R.id.select_media_container, 5);
        sViewsWithIds.put(R.id.video_shadow, 6);
        sViewsWithIds.put(R.id.hang_dismiss_area, 7);
        sViewsWithIds.put(R.id.hang_chat_input, 8);
    }

    public FragmentHangBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentHangBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[4]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , null
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (com.welvanex.hangtime.view.ViewPagerUnswipable) bindings[5]
            , (android.widget.ImageView) bindings[6]
            );
        this.mainContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
