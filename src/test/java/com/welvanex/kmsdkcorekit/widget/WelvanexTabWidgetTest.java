/*
 * Tests the SDK's web widgets. The JavaScript bridge must answer with user and player details, the
 * tab widget must list widgets beside the player, and a widget must open the SDK's web browser,
 * whose page can share and close. call() acts as a page: it calls the JavaScriptInterface directly
 * and reads the answer from the android_CB javascript URL that the widget loads back. Widget URLs
 * in the event are relative and are shown under the media server's URL.
 */
package com.welvanex.kmsdkcorekit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.ServerConfigManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.kmsdkcorekit.KMSDKCoreKit;
import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.SdkTest;
import com.welvanex.kmsdkcorekit.data.WidgetInfo;
import com.welvanex.kmsdkcorekit.mediaplayer.WelvanexMediaPlayer;
import com.welvanex.kmsdkcorekit.sdkinternal.activity.WelvanexWebBrowserActivity;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.jswidget.JavaScriptInterface;
import com.welvanex.standin.MediaServer;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelvanexTabWidgetTest extends SdkTest {
    /**
     * There are two widgets, one of type webview and one native. Single quotes are swapped for
     * double before parsing.
     */
    private static final String WIDGETS = "{'widgets':[{'widget_id':'s','title':'Stats','widgetType':'webview','url':'w/stats.html'},"
            + "{'widget_id':'c','title':'Chat','widgetType':'native','url':'w/chat.html'}]}";

    /** The web-view widget of the event's first webview widget, shown in a host. */
    private static WebView webViewWidget(Event event, WelvanexWidgetListener player) {
        List<WidgetInfo> infos = KMSDKCoreKit.getInstance().getWidgetObjectList(event);
        // getWidgetObjectList gives only the webview widget here, although the event lists two.
        assertEquals(1, infos.size());
        WelvanexWebViewWidget widget = KMSDKCoreKit.getInstance().getWebViewWidgetInstance(event, infos.get(0), player);
        return host(widget.getWelvanexWebViewWidgetFragment()).findViewById(R.id.webview_widget_container);
    }

    /** What the page's android_CB got for its call of fromJS. */
    private static String call(WebView page, String function, String data) {
        // nanoTime makes the callback id unique per call, so the wait matches this call's answer
        // and not an earlier URL still loaded.
        String id = "cb" + System.nanoTime();
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(page).getJavascriptInterface("ANDROID");
        // getUserCredential has its own bridge method. Every other function goes through fromJS as
        // JSON holding functionName and dataObj.
        if (function.equals("getUserCredential")) {
            bridge.getUserCredential(data, id);
        } else {
            bridge.fromJS("{\"functionName\":\"" + function + "\",\"dataObj\":" + data + "}", id);
        }
        play(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:android_CB(\"" + id));
        // Unescaping \" lets the tests compare the answer as plain JSON text.
        return shadowOf(page).getLastLoadedUrl().replace("\\\"", "\"");
    }

    @Test
    public void widgetPagesLearnTheAppsUser() {
        User sam = loginAs("sam");
        WebView page = webViewWidget(event("70", START, 600, WIDGETS.replace('\'', '"')), null);

        // The credential pairs the logged-in user's name with the server config's SDK key, and
        // getThorUser pairs the user id with the session's auth token. getRoom answers with the
        // error "no provisioner found" as the callback's last argument.
        assertTrue(call(page, "getUserCredential", "{}").endsWith("{\"username\":\"sam\",\"token\":\""
                + ServerConfigManager.getInstance().getSdkKey() + "\"}\")"));
        assertTrue(call(page, "getThorUser", "{}").endsWith("{\"userId\":\"" + sam.id + "\",\"userToken\":\""
                + AccountManager.getInstance().getSession().getAuthToken() + "\"}\")"));
        assertTrue(call(page, "getRoom", "{}").endsWith("\", \"no provisioner found\")"));
    }

    @Test
    public void tabAndWebViewWidgetsAnswerTheirPages() {
        Event event = event("71", START, 600, WIDGETS.replace('\'', '"'));
        WelvanexMediaPlayer player = KMSDKCoreKit.getInstance().getMediaPlayerInstance(event, null, MediaServer.STREAM, true, false, 0);
        FragmentActivity host = host(player.getWelvanexMediaPlayerFragment());
        WelvanexTabWidget tabs = KMSDKCoreKit.getInstance().getTabWidgetInstance(event, MediaServer.STREAM);
        // The widget listener links the tabs to the player, so a page's setStream reaches the
        // player.
        tabs.setWidgetListener(player.getWelvanexWidgetListener());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs.getWelvanexTabWidgetFragment()).commitNow();
        play(() -> player.getPlayerState() == WelvanexMediaPlayer.WELVANEX_MEDIA_PLAYER_PLAYING);

        TabLayout strip = tabs.getWelvanexTabWidgetFragment().getView().findViewById(R.id.tabWidgetsTabStrip);
        // The tab strip shows both widgets, the native one included.
        assertEquals(2, strip.getTabCount());
        WebView stats = tabs.getWelvanexTabWidgetFragment().getView().findViewById(R.id.webview_widget_container);
        assertEquals(MEDIA.url() + "w/stats.html", shadowOf(stats).getLastLoadedUrl());

        assertTrue(call(stats, "getCurrentInfo", "{}").contains("\"currentStream\":\"main\""));
        call(stats, "setStream", "{\"streamName\":\"cam2\"}");
        play(() -> MediaServer.CAMERA.equals(player.getStreamName()));
        assertTrue(call(stats, "getEventData", "{}").contains("\"id\":\"71\""));

        // A separate widget given the same player listener reports cam2. The current stream
        // therefore comes from the player, not from the widget that asked for the change.
        WebView alone = webViewWidget(event, player.getWelvanexWidgetListener());
        assertEquals(MEDIA.url() + "w/stats.html", shadowOf(alone).getLastLoadedUrl());
        assertTrue(call(alone, "getCurrentInfo", "{}").contains("\"currentStream\":\"cam2\""));
    }

    @Test
    public void widgetOpensTheWebBrowser() throws Exception {
        WebView page = webViewWidget(event("72", START, 600, WIDGETS.replace('\'', '"')), null);
        call(page, "openURLwithFullScreen", "{\"url\":\"" + MEDIA.url() + "offer.html\"}");

        FragmentActivity from = (FragmentActivity) page.getContext();
        // The widget only starts the browser activity. The test builds the activity itself from
        // the recorded intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WelvanexWebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        WelvanexWebBrowserActivity browser = Robolectric.buildActivity(WelvanexWebBrowserActivity.class, intent).setup().get();
        WebView view = browser.findViewById(R.id.webBrowser_view);
        assertEquals(MEDIA.url() + "offer.html", shadowOf(view).getLastLoadedUrl());

        // The browser page's bridge is reached by reflection. A "share" message starts a chooser
        // whose wrapped intent carries the URL as EXTRA_TEXT, and a "close" message finishes the
        // browser.
        Object bridge = shadowOf(view).getJavascriptInterface("interface");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, "{\"name\":\"share\",\"body\":\"" + MEDIA.url() + "offer.html\"}");
        Intent share = shadowOf(browser).getNextStartedActivity();
        assertEquals(MEDIA.url() + "offer.html", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        post.invoke(bridge, "{\"name\":\"close\",\"body\":\"\"}");
        assertTrue(browser.isFinishing());
    }
}
