package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * This interface defines an object responsible for dispatching media collection statistics samples
 * to some external data store.
 */
public interface CStatsDispatcher {
    /**
     * Set an event listener to listen for dispatch status messages.
     *
     * @param listener Status event listener.
     */
    void setOnDispatchedListener(OnDispatchedListener listener);

    /**
     * Get the current dispatch status message event listener.
     *
     * @return Status event listener.
     */
    OnDispatchedListener getOnDispatchedListener();

    /**
     * Dispatch one sample to the target host.
     *
     * @param host Host URL string.
     * @param data Sample data (array).
     */
    void dispatch(@NonNull String host, JsonArray data);

    /**
     * Dispatch one sample to the target host.
     *
     * @param host Host URL string.
     * @param data Sample data (object).
     */
    void dispatch(@NonNull String host, JsonObject data);
}
