/*
 * Tracks who is present in each hang over PubNub and fans presence, chat, emote and occupancy
 * events out to registered listeners. Registering the first listener for a hang creates its user
 * and color caches and subscribes to that hang's channel; removing the last listener unsubscribes
 * and drops those caches. Incoming channel traffic reaches the inner subscription listener, which
 * parses it and calls the private on* handlers, which update the shared caches and notify
 * listeners. Outgoing emotes pass through a throttling stream before being published in batches.
 * One mutex guards the listener, user and color maps, which callbacks on several threads share.
 */
package com.welvanex.hangtime.presence;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvanex.hangtime.analytics.HTStatsTracker;
import com.welvanex.hangtime.listener.OnOperationCallback;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Chat;
import com.welvanex.hangtime.model.Emote;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.PlayerSync;
import com.welvanex.hangtime.model.Superchat;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.EmoteUtil;
import com.welvanex.hangtime.util.MyOwnFreakingOptionalLong;
import com.welvanex.hangtime.util.UserUtil;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.presence.PNHereNowChannelData;
import com.pubnub.api.models.consumer.presence.PNHereNowOccupantData;
import com.pubnub.api.models.consumer.presence.PNHereNowResult;
import com.pubnub.api.models.consumer.presence.PNSetStateResult;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Keeps track of the presence in a Hang.
 * Requires that the AccountManager is initialised so that it has the current logged in user.  This is used to get your well
 * known uuid associated with your user. (Uses this UUID when storing users in memory so as to not have a mapping)
 * */
public class HangPresence {

    private static final String TAG = "HangPresence";
    /**
     * Created lazily on first getInstance call; construction also builds the emote throttle
     * stream.
     */
    private static HangPresence gInstance;
    /**
     * Prefixed to the hang id to form the channel name, so hang id "42" maps to channel "hang-42".
     */
    private static final String PUBNUB_HANG_CHANNEL_PREFIX = "hang-";

    /**
     * Action of the local broadcast sent when a player_sync message arrives; player syncs go out
     * this way rather than through the listener interface.
     */
    public static final String BROADCAST_HANG_PRESENCE_PLAYER_SYNC = "hang_player_sync";

    /**
     * Guards mHangListenersMap, mHangUsersCacheMap and mHangColorMap; listener callbacks run while
     * it is held.
     */
    private final Object mHangListenersMutex = new Object();

    /**
     * Keyed by hang id; each list holds listeners in the order added, and the same listener added
     * twice appears twice.
     */
    private final Map<String, List<HangPresenceListener>> mHangListenersMap = new HashMap<>();
    /**
     * Keyed by hang id, then by PubNub uuid; an entry for a hang exists while that hang is being
     * tracked, or after a user list or join has arrived for it.
     */
    private final Map<String, Map<String, User>> mHangUsersCacheMap = new HashMap<>();
    /**
     * Same keys as the user cache; colors survive user list refreshes because this map is only
     * cleared when tracking stops.
     */
    private final Map<String, Map<String, Integer>> mHangColorMap = new HashMap<>();

    /**
     * Holds the most recent count reported for any hang, not per hang.
     */
    private int mLastOccupancy; //don't seem to need to lock this.

    /**
     * Entry point of the emote throttle; every accumulated emote is pushed here and batched before
     * publishing.
     */
    private PublishSubject<Pair<Hang, Emote>> mEmoteSenderThrottle;

    public static HangPresence getInstance() {
        if (HangPresence.gInstance == null) {
            gInstance = new HangPresence();
        }

        return gInstance;
    }

    private HangPresence() {
        setupEmoteThrottle();
    }

    /**
     * A count of zero or below, as before any update arrives, is reported as 1, since the caller
     * is in the hang themselves.
     */
    public int getLastReportedOccupancy() {
        return mLastOccupancy <= 0 ? 1 : mLastOccupancy;
    }

    /**
     * Null hangs are ignored. The caches double as the "already tracking" marker, so only the
     * first listener for a hang triggers the subscription.
     */
    public void addHangPresenceListener(Hang hang, HangPresenceListener listener) {
        if (hang == null) {
            return;
        }
        synchronized (mHangListenersMutex) {
            if (!mHangListenersMap.containsKey(hang.id)) {
                mHangListenersMap.put(hang.id, new ArrayList<>());
            }

            // The list exists at this point because it was created just above if missing.
            mHangListenersMap.get(hang.id).add(listener);

            if (!mHangUsersCacheMap.containsKey(hang.id)) {
                // this is the first listener being added.  Let's get the logged in users / and start tracking..
                mHangUsersCacheMap.put(hang.id, new HashMap<>());
                mHangColorMap.put(hang.id, new HashMap<>());

                startStatusTracking(hang);
            }
        }
    }

    /**
     * Removes one occurrence of the listener; when the hang's list becomes empty its entry is
     * dropped and tracking stops, which also clears its user and color caches.
     */
    public void removeHangPresenceListener(Hang hang, HangPresenceListener listener) {
        if (hang == null) {
            return;
        }
        synchronized (mHangListenersMutex) {
            if (mHangListenersMap.containsKey(hang.id)) {
                mHangListenersMap.get(hang.id).remove(listener);

                if (mHangListenersMap.get(hang.id).isEmpty()) {
                    mHangListenersMap.remove(hang.id);
                    stopStatusTracking(hang);
                }
            }
        }
    }

    /**
     * Publishes the logged in user's state map on this hang's channel so other clients receive it
     * through presence state-change events. The map is built for HangManager's current hang, not
     * necessarily the hang passed in, and is null without a logged in user.
     */
    public void sendCurrentState(Hang hang) {
        PubNubHelper.getInstance().getClient()
                .setPresenceState()
                .channels(Collections.singletonList(getPubNubChannel(hang)))
                .state(buildStateMap())
                .async(new PNCallback<PNSetStateResult>() {
                    @Override
                    public void onResponse(PNSetStateResult result, PNStatus status) {
                        // Handle presence data response or error.
                        if (status.isError()) {
                            AppLog.e(TAG, "Could not set USER STATE! " + status.getCategory().name() + " " + status.getErrorData().getInformation());
                        } else {
                            AppLog.d(TAG, "State set: " + result.getState().toString());
                        }
                    }
                });
    }

    /**
     * Null hang or emote is ignored; otherwise the pair joins the throttle stream and may be
     * dropped or batched with others.
     */
    public void accumulateEmote(Hang hang, Emote emote) {
        if (emote == null || hang == null) {
            return;
        }
        mEmoteSenderThrottle.onNext(new Pair<>(hang, emote));
    }

    /**
     * Returns the color assigned to a user in a hang, assigning one on first request: the logged
     * in user gets the default color, everyone else a random one. Later calls for the same hang
     * and uuid return the same value. White is returned when the hang id is empty, the user has no
     * uuid, or the hang is not tracked.
     */
    @ColorInt
    public int getUserColor(String hangId, String userId) {
        String uuid = PubNubHelper.getUuidForUserId(userId);

        synchronized (mHangListenersMutex) {
            if (TextUtils.isEmpty(hangId) || uuid == null || !mHangColorMap.containsKey(hangId)) {
                return Color.WHITE;
            }

            if (!mHangColorMap.get(hangId).containsKey(uuid)) {
                int color = AccountManager.getInstance().isCurrentUserId(userId) ? UserUtil.getDefaultColor() : UserUtil.getRandomUserColor();
                mHangColorMap.get(hangId).put(uuid, color);
            }

            return mHangColorMap.get(hangId).get(uuid);
        }
    }

    /**
     * Asks PubNub for everyone on the hang's channel including their presence state, then hands a
     * uuid to state map to onUsersListReady, which replaces the hang's cached user list. Occupants
     * with no state are left out of the map; errors are only logged, so listeners get no update.
     */
    public void checkOnlineUsers(Hang hang) {
        PubNubHelper.getInstance().getClient().hereNow()
                .channels(Collections.singletonList(getPubNubChannel(hang)))
                .includeState(true)
                .includeUUIDs(true)
                .async(new PNCallback<PNHereNowResult>() {
                    @Override
                    public void onResponse(PNHereNowResult result, PNStatus status) {
                        if (status.isError()) {
                            AppLog.e(TAG, "Could not get FRIENDS OF HereNow! " + status.getErrorData().getThrowable());
                        } else {
                            Map<String, JsonElement> userMap = new HashMap<>();
                            for (PNHereNowChannelData channelData : result.getChannels().values()) {
                                for (PNHereNowOccupantData occupant : channelData.getOccupants()) {
                                    JsonElement state = occupant.getState();
                                    AppLog.d(TAG, "channel: " + channelData.getChannelName() + " user: " + occupant.getUuid() + " state: " + (state != null ?state.toString() : null));
                                    if (state != null) {
                                        userMap.put(occupant.getUuid(), state);
                                    }
                                }
                            }
                            // The current user is added to the list when it gets dumped,
                            // so it is present even if the response doesn't return its own UUID
                            onUsersListReady(hang, userMap);
                        }
                    }
                });
    }


    /**
     * Subscribes to the hang channel with a listener bound to this hang; connection, message and
     * presence events for it then arrive through HangPubNubListener.
     */
    private void startStatusTracking(Hang hang) {
        if (hang == null) {
            return;
        }
        AppLog.d(TAG, "(startStatusTracking) Hang: " + hang);
        PubNubHelper.getInstance().subscribeChannel(getPubNubChannel(hang), new HangPubNubListener(hang));
        AppLog.d("pubnubgr", "starting hang tracking: " + hang.name);
    }

    /**
     * Called under the mutex from removeHangPresenceListener; removing the caches lets a later
     * first listener start tracking afresh.
     */
    private void stopStatusTracking(Hang hang) {
        if (hang == null) {
            return;
        }
        AppLog.d(TAG, "(stopStatusTracking) Hang: " + hang);
        PubNubHelper.getInstance().unsubscribeChannel(getPubNubChannel(hang));

        mHangUsersCacheMap.remove(hang.id);
        mHangColorMap.remove(hang.id);

        AppLog.d("pubnubgr", "stopping hang tracking: " + hang.name);
    }

    /**
     * Returns null when nobody is logged in.
     */
    private HashMap<String, Object> buildStateMap() {
        User currentUser = AccountManager.getInstance().getCurrentUser();
        return currentUser == null ? null : currentUser.getStateMap(HangManager.getInstance().currentHang());
    }

    /**
     * Null hang yields a null channel.
     */
    private String getPubNubChannel(Hang hang) {
        return hang != null ? PUBNUB_HANG_CHANNEL_PREFIX + hang.id : null;
    }

    /**
     * Returns a copy, so listeners receive a snapshot that later cache updates do not change; an
     * untracked hang yields an empty list.
     */
    private List<User> getKnownOnlineOnlineUsers(Hang hang) {
        if (!mHangUsersCacheMap.containsKey(hang.id)) {
            return new ArrayList<>();
        }

        return new ArrayList<>(mHangUsersCacheMap.get(hang.id).values());
    }

    /**
     * Fetches the channel occupancy and forwards only successful results; errors leave the last
     * reported count unchanged.
     */
    private void updateRoomOccupancy(Hang hang) {
        internalRetrieveRoomOccupancy(hang, new OnOperationCallback<Integer>() {
            @Override
            public void onCompleted(@Nullable Exception error, Integer result) {
                if (error == null && result != null) {
                    onRoomOccupancyUpdate(hang, result);
                }
            }
        });
    }

    /**
     * Reports the result through the callback with 0 on any failure. An invalid hang fails at once
     * on the calling thread, while a valid one completes later in the PubNub callback.
     */
    private void internalRetrieveRoomOccupancy(Hang hang, OnOperationCallback<Integer> callback) {
        if (hang == null || TextUtils.isEmpty(hang.id)) {
            callback.onCompleted(new Exception("Invalid hang"), 0);
            return;
        }
        // UUIDs and state are excluded because only the total count is needed.
        PubNubHelper.getInstance().getClient().hereNow()
                .channels(Collections.singletonList(getPubNubChannel(hang)))
                .includeState(false)
                .includeUUIDs(false)
                .async(new PNCallback<PNHereNowResult>() {
                    @Override
                    public void onResponse(PNHereNowResult result, PNStatus status) {
                        if (status.isError() || result == null) {
                            AppLog.e(TAG, "Could not get ROOM HereNow! " + status.getErrorData().getInformation());
                            callback.onCompleted(new Exception("Could not get occupancy"), 0);
                        } else {
                            callback.onCompleted(null, result.getTotalOccupancy());
                        }
                    }
                });
    }

    /**
     * Builds the stream behind accumulateEmote. Each emote is compared with the time of the last
     * accepted one: if the last was accepted at 1000 ms, one at 1100 ms is dropped (gap 100) and
     * one at 1200 ms passes (gap 200). Accepted emotes are collected into a batch that closes
     * after 1000 ms or 10 items, whichever comes first.
     */
    private void setupEmoteThrottle() {
        //throttle the emotes so that we're not spamming the network.
        // ignore emotes within 150ms of each other
        // send emotes in 1 second windows
        // send a max of 10 emotes per window
        final MyOwnFreakingOptionalLong lastEmit = new MyOwnFreakingOptionalLong();
        mEmoteSenderThrottle = PublishSubject.create();
        // Work moves to a new thread so the time check and publishing stay off the caller's
        // thread.
        mEmoteSenderThrottle.observeOn(Schedulers.newThread())
                .filter(new Predicate<Pair<Hang, Emote>>() {
                    @Override
                    public boolean test(@NonNull Pair<Hang, Emote> hangEmotePair) throws Exception {
                        final long time = System.currentTimeMillis();
                        // Measured from the last accepted emote, not the last received one, so a
                        // steady stream every 100 ms still gets roughly every other emote through.
                        final boolean doEmit = time - lastEmit.value > 150;
                        if (doEmit) {
                            lastEmit.value = time;
                        }
                        return doEmit;
                    }
                })
                .buffer(1000, TimeUnit.MILLISECONDS, 10)
                .filter(new Predicate<List<Pair<Hang, Emote>>>() {
                    @Override
                    public boolean test(@NonNull List<Pair<Hang, Emote>> pairs) throws Exception {
                        return pairs != null && !pairs.isEmpty();
                    }
                })
                .subscribe(new Consumer<List<Pair<Hang, Emote>>>() {
                    @Override
                    public void accept(@NonNull List<Pair<Hang, Emote>> pairs) throws Exception {
                        //the same "hang" should have the same emote stuff going on
                        List<Emote> emotesToSend = new ArrayList<>();
                        // The hang of the last pair in the batch is used for the whole batch.
                        Hang hang = null;
                        for (Pair<Hang, Emote> pair : pairs) {
                            hang = pair.first;
                            emotesToSend.add(pair.second);
                        }
                        sendAccumulatedEmotes(hang, emotesToSend);
                    }
                });

    }

    /**
     * Publishes one message shaped as
     * {"emote":{"author":{"id","username"},"emotes":[{"emote":name},...]}}, the same shape
     * onMessage parses. Nothing is sent for an empty batch or without a logged in user.
     */
    private void sendAccumulatedEmotes(Hang hang, List<Emote> emotes) {
        if (hang == null || emotes == null || emotes.isEmpty()) {
            return;
        }

        JsonObject emoteJson = new JsonObject();
        JsonObject authorJson = new JsonObject();
        User currentUser = AccountManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            return;
        }
        authorJson.addProperty("id", currentUser.id);
        authorJson.addProperty("username", currentUser.username);
        emoteJson.add("author", authorJson);

        JsonArray jsonArray = new JsonArray();
        for (Emote currentEmote : emotes) {
            JsonObject emoteObj = new JsonObject();
            emoteObj.addProperty("emote", EmoteUtil.getEmoteNameFor(currentEmote.image));
            jsonArray.add(emoteObj);
        }
        emoteJson.add("emotes", jsonArray);

        JsonObject finalJson = new JsonObject();
        finalJson.add("emote", emoteJson);

        PubNubHelper.getInstance().getClient().publish().message(finalJson)
                .channel(getPubNubChannel(hang))
                .async(new PNCallback<PNPublishResult>() {
                    @Override
                    public void onResponse(PNPublishResult result, PNStatus status) {
                        if (status.isError()) {
                            AppLog.d(TAG, "(sendAccumulatedEmotes) error:" + status.toString());
                        } else {
                            AppLog.d(TAG, "(sendAccumulatedEmotes) OK");
                        }
                    }
                });

        // Counted when the publish is issued, not when it succeeds, since the result arrives
        // later.
        HTStatsTracker.getInstance().increaseEmoteCount(emotes.size());
    }

    /**
     * Chats and superchats both arrive here; listeners are called in registration order while the
     * mutex is held.
     */
    private void onChatReceived(Hang hang, Chat chat) {
        AppLog.d(TAG, "(onChatReceived) Chat:" + chat.message);

        synchronized (mHangListenersMutex) {
            if (hang != null && !TextUtils.isEmpty(hang.id) && mHangListenersMap != null && mHangListenersMap.size() > 0
            && mHangListenersMap.containsKey(hang.id)) {
                for (int i = 0; i < mHangListenersMap.get(hang.id).size(); i++) {
                    mHangListenersMap.get(hang.id).get(i).onNewChat(chat);
                }
            }
        }
    }

    /**
     * Assumes a non-null hang.
     */
    private void onChatDeleted(Hang hang, Chat chat) {
        synchronized (mHangListenersMutex) {
            if (mHangListenersMap.containsKey(hang.id)) {
                for (int i = 0; i < mHangListenersMap.get(hang.id).size(); i++) {
                    mHangListenersMap.get(hang.id).get(i).onChatDeleted(chat);
                }
            }
        }
    }

    /**
     * The shared count is stored before notifying, so getLastReportedOccupancy reflects it even
     * for a hang with no listeners.
     */
    private void onRoomOccupancyUpdate(Hang hang, int occupancy) {
        mLastOccupancy = occupancy;

        synchronized (mHangListenersMutex) {
            if (mHangListenersMap.containsKey(hang.id)) {
                for (int i = 0; i < mHangListenersMap.get(hang.id).size(); i++) {
                    mHangListenersMap.get(hang.id).get(i).onOccupancyCountUpdated(occupancy);
                }
            }
        }
    }

    private void onEmoteListReceived(Hang hang, List<Emote> emotes) {
        synchronized (mHangListenersMutex) {
            if (mHangListenersMap.containsKey(hang.id)) {
                for (int i = 0; i < mHangListenersMap.get(hang.id).size(); i++) {
                    mHangListenersMap.get(hang.id).get(i).onNewEmotes(emotes);
                }
            }
        }
    }

    /**
     * Rebuilds the hang's user cache from a full uuid to state map and then sends every listener
     * the complete list. Nothing happens when logged out.
     */
    private void onUsersListReady(Hang hang, Map<String, JsonElement> userMap) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }

        synchronized (mHangListenersMutex) {
            if (!mHangUsersCacheMap.containsKey(hang.id)) {
                mHangUsersCacheMap.put(hang.id, new HashMap<String, User>());
                mHangColorMap.put(hang.id, new HashMap<String, Integer>());
            }

            // Clearing first makes the result a replacement, so users absent from the new map
            // disappear without onUserLeft being called.
            mHangUsersCacheMap.get(hang.id).clear();

            // Adds our own uuid so we are always in the list, even when the server response omits
            // us; its null state is never parsed.
            userMap.put(PubNubHelper.getInstance().getUuid(), null);

            User currentUser;
            for (String uuid : userMap.keySet()) {

                currentUser = null;
                // Our own entry comes from the account, not from presence JSON.
                if (uuid != null && uuid.equals(PubNubHelper.getInstance().getUuid())) {
                    currentUser = AccountManager.getInstance().getCurrentUser();
                } else {
                    currentUser = User.fromJson(userMap.get(uuid));
                }

                if (currentUser != null) {
                    mHangUsersCacheMap.get(hang.id).put(uuid, currentUser);
                    if (!mHangColorMap.get(hang.id).containsKey(uuid)) {
                        // Existing colors are kept, so a refresh does not recolor users already
                        // seen.
                        int color = AccountManager.getInstance().isCurrentUserId(currentUser.id) ? UserUtil.getDefaultColor() : UserUtil.getRandomUserColor();
                        mHangColorMap.get(hang.id).put(uuid, color);
                    }
                }
            }
        }

        // Listeners are notified in a second locked block after the cache is fully rebuilt, each
        // getting its own copy of the list.
        synchronized (mHangListenersMutex) {
            if (mHangListenersMap.containsKey(hang.id)) {
                for (int i = 0; i < mHangListenersMap.get(hang.id).size(); i++) {
                    mHangListenersMap.get(hang.id).get(i).onUserListReady(getKnownOnlineOnlineUsers(hang));
                }
            }
        }
    }

    /**
     * Adds a user only if the uuid is not already cached; a repeated join or state-change for a
     * known uuid changes nothing and notifies nobody.
     */
    private void onUserJoined(Hang hang, String uuid, User user) {
        synchronized (mHangListenersMutex) {
            if (!mHangUsersCacheMap.containsKey(hang.id)) {
                mHangUsersCacheMap.put(hang.id, new HashMap<String, User>());
            }
            if (!mHangColorMap.containsKey(hang.id)) {
                mHangColorMap.put(hang.id, new HashMap<String, Integer>());
            }

            if (!mHangUsersCacheMap.get(hang.id).containsKey(uuid)) {
                mHangUsersCacheMap.get(hang.id).put(uuid, user);
                if (!mHangColorMap.get(hang.id).containsKey(uuid)) {
                    int color = AccountManager.getInstance().isCurrentUserId(user.id) ? UserUtil.getDefaultColor() : UserUtil.getRandomUserColor();
                    mHangColorMap.get(hang.id).put(uuid, color);
                }

                if (mHangListenersMap.containsKey(hang.id)) {
                    for (int i = 0; i < mHangListenersMap.get(hang.id).size(); i++) {
                        mHangListenersMap.get(hang.id).get(i).onUserJoined(user);
                    }
                }

            }
        }
    }

    /**
     * Only a cached uuid triggers notification, so duplicate leave or timeout events are ignored.
     */
    private void onUserLeft(Hang hang, String uuid) {
        synchronized (mHangListenersMutex) {
            if (mHangUsersCacheMap.containsKey(hang.id) && mHangUsersCacheMap.get(hang.id).containsKey(uuid)) {
                User user = mHangUsersCacheMap.get(hang.id).remove(uuid);
                if (mHangListenersMap != null && mHangListenersMap.containsKey(hang.id) && mHangListenersMap.get(hang.id) != null
                        && mHangListenersMap.get(hang.id).size() > 0) {
                    for (int i = 0; i < mHangListenersMap.get(hang.id).size(); i++) {
                        mHangListenersMap.get(hang.id).get(i).onUserLeft(user);
                    }
                }
            }
        }
    }

    /**
     * A state change for a user in the current hang counts as joining it; in any other hang it
     * counts as leaving.
     */
    private void onUserChanged(Hang hang, String uuid, User user) {
        if (hang.id.equals(HangManager.getInstance().currentHangId())) {
            onUserJoined(hang, uuid, user);
        } else {
            onUserLeft(hang, uuid);
        }
    }

    /**
     * Sent as a local broadcast with the sync under "player_sync"; skipped when HangManager has no
     * current context.
     */
    private void onPlayerSyncReceived(Hang hang, PlayerSync playerSync) {
        if (HangManager.getInstance().getCurrentContext() != null) {
            Intent i = new Intent(BROADCAST_HANG_PRESENCE_PLAYER_SYNC);
            i.putExtra("player_sync", playerSync);
            LocalBroadcastManager.getInstance(HangManager.getInstance().getCurrentContext()).sendBroadcast(i);
        }
    }

    /**
     * Callbacks run while the presence mutex is held, on whatever thread delivered the event.
     */
    public interface HangPresenceListener {
        void onUserListReady(List<User> users);

        void onUserJoined(User friend);

        void onUserLeft(User friend);

        void onOccupancyCountUpdated(int count);

        void onNewChat(Chat chat);

        void onChatDeleted(Chat chat);

        void onNewEmotes(List<Emote> emotes);

        void onNewPlayerSync(PlayerSync playerSync);
    }

    /**
     * Bound to one hang; every event is applied to that hang regardless of the channel name
     * reported.
     */
    private class HangPubNubListener implements PubNubHelper.PubNubListener {

        private static final String TAG = "PubNubListener_ROOM_STATUS";
        private Hang mHang;

        HangPubNubListener(Hang hang) {
            mHang = hang;
        }

        @Override
        public void onStatus(PNStatus status) {
            // On first connection or reconnection, the occupancy is refreshed, since changes may
            // have been missed while disconnected.
            switch (status.getCategory()) {
                case PNReconnectedCategory:
                case PNConnectedCategory: {
                    //once we get connected, get the latest state of the room
                    AppLog.d(TAG, "Connected... checking occupancy.");
                    updateRoomOccupancy(mHang);
                }
                break;
                case PNUnexpectedDisconnectCategory: {
                    AppLog.d(TAG, "PNUnexpectedDisconnectCategory....");
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public void onMessage(String channel, JsonElement message, long ts) {
            if (message == null || !message.isJsonObject()) {
                return;
            }

            AppLog.d(TAG, channel + " - message: " + message.toString());

            JsonObject jsonObject = message.getAsJsonObject();
            if (jsonObject.has("chat")) {
                Chat chat = new Gson().fromJson(jsonObject.get("chat"), Chat.class);
                if (chat != null) {
                    onChatReceived(mHang, chat);
                }
            } else if (jsonObject.has("super_chat")) {
                Superchat superchat = new Gson().fromJson(jsonObject.get("super_chat"), Superchat.class);
                if (superchat != null) {
                    // A superchat is delivered through the same chat callback as a plain chat.
                    onChatReceived(mHang, superchat);
                }
            } else if (jsonObject.has("emote")) {
                JsonObject emotePayload = jsonObject.getAsJsonObject("emote");
                if (!emotePayload.has("emotes")) {
                    return;
                }

                // Emotes whose author equals the logged in user are skipped, so our own published
                // batches are not echoed back to us.
                User author = new Gson().fromJson(emotePayload.get("author"), User.class);
                User currentUser = AccountManager.getInstance().getCurrentUser();
                if (author == null || (currentUser != null && currentUser.equals(author))) {
                    return;
                }

                List<Emote> emoteList = new ArrayList<>();
                // Entries that are not objects are skipped, and names that EmoteUtil does not
                // resolve are dropped.
                try {
                    JsonArray emotes = emotePayload.getAsJsonArray("emotes");
                    for (JsonElement emoteElement : emotes) {
                        if (!emoteElement.isJsonObject()) {
                            continue;
                        }

                        JsonObject emoteObject = emoteElement.getAsJsonObject();
                        if (!emoteObject.has("emote")) {
                            return;
                        }
                        Emote emote = EmoteUtil.get(emoteObject.get("emote").getAsString());
                        if (emote != null) {
                            emoteList.add(emote);
                        }
                    }
                }
                catch (UnsupportedOperationException e) {
                    AppLog.w(TAG, "Received bad json");
                }

                onEmoteListReceived(mHang, emoteList);
            } else if (jsonObject.has("player_sync")) {
                PlayerSync playerSync = new Gson().fromJson(jsonObject.get("player_sync"), PlayerSync.class);
                if (playerSync != null) {
                    onPlayerSyncReceived(mHang, playerSync);
                }
            }
        }

        @Override
        public void onPresence(String channel, String event, JsonElement state, int occupancy) {
            AppLog.d(TAG, channel + " - channel: " + event + " - state: " + (state != null ? state.toString() : null));

            onRoomOccupancyUpdate(mHang, occupancy);
            User user;
            switch (event) {
                // A join or state-change is applied only when its state parses into a user.
                case "join":
                    user = User.fromJson(state);
                    if (user == null || channel == null) {
                        AppLog.d(TAG, "(joined) Friend is NULL! " + (state != null ? state.toString() : null));
                        return;
                    }

                    onUserJoined(mHang, channel, user);
                    break;
                case "state-change":
                    user = User.fromJson(state);
                    if (user == null || channel == null) {
                        AppLog.d(TAG, "(joined) Friend is NULL! " + (state != null ? state.toString() : null));
                        return;
                    }
                    onUserChanged(mHang, channel, user);
                    break;
                // Interval events carry only the count, already handled above.
                case "interval":
                    break;
                case "timeout":
                case "leave":
                    onUserLeft(mHang, channel);
                    break;
            }
        }
    }
}
