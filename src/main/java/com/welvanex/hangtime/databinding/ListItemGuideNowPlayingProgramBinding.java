/*
 * Declares the binding for the list_item_guide_now_playing_program layout. It holds final
 * references to eleven views of a program card (a barrier, two constraint containers, four image
 * views and four text views) plus a bindable GuideFragment.ProgramViewModel. Static inflate and
 * bind methods create or attach the binding through DataBindingUtil, using the default or a
 * supplied DataBindingComponent. A concrete subclass implements setViewModel.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.fragment.selectvideo.GuideFragment;

public abstract class ListItemGuideNowPlayingProgramBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout helper that positions other views against a group of views; it draws
   * nothing itself.
   */
  @NonNull
  public final Barrier programActionButtons;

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
  public final ImageView programPlay;

  @NonNull
  public final TextView programShortDesc;

  @NonNull
  public final TextView programStart;

  /**
   * Null until a subclass's setViewModel stores a model; getViewModel returns it as is.
   */
  @Bindable
  protected GuideFragment.ProgramViewModel mViewModel;

  /**
   * Each view argument goes into a public final field, so a binding's views cannot be replaced
   * after construction. _localFieldCount sizes the observer slots in ViewDataBinding.
   */
  protected ListItemGuideNowPlayingProgramBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Barrier programActionButtons, ImageView programBottomBarBackground,
      ConstraintLayout programContainer, TextView programDetails, ImageView programImage,
      ImageView programInfo, ConstraintLayout programInfoContainer, TextView programName,
      ImageView programPlay, TextView programShortDesc, TextView programStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.programActionButtons = programActionButtons;
    this.programBottomBarBackground = programBottomBarBackground;
    this.programContainer = programContainer;
    this.programDetails = programDetails;
    this.programImage = programImage;
    this.programInfo = programInfo;
    this.programInfoContainer = programInfoContainer;
    this.programName = programName;
    this.programPlay = programPlay;
    this.programShortDesc = programShortDesc;
    this.programStart = programStart;
  }

  public abstract void setViewModel(@Nullable GuideFragment.ProgramViewModel viewModel);

  @Nullable
  public GuideFragment.ProgramViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default component. With attachToRoot false, root is used only for
   * layout parameters.
   */
  @NonNull
  public static ListItemGuideNowPlayingProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemGuideNowPlayingProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ListItemGuideNowPlayingProgramBinding>inflate(inflater, R.layout.list_item_guide_now_playing_program, root, attachToRoot, component);
  }

  /**
   * Inflates detached and with no parent, so the caller must add the returned root to a hierarchy.
   */
  @NonNull
  public static ListItemGuideNowPlayingProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemGuideNowPlayingProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ListItemGuideNowPlayingProgramBinding>inflate(inflater, R.layout.list_item_guide_now_playing_program, null, false, component);
  }

  public static ListItemGuideNowPlayingProgramBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches to a view already inflated from this layout rather than inflating a new one. The
   * library picks the binding by layout id, and the result is cast to this type.
   */
  public static ListItemGuideNowPlayingProgramBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ListItemGuideNowPlayingProgramBinding)bind(component, view, R.layout.list_item_guide_now_playing_program);
  }
}
