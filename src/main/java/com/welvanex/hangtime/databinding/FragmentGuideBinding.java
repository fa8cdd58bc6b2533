/*
 * Gives the guide screen typed access to four views: the list container, its progress bar, the
 * error text and the refresh icon. Each inflate overload ends in DataBindingUtil.inflate with
 * R.layout.fragment_guide, and bind wraps a view that already holds that layout. Both return the
 * binding that the library registered for the layout, whose constructor hands the views to this
 * class to store.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Holds the views of fragment_guide that have ids. The layout declares no variables, so the
 * binding only hands out its views; GuideFragment sets them up itself.
 */
public abstract class FragmentGuideBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView guideContainer;

  @NonNull
  public final TextView guideErrorMessage;

  @NonNull
  public final ProgressBar guideProgressBar;

  @NonNull
  public final ImageView guideRefresh;

  protected FragmentGuideBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView guideContainer, TextView guideErrorMessage,
      ProgressBar guideProgressBar, ImageView guideRefresh) {
    // _localFieldCount sizes the base class's table of observed objects; the guide binding passes
    // 0, since the layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideContainer = guideContainer;
    this.guideErrorMessage = guideErrorMessage;
    this.guideProgressBar = guideProgressBar;
    this.guideRefresh = guideRefresh;
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which stays null unless it was set
    // through setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true adds the inflated layout to root; with false, root only supplies layout
    // params for the layout's root element.
    return DataBindingUtil.<FragmentGuideBinding>inflate(inflater, R.layout.fragment_guide, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the layout_ attributes on the root element are not turned into
    // layout params.
    return DataBindingUtil.<FragmentGuideBinding>inflate(inflater, R.layout.fragment_guide, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_guide layout.
   */
  public static FragmentGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentGuideBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentGuideBinding)bind(component, view, R.layout.fragment_guide);
  }
}
