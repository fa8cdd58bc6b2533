package com.welvanex.hangtime;

import com.welvanex.standin.StandIns;

/**
 * The app as the tests and the start run it: the stand-ins start first, which points the app's
 * API_SERVER / API_PORT setting at them, then the app starts as it does on a device.
 */
public class TestHangtimeApplication extends HangtimeApplication {
    @Override
    public void onCreate() {
        StandIns.start();
        super.onCreate();
    }
}
