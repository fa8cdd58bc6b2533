/*
 * Finds an upper-case country code and caches it in a static field. It tries the network country
 * from TelephonyManager first, then the SIM country, then the country of the resources locale. If
 * every source is empty the result is "", which is not cached, so the next call tries all sources
 * again.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import java.util.Locale;

public class LocationUtils {

    private static String mCountryCode = null;

    @NonNull
    public static String getCountryCode(Context context) {
        if (mCountryCode == null || mCountryCode.isEmpty()) {
            // Upper-cases with Locale.ROOT so the result does not depend on the device language; a
            // network value of us becomes US.
            mCountryCode = attemptGetCountryCode(context).toUpperCase(Locale.ROOT);
        }

        return mCountryCode;
    }

    @NonNull
    private static String attemptGetCountryCode(Context context) {
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telManager == null) {
            return attemptGetCountryCodeFallback(context);
        }

        String code = telManager.getNetworkCountryIso();
        if (code != null && !code.isEmpty()) {
            return code;
        }

        code = telManager.getSimCountryIso();
        if (code != null && !code.isEmpty()) {
            return code;
        }

        return attemptGetCountryCodeFallback(context);
    }

    @NonNull
    private static String attemptGetCountryCodeFallback(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Both null and a locale with no country, such as plain English, end in "" here.
        if (locale == null) {
            return "";
        }

        String code = locale.getCountry();
        if (code != null && !code.isEmpty()) {
            return code;
        }

        return "";
    }

}
