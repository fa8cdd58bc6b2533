/*
 * Declares the typed view holder for the user profile layout: public final references to its
 * buttons, text views, avatar, achievement grid, root frame and two included sub-layout bindings,
 * plus a bindable UserViewModel slot. Each static inflate and bind method ends in DataBindingUtil
 * or ViewDataBinding with the fragment_user layout. Because this type is abstract, what they
 * return is a concrete subclass, and that subclass supplies setViewModel and the logic that pushes
 * view-model values into these views.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.StaticGridView;
import com.welvanex.hangtime.viewmodel.fragment.UserViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentUserBinding extends ViewDataBinding {
  @NonNull
  public final Button fragmentChannelsInviteButton;

  @NonNull
  public final Button fragmentChannelsInviteToHangButton;

  @NonNull
  public final StaticGridView userFragmentAchievementsGrid;

  @NonNull
  public final TextView userFragmentAchievementsMessage;

  @NonNull
  public final CircleImageView userFragmentAvatar;

  /**
   * Holds the view model last passed to setViewModel; it is null until a subclass sets it, and
   * getViewModel returns it as is.
   */
  @Bindable
  protected UserViewModel mViewModel;

  @NonNull
  public final Button userFragmentRedeemButton;

  @NonNull
  public final FrameLayout userFragmentRoot;

  @NonNull
  public final TextView userFragmentUsername;

  @NonNull
  public final TextView userHangTitle;

  /**
   * These two fields hold bindings of included sub-layouts rather than plain views, and the
   * constructor links each one to this binding.
   */
  @NonNull
  public final UserPartInfoBinding userFragmentInfo;

  @NonNull
  public final UserPartLevelBinding userFragmentLevel;

  @NonNull
  public final ImageView userFragmentLevelBadgeImage;

  /**
   * Receives already-resolved views from a subclass; _localFieldCount tells the base class how
   * many observable slots to track for change callbacks.
   */
  protected FragmentUserBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button fragmentChannelsInviteButton,
      Button fragmentChannelsInviteToHangButton, StaticGridView userFragmentAchievementsGrid,
      TextView userFragmentAchievementsMessage, CircleImageView userFragmentAvatar,
      UserPartInfoBinding userFragmentInfo, UserPartLevelBinding userFragmentLevel,
      ImageView userFragmentLevelBadgeImage, Button userFragmentRedeemButton,
      FrameLayout userFragmentRoot, TextView userFragmentUsername, TextView userHangTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentChannelsInviteButton = fragmentChannelsInviteButton;
    this.fragmentChannelsInviteToHangButton = fragmentChannelsInviteToHangButton;
    this.userFragmentAchievementsGrid = userFragmentAchievementsGrid;
    this.userFragmentAchievementsMessage = userFragmentAchievementsMessage;
    this.userFragmentAvatar = userFragmentAvatar;
    this.userFragmentInfo = userFragmentInfo;
    // Links the included binding to this one as its container, so rebind requests from the child
    // go through this binding; the level binding is linked the same way below.
    setContainedBinding(this.userFragmentInfo);
    this.userFragmentLevel = userFragmentLevel;
    setContainedBinding(this.userFragmentLevel);
    this.userFragmentLevelBadgeImage = userFragmentLevelBadgeImage;
    this.userFragmentRedeemButton = userFragmentRedeemButton;
    this.userFragmentRoot = userFragmentRoot;
    this.userFragmentUsername = userFragmentUsername;
    this.userHangTitle = userHangTitle;
  }

  /**
   * Implemented by the subclass, which stores the model, observes it and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable UserViewModel viewModel);

  @Nullable
  public UserViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component held by DataBindingUtil, which is null unless one has
    // been set there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters, and a null root gives neither.
    return DataBindingUtil.<FragmentUserBinding>inflate(inflater, R.layout.fragment_user, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return DataBindingUtil.<FragmentUserBinding>inflate(inflater, R.layout.fragment_user, null, false, bindingComponent);
  }

  public static FragmentUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentUserBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is expected to be the root of a fragment_user layout; the base bind looks up or
    // creates the binding for it and the result is cast to this type.
    return (FragmentUserBinding)bind(bindingComponent, view, R.layout.fragment_user);
  }
}
