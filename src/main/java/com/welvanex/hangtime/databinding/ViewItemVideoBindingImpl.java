/*
 * Binds one VideoViewModel to a list item made of a clickable container, a thumbnail and two text
 * lines for title and duration. The constructor maps the four tagged views out of the inflated
 * layout and schedules a first pass. setViewModel and whole-object change notifications set bits
 * in mDirtyFlags under the object lock. executeBindings later copies and clears those bits and
 * pushes the model's values into the views, so mDirtyFlags is the one piece of state these paths
 * share.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewItemVideoBindingImpl extends ViewItemVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ViewItemVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns four slots, one per tagged view, which
        // the private constructor then casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewItemVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable locals, and slot 0 is the view model, matching
        // updateRegistration and onFieldChange. The array order is 0 container, 1 thumbnail, 3
        // time and 2 title, and it must agree with the tags in the layout.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags mapBindings used to find these views, now that they are held in fields.
        this.videoItemContainter.setTag(null);
        this.videoItemThumbnail.setTag(null);
        this.videoItemTime.setTag(null);
        this.videoItemTitle.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets bit 0x2 so the first executeBindings fills every view even if no view model has
        // been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than ORing them in, because executeBindings treats 0x1
                // and 0x2 alike and 0x2 alone forces a full pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a binding pass is still
            // due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33: binding id of the viewModel variable
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.VideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.VideoViewModel ViewModel) {
        // Moves change observation to the new model at local slot 0, so its notifications arrive
        // in onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the viewModel variable changed; requestRebind then
        // schedules executeBindings to apply it.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local slot 0 is registered, so any other slot id returns false and causes
                // no rebind.
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.VideoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.VideoViewModel ViewModel, int fieldId) {
        // 0: any property of the view model changed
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
            // Reading and zeroing under the lock makes them one step, so a change that arrives
            // during this pass sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetThumbnailSmall = null;
        java.lang.String viewModelDuration = null;
        android.view.View.OnClickListener viewModelOnClickVideo = null;
        com.welvanex.hangtime.viewmodel.VideoViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;

        // Mask 0x3 covers both the view-model bit and the full-refresh bit, so either one rebinds
        // all four views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every local stays null, so the views receive null text, a null
                // click listener and a null thumbnail URL, replacing what a recycled item showed.
                if (viewModel != null) {
                    // read viewModel.getDuration()
                    viewModelDuration = viewModel.getDuration();
                    // read viewModel.getTitle()
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.onClickVideo
                    viewModelOnClickVideo = viewModel.onClickVideo();
                    // read viewModel.getThumbnailSmall()
                    viewModelGetThumbnailSmall = viewModel.getThumbnailSmall();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All four views are written in one block from values read in the same pass.
            this.videoItemContainter.setOnClickListener(viewModelOnClickVideo);
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadVideoThumbnail(this.videoItemThumbnail, viewModelGetThumbnailSmall);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoItemTime, viewModelDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoItemTitle, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
