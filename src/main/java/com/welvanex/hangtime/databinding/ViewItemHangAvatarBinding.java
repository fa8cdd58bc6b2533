/*
 * Declares the typed binding for the view_item_hang_avatar layout. It exposes the avatar image,
 * its RelativeLayout container and the AvatarHangViewModel that drives them, while a subclass
 * implements setViewModel and applies the values. The inflate and bind overloads all delegate to
 * DataBindingUtil with R.layout.view_item_hang_avatar and fall back to the default binding
 * component when none is given.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.AvatarHangViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ViewItemHangAvatarBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView userItemAvatar;

  @NonNull
  public final RelativeLayout userItemContainer;

  /**
   * Only setViewModel in the implementation assigns this, and that method also registers change
   * tracking; getViewModel returns null until then.
   */
  @Bindable
  protected AvatarHangViewModel mViewModel;

  /**
   * Takes views the subclass has already pulled from the inflated layout; localFieldCount tells
   * the base class how many observable slots to allocate.
   */
  protected ViewItemHangAvatarBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CircleImageView userItemAvatar, RelativeLayout userItemContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userItemAvatar = userItemAvatar;
    this.userItemContainer = userItemContainer;
  }

  public abstract void setViewModel(@Nullable AvatarHangViewModel viewModel);

  @Nullable
  public AvatarHangViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewItemHangAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemHangAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ViewItemHangAvatarBinding>inflate(inflater, R.layout.view_item_hang_avatar, root, attachToRoot, bindingComponent);
  }

  /**
   * Creates a detached view tree with no parent and attachToRoot false, so no parent layout params
   * are applied.
   */
  @NonNull
  public static ViewItemHangAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemHangAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ViewItemHangAvatarBinding>inflate(inflater, R.layout.view_item_hang_avatar, null, false, bindingComponent);
  }

  /**
   * Wraps an existing view inflated from view_item_hang_avatar; the cast expects the view to come
   * from that layout.
   */
  public static ViewItemHangAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewItemHangAvatarBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ViewItemHangAvatarBinding)bind(bindingComponent, view, R.layout.view_item_hang_avatar);
  }
}
