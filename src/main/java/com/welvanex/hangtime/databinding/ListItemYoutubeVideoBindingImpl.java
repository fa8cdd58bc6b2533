/*
 * Keeps a YouTube video row in step with a SelectYoutube.YoutubeVideoViewModel through bit flags
 * in mDirtyFlags. setViewModel and property notifications set bits and request a rebind, and
 * executeBindings takes and clears them under the lock, then rewrites only the affected views. Bit
 * 0x20, set only by invalidateAll, is in every mask, so the constructor's call fills all views and
 * attaches the row click listener. The title color follows the view model's playing state, and row
 * clicks reach onVideoClick through _internalCallbackOnClick.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

public class ListItemYoutubeVideoBindingImpl extends ListItemYoutubeVideoBinding implements com.welvanex.hangtime.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the thumbnail gets a fixed slot, 5; executeBindings never writes to it, so it is
        // reachable only through its field.
        sViewsWithIds.put(R.id.video_thumbnail, 5);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ListItemYoutubeVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots, 0 to 5, and the private constructor casts them in parameter
        // order: container, channel, duration, stats, thumbnail, title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemYoutubeVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.userItemContainer.setTag(null);
        this.videoChannel.setTag(null);
        this.videoDuration.setTag(null);
        this.videoStats.setTag(null);
        this.videoTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone matches every mask in executeBindings, so assigning it replaces any
                // earlier bits.
                mDirtyFlags = 0x20L;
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
        // 33: viewModel
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.fragment.selectmedia.SelectYoutube.YoutubeVideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.fragment.selectmedia.SelectYoutube.YoutubeVideoViewModel ViewModel) {
        // Observes the new view model in local slot 0 and sets bit 0x1, which is in every read
        // mask, so all texts and the title color are recomputed on the next pass.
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
                return onChangeViewModel((com.welvanex.hangtime.fragment.selectmedia.SelectYoutube.YoutubeVideoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.fragment.selectmedia.SelectYoutube.YoutubeVideoViewModel ViewModel, int fieldId) {
        // Ids map one to one onto bits: 47 to 0x2 (duration), 41 to 0x4 (title), 6 to 0x8
        // (channel) and 12 to 0x10 (stats). No id maps to the playing state, so the title color
        // changes only when id 0 or a new view model sets 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 12) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDuration = null;
        int viewModelPlayingVideoTitleColor = 0;
        java.lang.String viewModelTitle = null;
        boolean viewModelPlaying = false;
        java.lang.String viewModelChannel = null;
        com.welvanex.hangtime.fragment.selectmedia.SelectYoutube.YoutubeVideoViewModel viewModel = mViewModel;
        java.lang.String viewModelStats = null;

        // 0x3f covers bits 0 to 5. For example, a stats change sets 0x10, which matches only mask
        // 0x31, so only videoStats is read and rewritten.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x23L) != 0) {
                if (viewModel != null) {
                    // read viewModel.duration
                    viewModelDuration = viewModel.getDuration();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                // read viewModel.title
                viewModelTitle = ((viewModel != null) ? viewModel.getTitle() : null);
            }
            // With a null view model, viewModelPlaying stays false and the default text color is
            // used; getColorFromResource resolves the chosen color through the title view.
            if ((dirtyFlags & 0x21L) != 0) {

                if (viewModel != null) {
                    // read viewModel.playing
                    viewModelPlaying = viewModel.isPlaying();
                }
                if(viewModelPlaying) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }

                // read viewModel.playing ? @color/colorAccent3 : @color/defaultTextColor
                viewModelPlayingVideoTitleColor = ((viewModelPlaying) ? (getColorFromResource(videoTitle, R.color.colorAccent3)) : (getColorFromResource(videoTitle, R.color.defaultTextColor)));
            }
            if ((dirtyFlags & 0x29L) != 0) {
                // read viewModel.channel
                viewModelChannel = ((viewModel != null) ? viewModel.getChannel() : null);
            }
            if ((dirtyFlags & 0x31L) != 0) {
                // read viewModel.stats
                viewModelStats = ((viewModel != null) ? viewModel.getStats() : null);
            }
        }
        // The whole row container, not the thumbnail, gets the click listener, and only on a full
        // invalidation. The callback reads mViewModel at click time, so a new view model needs no
        // reattachment.
        if ((dirtyFlags & 0x20L) != 0) {

            this.userItemContainer.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoChannel, viewModelChannel);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoDuration, viewModelDuration);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoStats, viewModelStats);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoTitle, viewModelTitle);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.videoTitle.setTextColor(viewModelPlayingVideoTitleColor);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.welvanex.hangtime.fragment.selectmedia.SelectYoutube.YoutubeVideoViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The view model is read once into a local so that the null check and onVideoClick use the
        // same reference. With no view model a click does nothing, and neither the clicked view
        // nor sourceId is used.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onVideoClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.duration
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.channel
        flag 4 (0x10L): viewModel.stats
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.playing ? @color/colorAccent3 : @color/defaultTextColor
        flag 7 (0x80L): viewModel.playing ? @color/colorAccent3 : @color/defaultTextColor
    flag mapping end*/
}
