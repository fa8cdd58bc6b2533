// Stand-in for the Adjust SDK's com.adjust.sdk.AdjustEvent: an event token and its parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

    private final String mEventToken;
    private final Map<String, String> mCallbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        mEventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        mCallbackParameters.put(key, value);
    }

    @Override
    public String toString() {
        return mEventToken + " " + mCallbackParameters;
    }
}
