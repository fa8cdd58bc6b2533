package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

import androidx.annotation.MainThread;

import com.welvanex.kmsdkcorekit.sdkinternal.util.PrimitiveValue;

import java.util.Map;

/**
 * This interface defines methods for providing CStats samples to the tracker system. This interface
 * provides the ability to separate the tracking engine implementation details from sample
 * generation.
 */
public interface CStatsProvider {
    /**
     * Called on the main thread, so implementations must not block.
     */
    @MainThread
    Map<String, PrimitiveValue> collectSample();
}
