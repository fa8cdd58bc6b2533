package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetworkConnection
{
    private static final String TAG = "NetworkConnection";

    /*
     * Enable the WiFi Network
     */
    public static void startWiFi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        Log.d(TAG, "(startWiFi) called");

        // Wi-Fi is turned on only when it is off. The result of setWifiEnabled is ignored, so
        // callers can't tell whether it worked.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }


    /**
     * IF the wifi has a profile selected, it will be in a started state. In order to not
     * mess the wifi state too much, lets check if the wifi has a profile selected that
     * is usable
     *
     * @param context The context to use while querying for the WifiManager
     * @return {@code true} if a profile state is selected, otherwise return {@code false}.
     */
    public static boolean isWifiStarted(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        SupplicantState supState = wifiInfo.getSupplicantState();

        Log.d(TAG, "(isWifiStarted) called");

        // These supplicant states count as started. Scanning, associating, authenticating,
        // handshake and disconnected states return false.
        if ((supState == SupplicantState.INACTIVE ||
                supState == SupplicantState.COMPLETED ||
                supState == SupplicantState.DORMANT ||
                supState == SupplicantState.INVALID)) {
            return true;
        }

        return false;
    }


    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);

        // Only the active network is checked, so a connected Wi-Fi that is not the active network
        // gives false.
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }


    public static boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }


    public static boolean isConnected(Context context) {
        boolean connected = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            connected = false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();

            // A network that is still connecting counts as not connected. Only info.isConnected()
            // yields true.
            if (info == null)
                connected = false;
            else if (info.isConnected()) {
                connected = true;
            } else if (info.isConnectedOrConnecting()) {
                connected = false;

                Log.d(TAG, "(isConnected) network connecting");
            }
        }

        if (connected) {
            Log.d(TAG, "(isConnected) network connected");
        } else {
            Log.d(TAG, "(isConnected) network not connected");
        }

        return connected;
    }


    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo();
    }

}
