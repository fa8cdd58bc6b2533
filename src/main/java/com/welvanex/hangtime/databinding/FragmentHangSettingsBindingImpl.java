/*
 * Builds the fragment_hang_settings binding from an inflated tree. mapBindings fills an
 * eleven-slot array, with the root at slot 0 and the ten id'd views at slots 1 to 10. The private
 * constructor casts each slot to its view type and passes it to the base in field-name order. One
 * dirty flag is set by invalidateAll and cleared by executeBindings, and that flag is all
 * hasPendingBindings reports, since the layout has nothing to bind.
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
 * Binding for fragment_hang_settings. The root is found by its layout tag and every other view by its id;
 * there is nothing to bind, so executeBindings does no work.
 */
public class FragmentHangSettingsBindingImpl extends FragmentHangSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with ids and no expressions follow the root, in document order.
        sViewsWithIds = new SparseIntArray();
        // Slots follow document order after the root; the private constructor casts bindings[n]
        // using exactly these numbers.
        sViewsWithIds.put(R.id.hang_settings_content, 1);
        sViewsWithIds.put(R.id.hang_name, 2);
        sViewsWithIds.put(R.id.hang_edit_name_button, 3);
        sViewsWithIds.put(R.id.hang_desc, 4);
        sViewsWithIds.put(R.id.hang_room_style_container, 5);
        sViewsWithIds.put(R.id.hang_member_friend_container, 6);
        sViewsWithIds.put(R.id.hang_delete_button, 7);
        sViewsWithIds.put(R.id.non_error_group, 8);
        sViewsWithIds.put(R.id.hang_setting_error_message, 9);
        sViewsWithIds.put(R.id.hang_setting_progress_bar, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentHangSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 11 is the root plus the ten ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentHangSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base's field-name order. hang_name is slot 2, so the fifth view
        // argument, (EditText) bindings[2], becomes hangName, while hangDeleteButton comes first
        // from slot 7.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root is kept only here, and its layout tag is cleared before setRootTag records the
        // binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single flag and requests a rebind, so hasPendingBindings is true right after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with the one flag this layout uses.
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
            // Any id is accepted and nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset happen under the same lock as invalidateAll, so an invalidation from
            // another thread is not dropped between them.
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
