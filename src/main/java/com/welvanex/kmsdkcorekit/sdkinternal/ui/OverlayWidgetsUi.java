package com.welvanex.kmsdkcorekit.sdkinternal.ui;

import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Interface representing a UI that shows the event's overlay widgets over the video
 */
public interface OverlayWidgetsUi {
    void addWidget(JSONObject widgetJsonObj);

    void setUiListener(OverlayWidgetsUiListener listener);

    OverlayWidgetsUiListener getListener();

    void attach(ViewGroup viewGroup);
}
