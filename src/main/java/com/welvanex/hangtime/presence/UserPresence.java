/*
 * Publishes the signed-in user's presence state on a per-user channel named "userstatus-" plus the
 * user id. startStatusTracking subscribes that channel through PubNubHelper with a listener that
 * pushes the state on the first connected status and again on every reconnect. stopStatusTracking
 * unsubscribes and rearms the first-send flag. sendCurrentState builds the state from the current
 * user and current hang and sets it asynchronously, only logging the outcome.
 */
package com.welvanex.hangtime.presence;

import com.google.gson.JsonElement;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.presence.PNSetStateResult;

import java.util.Collections;
import java.util.HashMap;

public class UserPresence {

    private static UserPresence gInstance;

    private static final String TAG = "UserPresence";

    private static final String PUBNUB_USER_STATUS_PREFIX = "userstatus-";

    /**
     * Set once state has been sent after a connect so later connected statuses don't resend;
     * cleared by stopStatusTracking so the next tracking session sends again.
     */
    private boolean mDidSendFirstState = false;

    public static UserPresence getInstance() {
        if (gInstance == null) {
            gInstance = new UserPresence();
        }
        return gInstance;
    }

    private UserPresence() {
        // private empty c'tor
    }

    /**
     * With no signed-in user the channel is null and PubNubHelper ignores the call.
     */
    public void startStatusTracking() {
        PubNubHelper.getInstance().subscribeChannel(getPubNubChannel(), new UserStatusPubNubListener());
        AppLog.d("pubnubgr", "starting user tracking");
    }

    public void stopStatusTracking() {
        PubNubHelper.getInstance().unsubscribeChannel(getPubNubChannel());
        mDidSendFirstState = false;
        AppLog.d("pubnubgr", "stopping user tracking");
    }

    /**
     * Does nothing without a signed-in user; the request runs asynchronously and a failure is only
     * logged, with no retry here.
     */
    public void sendCurrentState() {
        final HashMap<String, Object> stateMap = buildStateMap();
        if (stateMap == null) {
            return;
        }
        // State goes on the user's own status channel, the same one startStatusTracking
        // subscribed.
        PubNubHelper.getInstance().getClient().setPresenceState()
                .channels(Collections.singletonList(getPubNubChannel()))
                .state(stateMap)
                .async(new PNCallback<PNSetStateResult>() {
                    @Override
                    public void onResponse(PNSetStateResult result, PNStatus status) {
                        if (status.isError()) {
                            AppLog.e(TAG, "Could not set USER STATE! " + status.getCategory().name() + " " + status.getErrorData().getInformation());
                        } else {
                            AppLog.d(TAG, "State set: " + result.getState().toString());
                        }
                    }
                });
    }

    private HashMap<String, Object> buildStateMap() {
        User currentUser = AccountManager.getInstance().getCurrentUser();
        // Returns null when no user is signed in, which sendCurrentState treats as nothing to
        // send; otherwise the current hang is passed into the user's state map.
        return (currentUser == null ? null : currentUser.getStateMap(HangManager.getInstance().currentHang()));
    }

    private String getPubNubChannel() {
        User currentUser = AccountManager.getInstance().getCurrentUser();
        // User id "42" gives "userstatus-42"; null when signed out.
        return (currentUser != null ? PUBNUB_USER_STATUS_PREFIX + currentUser.getId() : null);
    }

    private class UserStatusPubNubListener implements PubNubHelper.PubNubListener {
        private static final String TAG = "PubNubListener_USER_STATUS";

        @Override
        public void onMessage(String publisherUuid, JsonElement message, long timetoken) {
            // we shouldn't get any messages
            // nothing to handle
        }

        @Override
        public void onPresence(String pubnubUuid, String event, JsonElement state, int occupancy) {
            // no event to handle
            // nothing to handle
        }

        /**
         * PubNubHelper forwards every status event to all listeners, so a connected status can
         * arrive more than once; the flag limits that case to one send, while every reconnect
         * resends.
         */
        @Override
        public void onStatus(PNStatus status) {
            switch (status.getCategory()) {
                case PNConnectedCategory:
                    if (!mDidSendFirstState) {
                        sendCurrentState();
                        mDidSendFirstState = true;
                    }
                    break;
                case PNReconnectedCategory:
                    sendCurrentState();
                    break;
                case PNUnexpectedDisconnectCategory:
                    AppLog.d(TAG, "PNUnexpectedDisconnectCategory....");
                    break;
            }
        }
    }

}
