/*
 * Defines the typed handle for the channel card layout: seven public views, a protected mViewModel
 * slot and static factories. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.fragment_channel_item, while bind wraps a view that already holds that layout. Either
 * way, the binding the library registered for the layout comes back, cast to this type. Callers
 * then pass a ChannelsViewModel through setViewModel and read it back with getViewModel.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.fragment.ChannelsViewModel;

/**
 * Holds the views of fragment_channel_item that have ids, plus the bound ChannelsViewModel. The
 * subclass supplies setViewModel and the binding logic.
 */
public abstract class FragmentChannelItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView channelItemImage;

  @NonNull
  public final TextView channelItemLive;

  @NonNull
  public final TextView channelItemOccupancy;

  @NonNull
  public final ImageView channelItemPointsInfo;

  @NonNull
  public final TextView channelItemPrize;

  @NonNull
  public final TextView channelItemTime;

  @NonNull
  public final TextView channelItemVideo;

  @Bindable
  protected ChannelsViewModel mViewModel;

  protected FragmentChannelItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView channelItemImage, TextView channelItemLive,
      TextView channelItemOccupancy, ImageView channelItemPointsInfo, TextView channelItemPrize,
      TextView channelItemTime, TextView channelItemVideo) {
    // _localFieldCount sizes the base class's table of observed objects; the channel item binding
    // passes 1, for its view model.
    super(_bindingComponent, _root, _localFieldCount);
    this.channelItemImage = channelItemImage;
    this.channelItemLive = channelItemLive;
    this.channelItemOccupancy = channelItemOccupancy;
    this.channelItemPointsInfo = channelItemPointsInfo;
    this.channelItemPrize = channelItemPrize;
    this.channelItemTime = channelItemTime;
    this.channelItemVideo = channelItemVideo;
  }

  public abstract void setViewModel(@Nullable ChannelsViewModel viewModel);

  @Nullable
  public ChannelsViewModel getViewModel() {
    // Null until setViewModel runs, and null again after a call with null.
    return mViewModel;
  }

  @NonNull
  public static FragmentChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which stays null unless it was set
    // through setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the card is added to root; with false, root only supplies layout
    // params for the card's root element.
    return DataBindingUtil.<FragmentChannelItemBinding>inflate(inflater, R.layout.fragment_channel_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the layout_ attributes on the card's root element are not turned
    // into layout params.
    return DataBindingUtil.<FragmentChannelItemBinding>inflate(inflater, R.layout.fragment_channel_item, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_channel_item layout.
   */
  public static FragmentChannelItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentChannelItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentChannelItemBinding)bind(component, view, R.layout.fragment_channel_item);
  }
}
