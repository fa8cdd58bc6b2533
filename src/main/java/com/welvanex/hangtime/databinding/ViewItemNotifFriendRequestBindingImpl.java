/*
 * Binds a friend-request notification view model to a row of eleven views. Besides the avatar,
 * name, level, timestamp, text and highlighted container, it has accept and reject buttons, a
 * progress bar and a status text. Setting the model, or a whole-object change on it, sets dirty
 * bit 0x1; invalidateAll sets 0x2. executeBindings consumes the flags under the lock and reads the
 * model's getters and loading flag. It reads isPending only on the not-loading branch, then picks
 * one visible state: progress while loading, buttons while pending, otherwise the status text.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.viewmodel.base.BaseViewModel;
import com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel;

public class ViewItemNotifFriendRequestBindingImpl extends ViewItemNotifFriendRequestBinding {

    /**
     * Null tables mean the layout has no included layouts and no id-only views, so mapBindings
     * finds all eleven views by binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.Button mboundView7;
    @NonNull
    private final android.widget.Button mboundView8;
    @NonNull
    private final android.widget.ProgressBar mboundView9;
    // OnClickListener
    private com.welvanex.hangtime.databinding.ViewItemNotifFriendRequestBindingImpl.OnClickListenerImpl mViewModelOnFriendClickedAndroidViewViewOnClickListener;
    /**
     * Each of the three listener classes keeps one reused instance per handler: container click,
     * accept and reject. Each is created on first bind with a non-null model.
     */
    private com.welvanex.hangtime.databinding.ViewItemNotifFriendRequestBindingImpl.OnClickListenerImpl1 mViewModelOnAcceptFriendRequestAndroidViewViewOnClickListener;
    private com.welvanex.hangtime.databinding.ViewItemNotifFriendRequestBindingImpl.OnClickListenerImpl2 mViewModelOnRejectedFriendRequestAndroidViewViewOnClickListener;

    /**
     * mapBindings fills an eleven-slot array, indexes 0 to 10. Slots 0 to 2 and 4 go to the
     * base-class fields, and the others to the private view fields.
     */
    public ViewItemNotifFriendRequestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the single observable slot, holding the view model. Each view's binding tag is
     * cleared once it is taken from the array.
     */
    private ViewItemNotifFriendRequestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            );
        this.friendAcceptedItemName.setTag(null);
        this.friendRequestItemAvatar.setTag(null);
        this.friendRequestItemContainer.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.Button) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ProgressBar) bindings[9];
        this.mboundView9.setTag(null);
        this.userFragmentLevelBadgeImage.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer has already run, so this swaps its all-ones start value for
        // 0x2 and schedules the first bind.
        invalidateAll();
    }

    /**
     * Because 0x2 is inside the 0x3 mask, a pass started here recomputes every model-driven value
     * and the badge feature check.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Any set bit means a rebind is queued that executeBindings has not yet consumed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 33 is handled, through setViewModel. Any other id returns false, meaning it
     * was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves the slot 0 change listener from the previous model to this one. A
     * null model is allowed: the next pass then shows empty text and attaches no listeners.
     */
    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel ViewModel) {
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
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the binding library's whole-object change and marks the model dirty. Other
     * field ids return false with no flag change, so a change to a single property does not
     * rebind.
     */
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are copied and cleared under the lock, so a change arriving during the pass sets new
     * bits and causes another pass. Derived visibilities are built from the loading flag first and
     * the pending flag second, then all views are written at once.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsLoading = false;
        java.lang.String viewModelGetAvatar = null;
        OnClickListenerImpl2 viewModelOnRejectedFriendRequestAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnAcceptFriendRequestAndroidViewViewOnClickListener = null;
        OnClickListenerImpl viewModelOnFriendClickedAndroidViewViewOnClickListener = null;
        boolean viewModelGetRead = false;
        java.lang.String viewModelGetTimestamp = null;
        java.lang.String viewModelGetStatusString = null;
        java.lang.String viewModelGetText = null;
        FriendRequestNotifViewModel viewModel = mViewModel;
        java.lang.String viewModelGetName = null;
        java.lang.String viewModelGetLevel = null;
        boolean viewModelIsPending = false;
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        int viewModelGetReadFriendRequestItemContainerAndroidColorTransparentFriendRequestItemContainerAndroidColorHighlightNotifsBackground = 0;
        int viewModelIsPendingViewGONEViewVISIBLE = 0;
        int viewModelIsPendingViewVISIBLEViewGONE = 0;
        int viewModelIsLoadingViewGONEViewModelIsPendingViewGONEViewVISIBLE = 0;
        int viewModelIsLoadingViewGONEViewModelIsPendingViewVISIBLEViewGONE = 0;

        // Bit 0x800 records that the level badge feature is on, and 0x400 that it is off.
        if ((dirtyFlags & 0x2L) != 0) {
            if (FeatureUtil.isHasUserLevelBadge()) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the locals keep their defaults: null strings, read false,
                // loading false and null listeners. setValue also returns null for a null model,
                // so no listener is attached to the container or either button.
                if (viewModel != null) {
                    // read viewModel.level
                    viewModelGetLevel = viewModel.getLevel();
                    // read viewModel.timestamp
                    viewModelGetTimestamp = viewModel.getTimestamp();
                    // read viewModel::onFriendClicked
                    viewModelOnFriendClickedAndroidViewViewOnClickListener = (((mViewModelOnFriendClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnFriendClickedAndroidViewViewOnClickListener = new com.welvanex.hangtime.databinding.ViewItemNotifFriendRequestBindingImpl.OnClickListenerImpl()) : mViewModelOnFriendClickedAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.name
                    viewModelGetName = viewModel.getName();
                    // read viewModel.read
                    viewModelGetRead = viewModel.getRead();
                    // read viewModel.statusString
                    viewModelGetStatusString = viewModel.getStatusString();
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading;
                    // read viewModel::onAcceptFriendRequest
                    viewModelOnAcceptFriendRequestAndroidViewViewOnClickListener = (((mViewModelOnAcceptFriendRequestAndroidViewViewOnClickListener == null) ? (mViewModelOnAcceptFriendRequestAndroidViewViewOnClickListener = new com.welvanex.hangtime.databinding.ViewItemNotifFriendRequestBindingImpl.OnClickListenerImpl1()) : mViewModelOnAcceptFriendRequestAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.text
                    viewModelGetText = viewModel.getText();
                    // read viewModel::onRejectedFriendRequest
                    viewModelOnRejectedFriendRequestAndroidViewViewOnClickListener = (((mViewModelOnRejectedFriendRequestAndroidViewViewOnClickListener == null) ? (mViewModelOnRejectedFriendRequestAndroidViewViewOnClickListener = new com.welvanex.hangtime.databinding.ViewItemNotifFriendRequestBindingImpl.OnClickListenerImpl2()) : mViewModelOnRejectedFriendRequestAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.avatar
                    viewModelGetAvatar = viewModel.getAvatar();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                // Loading sets 0x8, 0x200 and 0x2000; not loading sets 0x4, 0x100 and 0x1000. Only
                // 0x4 and 0x100 are tested below, and they decide whether isPending is read.
                if (viewModelIsLoading) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
            }


                // read viewModel.isLoading ? View.VISIBLE : View.GONE
                viewModelIsLoadingViewVISIBLEViewGONE = ((viewModelIsLoading) ? (View.VISIBLE) : (View.GONE));
            // Unread sets 0x20, read sets 0x10, matching the background color branch chosen next.
            if ((dirtyFlags & 0x3L) != 0) {
                if (!viewModelGetRead) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // unread notifications get the highlight background
                viewModelGetReadFriendRequestItemContainerAndroidColorTransparentFriendRequestItemContainerAndroidColorHighlightNotifsBackground = ((!viewModelGetRead) ? (getColorFromResource(friendRequestItemContainer, R.color.highlight_notifs_background)) : (getColorFromResource(friendRequestItemContainer, R.color.transparent)));
        }
        // pending state is only evaluated when the request is not loading
        if ((dirtyFlags & 0x104L) != 0) {

                // 0x104 combines the not-loading bits 0x4 and 0x100. When loading is true neither
                // is set, so viewModelIsPending stays false and the pending getter is never
                // called.
                if (viewModel != null) {
                    // read viewModel.isPending
                    viewModelIsPending = viewModel.isPending();
                }
            // 0x80 marks pending and 0x40 not pending for the status text branch; 0x8000 and
            // 0x4000 do the same for the button branch below.
            if ((dirtyFlags & 0x4L) != 0) {
                if (viewModelIsPending) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x100L) != 0) {
                if (viewModelIsPending) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

            // The status text is the inverse of pending: a settled request (not pending) shows its
            // status string.
            if ((dirtyFlags & 0x4L) != 0) {
                    // read viewModel.isPending ? View.GONE : View.VISIBLE
                    viewModelIsPendingViewGONEViewVISIBLE = ((viewModelIsPending) ? (View.GONE) : (View.VISIBLE));
            }
            // The accept and reject buttons are shown only while the request is pending.
            if ((dirtyFlags & 0x100L) != 0) {
                    // read viewModel.isPending ? View.VISIBLE : View.GONE
                    viewModelIsPendingViewVISIBLEViewGONE = ((viewModelIsPending) ? (View.VISIBLE) : (View.GONE));
            }
        }

        // Loading overrides pending. For example, loading true hides buttons and status; loading
        // false with pending true gives buttons VISIBLE and status GONE; loading false with
        // pending false gives buttons GONE and status VISIBLE. With a null model, the last case
        // applies.
        if ((dirtyFlags & 0x3L) != 0) {
                // read viewModel.isLoading ? View.GONE : (viewModel.isPending ? View.VISIBLE : View.GONE)
                viewModelIsLoadingViewGONEViewModelIsPendingViewVISIBLEViewGONE = ((viewModelIsLoading) ? (View.GONE) : (viewModelIsPendingViewVISIBLEViewGONE));
                // read viewModel.isLoading ? View.GONE : (viewModel.isPending ? View.GONE : View.VISIBLE)
                viewModelIsLoadingViewGONEViewModelIsPendingViewGONEViewVISIBLE = ((viewModelIsLoading) ? (View.GONE) : (viewModelIsPendingViewGONEViewVISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.friendAcceptedItemName, viewModelGetName);
            BaseViewModel.loadAvatarImage(this.friendRequestItemAvatar, viewModelGetAvatar);
            ViewBindingAdapter.setBackground(this.friendRequestItemContainer, Converters.convertColorToDrawable(viewModelGetReadFriendRequestItemContainerAndroidColorTransparentFriendRequestItemContainerAndroidColorHighlightNotifsBackground));
            this.friendRequestItemContainer.setOnClickListener(viewModelOnFriendClickedAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.mboundView10, viewModelGetStatusString);
            // The status text holds getStatusString and is hidden while loading or pending, as
            // computed above.
            this.mboundView10.setVisibility(viewModelIsLoadingViewGONEViewModelIsPendingViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelGetLevel);
            TextViewBindingAdapter.setText(this.mboundView5, viewModelGetTimestamp);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelGetText);
            // Accept and reject share one visibility value, so they always appear and disappear
            // together.
            this.mboundView7.setVisibility(viewModelIsLoadingViewGONEViewModelIsPendingViewVISIBLEViewGONE);
            this.mboundView7.setOnClickListener(viewModelOnAcceptFriendRequestAndroidViewViewOnClickListener);
            this.mboundView8.setVisibility(viewModelIsLoadingViewGONEViewModelIsPendingViewVISIBLEViewGONE);
            this.mboundView8.setOnClickListener(viewModelOnRejectedFriendRequestAndroidViewViewOnClickListener);
            // The progress bar is VISIBLE exactly when isLoading is true. Combined with the values
            // above, at most one of progress, buttons or status text is visible at a time.
            this.mboundView9.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
        // Runs only on a 0x2 pass, so assigning a new view model does not re-read the badge
        // feature flag.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView3.setVisibility(FeatureUtil.isHasUserLevelBadge() ? View.VISIBLE : View.GONE);
            this.userFragmentLevelBadgeImage.setVisibility(FeatureUtil.isHasUserLevelBadge() ? View.VISIBLE : View.GONE);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel value;
        /**
         * Returning null for a null model means the container gets no listener, so onClick only
         * runs with a model set.
         */
        public OnClickListenerImpl setValue(com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onFriendClicked(view); 
        }
    }
    /**
     * Forwards accept-button clicks to onAcceptFriendRequest on the model stored by the latest
     * bind.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel value;
        public OnClickListenerImpl1 setValue(com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onAcceptFriendRequest(view); 
        }
    }
    /**
     * Forwards reject-button clicks to onRejectedFriendRequest. As with the other two listener
     * classes, a null model yields no listener.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel value;
        public OnClickListenerImpl2 setValue(com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onRejectedFriendRequest(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
