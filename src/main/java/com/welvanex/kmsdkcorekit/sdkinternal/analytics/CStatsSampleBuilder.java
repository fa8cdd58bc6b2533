/*
 * Collects one CStats sample as a map from the CStatsTracker key constants to PrimitiveValue
 * entries, the same map type that CStatsProvider.collectSample returns and CStatsTracker.set and
 * send accept. Every setter puts its value under a fixed key and returns the builder for chaining,
 * so calling a setter twice keeps only the last value. Some setters reshape their input first,
 * cutting device strings short or turning numeric codes into short labels. build hands out a fresh
 * map, so the builder can keep changing or be reused without altering samples already built.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.welvanex.kmsdkcorekit.sdkinternal.util.PrimitiveValue;

import java.util.HashMap;
import java.util.Map;

/**
 * This class aids in the building of CStats samples in a type safe manner.
 */
public class CStatsSampleBuilder {
    /**
     * Holds only the keys whose setters were called, so a built sample simply leaves out any field
     * that was never set.
     */
    private Map<String, PrimitiveValue> mValues;

    public CStatsSampleBuilder() {
        mValues = new HashMap<>();
    }

    public CStatsSampleBuilder setCountryCode(@NonNull String countryCode) {
        mValues.put(CStatsTracker.KEY_COUNTRY_CODE, new PrimitiveValue(countryCode));
        return this;
    }

    public CStatsSampleBuilder setClientId(@NonNull String clientId) {
        mValues.put(CStatsTracker.KEY_CLIENT_ID, new PrimitiveValue(clientId));
        return this;
    }

    public CStatsSampleBuilder setDroppedFrames(int droppedCount) {
        mValues.put(CStatsTracker.KEY_DROPPED_FRAMES, new PrimitiveValue(droppedCount));
        return this;
    }

    public CStatsSampleBuilder setDuration(float duration) {
        // The duration is stored under the sampling-period key, not under a key of its own name.
        mValues.put(CStatsTracker.KEY_SAMPLING_PERIOD_DURATION, new PrimitiveValue(duration));
        return this;
    }

    public CStatsSampleBuilder setErrorCount(int errorCount) {
        mValues.put(CStatsTracker.KEY_ERROR_COUNT, new PrimitiveValue(errorCount));
        return this;
    }

    public CStatsSampleBuilder setErrors(@NonNull Integer[] errors) {
        mValues.put(CStatsTracker.KEY_ERRORS, new PrimitiveValue(errors));
        return this;
    }

    public CStatsSampleBuilder setEventId(@NonNull String eventId) {
        mValues.put(CStatsTracker.KEY_EVENT_ID, new PrimitiveValue(eventId));
        return this;
    }

    public CStatsSampleBuilder setChannelId(@NonNull String channelId) {
        mValues.put(CStatsTracker.KEY_CHANNEL_ID, new PrimitiveValue(channelId));
        return this;
    }

    public CStatsSampleBuilder setLikelyToKeepUp(boolean isLikelyToKeepUp) {
        mValues.put(CStatsTracker.KEY_KEEP_UP, new PrimitiveValue(isLikelyToKeepUp));
        return this;
    }

    public CStatsSampleBuilder setIsBufferEmpty(boolean isBufferEmpty) {
        mValues.put(CStatsTracker.KEY_BUFFER_EMPTY, new PrimitiveValue(isBufferEmpty));
        return this;
    }

    public CStatsSampleBuilder setWelvanexUser(@NonNull String welvanexUser) {
        mValues.put(CStatsTracker.KEY_WELVANEX_USER, new PrimitiveValue(welvanexUser));
        return this;
    }

    public CStatsSampleBuilder setManufacture(@NonNull String manufacture) {
        // Keeps at most the first five characters, for example "Generic" becomes "Gener"; names of
        // five characters or fewer pass through unchanged.
        String mfg = manufacture.length() > 5 ? manufacture.substring(0, 5) : manufacture;
        mValues.put(CStatsTracker.KEY_MANUFACTURE, new PrimitiveValue(mfg));
        return this;
    }

    public CStatsSampleBuilder setMaxMbps(float maxMbps) {
        mValues.put(CStatsTracker.KEY_MAX_MBPS, new PrimitiveValue(maxMbps));
        return this;
    }

    public CStatsSampleBuilder setAvgMbps(float avgMbps) {
        mValues.put(CStatsTracker.KEY_AVERAGE_MBPS, new PrimitiveValue(avgMbps));
        return this;
    }

    public CStatsSampleBuilder setMinMbps(float minMbps) {
        mValues.put(CStatsTracker.KEY_MIN_MBPS, new PrimitiveValue(minMbps));
        return this;
    }

    public CStatsSampleBuilder setMediaServer(@NonNull String mediaServer) {
        mValues.put(CStatsTracker.KEY_MEDIA_SERVER, new PrimitiveValue(mediaServer));
        return this;
    }

    public CStatsSampleBuilder setMediaType(int type) {
        String s;
        // Codes 1 and 3 both become "live", 4 becomes "rta" and 0 becomes "u"; any other code,
        // including 2 or a negative number, falls through to "arch".
        switch (type) {
            case 1:
            case 3:
                s = "live";
                break;
            case 4:
                s = "rta";
                break;
            case 0:
                s = "u";
                break;
            default:
                s = "arch";
        }
        mValues.put(CStatsTracker.KEY_MEDIA_TYPE, new PrimitiveValue(s));
        return this;
    }

    public CStatsSampleBuilder setModel(@NonNull String model) {
        // Keeps at most the first ten characters, so a twelve-character model such as
        // "ABCDEFGHIJKL" is stored as "ABCDEFGHIJ".
        String mdl = model.length() > 10 ? model.substring(0, 10) : model;
        mValues.put(CStatsTracker.KEY_MODEL, new PrimitiveValue(mdl));
        return this;
    }

    public CStatsSampleBuilder setNetworkType(@NonNull String networkType) {
        mValues.put(CStatsTracker.KEY_NETWORK_TYPE, new PrimitiveValue(networkType));
        return this;
    }

    public CStatsSampleBuilder setOrientation(int orientation) {
        // Starting at "u" means any value other than the two Configuration constants, such as
        // ORIENTATION_UNDEFINED, is stored as "u", one of the three labels the tracker interface
        // lists.
        String s = "u";
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                s = "l";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                s = "p";
                break;
        }
        mValues.put(CStatsTracker.KEY_ORIENTATION, new PrimitiveValue(s));
        return this;
    }

    public CStatsSampleBuilder setABR(int abr) {
        mValues.put(CStatsTracker.KEY_ABR, new PrimitiveValue(abr));
        return this;
    }

    public CStatsSampleBuilder setOverdueSegmentCount(int overdueSegmentCount) {
        mValues.put(CStatsTracker.KEY_OVERDUE_SEGMENTS, new PrimitiveValue(overdueSegmentCount));
        return this;
    }

    public CStatsSampleBuilder setPlayerTime(float playerTime) {
        mValues.put(CStatsTracker.KEY_PLAYER_TIME, new PrimitiveValue(playerTime));
        return this;
    }

    public CStatsSampleBuilder setStreamName(String streamName) {
        mValues.put(CStatsTracker.KEY_STREAM_NAME, new PrimitiveValue(streamName));
        return this;
    }

    public CStatsSampleBuilder setStallsCount(int stallsCount) {
        mValues.put(CStatsTracker.KEY_STALLS, new PrimitiveValue(stallsCount));
        return this;
    }

    public CStatsSampleBuilder setStalls2Count(int stallsCount) {
        // Stored under the separate stalls2 key, which the tracker interface describes as stalls
        // counted while playing, so it never overwrites the plain stall count.
        mValues.put(CStatsTracker.KEY_STALLS2, new PrimitiveValue(stallsCount));
        return this;
    }

    public CStatsSampleBuilder setWidgetId(@NonNull int widgetId) {
        mValues.put(CStatsTracker.KEY_WIDGET_ID, new PrimitiveValue(widgetId));
        return this;
    }

    public CStatsSampleBuilder setPlayerState(int state) {
        String s;
        // Codes 0 to 5 map in order to idle, playing, paused, completed, stopped and outregion;
        // any other code, for example 6 or -1, becomes "unknown".
        switch (state) {
            case 0:
                s = "idle";
                break;
            case 1:
                s = "playing";
                break;
            case 2:
                s = "paused";
                break;
            case 3:
                s = "completed";
                break;
            case 4:
                s = "stopped";
                break;
            case 5:
                s = "outregion";
                break;
            default:
                s = "unknown";
        }
        mValues.put(CStatsTracker.KEY_PLAYER_STATE, new PrimitiveValue(s));
        return this;
    }

    public Map<String, PrimitiveValue> build() {
        // The copy is shallow: the returned map is new, but the PrimitiveValue objects in it are
        // the same ones the builder holds.
        return new HashMap<>(mValues);
    }
}
