/*
 * Serves as the base view model for notification rows and holds the context and notification that
 * subclasses read. It provides a default sender name, the raw notification text, the read flag and
 * a relative timestamp. It also declares the listener that subclasses call to dismiss the
 * notification, open a user or change hang.
 */
package com.welvanex.hangtime.viewmodel.notification;

import android.content.Context;

import com.welvanex.hangtime.model.Notification;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.viewmodel.base.BaseViewModel;

import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class NotifViewModel extends BaseViewModel {

    private static final String TAG = "FriendRequestNotifViewModel";

    protected Context context;
    protected Notification notification;

    public NotifViewModel(Context context, Notification notification) {
        this.context = context;
        this.notification = notification;
    }

    public String getName() {
        // Empty string when there is no notification or no sender, so bound text never receives
        // null.
        if (notification != null && notification.sender != null) {
            return notification.sender.username;
        } else {
            return "";
        }
    }

    public String getText() {
        return notification.text;
    }

    public boolean getRead() {
        return notification.read;
    }

    public String getTimestamp() {
        // If TimeUtil cannot parse the time, the label is empty. Otherwise PrettyTime formats the
        // date relative to now, for example "5 minutes ago", using a new instance on each call.
        Date date = TimeUtil.parseStringToDate(notification.time);
        if (date != null) {
            PrettyTime prettyTime = new PrettyTime();
            return prettyTime.format(date);
        } else {
            return "";
        }
    }

    /**
     * Callbacks for the screen hosting the rows: dismiss the notification, open a user by id, or
     * switch to a hang by id.
     */
    public interface NotifViewListener {
        void onDismiss();

        void onUserClicked(String userId);

        void onChangeHang(String hangId);
    }
}
