/*
 * Keeps an avatar row in step with an AvatarViewModel. setViewModel sets bit 0x1, and each
 * property notification from the model arrives through onFieldChange and sets one bit.
 * executeBindings takes and clears the bits under the lock, then reads and writes only the values
 * whose masks intersect them, so a single property change touches a single view. A new model or a
 * full rebind passes every mask and refreshes all four views, including the click listener, which
 * has no property bit of its own.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Pushes AvatarViewModel values into the avatar row. Dirty bits follow the flag mapping below: 0x1
 * is a new model, 0x2 to 0x8 are single properties, and 0x10 is a full rebind.
 */
public class ViewItemAvatarBindingImpl extends ViewItemAvatarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ViewItemAvatarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are four slots, and the LinearLayout container at index 0 serves as the root, so
        // no separate root field is kept.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewItemAvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        this.userItemAvatar.setTag(null);
        this.userItemContainer.setTag(null);
        this.userItemName.setTag(null);
        this.userItemRemote.setTag(null);
        setRootTag(root);
        // Starts with 0x10, which passes every mask, so the first bind fills the whole row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // Only id 33, the view model, is handled; other ids return false.
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.AvatarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.AvatarViewModel ViewModel) {
        // Moves the slot 0 listener to the new model, so its property changes come back through
        // onFieldChange.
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
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.AvatarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.AvatarViewModel ViewModel, int fieldId) {
        // 61 is avatar, 75 remoteVisibility and 64 userName; setUser reports all of them
        // with fieldId 0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 61) {
            // A single property id sets only its own bit, and executeBindings turns that bit into
            // one view update.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Unknown property ids return false and leave the row as it is.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the bits under the lock lets a change during binding set new bits and
            // schedule another pass.
            mDirtyFlags = 0;
        }
        int viewModelRemoteVisibility = 0;
        android.view.View.OnClickListener viewModelOnClickUser = null;
        java.lang.String viewModelAvatar = null;
        java.lang.String viewModelUserName = null;
        com.welvanex.hangtime.viewmodel.AvatarViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 combines the full-rebind, new-model and userName bits; for example, a 64
            // notification sets only 0x8, so only this read and the name update run.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userName
                        viewModelUserName = viewModel.getUserName();
                    }
            }
            // 0x15 adds the remoteVisibility bit; with a null model the value stays 0, which is
            // View.VISIBLE.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.remoteVisibility
                        viewModelRemoteVisibility = viewModel.getRemoteVisibility();
                    }
            }
            // 0x11 holds no property bit, so the listener is read again only for a new model or a
            // full rebind.
            if ((dirtyFlags & 0x11L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onClickUser()
                        viewModelOnClickUser = viewModel.onClickUser();
                    }
            }
            // 0x13 adds the avatar bit to the full-rebind and new-model bits.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.avatar
                        viewModelAvatar = viewModel.getAvatar();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x13L) != 0) {

            // Receives a null string when the model is null.
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.userItemAvatar, viewModelAvatar);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // With a null model the listener is cleared, so taps on the row do nothing.
            this.userItemContainer.setOnClickListener(viewModelOnClickUser);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // setText skips the update when the name is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userItemName, viewModelUserName);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.userItemRemote.setVisibility(viewModelRemoteVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.avatar
        flag 2 (0x4L): viewModel.remoteVisibility
        flag 3 (0x8L): viewModel.userName
        flag 4 (0x10L): null
    flag mapping end*/
}
