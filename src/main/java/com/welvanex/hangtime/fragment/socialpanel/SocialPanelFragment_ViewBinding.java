/*
 * Connects SocialPanelFragment's three view fields to views in an inflated layout. The constructor
 * looks up each id in the source view and checks its type, failing with the field name if the view
 * is missing. unbind sets the fields to null.
 */
package com.welvanex.hangtime.fragment.socialpanel;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.ViewPagerUnswipable;

public class SocialPanelFragment_ViewBinding implements Unbinder {
  private SocialPanelFragment target;

  @UiThread
  public SocialPanelFragment_ViewBinding(SocialPanelFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.social_panel_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.social_panel_view_pager, "field 'mPager'", ViewPagerUnswipable.class);
    target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.social_panel_refresh, "field 'mRefreshButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialPanelFragment target = this.target;
    // A second unbind call throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;
    target.mRefreshButton = null;
  }
}
