/*
 * Pushes the values of a HangNotifViewModel into the notification item's views and wires two click
 * handlers, one for the whole item and one for the join button. setViewModel and a field-0 change
 * reported by the model set bit 0x1 of mDirtyFlags, while invalidateAll sets 0x2. executeBindings
 * takes and clears the flags under the lock, re-reads every model property when either bit is set,
 * and refreshes the level badge visibility only for 0x2. Both listener classes are cached and
 * repointed at the current model on each rebind.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.util.FeatureUtil;

public class ViewItemNotifHangBindingImpl extends ViewItemNotifHangBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Views with no public field, from slots 3, 5, 6 and 7: the level text, timestamp,
     * notification text and join button.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.Button mboundView7;
    /**
     * Created on the first rebind with a non-null model and afterwards only repointed, so later
     * rebinds allocate no new listeners.
     */
    private OnClickListenerImpl mViewModelOnClickJoinAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnClickAndroidViewViewOnClickListener;

    public ViewItemNotifHangBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns 8 views indexed by binding slot, which
        // the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewItemNotifHangBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root LinearLayout, 1 the avatar, 2 the badge image and 4 the name text.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            );
        this.friendAcceptedItemName.setTag(null);
        this.hangItemAvatar.setTag(null);
        this.hangItemContainer.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        this.userFragmentLevelBadgeImage.setTag(null);
        // Stores this binding on the root so a later bind on the same view returns it;
        // invalidateAll then schedules the first full rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 rather than ORing it in; since 0x2 also passes the 0x3 mask in
                // executeBindings, a full invalidate still rewrites every model-driven view as
                // well as the badge visibility.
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
        // 33 is the only variable id accepted; any other id returns false so the caller knows
        // nothing was applied, and a wrong object type for 33 fails the cast.
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.notification.HangNotifViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.notification.HangNotifViewModel ViewModel) {
        // Observes the model in slot 0 so its change notifications reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The rebind is requested, not run, so views change when executeBindings runs later.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.notification.HangNotifViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.notification.HangNotifViewModel ViewModel, int fieldId) {
        // Only field id 0 marks the item dirty; a notification for any other field id returns
        // false, so a change to a single property alone does not rebind this item.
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
        // Copying and clearing under the lock means a change arriving mid-rebind sets fresh bits
        // and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.read
        boolean viewModelRead = false;
        // viewModel
        com.welvanex.hangtime.viewmodel.notification.HangNotifViewModel viewModel = mViewModel;
        // viewModel.level
        java.lang.String viewModelLevel = null;
        // viewModel.timestamp
        java.lang.String viewModelTimestamp = null;
        // viewModel.name
        java.lang.String viewModelName = null;
        // viewModel::onClickJoin
        OnClickListenerImpl viewModelOnClickJoinAndroidViewViewOnClickListener = null;
        // viewModel.text
        java.lang.String viewModelText = null;
        // viewModel::onClick
        OnClickListenerImpl1 viewModelOnClickAndroidViewViewOnClickListener = null;
        // viewModel.avatar
        java.lang.String viewModelAvatar = null;
        // viewModel.read ? @color/transparent : @color/highlight_notifs_background
        int viewModelReadHangtimeIsNewNotifColorHighlightNotifsBackgroundAndroidColorTransparent = 0;

        // Example: after setViewModel the flags are 0x1, so this block runs but the badge block
        // below does not.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every value stays null and viewModelRead false, so texts and
                // avatar get null, both listeners are removed and the container gets the highlight
                // colour.
                if (viewModel != null) {
                    // read viewModel.level
                    viewModelLevel = viewModel.getLevel();
                    // read viewModel.timestamp
                    viewModelTimestamp = viewModel.getTimestamp();
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                    // read viewModel.read
                    viewModelRead = viewModel.getRead();
                    // read viewModel::onClickJoin
                    viewModelOnClickJoinAndroidViewViewOnClickListener = (((mViewModelOnClickJoinAndroidViewViewOnClickListener == null) ? (mViewModelOnClickJoinAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickJoinAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.text
                    viewModelText = viewModel.getText();
                    // read viewModel::onClick
                    viewModelOnClickAndroidViewViewOnClickListener = (((mViewModelOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.avatar
                    viewModelAvatar = viewModel.getAvatar();
                }
            // read viewModel.read ? @color/transparent : @color/highlight_notifs_background
            viewModelReadHangtimeIsNewNotifColorHighlightNotifsBackgroundAndroidColorTransparent = ((viewModelRead) ? (getColorFromResource(hangItemContainer, R.color.transparent)) : (getColorFromResource(hangItemContainer, R.color.highlight_notifs_background)));
        }
        // Visibility of the level text and badge follows FeatureUtil.isHasUserLevelBadge() only at
        // invalidateAll, never at setViewModel.
        if ((dirtyFlags & 0x2L) != 0) {

                    this.mboundView3.setVisibility(FeatureUtil.isHasUserLevelBadge() ? View.VISIBLE : View.GONE);
                    this.userFragmentLevelBadgeImage.setVisibility(FeatureUtil.isHasUserLevelBadge() ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.friendAcceptedItemName, viewModelName);
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.hangItemAvatar, viewModelAvatar);
            // Read items get the transparent colour and unread ones the highlight colour, both
            // resolved from the container's resources and converted to a drawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.hangItemContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(viewModelReadHangtimeIsNewNotifColorHighlightNotifsBackgroundAndroidColorTransparent));
            this.hangItemContainer.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelTimestamp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelText);
            this.mboundView7.setOnClickListener(viewModelOnClickJoinAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welvanex.hangtime.viewmodel.notification.HangNotifViewModel value;
        /**
         * Returns null for a null model so the view gets no listener at all; otherwise returns
         * itself holding the new model.
         */
        public OnClickListenerImpl setValue(com.welvanex.hangtime.viewmodel.notification.HangNotifViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, since setValue hands this object out only when it holds a
            // model.
            this.value.onClickJoin(arg0); 
        }
    }
    /**
     * Same pattern, but forwards to onClick and serves the whole item container.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welvanex.hangtime.viewmodel.notification.HangNotifViewModel value;
        public OnClickListenerImpl1 setValue(com.welvanex.hangtime.viewmodel.notification.HangNotifViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
