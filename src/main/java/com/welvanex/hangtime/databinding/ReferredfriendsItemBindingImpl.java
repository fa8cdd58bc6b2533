/*
 * Fills the referred-friend card from an AvatarHangViewModel. setViewModel and the model's own
 * change notices only raise bits in mDirtyFlags and ask for a rebind. executeBindings later takes
 * and clears those bits under the lock, reads the background drawable and avatar string from the
 * model, and pushes them into referredFriendImage. A null model is allowed and leaves both values
 * null.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds an AvatarHangViewModel to the referred-friend card: the avatar and, when there is no
 * avatar, its tinted placeholder background. Dirty bits: 0x1 view model, 0x2 full rebind.
 */
public class ReferredfriendsItemBindingImpl extends ReferredfriendsItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no includes and no id-only views, mapBindings fills the array of 2 from tags alone:
     * index 0 is the card root and index 1 the avatar image.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ReferredfriendsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ReferredfriendsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, index 0, which setViewModel uses to register the model.
        super(bindingComponent, root, 1
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing the lookup tags leaves the views' plain tags free; setRootTag then stores this
        // binding on the root so it can be found from the view.
        this.referredFriendImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones start value with the single
                // full-rebind bit.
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
        // 33 is the variable id this binding answers to for viewModel; any other id returns false,
        // so callers know the value was not taken.
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.AvatarHangViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.AvatarHangViewModel ViewModel) {
        // Moves the change listener in slot 0 from the old model to this one before the field
        // changes, so notices from the old model stop marking this card dirty.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.AvatarHangViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.AvatarHangViewModel ViewModel, int fieldId) {
        // Only a whole-model change refreshes the card, as in the pending-friend card.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells ViewDataBinding the change matters, which leads it to request a
            // rebind.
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
        java.lang.String viewModelAvatar = null;
        com.welvanex.hangtime.viewmodel.AvatarHangViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelAvatarBackground = null;

        // Either bit causes a full read: after setViewModel the flags are 0x1, and 0x1 & 0x3 =
        // 0x1, which is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {


                if (viewModel != null) {
                    // read viewModel.avatarBackground
                    viewModelAvatarBackground = viewModel.getAvatarBackground();
                    // read viewModel.avatar
                    viewModelAvatar = viewModel.getAvatar();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // View.setBackground exists only from API 16, so on older builds the background is
            // left as it was while the avatar is still loaded.
            if (getBuildSdkInt() >= 16) {
                this.referredFriendImage.setBackground(viewModelAvatarBackground);
            }
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.referredFriendImage, viewModelAvatar);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
