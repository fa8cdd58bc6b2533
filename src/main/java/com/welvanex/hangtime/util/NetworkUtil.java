package com.welvanex.hangtime.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Convenience methods for querying Android OS for information on available, connected, or transitioning network connections.
 */
public class NetworkUtil {

    private NetworkUtil() {
        // Prevent instantiation
    }

    /**
     * @param context a valid instance of {@link Context}.
     * @return true if currently connected to a network source.
     */
    public static boolean isConnected(Context context) {
        // Only this method accepts a null context; the other methods need a non-null one.
        if (context == null) {
            return false;
        }

        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * @param context a valid instance of {@link Context}.
     * @return true if currently connected to or connecting to a network source.
     */
    public static boolean isConnectedOrConnecting(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * @param context a valid instance of {@link Context}.
     * @return true if currently connected to a network source, and that source was a WiFi connection.
     */
    public static boolean isConnectedToWifi(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Looks only at the active network, so a connected Wi-Fi link that is not the active
        // network gives false.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @param context a valid instance of {@link Context}.
     * @return e.g. "WIFI" or "MOBILE" or "MOBILE - HSPA"
     */
    @Nullable
    public static String getNetworkFullTypeName(Context context) {
        String networkInfoAsString = null;

        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        if (activeNetworkInfo != null) {
            // Null when there is no active network. The subtype is appended only when it is
            // non-empty, giving "MOBILE - HSPA" but plain "WIFI".
            networkInfoAsString = activeNetworkInfo.getTypeName();
            String networkSubType = activeNetworkInfo.getSubtypeName();
            if (!TextUtils.isEmpty(networkSubType)) {
                networkInfoAsString += " - " + networkSubType;
            }
        }

        return networkInfoAsString;
    }

    /**
     * The manifest must declare ACCESS_NETWORK_STATE, or getActiveNetworkInfo throws
     * SecurityException. Returns null when there is no active network.
     */
    @SuppressLint("MissingPermission")
    @Nullable
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //noinspection ConstantConditions
        return connectivityManager.getActiveNetworkInfo();
    }

}
