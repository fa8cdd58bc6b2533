/*
 * Connects CashOutActivity's five view fields to views looked up by id under a root view, and
 * routes clicks on the cashout button to onClickCashout. unbind clears those fields and the click
 * listener, and it can run only once per binding.
 */
package com.welvanex.hangtime.activity;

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

public class CashOutActivity_ViewBinding implements Unbinder {
  private CashOutActivity target;

  /**
   * Holds the button view so unbind can remove its click listener after the target's fields are
   * nulled.
   */
  private View view7f0b00aa;

  @UiThread
  public CashOutActivity_ViewBinding(CashOutActivity target) {
    // Without an explicit root, views are searched for in the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashOutActivity_ViewBinding(final CashOutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, naming
    // the field in its message.
    target.mBalanceText = Utils.findRequiredViewAsType(source, R.id.cashout_balance, "field 'mBalanceText'", TextView.class);
    target.mPaypalEmailField = Utils.findRequiredViewAsType(source, R.id.cashout_email, "field 'mPaypalEmailField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cashout_button, "field 'mCashoutButton' and method 'onClickCashout'");
    target.mCashoutButton = Utils.castView(view, R.id.cashout_button, "field 'mCashoutButton'", Button.class);
    view7f0b00aa = view;
    // The debouncing listener filters rapid repeat clicks before calling onClickCashout.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCashout();
      }
    });
    target.mCashoutButtonLayout = Utils.findRequiredViewAsType(source, R.id.cashout_button_layout, "field 'mCashoutButtonLayout'", ViewGroup.class);
    target.mLoadingFeedback = Utils.findRequiredViewAsType(source, R.id.cashout_feedback, "field 'mLoadingFeedback'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashOutActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalanceText = null;
    target.mPaypalEmailField = null;
    target.mCashoutButton = null;
    target.mCashoutButtonLayout = null;
    target.mLoadingFeedback = null;

    view7f0b00aa.setOnClickListener(null);
    view7f0b00aa = null;
  }
}
