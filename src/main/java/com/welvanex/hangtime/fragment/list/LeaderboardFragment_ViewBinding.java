/*
 * Connects LeaderboardFragment's annotated view fields and click handlers to the views of its
 * inflated layout. The constructor looks up each required view by id, casts it to the field's
 * type, and sets debounced click listeners that call onFriendsButtonClicked,
 * onEveryoneButtonClicked and reload. unbind reverses this by nulling the fields and removing
 * those listeners.
 */
package com.welvanex.hangtime.fragment.list;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;

public class LeaderboardFragment_ViewBinding implements Unbinder {
  private LeaderboardFragment target;

  /**
   * The three clickable views are kept here so that unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View view2131427863;
  private View view2131427862;
  private View view2131427866;

  @UiThread
  public LeaderboardFragment_ViewBinding(final LeaderboardFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leaderboard_friends_button, "field 'mFriendsButton' and method 'onFriendsButtonClicked'");
    target.mFriendsButton = Utils.castView(view, R.id.leaderboard_friends_button, "field 'mFriendsButton'", Button.class);
    view2131427863 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFriendsButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.leaderboard_everyone_button, "field 'mEveryoneButton' and method 'onEveryoneButtonClicked'");
    target.mEveryoneButton = Utils.castView(view, R.id.leaderboard_everyone_button, "field 'mEveryoneButton'", Button.class);
    view2131427862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEveryoneButtonClicked();
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.leaderboard_refreshLayout, "field 'mRefreshLayout'", CustomSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.leaderboard_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mMessagePanel = Utils.findRequiredView(source, R.id.leaderboard_messagePanel, "field 'mMessagePanel'");
    target.mMessagePanelText = Utils.findRequiredViewAsType(source, R.id.leaderboard_messagePanel_text, "field 'mMessagePanelText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leaderboard_messagePanel_button, "field 'mTryAgainButton' and method 'reload'");
    target.mTryAgainButton = Utils.castView(view, R.id.leaderboard_messagePanel_button, "field 'mTryAgainButton'", Button.class);
    view2131427866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderboardFragment target = this.target;
    // A second unbind throws instead of running again; target is nulled first so that later calls
    // fail this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFriendsButton = null;
    target.mEveryoneButton = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mMessagePanel = null;
    target.mMessagePanelText = null;
    target.mTryAgainButton = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    view2131427863.setOnClickListener(null);
    view2131427863 = null;
    view2131427862.setOnClickListener(null);
    view2131427862 = null;
    view2131427866.setOnClickListener(null);
    view2131427866 = null;
  }
}
