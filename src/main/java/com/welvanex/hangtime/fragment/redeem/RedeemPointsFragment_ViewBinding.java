/*
 * Binds a RedeemPointsFragment's view fields to views in a given layout and later clears them. The
 * constructor looks up each view by id and expected type and stores it on the target fragment.
 * unbind nulls those same fields and drops the target reference. Unbinding once works after
 * construction, but a second call throws.
 */
package com.welvanex.hangtime.fragment.redeem;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.NestedScrollingParentRecyclerView;

public class RedeemPointsFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, and set to null there so that a second unbind can be detected.
   */
  private RedeemPointsFragment target;

  @UiThread
  public RedeemPointsFragment_ViewBinding(RedeemPointsFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the message so that a missing or wrongly typed view reports
    // which binding failed.
    target.mCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.redeem_category_container, "field 'mCategoryRecyclerView'", NestedScrollingParentRecyclerView.class);
    target.mRedeemPoints = Utils.findRequiredViewAsType(source, R.id.redeem_available_points, "field 'mRedeemPoints'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.redeem_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRedeemErrorTextView = Utils.findRequiredViewAsType(source, R.id.redeem_error_message, "field 'mRedeemErrorTextView'", TextView.class);
    target.mPointsHistoryButton = Utils.findRequiredViewAsType(source, R.id.pts_history_button, "field 'mPointsHistoryButton'", ImageView.class);
    target.redeem_error_message_noitems = Utils.findRequiredViewAsType(source, R.id.redeem_error_message_noitems, "field 'redeem_error_message_noitems'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemPointsFragment target = this.target;
    // Guards against double unbinding: after the first call the reference is null, so a repeat
    // call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryRecyclerView = null;
    target.mRedeemPoints = null;
    target.mProgressBar = null;
    target.mRedeemErrorTextView = null;
    target.mPointsHistoryButton = null;
    target.redeem_error_message_noitems = null;
  }
}
