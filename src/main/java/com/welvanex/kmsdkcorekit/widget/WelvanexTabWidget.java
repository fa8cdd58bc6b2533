package com.welvanex.kmsdkcorekit.widget;

import androidx.fragment.app.Fragment;

import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.fragment.WelvanexTabWidgetsFragment;

/**
 * Tab Widget class that is composed of default fragments which
 * can be applied to the MediaPlayerFragment.
 */
public class WelvanexTabWidget {
    public static final String TAG = "WelvanexTabWidget";

    /**
     * Assigned in both constructors; it is package-private, so the setters still check it for null
     * before forwarding.
     */
    WelvanexTabWidgetsFragment mWelvanexTabWidgetsFragment;

    /**
     * Constructor with only the ServerConfig
     *
     * @param serverConfig The server configuration.
     * @return The instance that contains the WelvanexTabWidgetsFragment
     */
    public static WelvanexTabWidget newInstance(final ServerConfig serverConfig) {
        // Creates the fragment without event data; that data can be supplied later through
        // setEventInfo.
        return new WelvanexTabWidget(serverConfig);
    }

    /**
     * Constructor of the Tab widget.
     *
     * @param event        The event configuration that contains the Widget information.
     * @param pin          The PIN number, if it exists.
     * @param serverConfig The server configuration.
     * @return The instance that contains the WelvanexTabWidgetsFragment
     */
    public static WelvanexTabWidget newInstance(final Event event,
                                             final String pin,
                                             final ServerConfig serverConfig) {
        return new WelvanexTabWidget(event, pin, serverConfig);
    }

    /**
     * The WelvanexTabWidgetsFragment.
     *
     * @return The Fragment.
     */
    public Fragment getWelvanexTabWidgetFragment() {
        // Returns the fragment built at construction; repeated calls give the same instance unless
        // the field is reassigned.
        return mWelvanexTabWidgetsFragment;
    }

    /**
     * Sets the event, PIN information to the WelvanexTabWidgetsFragment so that,
     * after creating an Instance, you can set the payload data later.
     *
     * @param event The event you want it to be.
     * @param PIN   The PIN you want it to be.
     */
    public void setEventInfo(Event event, String PIN) {
        // Nothing is stored here, so a call made while the field is null is dropped, not replayed
        // later.
        if (mWelvanexTabWidgetsFragment != null) {
            mWelvanexTabWidgetsFragment.setEventInfo(event, PIN);
        }
    }

    /**
     * Passes the WelvanexWidgetListener to the WelvanexTabWidgetsFragment.
     *
     * @param welvanexWidgetListener The WelvanexWidget Listener
     */
    public void setWidgetListener(WelvanexWidgetListener welvanexWidgetListener) {
        if (mWelvanexTabWidgetsFragment != null) {
            // Forwarded only; with a null fragment the listener is lost.
            mWelvanexTabWidgetsFragment.setWidgetListener(welvanexWidgetListener);
        }
    }

    /**
     * Constructor with only the ServerConfig
     *
     * @param serverConfig The server configuration.
     */
    private WelvanexTabWidget(final ServerConfig serverConfig) {
        // Each widget wraps exactly one fragment, made by the matching factory of
        // WelvanexTabWidgetsFragment.
        mWelvanexTabWidgetsFragment = WelvanexTabWidgetsFragment.newInstance(serverConfig);
    }

    /**
     * Private constructor of the Tab widget.
     *
     * @param event        The event configuration that contains the Widget information.
     * @param pin          The PIN number, if it exists.
     * @param serverConfig The server configuration.
     */
    private WelvanexTabWidget(final Event event,
                           final String pin,
                           final ServerConfig serverConfig) {
        // Event and pin go straight to the fragment; this class keeps no copy of them.
        mWelvanexTabWidgetsFragment = WelvanexTabWidgetsFragment.newInstance(event, pin, serverConfig);

    }
}
