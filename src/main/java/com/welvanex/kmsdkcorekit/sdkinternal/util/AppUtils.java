package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;

/**
 * Utility helpers and functions for accessing app-specific functions.
 *
 */

public class AppUtils {
    // ********************************************************************************************
    // * Constants
    // ********************************************************************************************

    public static final String PREF_USER_TOKEN = "Utkn";

    /**
     * Prefers the stored user token. It falls back to the config's API key only when no token is
     * stored, and returns null if neither exists.
     */
    public static String getAuthToken(Context context, ServerConfig cfg) {
        String token = null;
        SharedPreferences prefs = AppUtils.getPrefs(context);
        if(prefs != null) {
            token = prefs.getString(PREF_USER_TOKEN, null);
        }
        //no token try and get api key
        if(token == null && cfg != null){
            token = cfg.getApiKey();
        }

        return token;
    }

    /**
     * Gets point to shared preferences for this app
     *
     * @param context The current context to get package name
     * @return shared preferences object
     */
    public static SharedPreferences getPrefs(@NonNull Context context) {
        // The file name joins the app_name resource and the package name, e.g.
        // "Player.com.example.app". Changing either one points at a different preference file, and
        // earlier values are no longer seen.
        final String name = context.getString(R.string.app_name) + "." + context.getApplicationContext().getPackageName();
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getApplicationName(Context context) {
        int stringId = context.getApplicationInfo().labelRes;
        String name = context.getString(stringId);

        if (name.equals("Sportscast")) {
            name = "Acme Sportscast";
        }

        return name;
    }
}
