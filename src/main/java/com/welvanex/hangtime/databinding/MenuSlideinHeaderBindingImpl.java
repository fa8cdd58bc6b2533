/*
 * Binds a header layout, made of a round avatar image and several text views, to a
 * HangsContainerViewModel, showing the user name, avatar URL, points and freebies. Setting the
 * view model registers it as observed slot 0. Its property-change callbacks arrive in
 * onFieldChange, which maps each property id to one bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits under the lock and updates only the views whose
 * mask matches. The invalidate-all bit also refreshes the visibility of the points and freebies
 * views from FeatureUtil.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.util.FeatureUtil;

public class MenuSlideinHeaderBindingImpl extends MenuSlideinHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public MenuSlideinHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are collected from the view tree, with no included layouts and no id-only
        // views, so every slot comes from a layout tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MenuSlideinHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed upward is the number of observed fields: only the view model, registered in
        // slot 0, is watched. Each array slot is cast to its view type before it reaches the
        // parent constructor.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the layout tags that mapBindings used to find these views.
        this.slideinNavViewHeader.setTag(null);
        this.userAvatar.setTag(null);
        this.userFreebies.setTag(null);
        this.userFreebiesLabel.setTag(null);
        this.userName.setTag(null);
        this.userPoints.setTag(null);
        this.userPointsLabel.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // The first pass then fills every view and sets the visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the bit rather than ORing it in. 0x20 is the invalidate-all bit,
                // and every mask tested in executeBindings (0x3f, 0x25, 0x31, 0x29, 0x23, 0x20)
                // includes it, so this one bit refreshes everything.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is still outstanding; executeBindings resets the
            // field to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 is the same id this class passes to notifyPropertyChanged for the view model. Any
        // other id returns false, telling the caller that this layout has no such variable.
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.HangsContainerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.HangsContainerViewModel ViewModel) {
        // Moves the slot 0 listener to the new model before the field is replaced.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in all four value masks, so a new model refreshes all four values. It
            // does not refresh the visibilities, which need 0x20.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, so changes from any other slot are reported
                // as no change.
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.HangsContainerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.HangsContainerViewModel ViewModel, int fieldId) {
        // Each recognised property id sets the bit of the one value it affects. fieldId 0, which
        // means all properties changed, sets the view-model bit, so every value is reread.
        // Returning true makes the base class schedule a rebind; unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 9) {
            // Example: fieldId 9 sets 0x8. In executeBindings, 0x8 matches only the 0x29 mask, so
            // only getPoints is read and only userPoints gets new text.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means that bits flagged while this pass runs
            // are kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPoints = null;
        java.lang.String viewModelUserName = null;
        java.lang.String viewModelFreebies = null;
        java.lang.String viewModelAvatarUrl = null;
        com.welvanex.hangtime.viewmodel.HangsContainerViewModel viewModel = mViewModel;
        // The badge check runs only on a full invalidation, and its result is recorded as bit 0x80
        // or 0x40 in the local copy.
        long flag_android_hasUserLevelBadge = dirtyFlags & 0x20L;
        if (flag_android_hasUserLevelBadge != 0) {
            if (flag_android_hasUserLevelBadge != 0) {
                if(FeatureUtil.isHasUserLevelBadge()){
                        dirtyFlags |= 0x80L;
                    }else{
                        dirtyFlags |= 0x40L;
                    }
            }
        }

        // 0x3f covers the view-model bit, the four property bits and invalidate-all. When the
        // model is null, every value stays null and the views receive null.
        if ((dirtyFlags & 0x3fL) != 0) {


                if ((dirtyFlags & 0x25L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.userName
                            viewModelUserName = viewModel.getUserName();
                        }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.freebies
                            viewModelFreebies = viewModel.getFreebies();
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.points
                            viewModelPoints = viewModel.getPoints();
                        }
                }
                // 0x23 combines invalidate-all, avatarUrl and the view-model bit, so any of the
                // three reloads the avatar.
                if ((dirtyFlags & 0x23L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.avatarUrl
                            viewModelAvatarUrl = viewModel.getAvatarUrl();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x23L) != 0) {

            // The helper is given the URL as read above, which may be null.
            com.welvanex.hangtime.util.LayoutUtil.setCenterCircleCropImage(this.userAvatar, viewModelAvatarUrl);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userFreebies, viewModelFreebies);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Visibility is evaluated only when 0x20 is set. A change in FeatureUtil's answer
            // therefore reaches these four views at the next invalidateAll, not on view-model
            // changes.
            this.userFreebies.setVisibility(FeatureUtil.isHasUserLevelBadge()?android.view.View.VISIBLE:android.view.View.GONE);
            this.userFreebiesLabel.setVisibility(FeatureUtil.isHasUserLevelBadge()?android.view.View.VISIBLE:android.view.View.GONE);
            this.userPoints.setVisibility(FeatureUtil.isHasUserLevelBadge()?android.view.View.VISIBLE:android.view.View.GONE);
            this.userPointsLabel.setVisibility(FeatureUtil.isHasUserLevelBadge()?android.view.View.VISIBLE:android.view.View.GONE);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, viewModelUserName);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userPoints, viewModelPoints);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.avatarUrl
        flag 2 (0x4L): viewModel.userName
        flag 3 (0x8L): viewModel.points
        flag 4 (0x10L): viewModel.freebies
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): FeatureUtil.isHasUserLevelBadge() is false
        flag 7 (0x80L): FeatureUtil.isHasUserLevelBadge() is true
    flag mapping end*/
}
