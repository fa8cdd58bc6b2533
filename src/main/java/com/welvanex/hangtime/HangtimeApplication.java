package com.welvanex.hangtime;

import android.app.Application;

import com.welvanex.hangtime.analytics.HTStatsTracker;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.manager.NotificationManager;
import com.welvanex.hangtime.manager.PreferencesManager;
import com.welvanex.hangtime.manager.ServerConfigManager;
import com.welvanex.hangtime.presence.AppLifecycleTracker;
import com.welvanex.kmsdkcorekit.KMSDKCoreKit;

/**
 * Sets up the managers in the order their guards need: preferences and server config first,
 * the account (which reads both and the stats tracker and SDK) after them.
 * The feature flags keep their defaults: AppUtil's app type for this build is Hangtime itself.
 */
public class HangtimeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesManager.initialize(this);
        ServerConfigManager.initialize(this);
        HTStatsTracker.initialize(this);
        KMSDKCoreKit.initialize(this);
        if (ServerConfigManager.isLocalServer()) {
            // The SDK's API calls and stats go to the same local server as the app's.
            String apiServer = ServerConfigManager.getInstance().getConfig().getFullApiServer();
            KMSDKCoreKit.getInstance().setCustomConfiguration(apiServer, apiServer, ServerConfigManager.getInstance().getSdkKey());
        }
        AnalyticsManager.initialize(this);
        AccountManager.initialize();
        HangManager.initialize(this);
        NotificationManager.initialize(this);
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());
    }
}
