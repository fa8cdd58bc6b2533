package com.welvanex.hangtime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvanex.hangtime.util.AppLog;

import io.branch.referral.InstallListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the install referrer broadcast by passing it to Branch, then reading the referrer as
 * key=value pairs, but only for debug logging.
 */
public class InstallBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "InstallBroadcastReceiver";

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

    //---------------------------------------------------------------------------------------------------------------
    // BroadcastReceiver Override
    //---------------------------------------------------------------------------------------------------------------

    @Override
    public void onReceive(Context context, Intent intent) {
        // Branch is handed the intent before any parsing here, so it receives the broadcast even
        // when the referrer extra is missing.
        new InstallListener().onReceive(context, intent);
        String rawReferrerString = intent.getStringExtra("referrer");
        if (rawReferrerString != null) {
            AppLog.d(TAG, "(onReceive) Received the following intent " + rawReferrerString);
            // Splitting on both '&' and '=' makes keys and values alternate, e.g.
            // "utm_medium=cpc&k_id=7" gives [utm_medium, cpc, k_id, 7]; a value containing '='
            // shifts every later pair.
            String[] referrerTokens = rawReferrerString.split("[\\&\\=]");
            Map<String, String> referralMap = new HashMap<>();
            // Stopping before length-1 skips a trailing key with no value, and a repeated key
            // keeps its last value.
            for (int i = 0; i < referrerTokens.length - 1; i += 2) {
                referralMap.put(referrerTokens[i], referrerTokens[i + 1]);
            }
            //Only log the referral attributes if the medium is not organic and the install
            //was caused by an advertisement campaign (which will contain the attribute "af_tranid").
            String medium = referralMap.get(ATTR_MEDIUM);
            // A missing medium counts as not organic; "af_tranid" is matched anywhere in the raw
            // string, as key or value.
            if (!(medium != null && medium.equals(ORGANIC_MEDIUM)) &&
                    rawReferrerString.contains("af_tranid")) {
                String type = referralMap.get(ATTR_TYPE);
                String id = referralMap.get(ATTR_ID);
                AppLog.d(TAG, "(onReceive) type(" + type + ") channel(" + id + ")");
            }
        }
    }
}
