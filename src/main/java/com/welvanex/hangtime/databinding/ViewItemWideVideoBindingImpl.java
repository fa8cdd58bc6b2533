/*
 * Fills a wide video item from a VideoViewModel: duration and title text, a click listener on the
 * percent-based container, and a large thumbnail loaded from the model's wide image. Construction
 * maps four tagged views and asks for a full first pass. setViewModel and whole-model
 * notifications mark bits in mDirtyFlags under the lock, and executeBindings consumes those bits
 * and writes all four views together. The view slot order here differs from the narrow item: the
 * container is at index 0 and the thumbnail at index 1.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewItemWideVideoBindingImpl extends ViewItemWideVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ViewItemWideVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four is the count of tagged views in the layout, and the resulting array feeds the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewItemWideVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base-class parameter order (time, title, container, thumbnail), not the
        // array order, so the indices used are 3, 2, 0 and 1.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        // Drops the lookup tags, since the views are now referenced through fields.
        this.videoItemTime.setTag(null);
        this.videoItemTitle.setTag(null);
        this.wideVideoItemContainer.setTag(null);
        this.wideVideoItemThumbnail.setTag(null);
        setRootTag(root);
        // Starts with bit 0x2 set, so the first executeBindings writes every view even if
        // setViewModel is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits, because 0x2 on its own already forces a full pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings clears the flags.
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
        // Observes the new model at local slot 0, so its change notifications reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Raises a change for the viewModel id on this binding, then schedules the rebind that
        // applies it.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered local, so unknown slots report no change.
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
            // The lock makes the read and the reset a single step, so bits set after it belong to
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetThumbnailWide = null;
        com.welvanex.hangtime.viewmodel.VideoViewModel viewModel = mViewModel;
        java.lang.String viewModelDuration = null;
        android.view.View.OnClickListener viewModelOnClickVideo = null;
        java.lang.String viewModelTitle = null;

        // Either bit, 0x1 for a new or changed model or 0x2 for a full refresh, leads to reading
        // all four values.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves all four locals null, which clears the item's texts, its
                // click listener and the thumbnail argument.
                if (viewModel != null) {
                    // read viewModel.getThumbnailWide()
                    viewModelGetThumbnailWide = viewModel.getThumbnailWide();
                    // read viewModel.getDuration()
                    viewModelDuration = viewModel.getDuration();
                    // read viewModel.getTitle()
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.onClickVideo
                    viewModelOnClickVideo = viewModel.onClickVideo();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoItemTime, viewModelDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoItemTitle, viewModelTitle);
            this.wideVideoItemContainer.setOnClickListener(viewModelOnClickVideo);
            // Uses the large-thumbnail loader with the wide image, where the narrow item calls the
            // small-thumbnail loader.
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadLargeVideoThumbnail(this.wideVideoItemThumbnail, viewModelGetThumbnailWide);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
