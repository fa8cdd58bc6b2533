/*
 * Declares the binding type for the pendingfriends_item layout. It exposes the avatar image,
 * invite button and message text as final fields and takes an AvatarHangViewModel as its bindable
 * variable. A subclass implements setViewModel. The static inflate and bind helpers pass the
 * layout id to DataBindingUtil and return the result as this type, using the default component
 * when none is given.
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

public abstract class PendingfriendsItemBinding extends ViewDataBinding {
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView pendingFriendImage;
    @NonNull
    public final android.widget.Button pendingFriendInviteToHang;
    @NonNull
    public final android.widget.TextView pendingFriendMsg;

    /**
     * Written by the subclass's setViewModel; getViewModel returns it and may return null.
     */
    @Bindable
    protected AvatarHangViewModel mViewModel;

    protected PendingfriendsItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , de.hdodenhof.circleimageview.CircleImageView pendingFriendImage
        , android.widget.Button pendingFriendInviteToHang
        , android.widget.TextView pendingFriendMsg) {
        // Each view reference is assigned once here and cannot be reassigned, since the fields are
        // final.
        super(_bindingComponent, _root, _localFieldCount);
        this.pendingFriendImage = pendingFriendImage;
        this.pendingFriendInviteToHang = pendingFriendInviteToHang;
        this.pendingFriendMsg = pendingFriendMsg;
    }
    public abstract void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.AvatarHangViewModel viewModel);
    @Nullable
    public com.welvanex.hangtime.viewmodel.AvatarHangViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static PendingfriendsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and otherwise behaves like the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PendingfriendsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent component) {
        return androidx.databinding.DataBindingUtil.<PendingfriendsItemBinding>inflate(inflater, com.welvanex.hangtime.R.layout.pendingfriends_item, root, attachToRoot, component);
    }
    @NonNull
    public static PendingfriendsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PendingfriendsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent component) {
        // Passes a null parent and false for attaching, so the returned root is detached.
        return androidx.databinding.DataBindingUtil.<PendingfriendsItemBinding>inflate(inflater, com.welvanex.hangtime.R.layout.pendingfriends_item, null, false, component);
    }
    public static PendingfriendsItemBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static PendingfriendsItemBinding bind(@NonNull android.view.View view, @Nullable androidx.databinding.DataBindingComponent component) {
        // The layout id lets the lookup match the view, and the base result is cast to this type.
        return (PendingfriendsItemBinding)bind(component, view, com.welvanex.hangtime.R.layout.pendingfriends_item);
    }
}
