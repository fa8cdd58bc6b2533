package com.welvanex.kmsdkcorekit.sdkinternal.ui;

import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Interface representing a UI that shows the event's widgets
 */
public interface WidgetsUi {
    void addWidget(JSONObject widgetJsonObj);

    WidgetsUiListener getUiListener();

    void setUiListener(WidgetsUiListener listener);

    void attach(ViewGroup container);
}
