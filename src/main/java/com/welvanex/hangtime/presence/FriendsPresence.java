/*
 * Keeps an in-memory picture of which friends of the signed-in user are online, fed by PubNub
 * presence events on a per-user channel group. Starting tracking subscribes the group; once the
 * client reports a connection, a here-now query rebuilds the whole online map. After that, join,
 * leave, timeout and state-change events update single entries. Every change is pushed to the
 * registered listeners, and callers can also read copies of the cache at any time. The online map
 * and the listener list each have their own lock, while the friend-id set is a separate cache
 * filled only by updateFriendIdsCache.
 */
package com.welvanex.hangtime.presence;

import com.google.gson.JsonElement;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsAllChannelsResult;
import com.pubnub.api.models.consumer.presence.PNHereNowChannelData;
import com.pubnub.api.models.consumer.presence.PNHereNowOccupantData;
import com.pubnub.api.models.consumer.presence.PNHereNowResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Tracks presence status of other users that are friends of the current user.
 * <br/>
 * Subscribes to the PubNub channel group [PUBNUB_FRIENDS_OF_PREFIX + userId] to track presence under the channel-group.
 * Queries PubNub here-now for friends of the current user that are online and notifies the
 * <code>OnFriendsPresenceListener</code> callback methods.
 */
@SuppressWarnings("WeakerAccess")
public class FriendsPresence {
    private static final String TAG = FriendsPresence.class.getSimpleName();

    /**
     * The group name is this prefix plus the current user's id. For example, user "42" gives
     * "friendsof-42".
     */
    private static final String PUBNUB_FRIENDS_OF_PREFIX = "friendsof-";

    // --------------------------------------------------- /
    // Interfaces
    // --------------------------------------------------- /

    public interface OnFriendsPresenceListener {
        void onOnlineFriendsListReady(List<User> friends);

        void onFriendStatusUpdate(User friend);
    }

    // --------------------------------------------------- /
    // Private Variables
    // --------------------------------------------------- /

    private static FriendsPresence gInstance;
    /**
     * Guards mFriendsListeners. When notifying, this lock is taken first and mOnlineFriendsMutex
     * may be taken inside it, never the other way round.
     */
    private final Object mFriendsListenersMutex = new Object();
    /**
     * Guards mOnlineFriends, which PubNub callbacks and UI-side readers both touch.
     */
    private final Object mOnlineFriendsMutex = new Object();
    private final List<OnFriendsPresenceListener> mFriendsListeners = new ArrayList<>();
    /**
     * Key UserID, Value as <code>User</code> object with <code>status</code> property set to "online"
     */
    private final Map<String, User> mOnlineFriends = new HashMap<>();
    /**
     * Ids of the current user's friends, used only by checkIsFriend. It is independent of presence
     * and is not locked.
     */
    private final HashSet<String> mFriendsIds = new HashSet<>();

    /**
     * Set just before a here-now request is sent and cleared in its callback, so
     * checkOnlineFriends skips overlapping queries.
     */
    private boolean isRequestingHereNow = false;
    /**
     * Becomes true after any here-now result, even a failed one. It stops reconnects from
     * re-querying until stopStatusTracking resets it.
     */
    private boolean isFriendListReady = false;

    // --------------------------------------------------- /
    // Constructor
    // --------------------------------------------------- /

    private FriendsPresence() {

    }

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static FriendsPresence getInstance() {
        if (gInstance == null) {
            gInstance = new FriendsPresence();
        }
        return gInstance;
    }

    // --------------------------------------------------- /
    // Setup/Destroy
    // --------------------------------------------------- /

    public void startStatusTracking() {
        // Needs a signed-in user, because getPubNubGroup returns null otherwise. The listener
        // created here routes connection status and presence events back into this instance.
        PubNubHelper.getInstance().subscribeGroup(getPubNubGroup(true), new FriendsPubNubListener());
        AppLog.d("pubnubgr", "starting friends tracking");
    }

    public void stopStatusTracking() {
        PubNubHelper.getInstance().unsubscribeGroup(getPubNubGroup(true));

        synchronized (mOnlineFriendsMutex) {
            // The cache is cleared so that stale online entries are not reported after tracking
            // stops.
            mOnlineFriends.clear();
        }

        // Clearing the flag makes the next connected or reconnected status run a fresh here-now
        // query.
        isFriendListReady = false;
        AppLog.d("pubnubgr", "stopping friends tracking");
    }

    // --------------------------------------------------- /
    // Public Getters/Setters
    // --------------------------------------------------- /

    public void refreshOnlineFriends() {
        // Does nothing if a here-now request is already in flight.
        checkOnlineFriends();
    }

    /**
     * Checks if a user is online using a known cache of online users.
     */
    public boolean isFriendOnline(User friend) {
        if (friend == null) {
            return false;
        }

        return isFriendOnline(friend.id);
    }

    /**
     * Checks if a user is online using a known cache of online users.
     */
    public boolean isFriendOnline(String friendId) {
        if (friendId == null) {
            return false;
        }

        // Scans a copied snapshot, so the lock is not held during the loop.
        List<User> onlineFriends = getKnownOnlineFriends();
        for (User f : onlineFriends) {
            if (f.id.equals(friendId)) {
                // Entries put in the cache by the handlers carry the status "online", while
                // offline friends are removed rather than stored.
                return f.getStatus().equals("online");
            }
        }

        return false;
    }

    /**
     * Returns the cached User object for the id, or null if that friend is not in the online
     * cache.
     */
    public User getOnlineFriendWithId(String friendId) {
        List<User> onlineFriends = getKnownOnlineFriends();
        for (User f : onlineFriends) {
            if (f.id.equals(friendId)) {
                return f;
            }
        }

        return null;
    }

    /**
     * Replaces the cached friend ids with the ids of the given friends.
     */
    public void updateFriendIdsCache(List<User> friends) {
        // Clears first, so a null or empty list leaves no friend ids at all. Null users and users
        // without an id are skipped.
        mFriendsIds.clear();
        if (friends == null || friends.size() == 0) {
            return;
        }

        for (User friend : friends) {
            if (friend != null && friend.id != null) {
                mFriendsIds.add(friend.id);
            }
        }
    }

    /**
     * Checks if this user is a friend of the current user.
     */
    public boolean checkIsFriend(String friendUserId) {
        if (friendUserId == null) {
            return false;
        }

        return mFriendsIds.contains(friendUserId);
    }

    public boolean isFriendsListReady() {
        return isFriendListReady;
    }

    public boolean isFriendsListRefreshing() {
        return isRequestingHereNow;
    }

    /**
     * @return A list of users that this Android app instance knows are currently online.
     */
    public List<User> getKnownOnlineFriends() {
        synchronized (mOnlineFriendsMutex) {
            // Returns a new list each time, so callers can iterate or modify it without holding
            // the lock.
            return new ArrayList<>(mOnlineFriends.values());
        }
    }

    public void addFriendsPresenceListener(OnFriendsPresenceListener l) {
        synchronized (mFriendsListenersMutex) {
            mFriendsListeners.add(l);
        }
    }

    public void removeFriendsPresenceListener(OnFriendsPresenceListener l) {
        synchronized (mFriendsListenersMutex) {
            mFriendsListeners.remove(l);
        }
    }

    // --------------------------------------------------- /
    // Private Methods
    // --------------------------------------------------- /

    private void onFriendsListReady(Map<String, JsonElement> states) {
        // Replaces the entire online cache with the given states, keyed by user id. An empty map
        // therefore marks everyone offline.
        isFriendListReady = true;
        synchronized (mOnlineFriendsMutex) {
            mOnlineFriends.clear();

            for (String userId : states.keySet()) {
                // Entries whose JSON does not parse to a User are dropped.
                User user = User.fromJson(states.get(userId));
                if (user != null) {
                    user.status = "online";
                    user.isFriendOfCurrentUser = true;

                    mOnlineFriends.put(userId, user);
                }
            }
        }

        synchronized (mFriendsListenersMutex) {
            for (int i = 0; i < mFriendsListeners.size(); i++) {
                // Each listener receives its own fresh copy of the online list.
                mFriendsListeners.get(i).onOnlineFriendsListReady(getKnownOnlineFriends());
            }
        }
    }

    /**
     * Adds a friend who just joined and notifies listeners once. A friend who is already cached
     * keeps their existing User object and causes no callback.
     */
    private void onFriendJoined(String friendUserId, JsonElement friendState) {
        User friend = User.fromJson(friendState);
        if (friend != null && friendUserId != null) {
            friend.status = "online";
            friend.isFriendOfCurrentUser = true;

            boolean isAlreadyKnown = false;
            synchronized (mOnlineFriendsMutex) {
                isAlreadyKnown = mOnlineFriends.containsKey(friendUserId);
            }

            // Only notify listeners the first time a friend is seen online
            if (!isAlreadyKnown) {
                synchronized (mOnlineFriendsMutex) {
                    mOnlineFriends.put(friendUserId, friend);
                }

                synchronized (mFriendsListenersMutex) {
                    for (int i = 0; i < mFriendsListeners.size(); i++) {
                        if (mFriendsListeners.get(i) != null) {
                            mFriendsListeners.get(i).onFriendStatusUpdate(friend);
                        }
                    }
                }
            }
        } else {
            // Reached when the state JSON did not parse or no user id came with the event.
            AppLog.d(TAG, "(joined) Friend is NULL! " + (friendState != null ? friendState.toString() : null));
        }
    }

    /**
     * Callback handler for status from PubNub group
     */
    private void onFriendStatusUpdate(String friendUserId, JsonElement statusData) {
        User friend = User.fromJson(statusData);
        if (friend != null && friendUserId != null) {
            friend.status = "online";
            friend.isFriendOfCurrentUser = true;

            synchronized (mOnlineFriendsMutex) {
                if (mOnlineFriends.containsKey(friendUserId)) {
                    mOnlineFriends.remove(friendUserId);
                }

                mOnlineFriends.put(friendUserId, friend);
            }

            synchronized (mFriendsListenersMutex) {
                for (int i = 0; i < mFriendsListeners.size(); i++) {
                    if (mFriendsListeners.get(i) != null) {
                        mFriendsListeners.get(i).onFriendStatusUpdate(friend);
                    }
                }
            }
        } else {
            AppLog.d(TAG, "(status-update) Friend is NULL! " + (statusData != null ? statusData.toString() : null));
        }
    }

    /**
     * Removes the friend from the cache and notifies listeners with that same User object, now
     * marked "offline". Ids that are not cached are ignored silently.
     */
    private void onFriendLeft(String friendUserId) {
        boolean containsFriend = false;

        synchronized (mOnlineFriendsMutex) {
            containsFriend = mOnlineFriends.containsKey(friendUserId);
        }

        if (containsFriend) {
            User friend = null;
            synchronized (mOnlineFriendsMutex) {
                // remove may still return null if the entry vanished between the two locked
                // sections, so the result is checked.
                friend = mOnlineFriends.remove(friendUserId);
            }

            if (friend == null) {
                return;
            }

            friend.status = "offline";
            friend.isFriendOfCurrentUser = true;

            synchronized (mFriendsListenersMutex) {
                for (int i = 0; i < mFriendsListeners.size(); i++) {
                    if (mFriendsListeners.get(i) != null) {
                        mFriendsListeners.get(i).onFriendStatusUpdate(friend);
                    }
                }
            }
        }
    }

    private void checkOnlineFriends() {
        // Last check is still going
        if (isRequestingHereNow) {
            return;
        }

        // The group-listing request's result is not used by this code.
        PubNubHelper.getInstance().getClient().listChannelsForChannelGroup()
                .channelGroup(getPubNubGroup(false))
                .async(new PNCallback<PNChannelGroupsAllChannelsResult>() {
                    @Override
                    public void onResponse(PNChannelGroupsAllChannelsResult result, PNStatus status) {
                    }
                });

        // The flag is set before the async call, so a second call arriving before the response
        // returns early.
        isRequestingHereNow = true;

        PubNubHelper.getInstance().getClient().hereNow()
                .channelGroups(Arrays.asList(getPubNubGroup(false)))
                .includeState(true)
                .includeUUIDs(true)
                .async(new PNCallback<PNHereNowResult>() {
                    @Override
                    public void onResponse(PNHereNowResult result, PNStatus status) {
                        // Cleared first so that both the error path and the success path allow a
                        // later refresh.
                        isRequestingHereNow = false;

                        Map<String, JsonElement> onlineFriendsMap = new HashMap<>();
                        if (status.isError()) {
                            AppLog.e(TAG, "Could not get FRIENDS OF HereNow! " + status.getErrorData().getThrowable());
                            // On failure, an empty map is reported: listeners get an empty list
                            // and the ready flag is set.
                            onFriendsListReady(onlineFriendsMap);
                            return;
                        }

                        // The query targets one channel group, so presence can span several
                        // channels. A user found on more than one channel keeps the state from the
                        // last channel visited.
                        Map<String, PNHereNowChannelData> channels = result.getChannels();
                        for (PNHereNowChannelData channel : channels.values()) {
                            for (PNHereNowOccupantData occupant : channel.getOccupants()) {
                                JsonElement state = occupant.getState();

                                AppLog.d(TAG, "channel: " + channel.getChannelName()
                                        + " user: " + occupant.getUuid()
                                        + " state: " + (state != null ? state.toString() : null));

                                // Occupants without attached state are skipped, because a User
                                // cannot be built for them.
                                if (state != null) {
                                    onlineFriendsMap.put(occupant.getUuid(), state);
                                }
                            }
                        }

                        onFriendsListReady(onlineFriendsMap);
                    }
                });
    }

    /**
     * Builds the group name from the current user's id. With includeTrigger, "-pnpres" is
     * appended; that name is used for subscribe and unsubscribe, and the plain name for here-now.
     * Returns null when no user is signed in.
     */
    private String getPubNubGroup(boolean includeTrigger) {
        User currentUser = AccountManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            return PUBNUB_FRIENDS_OF_PREFIX + currentUser.getId() + (includeTrigger ? "-pnpres" : "");
        }

        return null;
    }

    // --------------------------------------------------- /
    // Classes
    // --------------------------------------------------- /
    private class FriendsPubNubListener implements PubNubHelper.PubNubListener {
        private static final String TAG = "PubNubListener_FRIENDS_STATUS";

        @Override
        public void onStatus(PNStatus status) {
            // Only connect and reconnect trigger work; every other category is ignored apart from
            // logging.
            switch (status.getCategory()) {
                case PNConnectedCategory:
                case PNReconnectedCategory:
                    AppLog.d(TAG, "Connected... checking online friends.");
                    if (!isFriendListReady) {
                        checkOnlineFriends();
                    }
                    break;
                case PNUnexpectedDisconnectCategory:
                    AppLog.d(TAG, "PNUnexpectedDisconnectCategory....");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onMessage(String channel, JsonElement message, long timetoken) {
            AppLog.d(TAG, channel + " - message: " + message.toString());
        }

        @Override
        public void onPresence(String userId, String channel, JsonElement state, int occupancy) {
            AppLog.d(TAG, userId + " - channel: " + channel + " - state: " + (state != null ? state.toString() : null));

            // Presence events are dispatched on the string passed as channel, matched against the
            // event names "join", "leave", "timeout" and "state-change".
            switch (channel) {
                case "join":
                    onFriendJoined(userId, state);
                    break;
                case "leave":
                // A timeout is treated the same as a leave: the friend is removed and reported
                // offline.
                case "timeout":
                    onFriendLeft(userId);
                    break;
                case "state-change":
                    onFriendStatusUpdate(userId, state);
                    break;
                default:
                    break;
            }
        }
    }
}
