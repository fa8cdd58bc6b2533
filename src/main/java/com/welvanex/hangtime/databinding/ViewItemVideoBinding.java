/*
 * Declares the base binding for the view_item_video layout, holding references to its container,
 * thumbnail, time and title views plus the current VideoViewModel. The static inflate and bind
 * methods all go through DataBindingUtil with R.layout.view_item_video, using the default binding
 * component when none is given. A subclass must implement setViewModel to attach a model.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;

import com.welvanex.hangtime.R;

public abstract class ViewItemVideoBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout videoItemContainter;
    @NonNull
    public final ImageView videoItemThumbnail;
    @NonNull
    public final android.widget.TextView videoItemTime;
    @NonNull
    public final android.widget.TextView videoItemTitle;
    /**
     * Null until a subclass's setViewModel assigns it; getViewModel returns it unchanged.
     */
    @Bindable
    protected com.welvanex.hangtime.viewmodel.VideoViewModel mViewModel;

    protected ViewItemVideoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout videoItemContainter
        , ImageView videoItemThumbnail
        , android.widget.TextView videoItemTime
        , android.widget.TextView videoItemTitle
    ) {
        // The local field count passes through so the base class can size its slots for observed
        // fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.videoItemContainter = videoItemContainter;
        this.videoItemThumbnail = videoItemThumbnail;
        this.videoItemTime = videoItemTime;
        this.videoItemTitle = videoItemTitle;
    }
    public abstract void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.VideoViewModel viewModel);
    @Nullable
    public com.welvanex.hangtime.viewmodel.VideoViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ViewItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set for DataBindingUtil, which is null when none has been
        // configured.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return androidx.databinding.DataBindingUtil.<ViewItemVideoBinding>inflate(inflater, R.layout.view_item_video, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root comes back detached and its layout parameters are
        // not resolved against a container.
        return androidx.databinding.DataBindingUtil.<ViewItemVideoBinding>inflate(inflater, R.layout.view_item_video, null, false, bindingComponent);
    }
    public static ViewItemVideoBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewItemVideoBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // The view must come from view_item_video for the cast to hold.
        return (ViewItemVideoBinding)bind(bindingComponent, view, R.layout.view_item_video);
    }
}
