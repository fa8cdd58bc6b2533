/*
 * Maps emote name keys to drawable resource ids and builds Emote objects from them. Every lookup
 * goes through emoteMap: get turns a name into an Emote, getEmoteNameFor scans in reverse from a
 * drawable id, and getDefaultEmotes walks the ordering lists and turns each key found in the map
 * into an Emote. The ordering lists hold only keys, so a key that is in a list but missing from
 * emoteMap is logged and skipped rather than causing a failure.
 */
package com.welvanex.hangtime.util;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.Emote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmoteUtil {
    private static final String TAG = "EmoteUtil";

    private EmoteUtil() {
    }

    private static final String EMOJI_HEART_EYES = "heart_eyes";
    private static final String EMOJI_LOVE = "love";
    private static final String EMOJI_HAPPY_CRY = "happy_cry";
    private static final String EMOJI_POOP = "poop";
    private static final String EMOJI_SKULL = "skull";
    private static final String EMOJI_CASH = "cash";
    private static final String EMOJI_TIMER = "timer";
    private static final String EMOJI_TROPHY = "trophy";
    private static final String EMOJI_TONGUE_FACE = "face_tongue";
    private static final String EMOJI_MONEY_FACE = "money_face";
    private static final String EMOJI_MARTINI = "martini";
    private static final String EMOJI_BOLT = "bolt";
    private static final String EMOJI_A = "emote_a";
    private static final String EMOJI_B = "emote_b";
    private static final String EMOJI_C = "emote_c";
    private static final String EMOJI_D = "emote_d";

    /**
     * Sets the order of the public emotes in getDefaultEmotes. It holds twelve keys and leaves out
     * emote_a to emote_d, which only enter the result through the private ordering lists.
     */
    private static final List<String> emoteOrder = new ArrayList<String>() {{
        add(EMOJI_HEART_EYES);
        add(EMOJI_HAPPY_CRY);
        add(EMOJI_TONGUE_FACE);
        add(EMOJI_MONEY_FACE);
        add(EMOJI_MARTINI);
        add(EMOJI_BOLT);
        add(EMOJI_LOVE);
        add(EMOJI_POOP);
        add(EMOJI_CASH);
        add(EMOJI_TIMER);
        add(EMOJI_TROPHY);
        add(EMOJI_SKULL);
    }};

    // set priorities of which private emotes take precedence
    public static final List<String> defaultExtraPrivateEmotesOrder = new ArrayList<String>() {{
        add(EMOJI_A);
        add(EMOJI_B);
        add(EMOJI_C);
        add(EMOJI_D);
    }};

    /**
     * This is an empty anonymous subclass, so the list has no entries, and a package matched to it
     * gets no extra private emotes, only the public ones.
     */
    public static final List<String> cubeTvExtraPrivateEmotesOrder = new ArrayList<String>() {
    };

    /**
     * This map is the only place a key is linked to its drawable. Each shown drawable sits under
     * exactly one key, so the reverse lookup in getEmoteNameFor has a single answer.
     */
    private static final HashMap<String, Integer> emoteMap = new HashMap<String, Integer>() {{
        put(EMOJI_HEART_EYES, R.drawable.ic_emoji_face_heart);
        put(EMOJI_LOVE, R.drawable.ic_emoji_heart);
        put(EMOJI_HAPPY_CRY, R.drawable.ic_emoji_joy_of_tears);
        put(EMOJI_POOP, R.drawable.ic_emoji_poop);
        put(EMOJI_SKULL, R.drawable.ic_emoji_skull);
        put(EMOJI_CASH, R.drawable.ic_emoji_cash);
        put(EMOJI_TIMER, R.drawable.ic_emoji_timer);
        put(EMOJI_TROPHY, R.drawable.ic_emoji_trophy);
        put(EMOJI_TONGUE_FACE, R.drawable.ic_emoji_face_tongue);
        put(EMOJI_MONEY_FACE, R.drawable.ic_emoji_money_face);
        put(EMOJI_MARTINI, R.drawable.ic_emoji_martini);
        put(EMOJI_BOLT, R.drawable.ic_emoji_bolt);
        put(EMOJI_A, R.drawable.ic_emoji_a);
        put(EMOJI_B, R.drawable.ic_emoji_b);
        put(EMOJI_C, R.drawable.ic_emoji_c);
        put(EMOJI_D, R.drawable.ic_emoji_d);
    }};

    /**
     * Logs a warning and returns null for any name that is not a key, including null, so callers
     * must handle a null result.
     */
    public static Emote get(String name) {
        if (!emoteMap.containsKey(name)) {
            AppLog.w(TAG, "Could not find emote with name " + name);
            return null;
        }
        int id = emoteMap.get(name);
        return new Emote(id);
    }

    /**
     * Scans the keys one by one and compares each stored id with imageId. For example, the
     * drawable from getDefaultImage is stored under love, so passing it returns love, while an id
     * that is not in the map gives null.
     */
    public static String getEmoteNameFor(@DrawableRes int imageId) {
        for (String key : emoteMap.keySet()) {
            if (emoteMap.get(key) == imageId) {
                return key;
            }
        }

        return null;
    }

    /**
     * Private emotes come first, then the public order. When not banned and the package name lacks
     * hangtimeCubeTv, the result is 4 + 12 = 16 emotes starting with emote_a. When banned, it is
     * 12 emotes starting with heart_eyes. When not banned with a matching package, it is also 12,
     * because that package's list is empty.
     */
    public static List<Emote> getDefaultEmotes(boolean isBanned, Context context) {
        List<Emote> emotes = new ArrayList<>();

        // Extra private emotes are skipped if the user is banned.
        if (!isBanned) {
            // Determine which private emotes to use by package.
            List<String> priorities = context.getApplicationContext().getPackageName().contains("hangtimeCubeTv") ? cubeTvExtraPrivateEmotesOrder : defaultExtraPrivateEmotesOrder;

            for (String key : priorities) {
                if (!emoteMap.containsKey(key)) {
                    AppLog.e(TAG, "Someone forgot to add emote drawable: " + key);
                } else {
                    int id = emoteMap.get(key);
                    emotes.add(new Emote(id));
                }
            }
        }

        for (String key : emoteOrder) {
            if (!emoteMap.containsKey(key)) {
                AppLog.e(TAG, "Someone forgot to add emote drawable: " + key);
            } else {
                int id = emoteMap.get(key);
                emotes.add(new Emote(id));
            }
        }

        return emotes;
    }

    @DrawableRes
    public static int getDefaultImage() {
        return R.drawable.ic_emoji_heart;
    }
}
