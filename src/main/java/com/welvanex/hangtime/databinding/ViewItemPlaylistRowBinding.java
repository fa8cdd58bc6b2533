/*
 * Binds a playlist row layout to a PlaylistRowViewModel and exposes six of its views, the
 * duration, short description, thumbnail, time, title and container, as public final fields. The
 * static factories either inflate view_item_playlist_row or wrap a view already inflated from it,
 * returning the concrete subclass. That subclass implements setViewModel, storing the model in
 * mViewModel for getViewModel to return and queuing a refresh of the views.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.PlaylistRowViewModel;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ViewItemPlaylistRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView playlistItemDuration;

  @NonNull
  public final TextView playlistItemShortDesc;

  @NonNull
  public final RoundedImageView playlistItemThumbnail;

  @NonNull
  public final TextView playlistItemTime;

  @NonNull
  public final TextView playlistItemTitle;

  @NonNull
  public final ConstraintLayout playlistRowContainer;

  /**
   * Null until the subclass's setViewModel runs, and getViewModel returns it unchanged.
   */
  @Bindable
  protected PlaylistRowViewModel mViewModel;

  /**
   * The subclass finds each view in the inflated layout before calling this, and passes 1 as
   * _localFieldCount so one observed object, the view model, can be tracked.
   */
  protected ViewItemPlaylistRowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView playlistItemDuration, TextView playlistItemShortDesc,
      RoundedImageView playlistItemThumbnail, TextView playlistItemTime, TextView playlistItemTitle,
      ConstraintLayout playlistRowContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playlistItemDuration = playlistItemDuration;
    this.playlistItemShortDesc = playlistItemShortDesc;
    this.playlistItemThumbnail = playlistItemThumbnail;
    this.playlistItemTime = playlistItemTime;
    this.playlistItemTitle = playlistItemTitle;
    this.playlistRowContainer = playlistRowContainer;
  }

  public abstract void setViewModel(@Nullable PlaylistRowViewModel viewModel);

  @Nullable
  public PlaylistRowViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewItemPlaylistRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default DataBindingComponent, which stays null unless the app has installed
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemPlaylistRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // Casting is valid because this layout id is tied to this binding class; attachToRoot true
    // adds the row to the parent right away.
    return (ViewItemPlaylistRowBinding)DataBindingUtil.inflate(inflater, R.layout.view_item_playlist_row, root, attachToRoot, component);
  }

  @NonNull
  public static ViewItemPlaylistRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the overload that inflates without a parent, again with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemPlaylistRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflating with a null parent and false means the row's root layout parameters are not
    // applied until the caller adds it to a container, such as a list's holder.
    return (ViewItemPlaylistRowBinding)DataBindingUtil.inflate(inflater, R.layout.view_item_playlist_row, null, false, component);
  }

  public static ViewItemPlaylistRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewItemPlaylistRowBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps an existing view rather than inflating one, so that view must come from
    // view_item_playlist_row.
    return (ViewItemPlaylistRowBinding)bind(component, view, R.layout.view_item_playlist_row);
  }
}
