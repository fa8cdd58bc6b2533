/*
 * Binds a UserListItemViewModel to a user row: avatar, name, level text and badge, online
 * indicator, activity text, an add-friend button, a join button and an options icon. Setting the
 * model or calling invalidateAll sets dirty bits under a lock and requests a rebind;
 * executeBindings takes the bits, reads the model, derives visibilities, texts and drawables, then
 * writes them to the views. Some reads depend on others: canJoin is read only for friends and
 * isProcessingFriendRequest only for non-friends, through extra bits set during the same pass. The
 * level text's and badge's visibility follow a feature check made only on full invalidation.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.util.FeatureUtil;

public class ViewItemUserBindingImpl extends ViewItemUserBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The three panels carry no bindings, so they are found by id and placed in slots 10 to 12
        // of the array mapBindings fills, after the bound views in slots 0 to 9.
        sViewsWithIds.put(R.id.avatar_panel, 10);
        sViewsWithIds.put(R.id.name_panel, 11);
        sViewsWithIds.put(R.id.user_action_panel, 12);
    }
    /**
     * Slot 2 is a plain View shown only when the user is online and slot 4 a TextView for the
     * level; the base class has no fields for either.
     */
    @NonNull
    private final View mboundView2;
    @NonNull
    private final TextView mboundView4;

    /**
     * Bits 0x1 (model replaced or changed) and 0x2 (full invalidation) are the inputs; higher bits
     * are only set inside executeBindings on its local copy, where 0x8000 and 0x10000 decide which
     * dependent values get read.
     */
    private long mDirtyFlags = -1L;

    public ViewItemUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots, 0 to 12, match the highest index cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ViewItemUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed slot for the view model; index 0 is the root container and
        // index 1 the avatar.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            );
        this.friendAddButton.setTag(null);
        this.friendJoinButton.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.userActivity.setTag(null);
        this.userFragmentLevelBadgeImage.setTag(null);
        this.userItemAvatar.setTag(null);
        this.userItemContainer.setTag(null);
        this.userName.setTag(null);
        this.userOptions.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first pass runs both the model reads and the feature-gated
        // visibility even with no model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 is enough because the 0x3 mask covers it, and 0x2 is the only bit
                // that also reruns the feature check.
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
        // 33: viewModel
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.UserListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.UserListItemViewModel ViewModel) {
        // A null model unregisters the previous one; the dirty bit and rebind request still
        // follow, so views switch to defaults on the next pass.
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
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.UserListItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.UserListItemViewModel ViewModel, int fieldId) {
        // Only field id 0 counts; other field notifications return false and leave the views as
        // they are.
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
            // Reading and clearing under the lock means changes during the pass set new bits for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        android.graphics.drawable.Drawable viewModelHasPendingFriendRequestFriendAddButtonAndroidDrawableRoundAccent3ButtonBackgroundFriendAddButtonAndroidDrawableTranspBackground = null;
        com.welvanex.hangtime.viewmodel.UserListItemViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnClickJoin = null;
        boolean viewModelOnline = false;
        boolean viewModelCanJoin = false;
        java.lang.String viewModelActivity = null;
        int userActivityAndroidVisibilityViewModelFriendsWithUserVISIBLEViewGONE = 0;
        java.lang.String viewModelLevel = null;
        java.lang.String viewModelName = null;
        boolean viewModelFriendsWithUser = false;
        android.view.View.OnClickListener viewModelOnMoreOptionsClickedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnClickUserAndroidViewViewOnClickListener = null;
        boolean viewModelIsProcessingFriendRequest = false;
        int mboundView2AndroidVisibilityViewModelOnlineVISIBLEViewGONE = 0;
        int friendJoinButtonAndroidVisibilityViewModelCanJoinVISIBLEViewGONE = 0;
        boolean viewModelHasPendingFriendRequest = false;
        android.view.View.OnClickListener viewModelOnClickAdd = null;
        int friendAddButtonAndroidVisibilityViewModelIsProcessingFriendRequestVISIBLEViewGONE = 0;
        java.lang.String viewModelHasPendingFriendRequestFriendAddButtonAndroidStringFriendPendingFriendAddButtonAndroidStringFriendAdd = null;
        java.lang.String viewModelAvatar = null;

        // These bits record the feature result on the local copy only; the visibility written at
        // the end calls FeatureUtil again.
        if ((dirtyFlags & 0x2L) != 0) {
            if(FeatureUtil.isHasUserLevelBadge()) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all booleans stay false and strings and listeners null, so the
                // row shows the add button with friend_add text on the accent background and hides
                // the join button, online indicator and activity text.
                if (viewModel != null) {
                    // read viewModel.level
                    viewModelLevel = viewModel.getLevel();
                    // read viewModel.online
                    viewModelOnline = viewModel.isOnline();
                    // read viewModel.friendsWithUser
                    viewModelFriendsWithUser = viewModel.isFriendsWithUser();
                    // read viewModel.activity
                    viewModelActivity = viewModel.getActivity();
                    // read viewModel.hasPendingFriendRequest()
                    viewModelHasPendingFriendRequest = viewModel.hasPendingFriendRequest();
                    // read viewModel.onClickJoin
                    viewModelOnClickJoin = viewModel.onClickJoin();
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                    // read viewModel.onMoreOptionsClicked()
                    viewModelOnMoreOptionsClickedAndroidViewViewOnClickListener = viewModel.onMoreOptionsClicked();
                    // read viewModel.onClickUser()
                    viewModelOnClickUserAndroidViewViewOnClickListener = viewModel.onClickUser();
                    // read viewModel.onClickAdd
                    viewModelOnClickAdd = viewModel.onClickAdd();
                    // read viewModel.avatar
                    viewModelAvatar = viewModel.getAvatar();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelOnline) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                // Friends get bit 0x8000 so canJoin is read below; others get bit 0x10000 so
                // isProcessingFriendRequest is read instead.
                if(viewModelFriendsWithUser) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                // A pending request gives the add button friend_pending text on transp_background;
                // otherwise it shows friend_add on round_accent3_button_background.
                if(viewModelHasPendingFriendRequest) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
            }


            // read viewModel.friendsWithUser ? View.VISIBLE : View.GONE
            userActivityAndroidVisibilityViewModelFriendsWithUserVISIBLEViewGONE = ((viewModelFriendsWithUser) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read viewModel.online ? View.VISIBLE : View.GONE
            mboundView2AndroidVisibilityViewModelOnlineVISIBLEViewGONE = ((viewModelOnline) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read viewModel.hasPendingFriendRequest ? @string/friend_pending : @string/friend_add
            viewModelHasPendingFriendRequestFriendAddButtonAndroidStringFriendPendingFriendAddButtonAndroidStringFriendAdd = ((viewModelHasPendingFriendRequest) ? (friendAddButton.getResources().getString(R.string.friend_pending)) : (friendAddButton.getResources().getString(R.string.friend_add)));
            // read viewModel.hasPendingFriendRequest ? @drawable/transp_background : @drawable/round_accent3_button_background
            viewModelHasPendingFriendRequestFriendAddButtonAndroidDrawableRoundAccent3ButtonBackgroundFriendAddButtonAndroidDrawableTranspBackground = ((viewModelHasPendingFriendRequest) ? (getDrawableFromResource(friendAddButton, R.drawable.transp_background)) : (getDrawableFromResource(friendAddButton, R.drawable.round_accent3_button_background)));
        }

        // Runs only when this pass found the user to be a friend, so canJoin is never queried for
        // others; its result becomes VISIBLE or GONE for the join button.
        if ((dirtyFlags & 0x8000L) != 0) {



                if (viewModel != null) {
                    // read viewModel.canJoin()
                    viewModelCanJoin = viewModel.canJoin();
                }
            if((dirtyFlags & 0x8000L) != 0) {
                if(viewModelCanJoin) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read viewModel.canJoin() ? View.VISIBLE : View.GONE
            friendJoinButtonAndroidVisibilityViewModelCanJoinVISIBLEViewGONE = ((viewModelCanJoin) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Runs only for non-friends; processing true gives GONE and false gives VISIBLE for the
        // add button.
        if ((dirtyFlags & 0x10000L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isProcessingFriendRequest()
                    viewModelIsProcessingFriendRequest = viewModel.isProcessingFriendRequest();
                }
            if((dirtyFlags & 0x10000L) != 0) {
                if(viewModelIsProcessingFriendRequest) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


            // read viewModel.isProcessingFriendRequest() ? View.GONE : View.VISIBLE
            friendAddButtonAndroidVisibilityViewModelIsProcessingFriendRequestVISIBLEViewGONE = ((viewModelIsProcessingFriendRequest) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Worked cases: a friend with canJoin true gets join VISIBLE and add GONE; a friend with
        // canJoin false has both hidden; a non-friend not processing gets add VISIBLE and join
        // GONE. This step is needed because a skipped branch leaves its variable at 0, which
        // equals View.VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            // the join button is shown only to friends, the add button only to others
            friendJoinButtonAndroidVisibilityViewModelCanJoinVISIBLEViewGONE = ((viewModelFriendsWithUser) ? (friendJoinButtonAndroidVisibilityViewModelCanJoinVISIBLEViewGONE) : (android.view.View.GONE));
            friendAddButtonAndroidVisibilityViewModelIsProcessingFriendRequestVISIBLEViewGONE = ((viewModelFriendsWithUser) ? (android.view.View.GONE) : (friendAddButtonAndroidVisibilityViewModelIsProcessingFriendRequestVISIBLEViewGONE));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // read viewModel.hasPendingFriendRequest ? @string/friend_pending : @string/friend_add
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.friendAddButton, viewModelHasPendingFriendRequestFriendAddButtonAndroidStringFriendPendingFriendAddButtonAndroidStringFriendAdd);
            // read viewModel.hasPendingFriendRequest ? @drawable/transp_background : @drawable/round_accent3_button_background
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.friendAddButton, viewModelHasPendingFriendRequestFriendAddButtonAndroidDrawableRoundAccent3ButtonBackgroundFriendAddButtonAndroidDrawableTranspBackground);
            // Listeners are set even on hidden buttons, and a null listener clears the previous
            // one.
            this.friendAddButton.setVisibility(friendAddButtonAndroidVisibilityViewModelIsProcessingFriendRequestVISIBLEViewGONE);
            this.friendAddButton.setOnClickListener(viewModelOnClickAdd);
            this.friendJoinButton.setVisibility(friendJoinButtonAndroidVisibilityViewModelCanJoinVISIBLEViewGONE);
            this.friendJoinButton.setOnClickListener(viewModelOnClickJoin);
            this.mboundView2.setVisibility(mboundView2AndroidVisibilityViewModelOnlineVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userActivity, viewModelActivity);
            this.userActivity.setVisibility(userActivityAndroidVisibilityViewModelFriendsWithUserVISIBLEViewGONE);
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadChatAvatarImage(this.userItemAvatar, viewModelAvatar);
            this.userItemContainer.setOnClickListener(viewModelOnClickUserAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, viewModelName);
            this.userOptions.setOnClickListener(viewModelOnMoreOptionsClickedAndroidViewViewOnClickListener);
        }
        // Only a full invalidation reaches this block, so if the FeatureUtil answer changes later
        // the level text and badge keep their old visibility until invalidateAll runs, though the
        // level text itself updates with every model pass.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView4.setVisibility(com.welvanex.hangtime.util.FeatureUtil.isHasUserLevelBadge() ? View.VISIBLE : View.GONE);
            this.userFragmentLevelBadgeImage.setVisibility(com.welvanex.hangtime.util.FeatureUtil.isHasUserLevelBadge() ? View.VISIBLE : View.GONE);
        }
    }
}
