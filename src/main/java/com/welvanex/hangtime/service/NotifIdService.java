/*
 * Handles Firebase token refresh callbacks by logging and broadcasting an action string, so
 * whatever receiver listens for that action does the re-registration.
 */
package com.welvanex.hangtime.service;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.welvanex.hangtime.util.AppLog;

public class NotifIdService extends FirebaseInstanceIdService {

    private static final String TAG = "NotifIdService";

    @Override
    public void onTokenRefresh() {
        AppLog.d(TAG, "(onTokenRefresh) The Firebase token has been invalidated!");
        sendBroadcast(new Intent("action_invalidate_welvanex_noif_tokenprod"));
    }
}
