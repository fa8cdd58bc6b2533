/*
 * Static facade over one shared ReportDispatcher: initialize creates it once, and add, remove, has
 * and dispatch forward to it, so initialize must run before any of them.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.reports;

import androidx.annotation.NonNull;

import com.welvanex.kmsdkcorekit.reports.Report;
import com.welvanex.kmsdkcorekit.reports.ReportSubscriber;

public class ReportBus {

    /**
     * Null until initialize runs; shared by all callers in the process.
     */
    private static ReportDispatcher gDispatcher;

    public static void initialize() {

        // Repeat calls keep the existing dispatcher and so its subscribers.
        if (gDispatcher != null) {
            return;
        }

        gDispatcher = new ReportDispatcher();
    }

    public static void add(final int type, @NonNull final ReportSubscriber subscriber) {
        gDispatcher.add(type, subscriber);
    }

    public static void remove(final int type, @NonNull final ReportSubscriber subscriber) {
        gDispatcher.remove(type, subscriber);
    }

    public static boolean has(final int type, @NonNull final ReportSubscriber subscriber) {
        return gDispatcher.has(type, subscriber);
    }

    public static void dispatch(@NonNull final Report report) {
        gDispatcher.dispatch(report);
    }

    private ReportBus() {

    }
}
