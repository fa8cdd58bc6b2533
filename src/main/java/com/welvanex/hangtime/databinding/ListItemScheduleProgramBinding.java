/*
 * Holds the views of the list_item_schedule_program row (date, time, name, points, image and info
 * container) and its ScheduleFragment.ProgramViewModel. The static inflate and bind overloads all
 * pass this layout's id to DataBindingUtil or ViewDataBinding.bind and return the binding built
 * for it. A subclass supplies setViewModel and updates the views from mViewModel.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.fragment.selectvideo.ScheduleFragment;

public abstract class ListItemScheduleProgramBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideMarginLeft;

  @NonNull
  public final Guideline guideMarginRight;

  @NonNull
  public final ImageView programBottomBarBackground;

  @NonNull
  public final TextView programDate;

  @NonNull
  public final ImageView programImage;

  @NonNull
  public final ConstraintLayout programInfoContainer;

  @NonNull
  public final TextView programName;

  @NonNull
  public final TextView programPoints;

  @NonNull
  public final TextView programTime;

  /**
   * The last model passed to setViewModel, or null if none has been set.
   */
  @Bindable
  protected ScheduleFragment.ProgramViewModel mViewModel;

  /**
   * Stores views already located in the inflated layout; _localFieldCount tells the base class how
   * many observable fields the subclass tracks.
   */
  protected ListItemScheduleProgramBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Guideline guideMarginLeft, Guideline guideMarginRight,
      ImageView programBottomBarBackground, TextView programDate, ImageView programImage,
      ConstraintLayout programInfoContainer, TextView programName, TextView programPoints,
      TextView programTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideMarginLeft = guideMarginLeft;
    this.guideMarginRight = guideMarginRight;
    this.programBottomBarBackground = programBottomBarBackground;
    this.programDate = programDate;
    this.programImage = programImage;
    this.programInfoContainer = programInfoContainer;
    this.programName = programName;
    this.programPoints = programPoints;
    this.programTime = programTime;
  }

  /**
   * Left to the concrete binding, which observes the model for changes and requests a rebind; null
   * is permitted.
   */
  public abstract void setViewModel(@Nullable ScheduleFragment.ProgramViewModel viewModel);

  @Nullable
  public ScheduleFragment.ProgramViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemScheduleProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemScheduleProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters and the row is not added to
    // it.
    return DataBindingUtil.<ListItemScheduleProgramBinding>inflate(inflater, R.layout.list_item_schedule_program, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ListItemScheduleProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemScheduleProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates the row with no parent, so it is detached and has no parent layout parameters.
    return DataBindingUtil.<ListItemScheduleProgramBinding>inflate(inflater, R.layout.list_item_schedule_program, null, false, bindingComponent);
  }

  /**
   * Binds an existing view of this layout rather than inflating a new one, using the default
   * component.
   */
  public static ListItemScheduleProgramBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemScheduleProgramBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes ViewDataBinding.bind returns the binding for this layout id.
    return (ListItemScheduleProgramBinding)bind(bindingComponent, view, R.layout.list_item_schedule_program);
  }
}
