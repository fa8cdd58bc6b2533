/*
 * Butter Knife binding for ChatMessagesFragment, created when onCreateView calls ButterKnife.bind.
 * It looks up the fragment's views, assigns its fields and attaches debouncing click listeners
 * that call its handler methods. The skip and share buttons are looked up with plain findViewById
 * and may be absent, so they are bound only when found. unbind nulls the fields and listeners and
 * can run once.
 */
package com.welvanex.hangtime.fragment.hang;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.RecyclerViewUnscrollable;

public class ChatMessagesFragment_ViewBinding implements Unbinder {
  private ChatMessagesFragment target;

  private View recyclerViewView;
  private View tryAgainButtonView;
  private View skipButtonView;
  private View shareAppButtonView;

  @UiThread
  public ChatMessagesFragment_ViewBinding(final ChatMessagesFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the view is missing; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.chat_recyclerView, "field 'mRecyclerView' and method 'dismissEmotes'");
    target.mRecyclerView = Utils.castView(view, R.id.chat_recyclerView, "field 'mRecyclerView'", RecyclerViewUnscrollable.class);
    recyclerViewView = view;
    // A tap on the list itself calls dismissEmotes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissEmotes();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.chat_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.chat_empty, "field 'mEmptyContainer'", ViewGroup.class);
    target.mOfflineContainer = Utils.findRequiredViewAsType(source, R.id.layout_offline, "field 'mOfflineContainer'", ViewGroup.class);
    // Optional view: the field may be set to null, and a listener is attached only when the view
    // exists.
    view = source.findViewById(R.id.chat_skipButton);
    target.mChatSkipButton = view;
    if (view != null) {
      skipButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.skipToLastChat();
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.layout_offline_try_again_button, "method 'reload'");
    tryAgainButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    // The share button has no field; only its click is bound, and only when the view exists.
    view = source.findViewById(R.id.invitefriends_shareapp_btn_chat);
    if (view != null) {
      shareAppButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.inviteFriend_shareApp_clicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessagesFragment target = this.target;
    // A second unbind throws, because target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mEmptyContainer = null;
    target.mOfflineContainer = null;
    target.mChatSkipButton = null;

    // Clearing the listeners drops the views' references to the fragment's handlers.
    recyclerViewView.setOnClickListener(null);
    recyclerViewView = null;
    if (skipButtonView != null) {
      skipButtonView.setOnClickListener(null);
      skipButtonView = null;
    }
    tryAgainButtonView.setOnClickListener(null);
    tryAgainButtonView = null;
    if (shareAppButtonView != null) {
      shareAppButtonView.setOnClickListener(null);
      shareAppButtonView = null;
    }
  }
}
