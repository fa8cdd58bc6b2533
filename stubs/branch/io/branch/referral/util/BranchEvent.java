// Stand-in for the Branch SDK's io.branch.referral.util.BranchEvent: logs the event only.
package io.branch.referral.util;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class BranchEvent {

    private static final String TAG = "BranchEvent(stub)";

    private final String mName;
    private String mTransactionId;
    private String mDescription;
    private final Map<String, String> mCustomData = new LinkedHashMap<>();

    public BranchEvent(BRANCH_STANDARD_EVENT event) {
        mName = event.name();
    }

    public BranchEvent setTransactionID(String transactionId) {
        mTransactionId = transactionId;
        return this;
    }

    public BranchEvent setDescription(String description) {
        mDescription = description;
        return this;
    }

    public BranchEvent addCustomDataProperty(String key, String value) {
        mCustomData.put(key, value);
        return this;
    }

    /**
     * Only writes to logcat here, while the Branch SDK sends the event to its server.
     */
    public boolean logEvent(Context context) {
        Log.i(TAG, mName + " tx=" + mTransactionId + " (" + mDescription + ") " + mCustomData);
        return true;
    }
}
