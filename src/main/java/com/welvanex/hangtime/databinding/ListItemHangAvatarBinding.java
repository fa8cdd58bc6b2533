/*
 * Creates and holds the views of the list_item_hang_avatar layout together with an AvatarViewModel
 * slot. The inflate overloads build a new view tree through DataBindingUtil. The bind overloads
 * wrap a view that was already inflated from the same layout. Overloads that take no component
 * pass DataBindingUtil's default component. The subclass fills the four view fields once in its
 * constructor and implements setViewModel.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.AvatarViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ListItemHangAvatarBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView userAvatar;

  @NonNull
  public final ImageView userAvatarHasRemnote;

  @NonNull
  public final ConstraintLayout userItemContainer;

  @NonNull
  public final TextView userName;

  /**
   * Holds the last model passed to setViewModel. It is null until one is set or after null is
   * passed, and getViewModel returns it as stored.
   */
  @Bindable
  protected AvatarViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the superclass tracks. The subclass passes
   * 1, a single slot for the view model.
   */
  protected ListItemHangAvatarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CircleImageView userAvatar, ImageView userAvatarHasRemnote, ConstraintLayout userItemContainer,
      TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userAvatar = userAvatar;
    this.userAvatarHasRemnote = userAvatarHasRemnote;
    this.userItemContainer = userItemContainer;
    this.userName = userName;
  }

  public abstract void setViewModel(@Nullable AvatarViewModel viewModel);

  @Nullable
  public AvatarViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemHangAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemHangAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds only if DataBindingUtil resolves this layout id to a subclass of this type;
    // otherwise it throws ClassCastException.
    return (ListItemHangAvatarBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_hang_avatar, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemHangAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemHangAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so a parent's layout params are not applied and the caller must
    // attach the root view itself.
    return (ListItemHangAvatarBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_hang_avatar, null, false, component);
  }

  public static ListItemHangAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemHangAvatarBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The layout id tells the superclass which binding to build for a view that already exists.
    return (ListItemHangAvatarBinding)bind(component, view, R.layout.list_item_hang_avatar);
  }
}
