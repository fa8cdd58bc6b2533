/*
 * Holds the four views and the view-model slot of a wide video item, and offers static ways to
 * create or attach a binding for the view_item_wide_video layout. The inflate overloads without a
 * component pass the default component to the overloads that take one, and those delegate to
 * DataBindingUtil. The bind overloads wrap a view that has already been inflated. setViewModel is
 * left abstract, and the subclass implementation stores the model in mViewModel.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

public abstract class ViewItemWideVideoBinding extends ViewDataBinding {
    @NonNull
    public final TextView videoItemTime;
    @NonNull
    public final TextView videoItemTitle;
    @NonNull
    public final PercentRelativeLayout wideVideoItemContainer;
    @NonNull
    public final ImageView wideVideoItemThumbnail;

    /**
     * Stores the four views handed in by a subclass; _localFieldCount is the number of observable
     * slots the base class tracks.
     */
    protected ViewItemWideVideoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView videoItemTime
        , TextView videoItemTitle
        , PercentRelativeLayout wideVideoItemContainer
        , ImageView wideVideoItemThumbnail
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoItemTime = videoItemTime;
        this.videoItemTitle = videoItemTitle;
        this.wideVideoItemContainer = wideVideoItemContainer;
        this.wideVideoItemThumbnail = wideVideoItemThumbnail;
    }

    public abstract void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.VideoViewModel viewModel);

    @Nullable
    public com.welvanex.hangtime.viewmodel.VideoViewModel getViewModel() {
        // Returns whatever setViewModel last stored, or null before any model has been set.
        return mViewModel;
    }

    @Bindable
    protected com.welvanex.hangtime.viewmodel.VideoViewModel mViewModel;

    @NonNull
    public static ViewItemWideVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemWideVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true the new view is added to root; with false, root only supplies
        // layout parameters for it.
        return (ViewItemWideVideoBinding)androidx.databinding.DataBindingUtil.<ViewItemWideVideoBinding>inflate(inflater, com.welvanex.hangtime.R.layout.view_item_wide_video, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewItemWideVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemWideVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // No parent is passed, so the layout is inflated detached and without layout parameters
        // from a container.
        return (ViewItemWideVideoBinding)androidx.databinding.DataBindingUtil.<ViewItemWideVideoBinding>inflate(inflater, com.welvanex.hangtime.R.layout.view_item_wide_video, null, false, bindingComponent);
    }

    public static ViewItemWideVideoBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewItemWideVideoBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of a view_item_wide_video layout, and the cast assumes the
        // binding created for that layout id is of this type.
        return (ViewItemWideVideoBinding)bind(bindingComponent, view, com.welvanex.hangtime.R.layout.view_item_wide_video);
    }
}
