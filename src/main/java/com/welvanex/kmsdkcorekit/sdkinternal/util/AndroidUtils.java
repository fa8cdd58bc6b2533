package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * Utility helpers and functions for accessing Android-specific APIs.
 *
 **/

public class AndroidUtils {
    // ********************************************************************************************
    // * Constants
    // ********************************************************************************************
    private static final String TAG = "AndroidUtils";
    /**
     * Preference key for the generated id. Changing it makes every install create a new id on the
     * next call.
     */
    private static final String PREF_DEVICE_ID = "com_welvanex_mediaplayerfragment_pref_device_id";
    private static final String DEVICE_ID_NULL = "NoDeviceId";

    /**
     * Process-wide cache of the device id, filled from preferences or by setStoredDeviceId.
     */
    private static String mDeviceId;

    /**
     * Returns if the device is currently in portrait mode or not
     * @param context context used to get app configuration information
     * @return true if device is in portrait mode, otherwise false
     */
    public static boolean isPortrait(@NonNull Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns if the device is currently in landscape mode or not
     * @param context context used to get app configuration information
     * @return true if device is in landscape mode, otherwise false
     */
    public static boolean isLandscape(@NonNull Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns if the device is orientation locked
     * @param context context used to get app configuration information
     * @return true if orientation is locked, false otherwise
     */
    public static boolean isDeviceOrientationLocked(@NonNull Context context) {
        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on. Any other value, or a missing
        // setting (default 0), counts as locked.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1;
    }

    /**
     * Returns the device id for this data.
     *
     * @param context The application context to use
     * @return The app data device id
     */
    public static String getDeviceId(@NonNull Context context) {
        // Reuses the cached or stored id so the value stays the same across calls and app
        // restarts.
        String tmpDeviceId = getStoredDeviceId(context);
        if (tmpDeviceId != null) {
            return tmpDeviceId;
        }
        // A new random UUID is made only when no id is cached or stored.
        tmpDeviceId = UUID.randomUUID().toString();
        if (tmpDeviceId == null) {
            tmpDeviceId = DEVICE_ID_NULL;
        }
        // A failed write is only logged. The id is still cached in memory, so this process keeps
        // returning it, but the next process creates a new one.
        if (!setStoredDeviceId(context, tmpDeviceId)) {
            WelvanexLog.w(TAG, "(getDeviceId) Failed to store device id!");
        }

        return tmpDeviceId;
    }

    /**
     * Returns this the apps label
     *
     * @param context Context used to get the package manager
     * @return the apps label
     */
    public static String getAppLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        // Returns an empty string when the package can't be found, and "Unknown" when the info is
        // null.
        try {
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            WelvanexLog.e(TAG, "(getAppLabel) can't fine application label", e);
            return "";
        }
        return (String) (ai != null ? pm.getApplicationLabel(ai) : "Unknown");
    }

    /**
     * Returns the stored device id.
     *
     * @param context The application context to use
     * @return The device id
     */
    private static String getStoredDeviceId(@NonNull Context context) {
        // The memory cache wins over preferences, so an id set in this process is returned even if
        // its write failed.
        if (mDeviceId != null) {
            return mDeviceId;
        }
        final SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return null;
        }
        // Caches whatever is stored, including null. A null result makes getDeviceId generate a
        // new id.
        AndroidUtils.mDeviceId = prefs.getString(PREF_DEVICE_ID, null);
        return mDeviceId;
    }

    /**
     * Set the device id.
     *
     * @param context The application context to use
     * @param deviceId The device id to store
     */
    private static boolean setStoredDeviceId(@NonNull Context context, @NonNull String deviceId) {
        // Cached before the write so the id holds for this process even when preferences are
        // missing or the commit fails.
        mDeviceId = deviceId;
        final SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return false;
        }
        // commit writes synchronously and returns whether it succeeded, which getDeviceId uses to
        // log a failure.
        return prefs.edit().putString(PREF_DEVICE_ID, deviceId).commit();
    }

    /**
     * Gets point to shared preferences for this app
     *
     * @param context The current context to get package name
     * @return shared preferences object
     */
    private static SharedPreferences getPrefs(@NonNull Context context) {
        return AppUtils.getPrefs(context);
    }

    /**
     * Checks if the current device is a phone or not
     *
     * @param context The current context to get a package name
     * @return True if phone, otherwise false
     */
    private static boolean isPhone(@NonNull Context context) {
        final TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No telephony service, or PHONE_TYPE_NONE, means the device has no phone radio.
        if (telManager == null || telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        }
        return true;
    }

    /**
     * Retrieve the telephone Id from the device
     *
     * @param context The app context to retrieve the package name from
     * @return {@link String} device id else if not found or unavailable null
     */
    private static String getTelephoneId(@NonNull Context context) {
        final TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager == null) {
            return null;
        }
        return telManager.getDeviceId();
    }

    /**
     * Retrieve the android id from the device
     *
     * @param context The app context to retrieve the package name from
     * @return {@link String} android id else if not found or unavailable null
     */
    private static String getAndroidId(@NonNull Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
