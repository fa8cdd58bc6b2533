/*
 * Shows a UserViewModel's hang in the user_part_hang views. setViewModel and change notices from
 * the model only raise bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears the bits under the lock and reads the model's hang owner avatar, hang name, hanging text
 * and hasActivity. It writes them to the avatar, the two TextViews and the root's visibility, and
 * any raised bit rebinds all four views.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the hang part of a UserViewModel. Dirty bits: 0x1 the view model was set or changed, 0x2 a
 * full rebind. The whole part is hidden while the user is in no hang.
 */
public class UserPartHangBindingImpl extends UserPartHangBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table: mapBindings finds all four views by their binding tags, with the root at 0, the
     * owner avatar at 1, the name at 2 and the text at 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public UserPartHangBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UserPartHangBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each bound view's lookup tag is cleared once mapping is done; setRootTag then attaches
        // this binding to the root.
        this.mboundView0.setTag(null);
        this.userHangName.setTag(null);
        this.userHangOwnerAvatar.setTag(null);
        this.userHangText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with the full-rebind bit, so the first pass
                // runs even if no model is ever set.
                mDirtyFlags = 0x2L;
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
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.fragment.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.fragment.UserViewModel ViewModel) {
        // Moves slot 0's listener to the new model, or drops it for null, so only the current
        // model's notices reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of the binding itself that its viewModel property, id 33, changed.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.fragment.UserViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.fragment.UserViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole model reported a change; notices for single properties are
        // ignored and return false, so they cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelHasActivity = false;
        java.lang.String viewModelHangOwnerAvatar = null;
        java.lang.String viewModelHangName = null;
        java.lang.String viewModelHangingText = null;
        int viewModelHasActivityViewVISIBLEViewGONE = 0;
        com.welvanex.hangtime.viewmodel.fragment.UserViewModel viewModel = mViewModel;

        // Mask 0x3 covers both the model bit and the full-rebind bit; after invalidateAll the
        // flags are 0x2, and 0x2 & 0x3 = 0x2, so the reads run.
        if ((dirtyFlags & 0x3L) != 0) {


                // hasActivity stays false for a null view model, so the part is hidden.
                if (viewModel != null) {
                    // read viewModel.hasActivity()
                    viewModelHasActivity = viewModel.hasActivity();
                    // read viewModel.getHangOwnerAvatar()
                    viewModelHangOwnerAvatar = viewModel.getHangOwnerAvatar();
                    // read viewModel.getHangName()
                    viewModelHangName = viewModel.getHangName();
                    // read viewModel.getHangingText()
                    viewModelHangingText = viewModel.getHangingText();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // Records in the local copy which branch the visibility takes: 0x8 for VISIBLE,
                // 0x4 for GONE; mDirtyFlags itself is not touched.
                if(viewModelHasActivity) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read viewModel.hasActivity() ? View.VISIBLE : View.GONE
                viewModelHasActivityViewVISIBLEViewGONE = ((viewModelHasActivity) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Root visibility is GONE whenever hasActivity is false, including for a null model,
            // while the avatar and texts below are still written with the null values.
            this.mboundView0.setVisibility(viewModelHasActivityViewVISIBLEViewGONE);
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.userHangOwnerAvatar, viewModelHangOwnerAvatar);
            // TextViewBindingAdapter.setText skips the update when the text is unchanged, so a
            // rebind with the same name leaves the view alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userHangName, viewModelHangName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userHangText, viewModelHangingText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
        flag 2 (0x4L): viewModel.hasActivity() ? View.VISIBLE : View.GONE
        flag 3 (0x8L): viewModel.hasActivity() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
