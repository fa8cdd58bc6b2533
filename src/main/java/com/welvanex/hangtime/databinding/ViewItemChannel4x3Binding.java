/*
 * Declares the views and the ChannelViewModel variable of the view_item_channel_4x3 layout, and
 * gives static ways to get a binding for it. Every inflate overload ends in
 * DataBindingUtil.inflate with that layout id, which builds the concrete binding. bind attaches a
 * binding to a view that was already inflated from the same layout. The view fields are final and
 * set once by the constructor, while the abstract setViewModel applies the model.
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

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.ChannelViewModel;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ViewItemChannel4x3Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout channelItemContainer;

  @NonNull
  public final PercentRelativeLayout friendActivityItemContainer;

  @NonNull
  public final RoundedImageView friendActivityItemThumbnail;

  @NonNull
  public final RecyclerView friendsRecyclerView;

  @NonNull
  public final TextView videoItemTitle;

  /**
   * Stays null until setViewModel runs; getViewModel returns it, and the subclass reads it when it
   * rebinds.
   */
  @Bindable
  protected ChannelViewModel mViewModel;

  protected ViewItemChannel4x3Binding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout channelItemContainer,
      PercentRelativeLayout friendActivityItemContainer, RoundedImageView friendActivityItemThumbnail,
      RecyclerView friendsRecyclerView, TextView videoItemTitle) {
    // _localFieldCount is the number of observables a subclass may register; the subclass in this
    // package passes 0.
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
  public static ViewItemChannel4x3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component was set as the default on DataBindingUtil; that component may be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemChannel4x3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ViewItemChannel4x3Binding>inflate(inflater, R.layout.view_item_channel_4x3, root, attachToRoot, component);
  }

  @NonNull
  public static ViewItemChannel4x3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemChannel4x3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent and attachToRoot false, the new root is not added to any view group, and the
    // layout params of the layout root are not resolved against a parent.
    return DataBindingUtil.<ViewItemChannel4x3Binding>inflate(inflater, R.layout.view_item_channel_4x3, null, false, component);
  }

  public static ViewItemChannel4x3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewItemChannel4x3Binding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast holds only for a view inflated from view_item_channel_4x3, because bind chooses the
    // binding class by that layout id.
    return (ViewItemChannel4x3Binding)bind(component, view, R.layout.view_item_channel_4x3);
  }
}
