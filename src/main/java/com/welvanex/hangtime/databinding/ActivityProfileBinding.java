/*
 * Describes the profile screen's binding: the id-carrying views as public final fields and the
 * bound ProfileViewModel. The protected constructor stores the views a concrete subclass located.
 * Callers get an instance through inflate or bind, both of which go through DataBindingUtil with
 * the activity_profile layout. The view model is held in a protected field that getViewModel reads
 * back, so the subclass's setViewModel decides when it is stored and how views are refreshed.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.activity.ProfileViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of activity_profile that have ids, plus the bound ProfileViewModel. The
 * subclass supplies setViewModel and the binding logic.
 */
public abstract class ActivityProfileBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar genericListProgressBar;

  @NonNull
  public final LinearLayout hangSettingsLayout;

  @NonNull
  public final Switch notificationFriendAcceptSwitch;

  @NonNull
  public final Switch notificationFriendRequestSwitch;

  @NonNull
  public final Switch notificationHangInviteSwitch;

  @NonNull
  public final ImageView profileActionEdit;

  @NonNull
  public final TextView profileActionSave;

  @NonNull
  public final CircleImageView profileAvatar;

  @NonNull
  public final RelativeLayout profileAvatarEdit;

  @NonNull
  public final TextInputEditText profileEditEmail;

  @NonNull
  public final TextInputEditText profileEditUsername;

  @NonNull
  public final TextView profilePasswordChange;

  @NonNull
  public final Button userPageLogoutButton;

  /**
   * Protected so the subclass can store into it from setViewModel; null until a model is set.
   */
  @Bindable
  protected ProfileViewModel mViewModel;

  /**
   * _localFieldCount tells the base how many observables the subclass will register.
   */
  protected ActivityProfileBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ProgressBar genericListProgressBar, LinearLayout hangSettingsLayout,
      Switch notificationFriendAcceptSwitch, Switch notificationFriendRequestSwitch,
      Switch notificationHangInviteSwitch, ImageView profileActionEdit, TextView profileActionSave,
      CircleImageView profileAvatar, RelativeLayout profileAvatarEdit,
      TextInputEditText profileEditEmail, TextInputEditText profileEditUsername,
      TextView profilePasswordChange, Button userPageLogoutButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.genericListProgressBar = genericListProgressBar;
    this.hangSettingsLayout = hangSettingsLayout;
    this.notificationFriendAcceptSwitch = notificationFriendAcceptSwitch;
    this.notificationFriendRequestSwitch = notificationFriendRequestSwitch;
    this.notificationHangInviteSwitch = notificationHangInviteSwitch;
    this.profileActionEdit = profileActionEdit;
    this.profileActionSave = profileActionSave;
    this.profileAvatar = profileAvatar;
    this.profileAvatarEdit = profileAvatarEdit;
    this.profileEditEmail = profileEditEmail;
    this.profileEditUsername = profileEditUsername;
    this.profilePasswordChange = profilePasswordChange;
    this.userPageLogoutButton = userPageLogoutButton;
  }

  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

  @Nullable
  public ProfileViewModel getViewModel() {
    // Returns null before any model is set, or after null was passed.
    return mViewModel;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent gives null when the app set no default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root still supplies layout params, but the caller adds the view.
    return DataBindingUtil.<ActivityProfileBinding>inflate(inflater, R.layout.activity_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the root element's layout_ attributes are not turned into layout params.
    return DataBindingUtil.<ActivityProfileBinding>inflate(inflater, R.layout.activity_profile, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_profile layout.
   */
  public static ActivityProfileBinding bind(@NonNull View view) {
    // Uses the app-wide default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast narrows what the mapper returns for activity_profile.
    return (ActivityProfileBinding)bind(component, view, R.layout.activity_profile);
  }
}
