/*
 * Connects the choose-username screen's layout views to fields of a ChooseUsernameActivity. It
 * also sends clicks on the continue button, the privacy-policy text and the terms text to the
 * activity's onChooseUsername, onPrivacyPolicy and onTermsAndConditions methods. The constructor
 * does every lookup and listener setup. unbind reverses that exactly once: it nulls the activity's
 * fields, then detaches the three click listeners through the views this object kept for itself.
 */
package com.welvanex.hangtime.activity.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class ChooseUsernameActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private ChooseUsernameActivity target;

  /**
   * Kept only so unbind can detach the click listener, since the activity's own button field is
   * nulled before that happens.
   */
  private View continueButtonView;

  private View privacyPolicyView;

  private View termsConditionsView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set before this runs.
   */
  @UiThread
  public ChooseUsernameActivity_ViewBinding(ChooseUsernameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseUsernameActivity_ViewBinding(final ChooseUsernameActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the id is missing or the
    // view has the wrong type. A layout change therefore fails at bind time instead of leaving a
    // null field.
    target.tv_usernameMessage = Utils.findRequiredViewAsType(source, R.id.tv_usernameMessage, "field 'tv_usernameMessage'", TextView.class);
    target.mUsernameField = Utils.findRequiredViewAsType(source, R.id.et_enterUserName, "field 'mUsernameField'", EditText.class);
    target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.choose_username_button_layout, "field 'mButtonLayout'", ViewGroup.class);
    // A clickable view is looked up once and then cast, because the same view both fills a field
    // and receives the listener.
    view = Utils.findRequiredView(source, R.id.continuebtn, "field 'mChooseUsernameButton' and method 'onChooseUsername'");
    target.mChooseUsernameButton = Utils.castView(view, R.id.continuebtn, "field 'mChooseUsernameButton'", Button.class);
    continueButtonView = view;
    // The debouncing listener filters out rapid repeat taps before it calls the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseUsername();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.signUp_loadingFeedack, "field 'mProgressBar'", ProgressBar.class);
    target.choose_username_agreementText_layout = Utils.findRequiredViewAsType(source, R.id.choose_username_agreementText_layout, "field 'choose_username_agreementText_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.choose_username_privacyPolicy, "field 'choose_username_privacyPolicy' and method 'onPrivacyPolicy'");
    target.choose_username_privacyPolicy = Utils.castView(view, R.id.choose_username_privacyPolicy, "field 'choose_username_privacyPolicy'", TextView.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_username_termsConditions, "field 'choose_username_termsConditions' and method 'onTermsAndConditions'");
    target.choose_username_termsConditions = Utils.castView(view, R.id.choose_username_termsConditions, "field 'choose_username_termsConditions'", TextView.class);
    termsConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditions();
      }
    });
  }

  /**
   * Must run at most once, because a second call throws once target has been cleared. Clearing
   * target before the other steps keeps that check meaningful even if a later step fails.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChooseUsernameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_usernameMessage = null;
    target.mUsernameField = null;
    target.mButtonLayout = null;
    target.mChooseUsernameButton = null;
    target.mProgressBar = null;
    target.choose_username_agreementText_layout = null;
    target.choose_username_privacyPolicy = null;
    target.choose_username_termsConditions = null;

    // Listeners are removed through the stored views because the activity's matching fields were
    // already nulled above.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    termsConditionsView.setOnClickListener(null);
    termsConditionsView = null;
  }
}
