/*
 * Shows an incoming friend request from its sender and lets the signed-in user accept or reject it
 * through the friend request API. Each reply method first checks that the current user is the
 * request's recipient. It then raises isLoading, notifies bound views, and enqueues the call with
 * a FriendResponseCallback that carries the expected status. The callback clears isLoading, copies
 * the server's status into the local request when it matches, shows an error toast otherwise, and
 * logs an analytics result. isPending and getStatusString let the view switch between reply
 * buttons and a status label.
 */
package com.welvanex.hangtime.viewmodel.notification;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.api.FriendRequestApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.FriendRequest;
import com.welvanex.hangtime.model.Notification;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.presence.FriendsPresence;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendRequestNotifViewModel extends NotifViewModel {

    private static final String TAG = "FriendRequestNotifViewModel";

    private FriendRequest friendRequest;
    private NotifViewListener listener;

    /**
     * Public flag for a loading indicator. It is set true just before a reply call and cleared in
     * both callback paths, each time followed by notifyChange so bindings refresh.
     */
    public boolean isLoading = false;

    public FriendRequestNotifViewModel(Context context, NotifViewListener listener, Notification notification) {
        super(context, notification);

        friendRequest = notification.friendRequest;
        this.listener = listener;
    }

    @Override
    public String getName() {
        if (friendRequest != null && friendRequest.sender != null) {
            return friendRequest.sender.username;
        } else {
            return super.getName();
        }
    }

    @Override
    public String getText() {
        if (friendRequest != null && friendRequest.sender != null) {
            return context.getString(R.string.friend_request_sent);
        } else {
            return super.getText();
        }
    }

    public String getAvatar() {
        if (friendRequest != null && friendRequest.sender != null) {
            if (!TextUtils.isEmpty(friendRequest.sender.getAvatarUrl(User.SIZE_MEDIUM))) {
                return friendRequest.sender.getAvatarUrl(User.SIZE_MEDIUM);
            } else if (!TextUtils.isEmpty(friendRequest.sender.getAvatarUrl(User.SIZE_SMALL))) {
                return friendRequest.sender.getAvatarUrl(User.SIZE_SMALL);
            } else if (!TextUtils.isEmpty(friendRequest.sender.getAvatarUrl(User.SIZE_LARGE))) {
                return friendRequest.sender.getAvatarUrl(User.SIZE_LARGE);
            }
        }
        return null;
    }

    public String getLevel() {
        if (friendRequest != null && friendRequest.sender != null) {
            return String.valueOf(friendRequest.sender.currentLevel);
        } else {
            return null;
        }
    }

    public boolean isPending() {
        // True only for the exact status text "Pending"; false when there is no request.
        return friendRequest != null && friendRequest.status.equals("Pending");
    }

    public String getStatusString() {
        // With no request, an empty label is returned. An unrecognised status falls to the default
        // and shows the pending text, so "Accepted" maps to the accepted string but any other
        // unknown value reads as pending.
        if (friendRequest == null) {
            return "";
        }
        switch (friendRequest.status) {
            case "Pending":
                return context.getString(R.string.friend_request_pending);
            case "Accepted":
                return context.getString(R.string.friend_request_accepted);
            case "Rejected":
                return context.getString(R.string.friend_request_denied);
            default:
                return context.getString(R.string.friend_request_pending);
        }
    }

    /**
     * desiredStatus is the status the server reply must report for the reply to count as applied.
     */
    private class FriendResponseCallback implements Callback<FriendRequest> {
        private String desiredStatus;

        FriendResponseCallback(String desiredStatus) {
            this.desiredStatus = desiredStatus;
        }

        @Override
        public void onResponse(Call<FriendRequest> call, Response<FriendRequest> response) {
            FriendRequest friendRequest = response.body();
            isLoading = false;
            // success only requires an HTTP success with a body. Applying the status also needs
            // that body's status to equal desiredStatus, so an accept answered with a body whose
            // status is "Pending" shows the error toast yet is logged as "success".
            boolean success = response.isSuccessful() && friendRequest != null;
            if (success && desiredStatus.equals(friendRequest.status)) {
                FriendsPresence.getInstance().refreshOnlineFriends();
                // The enclosing field is reached through FriendRequestNotifViewModel.this because
                // the local variable above shadows it. Updating it makes isPending false and
                // changes getStatusString.
                FriendRequestNotifViewModel.this.friendRequest.status = friendRequest.status;
            } else {
                Toast.makeText(context, context.getString(R.string.friend_request_response_error), Toast.LENGTH_LONG).show();
            }
            notifyChange();

            // Accept or decline is decided from the requested status, not from the response, so
            // the analytics type is correct even when the body is null.
            final boolean wasResponseAccept = "Accepted".equals(desiredStatus);
            if (wasResponseAccept) {
                FriendsPresence.getInstance().refreshOnlineFriends();
            }

            String logString = success ? "success" : "fail";
            String type = wasResponseAccept ? "accept" : "decline";
            // Produces event names such as "messages_accept_friendrequest_success" or
            // "messages_decline_friendrequest_fail".
            AnalyticsManager.log("messages_" + type + "_friendrequest_" + logString);
        }

        @Override
        public void onFailure(Call<FriendRequest> call, Throwable t) {
            isLoading = false;
            notifyChange();
            Toast.makeText(context, context.getString(R.string.friend_request_response_error), Toast.LENGTH_LONG).show();
        }
    }

    public void onFriendClicked(View view) {
        if (friendRequest != null && friendRequest.sender != null && !TextUtils.isEmpty(friendRequest.sender.id)) {
            if (listener != null) {
                listener.onUserClicked(friendRequest.sender.id);
            }
        }
    }

    /**
     * The guard runs before isLoading is raised, so a refused reply never leaves the view in a
     * loading state. Whether the current user is the recipient is judged by User.equals.
     */
    public void onAcceptFriendRequest(View view) {
        User currentUser = AccountManager.getInstance().getCurrentUser();

        // Make sure it is safe to reply
        if (friendRequest == null || currentUser == null || !friendRequest.recipient.equals(currentUser)) {
            return;
        }

        isLoading = true;
        notifyChange();

        // The request id picks the server record. The callback later reports whether the status
        // became "Accepted".
        ThorApiClient.getClient().create(FriendRequestApi.class).acceptRequest(friendRequest.id).enqueue(new FriendResponseCallback("Accepted"));
        // Logs the attempt immediately, separately from the success or fail event logged by the
        // callback.
        AnalyticsManager.log("messages_accept_friendrequest");
    }

    /**
     * Mirrors onAcceptFriendRequest but calls rejectRequest and expects the status "Rejected".
     */
    public void onRejectedFriendRequest(View view) {
        User currentUser = AccountManager.getInstance().getCurrentUser();

        // Make sure it is safe to reply
        if (friendRequest == null || currentUser == null || !friendRequest.recipient.equals(currentUser)) {
            return;
        }

        isLoading = true;
        notifyChange();

        ThorApiClient.getClient().create(FriendRequestApi.class).rejectRequest(friendRequest.id).enqueue(new FriendResponseCallback("Rejected"));
        AnalyticsManager.log("messages_decline_friendrequest");
    }
}
