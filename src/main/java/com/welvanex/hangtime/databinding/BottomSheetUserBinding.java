/*
 * Defines the binding type for the bottom_sheet_user layout: it holds a nullable UserViewModel and
 * references to the avatar image and the content container. Subclasses supply setViewModel. Every
 * static inflate and bind overload reaches DataBindingUtil with that layout, and the overloads
 * without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.fragment.UserViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class BottomSheetUserBinding extends ViewDataBinding {

    /**
     * Read through getViewModel and written only by the subclass's setViewModel, so it stays null
     * until a view model is set.
     */
    @Bindable
    protected UserViewModel mViewModel;

    @NonNull
    public final CircleImageView bottomSheetUserAvatar;
    @NonNull
    public final LinearLayout userBottomSheetContent;

    /**
     * _localFieldCount is handed to the base class unchanged; it is the number of observable slots
     * the subclass registers.
     */
    protected BottomSheetUserBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CircleImageView bottomSheetUserAvatar, LinearLayout userBottomSheetContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheetUserAvatar = bottomSheetUserAvatar;
        this.userBottomSheetContent = userBottomSheetContent;
    }

    public abstract void setViewModel(@Nullable UserViewModel userViewModel);
    @Nullable
    public UserViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BottomSheetUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BottomSheetUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (BottomSheetUserBinding)DataBindingUtil.<BottomSheetUserBinding>inflate(inflater, R.layout.bottom_sheet_user, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BottomSheetUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, so the returned root is not added to any view
     * group.
     */
    @NonNull
    public static BottomSheetUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (BottomSheetUserBinding)DataBindingUtil.<BottomSheetUserBinding>inflate(inflater, R.layout.bottom_sheet_user, null, false, bindingComponent);
    }
    public static BottomSheetUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of an inflated bottom_sheet_user layout for the cast to this type
     * to hold.
     */
    public static BottomSheetUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (BottomSheetUserBinding)bind(bindingComponent, view, R.layout.bottom_sheet_user);
    }

}
