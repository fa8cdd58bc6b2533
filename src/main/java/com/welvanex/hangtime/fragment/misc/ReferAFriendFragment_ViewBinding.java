/*
 * Wires the referral screen's invite image to ReferAFriendFragment.shareAppClicked through a
 * debouncing click listener, and removes that listener on unbind. The constructor needs the
 * inflated view. unbind may be called only once; a second call throws IllegalStateException.
 */
package com.welvanex.hangtime.fragment.misc;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class ReferAFriendFragment_ViewBinding implements Unbinder {
  private ReferAFriendFragment target;

  private View friendsInviteView;

  @UiThread
  public ReferAFriendFragment_ViewBinding(final ReferAFriendFragment target, View source) {
    this.target = target;

    View view;
    // If the layout has no friends_invite_img, this throws IllegalStateException naming
    // shareAppClicked.
    view = Utils.findRequiredView(source, R.id.friends_invite_img, "method 'shareAppClicked'");
    friendsInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareAppClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferAFriendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops its reference to the fragment along with the view.
    friendsInviteView.setOnClickListener(null);
    friendsInviteView = null;
  }
}
