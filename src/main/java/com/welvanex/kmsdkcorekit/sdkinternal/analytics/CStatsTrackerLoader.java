/*
 * Reads a tracker's settings from an XML resource and applies them to a CStatsTracker. Each
 * element's tag name gives the value type and its name attribute the setting, and only the five
 * known name and type pairs are accepted; the element's text is then parsed and passed to the
 * matching tracker setter. Settings are applied in document order, so a setting that appears twice
 * ends with its later value. Parse and read failures are logged and reported as false, while a bad
 * number skips only that one setting.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class CStatsTrackerLoader {
    private static final String TAG = "CStatsTrackerLoader";

    private static final String PROPERTY_TYPE_BOOLEAN = "bool";
    private static final String PROPERTY_TYPE_INTEGER = "integer";

    // Property attribute name.
    private static final String PROPERTY_ATTR_ID_NAME = "name";

    // Property names.
    private static final String PROPERTY_AUTO_SAMPLING = "autoSampling";
    private static final String PROPERTY_AUTO_DISPATCH = "autoDispatch";
    private static final String PROPERTY_DRY_RUN_MODE = "dryRunMode";
    private static final String PROPERTY_AUTO_SAMPLE_PERIOD = "autoSamplePeriod";
    private static final String PROPERTY_AUTO_DISPATCH_PERIOD = "autoDispatchPeriod";

    private final Resources mResources;

    public CStatsTrackerLoader(Context context) {
        mResources = context.getResources();
    }

    /**
     * The parser is closed in the finally block even when parsing throws; a missing resource id is
     * not caught and reaches the caller as Resources.NotFoundException.
     */
    public boolean load(@NonNull CStatsTracker tracker, @XmlRes int configId)
            throws Resources.NotFoundException {
        boolean success = true;
        try {
            XmlResourceParser config = mResources.getXml(configId);
            try {
                load(tracker, config);
            } finally {
                config.close();
            }
        } catch (XmlPullParserException xppe) {
            WelvanexLog.e(TAG, "Failed to parse tracker configuration!", xppe);
            success = false;
        } catch (IOException e) {
            WelvanexLog.e(TAG, "Failed to read tracker configuration!", e);
            success = false;
        }
        return success;
    }

    private void load(@NonNull CStatsTracker tracker, @NonNull XmlResourceParser parser)
            throws XmlPullParserException, IOException {
        int eventType;
        // Name of the valid property whose value is expected in the next text event.
        String propertyName = null;
        // The do-while calls next() before each check, so the loop ends right after handling the
        // END_DOCUMENT event.
        do {
            eventType = parser.next();
            switch (eventType) {
                case XmlResourceParser.START_TAG: {
                    propertyName = parser.getAttributeValue(null, PROPERTY_ATTR_ID_NAME);
                    String propertyType = parser.getName();
                    // An element whose tag does not fit its name, such as an integer element named
                    // dryRunMode, is logged and its text ignored.
                    if (!isValidProperty(propertyName, propertyType)) {
                        WelvanexLog.w(TAG, "(load) Invalid property encountered!");
                        propertyName = null;
                    }
                    break;
                }
                case XmlResourceParser.TEXT: {
                    if (propertyName != null) {
                        String propertyValue = parser.getText();
                        processProperty(tracker, propertyName, propertyValue);
                    }
                    // Cleared after each text event, so only the first text that follows a valid
                    // start tag is applied.
                    propertyName = null;
                    break;
                }
            }
        }
        while (eventType != XmlResourceParser.END_DOCUMENT);
    }

    private boolean isValidProperty(@Nullable String name, @Nullable String type) {
        boolean result = false;
        // A missing name attribute makes the element invalid, so a root element without one also
        // triggers the invalid-property warning.
        if (name != null && type != null) {
            switch (name) {
                case PROPERTY_AUTO_SAMPLING:
                case PROPERTY_AUTO_DISPATCH:
                case PROPERTY_DRY_RUN_MODE: {
                    result = PROPERTY_TYPE_BOOLEAN.equals(type);
                    break;
                }
                case PROPERTY_AUTO_SAMPLE_PERIOD:
                case PROPERTY_AUTO_DISPATCH_PERIOD: {
                    result = PROPERTY_TYPE_INTEGER.equals(type);
                    break;
                }
            }
        }
        return result;
    }

    private void processProperty(@NonNull CStatsTracker tracker,
                                 @NonNull String name,
                                 @Nullable String text) {
        if (text == null) {
            return;
        }
        // Trimming first lets values wrapped in whitespace, such as " 5000 " with a trailing
        // newline, still parse as 5000.
        String value = text.trim();
        try {
            switch (name) {
                case PROPERTY_AUTO_SAMPLING: {
                    // parseBoolean gives true only for "true" in any letter case; any other text,
                    // such as "yes" or "1", turns the setting off.
                    tracker.setAutoSamplingEnabled(Boolean.parseBoolean(value));
                    break;
                }
                case PROPERTY_AUTO_DISPATCH: {
                    tracker.setAutoDispatchEnabled(Boolean.parseBoolean(value));
                    break;
                }
                case PROPERTY_DRY_RUN_MODE: {
                    tracker.setDryRunModeEnabled(Boolean.parseBoolean(value));
                    break;
                }
                case PROPERTY_AUTO_SAMPLE_PERIOD: {
                    tracker.setAutoSamplePeriod(Integer.parseInt(value));
                    break;
                }
                case PROPERTY_AUTO_DISPATCH_PERIOD: {
                    tracker.setAutoDispatchPeriod(Integer.parseInt(value));
                    break;
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric period such as "5s" leaves the tracker's existing period unchanged,
            // and loading carries on with the next property.
            WelvanexLog.e(TAG, "Failed to parse integer tracker property value"
                    + " (" + name + ")!", e);
        }
    }
}
