/*
 * Gives the video-selection screen typed access to its tab strip and its ViewPagerUnswipable. It
 * also offers the usual ways to get a binding: inflate overloads that resolve
 * R.layout.fragment_select_video through DataBindingUtil, and bind for a view that is already
 * inflated. Each overload that lacks a DataBindingComponent delegates with
 * DataBindingUtil.getDefaultComponent(). Both fields are final and set once by the protected
 * constructor that FragmentSelectVideoBindingImpl calls.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.ViewPagerUnswipable;

/**
 * Holds the views of fragment_select_video that have ids. The layout declares no variables, so the
 * binding only hands out its views; SelectVideoFragment sets them up itself.
 */
public abstract class FragmentSelectVideoBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout selectVideoTabLayout;

  /**
   * Typed as the app's own ViewPagerUnswipable, so callers get that class rather than a plain
   * view.
   */
  @NonNull
  public final ViewPagerUnswipable selectVideoViewPager;

  /**
   * Both views are passed in already found; the subclass reads them from slots 1 and 2.
   */
  protected FragmentSelectVideoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TabLayout selectVideoTabLayout,
      ViewPagerUnswipable selectVideoViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectVideoTabLayout = selectVideoTabLayout;
    this.selectVideoViewPager = selectVideoViewPager;
  }

  @NonNull
  public static FragmentSelectVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSelectVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When root is given and attachToRoot is false, root only supplies layout params.
    return DataBindingUtil.<FragmentSelectVideoBinding>inflate(inflater, R.layout.fragment_select_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSelectVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the top view has no layout params until it is added somewhere.
    return DataBindingUtil.<FragmentSelectVideoBinding>inflate(inflater, R.layout.fragment_select_video, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_select_video layout.
   */
  public static FragmentSelectVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSelectVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast is needed because the library's bind returns ViewDataBinding.
    return (FragmentSelectVideoBinding)bind(component, view, R.layout.fragment_select_video);
  }
}
