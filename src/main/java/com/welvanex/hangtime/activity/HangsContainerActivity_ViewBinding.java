package com.welvanex.hangtime.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.EmoteCanvasView;

public class HangsContainerActivity_ViewBinding implements Unbinder {
  private HangsContainerActivity target;

  private View view7f0b0190;

  @UiThread
  public HangsContainerActivity_ViewBinding(HangsContainerActivity target) {
    // Binds against the whole window, so the portrait and the landscape layout must both hold
    // every required id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HangsContainerActivity_ViewBinding(final HangsContainerActivity target, View source) {
    this.target = target;

    View view;
    target.frame_for_hangfragment = Utils.findRequiredViewAsType(source, R.id.frame_for_hangfragment, "field 'frame_for_hangfragment'", FrameLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.hangs_container_layout, "field 'mRootLayout'", ViewGroup.class);
    target.mEmotesView = Utils.findRequiredViewAsType(source, R.id.hang_emotes_view, "field 'mEmotesView'", EmoteCanvasView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.hang_loadingPlaceholderView, "field 'mLoadingView'", PercentRelativeLayout.class);
    // The playlist button is optional: the field stays null and no click is bound when the layout
    // lacks it.
    view = source.findViewById(R.id.hang_playlist);
    target.mChannelPlaylistbutton = view;
    if (view != null) {
      view7f0b0190 = view;
      // The debouncing listener drops rapid repeat clicks before onShowPlaylistPressed is called.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShowPlaylistPressed();
        }
      });
    }
    target.hang_member_count = Utils.findOptionalViewAsType(source, R.id.hang_member_count, "field 'hang_member_count'", TextView.class);
    target.mVideoChip = Utils.findRequiredViewAsType(source, R.id.hang_notif_chip, "field 'mVideoChip'", TextView.class);
    target.mVideoFrame = Utils.findRequiredViewAsType(source, R.id.hang_video, "field 'mVideoFrame'", FrameLayout.class);
    target.mVideoSlate = Utils.findRequiredViewAsType(source, R.id.hang_video_slate, "field 'mVideoSlate'", RelativeLayout.class);
    target.mVideoSlateGeoblockedImage = Utils.findRequiredViewAsType(source, R.id.hang_video_slate_image, "field 'mVideoSlateGeoblockedImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HangsContainerActivity target = this.target;
    // A second unbind throws; target is cleared first so this check fires.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame_for_hangfragment = null;
    target.mRootLayout = null;
    target.mEmotesView = null;
    target.mLoadingView = null;
    target.mChannelPlaylistbutton = null;
    target.hang_member_count = null;
    target.mVideoChip = null;
    target.mVideoFrame = null;
    target.mVideoSlate = null;
    target.mVideoSlateGeoblockedImage = null;

    if (view7f0b0190 != null) {
      view7f0b0190.setOnClickListener(null);
      view7f0b0190 = null;
    }
  }
}
