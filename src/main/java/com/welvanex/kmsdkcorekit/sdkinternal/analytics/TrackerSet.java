package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

import android.net.Uri;

import com.google.android.gms.analytics.Tracker;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A composite google analytics Tracker that wraps a set of google analytics trackers.
 */
public class TrackerSet  {

    /**
     * An empty list is allowed: every setter then does nothing and get() returns null.
     */
    private List<Tracker> mTrackers;

    /**
     * Constructor
     * @param trackers Array of Tracker.
     */
    public TrackerSet(Tracker[] trackers) {
        // Arrays.asList gives a fixed-size list backed by the array, so later writes to the array
        // change which trackers are called.
        mTrackers = Arrays.asList(trackers);
    }

    /**
     * Constructor
     * @param trackers List of Tracker.
     */
    public TrackerSet(List<Tracker> trackers) {
        // Kept by reference, so later changes to the caller's list change which trackers receive
        // calls.
        mTrackers = trackers;
    }

    /**
     * Enables automatic collection/sending of the device's current Advertising ID when it is available.
     * @param aBoolean Whether to collect/send the device's Advertising ID.
     */
    public void enableAdvertisingIdCollection(boolean aBoolean) {
        // Every fan-out method calls the trackers in list order. An exception from one tracker
        // stops the calls to those after it.
        for(Tracker t:mTrackers) {
            t.enableAdvertisingIdCollection(aBoolean);
        }
    }

    /**
     * Enables automatic Activity tracking.
     * @param auto Whether or not Activity hits get sent automatically.
     */
    public void enableAutoActivityTracking(boolean auto) {
        for(Tracker t:mTrackers) {
            t.enableAutoActivityTracking(auto);
        }
    }

    /**
     * Returns a tracking parameter from the first tracker.
     * @param key The parameter name.
     * @return String, or null if there are no trackers.
     */
    public String get(String key) {
        // Reads only the first tracker. A value set directly on another tracker is never returned
        // here.
        if(mTrackers.size() > 0) {
            return mTrackers.get(0).get(key);
        }
        return null;
    }

    /**
     * Sends the given map parameters to Google Analytics.
     * @param params map parameters
     */
    public void send(Map<String, String> params) {
        // The same map instance goes to every tracker in turn.
        for(Tracker t:mTrackers) {
            t.send(params);
        }
    }

    /**
     * Sets a tracking parameter.
     * @param key String.
     * @param value String.
     */
    public void set(String key, String value) {
        for(Tracker t:mTrackers) {
            t.set(key, value);
        }
    }

    /**
     * Anonymizes a portion of the user's IP address.
     * @param aBoolean Whether or not to anonymize a portion of the user's IP address.
     */
    public void setAnonymizeIp(boolean aBoolean) {
        for(Tracker t:mTrackers) {
            t.setAnonymizeIp(aBoolean);
        }
    }


    /**
     * Sets the application ID.
     * @param s The new application ID.
     */
    public void setAppId(String s) {
        for(Tracker t:mTrackers) {
            t.setAppId(s);
        }
    }

    /**
     * Sets the application installer ID.
     * @param s The installer ID.
     */
    public void setAppInstallerId(String s) {
        for(Tracker t:mTrackers) {
            t.setAppInstallerId(s);
        }
    }

    /**
     * Sets the application name.
     * @param s The new application name.
     */
    public void setAppName(String s) {
        for(Tracker t:mTrackers) {
            t.setAppName(s);
        }
    }

    /**
     * Sets the application version.
     * @param s The new application version.
     */
    public void setAppVersion(String s) {
        for(Tracker t:mTrackers) {
            t.setAppVersion(s);
        }
    }

    /**
     * Sets campaign parameters to be attached to next hit. The next hit may be an event, screenview, or exception, for example.
     * @param uri A Uri object with campaign params in the query string.
     */
    public void setCampaignParamsOnNextHit(Uri uri) {
        // Each tracker attaches these campaign params to its own next hit, independently of the
        // others.
        for(Tracker t:mTrackers) {
            t.setCampaignParamsOnNextHit(uri);
        }
    }

    /**
     * Sets the client ID.
     * @param s The new client ID.
     */
    public void setClientId(String s) {
        for(Tracker t:mTrackers) {
            t.setClientId(s);
        }
    }

    /**
     * Overrides the request encoding.
     * @param s The new encoding to set.
     */
    public void setEncoding(String s) {
        for(Tracker t:mTrackers) {
            t.setEncoding(s);
        }
    }

    /**
     * Sets the hostname.
     * @param s Name to set as the hostname.
     */
    public void setHostname(String s) {
        for(Tracker t:mTrackers) {
            t.setHostname(s);
        }
    }

    /**
     * Sets the language.
     * @param s The language.
     */
    public void setLanguage(String s) {
        for(Tracker t:mTrackers) {
            t.setLanguage(s);
        }
    }

    /**
     * Manually sets the screen page value.
     * @param s The page name to set.
     */
    public void setPage(String s) {
        for(Tracker t:mTrackers) {
            t.setPage(s);
        }
    }

    /**
     * Sets the referrer.
     * @param s The referrer.
     */
    public void setReferrer(String s) {
        for(Tracker t:mTrackers) {
            t.setReferrer(s);
        }
    }

    /**
     * Sets the percentage of events that should be sent.
     * @param v The percentage of events to send.
     */
    public void setSampleRate(double v) {
        // Every tracker gets the same rate, so all of them sample at that percentage.
        for(Tracker t:mTrackers) {
            t.setSampleRate(v);
        }
    }

    /**
     * Sets the screen colors.
     * @param s The screen colors.
     */
    public void setScreenColors(String s) {
        for(Tracker t:mTrackers) {
            t.setScreenColors(s);
        }
    }

    /**
     * Manually sets the screen name value.
     * @param s The screen name to set.
     */
    public void setScreenName(String s) {
        for(Tracker t:mTrackers) {
            t.setScreenName(s);
        }
    }

    /**
     * Sets the screen resolution.
     * @param w Width in pixels.
     * @param h Height in pixels.
     */
    public void setScreenResolution(int w, int h) {
        for(Tracker t:mTrackers) {
            t.setScreenResolution(w, h);
        }
    }

    /**
     * Sets the session timeout.
     * @param l The session timeout.
     */
    public void setSessionTimeout(long l) {
        for(Tracker t:mTrackers) {
            t.setSessionTimeout(l);
        }
    }

    /**
     * Sets the title.
     * @param s The page title to set.
     */
    public void setTitle(String s) {
        for(Tracker t:mTrackers) {
            t.setTitle(s);
        }
    }

    /**
     * Sets the transport.
     * @param aBoolean true to use HTTPS, false to use HTTP.
     */
    public void setUseSecure(boolean aBoolean) {
        for(Tracker t:mTrackers) {
            t.setUseSecure(aBoolean);
        }
    }

    /**
     * Sets the viewport size.
     * @param s The viewport size.
     */
    public void setViewportSize(String s) {
        for(Tracker t:mTrackers) {
            t.setViewportSize(s);
        }
    }
}
