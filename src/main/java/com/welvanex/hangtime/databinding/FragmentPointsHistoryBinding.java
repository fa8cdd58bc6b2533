/*
 * Gives typed access to five views of fragment_points_history: available and earned points texts,
 * an error message, a progress bar and a RecyclerView. A subclass constructor stores each view
 * once in a final field. The static inflate and bind factories reach this type through
 * DataBindingUtil with this layout's id. Those that take no component use DataBindingUtil's
 * default one.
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
 * Holds the views of fragment_points_history that have ids. The layout declares no variables, so the
 * binding only hands out its views; PointsHistoryFragment sets them up itself.
 */
public abstract class FragmentPointsHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView ptsAvailable;

  @NonNull
  public final TextView ptsEarned;

  @NonNull
  public final TextView ptsHistoryErrorMessage;

  @NonNull
  public final ProgressBar ptsHistoryProgressBar;

  /**
   * The RecyclerView of the history entries; the name is kept exactly as the field is spelled.
   */
  @NonNull
  public final RecyclerView ptsHistoryRecycleview;

  /**
   * Views arrive sorted by field name, ptsAvailable first and ptsHistoryRecycleview last, and a
   * subclass must pass each view in that position. _localFieldCount tells the base how many
   * observable fields it tracks.
   */
  protected FragmentPointsHistoryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView ptsAvailable, TextView ptsEarned,
      TextView ptsHistoryErrorMessage, ProgressBar ptsHistoryProgressBar,
      RecyclerView ptsHistoryRecycleview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ptsAvailable = ptsAvailable;
    this.ptsEarned = ptsEarned;
    this.ptsHistoryErrorMessage = ptsHistoryErrorMessage;
    this.ptsHistoryProgressBar = ptsHistoryProgressBar;
    this.ptsHistoryRecycleview = ptsHistoryRecycleview;
  }

  @NonNull
  public static FragmentPointsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPointsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the inflated view is added to root; with false root only provides
    // layout params.
    return DataBindingUtil.<FragmentPointsHistoryBinding>inflate(inflater, R.layout.fragment_points_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPointsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPointsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflating without a parent means the root view's layout_ attributes are not turned into
    // layout params here.
    return DataBindingUtil.<FragmentPointsHistoryBinding>inflate(inflater, R.layout.fragment_points_history, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_points_history layout.
   */
  public static FragmentPointsHistoryBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPointsHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // bind resolves the binding for this layout id, and the cast fixes its type to this class.
    return (FragmentPointsHistoryBinding)bind(component, view, R.layout.fragment_points_history);
  }
}
