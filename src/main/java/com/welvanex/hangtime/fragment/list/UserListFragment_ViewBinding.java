/*
 * Looks up four list views by id under the inflated root, stores them in the matching fields of
 * UserListFragment, and sets those fields back to null on unbind. The constructor must run on the
 * UI thread. The source view must contain every id. Each binding can be unbound only once.
 */
package com.welvanex.hangtime.fragment.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;

public class UserListFragment_ViewBinding implements Unbinder {
    private UserListFragment target;

    @UiThread
    public UserListFragment_ViewBinding(UserListFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field when the id is absent or the
        // view is of another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.generic_list_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mMessagePanel = Utils.findRequiredView(source, R.id.generic_list_messagePanel, "field 'mMessagePanel'");
        target.mMessagePanelText = Utils.findRequiredViewAsType(source, R.id.messagePanel_text, "field 'mMessagePanelText'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.generic_list_refreshLayout, "field 'mRefreshLayout'", CustomSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserListFragment target = this.target;
        // A second unbind finds target already null and throws, which is what enforces the
        // once-only rule.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mMessagePanel = null;
        target.mMessagePanelText = null;
        target.mRefreshLayout = null;
    }
}
