package com.welvanex.kmsdkcorekit.data;

/**
 * The id and title of one webview widget, as listed by KMSDKCoreKit.getWidgetObjectList and
 * looked up again by getWebViewWidgetInstance.
 */
public class WidgetInfo {
    public String id;
    public String title;

    public WidgetInfo(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
