// Stand-in for the Branch SDK's io.branch.referral.InstallListener (the install referrer
// receiver): logs the referrer only.
package io.branch.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallListener extends BroadcastReceiver {

    private static final String TAG = "InstallListener(stub)";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "install referrer " + (intent == null ? null : intent.getStringExtra("referrer")));
    }
}
