/*
 * Tests the ways in from outside the app: links resolved to BranchIoDeepLinkActivity, the install
 * referrer broadcast, and FCM messages handed to NotifService, with taps on the notifications it
 * posts. The helpers chain: open resolves a link and builds its activity, started waits for and
 * takes the next start recorded on the application while clearing the rest, handle lets
 * DummyActivityToHandleNotificationClicks route an intent, and show builds the routed activity and
 * records it in shown for leave() to tear down. Outcomes are checked through SERVERS.api()
 * (hangOf, opened, lobbyOf), HangManager, intent extras, toasts and log entries read by last.
 */
package com.welvanex.hangtime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.welvanex.hangtime.AppTest;
import com.welvanex.hangtime.BranchIoDeepLinkActivity;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.StartupActivity;
import com.welvanex.hangtime.activity.auth.WelcomeActivity;
import com.welvanex.hangtime.activity.auth.onboarding_1enterNumberActivity;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Deeplink;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.receiver.InstallBroadcastReceiver;
import com.welvanex.hangtime.receiver.WelvanexInstallBroadcastReceiver;
import com.welvanex.hangtime.service.NotifService;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.DeepLinkApi;
import com.welvanex.kmsdkcorekit.sdkinternal.activity.WelvanexWebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Links opened from outside the app, pushes shown by NotifService, and taps on them. */
public class DeepLinkAndNotificationTest extends AppTest {

    /**
     * Controllers built by show in the current test; leave() drives each one through pause, stop
     * and destroy after the test.
     */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    /**
     * The activity the app started since the last look, waiting for one if need be. The starts
     * are then forgotten, so the next look sees only newer ones.
     */
    private static Intent started(Class<? extends Activity> type) {
        // Waits only when nothing is queued yet; waitFor fails after 15 seconds.
        if (shadowOf(app()).peekNextStartedActivity() == null) {
            waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        }
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Clearing also drops any further queued starts, so only the first start since the
        // previous look is checked.
        shadowOf(app()).clearNextStartedActivities();
        // A start of another activity fails the test here instead of being skipped.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Shows the activity the app started, as the system does, before anything else runs. */
    private <T extends Activity> T show(Class<T> type) {
        // setup() creates, starts and resumes the activity at once with the exact intent the app
        // started.
        ActivityController<T> c = Robolectric.buildActivity(type, started(type)).setup();
        shown.add(c);
        return c.get();
    }

    /** Waits for the activity to start one of that type for a result. */
    private static Intent startedBy(Activity from, Class<? extends Activity> type) {
        // The start is taken only once it is for the expected class; starts of other classes stay
        // queued while waiting.
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null
                && type.getName().equals(shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // Application-level starts made meanwhile are dropped, so a later started() sees only
        // newer ones.
        shadowOf(app()).clearNextStartedActivities();
        return intent;
    }

    @After
    public void leave() {
        for (ActivityController<?> c : shown) c.pause().stop().destroy();
    }

    /** Opens the link as a browser would: the activity its intent filter names. */
    private static Intent open(String link, Class<? extends Activity> routedTo) {
        // Earlier starts are dropped first, so started() sees only what this link causes.
        shadowOf(app()).clearNextStartedActivities();
        // CATEGORY_BROWSABLE makes the intent resolve as a link opened from a browser would.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = app().getPackageManager().resolveActivity(view, 0);
        // Fails unless the manifest's filters route this link to BranchIoDeepLinkActivity.
        assertEquals(BranchIoDeepLinkActivity.class.getName(), handler.activityInfo.name);
        // The activity runs its whole start; the routing start it makes is then read by started.
        Robolectric.buildActivity(BranchIoDeepLinkActivity.class, view).setup();
        return started(routedTo);
    }

    /** Lets DummyActivityToHandleNotificationClicks handle the intent it was started with. */
    private static void handle(Intent intent) {
        // Only intents for this class are handled; anything else fails the test.
        assertEquals(DummyActivityToHandleNotificationClicks.class.getName(), intent.getComponent().getClassName());
        shadowOf(app()).clearNextStartedActivities();
        // It finishes in onCreate, so it is never started.
        Robolectric.buildActivity(DummyActivityToHandleNotificationClicks.class, intent).create();
    }

    /** Opens the link, which the app hands to DummyActivityToHandleNotificationClicks. */
    private static void follow(String link) {
        // A link that routes anywhere else fails in started before handle runs.
        handle(open(link, DummyActivityToHandleNotificationClicks.class));
    }

    private static User freshLogin(String username) {
        // Answers an earlier test still waits for (a screen's second join) land first, not after the log-in.
        long settled = System.currentTimeMillis() + 1000;
        // About one second of waiting, run through waitFor so the main looper keeps idling
        // meanwhile.
        waitFor(() -> System.currentTimeMillis() > settled);
        // The account of the previous test is logged out before the new user logs in.
        AccountManager.getInstance().logout();
        return loginAs(username);
    }

    @Test
    public void linkRoutesByAccountAndOpensItsHang() {
        // Logged out, the link lands on WelcomeActivity; logged in as a user made with a null
        // phone, it lands on onboarding_1enterNumberActivity; only the phone-verified user below
        // reaches the hang.
        AccountManager.getInstance().logout();
        open("http://localhost/hang/21", WelcomeActivity.class);
        SERVERS.api().createUser("linkNoPhone", null, "hangtime1");
        loginAs("linkNoPhone");
        open("http://localhost/hang/21", onboarding_1enterNumberActivity.class);

        User sam = freshLogin("sam");
        follow("http://localhost/hang/21");
        // The join is answered before the main screen exists; the screen then makes the player.
        waitFor(() -> "21".equals(hangOf(sam.id)) && HangManager.getInstance().currentHang() != null);
        HangsContainerActivity hca = show(HangsContainerActivity.class);
        // The hang id from the link path reaches the main screen as EXTRA_INITIAL_HANG_ID.
        assertEquals("21", hca.getIntent().getStringExtra(HangsContainerActivity.EXTRA_INITIAL_HANG_ID));
        waitFor(() -> {
            // Any part may still be null while the screen builds the player, so each check
            // tolerates null until the media item is set.
            PlayerView player = hca.findViewById(R.id.hang_video).findViewById(R.id.playerView1);
            return player != null && player.getPlayer() != null && player.getPlayer().getCurrentMediaItem() != null;
        });
    }

    @Test
    public void sharedLinkOpensTheMainPageAndAdLinksReachAdjust() {
        User alex = freshLogin("alex");
        String[] link = new String[1];
        // Only created, not started; it is the activity passed to DeepLinkApi.with.
        Activity host = Robolectric.buildActivity(BranchIoDeepLinkActivity.class).create().get();
        // The link comes back through the callback; the one-element array lets the lambda store
        // it.
        DeepLinkApi.with(host).createLink(new Deeplink("page", "home", alex.id), "Hangtime", "Watch with me", null, url -> link[0] = url);
        waitFor(() -> link[0] != null);

        User jordan = freshLogin("jordan");
        follow(link[0]);
        // A page link carries no hang, so the screen gets 0 as its initial hang id while jordan
        // still ends up in some hang.
        assertEquals("0", show(HangsContainerActivity.class).getIntent().getStringExtra(HangsContainerActivity.EXTRA_INITIAL_HANG_ID));
        waitFor(() -> hangOf(jordan.id) != null && HangManager.getInstance().isHanging());

        // An ad link carries an Adjust tracker, passed on to Adjust with the link's campaign.
        String ad = link[0] + "&android_tracker_id=abc12&~campaign=spring";
        open(ad, DummyActivityToHandleNotificationClicks.class);
        // The expected line is the ad link followed by adjust_t and adjust_campaign, taken from
        // the android_tracker_id and ~campaign parameters of its query.
        assertEquals("appWillOpenUrl " + ad + "&adjust_t=abc12&adjust_campaign=spring", last("Adjust(stub)"));
    }

    /** The address of the fan video challenge the hang screen opens. */
    private static String challenge(Activity hca) {
        // Waits for the hang screen to start WelvanexWebBrowserActivity for a result and returns
        // its extra_browser_url.
        return startedBy(hca, WelvanexWebBrowserActivity.class).getStringExtra("extra_browser_url");
    }

    @Test
    public void fanVideoChallengeLinksJoinTheirHangAndUnknownOnesSaySo() {
        User sam = freshLogin("sam");
        follow("http://localhost/fvc/21?video_id=105");
        HangsContainerActivity hca = show(HangsContainerActivity.class);
        // The video_id from the link's query ends the challenge address.
        assertTrue(challenge(hca).endsWith("&video_id=105"));
        assertEquals("21", hangOf(sam.id));

        // A Branch link (ht_sender) reaches the app without its query: the hang switches, no video.
        follow("http://localhost/fvc/22?ht_sender=2");
        // The second link is handled by the screen already shown, which opens a new challenge for
        // hang 22.
        assertTrue(challenge(hca).endsWith("&video_id=null"));
        assertEquals("22", hangOf(sam.id));

        follow("http://localhost/video/105");
        // This link reaches no screen; its only checked outcome is the not-found toast.
        assertEquals(app().getString(R.string.phrase_content_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installReferrerReachesBothReceivers() {
        // The same referrer is delivered to both receivers; its k_type and k_id values appear as
        // type and channel in InstallBroadcastReceiver's log line.
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_medium=cpc&k_type=hang&k_id=21&af_tranid=9");
        List<String> receivers = new ArrayList<>();
        // Resolved from the manifest, so this checks that both receivers are registered for the
        // action.
        for (ResolveInfo r : app().getPackageManager().queryBroadcastReceivers(install, 0)) receivers.add(r.activityInfo.name);
        assertTrue(receivers.contains(InstallBroadcastReceiver.class.getName()));
        assertTrue(receivers.contains(WelvanexInstallBroadcastReceiver.class.getName()));

        // The log level is raised only while the broadcast is delivered, so the receivers' debug
        // lines are written, then lowered again.
        AppLog.setLogLevel(Log.DEBUG);
        app().sendBroadcast(install);
        // sendBroadcast only queues the broadcast; idling the main looper delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        AppLog.setLogLevel(Log.WARN);
        assertEquals("install referrer utm_medium=cpc&k_type=hang&k_id=21&af_tranid=9",
                ShadowLog.getLogsForTag("InstallListener(stub)").get(0).msg);
        assertEquals("(onReceive) type(hang) channel(21)", last("InstallBroadcastReceiver"));
        assertEquals("(onReceive) Received the following intent utm_medium=cpc&k_type=hang&k_id=21&af_tranid=9",
                last("WelvanexInstallBroadcastReceiver"));
    }

    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // The newest entry under the tag; an empty log makes get throw.
        return logs.get(logs.size() - 1).msg;
    }

    /** Delivers a message to the app's messaging service, as FCM would, and returns what it posted. */
    private static List<Notification> push(String... data) {
        Bundle message = new Bundle();
        message.putString("from", "/topics/global");
        // data holds key and value pairs: push("type", "cash_out", "id", "505") puts two entries
        // in the message.
        for (int i = 0; i < data.length; i += 2) message.putString(data[i], data[i + 1]);
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        // Checks that the manifest registers NotifService for the FCM messaging action.
        assertEquals(NotifService.class.getName(), app().getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        ServiceController<NotifService> service = Robolectric.buildService(NotifService.class, event).create();
        // Snapshot before delivery; removing it from the later list leaves only what this message
        // posted.
        List<Notification> all = posted();
        service.get().onMessageReceived(new RemoteMessage(message));
        service.destroy();
        List<Notification> added = posted();
        added.removeAll(all);
        return added;
    }

    private static List<Notification> posted() {
        // A new list, so removeAll in push leaves the notification manager's own list alone.
        return new ArrayList<>(shadowOf((android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications());
    }

    /** The app goes to the background: its only activity starts and stops. */
    private static void background() {
        // The activity is set up and then paused and stopped, so no activity of the app is left
        // resumed.
        Robolectric.buildActivity(BranchIoDeepLinkActivity.class).setup().pause().stop();
    }

    @Test
    public void pushesShowWithTheirTextsOnTheirChannels() {
        AccountManager.getInstance().logout();
        ActivityController<BranchIoDeepLinkActivity> onScreen = Robolectric.buildActivity(BranchIoDeepLinkActivity.class).setup();
        // While an activity is on screen this message posts nothing; the same type posts once the
        // activity is stopped, as the table below checks.
        assertTrue(push("type", "push_notification_message", "title", "Tonight", "text", "Trivia at 8").isEmpty());
        onScreen.pause().stop();

        // Each row: type, one more data key and its value, then the expected title, text and
        // channel id.
        String[][] pushes = {
                {"friend_request", "friend_request", "{\"sender\":{\"username\":\"sam\"}}", "Friend request", "sam sent you a friend request.", "HangTimeFriendsChannel"},
                {"friend_accepted", "historical_friend_request", "{\"recipient\":{\"username\":\"jordan\"}}", "New friend", "jordan accepted your friend request.", "HangTimeFriendsChannel"},
                {"invited to hang", "hang_id", "21", "Hangtime", "invited you to a hang.", "HangTimeHangsChannel"},
                {"cash_out", "id", "1", "Cash out", "Your cash out request is on its way.", "HangTimeRewardsChannel"},
                {"trivia_win", "id", "2", "Trivia win", "You won at trivia.", "HangTimeRewardsChannel"},
                {"skip_awarded", "id", "3", "Freebie", "You earned a free skip.", "HangTimeRewardsChannel"},
                {"push_notification_message", "title", "Tonight", "Tonight", "Hangtime", "HangTimeLaunchChannel"},
                {"push_notification_hang", "hang_id", "22", "Hangtime", "Hangtime", "HangTimeLaunchChannel"},
                {"push_notification_channel", "channel_id", "2", "Hangtime", "Hangtime", "HangTimeLaunchChannel"},
        };
        for (String[] p : pushes) {
            // get(0) fails when the push posted nothing.
            Notification n = push("type", p[0], p[1], p[2]).get(0);
            // The type is the assertion message, so a failing row names itself.
            assertEquals(p[0], p[3], n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(p[0], p[4], n.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(p[0], p[5], n.getChannelId());
        }
    }

    /** Taps the notification the push made. */
    private static void tap(List<Notification> posted) {
        // The saved intent of the content PendingIntent is what a tap would start.
        handle(shadowOf(posted.get(0).contentIntent).getSavedIntent());
    }

    @Test
    public void pushTapsRouteByTypeAndGlobalOpensAreReported() {
        AccountManager.getInstance().logout(); // so coming back from the background rejoins no earlier hang
        background();
        User sam = freshLogin("sam");
        // Reports made before this test, so later checks find this test's reports by index.
        int reported = SERVERS.api().opened().size();
        tap(push("type", "push_notification_channel", "id", "501", "channel_id", "2"));
        HangsContainerActivity hca = show(HangsContainerActivity.class);
        assertEquals("0", hca.getIntent().getStringExtra(HangsContainerActivity.EXTRA_INITIAL_HANG_ID));
        assertEquals("2", hca.getIntent().getStringExtra(HangsContainerActivity.EXTRA_INITIAL_CHANNEL_ID));
        // lobbyOf gives the hang of channel 2; the wait lasts until sam is in it, hanging, and the
        // open has been reported.
        waitFor(() -> SERVERS.api().lobbyOf("2").equals(hangOf(sam.id)) && HangManager.getInstance().isHanging()
                && SERVERS.api().opened().size() > reported);
        JsonObject opened = SERVERS.api().opened().get(reported);
        assertEquals("501", opened.get("notification_id").getAsString());
        assertEquals(sam.id, opened.get("user_id").getAsString());
        assertEquals("global", opened.get("type").getAsString());

        // While hanging, a friend request opens the notifications panel and an invite switches hang.
        tap(push("type", "friend_request", "id", "502", "friend_request", "{\"sender\":{\"username\":\"alex\"}}"));
        // While hanging, the friend request tap makes the shown hang screen start
        // ModalContainerActivity for a result.
        startedBy(hca, ModalContainerActivity.class);
        tap(push("type", "invited to hang", "id", "503", "hang_id", "21"));
        waitFor(() -> "21".equals(hangOf(sam.id)) && HangManager.getInstance().isCurrentHang("21"));
        // A further invite to the hang sam is already in posts no notification.
        assertTrue(push("type", "invited to hang", "id", "504", "hang_id", "21").isEmpty());

        AccountManager.getInstance().logout();
        tap(push("type", "cash_out", "id", "505"));
        // Logged out, the tap restarts the app at StartupActivity.
        started(StartupActivity.class);
        // Only the tap on the global push 501 was reported: the friend request, the invites and
        // the logged-out cash_out tap add no entry.
        assertEquals(reported + 1, SERVERS.api().opened().size());
    }
}
