/*
 * Keeps one process-wide manager for the app locale. initialize must run before getInstance, which
 * otherwise throws IllegalStateException. Construction restores the saved locale from
 * PreferenceManager and applies it. setLocale saves, commits and applies a new one. Applying sets
 * the JVM default Locale and updates the application Resources configuration.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * A class to manage application locale logic
 *
 */

public class LocaleManager {

    private static LocaleManager gInstance;

    private Context mContext;
    private PreferenceManager mPrefManager;
    private Locale mLocale;

    public static void initialize(Context context) {
        // Later calls are ignored, so the Context given first is the one kept.
        if (gInstance == null) {
            gInstance = new LocaleManager(context);
        }
    }

    public static LocaleManager getInstance() {
        if (gInstance == null) {
            throw new IllegalStateException("Manager has not been initialized yet!");
        }

        return gInstance;
    }


    private LocaleManager(Context context) {
        // Holding the application context keeps the singleton from retaining an Activity.
        mContext = context.getApplicationContext();
        mPrefManager = new PreferenceManager(context);

        mLocale = mPrefManager.getLocale();
        applyLocale();
    }


    public Locale getLocale() {
        // With nothing saved or set, this reports the current resources locale, or the JVM default
        // if that is null, without applying anything.
        if (mLocale == null) {
            return getActiveLocale();
        }

        return mLocale;
    }


    public void setLocale(@NonNull Locale locale) {
        // Commits before applying, so the choice is saved even if applying the locale fails.
        mPrefManager.setLocale(locale);
        mPrefManager.commit();

        mLocale = locale;
        applyLocale();
    }


    public void applyLocale() {
        if (mLocale == null) {
            return;
        }

        Locale.setDefault(mLocale);
        Resources res = mContext.getResources();
        // The current configuration is copied so that only the locale changes; all other settings
        // carry over into updateConfiguration.
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = mLocale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    // ********************************************************************************************
    // * Private Functions
    // ********************************************************************************************


    private Locale getActiveLocale() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        if (locale != null) {
            return locale;
        }

        return Locale.getDefault();
    }

}
