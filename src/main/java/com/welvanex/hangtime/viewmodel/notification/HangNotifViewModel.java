/*
 * Shows a hang invitation from another user, with text, avatar and level drawn from the
 * notification's sender. onClick opens the sender through the listener. onClickJoin either
 * dismisses the notification or asks the listener to switch to the invited hang. The class keeps
 * its own reference to the same notification object that is passed to the base class.
 */
package com.welvanex.hangtime.viewmodel.notification;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Notification;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.UserUtil;

public class HangNotifViewModel extends NotifViewModel {

    private static final String TAG = "HangNotifViewModel";

    private NotifViewListener listener;
    private Notification notification;

    public HangNotifViewModel(Context context, NotifViewListener listener, Notification notification) {
        super(context, notification);

        this.notification = notification;
        this.listener = listener;
    }

    @Override
    public String getText() {
        final String text;
        // With no notification, the text is empty. An "invited to hang" notification uses its own
        // text when non-empty, and every other case falls back to the default invite string.
        if (notification == null) {
            return "";
        }
        switch (notification.type) {
            case "invited to hang":
                if (!TextUtils.isEmpty(notification.text)) {
                    text = notification.text;
                } else {
                    text = context.getString(R.string.notifs_hang_invite);
                }
                break;
            default:
                text = context.getString(R.string.notifs_hang_invite);
                break;
        }
        return text;
    }

    /**
     * Uses the same medium, small, large fallback order as the other notification types; it
     * returns null when the sender or all URLs are missing.
     */
    public String getAvatar() {
        if (notification != null && notification.sender != null) {
            if (!TextUtils.isEmpty(notification.sender.getAvatarUrl(User.SIZE_MEDIUM))) {
                return notification.sender.getAvatarUrl(User.SIZE_MEDIUM);
            } else if (!TextUtils.isEmpty(notification.sender.getAvatarUrl(User.SIZE_SMALL))) {
                return notification.sender.getAvatarUrl(User.SIZE_SMALL);
            } else if (!TextUtils.isEmpty(notification.sender.getAvatarUrl(User.SIZE_LARGE))) {
                return notification.sender.getAvatarUrl(User.SIZE_LARGE);
            }
        }
        return null;
    }

    public Drawable getAvatarBackground() {
        // A placeholder is drawn only when no avatar URL exists and the sender has a non-empty id
        // to derive the tint from. mutate() keeps the colour filter off the shared resource.
        if (getAvatar() == null && notification != null && notification.sender != null && !TextUtils.isEmpty(notification.sender.id)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_avatar_icon).mutate();
            drawable.setColorFilter(UserUtil.getTintColor(notification.sender.id), PorterDuff.Mode.DARKEN);
            return drawable;
        }
        return null;
    }

    public String getLevel() {
        if (notification != null && notification.sender != null) {
            // The sender's level is given as text, or null when there is no sender.
            return String.valueOf(notification.sender.currentLevel);
        }
        return null;
    }

    public void onClick(View view) {
        // Forwards the sender's id only when it is non-empty and a listener is attached.
        if (notification != null && notification.sender != null && !TextUtils.isEmpty(notification.sender.id)) {
            if (listener != null) {
                listener.onUserClicked(notification.sender.id);
            }
        }
    }

    public void onClickJoin(View view) {
        // Both values are read null-safely so the log line can be written before the notification
        // is checked.
        AppLog.d(TAG, "onClickJoin - type: " + (notification != null ? notification.type : null)
                + ", hangId: " + (notification != null ? notification.hangId : null));
        // Without a hang id there is nothing to join, so the notification is just dismissed.
        if (notification == null || TextUtils.isEmpty(notification.hangId)) {
            if (listener != null) {
                listener.onDismiss();
                return;
            }
        }
        // If the user is already in this hang, the notification is dismissed instead of switching
        // hangs.
        if (HangManager.getInstance().isCurrentHang(notification.hangId)) {
            if (listener != null) {
                listener.onDismiss();
                return;
            }
        }
        // Only "invited to hang" asks the listener to change hang and logs the open event; any
        // other type does nothing.
        switch (notification.type) {
            case "invited to hang": {
                if (listener != null) {
                    listener.onChangeHang(notification.hangId);
                }
                AnalyticsManager.log("messages_open_hang_invite");
                break;
            }
            default:
        }
    }
}
