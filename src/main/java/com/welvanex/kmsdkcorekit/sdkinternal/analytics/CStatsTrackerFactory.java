/*
 * Builds each CStats tracker as a WelvanexCStatsTracker using the given dispatcher.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

import androidx.annotation.NonNull;

class CStatsTrackerFactory {
    public CStatsTracker construct(@NonNull CStatsDispatcher dispatcher) {
        return new WelvanexCStatsTracker(dispatcher);
    }
}
