package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import androidx.annotation.NonNull;
import androidx.annotation.XmlRes;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.xmlpull.v1.XmlPullParserException;

/**
 * This class is responsible for managing Google Analytics trackers.
 * <p>
 * This class handles Google Analytics initialization and manages tracker instances.
 * Once setup, instances of this class should be used for all analytics operations.
 */
public class AnalyticsManager {

    private final static String TAG = "AnalyticsManager";

    /**
     * Key of the SDK's own tracker, registered by the constructor. The add methods refuse any key
     * already present, so callers cannot reuse this key.
     */
    private static final String DEFAULT_TRACKER_ID = "kmsdk_default_tracker";

    private Context mContext;
    private Map<String, Tracker> mTrackers;
    private Map<String, String> mScreens;
    private Set<String> mExternalTrackerIds;

    /**
     * Instantiate a new instance of this class.
     *
     * @param context          Android context.
     * @param defaultTrackerId XML resource configuring the default tracker.
     * @param appScreensId     XML resource containing the class to screen name mappings.
     */
    public AnalyticsManager(Context context, @XmlRes int defaultTrackerId,
                            @XmlRes int appScreensId) {
        mContext = context;
        // ConcurrentHashMap and ConcurrentSkipListSet reject null keys and values. The skip-list
        // set keeps external keys sorted, so getExternalTrackers returns trackers in key order,
        // not in the order they were added.
        mTrackers = new ConcurrentHashMap<>();
        mScreens = new ConcurrentHashMap<>();
        mExternalTrackerIds = new ConcurrentSkipListSet<>();
        Resources resources = mContext.getResources();
        // The default tracker is registered before screens are parsed, so getDefaultTracker is
        // non-null once construction finishes. A broken screens resource is only logged and does
        // not stop construction.
        addTracker(DEFAULT_TRACKER_ID, defaultTrackerId);
        parse(resources.getXml(appScreensId));
    }

    /**
     * Get the default tracker instance (used primarily by the SDK).
     *
     * @return The default tracker instance.
     */
    @NonNull
    public Tracker getDefaultTracker() {
        return mTrackers.get(DEFAULT_TRACKER_ID);
    }

    /**
     * Register and initialize a new tracker instance by key.
     * <p>
     * Internally, this method configures the analytics subsystem for the tracker.
     *
     * @param key       The tracker key to register.
     * @param trackerId The XML resource configuring the tracker.
     * @return <code>true</code> if the provided tracker ID resource was used to
     * successfully register an analytics tracker, <code>false</code> otherwise.
     */
    public boolean addTracker(@NonNull String key, @XmlRes int trackerId) {
        // An existing key is never replaced. The call returns false and leaves the earlier tracker
        // in place.
        if (!mTrackers.containsKey(key)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
            Tracker tracker = analytics.newTracker(trackerId);
            addInternalTracker(key, tracker);
            return true;
        }
        return false;
    }

    /**
     * Register and initialize a new tracker instance by key.
     * <p>
     * Internally, this method configures the analytics subsystem for the tracker.
     *
     * @param key The tracker key to register.
     * @param id  The tracker ID.
     * @return <code>true</code> if the provided tracker ID was used to successfully register an
     * analytics tracker, <code>false</code> otherwise.
     */
    public boolean addTracker(@NonNull String key, @NonNull String id) {
        if (!mTrackers.containsKey(key)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
            Tracker tracker = analytics.newTracker(id);
            addInternalTracker(key, tracker);
            return true;
        }
        return false;
    }

    /**
     * Get the registered analytics tracker instance for the provided key.
     *
     * @param trackerId The registered tracker key.
     * @return The registered tracker instance or <code>null</code>.
     */
    public Tracker getTracker(@NonNull String trackerId) {
        return mTrackers.get(trackerId);
    }

    /**
     * Add an external analytics tracker instance under the given key.
     * <p>
     * This method is a means to add non-SDK tracker instances (for clients). External trackers
     * are managed separately from SDK trackers.
     *
     * @param key     Tracker key.
     * @param tracker Tracker instance.
     * @return <code>true</code> if the external tracker was successfully added,
     * <code>false</code> otherwise.
     */
    public boolean addExternalTracker(@NonNull String key, @NonNull Tracker tracker) {
        // External and SDK trackers share one key space, so a key taken by either kind is refused.
        // External trackers skip addInternalTracker and keep whatever app id, name and version the
        // caller gave them.
        if (!mTrackers.containsKey(key)) {
            mExternalTrackerIds.add(key);
            mTrackers.put(key, tracker);
            return true;
        }
        return false;
    }

    /**
     * Get the standard set trackers, which includes the default SDK tracker and any external
     * trackers registered.
     *
     * @return The standard set of trackers.
     */
    public TrackerSet getStandardSet() {
        // getExternalTrackers builds a new list on each call, so appending here changes no stored
        // state. The default tracker always comes last.
        List<Tracker> list = getExternalTrackers();
        list.add(getDefaultTracker());
        return new TrackerSet(list);
    }

    /**
     * Get a list of all registered external trackers.
     * @return A list containing all external trackers.
     */
    @NonNull
    public List<Tracker> getExternalTrackers() {
        List<Tracker> list = new ArrayList<>();
        for (String id : mExternalTrackerIds) {
            // Keys enter mExternalTrackerIds only together with a put into mTrackers.
            list.add(mTrackers.get(id));
        }
        return list;
    }

    /**
     * Get an Android class' associated screen name. Associating class' with screen names is done
     * using XML resources with <code>screenName</code> elements whose <code>name</code>
     * attribute holds the class' canonical name and whose value is the screen name. If
     * no mapping is found, then the canonical class name is returned.
     *
     * @param clazz The class to get the screen name of.
     * @return The screen name or the canonical class name.
     */
    @NonNull
    public String getName(@NonNull Class clazz) {
        // A class with no canonical name, such as an anonymous or local class, gives null here.
        // ConcurrentHashMap.containsKey(null) throws NullPointerException, so such classes cannot
        // be looked up.
        if (!mScreens.containsKey(clazz.getCanonicalName())) {
            return clazz.getCanonicalName();
        }
        return mScreens.get(clazz.getCanonicalName());
    }

    /**
     * Add an Android class to screen name mapping to the manager.
     *
     * @param clazz The associated class.
     * @param name  The associated screen name.
     */
    public void addScreen(@NonNull Class clazz, @NonNull String name) {
        // This replaces any mapping loaded from XML for the same class. The same canonical-name
        // rule applies: anonymous and local classes throw here.
        addScreen(clazz.getCanonicalName(), name);
    }

    /**
     * This is a helper method that simply configures and stores analytics trackers.
     *
     * @param key     Tracker key.
     * @param tracker Tracker instance.
     */
    private void addInternalTracker(@NonNull String key, @NonNull Tracker tracker) {
        // Every tracker created through addTracker is stamped with the SDK's identity, overriding
        // what its configuration set.
        tracker.setAppId("com.welvanex.kmsdkcorekit");
        tracker.setAppName("KMSDKCoreKit");
        tracker.setAppVersion("2.2.22");
        mTrackers.put(key, tracker);
    }

    /**
     * Add a class to screen name mapping to the manager.
     *
     * @param name       The class name.
     * @param screenName The screen name.
     */
    private void addScreen(@NonNull String name, @NonNull String screenName) {
        mScreens.put(name, screenName);
    }

    /**
     * This is a helper method that parses the screen name mappings XML resource.
     *
     * @param parser The resource parser and iterator.
     */
    private void parse(@NonNull XmlResourceParser parser) {
        // Maps screenName elements' name attribute to their trimmed text. Any END_TAG clears
        // currentName, so text after a nested element closes is ignored. A repeated class name
        // keeps the last value. On an exception, parsing stops, but mappings already added stay.
        int eventType;
        String currentName = null;
        try {
            eventType = parser.next();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlResourceParser.START_TAG: {
                        if (name != null) {
                            if (name.equals("screenName")) {
                                currentName = parser.getAttributeValue(null, "name");
                            }
                        }
                        break;
                    }
                    case XmlResourceParser.TEXT: {
                        if (currentName != null) {
                            // Whitespace-only text trims to an empty string and is stored as the
                            // screen name.
                            addScreen(currentName, parser.getText().trim());
                        }
                        break;
                    }
                    case XmlResourceParser.END_TAG: {
                        currentName = null;
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException xmlException) {
            WelvanexLog.e(TAG, "Failed to res/xml/parse_screens.xml.", xmlException);
        } catch (IOException exception) {
            WelvanexLog.e(TAG, "Failed to read res/xml/sdk_screens.xml.", exception);
        } finally {
            parser.close();
        }
    }
}
