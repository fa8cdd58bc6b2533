/*
 * Holds the views of the list_item_now_playing_program row and its
 * NowPlayingFragment.ProgramViewModel, and provides static factories for the binding. Every
 * inflate overload and both bind overloads pass this layout's id to DataBindingUtil or
 * ViewDataBinding.bind and return the binding built for it. A subclass implements setViewModel and
 * keeps the views in step with mViewModel.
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
import com.welvanex.hangtime.fragment.selectvideo.NowPlayingFragment;

public abstract class ListItemNowPlayingProgramBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideMarginLeft;

  @NonNull
  public final Guideline guideMarginRight;

  @NonNull
  public final ImageView programBottomBarBackground;

  @NonNull
  public final TextView programChannel;

  @NonNull
  public final TextView programDetails;

  @NonNull
  public final ImageView programImage;

  @NonNull
  public final ConstraintLayout programInfoContainer;

  /**
   * The last model passed to setViewModel; it is null until one is set and is read by the subclass
   * when it rebinds.
   */
  @Bindable
  protected NowPlayingFragment.ProgramViewModel mViewModel;

  /**
   * Receives views already found in the inflated layout; _localFieldCount is the number of
   * observable fields the subclass watches.
   */
  protected ListItemNowPlayingProgramBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Guideline guideMarginLeft, Guideline guideMarginRight,
      ImageView programBottomBarBackground, TextView programChannel, TextView programDetails,
      ImageView programImage, ConstraintLayout programInfoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideMarginLeft = guideMarginLeft;
    this.guideMarginRight = guideMarginRight;
    this.programBottomBarBackground = programBottomBarBackground;
    this.programChannel = programChannel;
    this.programDetails = programDetails;
    this.programImage = programImage;
    this.programInfoContainer = programInfoContainer;
  }

  /**
   * Implemented by the concrete binding, which also observes the model and schedules a rebind;
   * null is accepted.
   */
  public abstract void setViewModel(@Nullable NowPlayingFragment.ProgramViewModel viewModel);

  @Nullable
  public NowPlayingFragment.ProgramViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemNowPlayingProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil, which is null if none was ever set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemNowPlayingProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot decides whether the row is added to root or whether root only supplies layout
    // parameters.
    return DataBindingUtil.<ListItemNowPlayingProgramBinding>inflate(inflater, R.layout.list_item_now_playing_program, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ListItemNowPlayingProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemNowPlayingProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with false inflates the row detached and without layout parameters from a
    // parent.
    return DataBindingUtil.<ListItemNowPlayingProgramBinding>inflate(inflater, R.layout.list_item_now_playing_program, null, false, bindingComponent);
  }

  /**
   * Wraps an already inflated view of this layout instead of inflating a new one.
   */
  public static ListItemNowPlayingProgramBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemNowPlayingProgramBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast relies on ViewDataBinding.bind returning the binding registered for this layout id.
    return (ListItemNowPlayingProgramBinding)bind(bindingComponent, view, R.layout.list_item_now_playing_program);
  }
}
