/*
 * Exposes the views of the view_item_notif_friend_accepted layout as typed fields, plus a nullable
 * FriendAcceptedNotifViewModel variable. The static factories inflate that layout or attach to a
 * view already inflated from it. Every factory goes through DataBindingUtil, which returns the
 * concrete subclass that implements setViewModel. That subclass writes the view model's values
 * into these views, so callers obtain a binding first and then set the view model.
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
import com.welvanex.hangtime.viewmodel.notification.FriendAcceptedNotifViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ViewItemNotifFriendAcceptedBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView friendAcceptedItemAvatar;

  @NonNull
  public final LinearLayout friendAcceptedItemContainer;

  @NonNull
  public final TextView friendAcceptedItemName;

  /**
   * Taken from this layout despite its name; it is final and non-null like the other view fields.
   */
  @NonNull
  public final ImageView userFragmentLevelBadgeImage;

  @Bindable
  protected FriendAcceptedNotifViewModel mViewModel;

  /**
   * Receives views the subclass has already located; _localFieldCount is how many observable
   * objects the binding can watch.
   */
  protected ViewItemNotifFriendAcceptedBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CircleImageView friendAcceptedItemAvatar,
      LinearLayout friendAcceptedItemContainer, TextView friendAcceptedItemName,
      ImageView userFragmentLevelBadgeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.friendAcceptedItemAvatar = friendAcceptedItemAvatar;
    this.friendAcceptedItemContainer = friendAcceptedItemContainer;
    this.friendAcceptedItemName = friendAcceptedItemName;
    this.userFragmentLevelBadgeImage = userFragmentLevelBadgeImage;
  }

  /**
   * The subclass stores the value and schedules a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable FriendAcceptedNotifViewModel viewModel);

  @Nullable
  public FriendAcceptedNotifViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root still supplies layout parameters but the caller adds the
   * returned view.
   */
  @NonNull
  public static ViewItemNotifFriendAcceptedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemNotifFriendAcceptedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ViewItemNotifFriendAcceptedBinding)DataBindingUtil.inflate(inflater, R.layout.view_item_notif_friend_accepted, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static ViewItemNotifFriendAcceptedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemNotifFriendAcceptedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ViewItemNotifFriendAcceptedBinding)DataBindingUtil.inflate(inflater, R.layout.view_item_notif_friend_accepted, null, false, component);
  }

  public static ViewItemNotifFriendAcceptedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Only valid for a view inflated from view_item_notif_friend_accepted, since the result is cast
   * to this type.
   */
  public static ViewItemNotifFriendAcceptedBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ViewItemNotifFriendAcceptedBinding)bind(component, view, R.layout.view_item_notif_friend_accepted);
  }
}
