/*
 * Declares the id-carrying views of the choose-your-login onboarding screen and the static entry
 * points that produce a binding for it. A concrete subclass passes the views it found into the
 * protected constructor, which stores them in public final fields. The inflate methods inflate the
 * layout through DataBindingUtil, and the bind methods wrap a root that is already inflated. In
 * both cases the subclass that is built depends on which resource folder the layout came from, so
 * the default and ko variants share these fields.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;

/**
 * Holds the views of activity_onboarding_0chooseyourlogin that have ids. The layout declares no variables, so the
 * binding only hands out its views; onboarding_0chooseyourlogin (through ButterKnife) sets them up itself.
 */
public abstract class ActivityOnboarding0chooseyourloginBinding extends ViewDataBinding {
  @NonNull
  public final TextView authMonsterText;

  @NonNull
  public final LinearLayout authWelcomeLayout;

  @NonNull
  public final Button chooseMobileVerificationbtn;

  @NonNull
  public final CheckBox chooseUsernameAgreementCheckbox;

  @NonNull
  public final LinearLayout chooseUsernameAgreementCheckboxLayout;

  @NonNull
  public final TextView chooseUsernameAgreementPrivacypolicy;

  @NonNull
  public final TextView chooseUsernameAgreementTerms;

  @NonNull
  public final ImageView hostsImageView;

  @NonNull
  public final Button loginFacebookButton;

  @NonNull
  public final TextView privacyDisclosure;

  @NonNull
  public final ProgressBar signUpLoadingFeedack;

  @NonNull
  public final TextView tvChooseyourmethod;

  /**
   * _localFieldCount is the number of observables the subclass tracks; both subclasses shown pass
   * 0.
   */
  protected ActivityOnboarding0chooseyourloginBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, TextView authMonsterText, LinearLayout authWelcomeLayout,
      Button chooseMobileVerificationbtn, CheckBox chooseUsernameAgreementCheckbox,
      LinearLayout chooseUsernameAgreementCheckboxLayout,
      TextView chooseUsernameAgreementPrivacypolicy, TextView chooseUsernameAgreementTerms,
      ImageView hostsImageView, Button loginFacebookButton, TextView privacyDisclosure,
      ProgressBar signUpLoadingFeedack, TextView tvChooseyourmethod) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authMonsterText = authMonsterText;
    this.authWelcomeLayout = authWelcomeLayout;
    this.chooseMobileVerificationbtn = chooseMobileVerificationbtn;
    this.chooseUsernameAgreementCheckbox = chooseUsernameAgreementCheckbox;
    this.chooseUsernameAgreementCheckboxLayout = chooseUsernameAgreementCheckboxLayout;
    this.chooseUsernameAgreementPrivacypolicy = chooseUsernameAgreementPrivacypolicy;
    this.chooseUsernameAgreementTerms = chooseUsernameAgreementTerms;
    this.hostsImageView = hostsImageView;
    this.loginFacebookButton = loginFacebookButton;
    this.privacyDisclosure = privacyDisclosure;
    this.signUpLoadingFeedack = signUpLoadingFeedack;
    this.tvChooseyourmethod = tvChooseyourmethod;
  }

  @NonNull
  public static ActivityOnboarding0chooseyourloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns the app-wide default component, or null if none was set; the
    // binding then has no component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOnboarding0chooseyourloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies the layout params for the new view and the
    // caller must add the view itself.
    return DataBindingUtil.<ActivityOnboarding0chooseyourloginBinding>inflate(inflater, R.layout.activity_onboarding_0chooseyourlogin, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOnboarding0chooseyourloginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the four-argument form with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOnboarding0chooseyourloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the layout_ attributes on the root element are not turned into layout
    // params.
    return DataBindingUtil.<ActivityOnboarding0chooseyourloginBinding>inflate(inflater, R.layout.activity_onboarding_0chooseyourlogin, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_onboarding_0chooseyourlogin layout, from any of its folders.
   */
  public static ActivityOnboarding0chooseyourloginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityOnboarding0chooseyourloginBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The result is the subclass chosen for this layout id and the root's tag; the cast narrows it
    // to this type.
    return (ActivityOnboarding0chooseyourloginBinding)bind(component, view, R.layout.activity_onboarding_0chooseyourlogin);
  }
}
