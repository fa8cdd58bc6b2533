/*
 * Fluent builders that collect named primitive values into a map and wrap them in a Report of a
 * fixed type. The generic base holds the type and the map. Each subclass fixes the type number in
 * its constructor (0 viewer, 1 UI, 2 stats, 3 status) and adds setters that store values under the
 * keys the report handlers read, such as "channel_id" or "event_id". Every setter returns the
 * builder as its own subclass, so calls chain until build(context).
 */
package com.welvanex.kmsdkcorekit.sdkinternal.reports;

import android.content.Context;
import android.content.res.Configuration;

import com.welvanex.kmsdkcorekit.reports.Report;
import com.welvanex.kmsdkcorekit.sdkinternal.util.PrimitiveValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Only a holder for the builder classes; the private constructor prevents instances.
 */
public class ReportBuilders {

    /**
     *  Base class for report builders
     */
    protected static abstract class ReportBuilder<T extends ReportBuilder> {

        private final int mType;

        /**
         * Keyed by name, so a later set of the same name overwrites the earlier value.
         */
        private final Map<String, PrimitiveValue> mValues;

        protected ReportBuilder(final int type) {
            mType = type;
            mValues = new HashMap<>();
        }

        public final T set(final String name, final boolean value) {
            // A null name is dropped silently and the builder is still returned, so a chain keeps
            // going.
            if (name != null) {
                mValues.put(name, new PrimitiveValue(value));
            }

            // Unchecked cast; it holds because each subclass passes itself as T.
            return (T)this;
        }

        public final T set(final String name, final int value) {
            if (name != null) {
                mValues.put(name, new PrimitiveValue(value));
            }

            return (T)this;
        }

        public final T set(final String name, final long value) {
            if (name != null) {
                mValues.put(name, new PrimitiveValue(value));
            }

            return (T) this;
        }

        public final T set(final String name, final double value) {
            if (name != null) {
                mValues.put(name, new PrimitiveValue(value));
            }

            return (T)this;
        }

        public final T set(final String name, final float value) {
            if (name != null) {
                mValues.put(name, new PrimitiveValue(value));
            }

            return (T)this;
        }

        public final T set(final String name, final String value) {
            if (name != null) {
                mValues.put(name, new PrimitiveValue(value));
            }

            return (T)this;
        }

        /**
         * Copies a map of loosely typed objects; a null map leaves the builder unchanged.
         */
        public final T setAll(final Map<String, Object> values) {

            if (values == null) {
                return (T)this;
            }

            for (String name : values.keySet()) {

                // Values that PrimitiveValue.from cannot turn into a primitive come back null and
                // are skipped, leaving any earlier value under that name in place.
                final PrimitiveValue primitive = PrimitiveValue.from(values.get(name));

                // Ignore primitive that could not be resolved
                if (primitive == null) {
                    continue;
                }

                mValues.put(name, primitive);
            }

            return (T)this;
        }

        /**
         * The Report receives the type, the values gathered so far and the context.
         */
        public final Report build(Context context) {
            return new Report(mType, mValues, context);
        }
    }

    public static final class UiReportBuilder extends ReportBuilder<UiReportBuilder> {

        public UiReportBuilder() {
            // Type 1 is the one GoogleAnalyticsReportSubscriber turns into a GA event hit.
            super(1);
        }

        public UiReportBuilder setCategory(final String category) {
            return set("category", category);
        }

        public UiReportBuilder setAction(final String action) {
            return set("action", action);
        }

        public UiReportBuilder setObject(final String object) {
            return set("object", object);
        }

        public UiReportBuilder setDescription(final String description) {
            return set("description", description);
        }
    }

    public static final class StatusReportBuilder extends ReportBuilder<StatusReportBuilder>{
        public StatusReportBuilder() {
            // Type 3, handled as a status report by the subscriber.
            super(3);
        }

        public StatusReportBuilder setSeverity(final int severity) {
            return set("severity", severity);
        }

        public StatusReportBuilder setSource(final String source) {
            return set("source", source);
        }

        public StatusReportBuilder setEventId(final String eventId) {
            return set("event_id", eventId);
        }

        public StatusReportBuilder setMessage(final String message) {
            return set("message", message);
        }

        public StatusReportBuilder setCode(final int code) {
            return set("code", code);
        }
    }

    public static final class StatsReportBuilder extends ReportBuilder<StatsReportBuilder> {
        public StatsReportBuilder() {
            // Type 2; the subscriber reads "pos" with getFloat, matching setPlayheadPos storing a
            // float.
            super(2);
        }

        public StatsReportBuilder setSource(final String source){
            return set ("source", source);
        }

        public StatsReportBuilder setEventId(final String eventId) {
            return set("event_id", eventId);
        }

        public StatsReportBuilder setMessage(final String message) {
            return set("message", message);
        }

        public StatsReportBuilder setPlayheadPos(final float pos) {
            return set("pos", pos);
        }

        /**
         * The epoch is kept as text under "epoch", unlike the numeric position.
         */
        public StatsReportBuilder setPlayheadEpoch(final String epoch) {
            return set("epoch", epoch);
        }
    }

    public static final class ViewerReportBuilder extends ReportBuilder<ViewerReportBuilder> {

        public ViewerReportBuilder() {
            // Type 0; the keys set here are the ones handleViewerReport reads for its screen name
            // and dimensions.
            super(0);
        }

        public ViewerReportBuilder setUrl(final String url) {
            return set("url", url);
        }

        public ViewerReportBuilder setServerName(final String serverName) {
            return set("server_name", serverName);
        }

        /**
         * Stored under "channel_id", the key handleViewerReport reads.
         */
        public ViewerReportBuilder setChanelId(final String channelId) {
            return set("channel_id", channelId);
        }

        public ViewerReportBuilder setEventId(final String eventId) {
            return set("event_id", eventId);
        }

        public ViewerReportBuilder setEventState(final String string) {
            return set("event_state", string);
        }

        public ViewerReportBuilder setPrevStreamName(final String string) {
            return set("prev_stream_name", string);
        }

        public ViewerReportBuilder setStreamName(final String streamName) {
            return set("stream_name", streamName);
        }

        public ViewerReportBuilder setStreamBitrate(final String streamBitrate) {
            return set("stream_bitrate", streamBitrate);
        }

        public ViewerReportBuilder setOrientation(final String orientation) {
            return set("orientation", orientation);
        }


        /**
         * Maps an Android Configuration orientation constant to text: ORIENTATION_PORTRAIT gives
         * "portrait", ORIENTATION_LANDSCAPE gives "landscape", and any other value, including
         * ORIENTATION_UNDEFINED, gives "other"; the String overload then stores it under
         * "orientation".
         */
        public ViewerReportBuilder setOrientation(final int orientation) {
            final String value;

            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE: {
                    value = "landscape";
                    break;
                }

                case Configuration.ORIENTATION_PORTRAIT: {
                    value = "portrait";
                    break;
                }

                default: {
                    value = "other";
                    break;
                }
            }

            return setOrientation(value);
        }
    }

    private ReportBuilders() {

    }
}
