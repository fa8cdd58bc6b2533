// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage: made from the extras of a
// message as FCM delivers them. "from" is the sender, "gcm.notification.body" makes a
// notification part, and every other key that is not reserved
// (google.*, gcm.*, from, collapse_key, message_type) is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String mFrom;
    private final Map<String, String> mData;
    private final Notification mNotification;

    public RemoteMessage(Bundle bundle) {
        mFrom = bundle.getString("from");
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key")
                    && !key.equals("message_type")) {
                data.put(key, (String) value);
            }
        }
        mData = Collections.unmodifiableMap(data);
        String body = bundle.getString("gcm.notification.body");
        mNotification = body != null ? new Notification(body) : null;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
