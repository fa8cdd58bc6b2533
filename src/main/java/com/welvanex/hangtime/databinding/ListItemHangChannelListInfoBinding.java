/*
 * Gives typed access to the single TextView with an id in the channel list info row, and builds
 * the binding in two ways. The inflate overloads load list_item_hang_channel_list_info through
 * DataBindingUtil, and the bind overloads wrap a root that is already inflated. Every short
 * overload forwards to the one that takes a DataBindingComponent, passing
 * DataBindingUtil.getDefaultComponent().
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;

/**
 * Holds the views of list_item_hang_channel_list_info that have ids. The layout declares no variables, so the
 * binding only hands out its views; PlaylistAdapter sets them up itself.
 */
public abstract class ListItemHangChannelListInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView hangChannelInfo;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots to keep; the implementing
   * class passes 0 because this layout watches nothing.
   */
  protected ListItemHangChannelListInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView hangChannelInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned once here from the mapped view tree; the field is final, so it always names the
    // view found at construction.
    this.hangChannelInfo = hangChannelInfo;
  }

  @NonNull
  public static ListItemHangChannelListInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemHangChannelListInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ListItemHangChannelListInfoBinding>inflate(inflater, R.layout.list_item_hang_channel_list_info, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemHangChannelListInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemHangChannelListInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, LayoutInflater cannot build LayoutParams from the root's layout_ attributes,
    // so a caller that adds the row later gets the parent's defaults instead.
    return DataBindingUtil.<ListItemHangChannelListInfoBinding>inflate(inflater, R.layout.list_item_hang_channel_list_info, null, false, component);
  }

  /**
   * The view must be the root of an inflated list_item_hang_channel_list_info layout.
   */
  public static ListItemHangChannelListInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemHangChannelListInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ListItemHangChannelListInfoBinding)bind(component, view, R.layout.list_item_hang_channel_list_info);
  }
}
