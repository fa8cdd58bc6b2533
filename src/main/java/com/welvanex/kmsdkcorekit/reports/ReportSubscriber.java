package com.welvanex.kmsdkcorekit.reports;

/**
 * Receives the reports dispatched on the report bus for the levels it was added to.
 */
public interface ReportSubscriber {
    void handleReport(Report report);
}
