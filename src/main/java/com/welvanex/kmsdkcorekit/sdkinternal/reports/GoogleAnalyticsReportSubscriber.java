/*
 * Receives reports from the ReportBus and turns some of them into Google Analytics hits sent
 * through a TrackerSet. subscribe registers the instance for types 0 to 3, and each delivered
 * report goes through handleReport, which picks a handler by type. Viewer reports become
 * screen-view hits with custom dimensions, UI reports become event hits, and status and stats
 * reports are read field by field. unsubscribe removes the four registrations and stops the QoS
 * clock. The QoS monitor shares the warning and error counters with the outer instance and clears
 * them on each tick.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.reports;

import android.os.Looper;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welvanex.kmsdkcorekit.reports.Report;
import com.welvanex.kmsdkcorekit.reports.ReportSubscriber;
import com.welvanex.kmsdkcorekit.sdkinternal.analytics.TrackerSet;
import com.welvanex.kmsdkcorekit.sdkinternal.util.Clock;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

import java.util.Map;

/**
 *  Subscribes to viewer reports and reports relevant events to google analytics tracker
 */

public class GoogleAnalyticsReportSubscriber implements ReportSubscriber {

    private static final String TAG = "GoogleAnalyticsReportSubscriber";

    private static final String UNKNOWN = "unknown";

    /**
     * Destination of every hit and of the screen name; fixed at construction.
     */
    private final TrackerSet mTrackers;

    private String mStatsEventId;

    private Clock mTimer;

    /**
     * Cleared together with mQosWarningCount by QosMonitor on each tick of mTimer.
     */
    private int mQoSErrorCount = 0;

    private int mQosWarningCount = 0;

    /**
     * Created and registered with mTimer by initQoSMonitor; stopQoSMonitor unregisters this same
     * instance.
     */
    private Clock.Tickable mQoSMonitor;

    public GoogleAnalyticsReportSubscriber(final TrackerSet trackers) {
        mTrackers = trackers;
    }

    /**
     * Convenience constructor that wraps the given trackers in a TrackerSet.
     */
    public GoogleAnalyticsReportSubscriber(final Tracker... trackers) {
        this(new TrackerSet(trackers));
    }

    @Override
    public void handleReport(final Report report) {
        // Stays "Unknown" for any type outside 0 to 3; such reports are only logged.
        String label = "Unknown";

        // The type numbers match those fixed by ReportBuilders: 0 viewer, 1 UI, 2 stats, 3 status.
        switch (report.getType()) {
            case 0: {
                label = "Viewer";
                handleViewerReport(report);
                break;
            }

            case 1: {
                label = "User Interaction";
                handleUiReport(report);
                break;
            }

            case 2: {
                label = "Stats";
                handleStatsReport(report);
                break;
            }

            case 3: {
                label = "Status";
                handleStatusReport(report);
                break;
            }

            default: {
                // Do nothing
            }
        }

        WelvanexLog.d(TAG, "(handleReport) handled " + label + " Report:" + report.toString());
    }

    public void subscribe() {
        // ReportBus.add needs ReportBus.initialize to have run first. The dispatcher ignores a
        // repeated add of the same instance for a type, so calling subscribe twice does not double
        // delivery.
        ReportBus.add(3, this);
        ReportBus.add(1, this);
        ReportBus.add(0, this);
        ReportBus.add(2, this);
    }

    public void unsubscribe() {
        ReportBus.remove(3, this);
        ReportBus.remove(1, this);
        ReportBus.remove(0, this);
        ReportBus.remove(2, this);
        // Also halts the QoS clock; if initQoSMonitor never ran, mTimer is still null and this
        // step does nothing.
        stopQoSMonitor();
    }

    private void handleStatusReport(final Report report) {
        final int severity = report.getInt("severity");
        final String source = report.getString("source");
        final String eventId = report.getString("event_id");
        final String message = report.getString("message");
        final int code = report.getInt("code");
    }

    private void handleUiReport(final Report report) {


        final String category = report.getString("category");
        final String action = report.getString("action");
        final String object = report.getString("object");
        final String description = report.getString("description");

        WelvanexLog.d(TAG, String.format("(handleUiReport) %s performed on %s. [%s]", action, object, description));

        // Category, action and object map to the GA category, action and label; the description
        // only reaches the log.
        final Map<String, String> searchQuery = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(object)
                .build();

        mTrackers.send(searchQuery);
    }

    private void handleViewerReport(final Report report){

        // Missing fields fall back to "unknown", so the screen name always has three parts, e.g.
        // "unknown | 7 | main" for a report carrying only channel_id 7 and stream_name main.
        final String serverName = report.getString("server_name", UNKNOWN);
        final String channelId = report.getString("channel_id", UNKNOWN);
        final String channelIdD = report.getString("channel_id", UNKNOWN);
        final String eventState = report.getString("event_state", UNKNOWN);
        final String streamName = report.getString("stream_name", UNKNOWN);
        final String prevStreamName = report.getString("prev_stream_name", UNKNOWN);

        final String screenName = serverName + " | " + channelIdD + " | " + streamName;

        final Map<String, String> view = new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, serverName) // Server
                .setCustomDimension(2, channelId) // Channel
                .setCustomDimension(3, channelIdD)
                .setCustomDimension(4, eventState)
                .build();
        // Set before sending, since a GA tracker attaches its current screen name to hits sent
        // after it is set.
        mTrackers.setScreenName(screenName);
        mTrackers.send(view);
    }

    private void handleStatsReport(final Report report) {
        final String source = report.getString("source");
        final String eventId = report.getString("event_id");
        final String message = report.getString("message");
        final float posInSeconds = report.getFloat("pos");
    }

    private void initQoSMonitor() {
        mQoSMonitor = new QosMonitor();
        // Clock driven through the main thread's looper, with 10000L as its interval argument.
        mTimer = new Clock(Looper.getMainLooper(), 10000L);
        if (mTimer != null) {
            mTimer.addTickable(mQoSMonitor);
            mTimer.start();
        }
    }

    private void stopQoSMonitor() {
        if (mTimer != null) {
            mTimer.removeTickable(mQoSMonitor);
            mTimer.stop();
        }
    }

    /**
     * Runs on each clock tick; resetting both counters makes them count only within one interval.
     */
    private class QosMonitor implements Clock.Tickable {
        @Override
        public void tick(long ticks) {

            WelvanexLog.d(TAG, "(tick) tick tock tick tock");

            // Clear counters.
            mQosWarningCount = 0;
            mQoSErrorCount = 0;
        }
    }
}
