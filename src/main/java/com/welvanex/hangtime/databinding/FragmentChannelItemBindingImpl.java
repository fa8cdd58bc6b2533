/*
 * Keeps a channel card in step with a ChannelsViewModel. setViewModel, or a whole-object change
 * notice from the view model, sets a dirty bit and requests a rebind. executeBindings later takes
 * and clears the bits, reads every value from the view model in one go and pushes them to the
 * seven views and the card root. mDirtyFlags is the shared state, and each method touches it only
 * inside synchronized(this).
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a ChannelsViewModel to a channel card: image, live badge, current video, time, prize and
 * occupancy. Dirty bits: 0x1 the view model was set or changed, 0x2 a full rebind.
 */
public class FragmentChannelItemBindingImpl extends FragmentChannelItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentChannelItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots are the root plus seven views. sViewsWithIds is null because all seven views
        // carry binding expressions and are found by their binding tags, not by their ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentChannelItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field, slot 0, which setViewModel fills. View slots: 1 image, 2 live badge, 3
        // video, 4 time, 5 prize, 6 points-info icon, 7 occupancy.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Each binding tag is cleared once its view has been captured.
        this.channelItemImage.setTag(null);
        this.channelItemLive.setTag(null);
        this.channelItemOccupancy.setTag(null);
        this.channelItemPointsInfo.setTag(null);
        this.channelItemPrize.setTag(null);
        this.channelItemTime.setTag(null);
        this.channelItemVideo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves only 0x2 set, so the first executeBindings runs even if no view model has been
        // set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind. It is assigned rather than OR-ed because a pending 0x1
                // is handled by the same branch in executeBindings.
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
        // 33 is the same id that setViewModel passes to notifyPropertyChanged; any other id
        // returns false and leaves the binding unchanged.
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.fragment.ChannelsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.fragment.ChannelsViewModel ViewModel) {
        // Moves the observer in slot 0 from the old view model to the new one; with null, the old
        // view model is only unregistered.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks added to this binding that its view model property changed.
        notifyPropertyChanged(33);
        // The rebind is scheduled, not run, so several changes in a row are handled in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.fragment.ChannelsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.fragment.ChannelsViewModel ViewModel, int fieldId) {
        // Only fieldId 0, the notice that every property may have changed, marks the view model
        // dirty. A notice for a single property returns false, so the base class requests no
        // rebind for it.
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
            // The flags are taken and cleared in one locked step, so a change that arrives during
            // this pass sets a fresh bit and is picked up by the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelChannelImage = null;
        java.lang.String viewModelCurrentVideo = null;
        java.lang.String viewModelFormattedTime = null;
        java.lang.String viewModelFormattedPrize = null;
        java.lang.String viewModelFormattedOccupancy = null;
        boolean viewModelLiveNow = false;
        boolean viewModelHasOccupants = false;
        android.view.View.OnClickListener viewModelGoToChannel = null;
        android.view.View.OnClickListener viewModelShowPointsInfo = null;
        int viewModelLiveNowViewVISIBLEViewGONE = 0;
        int viewModelHasOccupantsViewVISIBLEViewGONE = 0;
        com.welvanex.hangtime.viewmodel.fragment.ChannelsViewModel viewModel = mViewModel;

        // 0x3 covers both bits, so either a new view model or a full rebind makes every value be
        // read again. For example, after setViewModel the flags are 0x1, and 0x1 & 0x3 = 0x1, so
        // this branch runs.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null view model the texts are empty, the badges hidden and the card
                // does nothing when tapped.
                if (viewModel != null) {
                    // read viewModel.getChannelImage()
                    viewModelChannelImage = viewModel.getChannelImage();
                    // read viewModel.getCurrentVideo()
                    viewModelCurrentVideo = viewModel.getCurrentVideo();
                    // read viewModel.getFormattedTime()
                    viewModelFormattedTime = viewModel.getFormattedTime();
                    // read viewModel.getFormattedPrize()
                    viewModelFormattedPrize = viewModel.getFormattedPrize();
                    // read viewModel.getFormattedOccupancy()
                    viewModelFormattedOccupancy = viewModel.getFormattedOccupancy();
                    // read viewModel.isLiveNow()
                    viewModelLiveNow = viewModel.isLiveNow();
                    // read viewModel.hasOccupants()
                    viewModelHasOccupants = viewModel.hasOccupants();
                    // read viewModel.goToChannel()
                    viewModelGoToChannel = viewModel.goToChannel();
                    // read viewModel.showPointsInfo()
                    viewModelShowPointsInfo = viewModel.showPointsInfo();
                }


                // read viewModel.isLiveNow() ? View.VISIBLE : View.GONE
                viewModelLiveNowViewVISIBLEViewGONE = ((viewModelLiveNow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.hasOccupants() ? View.VISIBLE : View.GONE
                viewModelHasOccupantsViewVISIBLEViewGONE = ((viewModelHasOccupants) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadLargeVideoThumbnail(this.channelItemImage, viewModelChannelImage);
            // GONE rather than INVISIBLE, so a hidden badge takes no room in the layout.
            this.channelItemLive.setVisibility(viewModelLiveNowViewVISIBLEViewGONE);
            // TextViewBindingAdapter.setText skips the call when the text has not changed, so
            // rebinding the same strings does not cause a relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channelItemOccupancy, viewModelFormattedOccupancy);
            this.channelItemOccupancy.setVisibility(viewModelHasOccupantsViewVISIBLEViewGONE);
            // When there is no view model, the listener is null, which removes the listener set by
            // an earlier pass.
            this.channelItemPointsInfo.setOnClickListener(viewModelShowPointsInfo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channelItemPrize, viewModelFormattedPrize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channelItemTime, viewModelFormattedTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channelItemVideo, viewModelCurrentVideo);
            // Taps anywhere on the card, not on one child view, go to goToChannel's listener.
            this.mboundView0.setOnClickListener(viewModelGoToChannel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
