/*
 * Wires a SignUpActivity's views into its fields and routes taps to its handler methods, using
 * ButterKnife's lookup helpers. The constructor finds each view under the source root, casts it
 * where a typed field needs it, and attaches a debouncing click listener that calls the matching
 * method on the captured target. Each view that gets a listener is also kept in a field of this
 * class so that unbind can detach it later. The activity's layout must be in place before binding,
 * and unbind can run once; a second call throws.
 */
package com.welvanex.hangtime.activity.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a repeated unbind is detected.
   */
  private SignUpActivity target;

  private View viewFacebookButton;

  private View viewSignupButton;

  private View viewGoLogin;

  private View viewTermsOfService;

  /**
   * Both terms views call onTermsAndConditions, but each keeps its own field because each carries
   * its own listener that unbind must remove.
   */
  private View viewTermsOfServiceLayout;

  private View viewPrivacyPolicy;

  private View viewPasswordVisibility;

  /**
   * Searches under the window's decor view, so the activity's content view must already be set;
   * otherwise the first required lookup below fails.
   */
  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source may be any view whose subtree holds every id below; the listeners created here
   * capture the activity.
   */
  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
    // another type; the quoted text names the field in that message.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.activity_signup_root, "field 'mRoot'", ViewGroup.class);
    target.mRootScroll = Utils.findRequiredViewAsType(source, R.id.activity_signup_scroll, "field 'mRootScroll'", ScrollView.class);
    target.mSignupLayout = Utils.findRequiredViewAsType(source, R.id.signUp_signup_layuot, "field 'mSignupLayout'", ViewGroup.class);
    target.mEmailField = Utils.findRequiredViewAsType(source, R.id.signUp_email, "field 'mEmailField'", EditText.class);
    target.mUsernameField = Utils.findRequiredViewAsType(source, R.id.signUp_username, "field 'mUsernameField'", EditText.class);
    target.mPasswordField = Utils.findRequiredViewAsType(source, R.id.signUp_password, "field 'mPasswordField'", EditText.class);
    // A view that needs both a field and a handler is looked up once, so the object stored on the
    // target is the same one that gets the listener.
    view = Utils.findRequiredView(source, R.id.signUp_facebookButton, "field 'mFBLoginButton' and method 'onFbLoginClicked'");
    target.mFBLoginButton = Utils.castView(view, R.id.signUp_facebookButton, "field 'mFBLoginButton'", Button.class);
    viewFacebookButton = view;
    // The debouncing listener ignores a rapid repeat tap, so one double tap does not call
    // onFbLoginClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.signUp_go, "field 'mSignupButton' and method 'onSignUp'");
    target.mSignupButton = Utils.castView(view, R.id.signUp_go, "field 'mSignupButton'", Button.class);
    viewSignupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.signUp_passwordVisibility, "field 'mPasswordVisibilityToggle' and method 'changePasswordVisibility'");
    target.mPasswordVisibilityToggle = Utils.castView(view, R.id.signUp_passwordVisibility, "field 'mPasswordVisibilityToggle'", ImageButton.class);
    viewPasswordVisibility = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordVisibility();
      }
    });
    target.mLoadingFeedback = Utils.findRequiredViewAsType(source, R.id.signUp_loadingFeedack, "field 'mLoadingFeedback'", ProgressBar.class);
    // Looked up without a type, so mHTAgreementText is held as a plain View.
    target.mHTAgreementText = Utils.findRequiredView(source, R.id.signup_agreementText, "field 'mHTAgreementText'");
    target.mCubeAgreeCheckbox = Utils.findRequiredViewAsType(source, R.id.signUp_agreement_checkbox, "field 'mCubeAgreeCheckbox'", CheckBox.class);
    target.mCubeAgreement = Utils.findRequiredViewAsType(source, R.id.signUp_agreement_checkbox_layout, "field 'mCubeAgreement'", ViewGroup.class);
    target.mHTAgreementTextLayout = Utils.findRequiredViewAsType(source, R.id.signup_agreementText_layout, "field 'mHTAgreementTextLayout'", ViewGroup.class);
    // The target has no field for this view; only viewGoLogin keeps it, for unbind.
    view = Utils.findRequiredView(source, R.id.signUp_go_login, "method 'onClickLogin'");
    viewGoLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.signUp_terms_of_service, "method 'onTermsAndConditions'");
    viewTermsOfService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditions();
      }
    });
    // A tap on the terms text or on the layout around it calls onTermsAndConditions either way.
    view = Utils.findRequiredView(source, R.id.signUp_terms_of_service_layout, "method 'onTermsAndConditions'");
    viewTermsOfServiceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.signUp_privacy_policy, "method 'onPrivacyPolicy'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // Reading and then nulling target first makes a second call fail here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the views it was given.
    target.mRoot = null;
    target.mRootScroll = null;
    target.mSignupLayout = null;
    target.mEmailField = null;
    target.mUsernameField = null;
    target.mPasswordField = null;
    target.mFBLoginButton = null;
    target.mSignupButton = null;
    target.mPasswordVisibilityToggle = null;
    target.mLoadingFeedback = null;
    target.mHTAgreementText = null;
    target.mCubeAgreeCheckbox = null;
    target.mCubeAgreement = null;
    target.mHTAgreementTextLayout = null;

    // The listeners hold the captured target, so each is removed; a view kept after unbind would
    // otherwise keep the activity reachable.
    viewFacebookButton.setOnClickListener(null);
    viewFacebookButton = null;
    viewSignupButton.setOnClickListener(null);
    viewSignupButton = null;
    viewGoLogin.setOnClickListener(null);
    viewGoLogin = null;
    viewTermsOfService.setOnClickListener(null);
    viewTermsOfService = null;
    viewTermsOfServiceLayout.setOnClickListener(null);
    viewTermsOfServiceLayout = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewPasswordVisibility.setOnClickListener(null);
    viewPasswordVisibility = null;
  }
}
