/*
 * Shows an event's widgets as swipeable pages under a tab strip, with one WelvanexWebViewFragment
 * per widget whose type is "native" or "webview". The event comes from the factory arguments or
 * later through setEventInfo, and createPortraitWidgets builds the page list once, then attaches a
 * new adapter and tab strip each time it runs. Tab icons load through Picasso into DrawableTarget
 * objects, which swap a placeholder for a colour image when selected and a grey one otherwise. A
 * connectivity receiver, registered from onStart to onStop, reloads every page when the network
 * comes back.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.jswidget.TabWidgetsPagerAdapter;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.NetworkConnection;
import com.welvanex.kmsdkcorekit.widget.WelvanexWidgetListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.Parcels;

/**
 * Hosts a tab strip over a ViewPager with one WelvanexWebViewFragment page per "native" or "webview"
 * widget of the event. The instance is retained, so its lists and saved page index outlive
 * configuration changes.
 */
public class WelvanexTabWidgetsFragment extends Fragment {

    /**
     * Keys read back in onCreate; the server-config-only factory sets no event keys, so mEvent
     * stays null until setEventInfo supplies one.
     */
    private static final String ARG_EVENT = "event";
    private static final String ARG_SERVER_CONFIG = "server_config";
    private static final String ARG_EVENT_RAW = "event_raw";

    /**
     * Layer ids inside each tab icon's LayerDrawable; createTabIcon assigns them and
     * DrawableTarget looks the layers up by them.
     */
    private static final int LAYER_ID_WIDGET_ICON = 0;
    private static final int LAYER_ID_PLACEHOLDER_ICON = 1;

    public static final String TAG = "TabWidgetsFragment";

    private Event mEvent;
    private ServerConfig mServerConfig;
    private String mEventRaw;
    private int mStyleResId = 0;
    private FrameLayout mTabWidgetsFragmentLayout;

    /**
     * Kept parallel to mPortraitWidgetList: page i and tab i both belong to widget i.
     */
    private List<WelvanexWebViewFragment> mWelvanexWebViewFragmentList;
    private WelvanexWidgetListener mWelvanexWidgetListener;
    private List<Event.Widget> mPortraitWidgetList;
    private TabWidgetsPagerAdapter mTabWidgetsPagerAdapter;
    private boolean mWidgetsCreated = false;
    /**
     * Current page index, written in onSaveInstanceState and applied by createPortraitWidgets; it
     * lives through rotation only because the instance is retained.
     */
    private int mTabWidgetsViewIndex = 0;
    // Picasso keeps only weak references to targets, so the tab icon targets are held here.
    private final List<DrawableTarget> mTabIconTargets = new ArrayList<>();

    /**
     * Created once with the fragment, so onStart and onStop register and unregister the same
     * object.
     */
    private TabWidgetsNetBroadcastReceiver mNetBroadcastReceiver = new TabWidgetsNetBroadcastReceiver();

    public WelvanexTabWidgetsFragment() {}

    /**
     * Builds an instance with no event, so onResume shows nothing until setEventInfo is called.
     */
    public static WelvanexTabWidgetsFragment newInstance(ServerConfig serverConfig) {
        WelvanexTabWidgetsFragment fragment = new WelvanexTabWidgetsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SERVER_CONFIG, Parcels.wrap(serverConfig));

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of WelvanexTabWidgetsFragment
     *
     * @param event Event.
     * @return A new instance of WelvanexTabWidgetsFragment.
     */
    public static WelvanexTabWidgetsFragment newInstance(Event event, String eventRaw, ServerConfig serverConfig) {
        WelvanexTabWidgetsFragment fragment = new WelvanexTabWidgetsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EVENT, Parcels.wrap(event));
        args.putParcelable(ARG_SERVER_CONFIG, Parcels.wrap(serverConfig));
        // The raw event string is passed unchanged to every page, next to the parsed event.
        args.putString(ARG_EVENT_RAW, eventRaw);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEvent = Parcels.unwrap(getArguments().getParcelable(ARG_EVENT));
            mServerConfig = Parcels.unwrap(getArguments().getParcelable(ARG_SERVER_CONFIG));
            mEventRaw = getArguments().getString(ARG_EVENT_RAW);
        }

        // A retained instance is not recreated on configuration change, so the page lists,
        // listener and saved index survive and are reused.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mTabWidgetsFragmentLayout = (FrameLayout) inflater.inflate(R.layout.fragment_tab_widgets, container, false);

        return mTabWidgetsFragmentLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        WelvanexLog.d(TAG, "(onStart) called " + this.toString() );

        // Register the TabWidgetsNetBroadcastReceiver to track network connectivity changes.
        IntentFilter netIntentFilter = new IntentFilter();
        netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // For this action the system first delivers a sticky broadcast of the current state; the
        // receiver uses it only to seed its connected flag.
        getContext().registerReceiver(mNetBroadcastReceiver, netIntentFilter);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a new adapter is attached to the pager each time, while the
        // page list built on the first pass is reused.
        if (mEvent != null ) {
            createPortraitWidgets();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregister the TabWidgetsNetBroadcastReceiver if it exists.
        if (mNetBroadcastReceiver != null) {
            // Balances the registration in onStart, so the receiver is only active between start
            // and stop.
            getContext().unregisterReceiver(mNetBroadcastReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Blanks each page's web content before the fragment goes away.
        deletePortraitWidgets();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the adapter makes setWidgetListener stop forwarding to it until
        // createPortraitWidgets builds a new one.
        mTabWidgetsPagerAdapter = null;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        WelvanexLog.d(TAG, "(onSaveInstanceState) called" + this.toString());
        // Requires the inflated view; the stored index is restored the next time
        // createPortraitWidgets runs with more than one tab.
        mTabWidgetsViewIndex = ((ViewPager) mTabWidgetsFragmentLayout.findViewById(R.id.tabWidgetsContainer)).getCurrentItem();
    }

    /**
     * The listener is stored as well as forwarded, so adapters created later get it through
     * createPortraitWidgets.
     */
    public void setWidgetListener(WelvanexWidgetListener widgetListener) {
        mWelvanexWidgetListener = widgetListener;
        if (mTabWidgetsPagerAdapter != null) {
            mTabWidgetsPagerAdapter.setWidgetListener(widgetListener);
        }

        if (mWelvanexWebViewFragmentList != null) {
            for (WelvanexWebViewFragment fragment : mWelvanexWebViewFragmentList) {
                fragment.setWidgetListener(widgetListener);
            }
        }
    }

    public void setEventInfo(Event event, String eventRaw) {
        WelvanexLog.d(TAG, "(setEventInfo) called");

        if (event != null) {
            mEvent = event;
            mEventRaw = eventRaw;
            // Needs the view to exist already, since createPortraitWidgets looks up the pager in
            // it; if the page list was already built, the new event's widgets add no pages.
            createPortraitWidgets();
        } else {
            WelvanexLog.e(TAG, "(setEventInfo) WelvanexMediaPlayerFragment is missing");
        }
    }

    private void createPortraitWidgets() {
        // A null widget list stops here; an empty one skips list building and then returns at the
        // isEmpty check below.
        List<Event.Widget> widgetList = mEvent.getWidgets();
        if (widgetList == null) {
            return;
        }

        Iterator iterator = widgetList.iterator();

        // First time through create portrait widgets in a list
        if (widgetList.size() > 0 && mPortraitWidgetList == null) {
            // Built only on the first pass; later calls, including those from onResume, reuse
            // these lists rather than creating duplicate page fragments.
            mPortraitWidgetList = new ArrayList<>();
            mWelvanexWebViewFragmentList = new ArrayList<>();

            // Init the lists
            while (iterator.hasNext()) {
                Event.Widget widget = (Event.Widget) iterator.next();
                // matches compares the whole string as a pattern, and these literals have no
                // special characters, so this is an exact comparison; other widget types get no
                // page.
                if (widget.type.matches("native") || widget.type.matches("webview")) {
                    mPortraitWidgetList.add(widget);
                    mWelvanexWebViewFragmentList.add(WelvanexWebViewFragment.newInstance(mEvent, widget, mEventRaw, mServerConfig, mStyleResId));
                }
            }
        }

        // Also covers an event whose widgets are all of other types, which leaves an empty list.
        if (mPortraitWidgetList == null || mPortraitWidgetList.isEmpty()) {
            return;
        }

        // Create the adapter with the fragment list
        mTabWidgetsPagerAdapter = new TabWidgetsPagerAdapter(getChildFragmentManager(), mWelvanexWebViewFragmentList);
        // Passes on the listener stored by setWidgetListener, so a listener set before the adapter
        // existed still reaches it.
        mTabWidgetsPagerAdapter.setWidgetListener(mWelvanexWidgetListener);

        // Update the pager
        ViewPager viewPager = (ViewPager) mTabWidgetsFragmentLayout.findViewById(R.id.tabWidgetsContainer);
        // The pager is found in the layout inflated by onCreateView.
        viewPager.setAdapter(mTabWidgetsPagerAdapter);

        // Update the tab strip
        TabLayout tabs = (TabLayout) mTabWidgetsFragmentLayout.findViewById(R.id.tabWidgetsTabStrip);
        // Creates one tab per adapter page, which is why tab index and widget index line up in the
        // loop below.
        tabs.setupWithViewPager(viewPager);

        // Set the icon images
        if (mPortraitWidgetList.size() > 1) {
            // Targets from an earlier pass are dropped before new ones are added, so the list
            // holds only the icons now shown.
            mTabIconTargets.clear();
            for (int index = 0; index < mPortraitWidgetList.size(); index++) {
                Event.Widget widget = mPortraitWidgetList.get(index);
                String thumbnailUrl = null;
                // An image starting with "http" is used as is; any other value is appended
                // directly to the event's data URL with no separator added, so "icons/a.png"
                // becomes the data URL followed by that text. A null image leaves the URL null,
                // which gets the plain placeholder.
                if ( widget.image != null) {
                    // Don't append the eventUrl if one was provided
                    if (widget.image.startsWith("http")) {
                        thumbnailUrl = widget.image;
                    } else {
                        // Get the url for the tab
                        thumbnailUrl = mEvent.getDataUrl() + widget.image;
                    }
                }
                tabs.getTabAt(index).setIcon(createTabIcon(thumbnailUrl));
            }

            // Restores the page saved in onSaveInstanceState; this only happens when tabs are
            // shown.
            viewPager.setCurrentItem(mTabWidgetsViewIndex);
        } else {
            // A single page needs no tab strip, so it is hidden and no icons are loaded.
            tabs.setVisibility(View.GONE);
        }
    }

    private void deletePortraitWidgets() {

        // Tell the webviews to unload
        if (mWelvanexWebViewFragmentList != null) {
            for (WelvanexWebViewFragment fragment : mWelvanexWebViewFragmentList) {
                // Loading a blank page replaces whatever each web view was showing.
                fragment.loadUrl("about:blank");
            }
        }

    }

    private void networkUp() {
        WelvanexLog.d(TAG, "(networkUp)");

        if (mWelvanexWebViewFragmentList != null) {
            for (WelvanexWebViewFragment fragment : mWelvanexWebViewFragmentList) {
                // Called only on a change from disconnected to connected, so every page reloads
                // once per reconnection.
                fragment.reloadWidget();
            }
        }
    }

    private void networkDown() {
        // Only logs; pages keep their content while offline.
        WelvanexLog.d(TAG, "(networkDown)");
    }

    private Drawable createTabIcon(@Nullable String imageUrl) {
        Drawable placeHolderBitmap;
        // getResources needs an attached fragment; when it is detached the tab gets no icon.
        if (isAdded()) {
            if (Build.VERSION.SDK_INT >= 21) {
                placeHolderBitmap = getResources().getDrawable(R.drawable.sdk_tab_icon_placeholder, null);
            } else {
                placeHolderBitmap = getResources().getDrawable(R.drawable.sdk_tab_icon_placeholder);
            }
        } else {
            return null;
        }

        if (placeHolderBitmap != null) {
            // Mutating gives this icon its own drawable state, so hiding the placeholder with
            // alpha later does not change other drawables loaded from the same resource.
            placeHolderBitmap = placeHolderBitmap.mutate();
        }

        if (TextUtils.isEmpty(imageUrl)) {
            WelvanexLog.w(TAG, "(createTabIcon) No url found!");
        } else {
            // Layer 0 is the placeholder and layer 1 an empty StateListDrawable that
            // DrawableTarget fills once the bitmap arrives.
            Drawable[] selectableLayers = {placeHolderBitmap, new StateListDrawable()};
            LayerDrawable selectableIcon = new LayerDrawable(selectableLayers);
            // setId takes a layer index then an id, so layer 0 (placeholder) gets
            // LAYER_ID_PLACEHOLDER_ICON and layer 1 (the state list) gets LAYER_ID_WIDGET_ICON.
            selectableIcon.setId(LAYER_ID_WIDGET_ICON, LAYER_ID_PLACEHOLDER_ICON);
            selectableIcon.setId(LAYER_ID_PLACEHOLDER_ICON, LAYER_ID_WIDGET_ICON);
            DrawableTarget bitmapTarget = new DrawableTarget(selectableIcon);
            mTabIconTargets.add(bitmapTarget);
            // With a Target, the placeholder and error drawables are handed to onPrepareLoad and
            // onBitmapFailed, which here only log, so the visible fallback is the placeholder
            // layer itself.
            Picasso.with(getContext())
                    .load(imageUrl)
                    .placeholder(placeHolderBitmap)
                    .error(placeHolderBitmap)
                    .into(bitmapTarget);

            return selectableIcon;
        }

        // Reached when the URL is null or empty: the tab shows only the mutated placeholder.
        return placeHolderBitmap;
    }

    /**
     * A subscriber to network connectivity change broadcasts.
     */
    private class TabWidgetsNetBroadcastReceiver extends BroadcastReceiver {
        private static final String TAG = "NetBroadcastReceiver";
        /**
         * Connection state at the previous broadcast; it turns broadcasts into up and down
         * transitions.
         */
        private Boolean wasConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The sticky broadcast sent on registration only records the current state, so
            // registering while online does not reload every page.
            if (!isInitialStickyBroadcast()) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (NetworkConnection.isConnected(context)) {
                        WelvanexLog.d(TAG, "(onReceive) CONNECTIVITY_ACTION isConnected");
                        if (!wasConnected) {
                            networkUp();
                        }

                    } else {
                        WelvanexLog.d(TAG, "(onReceive) CONNECTIVITY_ACTION not isConnected");
                        if (wasConnected) {
                            networkDown();
                        }
                    }
                }

                // Read again after the callbacks, so the next broadcast compares against the state
                // at this one.
                wasConnected = NetworkConnection.isConnected(context);
            } else {

                wasConnected = NetworkConnection.isConnected(context);
            }
        }
    }

    // Internal class
    class DrawableTarget implements Target {
        /**
         * The icon built by createTabIcon; its state-list layer is filled and its placeholder
         * hidden once the bitmap arrives.
         */
        LayerDrawable mLayerDrawable;

        public DrawableTarget(LayerDrawable layerDrawable) {
            mLayerDrawable = layerDrawable;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            if (isAdded()) {
                // Skipped when detached, because resources are needed; the image is scaled to a
                // square of the icon size in pixels.
                int iconSize = getResources().getDimensionPixelSize(R.dimen.welvanex_sdk_tab_icon_size);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                Bitmap grayBitmap = Bitmap.createBitmap(iconSize, iconSize, bitmap.getConfig());

                Canvas canvas = new Canvas(grayBitmap);
                Paint paint = new Paint();

                ColorMatrix colorMatrix = new ColorMatrix();
                // Saturation 0 turns colours into grey, so drawing the scaled bitmap with this
                // paint gives the unselected version.
                colorMatrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                paint.setColorFilter(filter);
                canvas.drawBitmap(scaledBitmap, 0, 0, paint);

                StateListDrawable colorDrawable = (StateListDrawable) mLayerDrawable.findDrawableByLayerId(LAYER_ID_WIDGET_ICON);
                int[] selectedState = {android.R.attr.state_selected};
                int[] normalState = {-android.R.attr.state_selected};

                Drawable selectedBitmapDrawable = new BitmapDrawable(getResources(), scaledBitmap);
                BitmapDrawable unselectedBitmapDrawable = new BitmapDrawable(getResources(), grayBitmap);
                unselectedBitmapDrawable.setFilterBitmap(true);
                // The grey bitmap gets the same zero-saturation filter again when drawn.
                unselectedBitmapDrawable.setColorFilter(filter);

                // Selected tabs show the colour bitmap and all other tabs the grey one; the two
                // state sets cannot both match.
                colorDrawable.addState(selectedState, selectedBitmapDrawable);
                colorDrawable.addState(normalState, unselectedBitmapDrawable);

                // Turn off the placeholder
                mLayerDrawable.findDrawableByLayerId(LAYER_ID_PLACEHOLDER_ICON).setAlpha(0);

                // Makes the tab redraw with the new state-list content and the hidden placeholder.
                mLayerDrawable.invalidateSelf();
                WelvanexLog.d(TAG, "(DrawableTarget.onBitmapLoaded)");
            }

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // On failure the placeholder layer stays visible and the state-list layer stays empty.
            WelvanexLog.e(TAG, "(DrawableTarget.onBitmapFailed)");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            WelvanexLog.d(TAG, "(DrawableTarget.onPrepareLoad)");
        }
    }

}
