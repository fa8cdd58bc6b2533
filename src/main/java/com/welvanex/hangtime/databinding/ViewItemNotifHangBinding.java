/*
 * Binds a hang notification list item to a HangNotifViewModel, exposing four of its views (name
 * text, round avatar, container and level badge image) as public final fields. The static inflate
 * and bind overloads either inflate view_item_notif_hang or attach to a view already inflated from
 * it, and each returns the concrete subclass that implements setViewModel. That subclass stores
 * the model in mViewModel, which getViewModel reads back, and schedules the views to be refreshed
 * from it.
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
import com.welvanex.hangtime.viewmodel.notification.HangNotifViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ViewItemNotifHangBinding extends ViewDataBinding {
  @NonNull
  public final TextView friendAcceptedItemName;

  @NonNull
  public final CircleImageView hangItemAvatar;

  @NonNull
  public final LinearLayout hangItemContainer;

  @NonNull
  public final ImageView userFragmentLevelBadgeImage;

  /**
   * Written only by the subclass's setViewModel, so getViewModel returns null on a fresh binding
   * until a model is set.
   */
  @Bindable
  protected HangNotifViewModel mViewModel;

  /**
   * The views arrive already located by the subclass; _localFieldCount is how many observed
   * objects the base class tracks, and the subclass passes 1 so it can watch the view model.
   */
  protected ViewItemNotifHangBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView friendAcceptedItemName, CircleImageView hangItemAvatar,
      LinearLayout hangItemContainer, ImageView userFragmentLevelBadgeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.friendAcceptedItemName = friendAcceptedItemName;
    this.hangItemAvatar = hangItemAvatar;
    this.hangItemContainer = hangItemContainer;
    this.userFragmentLevelBadgeImage = userFragmentLevelBadgeImage;
  }

  public abstract void setViewModel(@Nullable HangNotifViewModel viewModel);

  @Nullable
  public HangNotifViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewItemNotifHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default DataBindingComponent, which is null unless the app
    // has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemNotifHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds because this layout id maps to this binding class; attachToRoot true adds the
    // root to the given parent immediately.
    return (ViewItemNotifHangBinding)DataBindingUtil.inflate(inflater, R.layout.view_item_notif_hang, root, attachToRoot, component);
  }

  @NonNull
  public static ViewItemNotifHangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemNotifHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the layout's root layout parameters are not applied, and the caller must add
    // the returned root to a container itself.
    return (ViewItemNotifHangBinding)DataBindingUtil.inflate(inflater, R.layout.view_item_notif_hang, null, false, component);
  }

  public static ViewItemNotifHangBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewItemNotifHangBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Attaches to an existing view instead of inflating, so it expects the view to have been
    // inflated from view_item_notif_hang.
    return (ViewItemNotifHangBinding)bind(component, view, R.layout.view_item_notif_hang);
  }
}
