// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (no Firebase here): hands out
// a local token, a UUID made on first use and kept for the process until deleteInstanceId().
package com.google.firebase.iid;

import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final String TAG = "FirebaseInstanceId(stub)";

    private static FirebaseInstanceId sInstance;

    private String mToken;

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public synchronized String getToken() {
        if (mToken == null) {
            mToken = "local-" + UUID.randomUUID();
            Log.i(TAG, "new token " + mToken);
        }
        return mToken;
    }

    /** Drops the token; the next getToken() makes a new one, as with Firebase. */
    public synchronized void deleteInstanceId() throws IOException {
        Log.i(TAG, "deleteInstanceId " + mToken);
        mToken = null;
    }
}
