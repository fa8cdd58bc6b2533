/*
 * Keeps a subscriber list per report type and delivers each report to the list for its type,
 * guarding the map with one fair lock.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.reports;

import androidx.annotation.NonNull;

import com.welvanex.kmsdkcorekit.reports.Report;
import com.welvanex.kmsdkcorekit.reports.ReportSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ReportDispatcher {

    private final Map<Integer, List<ReportSubscriber>> mSubscribers;

    /**
     * Reentrancy lets add call has while holding the lock, and lets a subscriber call add or
     * remove from inside handleReport on the same thread.
     */
    private final Lock mMutex;

    public ReportDispatcher() {
        mSubscribers = new HashMap<>();
        mMutex = new ReentrantLock(true);
    }

    public void add(final int type, @NonNull final ReportSubscriber subscriber) {
        try {
            mMutex.lock();

            // Subscribers are compared by identity, so one instance is listed at most once per
            // type.
            if (has(type, subscriber)) {
                return;
            }

            List<ReportSubscriber> subscribers = mSubscribers.get(type);
            if (subscribers == null) {
                subscribers = new ArrayList<>();
                mSubscribers.put(type, subscribers);
            }

            subscribers.add(subscriber);
        } finally {
            mMutex.unlock();
        }
    }

    public void remove(final int type, @NonNull final ReportSubscriber subscriber) {
        try {
            mMutex.lock();

            final List<ReportSubscriber> subscribers;

            subscribers = mSubscribers.get(type);
            if (subscribers == null) {
                return;
            }

            // The i-- re-checks an index after a removal shifts the next element down; for [A, S,
            // S] and S, i=1 removes, i drops to 0, then i=1 again removes the shifted S.
            for (int i = 0; i < subscribers.size(); i++) {
                if (subscribers.get(i) == subscriber) {
                    subscribers.remove(i);
                    i--;
                }
            }
        } finally {
            mMutex.unlock();
        }
    }

    public boolean has(final int type, @NonNull final ReportSubscriber subscriber) {
        try {
            mMutex.lock();

            final List<ReportSubscriber> subscribers = mSubscribers.get(type);
            if (subscribers == null) {
                return false;
            }

            // Search for subscriber
            boolean found = false;
            // Stops at the first identity match.
            for (int i = 0; !found && i < subscribers.size(); i++) {
                if (subscribers.get(i) == subscriber) {
                    found = true;
                }
            }

            return found;
        } finally {
            mMutex.unlock();
        }
    }

    public void dispatch(@NonNull final Report report) {

        try {
            mMutex.lock();

            // A type that never had a subscriber has no list, so the report goes nowhere.
            final List<ReportSubscriber> subscribers = mSubscribers.get(report.getType());

            if (subscribers == null) {
                return;
            }

            // Iterates a copy, so a subscriber that adds or removes subscribers during
            // handleReport does not change the list being walked; delivery is in registration
            // order and happens while the lock is held, so other threads wait until every handler
            // returns.
            for (ReportSubscriber subscriber : new ArrayList<>(subscribers)) {
                subscriber.handleReport(report);
            }
        } finally {
            mMutex.unlock();
        }
    }
}
