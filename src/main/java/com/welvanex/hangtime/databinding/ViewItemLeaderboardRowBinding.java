/*
 * Exposes the views of the view_item_leaderboard_row layout as typed fields, plus a nullable
 * LeaderboardRowViewModel variable. The static factories inflate that layout or attach to a view
 * inflated from it, always through DataBindingUtil. DataBindingUtil returns the concrete subclass,
 * which implements setViewModel and fills the row from the view model. A caller therefore gets a
 * binding first and then sets the row's view model before the views show data.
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
import com.welvanex.hangtime.viewmodel.LeaderboardRowViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ViewItemLeaderboardRowBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView leaderboardRowAvatar;

  @NonNull
  public final ImageView leaderboardRowBadge;

  @NonNull
  public final ConstraintLayout leaderboardRowContainer;

  @NonNull
  public final TextView leaderboardRowName;

  @NonNull
  public final TextView leaderboardRowPosition;

  @NonNull
  public final TextView leaderboardRowScore;

  @Bindable
  protected LeaderboardRowViewModel mViewModel;

  /**
   * Receives views already located by the subclass, which passes 1 as _localFieldCount for the
   * single watched view model.
   */
  protected ViewItemLeaderboardRowBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CircleImageView leaderboardRowAvatar, ImageView leaderboardRowBadge,
      ConstraintLayout leaderboardRowContainer, TextView leaderboardRowName,
      TextView leaderboardRowPosition, TextView leaderboardRowScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leaderboardRowAvatar = leaderboardRowAvatar;
    this.leaderboardRowBadge = leaderboardRowBadge;
    this.leaderboardRowContainer = leaderboardRowContainer;
    this.leaderboardRowName = leaderboardRowName;
    this.leaderboardRowPosition = leaderboardRowPosition;
    this.leaderboardRowScore = leaderboardRowScore;
  }

  /**
   * The subclass stores the view model, watches it and schedules a rebind; null clears text and
   * listener on the next pass.
   */
  public abstract void setViewModel(@Nullable LeaderboardRowViewModel viewModel);

  @Nullable
  public LeaderboardRowViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the returned
   * view.
   */
  @NonNull
  public static ViewItemLeaderboardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds because DataBindingUtil builds the binding class registered for this layout id.
   */
  @NonNull
  public static ViewItemLeaderboardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ViewItemLeaderboardRowBinding)DataBindingUtil.inflate(inflater, R.layout.view_item_leaderboard_row, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static ViewItemLeaderboardRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemLeaderboardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ViewItemLeaderboardRowBinding)DataBindingUtil.inflate(inflater, R.layout.view_item_leaderboard_row, null, false, component);
  }

  /**
   * Only valid for a view inflated from view_item_leaderboard_row, since the result is cast to
   * this type.
   */
  public static ViewItemLeaderboardRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewItemLeaderboardRowBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ViewItemLeaderboardRowBinding)bind(component, view, R.layout.view_item_leaderboard_row);
  }
}
