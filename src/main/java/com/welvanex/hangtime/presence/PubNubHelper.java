/*
 * Wraps one lazily created PubNub client and routes its callbacks to per-name listeners. The
 * constructor configures the client from the server config with the current user's UUID and
 * attaches a single PubNubCallback. The subscribe and unsubscribe methods keep the mListeners map
 * in step with the client's subscriptions. PubNubCallback sends every status event to all
 * registered listeners, but each message or presence event only to the listener whose key matches
 * it. obliterateInstance tears the client down so the next getInstance builds a fresh one; this is
 * the only way the client picks up a different UUID, since the UUID is set once in the
 * constructor.
 */
package com.welvanex.hangtime.presence;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.ServerConfigManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNReconnectionPolicy;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PubNubHelper {
    private static final String TAG = "PubNubHelper";
    private static PubNubHelper gInstance;

    /**
     * Appended to a subscription name to form the first key presence() tries, so a listener
     * registered under "lobby-pnpres" receives presence events whose subscription is "lobby".
     */
    static final String PUBNUB_PRESENCE_SUFIX = "-pnpres";
    private PubNub mPubNubClient;

    private static final String PUBNUB_UUID_PREFIX = "user-";
    /**
     * Presence timeout, in seconds, written into the client config before the client is created.
     */
    private static final int PUBNUB_PRESENCE_TIMEOUT = 120;

    /**
     * Guards mListeners in subscribe, unsubscribe, status fan-out and teardown.
     */
    private final Object mListenersMutex = new Object();
    /**
     * Keyed by channel or channel-group name with one listener per name, so subscribing the same
     * name again replaces the earlier listener.
     */
    private Map<String, PubNubListener> mListeners = new HashMap<>();

    /**
     * Creation reads the server config and builds the client, so the server config must be
     * available before the first call.
     */
    public static PubNubHelper getInstance() {
        if (gInstance == null) {
            gInstance = new PubNubHelper();
        }
        return gInstance;
    }

    /**
     * Unsubscribes everything, disconnects, drops the client and clears the listeners before
     * forgetting the singleton; the next getInstance then builds a new client with the UUID of
     * whoever is signed in at that point.
     */
    public static void obliterateInstance() {
        if (gInstance != null && gInstance.mPubNubClient != null) {
            gInstance.mPubNubClient.unsubscribeAll();
            gInstance.mPubNubClient.disconnect();
            gInstance.mPubNubClient = null;
        }

        if (gInstance != null) {
            synchronized (gInstance.mListenersMutex) {
                gInstance.mListeners.clear();
            }
        }

        gInstance = null;
    }

    /**
     * Takes the PubNub configuration from the server config, then overrides presence timeout,
     * reconnection policy and UUID before creating the client; getUuid is read only here, so the
     * UUID stays fixed for this client's life.
     */
    private PubNubHelper() {
        PNConfiguration config = ServerConfigManager.getInstance().getConfig().getPubNubConfiguration();
        config.setPresenceTimeout(PUBNUB_PRESENCE_TIMEOUT);
        config.setReconnectionPolicy(PNReconnectionPolicy.LINEAR);
        config.setUuid(getUuid());

        mPubNubClient = new PubNub(config);

        // setup callback interface
        mPubNubClient.addListener(new PubNubCallback());
    }

    public PubNub getClient() {
        return mPubNubClient;
    }

    /**
     * The listener is stored before subscribing so events arriving right after the subscribe find
     * it; withPresence also brings the channel's presence events, which presence() can route to
     * the same listener by channel name. A null channel is ignored.
     */
    public void subscribeChannel(String channel, PubNubListener listener) {
        // listener will recieve all incoming messages on that channel
        AppLog.d(TAG, "(subscribeChannel) " + channel);

        if (channel == null) {
            return;
        }

        synchronized (mListenersMutex) {
            mListeners.put(channel, listener);
        }

        mPubNubClient.subscribe()
                .channels(Collections.singletonList(channel))
                .withPresence()
                .execute();
    }

    /**
     * Registers the listener under the group name, then subscribes to the group with presence; a
     * null name is ignored.
     */
    void subscribeGroup(String channelGroup, PubNubListener listener) {
        // listener will only recieve presence messages and status events

        AppLog.d(TAG, "(subscribeGroup) " + channelGroup);

        if (channelGroup == null) {
            return;
        }

        synchronized (mListenersMutex) {
            mListeners.put(channelGroup, listener);
        }

        mPubNubClient.subscribe()
                .channelGroups(Collections.singletonList(channelGroup))
                .withPresence()
                .execute();
    }

    /**
     * Removes the listener first so later status, message and presence events are no longer
     * dispatched to it, then unsubscribes; a null channel is ignored.
     */
    public void unsubscribeChannel(String channel) {
        AppLog.d(TAG, "(unsubscribeChannel) " + channel);

        if (channel == null) {
            return;
        }

        synchronized (mListenersMutex) {
            mListeners.remove(channel);
        }

        mPubNubClient.unsubscribe()
                .channels(Collections.singletonList(channel))
                .execute();
    }

    void unsubscribeGroup(String channelGroup) {
        AppLog.d(TAG, "(unsubscribeGroup) " + channelGroup);

        if (channelGroup == null) {
            return;
        }

        synchronized (mListenersMutex) {
            mListeners.remove(channelGroup);
        }

        mPubNubClient.unsubscribe()
                .channelGroups(Collections.singletonList(channelGroup))
                .execute();
    }

    /**
     * Maps a user id to a PubNub UUID: "42" becomes "user-42", while null or empty gives "guest";
     * static, so it works for any user id without the client.
     */
    public static String getUuidForUserId(String userID) {
        return TextUtils.isEmpty(userID) ? "guest" : PUBNUB_UUID_PREFIX + userID;
    }

    /**
     * UUID for whoever is signed in now; it can differ from the client's UUID, which was fixed
     * when the singleton was built.
     */
    public String getUuid() {
        User currentUser = AccountManager.getInstance().getCurrentUser();
        return getUuidForUserId((currentUser != null ? currentUser.id : null));
    }

    public interface PubNubListener {
        void onMessage(String publisherUuid, JsonElement message, long timetoken);
        void onPresence(String pubnubUuid, String event, JsonElement state, int occupancy);
        void onStatus(PNStatus status);
    }

    private class PubNubCallback extends SubscribeCallback {
        private static final String TAG = "PubNubPresence_PubNubCallback";

        @Override
        public void status(PubNub pubnub, PNStatus status) {
            AppLog.d(TAG, String.format("status(): %s", status));

            // Logging only; every category, listed or not, still reaches the fan-out below.
            switch (status.getCategory()) {
                case PNConnectedCategory:
                    AppLog.d(TAG, "PNConnectedCategory...." + status.getOperation());
                    break;
                case PNDisconnectedCategory:
                    AppLog.d(TAG, "PNDisconnectedCategory...." + status.getOperation());
                    break;
                case PNAcknowledgmentCategory:
                    AppLog.d(TAG, "PNAcknowledgmentCategory...." + status.getOperation());
                    break;
                case PNUnexpectedDisconnectCategory:
                    AppLog.d(TAG, "PNUnexpectedDisconnectCategory....");
                    break;
                case PNReconnectedCategory:
                    AppLog.d(TAG, "PNReconnectedCategory");
                    break;
                case PNDecryptionErrorCategory:
                    AppLog.d(TAG, "PNReconnectedCategory");
                    break;
            }

            List<PubNubListener> listeners;
            // Copies the listeners under the lock and calls them outside it, so a listener can
            // subscribe or unsubscribe from onStatus without the map changing under the loop.
            synchronized (mListenersMutex) {
                listeners = new ArrayList<>(mListeners.values());
            }
            // Every listener sees every status event whatever subscription it came from, so
            // listeners must filter by category themselves.
            for(PubNubListener listener: listeners) {
                listener.onStatus(status);
            }
        }

        @Override
        public void message(PubNub pubnub, PNMessageResult message) {
            AppLog.d(TAG, String.format("message(): %s", message));

            // Delivers only to the listener registered under the message's channel; messages with
            // no channel or no matching listener are just logged.
            if (message.getChannel() != null && mListeners != null
                    && mListeners.containsKey(message.getChannel())
                    && mListeners.get(message.getChannel()) != null) {

                mListeners.get(message.getChannel()).onMessage(
                        message.getPublisher(),
                        message.getMessage(),
                        message.getTimetoken());

            } else {
                AppLog.d(TAG, "UNHANDLED: channel message: " + message.getMessage());
            }
        }

        @Override
        public void presence(PubNub pubnub, PNPresenceEventResult event) {
            AppLog.d(TAG, String.format("presence(): %s", event));

            // Looks first for a listener under subscription plus "-pnpres", e.g. "lobby-pnpres"
            // for subscription "lobby", then for one under the event's channel; otherwise the
            // event is only logged.
            if (event.getSubscription() != null && mListeners.containsKey(event.getSubscription() + PUBNUB_PRESENCE_SUFIX)) {
                mListeners.get(event.getSubscription() + PUBNUB_PRESENCE_SUFIX)
                        .onPresence(
                                event.getUuid(),
                                event.getEvent(),
                                event.getState(),
                                event.getOccupancy());

            } else if (event.getChannel() != null && mListeners.containsKey(event.getChannel())) {
                mListeners.get(event.getChannel())
                        .onPresence(
                                event.getUuid(),
                                event.getEvent(),
                                event.getState(),
                                event.getOccupancy());

            } else {
                AppLog.d(TAG, "UNHANDLED: " + event.getChannel() + " - presence: " + event.getEvent() + "    " + event.getUuid() + "     " + event.getUserMetadata());
            }
        }
    }


}
