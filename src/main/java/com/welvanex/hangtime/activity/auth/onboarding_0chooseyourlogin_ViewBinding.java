/*
 * Connects the layout's views to the activity's fields and routes four clicks to its handlers,
 * then undoes all of it in unbind. The constructor looks up each view by id and fails with the
 * quoted field or method description if a view is missing or of the wrong type. It keeps the
 * clickable views in fields so unbind can remove their listeners. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.welvanex.hangtime.activity.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class onboarding_0chooseyourlogin_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private onboarding_0chooseyourlogin target;

  private View view7f090051;

  private View view7f09009c;

  private View view7f0902a2;

  private View view7f0902a4;

  @UiThread
  public onboarding_0chooseyourlogin_ViewBinding(onboarding_0chooseyourlogin target) {
    // Uses the window's decor view as the lookup root, so every view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public onboarding_0chooseyourlogin_ViewBinding(final onboarding_0chooseyourlogin target, View source) {
    this.target = target;

    View view;
    target.mMonsterLayout = Utils.findRequiredViewAsType(source, R.id.auth_welcome_layout, "field 'mMonsterLayout'", ViewGroup.class);
    target.mMonsterText = Utils.findRequiredViewAsType(source, R.id.auth_monster_text, "field 'mMonsterText'", TextView.class);
    target.tv_chooseyourmethod = Utils.findRequiredViewAsType(source, R.id.tv_chooseyourmethod, "field 'tv_chooseyourmethod'", TextView.class);
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // kept for removing its listener.
    view = Utils.findRequiredView(source, R.id.chooseMobileVerificationbtn, "field 'chooseMobileVerificationbtn' and method 'onContinue'");
    target.chooseMobileVerificationbtn = Utils.castView(view, R.id.chooseMobileVerificationbtn, "field 'chooseMobileVerificationbtn'", Button.class);
    view7f090051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
    target.mLoadingFeedback = Utils.findRequiredViewAsType(source, R.id.signUp_loadingFeedack, "field 'mLoadingFeedback'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.login_facebookButton, "field 'login_facebookButton' and method 'onFbLoginClicked'");
    target.login_facebookButton = Utils.castView(view, R.id.login_facebookButton, "field 'login_facebookButton'", Button.class);
    view7f09009c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbLoginClicked();
      }
    });
    target.mCubeAgreeCheckbox = Utils.findRequiredViewAsType(source, R.id.choose_username_agreement_checkbox, "field 'mCubeAgreeCheckbox'", CheckBox.class);
    target.mCubeAgreement = Utils.findRequiredViewAsType(source, R.id.choose_username_agreement_checkbox_layout, "field 'mCubeAgreement'", ViewGroup.class);
    target.mHostsImageView = Utils.findRequiredViewAsType(source, R.id.hostsImageView, "field 'mHostsImageView'", ImageView.class);
    target.privacy_disclosure = Utils.findRequiredViewAsType(source, R.id.privacy_disclosure, "field 'privacy_disclosure'", TextView.class);
    // Bound only for its click; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.choose_username_agreement_terms, "method 'onTermsAndConditions'");
    view7f0902a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_username_agreement_privacypolicy, "method 'onPrivacyPolicy'");
    view7f0902a2 = view;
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
    onboarding_0chooseyourlogin target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonsterLayout = null;
    target.mMonsterText = null;
    target.tv_chooseyourmethod = null;
    target.chooseMobileVerificationbtn = null;
    target.mLoadingFeedback = null;
    target.login_facebookButton = null;
    target.mCubeAgreeCheckbox = null;
    target.mCubeAgreement = null;
    target.mHostsImageView = null;
    target.privacy_disclosure = null;

    // Removes the listeners so these views no longer hold click handlers that reference the
    // activity.
    view7f090051.setOnClickListener(null);
    view7f090051 = null;
    view7f09009c.setOnClickListener(null);
    view7f09009c = null;
    view7f0902a4.setOnClickListener(null);
    view7f0902a4 = null;
    view7f0902a2.setOnClickListener(null);
    view7f0902a2 = null;
  }
}
