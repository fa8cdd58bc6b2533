/*
 * Builds the slide-out binding by mapping its views. mapBindings walks the root once, placing the
 * root at index 0 and each id listed in sViewsWithIds at its index, and the private constructor
 * hands those views to the superclass. After that, the dirty-flag methods only track whether a
 * first pass has run, since executeBindings has no values to apply.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;

/**
 * Binding for slideout_superchat_container. The root is found by its layout tag and every other view by its id;
 * there is nothing to bind, so executeBindings does no work.
 */
public class SlideoutSuperchatContainerBindingImpl extends SlideoutSuperchatContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Non-null here, unlike bindings that find their views by tag: every view but the root is
     * found by id through this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with ids and no expressions follow the root, in document order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hang_superchat_msg_container, 1);
        sViewsWithIds.put(R.id.superchat_text_msg, 2);
        sViewsWithIds.put(R.id.remote_free, 3);
        sViewsWithIds.put(R.id.remote_free_grab_button, 4);
        sViewsWithIds.put(R.id.remote_grabbed_me, 5);
        sViewsWithIds.put(R.id.remote_grabbed_me_drop_button, 6);
        sViewsWithIds.put(R.id.remote_grabbed_other, 7);
        // Index 8 is the message and 9 the grab button, the reverse of their order in the
        // superclass constructor, so the constructor casts bindings[9] before bindings[8].
        sViewsWithIds.put(R.id.remote_grabbed_other_msg, 8);
        sViewsWithIds.put(R.id.remote_grabbed_other_grab_button, 9);
        sViewsWithIds.put(R.id.superchat_drag_handle, 10);
    }

    public SlideoutSuperchatContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: index 0 for the root plus the ten ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SlideoutSuperchatContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.Button) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[2]
            );
        // Only the root had a binding tag to clear; the other views were found by id and keep
        // their tags.
        this.hangSuperchatContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single full-rebind bit; it overwrites the all-ones start value, so
                // hasPendingBindings stays true until the first executeBindings.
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
        // No observable was registered, since the local field count is 0, so no field change can
        // need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a flag raised during this pass survives for
        // the next one.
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
