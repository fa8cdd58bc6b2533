/*
 * Connects UserFragment's achievements grid, message text and redeem button fields to their views
 * by id inside the given root, and nulls all three on unbind. Each lookup throws when its view is
 * missing or has a different type, so the fragment layout must contain all three ids.
 */
package com.welvanex.hangtime.fragment.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.StaticGridView;

public class UserFragment_ViewBinding implements Unbinder {
    private UserFragment target;

    @UiThread
    public UserFragment_ViewBinding(UserFragment target, View source) {
        this.target = target;

        // The lookups run in field order, so a missing view stops binding at the first failure and
        // leaves the later fields unset.
        target.mAchievementGrid = Utils.findRequiredViewAsType(source,
                                                               R.id.user_fragment_achievements_grid,
                                                               "field 'mAchievementGrid'",
                                                               StaticGridView.class
        );
        target.mAchievementMessage = Utils.findRequiredViewAsType(source,
                                                                  R.id.user_fragment_achievements_message,
                                                                  "field 'mAchievementMessage'",
                                                                  TextView.class
        );
        target.mRedeemButton = Utils.findRequiredViewAsType(source,
                                                            R.id.user_fragment_redeem_button,
                                                            "field 'mRedeemButton'",
                                                            Button.class
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        UserFragment target = this.target;
        // Unbinding is allowed only once: the first call nulls target, so a second call throws
        // instead of clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAchievementGrid = null;
        target.mAchievementMessage = null;
        target.mRedeemButton = null;
    }
}
