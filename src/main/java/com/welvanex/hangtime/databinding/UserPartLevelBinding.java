/*
 * Declares the views of the user_part_level layout and the UserViewModel field that a generated
 * subclass fills in. Static factories inflate or bind that layout through DataBindingUtil. The
 * factories differ only in whether a parent and a DataBindingComponent are given, and those
 * without a component use the default one.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.fragment.UserViewModel;

/**
 * The level bar of a user page: current and next level, progress and points. FragmentUserBinding
 * includes it and hands it the same UserViewModel.
 */
public abstract class UserPartLevelBinding extends ViewDataBinding {
  @NonNull
  public final TextView userLevelCurrent;

  @NonNull
  public final TextView userLevelNext;

  @NonNull
  public final TextView userLevelPoints;

  @NonNull
  public final ProgressBar userLevelProgress;

  /**
   * Written only by the subclass's setViewModel; it stays null until that is called, and
   * getViewModel returns it as is.
   */
  @Bindable
  protected UserViewModel mViewModel;

  /**
   * The local field count is the number of observable slots the subclass registers; the views
   * arrive already cast from its mapped bindings.
   */
  protected UserPartLevelBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView userLevelCurrent, TextView userLevelNext,
      TextView userLevelPoints, ProgressBar userLevelProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userLevelCurrent = userLevelCurrent;
    this.userLevelNext = userLevelNext;
    this.userLevelPoints = userLevelPoints;
    this.userLevelProgress = userLevelProgress;
  }

  public abstract void setViewModel(@Nullable UserViewModel viewModel);

  @Nullable
  public UserViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static UserPartLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless the app installed one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserPartLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false the parent only supplies layout params, and the caller adds the
    // returned root itself.
    return DataBindingUtil.<UserPartLevelBinding>inflate(inflater, R.layout.user_part_level, root, attachToRoot, component);
  }

  @NonNull
  public static UserPartLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserPartLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the root gets no layout params until the caller adds it to a container.
    return DataBindingUtil.<UserPartLevelBinding>inflate(inflater, R.layout.user_part_level, null, false, component);
  }

  /**
   * The view must be the root of an inflated user_part_level layout.
   */
  public static UserPartLevelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static UserPartLevelBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast holds only when the view was inflated from user_part_level, since DataBindingUtil
    // picks the binding class by layout id.
    return (UserPartLevelBinding)bind(component, view, R.layout.user_part_level);
  }
}
