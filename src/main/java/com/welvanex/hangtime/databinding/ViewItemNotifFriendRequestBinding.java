/*
 * Declares the binding for the friend-request notification row: four views exposed as public
 * fields, a bindable view model field, and static factories. inflate and bind build the concrete
 * binding for layout view_item_notif_friend_request through DataBindingUtil. Every overload
 * without a component argument passes DataBindingUtil.getDefaultComponent().
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Callers get instances only through the static inflate and bind methods. The subclass supplies
 * setViewModel and the update logic.
 */
public abstract class ViewItemNotifFriendRequestBinding extends ViewDataBinding {
    @NonNull
    public final TextView friendAcceptedItemName;
    @NonNull
    public final CircleImageView friendRequestItemAvatar;
    @NonNull
    public final LinearLayout friendRequestItemContainer;
    @NonNull
    public final ImageView userFragmentLevelBadgeImage;

    /**
     * Written by the subclass's setViewModel and read back by getViewModel; it may be null.
     */
    @Bindable
    protected FriendRequestNotifViewModel mViewModel;

    /**
     * The local field count and the four views come from the subclass constructor, which finds
     * them in the view array built by mapBindings.
     */
    protected ViewItemNotifFriendRequestBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView friendAcceptedItemName, CircleImageView friendRequestItemAvatar,
        LinearLayout friendRequestItemContainer, ImageView userFragmentLevelBadgeImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.friendAcceptedItemName = friendAcceptedItemName;
        this.friendRequestItemAvatar = friendRequestItemAvatar;
        this.friendRequestItemContainer = friendRequestItemContainer;
        this.userFragmentLevelBadgeImage = userFragmentLevelBadgeImage;
    }

    /**
     * The subclass stores the model, registers for its changes and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable FriendRequestNotifViewModel viewModel);

    @Nullable
    public FriendRequestNotifViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot true the inflated row is added to root. With it false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ViewItemNotifFriendRequestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The generic cast is needed because DataBindingUtil.inflate returns whatever binding type the
     * layout maps to.
     */
    @NonNull
    public static ViewItemNotifFriendRequestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ViewItemNotifFriendRequestBinding>inflate(inflater, R.layout.view_item_notif_friend_request, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent: the row is not attached and gets no layout parameters from a
     * parent.
     */
    @NonNull
    public static ViewItemNotifFriendRequestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemNotifFriendRequestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ViewItemNotifFriendRequestBinding>inflate(inflater, R.layout.view_item_notif_friend_request, null, false, component);
    }

    /**
     * Wraps an already inflated row view rather than inflating a new one.
     */
    public static ViewItemNotifFriendRequestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes the view was inflated from view_item_notif_friend_request.
     */
    public static ViewItemNotifFriendRequestBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        return (ViewItemNotifFriendRequestBinding)bind(component, view, R.layout.view_item_notif_friend_request);
    }
}
