/*
 * Copies the strings and click listener of a PlaylistRowViewModel into the playlist row's six
 * views. setViewModel and a field-0 change from the observed model set bit 0x1 of mDirtyFlags,
 * while invalidateAll sets 0x2. executeBindings clears the flags under the lock and, if either bit
 * is set, re-reads every property and writes it out. The click listener comes straight from
 * viewModel.onClickRow() instead of a cached forwarding object, and no view depends on bit 0x2
 * alone.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewItemPlaylistRowBindingImpl extends ViewItemPlaylistRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ViewItemPlaylistRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the 6 tagged views of the layout in binding-slot order for the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewItemPlaylistRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the ConstraintLayout root, 1 the time, 2 the thumbnail, 3 the title, 4 the
        // short description and 5 the duration.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.playlistItemDuration.setTag(null);
        this.playlistItemShortDesc.setTag(null);
        this.playlistItemThumbnail.setTag(null);
        this.playlistItemTime.setTag(null);
        this.playlistItemTitle.setTag(null);
        this.playlistRowContainer.setTag(null);
        // Keeps this binding on the root so a later bind on that view finds it, then queues the
        // first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; 0x2 still satisfies the 0x3 mask, so every view is
                // rewritten.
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
        // 33 is the only variable id accepted; other ids return false, and an object of the wrong
        // type for 33 fails the cast.
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.PlaylistRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.PlaylistRowViewModel ViewModel) {
        // Slot 0 observation routes the model's change notifications to onFieldChange; the rebind
        // itself runs later, not inside this call.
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
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.PlaylistRowViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.PlaylistRowViewModel ViewModel, int fieldId) {
        // Only field id 0 sets 0x1; notifications for other field ids return false and leave the
        // row as it is.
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
        // Taking and zeroing the flags under the lock lets a change during this pass set new bits
        // for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        com.welvanex.hangtime.viewmodel.PlaylistRowViewModel viewModel = mViewModel;
        // viewModel.duration
        java.lang.String viewModelDuration = null;
        // viewModel.thumbnail
        java.lang.String viewModelThumbnail = null;
        // viewModel.title
        java.lang.String viewModelTitle = null;
        // viewModel.scheduledTime
        java.lang.String viewModelScheduledTime = null;
        // viewModel::onClickRow
        android.view.View.OnClickListener viewModelOnClickRowAndroidViewViewOnClickListener = null;
        // viewModel.shortDesc
        java.lang.String viewModelShortDesc = null;

        // Both masks below are 0x3, so reads and writes always happen together; example: flags 0x2
        // from the constructor run both blocks.
        if ((dirtyFlags & 0x3L) != 0) {



                // For a null model all locals stay null, so the texts and thumbnail receive null
                // and the container's listener is removed.
                if (viewModel != null) {
                    // read viewModel.duration
                    viewModelDuration = viewModel.getDuration();
                    // read viewModel.thumbnail
                    viewModelThumbnail = viewModel.getThumbnail();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.scheduledTime
                    viewModelScheduledTime = viewModel.getScheduledTime();
                    // read viewModel::onClickRow
                    viewModelOnClickRowAndroidViewViewOnClickListener = viewModel.onClickRow();
                    // read viewModel.shortDesc
                    viewModelShortDesc = viewModel.getShortDesc();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playlistItemDuration, viewModelDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playlistItemShortDesc, viewModelShortDesc);
            com.welvanex.hangtime.viewmodel.PlaylistRowViewModel.loadImage(this.playlistItemThumbnail, viewModelThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playlistItemTime, viewModelScheduledTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playlistItemTitle, viewModelTitle);
            // The listener is whatever onClickRow() returns at this rebind; a later return value
            // reaches the view only after another rebind.
            this.playlistRowContainer.setOnClickListener(viewModelOnClickRowAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
