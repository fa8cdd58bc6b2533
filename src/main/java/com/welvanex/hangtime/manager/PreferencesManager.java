package com.welvanex.hangtime.manager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.welvanex.hangtime.util.UpgradeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manages application preferences.
 *
 * <h1>Development Notes</h1>
 * <strong>Do not change the preference ids:</strong>
 * modifying an id switches to a different preferences file, losing existing user preferences.
 */
public class PreferencesManager {

    /**
     * Null until initialize(). Keyed by Preferences id, with one SharedPreferences per enum value.
     */
    private static Map<String, SharedPreferences> gPreferences;
    private static final Map<String, Set<String>> gKnownKeys = null;

    public static void initialize(Context context) {
        // A repeat call keeps the first set of preferences.
        if (gPreferences != null) {
            // Reinitializing a preference manager is dangerous.
            return;
        }

        // Initialize our preferences map.
        gPreferences = new HashMap<>();
        // Allocate each preferences area defined in Preferences.
        for (Preferences p : Preferences.values()) {
            String id = p.mId;
            // The enum id is the preferences file name. Renaming it opens a new, empty file.
            gPreferences.put(id, context.getSharedPreferences(id, Context.MODE_PRIVATE));
        }

        // Upgrade if needed.
        UpgradeUtil.preferencesManagerUpgrade(context, gPreferences);
    }

    public static SharedPreferences getPreferences(@NonNull Preferences preferences) {
        // Calling this before initialize() throws NullPointerException.
        return gPreferences.get(preferences.mId);
    }

    static boolean initialized() {
        return gPreferences != null;
    }

    private PreferencesManager() {
    }

    public enum Preferences {
        /** Default application preferences. */
        DEFAULT("welvanex_app_default"),
        /** Startup preferences. */
        STARTUP("welvanex_app_startup");

        private String mId;

        Preferences(String id) {
            mId = id;
        }
    }

    /**
     * Returns the key unchanged. Keys are not checked for collisions within or across preference
     * areas.
     */
    public static String newKey(@NonNull Preferences prefs, @NonNull String key) {
        // All keys are allowed.
        return key;
    }

}
