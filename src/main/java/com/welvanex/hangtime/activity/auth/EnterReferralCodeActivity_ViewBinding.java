/*
 * Connects the referral-code screen's layout views to fields of an EnterReferralCodeActivity.
 * Clicks on the submit button go to onReferralCodeEntered, and clicks on the skip button go to
 * skipReferralCode. The constructor looks up and casts each required view and installs the two
 * click listeners. unbind, allowed only once, nulls the activity's fields and detaches the
 * listeners through the views this object kept.
 */
package com.welvanex.hangtime.activity.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class EnterReferralCodeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private EnterReferralCodeActivity target;

  /**
   * Held only so unbind can remove the listener after the activity's own button field has been
   * nulled.
   */
  private View enterReferralCodeButtonView;

  private View skipReferralCodeButtonView;

  /**
   * Looks up views under the window's decor view, so this needs the activity's content view
   * already set.
   */
  @UiThread
  public EnterReferralCodeActivity_ViewBinding(EnterReferralCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterReferralCodeActivity_ViewBinding(final EnterReferralCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws an exception naming the quoted field, so layout
    // mismatches show up at bind time.
    target.tv_receive5Freebies = Utils.findRequiredViewAsType(source, R.id.tv_receive5Freebies, "field 'tv_receive5Freebies'", TextView.class);
    target.inviteCodeErrorMsg = Utils.findRequiredViewAsType(source, R.id.inviteCodeErrorMsg, "field 'inviteCodeErrorMsg'", TextView.class);
    target.et_enterInviteCode = Utils.findRequiredViewAsType(source, R.id.et_enterInviteCode, "field 'et_enterInviteCode'", EditText.class);
    target.enter_referralcode_button_layout = Utils.findRequiredViewAsType(source, R.id.enter_referralcode_button_layout, "field 'enter_referralcode_button_layout'", ViewGroup.class);
    target.skip_referralCode_button_layout = Utils.findRequiredViewAsType(source, R.id.skip_referralCode_button_layout, "field 'skip_referralCode_button_layout'", ViewGroup.class);
    // Found first as a plain view because it both fills the field and gets the listener.
    view = Utils.findRequiredView(source, R.id.enterReferralCodebtn, "field 'enterReferralCodebtn' and method 'onReferralCodeEntered'");
    target.enterReferralCodebtn = Utils.castView(view, R.id.enterReferralCodebtn, "field 'enterReferralCodebtn'", Button.class);
    enterReferralCodeButtonView = view;
    // The debouncing listener filters out rapid repeat taps before onReferralCodeEntered runs, on
    // top of the activity's own mIsRequesting guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReferralCodeEntered();
      }
    });
    view = Utils.findRequiredView(source, R.id.skipReferralCodebtn, "field 'skipReferralCodebtn' and method 'skipReferralCode'");
    target.skipReferralCodebtn = Utils.castView(view, R.id.skipReferralCodebtn, "field 'skipReferralCodebtn'", Button.class);
    skipReferralCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipReferralCode();
      }
    });
    // The spinner has no listener, so nothing about it is kept for unbind.
    target.enterReferralCode_loadingFeedack = Utils.findRequiredViewAsType(source, R.id.enterReferralCode_loadingFeedack, "field 'enterReferralCode_loadingFeedack'", ProgressBar.class);
  }

  /**
   * A second call throws because target was already cleared; clearing target first keeps that
   * check holding even if a later step fails.
   */
  @Override
  @CallSuper
  public void unbind() {
    EnterReferralCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_receive5Freebies = null;
    target.inviteCodeErrorMsg = null;
    target.et_enterInviteCode = null;
    target.enter_referralcode_button_layout = null;
    target.skip_referralCode_button_layout = null;
    target.enterReferralCodebtn = null;
    target.skipReferralCodebtn = null;
    target.enterReferralCode_loadingFeedack = null;

    // Detaching the listeners through the stored views stops taps from reaching the activity after
    // unbinding.
    enterReferralCodeButtonView.setOnClickListener(null);
    enterReferralCodeButtonView = null;
    skipReferralCodeButtonView.setOnClickListener(null);
    skipReferralCodeButtonView = null;
  }
}
