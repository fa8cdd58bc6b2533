/*
 * Exposes the three bound views of the user_part_hang layout and the UserViewModel they show. It
 * builds the binding by inflating that layout or by wrapping an inflated root, each short overload
 * adding DataBindingUtil.getDefaultComponent(). Setting the model goes through the abstract
 * setViewModel; UserPartHangBindingImpl registers it, stores it in mViewModel and requests a
 * rebind that fills these views.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.fragment.UserViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The hang a user is in: the owner's avatar, the hang name and what the viewer can do about it.
 */
public abstract class UserPartHangBinding extends ViewDataBinding {
  @NonNull
  public final TextView userHangName;

  @NonNull
  public final CircleImageView userHangOwnerAvatar;

  @NonNull
  public final TextView userHangText;

  /**
   * Written by UserPartHangBindingImpl.setViewModel; while it is null, the implementation hides
   * the whole part.
   */
  @Bindable
  protected UserViewModel mViewModel;

  /**
   * The implementation passes bindings[2], [1] and [3] here: the owner avatar sits at tag index 1,
   * before the name at 2 and the text at 3.
   */
  protected UserPartHangBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView userHangName, CircleImageView userHangOwnerAvatar,
      TextView userHangText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userHangName = userHangName;
    this.userHangOwnerAvatar = userHangOwnerAvatar;
    this.userHangText = userHangText;
  }

  public abstract void setViewModel(@Nullable UserViewModel viewModel);

  @Nullable
  public UserViewModel getViewModel() {
    // Returns the stored model without copying it or registering anything.
    return mViewModel;
  }

  @NonNull
  public static UserPartHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserPartHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<UserPartHangBinding>inflate(inflater, R.layout.user_part_hang, root, attachToRoot, component);
  }

  @NonNull
  public static UserPartHangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserPartHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent with attachToRoot false, so the caller attaches the returned root.
    return DataBindingUtil.<UserPartHangBinding>inflate(inflater, R.layout.user_part_hang, null, false, component);
  }

  /**
   * The view must be the root of an inflated user_part_hang layout.
   */
  public static UserPartHangBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static UserPartHangBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (UserPartHangBinding)bind(component, view, R.layout.user_part_hang);
  }
}
