/*
 * Declares the binding type for the menuitem_hangicon layout. It holds the one avatar view that
 * layout exposes plus two bindable variables, a HangsContainerViewModel and an AccountManager,
 * whose setters a subclass supplies. The static inflate and bind helpers pass the layout id to
 * DataBindingUtil and return the result typed as this class; the overloads without a component
 * pass the default one.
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

import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.viewmodel.HangsContainerViewModel;

public abstract class MenuitemHangiconBinding extends ViewDataBinding {
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView mainLeftnavAvatar;

    /**
     * Only the subclass setters write these protected fields. The getters below return them as
     * they are, which may be null.
     */
    @Bindable
    protected HangsContainerViewModel mViewModel;
    @Bindable
    protected AccountManager mAccountManager;

    protected MenuitemHangiconBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , de.hdodenhof.circleimageview.CircleImageView mainLeftnavAvatar) {
        // _localFieldCount tells the base class how many observable slots the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.mainLeftnavAvatar = mainLeftnavAvatar;
    }
    public abstract void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.HangsContainerViewModel viewModel);
    @Nullable
    public com.welvanex.hangtime.viewmodel.HangsContainerViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setAccountManager(@Nullable com.welvanex.hangtime.manager.AccountManager accountManager);
    @Nullable
    public com.welvanex.hangtime.manager.AccountManager getAccountManager() {
        return mAccountManager;
    }

    @NonNull
    public static MenuitemHangiconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component so that this overload and the explicit-component overload
        // share one inflation path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MenuitemHangiconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent component) {
        return androidx.databinding.DataBindingUtil.<MenuitemHangiconBinding>inflate(inflater, com.welvanex.hangtime.R.layout.menuitem_hangicon, root, attachToRoot, component);
    }
    @NonNull
    public static MenuitemHangiconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MenuitemHangiconBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return androidx.databinding.DataBindingUtil.<MenuitemHangiconBinding>inflate(inflater, com.welvanex.hangtime.R.layout.menuitem_hangicon, null, false, component);
    }
    public static MenuitemHangiconBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MenuitemHangiconBinding bind(@NonNull android.view.View view, @Nullable androidx.databinding.DataBindingComponent component) {
        // Passes the menuitem_hangicon layout id so the lookup can check the view against it, then
        // casts the result to this type.
        return (MenuitemHangiconBinding)bind(component, view, com.welvanex.hangtime.R.layout.menuitem_hangicon);
    }
}
