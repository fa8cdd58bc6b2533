/*
 * Parses the install referrer string that arrives with a broadcast into key/value pairs and writes
 * it to the debug log; the parsed map stays local to onReceive and nothing is returned or sent on.
 */
package com.welvanex.hangtime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvanex.hangtime.util.AppLog;

import java.util.HashMap;
import java.util.Map;

public class WelvanexInstallBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "WelvanexInstallBroadcastReceiver";

    //---------------------------------------------------------------------------------------------------------------
    // ATTR
    //---------------------------------------------------------------------------------------------------------------

    /**
     * The attribute used to define the medium.
     */
    private static final String ATTR_MEDIUM = "utm_medium";
    /**
     * The attribute used to define the type of referral.
     */
    private static final String ATTR_TYPE = "k_type";
    /**
     * The attribute used to define the ID.
     */
    private static final String ATTR_ID = "k_id";

    //---------------------------------------------------------------------------------------------------------------
    // MEDIUM
    //---------------------------------------------------------------------------------------------------------------

    /**
     * The medium used to define an organic medium.
     */
    private static final String ORGANIC_MEDIUM = "organic";

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no referrer extra, only the "called" line is logged and parsing is skipped.
        String rawReferrerString = intent.getStringExtra("referrer");
        AppLog.d(TAG, "(onReceive) called");
        if (rawReferrerString != null) {
            AppLog.d(TAG, "(onReceive) Received the following intent " + rawReferrerString);
            // Splitting on both '&' and '=' flattens the pairs, so "utm_medium=cpc&k_id=7" yields
            // [utm_medium, cpc, k_id, 7], with keys at even and values at odd indices.
            String[] referrerTokens = rawReferrerString.split("[\\&\\=]");
            Map<String, String> referralMap = new HashMap<>();
            // Stopping one short of the end drops an unpaired trailing token, as in "a=1&b"; a
            // repeated key keeps its last value.
            for (int i = 0; i < referrerTokens.length - 1; i += 2) {
                referralMap.put(referrerTokens[i], referrerTokens[i + 1]);
            }
            String medium = referralMap.get(ATTR_MEDIUM);
            if (medium != null && medium != null) {
                medium.equals(ORGANIC_MEDIUM);
            }
        }
    }
}
