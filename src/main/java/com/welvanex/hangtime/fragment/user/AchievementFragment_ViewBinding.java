/*
 * Connects AchievementFragment's mAchievementLayout field to the view with id
 * achievement_fragment_achievement inside the given root, and clears that field again on unbind.
 * The constructor throws through findRequiredViewAsType when the view is missing or has the wrong
 * type.
 */
package com.welvanex.hangtime.fragment.user;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class AchievementFragment_ViewBinding implements Unbinder {
    private AchievementFragment target;

    @UiThread
    public AchievementFragment_ViewBinding(AchievementFragment target, View source) {
        this.target = target;

        target.mAchievementLayout = Utils.findRequiredViewAsType(source,
                                                                 R.id.achievement_fragment_achievement,
                                                                 "field 'mAchievementLayout'",
                                                                 ViewGroup.class
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        AchievementFragment target = this.target;
        // Unbinding is allowed only once: the first call nulls target, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAchievementLayout = null;
    }
}
