/*
 * Small static helpers for an Android app: showing toasts, reading string resources with null
 * guards, and getting a device identifier off the main thread. getDeviceIdAsync starts a
 * DeviceIdTask. Its doInBackground picks an identifier, and its onPostExecute hands the result to
 * the caller's OnDeviceIdListener. The debug toast checks AppUtil.getBuildEnv, so it appears only
 * in the dev and stage builds of the main app.
 */
package com.welvanex.hangtime.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AndroidUtils {
    /**
     * Returns at once. The listener is called later from onPostExecute, which AsyncTask runs on
     * the main thread, so callers must not expect the id to be ready when this returns.
     */
    public static void getDeviceIdAsync(Context context, OnDeviceIdListener listener) {
        new DeviceIdTask(listener).execute(context);
    }

    private static boolean isPhone(@NonNull Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null
               && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static void makeAndShowToast(Context context, int stringID, int length) {
        if(context != null) {
            Toast.makeText(context, stringID, length).show();
        }
    }

    public static void makeAndShowDebugToast(final Context context, final String msg,
            final int length) {

        // Only ENV_DEV and ENV_STAGE pass this check. Every white-label environment shows nothing,
        // including those apps' own dev and stage builds.
        if(AppUtil.getBuildEnv() == AppUtil.ENV_DEV || AppUtil.getBuildEnv() == AppUtil.ENV_STAGE) {
            try {
                // The context is cast to Activity so the toast can be posted on the UI thread from
                // any thread. Any other kind of context throws at the cast, and the catch below
                // only prints the trace.
                if(context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, msg, length).show();
                        }
                    });
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void makeAndShowToast(Context context, String msg, int length) {

        if(context != null) {
            Toast.makeText(context, msg, length).show();
        }
    }

    /**
     * Returns an empty string, not null, when context is null, so callers can use the result
     * directly.
     */
    public static String getStringResources(Context context, int ID) {
        String retVal = "";

        if(context != null) {
            retVal = context.getResources().getString(ID);
        }
        return retVal;
    }

    public static String getStringResources(Fragment context, int ID) {
        String retVal = "";

        // A fragment that is not added yields an empty string instead of reaching its activity.
        if(context != null && context.isAdded()) {
            retVal = context.getActivity().getResources().getString(ID);
        }

        return retVal;
    }

    public interface OnDeviceIdListener {
        void onDeviceIdReady(String deviceId);
    }

    /**
     * Runs on a background thread because reading the advertising id goes through Google Play
     * services, which must not be called on the main thread.
     */
    private static class DeviceIdTask extends AsyncTask<Context, Integer, String> {
        private OnDeviceIdListener mListener = null;
        DeviceIdTask(OnDeviceIdListener listener) {
            mListener = listener;
        }

        @Override
        protected @SuppressLint("HardwareIds") String doInBackground(Context... contexts) {

            Context context = contexts.length > 0 ? contexts[0] : null;
            String deviceId = null;

            if (context != null) {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // When the user limits ad tracking, the advertising id is ignored and the
                    // ANDROID_ID fallback below is used instead.
                    if (!adInfo.isLimitAdTrackingEnabled()) {
                        deviceId = adInfo.getId();
                    }
                } catch (IOException
                        | GooglePlayServicesNotAvailableException
                        | GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

                // Also reached when a Play services call threw above, because deviceId is then
                // still null.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            }

            // The random UUID suffix means a device with no usable id gets a different value on
            // every call, so two calls return two different strings.
            return TextUtils.isEmpty(deviceId) ? "could_not_get_device_id_" + UUID.randomUUID().toString() : deviceId;
        }

        @Override
        protected void onPostExecute(String deviceId) {
            if (mListener != null) {
                mListener.onDeviceIdReady(deviceId);
            }
        }
    }
}
