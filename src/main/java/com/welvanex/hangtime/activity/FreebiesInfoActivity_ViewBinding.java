/*
 * Connects FreebiesInfoActivity's share button to its shareAppClicked method and removes that link
 * again on unbind.
 */
package com.welvanex.hangtime.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class FreebiesInfoActivity_ViewBinding implements Unbinder {
    private FreebiesInfoActivity target;

    private View freebieInfoShareView;

    @UiThread
    public FreebiesInfoActivity_ViewBinding(FreebiesInfoActivity target) {
        // Uses the window's decor view as the root, so the whole inflated layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FreebiesInfoActivity_ViewBinding(final FreebiesInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks freebie_info_share, and the description
        // names the bound method in the error.
        view = Utils.findRequiredView(source, R.id.freebie_info_share, "method 'shareAppClicked'");
        freebieInfoShareView = view;
        // DebouncingOnClickListener drops clicks that arrive right after one it has handled, so a
        // double tap starts one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareAppClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws; clearing target and the listener releases the activity from the
        // view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        freebieInfoShareView.setOnClickListener(null);
        freebieInfoShareView = null;
    }
}
