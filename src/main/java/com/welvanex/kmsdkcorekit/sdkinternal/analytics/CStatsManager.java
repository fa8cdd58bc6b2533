/*
 * Creates CStats trackers that all share one dispatcher and start with the current default server,
 * optionally configured first from an XML resource through the loader. Each new tracker is also
 * remembered by a weak reference, and that list is pruned of collected trackers whenever another
 * tracker is prepared.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.XmlRes;

import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CStatsManager {
    private static final String TAG = "CStatsManager";

    private CStatsDispatcher mDispatcher;
    private CStatsTrackerLoader mLoader;
    private CStatsTrackerFactory mFactory;
    private String mDefaultCStatsServer;
    private List<WeakReference<CStatsTracker>> mTrackers;

    public CStatsManager(Context context, @NonNull String welvanexAuthCode) {
        mDefaultCStatsServer = welvanexAuthCode;
        mDispatcher = new WelvanexCStatsDispatcher(context);
        mLoader = new CStatsTrackerLoader(context);
        mFactory = new CStatsTrackerFactory();
        mTrackers = new ArrayList<>();
    }

    /**
     * Trackers made from now on send to the default server's path on the SDK's configured API
     * server.
     */
    public void setApiServerUrl(@NonNull String apiServerUrl) {
        // Only the path of the current default is kept, with the new URL put in front of it, so
        // repeated calls keep the same path; trackers already made keep their old server.
        mDefaultCStatsServer = apiServerUrl + Uri.parse(mDefaultCStatsServer).getPath();
    }

    public CStatsTracker newTracker() {
        return prepareTracker(mFactory.construct(mDispatcher));
    }

    public CStatsTracker newTracker(@XmlRes int configResId) {
        CStatsTracker tracker = mFactory.construct(mDispatcher);
        // A failed parse still returns the tracker with its unconfigured settings; a missing
        // resource id throws instead of returning false.
        if (!mLoader.load(tracker, configResId)) {
            WelvanexLog.w(TAG, "(newTracker) Failed to apply tracker configuration");
        }
        return prepareTracker(tracker);
    }

    private CStatsTracker prepareTracker(CStatsTracker tracker) {
        tracker.setServer(mDefaultCStatsServer);
        mTrackers.add(new WeakReference<>(tracker));
        cleanTrackers();
        return tracker;
    }

    private void cleanTrackers() {
        for (int i = 0; i < mTrackers.size(); i++) {
            if (mTrackers.get(i).get() == null) {
                mTrackers.remove(i);
                // Stepping back after a removal keeps the next entry, which has shifted into slot
                // i, from being skipped.
                i--;
            }
        }
    }
}
