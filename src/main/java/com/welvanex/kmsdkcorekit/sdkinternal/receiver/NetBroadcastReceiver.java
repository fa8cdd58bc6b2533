package com.welvanex.kmsdkcorekit.sdkinternal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.NetworkConnection;

/**
 *  A general-purpose Broadcast Receiver to handle network connectivity changes
 *
 *  Make sure your manifest application uses the permission ACCESS_NETWORK_STATE if
 *  you want to use this receiver to detect network connectivity changes.
 *
 *  Example usage in AndroidManifest.xml here:
 *      <receiver android:name="com.welvanex.kmsdkcorekit.sdkinternal.receiver.NetBroadcastReceiver"
 *      android:enabled="true">
 *          <intent-filter>
 *              <action android:name="android.net.conn.CONNECTIVITY_CHANGE"/>
 *          </intent-filter>
 *      </receiver>
 *
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private final static String TAG = "NetBroadcastReceiver";
    /**
     * Connection state seen by this instance at the previous broadcast. It starts false, so a
     * disconnect before any connected state was recorded shows no toast.
     */
    private Boolean wasConnected = false;


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // The first delivery after registration replays the current state rather than reporting a
        // change, so it only seeds wasConnected and never shows a toast.
        if (isInitialStickyBroadcast()) {
            wasConnected = NetworkConnection.isConnected(context);
            if ( wasConnected ) Log.d(TAG, "(onReceive) sticky... network connected");
            else Log.d(TAG, "(onReceive) sticky... network not connected");
        } else {
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                String currentActivityName = context.getClass().getSimpleName();
                WelvanexLog.d(TAG, "(onReceive) inform class "+currentActivityName);
                if (NetworkConnection.isConnected(context)) {
                    Log.d(TAG, "(onReceive) CONNECTIVITY_ACTION isConnected");
                    if ( !wasConnected ) {
                    }

                } else {
                    Log.d(TAG, "(onReceive) CONNECTIVITY_ACTION not isConnected");
                    // Toast only on a connected-to-disconnected transition, so repeated disconnect
                    // broadcasts stay quiet.
                    if (wasConnected) {
                        // The simple class name of the receiving context decides whether the toast
                        // is shown. Renaming either class stops the toast for it.
                        if (currentActivityName.equals("KMSDKEventControllerActivity") || currentActivityName.equals("EventSelectorActivity")) {
                            Toast.makeText(context, R.string.networkLost, Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }
            // record previous connection state for next change
            wasConnected = NetworkConnection.isConnected(context);
        }

    }
}
