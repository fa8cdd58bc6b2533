/*
 * Binds a friend-accepted notification view model to a row of seven views: avatar, name, level
 * text and badge image, timestamp, body text, and a container whose background and click handler
 * follow the model. Setting the view model, or a whole-object change reported by it, sets dirty
 * bit 0x1 and requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings later takes
 * and clears the flags under the lock, reads each model getter once, and pushes the values into
 * the views. The badge visibility is refreshed only on a 0x2 pass.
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
import com.welvanex.hangtime.viewmodel.notification.FriendAcceptedNotifViewModel;

public class ViewItemNotifFriendAcceptedBindingImpl extends ViewItemNotifFriendAcceptedBinding {

    /**
     * Both tables stay null because the layout has no included layouts and no id-only views, so
     * mapBindings finds the seven views by their binding tags alone.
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
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    // OnClickListener
    private com.welvanex.hangtime.databinding.ViewItemNotifFriendAcceptedBindingImpl.OnClickListenerImpl mViewModelOnFriendClickedAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root and fills a seven-slot array, indexes 0 to 6, which the private
     * constructor then reads by position.
     */
    public ViewItemNotifFriendAcceptedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 is the number of observable slots: slot 0 holds the view model. After each view is
     * taken from the array its binding tag is cleared with setTag(null).
     */
    private ViewItemNotifFriendAcceptedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            );
        this.friendAcceptedItemAvatar.setTag(null);
        this.friendAcceptedItemContainer.setTag(null);
        this.friendAcceptedItemName.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.userFragmentLevelBadgeImage.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer has already run before this line, so this call replaces its
        // all-ones start value with 0x2 and schedules the first bind.
        invalidateAll();
    }

    /**
     * 0x2 lies inside the 0x3 mask, so a pass started from here rebinds every model value and also
     * re-reads the feature check that drives badge visibility.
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
     * Only variable id 33 is handled; it routes to setViewModel, and any other id returns false so
     * the caller knows the variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.notification.FriendAcceptedNotifViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves the change listener in slot 0 from the old model to the new one, so
     * later changes reach onFieldChange. A null model is accepted: the next bind then shows empty
     * text and attaches no click listener.
     */
    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.notification.FriendAcceptedNotifViewModel ViewModel) {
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
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.notification.FriendAcceptedNotifViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the binding library's whole-object change, which marks the model dirty and
     * returns true. Any other field id returns false and changes no flags, so a change to a single
     * property does not rebind this row.
     */
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.notification.FriendAcceptedNotifViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and zeroing the flags inside the lock means a change arriving mid-pass sets fresh
     * bits and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetAvatar = null;
        java.lang.String viewModelGetTimestamp = null;
        java.lang.String viewModelGetLevel = null;
        boolean viewModelGetRead = false;
        java.lang.String viewModelGetText = null;
        FriendAcceptedNotifViewModel viewModel = mViewModel;
        java.lang.String viewModelGetName = null;
        int viewModelGetReadFriendAcceptedItemContainerAndroidColorTransparentFriendAcceptedItemContainerAndroidColorHighlightNotifsBackground = 0;
        OnClickListenerImpl viewModelOnFriendClickedAndroidViewViewOnClickListener = null;

        // On a 0x2 pass the outcome of the feature check is recorded in bit 0x20 (badge shown) or
        // 0x10 (badge hidden).
        if ((dirtyFlags & 0x2L) != 0) {
            if (FeatureUtil.isHasUserLevelBadge()) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every local keeps its default: null strings, read false and no
                // listener. One OnClickListenerImpl is created lazily and reused across binds; its
                // setValue returns null for a null model, so the container then gets no click
                // handler.
                if (viewModel != null) {
                    // read viewModel.level
                    viewModelGetLevel = viewModel.getLevel();
                    // read viewModel.timestamp
                    viewModelGetTimestamp = viewModel.getTimestamp();
                    // read viewModel::onFriendClicked
                    viewModelOnFriendClickedAndroidViewViewOnClickListener = (((mViewModelOnFriendClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnFriendClickedAndroidViewViewOnClickListener = new com.welvanex.hangtime.databinding.ViewItemNotifFriendAcceptedBindingImpl.OnClickListenerImpl()) : mViewModelOnFriendClickedAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.name
                    viewModelGetName = viewModel.getName();
                    // read viewModel.read
                    viewModelGetRead = viewModel.getRead();
                    // read viewModel.text
                    viewModelGetText = viewModel.getText();
                    // read viewModel.avatar
                    viewModelGetAvatar = viewModel.getAvatar();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                // Unread sets bit 0x8, read sets 0x4; these record which color branch is taken
                // below.
                if (!viewModelGetRead) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // unread notifications get the highlight background
                viewModelGetReadFriendAcceptedItemContainerAndroidColorTransparentFriendAcceptedItemContainerAndroidColorHighlightNotifsBackground = ((!viewModelGetRead) ? (getColorFromResource(friendAcceptedItemContainer, R.color.highlight_notifs_background)) : (getColorFromResource(friendAcceptedItemContainer, R.color.transparent)));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            BaseViewModel.loadAvatarImage(this.friendAcceptedItemAvatar, viewModelGetAvatar);
            // The color int becomes a drawable for the background: read false gives
            // highlight_notifs_background, read true gives transparent.
            ViewBindingAdapter.setBackground(this.friendAcceptedItemContainer, Converters.convertColorToDrawable(viewModelGetReadFriendAcceptedItemContainerAndroidColorTransparentFriendAcceptedItemContainerAndroidColorHighlightNotifsBackground));
            this.friendAcceptedItemContainer.setOnClickListener(viewModelOnFriendClickedAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.friendAcceptedItemName, viewModelGetName);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelGetLevel);
            TextViewBindingAdapter.setText(this.mboundView5, viewModelGetTimestamp);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelGetText);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // This runs only when 0x2 is set, so a new view model alone never re-checks the
            // feature flag for the level text and badge image.
            this.mboundView3.setVisibility(FeatureUtil.isHasUserLevelBadge() ? View.VISIBLE : View.GONE);
            this.userFragmentLevelBadgeImage.setVisibility(FeatureUtil.isHasUserLevelBadge() ? View.VISIBLE : View.GONE);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener {
        /**
         * Holds the model whose onFriendClicked handles the click; it is replaced on each bind
         * that has a model.
         */
        private FriendAcceptedNotifViewModel value;
        /**
         * Returning null for a null model makes the caller attach no listener, so onClick is only
         * ever reached while a model is set.
         */
        public OnClickListenerImpl setValue(FriendAcceptedNotifViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onFriendClicked(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
