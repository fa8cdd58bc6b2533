/*
 * Declares the schedule-program row binding: the row's nine views as final fields and the bindable
 * view model. Its static inflate and bind factories resolve list_item_guide_schedule_program
 * through DataBindingUtil, while setViewModel and the bind pass are left to a subclass.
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
import com.welvanex.hangtime.fragment.selectvideo.GuideFragment;

public abstract class ListItemGuideScheduleProgramBinding extends ViewDataBinding {
  @NonNull
  public final ImageView programBottomBarBackground;

  @NonNull
  public final ConstraintLayout programContainer;

  @NonNull
  public final TextView programDetails;

  @NonNull
  public final ImageView programImage;

  @NonNull
  public final ImageView programInfo;

  @NonNull
  public final ConstraintLayout programInfoContainer;

  @NonNull
  public final TextView programName;

  @NonNull
  public final TextView programShortDesc;

  @NonNull
  public final TextView programStart;

  @Bindable
  protected GuideFragment.ProgramViewModel mViewModel;

  protected ListItemGuideScheduleProgramBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView programBottomBarBackground,
      ConstraintLayout programContainer, TextView programDetails, ImageView programImage,
      ImageView programInfo, ConstraintLayout programInfoContainer, TextView programName,
      TextView programShortDesc, TextView programStart) {
    // _localFieldCount is the number of observed fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.programBottomBarBackground = programBottomBarBackground;
    this.programContainer = programContainer;
    this.programDetails = programDetails;
    this.programImage = programImage;
    this.programInfo = programInfo;
    this.programInfoContainer = programInfoContainer;
    this.programName = programName;
    this.programShortDesc = programShortDesc;
    this.programStart = programStart;
  }

  public abstract void setViewModel(@Nullable GuideFragment.ProgramViewModel viewModel);

  @Nullable
  public GuideFragment.ProgramViewModel getViewModel() {
    // Returns null until setViewModel has been called with a model.
    return mViewModel;
  }

  @NonNull
  public static ListItemGuideScheduleProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemGuideScheduleProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds only because this layout is registered to this binding type. A mismatch would
    // throw ClassCastException.
    return (ListItemGuideScheduleProgramBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_guide_schedule_program, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemGuideScheduleProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemGuideScheduleProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and does not attach. The caller must add the root view, and layout
    // params from a parent are not applied.
    return (ListItemGuideScheduleProgramBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_guide_schedule_program, null, false, component);
  }

  public static ListItemGuideScheduleProgramBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemGuideScheduleProgramBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of list_item_guide_schedule_program, or the cast fails.
    return (ListItemGuideScheduleProgramBinding)bind(component, view, R.layout.list_item_guide_schedule_program);
  }
}
