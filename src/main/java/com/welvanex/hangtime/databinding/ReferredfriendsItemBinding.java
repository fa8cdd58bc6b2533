/*
 * Declares the binding type for the referredfriends_item layout, which exposes one round avatar
 * view and takes an AvatarHangViewModel as its bindable variable. A subclass supplies
 * setViewModel. The static inflate and bind helpers pass the layout id to DataBindingUtil and
 * return the result as this type, using the default component when none is passed.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.viewmodel.AvatarHangViewModel;

public abstract class ReferredfriendsItemBinding extends ViewDataBinding {
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView referredFriendImage;

    /**
     * Written only by the subclass setter; getViewModel returns it unchanged and gives null until
     * a model is set.
     */
    @Bindable
    protected AvatarHangViewModel mViewModel;

    protected ReferredfriendsItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , de.hdodenhof.circleimageview.CircleImageView referredFriendImage) {
        // Passes the observed-field count to the base class before storing the avatar view.
        super(_bindingComponent, _root, _localFieldCount);
        this.referredFriendImage = referredFriendImage;
    }
    public abstract void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.AvatarHangViewModel viewModel);
    @Nullable
    public com.welvanex.hangtime.viewmodel.AvatarHangViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ReferredfriendsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ReferredfriendsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent component) {
        return androidx.databinding.DataBindingUtil.<ReferredfriendsItemBinding>inflate(inflater, com.welvanex.hangtime.R.layout.referredfriends_item, root, attachToRoot, component);
    }
    @NonNull
    public static ReferredfriendsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ReferredfriendsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent component) {
        // Passes a null parent and false for attaching, so the caller must add the returned root
        // itself.
        return androidx.databinding.DataBindingUtil.<ReferredfriendsItemBinding>inflate(inflater, com.welvanex.hangtime.R.layout.referredfriends_item, null, false, component);
    }
    public static ReferredfriendsItemBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ReferredfriendsItemBinding bind(@NonNull android.view.View view, @Nullable androidx.databinding.DataBindingComponent component) {
        // Looks up the binding for the view using the referredfriends_item layout id and casts the
        // result to this type.
        return (ReferredfriendsItemBinding)bind(component, view, com.welvanex.hangtime.R.layout.referredfriends_item);
    }
}
