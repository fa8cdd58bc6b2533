package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.welvanex.kmsdkcorekit.sdkinternal.util.PrimitiveValue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * Holds the current value of each sample field under the short keys below. The named setters and
 * set(Map) write those fields.
 */
public interface CStatsTracker {

    /**
     * These are the only values the NetworkType annotation admits for setNetworkType.
     */
    String NETWORK_TYPE_WWAN = "WWAN";
    String NETWORK_TYPE_WIFI = "WiFi";
    String NETWORK_TYPE_UNKNOWN = "UNKNOWN";

    /**
     * These strings are the map keys under which fields are stored and sent. CStatsSampleBuilder
     * uses the same constants, so changing one changes the key on both sides.
     */
    String KEY_EVENT_ID = "eid";
    String KEY_CHANNEL_ID = "chid";
    String KEY_COUNTRY_CODE = "cc";
    String KEY_BUFFER_EMPTY = "empty";
    String KEY_KEEP_UP = "keepup";
    /**
     * Dropped-frame count. CStatsSampleBuilder stores it as an int.
     */
    String KEY_DROPPED_FRAMES = "drops";
    /**
     * The average, maximum and minimum rates are floats, in megabits per second.
     */
    String KEY_AVERAGE_MBPS = "mbps";
    String KEY_MAX_MBPS = "maxmbps";
    String KEY_MIN_MBPS = "minmbps";
    String KEY_PLAYER_TIME = "ptime";
    String KEY_MEDIA_SERVER = "ms";
    /**
     * CStatsSampleBuilder truncates this to 5 characters. The tracker setter here does not state
     * that limit.
     */
    String KEY_MANUFACTURE = "mfg";
    /**
     * CStatsSampleBuilder truncates this to 10 characters.
     */
    String KEY_MODEL = "mdl";
    /**
     * No named setter on this interface or in CStatsSampleBuilder writes this key. Only set(Map)
     * can supply it here.
     */
    String KEY_OS_VERSION = "osv";
    /**
     * Expected values are "l", "p" or "u". CStatsSampleBuilder derives them from Configuration
     * orientation constants.
     */
    String KEY_ORIENTATION = "orient";
    String KEY_SAMPLING_PERIOD_DURATION = "pdur";
    String KEY_ABR = "abr";
    String KEY_OVERDUE_SEGMENTS = "overdue";
    String KEY_STREAM_NAME = "sn";
    String KEY_ERROR_COUNT = "ec";
    String KEY_ERRORS = "error";
    String KEY_NETWORK_TYPE = "nt";
    /**
     * CStatsSampleBuilder writes "idle", "playing", "paused", "completed", "stopped", "outregion"
     * or "unknown".
     */
    String KEY_PLAYER_STATE = "pstate";
    String KEY_WIDGET_ID = "widget";
    String KEY_WELVANEX_USER = "kuser";
    String KEY_CLIENT_ID = "cid";
    /**
     * Expected values are "live", "rta", "arch" or "u". CStatsSampleBuilder maps int codes onto
     * these.
     */
    String KEY_MEDIA_TYPE = "mtype";
    /**
     * Like KEY_OS_VERSION, this key has no named setter here or in CStatsSampleBuilder.
     */
    String KEY_VERSION = "v";
    /**
     * Like KEY_OS_VERSION, this key has no named setter here or in CStatsSampleBuilder.
     */
    String KEY_DEVICE_TIME = "dtime";
    String KEY_STALLS = "stalls";
    String KEY_STALLS2 = "stalls2";

    /**
     * Source retention only: lint checks setNetworkType arguments at build time, and nothing
     * checks them at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({NETWORK_TYPE_WWAN, NETWORK_TYPE_WIFI, NETWORK_TYPE_UNKNOWN})
    @interface NetworkType {
    }

    /**
     * Get the auto-sample task period.
     *
     * @return The auto-sample task period.
     */
    int getAutoSamplePeriod();

    /**
     * Set the auto-sample task period.
     *
     * @param ms The time before the auto-sampling task executes again.
     */
    void setAutoSamplePeriod(int ms);

    /**
     * Get the auto-dispatch task period.
     *
     * @return The auto-dispatch task period.
     */
    int getAutoDispatchPeriod();

    /**
     * Set the auto-dispatch task period.
     *
     * @param ms The time before the auto-dispatch task executes again.
     */
    void setAutoDispatchPeriod(int ms);

    /**
     * This method is used to determine if a tracker will automatically schedule a sampling
     * operation.
     *
     * @return <code>true</code> if the tracker will execute the sampling operation, false
     * otherwise.
     */
    boolean isAutoSamplingEnabled();

    /**
     * This method is used to enable or disable auto-sampling.
     *
     * @param autoSamplingEnabled <code>true</code> to execute the auto-sample task when
     *                            automatically started, <code>false</code> otherwise.
     */
    void setAutoSamplingEnabled(boolean autoSamplingEnabled);

    /**
     * This method is used to determine if the tracker is operating in dry-run mode (no transactions
     * will be dispatched, which is useful for debugging).
     *
     * @return <code>true</code> if the tracker is in dry-run mode, <code>false</code> otherwise.
     */
    boolean isInDryRunMode();

    /**
     * This method is used to enable or disable dry-run mode.
     *
     * @param dryRunModeEnabled <code>true</code> to enable dry-run mode, <code>false</code>
     *                          otherwise.
     */
    void setDryRunModeEnabled(boolean dryRunModeEnabled);

    /**
     * Set a tracker sample provider.
     *
     * @param provider The analytics provider.
     */
    void setProvider(CStatsProvider provider);

    /**
     * Sets the tracker dispatch host URL.
     *
     * @param host Host URL.
     */
    void setServer(@NonNull String host);

    /**
     * This method is used to determine if a tracker will automatically schedule the dispatching
     * of stored samples.
     *
     * @return <code>true</code> if the tracker will execute the dispatching operation, false
     * otherwise.
     */
    boolean isAutoDispatchEnabled();

    /**
     * This method is used to enable or disable auto-dispatching of media samples to the target
     * log (collection) server.
     *
     * @param autoDispatchEnabled <code>true</code> to enable auto-dispatching of media samples,
     *                            <code>false</code> otherwise.
     */
    void setAutoDispatchEnabled(boolean autoDispatchEnabled);

    /**
     * Sets the tracker ID. This value is used to group samples from the same tracker instance.
     *
     * @param id The dispatch tracker ID.
     */
    void setClientId(@NonNull String id);

    /**
     * Sets the media description channel ID.
     *
     * @param channelId The media description channel ID.
     */
    void setChannelId(@NonNull String channelId);

    /**
     * Sets the the media location country code.
     *
     * @param countryCode The media location country code.
     */
    void setCountryCode(@NonNull String countryCode);

    /**
     * Sets a flag indicating that the media player buffer is likely to keep up with playback based
     * on metrics.
     *
     * @param keepUp <code>true</code> if the media player buffer is likely to keep up with
     *               playback based on metrics, <code>false</code> otherwise.
     */
    void setLikelyToKeepUp(boolean keepUp);

    /**
     * A flag indicating that the media player buffer is empty.
     *
     * @param empty <code>true</code> if the media player buffer is empty, <code>false</code>
     *              otherwise.
     */
    void setIsBufferEmpty(boolean empty);

    /**
     * Sets the associated Welvanex user.
     *
     * @param user The associated Welvanex user.
     */
    void setWelvanexUser(@NonNull String user);

    /**
     * Sets the device manufacturer name.
     *
     * @param manufacture The device manufacturer name.
     */
    void setManufacture(@NonNull String manufacture);

    /**
     * Sets the maximum megabits per second (MBPS) recorded during the time-period associated with
     * the sample.
     *
     * @param maxMbps The maximum megabits per second (MBPS) recorded during the time-period
     *                associated with the sample.
     */
    void setMaxMbps(float maxMbps);

    /**
     * Sets the average megabits per second (MBPS) recorded during the time-period associated with
     * the sample.
     *
     * @param avgMbps The average megabits per second (MBPS) recorded during the time-period
     *                associated with the sample.
     */
    void setAvgMbps(float avgMbps);

    /**
     * Sets the minimum megabits per second (MBPS) recorded during the time-period associated with
     * the sample.
     *
     * @param minMbps The minimum megabits per second (MBPS) recorded during the time-period
     *                associated with the sample.
     */
    void setMinMbps(float minMbps);

    /**
     * Sets the media server URL.
     *
     * @param url The media server URL.
     */
    void setMediaServer(@NonNull String url);

    /**
     * Sets the media type - should be one of: <code>live</code>, <code>rta</code>,
     * <code>arch</code> or <code>u</code>.
     *
     * @param type The media type.
     */
    void setMediaType(@NonNull String type);

    /**
     * Sets the device model.
     *
     * @param model The device model.
     */
    void setModel(@NonNull String model);

    /**
     * Sets the connection type.
     *
     * @param networkType The connection type.
     */
    void setNetworkType(@NonNull @NetworkType String networkType);

    /**
     * Sets the device orientation - should be one of: <code>l</code>, <code>p</code> or
     * <code>u</code>.
     *
     * @param orientation The device orientation.
     */
    void setOrientation(@NonNull String orientation);

    /**
     * Sets the adaptive BIT rate.
     *
     * @param abr The adaptive BIT rate.
     */
    void setABR(int abr);

    /**
     * Sets the number of segments overdue.
     *
     * @param overdueSegmentCount The number of segments overdue.
     */
    void setOverdueSegmentCount(int overdueSegmentCount);

    /**
     * Sets the current player playhead position.
     *
     * @param playerTime The current player playhead position.
     */
    void setPlayerTime(float playerTime);

    /**
     * Sets the stream name.
     *
     * @param streamName The stream name.
     */
    void setStreamName(String streamName);

    /**
     * Sets the number of dropped frames.
     *
     * @param droppedFrames The number of dropped frames.
     */
    void setDroppedFrames(int droppedFrames);

    /**
     * Sets the sample duration.
     *
     * @param duration The sample duration.
     */
    void setDuration(float duration);

    /**
     * Sets the number of playback errors that occurred.
     *
     * @param errorCount The number of playback errors that occurred.
     */
    void setErrorCount(int errorCount);

    /**
     * Sets the playback errors that occurred.
     *
     * @param errorMessages The playback errors that occurred.
     */
    void setErrorMessages(@NonNull String errorMessages);

    /**
     * Sets the total number of stalls.
     *
     * @param stallsCount total number of stalls.
     */
    void setStallsCount(int stallsCount);

    /**
     * Sets the total number of stalls while in <code>playing</code> state.
     *
     * @param stallsCount total number of stalls.
     */
    void setStalls2Count(int stallsCount);

    /**
     * Sets the widget ID that the sample is captured from.
     *
     * @param widgetId The widget ID that the sample is captured from.
     */
    void setWidgetId(@NonNull String widgetId);

    /**
     * Sets the current player state.
     *
     * @param playerState The current player state.
     */
    void setPlayerState(@NonNull String playerState);

    /**
     * Sets the media description event ID.
     *
     * @param eventId The media description event ID.
     */
    void setEventId(@NonNull String eventId);

    /**
     * Gets the value for the key.
     *
     * @param key Key to lookup in the tracker.
     * @return A primitive value.
     */
    PrimitiveValue get(@NonNull String key);

    /**
     * Sets the provided values and types for the set of keys specified.
     *
     * @param values Values to apply to the tracker.
     */
    void set(@NonNull Map<String, PrimitiveValue> values);

    /**
     * This method is used to send values to the CStats log (collector) server.
     *
     * @param values The values to send.
     */
    void send(Map<String, PrimitiveValue> values);

    /**
     * This method is used to dispatch a job to enqueue sampled values.
     */
    void dispatch();
}
