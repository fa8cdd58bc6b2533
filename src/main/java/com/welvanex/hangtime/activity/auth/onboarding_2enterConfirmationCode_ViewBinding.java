/*
 * Binds the confirmation-code screen's views to fields on its activity and sends clicks on four of
 * them to the activity's handler methods. The constructor looks up each view by id under source
 * and casts it to the field's type. Each lookup is for a required view, so a layout missing any of
 * these ids fails the binding. The four clickable views get a DebouncingOnClickListener and are
 * also kept in this object's own fields. unbind uses those fields to detach the listeners after it
 * has nulled the activity's fields, and it can run only once.
 */
package com.welvanex.hangtime.activity.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class onboarding_2enterConfirmationCode_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets it to null, and that null is the "already cleared"
   * check.
   */
  private onboarding_2enterConfirmationCode target;

  /**
   * Holds the continuebtn view so unbind can remove its click listener after target's fields are
   * gone.
   */
  private View view7f0b0106;

  /**
   * Holds the resendcodebtn view for the same listener removal in unbind.
   */
  private View view7f0b0329;

  /**
   * Holds the signUp_termsConditions view for listener removal in unbind.
   */
  private View view7f0b0373;

  /**
   * Holds the signUp_privacyPolicy view for listener removal in unbind.
   */
  private View view7f0b0371;

  @UiThread
  public onboarding_2enterConfirmationCode_ViewBinding(onboarding_2enterConfirmationCode target) {
    // Searches the whole window's decor view for every id, so this must run after the activity has
    // set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public onboarding_2enterConfirmationCode_ViewBinding(final onboarding_2enterConfirmationCode target,
      View source) {
    this.target = target;

    View view;
    target.tv_confirmationCodeError = Utils.findRequiredViewAsType(source, R.id.tv_confirmationCodeError, "field 'tv_confirmationCodeError'", TextView.class);
    target.tv_confirmationCodeMessage = Utils.findRequiredViewAsType(source, R.id.tv_confirmationCodeMessage, "field 'tv_confirmationCodeMessage'", TextView.class);
    target.et_enterConfirmationCode_1 = Utils.findRequiredViewAsType(source, R.id.et_enterConfirmationCode_1, "field 'et_enterConfirmationCode_1'", EditText.class);
    target.et_enterConfirmationCode_2 = Utils.findRequiredViewAsType(source, R.id.et_enterConfirmationCode_2, "field 'et_enterConfirmationCode_2'", EditText.class);
    target.et_enterConfirmationCode_3 = Utils.findRequiredViewAsType(source, R.id.et_enterConfirmationCode_3, "field 'et_enterConfirmationCode_3'", EditText.class);
    target.et_enterConfirmationCode_4 = Utils.findRequiredViewAsType(source, R.id.et_enterConfirmationCode_4, "field 'et_enterConfirmationCode_4'", EditText.class);
    // Lookup and cast are done as separate steps so the uncast View can both take the listener and
    // be remembered in view7f0b0106; the description string names the field and the method for the
    // failure message.
    view = Utils.findRequiredView(source, R.id.continuebtn, "field 'continuebtn' and method 'onContinueClicked'");
    target.continuebtn = Utils.castView(view, R.id.continuebtn, "field 'continuebtn'", Button.class);
    view7f0b0106 = view;
    // The debouncing listener ignores a click that comes too soon after the previous one, so a
    // double tap calls onContinueClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onContinueClicked takes no argument, so the clicked view is dropped here, while the
        // resend handler below receives it as p0.
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.resendcodebtn, "field 'resendcodebtn' and method 'onResendCodeBtnClicked'");
    target.resendcodebtn = Utils.castView(view, R.id.resendcodebtn, "field 'resendcodebtn'", Button.class);
    view7f0b0329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendCodeBtnClicked(p0);
      }
    });
    // The field mLoadingFeedback is bound to the id signUp_loadingFeedack; the two names differ,
    // so renaming either one breaks the match.
    target.mLoadingFeedback = Utils.findRequiredViewAsType(source, R.id.signUp_loadingFeedack, "field 'mLoadingFeedback'", ProgressBar.class);
    target.resendCode_layout = Utils.findRequiredViewAsType(source, R.id.resendCode_layout, "field 'resendCode_layout'", FrameLayout.class);
    target.activity_login_login_layout = Utils.findRequiredViewAsType(source, R.id.activity_login_login_layout, "field 'activity_login_login_layout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.signUp_termsConditions, "field 'signUp_termsConditions' and method 'onTermsAndConditions'");
    target.signUp_termsConditions = Utils.castView(view, R.id.signUp_termsConditions, "field 'signUp_termsConditions'", TextView.class);
    view7f0b0373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.signUp_privacyPolicy, "field 'signUp_privacyPolicy' and method 'onPrivacyPolicy'");
    target.signUp_privacyPolicy = Utils.castView(view, R.id.signUp_privacyPolicy, "field 'signUp_privacyPolicy'", TextView.class);
    view7f0b0371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicy();
      }
    });
    target.signup_agreementText_layout = Utils.findRequiredViewAsType(source, R.id.signup_agreementText_layout, "field 'signup_agreementText_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    onboarding_2enterConfirmationCode target = this.target;
    // A second call throws instead of passing silently, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that any later unbind trips the check above.
    this.target = null;

    target.tv_confirmationCodeError = null;
    target.tv_confirmationCodeMessage = null;
    target.et_enterConfirmationCode_1 = null;
    target.et_enterConfirmationCode_2 = null;
    target.et_enterConfirmationCode_3 = null;
    target.et_enterConfirmationCode_4 = null;
    target.continuebtn = null;
    target.resendcodebtn = null;
    target.mLoadingFeedback = null;
    target.resendCode_layout = null;
    target.activity_login_login_layout = null;
    target.signUp_termsConditions = null;
    target.signUp_privacyPolicy = null;
    target.signup_agreementText_layout = null;

    // Listeners are removed through the remembered views because target's fields were nulled just
    // above.
    view7f0b0106.setOnClickListener(null);
    view7f0b0106 = null;
    view7f0b0329.setOnClickListener(null);
    view7f0b0329 = null;
    view7f0b0373.setOnClickListener(null);
    view7f0b0373 = null;
    view7f0b0371.setOnClickListener(null);
    view7f0b0371 = null;
  }
}
