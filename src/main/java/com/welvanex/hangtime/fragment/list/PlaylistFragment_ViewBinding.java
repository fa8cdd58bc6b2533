/*
 * Connects PlaylistFragment's view fields to views in an inflated layout. The constructor looks up
 * each id in the source view, requires it to exist with the expected type, stores it on the
 * target, and attaches a click listener to the try-again button that calls onRefresh. unbind
 * reverses this by nulling every field and removing that listener, and it may run only once per
 * binding.
 */
package com.welvanex.hangtime.fragment.list;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;

public class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment target;

  /**
   * Kept so unbind can remove the click listener installed on this view.
   */
  private View view2131428050;

  @UiThread
  public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
    this.target = target;

    View view;
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.modal_content_container, "field 'mContentContainer'", FrameLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.playlist_refreshLayout, "field 'mRefreshLayout'", CustomSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.playlist_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mMessagePanel = Utils.findRequiredView(source, R.id.playlist_messagePanel, "field 'mMessagePanel'");
    target.mMessagePanelText = Utils.findRequiredViewAsType(source, R.id.playlist_messagePanel_text, "field 'mMessagePanelText'", TextView.class);
    // One lookup serves both the field and the click binding; the description names both so an
    // error for a missing view mentions each use.
    view = Utils.findRequiredView(source, R.id.playlist_messagePanel_button, "field 'mTryAgainButton' and method 'onRefresh'");
    target.mTryAgainButton = Utils.castView(view, R.id.playlist_messagePanel_button, "field 'mTryAgainButton'", Button.class);
    view2131428050 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap starts one
    // refresh, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    target.mHangTitle = Utils.findRequiredViewAsType(source, R.id.playlist_hang_title, "field 'mHangTitle'", TextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.modal_close_button, "field 'closeButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistFragment target = this.target;
    // target is cleared before the fields, so a second unbind fails here instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentContainer = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mMessagePanel = null;
    target.mMessagePanelText = null;
    target.mTryAgainButton = null;
    target.mHangTitle = null;
    target.closeButton = null;

    view2131428050.setOnClickListener(null);
    view2131428050 = null;
  }
}
