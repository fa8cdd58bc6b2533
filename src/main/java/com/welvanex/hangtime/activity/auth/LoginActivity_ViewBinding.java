/*
 * Connects the views of LoginActivity's layout to its fields and click methods, and undoes that in
 * unbind. The two-argument constructor looks up each id under the given root view through Utils,
 * which reports a required view that is missing. It then attaches click listeners that call
 * changePasswordVisibility, onFbLoginClicked, login, onClickResetPassword and onClickSignUp. Each
 * clicked view is also kept in a field of its own, so unbind can clear its listener after nulling
 * the activity's view fields.
 */
package com.welvanex.hangtime.activity.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f0b0068;

  private View view7f0b0232;

  private View view7f0b0065;

  private View view7f0b0069;

  private View view7f0b006a;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the ids are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mUsernameField = Utils.findRequiredViewAsType(source, R.id.activity_login_username, "field 'mUsernameField'", EditText.class);
    target.mPasswordField = Utils.findRequiredViewAsType(source, R.id.activity_login_password, "field 'mPasswordField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_login_passwordVisibility, "field 'mPasswordVisibilityToggle' and method 'changePasswordVisibility'");
    target.mPasswordVisibilityToggle = Utils.castView(view, R.id.activity_login_passwordVisibility, "field 'mPasswordVisibilityToggle'", ImageButton.class);
    view7f0b0068 = view;
    // DebouncingOnClickListener drops a click that arrives right after another handled click, so a
    // quick double tap does not run the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordVisibility();
      }
    });
    target.mLoadingFeedback = Utils.findRequiredViewAsType(source, R.id.login_loadingFeedback, "field 'mLoadingFeedback'", ProgressBar.class);
    target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.activity_login_login_layout, "field 'mLoginLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.login_facebookButton, "field 'mFBLoginButton' and method 'onFbLoginClicked'");
    target.mFBLoginButton = Utils.castView(view, R.id.login_facebookButton, "field 'mFBLoginButton'", Button.class);
    view7f0b0232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_loginButton, "field 'mLoginButton' and method 'login'");
    target.mLoginButton = Utils.castView(view, R.id.activity_login_loginButton, "field 'mLoginButton'", Button.class);
    view7f0b0065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // The reset and sign-up views only get listeners; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.activity_login_password_reset, "method 'onClickResetPassword'");
    view7f0b0069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_signup, "method 'onClickSignUp'");
    view7f0b006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsernameField = null;
    target.mPasswordField = null;
    target.mPasswordVisibilityToggle = null;
    target.mLoadingFeedback = null;
    target.mLoginLayout = null;
    target.mFBLoginButton = null;
    target.mLoginButton = null;

    // Detaching the listeners means the views no longer hold references back to the activity
    // through the captured target.
    view7f0b0068.setOnClickListener(null);
    view7f0b0068 = null;
    view7f0b0232.setOnClickListener(null);
    view7f0b0232 = null;
    view7f0b0065.setOnClickListener(null);
    view7f0b0065 = null;
    view7f0b0069.setOnClickListener(null);
    view7f0b0069 = null;
    view7f0b006a.setOnClickListener(null);
    view7f0b006a = null;
  }
}
