// Stand-in for the Adjust SDK's com.adjust.sdk.AdjustConfig: holds the settings, for logging.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final String mAppToken;
    private final String mEnvironment;
    private LogLevel mLogLevel = LogLevel.INFO;

    /**
     * Context ignored, token and environment unchecked, unlike the SDK, which validates both.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        mAppToken = appToken;
        mEnvironment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        mLogLevel = logLevel;
    }

    @Override
    public String toString() {
        return "AdjustConfig(" + mAppToken + ", " + mEnvironment + ", " + mLogLevel + ")";
    }
}
