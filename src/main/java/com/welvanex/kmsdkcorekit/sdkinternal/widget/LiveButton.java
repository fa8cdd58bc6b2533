package com.welvanex.kmsdkcorekit.sdkinternal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "Live" button of the playback controls. It is activated while the playhead is at the live
 * edge, so its look (a state_activated selector in the layout) shows whether the viewer is live.
 * A tap asks the player to jump to live.
 */
public class LiveButton extends TextView {

    private boolean mIsLive;

    public LiveButton(Context context) {
        super(context);
    }

    public LiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLive(boolean isLive) {
        // Only a real change refreshes the drawable state.
        if (mIsLive == isLive) {
            return;
        }
        mIsLive = isLive;
        setActivated(isLive);
    }

    public boolean isLive() {
        return mIsLive;
    }
}
