/*
 * Exposes the TabLayout and the ViewPagerUnswipable of fragment_hang_management_tabs_layout as
 * final fields. The subclass constructor sets each of them once from the views it finds. Every
 * inflate and bind factory resolves the layout by id through DataBindingUtil. Those without a
 * component argument pass DataBindingUtil's default component.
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
 * Holds the views of fragment_hang_management_tabs_layout that have ids. The layout declares no variables, so the
 * binding only hands out its views; HangManagementTabsFragment sets them up itself.
 */
public abstract class FragmentHangManagementTabsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPagerUnswipable tabsViewpager;

  /**
   * The subclass passes 0 for _localFieldCount and hands over the two views it found, in this
   * argument order.
   */
  protected FragmentHangManagementTabsLayoutBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, TabLayout tabs, ViewPagerUnswipable tabsViewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.tabsViewpager = tabsViewpager;
  }

  @NonNull
  public static FragmentHangManagementTabsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHangManagementTabsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only provides layout params; the new view is returned
    // unattached.
    return DataBindingUtil.<FragmentHangManagementTabsLayoutBinding>inflate(inflater, R.layout.fragment_hang_management_tabs_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHangManagementTabsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHangManagementTabsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the root view's layout_ attributes are not turned into layout
    // params here.
    return DataBindingUtil.<FragmentHangManagementTabsLayoutBinding>inflate(inflater, R.layout.fragment_hang_management_tabs_layout, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_hang_management_tabs_layout layout.
   */
  public static FragmentHangManagementTabsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHangManagementTabsLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The result of the lookup by layout id is cast to this binding type.
    return (FragmentHangManagementTabsLayoutBinding)bind(component, view, R.layout.fragment_hang_management_tabs_layout);
  }
}
