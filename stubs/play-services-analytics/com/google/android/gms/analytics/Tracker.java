// Stand-in for Google Play services' com.google.android.gms.analytics.Tracker: keeps the fields
// set on it in memory (readable with get) and logs each hit, merged with those fields, instead of
// sending it. Field keys are the Measurement Protocol names the real Tracker uses.
package com.google.android.gms.analytics;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker(stub)";

    private final String mName;
    private final Map<String, String> mFields = new HashMap<>();
    private Uri mCampaignUri;

    Tracker(String name) {
        mName = name;
    }

    public synchronized String get(String key) {
        return mFields.get(key);
    }

    public synchronized void set(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mFields.remove(key);
        } else {
            mFields.put(key, value);
        }
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mFields);
        if (params != null) {
            hit.putAll(params);
        }
        if (mCampaignUri != null) {
            // Unlike the real Tracker, which reads campaign parameters out of the URI's query,
            // this stub copies the whole URI into the document location field of the next hit.
            hit.put("&dl", mCampaignUri.toString());
            mCampaignUri = null;
        }
        Log.d(TAG, mName + " send " + hit);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        set("&ate", enabled ? "1" : "0");
    }

    /**
     * Only records the flag; the real Tracker also starts sending a screen view whenever an
     * activity starts.
     */
    public void enableAutoActivityTracking(boolean enabled) {
        set("&auto", enabled ? "1" : "0");
    }

    public void setAnonymizeIp(boolean anonymize) {
        set("&aip", anonymize ? "1" : "0");
    }

    public void setAppId(String appId) {
        set("&aid", appId);
    }

    public void setAppInstallerId(String installerId) {
        set("&aiid", installerId);
    }

    public void setAppName(String appName) {
        set("&an", appName);
    }

    public void setAppVersion(String appVersion) {
        set("&av", appVersion);
    }

    public synchronized void setCampaignParamsOnNextHit(Uri uri) {
        mCampaignUri = uri;
    }

    public void setClientId(String clientId) {
        set("&cid", clientId);
    }

    public void setEncoding(String encoding) {
        set("&de", encoding);
    }

    public void setHostname(String hostname) {
        set("&dh", hostname);
    }

    public void setLanguage(String language) {
        set("&ul", language);
    }

    public void setPage(String page) {
        set("&dp", page);
    }

    public void setReferrer(String referrer) {
        set("&dr", referrer);
    }

    public void setSampleRate(double sampleRate) {
        set("&sf", Double.toString(sampleRate));
    }

    public void setScreenColors(String screenColors) {
        set("&sd", screenColors);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setScreenResolution(int width, int height) {
        set("&sr", width + "x" + height);
    }

    public void setSessionTimeout(long sessionTimeout) {
        set("&sto", Long.toString(sessionTimeout));
    }

    public void setTitle(String title) {
        set("&dt", title);
    }

    public void setUseSecure(boolean useSecure) {
        set("useSecure", useSecure ? "1" : "0");
    }

    public void setViewportSize(String viewportSize) {
        set("&vp", viewportSize);
    }
}
