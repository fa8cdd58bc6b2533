/*
 * Connects a ChannelsFragment to its inflated layout: it finds each view by id, stores it in the
 * fragment's field and attaches click listeners that call reload and inviteFriends. A lookup fails
 * if a view with that id is absent or has the wrong type. The two clickable views are kept so
 * unbind can remove their listeners; unbind clears every field, and calling it a second time
 * throws.
 */
package com.welvanex.hangtime.fragment.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;

public class ChannelsFragment_ViewBinding implements Unbinder {
  private ChannelsFragment target;

  /**
   * Holds the try-again button so unbind can remove its listener.
   */
  private View view2131427929;

  /**
   * Holds the invite button, which has no field on the fragment, for the same purpose.
   */
  private View view2131427697;

  @UiThread
  public ChannelsFragment_ViewBinding(final ChannelsFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.channels_page_refreshLayout, "field 'mRefreshLayout'", CustomSwipeRefreshLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_channels_pager, "field 'mViewPager'", ViewPager.class);
    target.mMessagePanel = Utils.findRequiredView(source, R.id.channels_page_messagePanel, "field 'mMessagePanel'");
    target.mMessagePanelText = Utils.findRequiredViewAsType(source, R.id.messagePanel_text, "field 'mMessagePanelText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.messagePanel_tryAgain_button, "field 'mTryAgainButton' and method 'reload'");
    target.mTryAgainButton = view;
    view2131427929 = view;
    // Debouncing ignores taps that repeat too quickly, so a double tap does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_channels_invite_button, "method 'inviteFriends'");
    view2131427697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriends();
      }
    });
  }

  /**
   * Nulls the fragment's view fields and detaches both listeners, so the fragment keeps no
   * references to the old view hierarchy.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChannelsFragment target = this.target;
    // A null target means unbind already ran; the second call fails rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mViewPager = null;
    target.mMessagePanel = null;
    target.mMessagePanelText = null;
    target.mTryAgainButton = null;

    view2131427929.setOnClickListener(null);
    view2131427929 = null;
    view2131427697.setOnClickListener(null);
    view2131427697 = null;
  }
}
