/*
 * Assigns the search screen's six views to the activity's fields by id and installs no listeners;
 * the activity adds its own listeners after binding. Every lookup is required, so a missing id or
 * a wrong view type throws during construction. The one-argument constructor searches the window's
 * decor view, so the layout must be set first. unbind() nulls every field and refuses a second
 * call.
 */
package com.welvanex.hangtime.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;

public class UserSearchActivity_ViewBinding implements Unbinder {
  private UserSearchActivity target;

  @UiThread
  public UserSearchActivity_ViewBinding(UserSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSearchActivity_ViewBinding(UserSearchActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.search_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'mEditText'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_list_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.search_list_refreshLayout, "field 'mRefreshLayout'", CustomSwipeRefreshLayout.class);
    // The panel is stored as a plain View, so only its presence is checked, not its type.
    target.mMessagePanel = Utils.findRequiredView(source, R.id.search_list_messagePanel, "field 'mMessagePanel'");
    target.mMessagePanelText = Utils.findRequiredViewAsType(source, R.id.messagePanel_text, "field 'mMessagePanelText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchActivity target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEditText = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mMessagePanel = null;
    target.mMessagePanelText = null;
  }
}
