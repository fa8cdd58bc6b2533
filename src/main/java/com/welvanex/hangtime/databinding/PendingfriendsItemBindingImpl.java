/*
 * Binds a pending-friend card to an AvatarHangViewModel, giving the avatar image the model's
 * background drawable and loading the model's avatar into it. The message text and invite button
 * have ids but no bindings, so they are located through sViewsWithIds. Setting the model registers
 * it in observed slot 0 and marks bit 0x1. executeBindings reads and clears the bits and, when
 * either is set, applies both values together.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;

public class PendingfriendsItemBindingImpl extends PendingfriendsItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the two id-only views to slots 2 and 3 so mapBindings can place them in the array;
        // slots 0 and 1 are filled from layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pendingFriend_msg, 2);
        sViewsWithIds.put(R.id.pendingFriend_InviteToHang, 3);
    }

    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public PendingfriendsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the card root, the avatar image, the message text and the invite button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PendingfriendsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Only the two tagged views have their tags cleared, because the other two were found by
        // id.
        this.mboundView0.setTag(null);
        this.pendingFriendImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit and is part of the single 0x3 mask, so this one
                // bit refreshes the whole card.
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
            setViewModel((com.welvanex.hangtime.viewmodel.AvatarHangViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.AvatarHangViewModel ViewModel) {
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
        // Only fieldId 0, a change of all properties, is handled. A notification for any single
        // property returns false and triggers no rebind.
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
        java.lang.String viewModelAvatar = null;
        com.welvanex.hangtime.viewmodel.AvatarHangViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelAvatarBackground = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // Both values are read together because there is only one mask. With a null model
                // both stay null.
                if (viewModel != null) {
                    // read viewModel.avatarBackground
                    viewModelAvatarBackground = viewModel.getAvatarBackground();
                    // read viewModel.avatar
                    viewModelAvatar = viewModel.getAvatar();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // View.setBackground exists from API 16 onward. Below that level the background is
            // left unchanged and only the avatar load runs.
            if (getBuildSdkInt() >= 16) {
                this.pendingFriendImage.setBackground(viewModelAvatarBackground);
            }
            // Loads the avatar string through the base view model's helper after the background
            // has been set.
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.pendingFriendImage, viewModelAvatar);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
