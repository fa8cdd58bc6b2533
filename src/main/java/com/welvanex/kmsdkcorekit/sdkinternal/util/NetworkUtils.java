/*
 * Reports the device's network state, Wi-Fi IPv4 address and airplane-mode flag through static
 * helpers that read Android system services and settings on each call. getNetworkStatus folds the
 * active network's state and the airplane-mode check into one status code, and nothing is cached,
 * so each call reflects the moment it runs.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

public class NetworkUtils {
    /**
     * Success is 0x0100 and every non-connected outcome shares the 0x02xx range, so a caller can
     * test the high byte to tell failure from success.
     */
    public static final int STATUS_CONNECTED = 0x0100;
    public static final int STATUS_UNAVAILABLE = 0x0200;
    public static final int STATUS_AIRPLANE_MODE = 0x0201;
    public static final int STATUS_DISCONNECTED = 0x0202;
    public static final int STATUS_CONNECTING = 0x0203;

    private static final String TAG = "NetworkUtils";
    
    /*
     * Return Network status
     * @param context input current Context
     * @return Network Status
     * <UL>
     *     <LI>STATUS_CONNECTED</LI>
     *     <LI>STATUS_UNAVAILABLE</LI>
     *     <LI>STATUS_AIRPLANE_MODE</LI>
     *     <LI>STATUS_DISCONNECTED</LI>
     *     <LI>STATUS_CONNECTING</LI>
     * </UL>
     */
    public static int getNetworkStatus (Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo ();
        // This check runs first, so with no usable active network the result is STATUS_UNAVAILABLE
        // even when airplane mode is on; airplane mode is only reported for an available network.
        if (info == null || !info.isAvailable ()) {
            return STATUS_UNAVAILABLE;
        }

        if (isAirplaneModeOn (context)) {
            return STATUS_AIRPLANE_MODE;
        }
        if (!info.isConnected ()) {
            // A network that is not yet connected but reports connected-or-connecting is still
            // being set up, so it counts as connecting rather than disconnected.
            if (info.isConnectedOrConnecting ()) {
                return STATUS_CONNECTING;
            }
            return STATUS_DISCONNECTED;
        }
        return STATUS_CONNECTED;
    }

    /*
     * Return IP address of device
     * @param context input current Context
     * @return IP address but not version 6
     */
    public static int getIpAddress (@NonNull Context context) {
        WifiManager manager = (WifiManager) context.getSystemService (Context.WIFI_SERVICE);
        // Returns 0 when the Wi-Fi service or its connection info is absent, so callers cannot
        // tell that case from a zero address.
        if (manager == null) {
            return 0;
        }
        WifiInfo wifiInfo = manager.getConnectionInfo ();
        if (wifiInfo == null) {
            return 0;
        }
        return wifiInfo.getIpAddress();
    }

    /**
     * Gets the state of Airplane Mode.
     *
     * @param context
     *            application context
     * @return Airplance Mode on
     */
    @TargetApi(17)
    public static boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT < 17) {
            // Below API 17 the same setting name is read from Settings.System; a missing value
            // defaults to 0, which means off.
            return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
