/*
 * Binds a ChannelViewModel to the 4x3 channel item: it sets the container click listener, a small
 * video thumbnail, a small rounded avatar and the title. A model set through setViewModel marks
 * bit 0x1 and invalidateAll marks bit 0x2, and both request a rebind. executeBindings snapshots
 * and clears those bits and, if either is present, copies four model values into the views. The
 * model is not observed, so its own property changes show only after another setViewModel or
 * invalidateAll.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

public class ViewItemChannel4x3BindingImpl extends ViewItemChannel4x3Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 4 and 5 hold the views that are found by id instead of by tag; they are captured
        // but never written during binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.friendActivityItem_container, 4);
        sViewsWithIds.put(R.id.friends_recyclerView, 5);
    }
    /**
     * Slot 2, the avatar, is reachable only through this private field, because the base class
     * declares no field for it.
     */
    @NonNull
    private final com.makeramen.roundedimageview.RoundedImageView mboundView2;

    public ViewItemChannel4x3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The six slots must cover the tagged views 0 to 3 and the id-mapped views 4 and 5; a
        // layout missing one of them leaves a null in that slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewItemChannel4x3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: the model is never registered as an observable, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[4]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the lookup tags that mapBindings relied on, now that each view is held in a
        // field.
        this.channelItemContainer.setTag(null);
        this.friendActivityItemThumbnail.setTag(null);
        this.mboundView2 = (com.makeramen.roundedimageview.RoundedImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.videoItemTitle.setTag(null);
        // After the root tag is set, invalidateAll schedules the first executeBindings pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is not tied to any property, but it lies inside mask 0x3, so it forces
                // every view to be rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings pass, since the flags
            // start as all ones.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 33 is accepted; the caller learns from the false result that any other
        // id was ignored.
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.ChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.ChannelViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The flag is set under the lock so that executeBindings cannot clear it between the
            // store of mViewModel and the rebind request.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot lets the view writes run outside the lock while new changes go on
        // collecting in mDirtyFlags.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelAvatarSmall = null;
        java.lang.String viewModelThumbnailSmall = null;
        android.view.View.OnClickListener viewModelOnClickActivity = null;
        com.welvanex.hangtime.viewmodel.ChannelViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves every value null, so the listener is removed and null urls
                // and a null title are pushed to the views.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.avatarSmall
                    viewModelAvatarSmall = viewModel.getAvatarSmall();
                    // read viewModel.thumbnailSmall
                    viewModelThumbnailSmall = viewModel.getThumbnailSmall();
                    // read viewModel.onClickActivity()
                    viewModelOnClickActivity = viewModel.onClickActivity();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Bits 0x1 and 0x2 share mask 0x3, so either one rewrites all four views together.
            this.channelItemContainer.setOnClickListener(viewModelOnClickActivity);
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadVideoThumbnail(this.friendActivityItemThumbnail, viewModelThumbnailSmall);
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.mboundView2, viewModelAvatarSmall);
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
