/*
 * Binds WelcomeActivity's three view fields and three click handlers to views in its layout, and
 * unbind releases them again. The one-argument constructor uses the activity window's decor view
 * as the root to search. Each lookup is required and fails if its view is missing from the layout.
 * The click listeners are DebouncingOnClickListener instances, so a quick burst of taps runs a
 * handler only once.
 */
package com.welvanex.hangtime.activity.auth;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    /**
     * References to the clicked views are kept only so unbind can remove their listeners.
     */
    private View view7f0b0432;
    private View view7f0b0433;
    private View view7f0b0430;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        target.mButtonsView = Utils.findRequiredView(source, R.id.welcome_buttons_layout, "field 'mButtonsView'");
        target.mOnboardVideoView = Utils.findRequiredViewAsType(source, R.id.onboard_video_view, "field 'mOnboardVideoView'", RelativeLayout.class);
        // One lookup serves both the mPlayVideoButton field, cast to Button, and the
        // playOnboardingVideo click handler.
        view = Utils.findRequiredView(source, R.id.welcome_replay_video, "field 'mPlayVideoButton' and method 'playOnboardingVideo'");
        target.mPlayVideoButton = Utils.castView(view, R.id.welcome_replay_video, "field 'mPlayVideoButton'", Button.class);
        view7f0b0432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playOnboardingVideo();
            }
        });
        view = Utils.findRequiredView(source, R.id.welcome_signup, "method 'onClickSignup'");
        view7f0b0433 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSignup();
            }
        });
        view = Utils.findRequiredView(source, R.id.welcome_login, "method 'onClickLogin'");
        view7f0b0430 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of silently
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonsView = null;
        target.mOnboardVideoView = null;
        target.mPlayVideoButton = null;

        view7f0b0432.setOnClickListener(null);
        view7f0b0432 = null;
        view7f0b0433.setOnClickListener(null);
        view7f0b0433 = null;
        view7f0b0430.setOnClickListener(null);
        view7f0b0430 = null;
    }
}
