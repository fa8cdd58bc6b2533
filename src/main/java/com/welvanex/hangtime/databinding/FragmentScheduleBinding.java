/*
 * Declares the typed view fields for the schedule screen and the static ways to obtain a binding
 * for it. Four inflate overloads all end in DataBindingUtil.inflate with
 * R.layout.fragment_schedule, and two bind overloads wrap a view that is already inflated.
 * Overloads without a component fill in DataBindingUtil.getDefaultComponent(), so every path
 * reaches the same library call. The concrete subclass supplies the three views once, through the
 * protected constructor.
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
 * Holds the views of fragment_schedule that have ids. The layout declares no variables, so the
 * binding only hands out its views; ScheduleFragment sets them up itself.
 */
public abstract class FragmentScheduleBinding extends ViewDataBinding {
  @NonNull
  public final TextView scheduleErrorMessage;

  @NonNull
  public final ProgressBar scheduleProgressBar;

  @NonNull
  public final RecyclerView scheduleRecyclerView;

  /**
   * The views arrive already resolved by the subclass; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected FragmentScheduleBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView scheduleErrorMessage, ProgressBar scheduleProgressBar,
      RecyclerView scheduleRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scheduleErrorMessage = scheduleErrorMessage;
    this.scheduleProgressBar = scheduleProgressBar;
    this.scheduleRecyclerView = scheduleRecyclerView;
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so all three-argument calls share the four-argument
    // path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the new tree is added to root; when root is given but not attached,
    // it still supplies layout params for the top view.
    return DataBindingUtil.<FragmentScheduleBinding>inflate(inflater, R.layout.fragment_schedule, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the top view gets no layout params until a caller adds it to a
    // container.
    return DataBindingUtil.<FragmentScheduleBinding>inflate(inflater, R.layout.fragment_schedule, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_schedule layout.
   */
  public static FragmentScheduleBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentScheduleBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast is needed because the library's bind returns the general ViewDataBinding type.
    return (FragmentScheduleBinding)bind(component, view, R.layout.fragment_schedule);
  }
}
