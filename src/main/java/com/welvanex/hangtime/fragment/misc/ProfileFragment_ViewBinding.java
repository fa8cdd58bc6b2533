/*
 * Binds the profile screen's views to a ProfileFragment: four views go into the fragment's fields,
 * and clicks, switch check changes and switch touches are forwarded to the fragment's handler
 * methods. The constructor runs on the UI thread with the inflated root view and looks up every
 * view it needs. Each view that gets a listener is also kept in a field of this class, so that
 * unbind can detach those listeners later. unbind is meant to be called once, when the fragment's
 * view goes away, and clears both the fragment's fields and the listeners.
 */
package com.welvanex.hangtime.fragment.misc;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.welvanex.hangtime.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being wired; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ProfileFragment target;

  /**
   * The fields below hold the views that carry listeners, so unbind can remove those listeners
   * without looking the views up again.
   */
  private View editProfileView;

  private View saveProfileView;

  private View hangInviteSwitchView;

  private View friendRequestSwitchView;

  private View friendAcceptSwitchView;

  private View logoutView;

  private View avatarEditView;

  private View passwordChangeView;

  private View hangSettingsView;

  /**
   * The lint check is silenced because touch listeners are attached to the switches below without
   * any performClick handling.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
    // another type; the description string names the field in that message.
    target.mUsernameEdit = Utils.findRequiredViewAsType(source, R.id.profile_edit_username, "field 'mUsernameEdit'", TextInputEditText.class);
    target.mEmailEdit = Utils.findRequiredViewAsType(source, R.id.profile_edit_email, "field 'mEmailEdit'", TextInputEditText.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.profile_action_edit, "field 'profile_action_edit' and method 'onEditProfileClicked'");
    target.profile_action_edit = Utils.castView(view, R.id.profile_action_edit, "field 'profile_action_edit'", ImageView.class);
    editProfileView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap triggers
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditProfileClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_action_save, "field 'profile_action_save' and method 'onSaveProfileClicked'");
    target.profile_action_save = Utils.castView(view, R.id.profile_action_save, "field 'profile_action_save'", TextView.class);
    saveProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveProfileClicked(v);
      }
    });
    // The switches are not stored on the fragment; they only get listeners. The cast to
    // CompoundButton assumes the view is one, and castParam narrows the argument to Switch,
    // throwing IllegalStateException that names the handler if it is not.
    view = Utils.findRequiredView(source, R.id.notification_hang_invite_switch, "method 'onChangedHangInviteSwitch' and method 'onTouchHangInviteSwitch'");
    hangInviteSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onChangedHangInviteSwitch(Utils.castParam(button, "onCheckedChanged", 0, "onChangedHangInviteSwitch", 0, Switch.class), isChecked);
      }
    });
    // The fragment's boolean is returned as is; true consumes the touch, so the switch never sees
    // it and does not toggle by itself, which leaves that choice to the fragment.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchHangInviteSwitch(Utils.castParam(v, "onTouch", 0, "onTouchHangInviteSwitch", 0, Switch.class), event);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_friend_request_switch, "method 'onChangedFriendRequestSwitch' and method 'onTouchFriendRequestSwitch'");
    friendRequestSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onChangedFriendRequestSwitch(Utils.castParam(button, "onCheckedChanged", 0, "onChangedFriendRequestSwitch", 0, Switch.class), isChecked);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchFriendRequestSwitch(Utils.castParam(v, "onTouch", 0, "onTouchFriendRequestSwitch", 0, Switch.class), event);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_friend_accept_switch, "method 'onChangedFriendAcceptSwitch' and method 'onTouchFriendAcceptSwitch'");
    friendAcceptSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onChangedFriendAcceptSwitch(Utils.castParam(button, "onCheckedChanged", 0, "onChangedFriendAcceptSwitch", 0, Switch.class), isChecked);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchFriendAcceptSwitch(Utils.castParam(v, "onTouch", 0, "onTouchFriendAcceptSwitch", 0, Switch.class), event);
      }
    });
    // The logout, avatar and password handlers take no arguments, so the clicked view is not
    // passed on.
    view = Utils.findRequiredView(source, R.id.user_page_logout_button, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_avatar_edit, "method 'displayChangeAvatarOptions'");
    avatarEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.displayChangeAvatarOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_password_change, "method 'onClickChangePassword'");
    passwordChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangePassword();
      }
    });
    // This is the only plain click handler besides edit and save that receives the clicked view.
    view = Utils.findRequiredView(source, R.id.hangSettings_layout, "method 'onGoToHangSettingsClicked'");
    hangSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoToHangSettingsClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // Calling unbind twice fails here. The target is cleared first, so the rest of the method runs
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these four fields were set by the constructor, so only they need clearing to stop the
    // fragment holding on to the views.
    target.mUsernameEdit = null;
    target.mEmailEdit = null;
    target.profile_action_edit = null;
    target.profile_action_save = null;

    // The anonymous listeners hold the target, so each one is removed before the reference to its
    // view is dropped.
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    saveProfileView.setOnClickListener(null);
    saveProfileView = null;
    ((CompoundButton) hangInviteSwitchView).setOnCheckedChangeListener(null);
    // Each switch carries two listeners, so its touch listener is cleared as well as the check
    // listener removed just above.
    hangInviteSwitchView.setOnTouchListener(null);
    hangInviteSwitchView = null;
    ((CompoundButton) friendRequestSwitchView).setOnCheckedChangeListener(null);
    friendRequestSwitchView.setOnTouchListener(null);
    friendRequestSwitchView = null;
    ((CompoundButton) friendAcceptSwitchView).setOnCheckedChangeListener(null);
    friendAcceptSwitchView.setOnTouchListener(null);
    friendAcceptSwitchView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    avatarEditView.setOnClickListener(null);
    avatarEditView = null;
    passwordChangeView.setOnClickListener(null);
    passwordChangeView = null;
    hangSettingsView.setOnClickListener(null);
    hangSettingsView = null;
  }
}
