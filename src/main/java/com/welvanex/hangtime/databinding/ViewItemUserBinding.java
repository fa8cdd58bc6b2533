/*
 * Declares the base binding for the view_item_user layout: it keeps final references to the
 * layout's views and the current UserListItemViewModel, and offers static inflate and bind entry
 * points. Every inflate overload ends in DataBindingUtil.inflate with R.layout.view_item_user, and
 * the overloads without a component fall back to the default binding component. setViewModel is
 * left to a subclass, which is what fills mViewModel and drives rebinding.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;

import com.welvanex.hangtime.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ViewItemUserBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout avatarPanel;
    @NonNull
    public final android.widget.Button friendAddButton;
    @NonNull
    public final android.widget.Button friendJoinButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout namePanel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout userActionPanel;
    @NonNull
    public final TextView userActivity;
    @NonNull
    public final android.widget.ImageView userFragmentLevelBadgeImage;
    @NonNull
    public final CircleImageView userItemAvatar;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout userItemContainer;
    @NonNull
    public final android.widget.TextView userName;
    @NonNull
    public final android.widget.ImageView userOptions;
    /**
     * Null until a subclass's setViewModel assigns it; getViewModel returns it unchanged.
     */
    @Bindable
    protected com.welvanex.hangtime.viewmodel.UserListItemViewModel mViewModel;

    /**
     * Views arrive already located by the subclass; _localFieldCount tells the base class how many
     * observable slots to keep, and ViewItemUserBindingImpl passes 1 for its view model.
     */
    protected ViewItemUserBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout avatarPanel
        , android.widget.Button friendAddButton
        , android.widget.Button friendJoinButton
        , androidx.constraintlayout.widget.ConstraintLayout namePanel
        , androidx.constraintlayout.widget.ConstraintLayout userActionPanel
        , TextView userActivity
        , android.widget.ImageView userFragmentLevelBadgeImage
        , CircleImageView userItemAvatar
        , androidx.constraintlayout.widget.ConstraintLayout userItemContainer
        , android.widget.TextView userName
        , android.widget.ImageView userOptions
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarPanel = avatarPanel;
        this.friendAddButton = friendAddButton;
        this.friendJoinButton = friendJoinButton;
        this.namePanel = namePanel;
        this.userActionPanel = userActionPanel;
        this.userActivity = userActivity;
        this.userFragmentLevelBadgeImage = userFragmentLevelBadgeImage;
        this.userItemAvatar = userItemAvatar;
        this.userItemContainer = userItemContainer;
        this.userName = userName;
        this.userOptions = userOptions;
    }
    public abstract void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.UserListItemViewModel viewModel);
    @Nullable
    public com.welvanex.hangtime.viewmodel.UserListItemViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ViewItemUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set for DataBindingUtil, which is null when none has been
        // configured.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return androidx.databinding.DataBindingUtil.<ViewItemUserBinding>inflate(inflater, R.layout.view_item_user, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewItemUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, so the root's layout parameters are not
        // resolved against a container; use the ViewGroup overload when they matter.
        return androidx.databinding.DataBindingUtil.<ViewItemUserBinding>inflate(inflater, R.layout.view_item_user, null, false, bindingComponent);
    }
    public static ViewItemUserBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewItemUserBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Expects a view inflated from view_item_user; the cast holds only if the binding found
        // for that layout is of this type.
        return (ViewItemUserBinding)bind(bindingComponent, view, R.layout.view_item_user);
    }
}
