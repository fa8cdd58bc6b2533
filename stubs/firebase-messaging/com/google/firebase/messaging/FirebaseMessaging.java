// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging: topic subscriptions are
// kept in memory and logged.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging(stub)";

    private static FirebaseMessaging sInstance;

    private final Set<String> mTopics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    /**
     * Only remembers the topic in this process; Firebase subscribes the app instance on its
     * servers.
     */
    public synchronized void subscribeToTopic(String topic) {
        mTopics.add(topic);
        Log.i(TAG, "subscribeToTopic " + topic + ", now " + mTopics);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        mTopics.remove(topic);
        Log.i(TAG, "unsubscribeFromTopic " + topic + ", now " + mTopics);
    }
}
