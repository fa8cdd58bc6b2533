/*
 * Exposes static factories that inflate view_item_channel_16x9, or bind an already inflated
 * instance, through DataBindingUtil, returning this type so callers can reach the views and the
 * model. Overloads without a DataBindingComponent forward the default one, so every path ends in
 * DataBindingUtil with the same layout id.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.ChannelViewModel;

/**
 * Holds the views of view_item_channel_16x9 that have ids, plus the bound ChannelViewModel.
 * The subclass supplies setViewModel and the binding logic.
 */
public abstract class ViewItemChannel16x9Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout channelItemContainer;

  @NonNull
  public final PercentRelativeLayout friendActivityItemContainer;

  @NonNull
  public final RoundedImageView friendActivityItemThumbnail;

  /**
   * Exposed as a field only; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView friendsRecyclerView;

  @NonNull
  public final TextView videoItemTitle;

  /**
   * Set only through a subclass's setViewModel; it is null until then, and getViewModel returns it
   * as is.
   */
  @Bindable
  protected ChannelViewModel mViewModel;

  /**
   * The local field count tells the base class how many observable slots the subclass will
   * register; each view arrives already cast.
   */
  protected ViewItemChannel16x9Binding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout channelItemContainer,
      PercentRelativeLayout friendActivityItemContainer,
      RoundedImageView friendActivityItemThumbnail, RecyclerView friendsRecyclerView,
      TextView videoItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelItemContainer = channelItemContainer;
    this.friendActivityItemContainer = friendActivityItemContainer;
    this.friendActivityItemThumbnail = friendActivityItemThumbnail;
    this.friendsRecyclerView = friendsRecyclerView;
    this.videoItemTitle = videoItemTitle;
  }

  public abstract void setViewModel(@Nullable ChannelViewModel viewModel);

  @Nullable
  public ChannelViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewItemChannel16x9Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemChannel16x9Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With a parent and attachToRoot false, the parent only supplies layout params and the caller
    // attaches the root.
    return DataBindingUtil.<ViewItemChannel16x9Binding>inflate(inflater, R.layout.view_item_channel_16x9, root, attachToRoot, component);
  }

  @NonNull
  public static ViewItemChannel16x9Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemChannel16x9Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the root has no layout params until it is added to a container.
    return DataBindingUtil.<ViewItemChannel16x9Binding>inflate(inflater, R.layout.view_item_channel_16x9, null, false, component);
  }

  /**
   * The view must be the root of an inflated view_item_channel_16x9 layout.
   */
  public static ViewItemChannel16x9Binding bind(@NonNull View view) {
    // Uses the default component, which is null unless the app set one with
    // DataBindingUtil.setDefaultComponent.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewItemChannel16x9Binding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast holds only for a view inflated from view_item_channel_16x9, as DataBindingUtil
    // chooses the binding class by layout id.
    return (ViewItemChannel16x9Binding)bind(component, view, R.layout.view_item_channel_16x9);
  }
}
