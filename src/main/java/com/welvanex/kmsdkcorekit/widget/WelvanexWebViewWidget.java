package com.welvanex.kmsdkcorekit.widget;

import androidx.fragment.app.Fragment;

import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.fragment.WelvanexWebViewFragment;

/**
 * The WebView Widget class that can be rendered with a regular URL inside the Fragment.
 */
public class WelvanexWebViewWidget {
    public static final String TAG = "WelvanexWebViewWidget";

    /**
     * Created once in the constructor; callers reach it only through
     * getWelvanexWebViewWidgetFragment.
     */
    WelvanexWebViewFragment mWelvanexWebViewFragment;

    /**
     * Creates the widget with the default WebView options.
     *
     * @param event        The event information.
     * @param widget       The widget information.
     * @param PIN          The PIN value of the event to be sent.
     * @param serverConfig The server configuration.
     * @return The instance that contains the WelvanexWebViewFragment
     */
    public static WelvanexWebViewWidget newInstance(final Event event,
                                                 final Event.Widget widget,
                                                 final String PIN,
                                                 final ServerConfig serverConfig) {
        // Passes 0 as enableOption, so this overload equals the five-argument one called with 0.
        return new WelvanexWebViewWidget(event, widget, PIN, serverConfig, 0);
    }

    /**
     * Creates the widget with customizable WebView options.
     *
     * @param event        The event information.
     * @param widget       The widget information.
     * @param PIN          The PIN value of the event to be sent.
     * @param serverConfig The server configuration.
     * @param enableOption Options that can adjust the WebView state.
     * @return The instance that contains the WelvanexWebViewFragment
     */
    public static WelvanexWebViewWidget newInstance(final Event event,
                                                 final Event.Widget widget,
                                                 final String PIN,
                                                 final ServerConfig serverConfig,
                                                 final int enableOption) {
        // enableOption is handed to the fragment unchanged; this class neither checks nor
        // interprets it.
        return new WelvanexWebViewWidget(event, widget, PIN, serverConfig, enableOption);
    }

    /**
     * Returns the fragment built at construction; each call gives the same instance unless the
     * field is reassigned.
     */
    public Fragment getWelvanexWebViewWidgetFragment() {
        return mWelvanexWebViewFragment;
    }


    /**
     * Passes the WelvanexWidgetListener to the WelvanexWebViewFragment.
     *
     * @param welvanexWidgetListener The WelvanexWidget Listener
     */
    public void setWidgetListener(WelvanexWidgetListener welvanexWidgetListener) {
        // Forwarded only; with a null fragment the listener is dropped, not kept for later.
        if (mWelvanexWebViewFragment != null) {
            mWelvanexWebViewFragment.setWidgetListener(welvanexWidgetListener);
        }
    }

    /**
     * @param event        The event information.
     * @param widget       The widget information.
     * @param PIN          The PIN value of the event to be sent.
     * @param serverConfig The server configuration.
     * @param enableOption Options that can adjust the WebView state.
     */
    private WelvanexWebViewWidget(final Event event,
                               final Event.Widget widget,
                               final String PIN,
                               final ServerConfig serverConfig,
                               final int enableOption) {
        // Both factory methods end here, so the fragment always gets the caller's values, with 0
        // for enableOption when none is given.
        mWelvanexWebViewFragment = WelvanexWebViewFragment.newInstance(event, widget, PIN, serverConfig, enableOption);
    }
}
