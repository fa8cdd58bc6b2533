/*
 * Stores tutorial-completion flags and a Locale in a private SharedPreferences file, by default
 * one named from the app name and package. Writes go through one lazily created Editor shared by
 * every setter: setHasCompletedTutorial, setLocale and clear only stage changes, and nothing is
 * saved until commit or apply, after which the editor is dropped and the next setter starts a new
 * one. cancel drops staged changes. Reads see the stored file, not staged edits.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.welvanex.kmsdkcorekit.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

@SuppressWarnings ({"WeakerAccess", "unused"})
public class PreferenceManager {
    // Every key gets this prefix, so "locale" is stored as PREF_PREFIX followed by "locale",
    // keeping these keys apart from others in the same file.
    private static final String PREF_PREFIX = "com_welvanex_mediaplayerfragment_pref_";

    private static String newKey (@NonNull String key) {
        return PREF_PREFIX + key;
    }

    public static final int TUTORIAL_VIDEO_PLAYER_PORT = 0x01;
    public static final int TUTORIAL_VIDEO_PLAYER_LAND = 0x02;
    private static String getTutorialKey (@Tutorial int tutorial) {
        String result = null;
        switch (tutorial) {
            case TUTORIAL_VIDEO_PLAYER_PORT:
                result = newKey ("tutorial_video_player_portrait_was_completed");
                break;
            case TUTORIAL_VIDEO_PLAYER_LAND:
                result = newKey ("tutorial_video_player_landscape_was_completed");
                break;
        }
        return result;
    }

    private static String getDefaultPrefsName (@NonNull Context context) {
        // For example, an app name "Demo" and package "org.example" give the file name
        // "Demo.org.example".
        return context.getString (R.string.app_name) + "." + context.getApplicationContext ().getPackageName ();
    }

    private final SharedPreferences mPrefs;
    private final String mPrefsName;
    private SharedPreferences.Editor mEditor;

    private static final String PREF_LOCALE = newKey ("locale");

    public PreferenceManager (Context context) {
        this (context, getDefaultPrefsName (context));
    }

    public PreferenceManager (Context context, String prefsName) {
        mPrefsName = prefsName;
        mPrefs = context.getSharedPreferences (mPrefsName, Context.MODE_PRIVATE);
    }

    public String getPreferencesName () {
        return mPrefsName;
    }

    public boolean hasCompletedTutorial (@Tutorial int tutorial) {
        return mPrefs.getBoolean (getTutorialKey (tutorial), false);
    }

    public Locale getLocale () {
        String data = mPrefs.getString (PREF_LOCALE, null);
        if (data == null) {
            return null;
        }
        // The locale is stored as Base64 without line wraps over its Java serialized form,
        // matching what encodeSerializable writes.
        byte[] bytes = Base64.decode (data, Base64.NO_WRAP);
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        Locale result = null;
        ByteArrayInputStream in = new ByteArrayInputStream (bytes);
        try {
            // A read that throws leaves result null, so a missing, empty or unreadable value all
            // yield null.
            result = (Locale) new ObjectInputStream (in).readObject ();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }
        return result;
    }

    public void setHasCompletedTutorial (@Tutorial int tutorial, boolean completed) {
        getEditor ().putBoolean (getTutorialKey (tutorial), completed);
    }

    public void setLocale (Locale locale) {
        // A null locale encodes to null, and putString with a null value removes the key once
        // committed.
        getEditor ().putString (PREF_LOCALE, encodeSerializable (locale));
    }

    public boolean commit () {
        if (mEditor == null) {
            return false;
        }
        // The editor is dropped even when commit returns false, so the failed changes are not
        // retried by a later commit.
        boolean committed = mEditor.commit ();
        mEditor = null;
        return committed;
    }

    public void apply () {
        if (mEditor == null) {
            return;
        }
        mEditor.apply ();
        mEditor = null;
    }

    public void clear () {
        getEditor ().clear ();
    }

    public void cancel () {
        mEditor = null;
    }

    @SuppressLint({"CommitPrefEdits"})
    private SharedPreferences.Editor getEditor () {
        if (mEditor == null) {
            mEditor = mPrefs.edit ();
        }
        return mEditor;
    }

    private String encodeSerializable (Serializable object) {
        if (object == null) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream (64);
        byte[] data;
        try {
            new ObjectOutputStream (out).writeObject (object);
            data = out.toByteArray ();
        } catch (IOException e) {
            return null;
        }
        return Base64.encodeToString (data, Base64.NO_WRAP);
    }

    @Retention (RetentionPolicy.SOURCE)
    public @interface Tutorial {}
}
