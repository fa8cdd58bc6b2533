/*
 * Binds a HangFragment's view fields to views found under a source root, routes clicks on the
 * dismiss area to the fragment's onDismissClicked, and undoes both in unbind. The constructor
 * looks up each view by resource id. Required lookups go through Butter Knife's Utils and fail if
 * the view is absent. Optional lookups leave the field null when the layout lacks that id. unbind
 * may run only once after construction; it clears every field the constructor set and detaches the
 * click listener.
 */
package com.welvanex.hangtime.fragment.hang;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.ViewPagerUnswipable;

public class HangFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the fragment's fields; unbind sets it to null, which also marks this
   * binding as cleared.
   */
  private HangFragment target;

  /**
   * Holds the dismiss-area view so unbind can remove the listener attached to it in the
   * constructor.
   */
  private View view7f0b01a8;

  @UiThread
  public HangFragment_ViewBinding(final HangFragment target, View source) {
    this.target = target;

    View view;
    // Optional lookup: if the layout has no main_container, mContainer stays null and the fragment
    // must handle that.
    target.mContainer = Utils.findOptionalViewAsType(source, R.id.main_container, "field 'mContainer'", FrameLayout.class);
    target.mHangContainer = Utils.findRequiredViewAsType(source, R.id.hang_fragment_container, "field 'mHangContainer'", ViewGroup.class);
    target.mHangInteractionContainer = Utils.findOptionalViewAsType(source, R.id.hang_interaction_container, "field 'mHangInteractionContainer'", FrameLayout.class);
    target.mChatInputContainer = Utils.findRequiredViewAsType(source, R.id.hang_chat_input, "field 'mChatInputContainer'", ViewGroup.class);
    // The description names both the field and the click method, so a failed lookup's message
    // points at both uses of this view.
    view = Utils.findRequiredView(source, R.id.hang_dismiss_area, "field 'mDismissArea' and method 'onDismissClicked'");
    target.mDismissArea = view;
    view7f0b01a8 = view;
    // DebouncingOnClickListener drops clicks that arrive before an earlier click has been handled,
    // so a quick double tap calls onDismissClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDismissClicked();
      }
    });
    target.mChatMsgContainer = Utils.findOptionalViewAsType(source, R.id.hang_chat_messages, "field 'mChatMsgContainer'", FrameLayout.class);
    target.mHangMainContent = Utils.findOptionalViewAsType(source, R.id.hang_main_content, "field 'mHangMainContent'", PercentRelativeLayout.class);
    // Uses plain findViewById rather than a Utils lookup, so there is no type check and a missing
    // view simply yields null.
    target.mVideoPlaceholder = source.findViewById(R.id.hang_video_placeholder);
    target.mVideoShadow = Utils.findOptionalViewAsType(source, R.id.video_shadow, "field 'mVideoShadow'", ImageView.class);
    target.mSuperchatContainer = Utils.findOptionalViewAsType(source, R.id.hang_superchat_container, "field 'mSuperchatContainer'", ConstraintLayout.class);
    target.mSuperchatMsgContainer = Utils.findOptionalViewAsType(source, R.id.hang_superchat_msg_container, "field 'mSuperchatMsgContainer'", ConstraintLayout.class);
    target.mSuperchatDragHandle = Utils.findOptionalViewAsType(source, R.id.superchat_drag_handle, "field 'mSuperchatDragHandle'", ImageView.class);
    target.mSuperchatTextMsg = Utils.findOptionalViewAsType(source, R.id.superchat_text_msg, "field 'mSuperchatTextMsg'", TextView.class);
    target.mRemoteFree = Utils.findOptionalViewAsType(source, R.id.remote_free, "field 'mRemoteFree'", ConstraintLayout.class);
    target.mRemoteFreeGrabButton = Utils.findOptionalViewAsType(source, R.id.remote_free_grab_button, "field 'mRemoteFreeGrabButton'", Button.class);
    target.mRemoteGrabbedByMe = Utils.findOptionalViewAsType(source, R.id.remote_grabbed_me, "field 'mRemoteGrabbedByMe'", ConstraintLayout.class);
    target.mRemoteGrabbedByMeDropButton = Utils.findOptionalViewAsType(source, R.id.remote_grabbed_me_drop_button, "field 'mRemoteGrabbedByMeDropButton'", Button.class);
    target.mRemoteGrabbedByOther = Utils.findOptionalViewAsType(source, R.id.remote_grabbed_other, "field 'mRemoteGrabbedByOther'", ConstraintLayout.class);
    target.mRemoteGrabbedOtherGrabButton = Utils.findOptionalViewAsType(source, R.id.remote_grabbed_other_grab_button, "field 'mRemoteGrabbedOtherGrabButton'", Button.class);
    target.mRemoteGrabbedOtherTextMsg = Utils.findOptionalViewAsType(source, R.id.remote_grabbed_other_msg, "field 'mRemoteGrabbedOtherTextMsg'", TextView.class);
    target.mSelectMediaViewPager = Utils.findOptionalViewAsType(source, R.id.select_media_container, "field 'mSelectMediaViewPager'", ViewPagerUnswipable.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HangFragment target = this.target;
    // Calling unbind a second time throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mHangContainer = null;
    target.mHangInteractionContainer = null;
    target.mChatInputContainer = null;
    target.mDismissArea = null;
    target.mChatMsgContainer = null;
    target.mHangMainContent = null;
    target.mVideoPlaceholder = null;
    target.mVideoShadow = null;
    target.mSuperchatContainer = null;
    target.mSuperchatMsgContainer = null;
    target.mSuperchatDragHandle = null;
    target.mSuperchatTextMsg = null;
    target.mRemoteFree = null;
    target.mRemoteFreeGrabButton = null;
    target.mRemoteGrabbedByMe = null;
    target.mRemoteGrabbedByMeDropButton = null;
    target.mRemoteGrabbedByOther = null;
    target.mRemoteGrabbedOtherGrabButton = null;
    target.mRemoteGrabbedOtherTextMsg = null;
    target.mSelectMediaViewPager = null;

    // Detaching the listener ensures the view no longer keeps the anonymous listener, and through
    // it the fragment, reachable after unbinding.
    view7f0b01a8.setOnClickListener(null);
    view7f0b01a8 = null;
  }
}
