/*
 * Gives typed access to the six id-bearing views of fragment_achievement: the card container,
 * name, description, date, image and share button. It also holds the currently bound
 * AchievementViewModel. Factories either inflate the layout or wrap an inflated root, and
 * component-less overloads use DataBindingUtil's default component. The model reaches the views
 * only through the abstract setViewModel. The concrete binding implements that setter, stores the
 * model in mViewModel and schedules the rebind that copies the model's values into these fields'
 * views.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.fragment.AchievementViewModel;

/**
 * Holds the views of fragment_achievement that have ids, plus the bound AchievementViewModel.
 * achievementFragmentAchievement is the card that is drawn to a bitmap for sharing.
 */
public abstract class FragmentAchievementBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout achievementFragmentAchievement;

  @NonNull
  public final TextView achievementFragmentDate;

  @NonNull
  public final TextView achievementFragmentDescription;

  @NonNull
  public final ImageView achievementFragmentImage;

  @NonNull
  public final TextView achievementFragmentName;

  @NonNull
  public final Button achievementFragmentShare;

  /**
   * This field is written only by the concrete setViewModel, and null is a permitted value.
   */
  @Bindable
  protected AchievementViewModel mViewModel;

  /**
   * The concrete binding passes 1 as the local field count, which reserves one observation slot
   * for the view model.
   */
  protected FragmentAchievementBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout achievementFragmentAchievement,
      TextView achievementFragmentDate, TextView achievementFragmentDescription,
      ImageView achievementFragmentImage, TextView achievementFragmentName,
      Button achievementFragmentShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.achievementFragmentAchievement = achievementFragmentAchievement;
    this.achievementFragmentDate = achievementFragmentDate;
    this.achievementFragmentDescription = achievementFragmentDescription;
    this.achievementFragmentImage = achievementFragmentImage;
    this.achievementFragmentName = achievementFragmentName;
    this.achievementFragmentShare = achievementFragmentShare;
  }

  /**
   * An implementation must store the model and also schedule a rebind. Storing alone would leave
   * the views showing the previous model's values.
   */
  public abstract void setViewModel(@Nullable AchievementViewModel viewModel);

  @Nullable
  public AchievementViewModel getViewModel() {
    // Returns the last value given to setViewModel, or null if the setter has never been called.
    return mViewModel;
  }

  @NonNull
  public static FragmentAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is true the inflated root is added to root. Otherwise root only supplies
    // layout parameters.
    return DataBindingUtil.<FragmentAchievementBinding>inflate(inflater, R.layout.fragment_achievement, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent. A fragment usually passes its container through the
    // three-argument overload instead.
    return DataBindingUtil.<FragmentAchievementBinding>inflate(inflater, R.layout.fragment_achievement, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_achievement layout.
   */
  public static FragmentAchievementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAchievementBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The concrete class comes from the view's layout tag, so the cast holds only for a
    // fragment_achievement root.
    return (FragmentAchievementBinding)bind(component, view, R.layout.fragment_achievement);
  }
}
