package com.welvanex.kmsdkcorekit.sdkinternal.ui;

/**
 * Listener of a WidgetsUi; no events are defined yet.
 */
public interface WidgetsUiListener {
}
