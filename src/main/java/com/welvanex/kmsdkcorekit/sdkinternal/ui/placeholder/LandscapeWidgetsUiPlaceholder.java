/*
 * Implements WidgetsUi without any behaviour. Adding a widget, setting a listener and attaching to
 * a container are all ignored, and getUiListener returns null even after setUiListener has been
 * called.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.ui.placeholder;

import android.view.ViewGroup;

import com.welvanex.kmsdkcorekit.sdkinternal.ui.WidgetsUi;
import com.welvanex.kmsdkcorekit.sdkinternal.ui.WidgetsUiListener;

import org.json.JSONObject;

public class LandscapeWidgetsUiPlaceholder implements WidgetsUi {

    @Override
    public void addWidget(JSONObject widgetJsonObj) {
        // NO-OP
    }

    @Override
    public WidgetsUiListener getUiListener() {
        return null;
    }

    @Override
    public void setUiListener(WidgetsUiListener listener) {
        // NO-OP
    }

    @Override
    public void attach(ViewGroup container) {
        // NO-OP
    }

}
