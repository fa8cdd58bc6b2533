/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications that open
 * DummyActivityToHandleNotificationClicks. onMessageReceived reads the "type" entry and sends the
 * three global topic types to handleGlobalNotification and every other non-empty type to
 * handleStandardNotification. Each handler builds a Notification model, picks a title, body and
 * Android channel, and may skip showing it based on the current hang in HangManager. The handler
 * stores the channel id and name in two instance fields, and showNotification reads them, so the
 * handler must set them before showNotification runs. A static counter gives each notification its
 * id and its PendingIntent request code.
 */
package com.welvanex.hangtime.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.core.content.res.ResourcesCompat;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.DummyActivityToHandleNotificationClicks;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.FriendRequest;
import com.welvanex.hangtime.model.Notification;
import com.welvanex.hangtime.presence.AppLifecycleTracker;
import com.welvanex.hangtime.util.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs as the app's Firebase messaging service, so the system calls onNewToken and
 * onMessageReceived on it when a token changes or a message arrives.
 */
public class NotifService extends FirebaseMessagingService {

    private static final String TAG = NotifService.class.getSimpleName();

    /**
     * These two fields hold the Android channel chosen for the message currently being handled;
     * showNotification reads whatever the most recent handler call stored here.
     */
    private String NotificationChannelId = "";
    private String NotificationChannelName = "";

    private static final String NOTIF_KEY_TYPE = "type";
    private static final String NOTIF_KEY_HANGID = "hang_id";
    private static final String NOTIF_KEY_CHANNELID = "channel_id";
    private static final String NOTIF_KEY_ID = "id";
    private static final String NOTIF_KEY_TIME = "created_datetime";
    private static final String NOTIF_KEY_FRIEND_REQ = "friend_request";
    private static final String NOTIF_KEY_FRIEND_ACK = "historical_friend_request";
    private static final String NOTIF_KEY_TITLE = "title";
    private static final String NOTIF_KEY_TEXT = "text";
    private static final String NOTIF_KEY_READ = "read";
    private static final String NOTIF_KEY_URL = "url";

    private static final String NOTIF_TOPIC_TYPE_CHANNEL = "push_notification_channel";
    private static final String NOTIF_TOPIC_TYPE_HANG = "push_notification_hang";
    private static final String NOTIF_TOPIC_TYPE_MESSAGE = "push_notification_message";

    private static final String ANDROID_NOTIFICATION_LAUNCH_CHANNELID = "HangTimeLaunchChannel";
    private static final String ANDROID_NOTIFICATION_REWARDS_CHANNELID = "HangTimeRewardsChannel";
    private static final String ANDROID_NOTIFICATION_HANGS_CHANNELID = "HangTimeHangsChannel";
    private static final String ANDROID_NOTIFICATION_FRIENDS_CHANNELID = "HangTimeFriendsChannel";
    private static final String ANDROID_NOTIFICATION_OTHER_CHANNELID = "HangTimeOtherChannel";

    private static final String ANDROID_NOTIFICATION_LAUNCH_CHANNELNAME = "Launch Channel";
    private static final String ANDROID_NOTIFICATION_REWARDS_CHANNELNAME = "Rewards Channel";
    private static final String ANDROID_NOTIFICATION_HANGS_CHANNELNAME = "Hang Channel";
    private static final String ANDROID_NOTIFICATION_FRIENDS_CHANNELNAME = "Friend Channel";
    private static final String ANDROID_NOTIFICATION_OTHER_CHANNELNAME = "Other Channel";

    /**
     * Passed to setVibrate as alternating off and on durations in milliseconds: wait 350, vibrate
     * 350, wait 350.
     */
    private static final long[] VIBRATE_PATTERN = {350, 350, 350};

    /**
     * Used as both the notify id and the PendingIntent request code, then incremented after each
     * notify. It starts at the lowest int value, so the first notification gets Integer.MIN_VALUE,
     * the next MIN_VALUE + 1, and so on. Because it is static, it counts across service instances
     * within one process.
     */
    private static int gCurrentId = Integer.MIN_VALUE;

    @Override
    public void onCreate() {
        super.onCreate();

        AppLog.d(TAG, "(onCreate) called");
    }

    @Override
    public void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called");
        super.onDestroy();
    }

    /**
     * Logs the token change and sends a broadcast with a fixed action string; this method does not
     * forward the new token value s.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        AppLog.d(TAG, "(onTokenRefresh) The Firebase token has been invalidated!");

        // Any receiver registered for this exact action string gets the broadcast; the intent
        // carries no extras.
        final Intent broadcast = new Intent("action_invalidate_welvanex_noif_tokenprod");

        sendBroadcast(broadcast);
    }

    /**
     * Logs the sender, the notification body when present, and every data pair, then routes on the
     * "type" data entry. A missing or empty type stops processing here, so nothing is shown.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {

        AppLog.d(TAG, "(onMessageReceived) From: " + message.getFrom());

        if (message.getNotification() != null) {
            AppLog.d(TAG, "(onMessageReceived) Message Body: " + message.getNotification().getBody());
        }

        if (message.getData() != null) {

            final Map<String, String> data = message.getData();
            for (final String key : data.keySet()) {
                AppLog.d(TAG, "(onMessageReceived) Message Data: [\"" + key + "\": \"" + data.get(key) + "\"]");
            }

            // The literal "type" is the same key as NOTIF_KEY_TYPE, which resolveStandardPayload
            // reads again later.
            final String type = message.getData().get("type");

            if (TextUtils.isEmpty(type)) {
                AppLog.e(TAG, "(onMessageReceived) Message Data TYPE is empty!");

                return;
            }

            // Only the three push_notification_* topic types take the global path; every other
            // non-empty type, including unknown ones, goes to handleStandardNotification.
            switch (type) {
                case NOTIF_TOPIC_TYPE_MESSAGE:
                case NOTIF_TOPIC_TYPE_HANG:
                case NOTIF_TOPIC_TYPE_CHANNEL:

                    handleGlobalNotification(message.getData());
                    break;
                default:
                    handleStandardNotification(message.getData());
                    break;
            }
        } else {
            AppLog.e(TAG, "(onMessageReceived) Message Data is empty!");
        }
    }

    /**
     * Builds a Notification for a global topic message, chooses the launch channel, and decides
     * from foreground state and the current hang whether to post it. If the decision allows it, it
     * logs the type to Crashlytics and posts with a one-shot PendingIntent.
     */
    private void handleGlobalNotification(final Map<String, String> data) {
        final Notification notification = new Notification();
        // thisOr falls back to the default title string whenever the payload value is missing or
        // empty.
        final String title = thisOr(data.get("title"), getString(R.string.notifs_default_title));
        final String text = thisOr(data.get("text"), getString(R.string.notifs_default_title));

        notification.id = data.get("id");

        // Only the channel and hang topic types copy channel_id and hang_id; the message topic
        // becomes "global_open_app" with neither set. All three branches select the launch
        // channel.
        if (NOTIF_TOPIC_TYPE_CHANNEL.equals(data.get("type"))) {
            notification.type = "global_open_channel";
            notification.channelId = data.get("channel_id");
            notification.hangId = data.get("hang_id");
            NotificationChannelId = ANDROID_NOTIFICATION_LAUNCH_CHANNELID;
            NotificationChannelName = ANDROID_NOTIFICATION_LAUNCH_CHANNELNAME;
        } else if (NOTIF_TOPIC_TYPE_HANG.equals(data.get("type"))) {
            notification.type = "global_open_hang";
            notification.channelId = data.get("channel_id");
            notification.hangId = data.get("hang_id");
            NotificationChannelId = ANDROID_NOTIFICATION_LAUNCH_CHANNELID;
            NotificationChannelName = ANDROID_NOTIFICATION_LAUNCH_CHANNELNAME;
        } else {
            notification.type = "global_open_app";
            NotificationChannelId = ANDROID_NOTIFICATION_LAUNCH_CHANNELID;
            NotificationChannelName = ANDROID_NOTIFICATION_LAUNCH_CHANNELNAME;
        }

        if (HangManager.getInstance().currentHang() != null &&
                HangManager.getInstance().currentHang().channel != null &&
                !TextUtils.isEmpty(HangManager.getInstance().currentHang().channel.id)) {
            final String currentChannelId = HangManager.getInstance().currentHang().channel.id;
        }

        // True only when HangManager has a current hang whose channel id is non-empty and equal to
        // this message's channel_id. A message without channel_id can never make this true.
        boolean suppressBecauseChannelIsDisplayed = HangManager.getInstance().currentHang() != null &&
                HangManager.getInstance().currentHang().channel != null &&
                !TextUtils.isEmpty(HangManager.getInstance().currentHang().channel.id) &&
                HangManager.getInstance().currentHang().channel.id.equals(notification.channelId);

        // Despite the name, after the three assignments below a true value allows the notification
        // to be posted.
        boolean suppress = false;

        if (!TextUtils.isEmpty(notification.hangId) &&
                HangManager.getInstance().currentHang() != null &&
                !TextUtils.isEmpty(HangManager.getInstance().currentHang().id)) {
            HangManager.getInstance().currentHang().id.equals(notification.hangId);
        }

        // A true value here means the notification is to be shown
        suppress = AppLifecycleTracker.isInForeground() &&
                TextUtils.isEmpty(notification.hangId) &&
                TextUtils.isEmpty(notification.channelId)
                ? false : true;

        // In the foreground, a message whose channel is the one currently displayed is turned to
        // false. In every other case the first result is kept.
        suppress = !AppLifecycleTracker.isInForeground() ||
                TextUtils.isEmpty(notification.channelId) ||
                !suppressBecauseChannelIsDisplayed ? suppress : false;

        // In the background the value is forced to true, so there only
        // suppressBecauseChannelIsDisplayed can stop the post. Worked cases: in the foreground, a
        // global_open_app message with no hang and no channel gives false and is not shown. In the
        // foreground, a hang message whose channel differs from the current one stays true and is
        // shown.
        suppress = AppLifecycleTracker.isInForeground() ? suppress : true;

        // Both conditions must hold. A message for the channel currently held by HangManager is
        // dropped even when the app is in the background.
        if (!suppressBecauseChannelIsDisplayed && suppress) {

            if (!TextUtils.isEmpty(notification.type)) {
                Crashlytics.log("showing notification type: " + notification.type);
            }

            final Intent intent = resolveIntent(notification);

            // FLAG_ONE_SHOT makes the PendingIntent usable once. The request code is the same
            // gCurrentId value that showNotification then uses as the notify id.
            final PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, gCurrentId, intent, PendingIntent.FLAG_ONE_SHOT);

            showNotification(title, text, pendingIntent);
        }
    }

    /**
     * Parses the payload, derives the title, body and channel, and posts unless HangManager
     * reports the payload's hang as the current one. Unlike the global path, foreground state
     * plays no part here.
     */
    private void handleStandardNotification(final Map<String, String> data) {
        final Notification notification = resolveStandardPayload(data);
        final String title = resolveStandardTitle(notification, getString(R.string.notifs_default_title));
        final String text = resolveStandardBody(notification, data.get(NOTIF_KEY_TEXT));

        // This call must come before showNotification, which reads the channel fields it sets.
        setChannelIdAndNameForStandardNotification(notification);

        // hangId is set only for "invited to hang" payloads, so for other types this check
        // receives whatever the new Notification holds by default.
        if (!HangManager.getInstance().isCurrentHang(notification.hangId)) {
            final Intent intent = resolveIntent(notification);

            final PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, gCurrentId, intent, PendingIntent.FLAG_ONE_SHOT);

            showNotification(title, text, pendingIntent);
        }
    }


    /**
     * Builds the click target intent. The payload is attached only when a Notification is given,
     * along with a flag telling the receiving activity it was opened from a notification.
     */
    private Intent resolveIntent(final Notification notification) {
        final Intent intent = new Intent(NotifService.this, DummyActivityToHandleNotificationClicks.class);
        // A millisecond timestamp as the action makes each intent differ by action, so
        // Intent.filterEquals treats two intents built in different milliseconds as distinct.
        intent.setAction(Long.toString(System.currentTimeMillis()));

        if (notification != null) {
            intent.putExtra("extra_main_from_notification", true);
            // Putting the model into an extra requires Notification to be Serializable or
            // Parcelable.
            intent.putExtra("extra_main_notification_payload", notification);
        }

        return intent;
    }

    /**
     * Builds and posts one notification with sound, lights, a vibration pattern and auto-cancel,
     * then logs a "show_notification" analytics event that records the title. The body is set both
     * as content text and as BigTextStyle so long text can expand.
     */
    private void showNotification(final String title, final String text, final PendingIntent pendingIntent) {

        @ColorInt
        final int ANDROID_NOTIFICATION_COLOR = ResourcesCompat.getColor(this.getResources(), R.color.colorPrimary, this.getTheme());

        final android.app.Notification.Builder builder = new android.app.Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new android.app.Notification.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setDefaults(android.app.Notification.DEFAULT_SOUND | android.app.Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.ic_notif_icon)
                .setVibrate(VIBRATE_PATTERN)
                .setAutoCancel(true);

        // setVisibility and setColor need API 21, so older devices get neither the private
        // lock-screen visibility nor the primary accent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(android.app.Notification.VISIBILITY_PRIVATE)
                    .setColor(ANDROID_NOTIFICATION_COLOR);
        }

        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // From API 26 a notification must name a channel. The channel is created on every call
        // with high importance, and creating a channel whose id already exists does not add a
        // second one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NotificationChannelId, NotificationChannelName, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            builder.setChannelId(NotificationChannelId);
        }

        final android.app.Notification notification = builder.build();

        // Posts under the current counter value and then increments it, so each call uses a new id
        // and earlier notifications are not replaced.
        manager.notify(gCurrentId++, notification);

        // Only the title is sent to analytics, not the body or the type.
        final Map<String, String> analyticsData = new HashMap<>();
        analyticsData.put("title", title);

        AnalyticsManager.log("show_notification", analyticsData);
    }

    /**
     * Parses a standard application notification from the payload of data.
     *
     * @param data The notification data (payload).
     * @return The resolved notification.
     */
    private Notification resolveStandardPayload(final Map<String, String> data) {

        // Returns an empty Notification when type is absent, so every later lookup relies on the
        // model's default field values.
        final String type = data.get(NOTIF_KEY_TYPE);

        if (type == null) {
            return new Notification();
        }

        final Notification notification = new Notification();

        notification.type = type;
        notification.id = data.get(NOTIF_KEY_ID);
        notification.time = data.get(NOTIF_KEY_TIME);
        notification.url = data.get(NOTIF_KEY_URL);
        notification.text = data.get(NOTIF_KEY_TEXT);
        // Only the exact lowercase string "true" marks the notification as read; any other value,
        // or none, gives false.
        notification.read = "true".equals(data.get(NOTIF_KEY_READ));

        // Friend payloads carry a nested JSON object that Gson parses into FriendRequest. If the
        // key is missing, Gson returns null for the null input, and resolveStandardBody then falls
        // back to the default friend name.
        switch (type) {
            case "friend_request":
                notification.friendRequest = new Gson().fromJson(data.get(NOTIF_KEY_FRIEND_REQ), FriendRequest.class);
                break;
            case "friend_accepted":
                notification.historicalFriendRequest = new Gson().fromJson(data.get(NOTIF_KEY_FRIEND_ACK), FriendRequest.class);
                break;
            case "invited to hang":
                // Only hang invites copy hang_id, which is the field handleStandardNotification
                // passes to isCurrentHang.
                notification.hangId = data.get(NOTIF_KEY_HANGID);
                break;
            default:
                break;
        }

        return notification;
    }

    /**
     * Resolves a title for the standard notification based off of its payload.
     *
     * @param notification The standard notification.
     * @param before       The title that existed before resolution.
     * @return The title resolved.
     */
    private String resolveStandardTitle(final Notification notification, final String before) {

        // Returns a fixed resource title for reward and friend types. Hang invites and unknown
        // types keep the title passed in, which handleStandardNotification supplies as the default
        // title.
        if (notification == null || notification.type == null) {
            return before;
        }

        String after;

        switch (notification.type) {
            case "cash_out":
                after = getString(R.string.notifs_cash_out_title);
                break;
            case "friend_accepted":
                after = getString(R.string.notifs_friend_accept_title);
                break;
            case "friend_request":
                after = getString(R.string.notifs_friend_request_title);
                break;
            case "invited to hang":
                after = before;
                break;
            case "skip_awarded":
                after = getString(R.string.notifs_freebie_title);
                break;
            case "trivia_win":
                after = getString(R.string.notifs_trivia_win_title);
                break;

            default:
                after = before;
                break;
        }

        return after;
    }

    /**
     * Maps the standard notification type to one of five Android channel ids and names: rewards,
     * friends, hangs, launch, or other for any unrecognised type. The three global_open_* types
     * are also mapped here to the launch channel.
     */
    private void setChannelIdAndNameForStandardNotification(final Notification notification) {

        if (notification == null || notification.type == null) {
            NotificationChannelId = ANDROID_NOTIFICATION_OTHER_CHANNELID;
            NotificationChannelName = ANDROID_NOTIFICATION_OTHER_CHANNELNAME;
        }

        switch (notification.type) {
            case "cash_out":
                NotificationChannelId = ANDROID_NOTIFICATION_REWARDS_CHANNELID;
                NotificationChannelName = ANDROID_NOTIFICATION_REWARDS_CHANNELNAME;
                break;
            case "friend_accepted":
                NotificationChannelId = ANDROID_NOTIFICATION_FRIENDS_CHANNELID;
                NotificationChannelName = ANDROID_NOTIFICATION_FRIENDS_CHANNELNAME;
                break;
            case "friend_request":
                NotificationChannelId = ANDROID_NOTIFICATION_FRIENDS_CHANNELID;
                NotificationChannelName = ANDROID_NOTIFICATION_FRIENDS_CHANNELNAME;
                break;
            case "invited to hang":
                NotificationChannelId = ANDROID_NOTIFICATION_HANGS_CHANNELID;
                NotificationChannelName = ANDROID_NOTIFICATION_HANGS_CHANNELNAME;
                break;
            case "global_open_app":
                NotificationChannelId = ANDROID_NOTIFICATION_LAUNCH_CHANNELID;
                NotificationChannelName = ANDROID_NOTIFICATION_LAUNCH_CHANNELNAME;
                break;
            case "global_open_channel":
                NotificationChannelId = ANDROID_NOTIFICATION_LAUNCH_CHANNELID;
                NotificationChannelName = ANDROID_NOTIFICATION_LAUNCH_CHANNELNAME;
                break;
            case "global_open_hang":
                NotificationChannelId = ANDROID_NOTIFICATION_LAUNCH_CHANNELID;
                NotificationChannelName = ANDROID_NOTIFICATION_LAUNCH_CHANNELNAME;
                break;
            case "skip_awarded":
                NotificationChannelId = ANDROID_NOTIFICATION_REWARDS_CHANNELID;
                NotificationChannelName = ANDROID_NOTIFICATION_REWARDS_CHANNELNAME;
                break;
            case "trivia_win":
                NotificationChannelId = ANDROID_NOTIFICATION_REWARDS_CHANNELID;
                NotificationChannelName = ANDROID_NOTIFICATION_REWARDS_CHANNELNAME;
                break;
            default:
                NotificationChannelId = ANDROID_NOTIFICATION_OTHER_CHANNELID;
                NotificationChannelName = ANDROID_NOTIFICATION_OTHER_CHANNELNAME;
                break;
        }
    }

    /**
     * Picks the body text by type. For cash_out, hang invites, skip_awarded and trivia_win it uses
     * the payload text first, then the text passed in, and finally a type-specific resource
     * string. Friend types always build a formatted sentence, and unknown types use the default
     * title string as the body.
     */
    private String resolveStandardBody(final Notification notification, final String before) {

        if (notification == null || notification.type == null) {
            return TextUtils.isEmpty(before) ? getString(R.string.notifs_default_title) : before;
        }

        String after;

        switch (notification.type) {
            case "cash_out":
                if (!TextUtils.isEmpty(notification.text)) {
                    after = notification.text;
                } else if (!TextUtils.isEmpty(before)) {
                    after = before;
                } else {
                    after = getString(R.string.notifs_cash_out);
                }
                break;
            case "friend_accepted":
                // Uses the recipient's username when the parsed accepted request and its recipient
                // exist, and otherwise the default friend label. For example, a payload with no
                // historical_friend_request formats the sentence with friend_default.
                final String recipientName = notification.historicalFriendRequest != null &&
                        notification.historicalFriendRequest.recipient != null
                        ? notification.historicalFriendRequest.recipient.username
                        : getString(R.string.friend_default);

                after = getString(R.string.friend_request_accepted_by, recipientName);
                break;
            case "friend_request":
                final String senderName = notification.friendRequest != null &&
                        notification.friendRequest.sender != null
                        ? notification.friendRequest.sender.username
                        : getString(R.string.friend_default);

                after = getString(R.string.friend_request_sent_by, senderName);
                break;
            case "invited to hang":
                if (!TextUtils.isEmpty(notification.text)) {
                    after = notification.text;
                } else if (!TextUtils.isEmpty(before)) {
                    after = before;
                } else {
                    after = getString(R.string.notifs_hang_invite);
                }
                break;
            case "skip_awarded":
                if (!TextUtils.isEmpty(notification.text)) {
                    after = notification.text;
                } else if (!TextUtils.isEmpty(before)) {
                    after = before;
                } else {
                    after = getString(R.string.notifs_freebie_body);
                }
                break;

            case "trivia_win":
                if (!TextUtils.isEmpty(notification.text)) {
                    after = notification.text;
                } else if (!TextUtils.isEmpty(before)) {
                    after = before;
                } else {
                    after = getString(R.string.notifs_trivia_win);
                }
                break;
            // Unknown types ignore both the payload text and the text passed in.
            default:
                after = getString(R.string.notifs_default_title);
                break;
        }

        return after;
    }

    /**
     * Returns the first argument unless it is null or empty, and in that case the second.
     */
    private String thisOr(final String before, final String after) {
        return TextUtils.isEmpty(before) ? after : before;
    }
}
