/*
 * Callbacks an implementer receives to open links, open a channel, request login, and report a
 * widget's touch state.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.listener;

public interface JSInterfaceActionListener {
	void goToOpenUrl(String linkUrl);
	void goToOpenUrlWithFullScreen(String linkUrl);
	void onOpenChannel(String channelName);
	void onRequestLogin();
	void jsTouchEvent(int widgetId, int state);
}
