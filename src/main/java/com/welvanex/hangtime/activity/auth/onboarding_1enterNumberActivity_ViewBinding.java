/*
 * Connects the activity's annotated fields and click handlers to views in its layout, and undoes
 * that connection on unbind. The constructor finds each required view by id, casts it to the
 * field's type, and gives the three clickable views debouncing listeners that call onContinue,
 * onTermsAndConditions and onPrivacyPolicy. The clickable views are also kept here so unbind can
 * remove their listeners. unbind nulls the activity's fields, and a second call throws.
 */
package com.welvanex.hangtime.activity.auth;

import android.view.View;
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

import com.hbb20.CountryCodePicker;
import com.welvanex.hangtime.R;

public class onboarding_1enterNumberActivity_ViewBinding implements Unbinder {
  private onboarding_1enterNumberActivity target;

  private View continuebtnView;

  private View termsConditionsView;

  private View privacyPolicyView;

  @UiThread
  public onboarding_1enterNumberActivity_ViewBinding(onboarding_1enterNumberActivity target) {
    // Searches from the window's decor view, so the activity must have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public onboarding_1enterNumberActivity_ViewBinding(final onboarding_1enterNumberActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error.
    target.et_enterYourMobileNumber = Utils.findRequiredViewAsType(source, R.id.et_enterYourMobileNumber, "field 'et_enterYourMobileNumber'", EditText.class);
    // The continue button is looked up once and serves as both the field and the click source; it
    // is kept in continuebtnView for unbind.
    view = Utils.findRequiredView(source, R.id.continuebtn, "field 'continuebtn' and method 'onContinue'");
    target.continuebtn = Utils.castView(view, R.id.continuebtn, "field 'continuebtn'", Button.class);
    continuebtnView = view;
    // The debouncing listener drops a second click that arrives before the first one's reset has
    // run, so a quick double tap calls onContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
    target.mLoadingFeedback = Utils.findRequiredViewAsType(source, R.id.signUp_loadingFeedack, "field 'mLoadingFeedback'", ProgressBar.class);
    target.phonenumber_layout = Utils.findRequiredViewAsType(source, R.id.phonenumber_layout, "field 'phonenumber_layout'", LinearLayout.class);
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    target.tv_err = Utils.findRequiredViewAsType(source, R.id.tv_err, "field 'tv_err'", TextView.class);
    target.tv_err_tryagain = Utils.findRequiredViewAsType(source, R.id.tv_err_tryagain, "field 'tv_err_tryagain'", TextView.class);
    target.signup_agreementText_layout = Utils.findRequiredViewAsType(source, R.id.signup_agreementText_layout, "field 'signup_agreementText_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.signUp_termsConditions, "method 'onTermsAndConditions'");
    termsConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.signUp_privacyPolicy, "method 'onPrivacyPolicy'");
    privacyPolicyView = view;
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
    onboarding_1enterNumberActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here rather than run on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_enterYourMobileNumber = null;
    target.continuebtn = null;
    target.mLoadingFeedback = null;
    target.phonenumber_layout = null;
    target.ccp = null;
    target.tv_err = null;
    target.tv_err_tryagain = null;
    target.signup_agreementText_layout = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listener classes.
    continuebtnView.setOnClickListener(null);
    continuebtnView = null;
    termsConditionsView.setOnClickListener(null);
    termsConditionsView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
