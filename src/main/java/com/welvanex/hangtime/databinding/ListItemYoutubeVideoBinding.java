/*
 * Holds the view fields and the view model slot for the YouTube video row layout, plus static
 * factories that build the binding. Every inflate and bind overload goes through DataBindingUtil
 * with R.layout.list_item_youtube_video. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies setViewModel and the update
 * logic.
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
import com.welvanex.hangtime.fragment.selectmedia.SelectYoutube;

public abstract class ListItemYoutubeVideoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout userItemContainer;

  @NonNull
  public final TextView videoChannel;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final TextView videoStats;

  @NonNull
  public final ImageView videoThumbnail;

  @NonNull
  public final TextView videoTitle;

  @Bindable
  protected SelectYoutube.YoutubeVideoViewModel mViewModel;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observable slots the subclass
   * may register; each view arrives already cast from the subclass's bindings array.
   */
  protected ListItemYoutubeVideoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout userItemContainer, TextView videoChannel, TextView videoDuration,
      TextView videoStats, ImageView videoThumbnail, TextView videoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userItemContainer = userItemContainer;
    this.videoChannel = videoChannel;
    this.videoDuration = videoDuration;
    this.videoStats = videoStats;
    this.videoThumbnail = videoThumbnail;
    this.videoTitle = videoTitle;
  }

  public abstract void setViewModel(@Nullable SelectYoutube.YoutubeVideoViewModel viewModel);

  @Nullable
  public SelectYoutube.YoutubeVideoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ListItemYoutubeVideoBinding>inflate(inflater, R.layout.list_item_youtube_video, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return DataBindingUtil.<ListItemYoutubeVideoBinding>inflate(inflater, R.layout.list_item_youtube_video, null, false, component);
  }

  public static ListItemYoutubeVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemYoutubeVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps an already inflated view; the cast assumes that view came from
    // list_item_youtube_video.
    return (ListItemYoutubeVideoBinding)bind(component, view, R.layout.list_item_youtube_video);
  }
}
