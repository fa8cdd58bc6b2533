/*
 * Looks up the four list views of VideoListFragment by id under the inflated root, stores them in
 * its fields, and sets them back to null on unbind. The constructor must run on the UI thread with
 * a source view that contains every id. Each binding can be unbound only once.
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

public class VideoListFragment_ViewBinding implements Unbinder {
    private VideoListFragment target;

    @UiThread
    public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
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
        VideoListFragment target = this.target;
        // VideoListFragment.onDestroyView drops its Unbinder after calling this, so the once-only
        // rule holds there.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With these fields null, the fragment's null checks skip view work while it has no view.
        target.mRecyclerView = null;
        target.mMessagePanel = null;
        target.mMessagePanelText = null;
        target.mRefreshLayout = null;
    }
}
