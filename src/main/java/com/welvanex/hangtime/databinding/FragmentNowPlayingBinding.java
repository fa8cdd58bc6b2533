/*
 * Hands out three views of fragment_now_playing: an error message, a progress bar and a
 * RecyclerView. A subclass constructor sets each final field once from the views it finds. Every
 * static factory reaches this type through DataBindingUtil with this layout's id. Overloads
 * without a component use DataBindingUtil's default component.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;

/**
 * Holds the views of fragment_now_playing that have ids. The layout declares no variables, so the
 * binding only hands out its views; NowPlayingFragment sets them up itself.
 */
public abstract class FragmentNowPlayingBinding extends ViewDataBinding {
  @NonNull
  public final TextView nowPlayingErrorMessage;

  @NonNull
  public final ProgressBar nowPlayingProgressBar;

  @NonNull
  public final RecyclerView nowPlayingRecyclerView;

  /**
   * Arguments are in field-name order, not layout order; the Impl takes the RecyclerView from slot
   * 1 but passes it last.
   */
  protected FragmentNowPlayingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView nowPlayingErrorMessage, ProgressBar nowPlayingProgressBar,
      RecyclerView nowPlayingRecyclerView) {
    // _localFieldCount is the number of observable fields the subclass tracks; here it is 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.nowPlayingErrorMessage = nowPlayingErrorMessage;
    this.nowPlayingProgressBar = nowPlayingProgressBar;
    this.nowPlayingRecyclerView = nowPlayingRecyclerView;
  }

  @NonNull
  public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // If attachToRoot is false, root only contributes layout params and the new view is not added
    // to it.
    return DataBindingUtil.<FragmentNowPlayingBinding>inflate(inflater, R.layout.fragment_now_playing, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is passed, so the root's layout_ attributes are not applied as layout params
    // during this call.
    return DataBindingUtil.<FragmentNowPlayingBinding>inflate(inflater, R.layout.fragment_now_playing, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_now_playing layout.
   */
  public static FragmentNowPlayingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentNowPlayingBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The binding found for this layout id is cast to this type.
    return (FragmentNowPlayingBinding)bind(component, view, R.layout.fragment_now_playing);
  }
}
