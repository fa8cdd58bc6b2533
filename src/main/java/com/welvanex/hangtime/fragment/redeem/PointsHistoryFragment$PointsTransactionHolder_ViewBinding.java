/*
 * Binds the four views of a points-history row into its holder and can release them again. The
 * constructor looks up each id in the row view, checks its type and assigns the matching field on
 * the holder. unbind clears those fields and drops the holder reference.
 */
package com.welvanex.hangtime.fragment.redeem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class PointsHistoryFragment$PointsTransactionHolder_ViewBinding implements Unbinder {
  private PointsHistoryFragment.PointsTransactionHolder target;

  @UiThread
  public PointsHistoryFragment$PointsTransactionHolder_ViewBinding(PointsHistoryFragment.PointsTransactionHolder target,
      View source) {
    this.target = target;

    target.mDate = Utils.findRequiredViewAsType(source, R.id.history_item_date, "field 'mDate'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.history_item_title, "field 'mTitle'", TextView.class);
    target.mTranType = Utils.findRequiredViewAsType(source, R.id.history_item_change_icon, "field 'mTranType'", ImageView.class);
    target.mPoints = Utils.findRequiredViewAsType(source, R.id.history_item_points, "field 'mPoints'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsHistoryFragment.PointsTransactionHolder target = this.target;
    // A second unbind finds the holder already dropped and throws, so each binding can be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
    target.mTitle = null;
    target.mTranType = null;
    target.mPoints = null;
  }
}
