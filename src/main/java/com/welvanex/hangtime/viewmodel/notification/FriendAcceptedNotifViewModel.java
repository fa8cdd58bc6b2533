/*
 * Shows a notification that another user accepted a friend request. The name, text, avatar, level
 * and tap handling all come from the recipient of the historical friend request stored on the
 * notification. When that request or its recipient is absent, the name and text fall back to the
 * base notification's sender and text. A tinted placeholder avatar is built only when no avatar
 * URL can be found.
 */
package com.welvanex.hangtime.viewmodel.notification;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.FriendRequest;
import com.welvanex.hangtime.model.Notification;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.UserUtil;

public class FriendAcceptedNotifViewModel extends NotifViewModel {

    private static final String TAG = "FriendAcceptedNotifViewModel";

    /**
     * Taken from notification.historicalFriendRequest; its recipient is the user who accepted, so
     * every getter reads from the recipient rather than the sender.
     */
    private FriendRequest friendRequest;
    private NotifViewListener listener;

    public FriendAcceptedNotifViewModel(Context context, NotifViewListener listener, Notification notification) {
        super(context, notification);

        friendRequest = notification.historicalFriendRequest;
        this.listener = listener;
    }

    @Override
    public String getName() {
        if (friendRequest != null && friendRequest.recipient != null) {
            return friendRequest.recipient.username;
        } else {
            return super.getName();
        }
    }

    @Override
    public String getText() {
        if (friendRequest != null && friendRequest.recipient != null) {
            return context.getString(R.string.friend_request_accept);
        } else {
            return super.getText();
        }
    }

    /**
     * Tries medium, then small, then large avatar URLs and returns the first non-empty one. It
     * returns null when the recipient is missing or all three are empty, and getAvatarBackground
     * relies on that null.
     */
    public String getAvatar() {
        if (friendRequest != null && friendRequest.recipient != null) {
            if (!TextUtils.isEmpty(friendRequest.recipient.getAvatarUrl(User.SIZE_MEDIUM))) {
                return friendRequest.recipient.getAvatarUrl(User.SIZE_MEDIUM);
            } else if (!TextUtils.isEmpty(friendRequest.recipient.getAvatarUrl(User.SIZE_SMALL))) {
                return friendRequest.recipient.getAvatarUrl(User.SIZE_SMALL);
            } else if (!TextUtils.isEmpty(friendRequest.recipient.getAvatarUrl(User.SIZE_LARGE))) {
                return friendRequest.recipient.getAvatarUrl(User.SIZE_LARGE);
            }
        }
        return null;
    }

    public Drawable getAvatarBackground() {
        // A placeholder is produced only when there is no avatar URL and the recipient has a
        // non-empty id, because the tint is computed from that id.
        if (getAvatar() == null && friendRequest != null && friendRequest.recipient != null && !TextUtils.isEmpty(friendRequest.recipient.id)) {
            // mutate() gives this drawable its own state, so the colour filter does not change
            // other uses of the shared ic_avatar_icon resource.
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_avatar_icon).mutate();
            drawable.setColorFilter(UserUtil.getTintColor(friendRequest.recipient.id), PorterDuff.Mode.DARKEN);
            return drawable;
        } else  {
            return null;
        }
    }

    public String getLevel() {
        if (friendRequest != null && friendRequest.recipient != null) {
            // The numeric level is turned into text for display; null means no recipient, so no
            // level is shown.
            return String.valueOf(friendRequest.recipient.currentLevel);
        } else {
            return null;
        }
    }

    public void onFriendClicked(View view) {
        // Does nothing when the request, recipient or id is missing or no listener is attached;
        // otherwise the recipient's id is passed on.
        if (friendRequest != null && friendRequest.recipient != null && !TextUtils.isEmpty(friendRequest.recipient.id)) {
            if (listener != null) {
                listener.onUserClicked(friendRequest.recipient.id);
            }
        }
    }
}
