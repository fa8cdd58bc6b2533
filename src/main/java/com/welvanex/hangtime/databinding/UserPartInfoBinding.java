/*
 * Exposes the four stat TextViews of user_part_info and the UserViewModel behind them, and builds
 * the binding either by inflating the layout or by wrapping an inflated root. Each short inflate
 * or bind overload forwards to its DataBindingComponent form with
 * DataBindingUtil.getDefaultComponent(). The model is stored in mViewModel, but taking a new model
 * is left to the concrete subclass through the abstract setViewModel.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * The stats row of a user page: points, earnings, friends and weekly rank. FragmentUserBinding
 * includes it and hands it the same UserViewModel.
 */
public abstract class UserPartInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView userInfoEarnings;

  @NonNull
  public final TextView userInfoFriends;

  @NonNull
  public final TextView userInfoPoints;

  @NonNull
  public final TextView userInfoRank;

  @Bindable
  protected UserViewModel mViewModel;

  protected UserPartInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView userInfoEarnings, TextView userInfoFriends,
      TextView userInfoPoints, TextView userInfoRank) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userInfoEarnings = userInfoEarnings;
    this.userInfoFriends = userInfoFriends;
    this.userInfoPoints = userInfoPoints;
    this.userInfoRank = userInfoRank;
  }

  public abstract void setViewModel(@Nullable UserViewModel viewModel);

  @Nullable
  public UserViewModel getViewModel() {
    // Returns the stored model, or null when none has been set; it does not register or copy it.
    return mViewModel;
  }

  @NonNull
  public static UserPartInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserPartInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<UserPartInfoBinding>inflate(inflater, R.layout.user_part_info, root, attachToRoot, component);
  }

  @NonNull
  public static UserPartInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserPartInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Null parent and attachToRoot false: the returned root is detached and must be added by the
    // caller.
    return DataBindingUtil.<UserPartInfoBinding>inflate(inflater, R.layout.user_part_info, null, false, component);
  }

  /**
   * The view must be the root of an inflated user_part_info layout.
   */
  public static UserPartInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static UserPartInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (UserPartInfoBinding)bind(component, view, R.layout.user_part_info);
  }
}
