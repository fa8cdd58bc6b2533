/*
 * Binds a ChannelViewModel to a channel item view made of a clickable container, a large
 * thumbnail, a rounded avatar and a title, plus a PercentRelativeLayout and a RecyclerView that
 * get no values. setViewModel stores the model and raises bit 0x1 of mDirtyFlags, and
 * invalidateAll raises bit 0x2; each then requests a rebind. executeBindings later takes and
 * clears the flags under the object's lock. If either bit was set, it reads the title, the medium
 * thumbnail, the medium avatar and the click listener from the model and writes them into the
 * views. No listener is registered on the model, so changes inside it reach the views only after a
 * new setViewModel or invalidateAll.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

public class ViewItemChannel16x9BindingImpl extends ViewItemChannel16x9Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.friendActivityItem_container, 4);
        sViewsWithIds.put(R.id.friends_recyclerView, 5);
    }
    /**
     * The avatar image in slot 2 has no field in the base class, so this class keeps its own final
     * reference to it.
     */
    @NonNull
    private final com.makeramen.roundedimageview.RoundedImageView mboundView2;

    public ViewItemChannel16x9BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of six views: slots 0 to 3
        // are found by their tags, and slots 4 and 5 are found through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewItemChannel16x9BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable is ever registered. The slot order of
        // the casts must match the parameter order of the base constructor.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[4]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The layout tags that mapBindings used to find these views are cleared once the views are
        // captured.
        this.channelItemContainer.setTag(null);
        this.friendActivityItemThumbnail.setTag(null);
        this.mboundView2 = (com.makeramen.roundedimageview.RoundedImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.videoItemTitle.setTag(null);
        // setRootTag links this binding to the root view, so a later bind on that view can find
        // it, and invalidateAll queues the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the all-ones start value with bit 0x2 alone.
                // executeBindings tests that bit through mask 0x3, so a full bind runs even if no
                // view model was ever set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the all-ones start value, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 is the id that setViewModel also passes to notifyPropertyChanged. Any other id
        // changes nothing and returns false, and a value of the wrong type makes the cast throw.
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
            // The bit is raised under the same lock that executeBindings uses to read and clear
            // mDirtyFlags, so a set that happens during a bind is kept for the next pass.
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
        // Copying and clearing happen together under the lock, so flags raised later in this pass
        // wait for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelThumbnailMedium = null;
        java.lang.String viewModelAvatarMedium = null;
        android.view.View.OnClickListener viewModelOnClickActivity = null;
        com.welvanex.hangtime.viewmodel.ChannelViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null view model all four values stay null: the container loses its click
                // listener, the title is set to null and both image loaders receive null urls.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.thumbnailMedium
                    viewModelThumbnailMedium = viewModel.getThumbnailMedium();
                    // read viewModel.avatarMedium
                    viewModelAvatarMedium = viewModel.getAvatarMedium();
                    // read viewModel.onClickActivity()
                    viewModelOnClickActivity = viewModel.onClickActivity();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.channelItemContainer.setOnClickListener(viewModelOnClickActivity);
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadLargeVideoThumbnail(this.friendActivityItemThumbnail, viewModelThumbnailMedium);
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.mboundView2, viewModelAvatarMedium);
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
