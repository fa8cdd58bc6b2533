/*
 * Implements OverlayWidgetsUi with every method empty: widgets, listeners and containers passed in
 * are dropped and nothing is kept between calls.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.ui.placeholder;

import android.view.ViewGroup;

import com.welvanex.kmsdkcorekit.sdkinternal.ui.OverlayWidgetsUi;
import com.welvanex.kmsdkcorekit.sdkinternal.ui.OverlayWidgetsUiListener;

import org.json.JSONObject;

public class OverlayWidgetUisPlaceholder implements OverlayWidgetsUi {

    @Override
    public void addWidget(JSONObject widgetJsonObj) {
        // NO-OP
    }

    @Override
    public void setUiListener(OverlayWidgetsUiListener listener) {
        // NO-OP
    }

    @Override
    public OverlayWidgetsUiListener getListener() {
        // No listener is ever stored, so callers always get null here and must handle that case.
        return null;
    }

    @Override
    public void attach(ViewGroup viewGroup) {
        // NO-OP
    }

}
