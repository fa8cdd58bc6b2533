/*
 * Wires the profile screen's layout to its activity. Two text inputs are looked up and stored in
 * the activity's fields. Three switches each get a checked-change listener and a touch listener,
 * and three other views each get a click listener, every one of them forwarding to a method on the
 * activity. The constructor must run after the activity's layout is set, because the lookups fail
 * for missing views. unbind() reverses the work by detaching every listener and clearing the field
 * references, and it may be called only once.
 */
package com.welvanex.hangtime.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.welvanex.hangtime.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives views and callbacks; unbind() sets it to null, which is how a
   * second unbind() call is detected.
   */
  private ProfileActivity target;

  /**
   * Each view field below is kept only so unbind() can detach the listeners installed on that
   * view.
   */
  private View view2131296282;

  private View view2131296285;

  private View view2131296286;

  private View view2131296839;

  private View view2131296784;

  private View view2131296655;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // hierarchy; the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view is not a TextInputEditText, so a
    // layout edit that drops an id fails at binding time rather than later.
    target.mUsernameEdit = Utils.findRequiredViewAsType(source, R.id.profile_edit_username, "field 'mUsernameEdit'", TextInputEditText.class);
    target.mEmailEdit = Utils.findRequiredViewAsType(source, R.id.profile_edit_email, "field 'mEmailEdit'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.notification_hang_invite_switch, "method 'onChangedHangInviteSwitch' and method 'onTouchHangInviteSwitch'");
    view2131296282 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam casts the callback's view to Switch and fails with an error naming both the
        // listener method and the target method if the view is some other CompoundButton.
        target.onChangedHangInviteSwitch(Utils.castParam(p0, "onCheckedChanged", 0, "onChangedHangInviteSwitch", 0, Switch.class), p1);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The target's boolean is returned unchanged, so the activity decides whether the touch is
        // consumed before the switch itself handles it.
        return target.onTouchHangInviteSwitch(Utils.castParam(p0, "onTouch", 0, "onTouchHangInviteSwitch", 0, Switch.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_friend_request_switch, "method 'onChangedFriendRequestSwitch' and method 'onTouchFriendRequestSwitch'");
    view2131296285 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChangedFriendRequestSwitch(Utils.castParam(p0, "onCheckedChanged", 0, "onChangedFriendRequestSwitch", 0, Switch.class), p1);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchFriendRequestSwitch(Utils.castParam(p0, "onTouch", 0, "onTouchFriendRequestSwitch", 0, Switch.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_friend_accept_switch, "method 'onChangedFriendAcceptSwitch' and method 'onTouchFriendAcceptSwitch'");
    view2131296286 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChangedFriendAcceptSwitch(Utils.castParam(p0, "onCheckedChanged", 0, "onChangedFriendAcceptSwitch", 0, Switch.class), p1);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchFriendAcceptSwitch(Utils.castParam(p0, "onTouch", 0, "onTouchFriendAcceptSwitch", 0, Switch.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_page_logout_button, "method 'logout'");
    view2131296839 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // logout() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_avatar_edit, "method 'displayChangeAvatarOptions'");
    view2131296784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayChangeAvatarOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_password_change, "method 'onClickChangePassword'");
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second call fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding stops holding the activity even if a later step throws.
    this.target = null;

    target.mUsernameEdit = null;
    target.mEmailEdit = null;

    ((CompoundButton) view2131296282).setOnCheckedChangeListener(null);
    view2131296282.setOnTouchListener(null);
    // Each listener is removed before its field is nulled, since the field is the binding's only
    // handle on that view.
    view2131296282 = null;
    ((CompoundButton) view2131296285).setOnCheckedChangeListener(null);
    view2131296285.setOnTouchListener(null);
    view2131296285 = null;
    ((CompoundButton) view2131296286).setOnCheckedChangeListener(null);
    view2131296286.setOnTouchListener(null);
    view2131296286 = null;
    view2131296839.setOnClickListener(null);
    view2131296839 = null;
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
  }
}
