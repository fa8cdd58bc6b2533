/*
 * Routes a tap on a system notification or an incoming deep link to the right hang, then closes
 * itself without showing a screen. onCreate first sends logged-out users to StartupActivity.
 * Otherwise it marks the app as foregrounding and dispatches on intent extras, checking the
 * notification flag before the deep-link flag. Both routing methods read HangManager state
 * (isHanging() or getisHCARunning()) to choose between switching inside a running hang and
 * entering one from scratch. Some paths hand HangManager a follow-up action or send a local
 * broadcast for another screen to act on. For two global notification types the open is also
 * reported to the server and to analytics.
 */
package com.welvanex.hangtime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.StartupActivity;
import com.welvanex.hangtime.api.NotificationApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Notification;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.presence.AppLifecycleTracker;
import com.welvanex.hangtime.util.AppLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no UI of its own: every path through onCreate ends in finish(), so the activity lives only
 * for the routing work.
 */
public class DummyActivityToHandleNotificationClicks extends AppCompatActivity {
    /**
     * Intent extra keys the launcher must use: EXTRA_FROM_NOTIFICATION with
     * EXTRA_NOTIFICATION_PAYLOAD for notification taps, and EXTRA_HAS_DEEP_LINK with the
     * EXTRA_DEEP_LINK_* keys for deep links.
     */
    public static final String EXTRA_HAS_DEEP_LINK = "extra_has_deep_link";

    public static final String EXTRA_FROM_NOTIFICATION = "extra_main_from_notification";
    public static final String EXTRA_NOTIFICATION_PAYLOAD = "extra_main_notification_payload";

    public static final String EXTRA_DEEP_LINK_TYPE = "extra_deep_link_type";
    public static final String EXTRA_DEEP_LINK_CONTENT = "extra_deep_link_content";
    public static final String EXTRA_DEEP_LINK_SENDER_ID = "extra_deep_link_sender_id";
    /**
     * Read back as a HashMap<String, String> through getSerializableExtra; when it is absent the
     * fvc branch works with a null video id.
     */
    public static final String EXTRA_DEEP_LINK_PARAMS = "extra_deep_link_params";

    /**
     * Local broadcast action sent by sendBroadcastToOpenNotificationsFragment when a friend
     * notification is tapped while the user is in a hang.
     */
    public static final String BROADCAST_FROMSYSNOTIFICATION_OPENNOTIFICATIONPANEL = "broadcast_fromsysnotification_opennotificationpanel";

    boolean showNotificationsPanel = false;

    boolean isEnteringFromDeeplink = false;
    boolean isEnteringFromNotification = false;
    String hangIdToGoTo;

    private static final String TAG = DummyActivityToHandleNotificationClicks.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each lifecycle method writes the same breadcrumb to the debug log and to Crashlytics, so
        // a crash report shows how far this short-lived activity got.
        AppLog.d("touchedactivity", "DummyActivityToHandleNotificationClicks - oncreate()");
        Crashlytics.log("DummyActivityToHandleNotificationClicks - oncreate()");



        // If we're logged out, open the Startup Activity.
        if (AccountManager.getInstance().getCurrentUser() == null
                || !AccountManager.getInstance().isLoggedIn()) {
            // Either a null current user or isLoggedIn() being false lands here; the return skips
            // the foregrounding flag and routing below, which rely on a current user.
            Intent intent = StartupActivity.newIntent(this);
            startActivity(intent);
            finish();
            return;
        }


        // A notification click is treated as app foregrounding.
        // so we do it here as well. bc in this activity we never call onresume.
        AppLifecycleTracker.setIsForegroundingFromNotificationOrDeeplink(true);


        // A notification launch wins when both flags are set; with neither flag set the activity
        // simply finishes.
        if (getIntent().getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
            Crashlytics.log("ENTER_FROM_NOTIFICATION");
            treatNotification(getIntent());
        } else if (getIntent().getBooleanExtra(EXTRA_HAS_DEEP_LINK, false)) {
            Crashlytics.log("ENTER_FROM_DEEPLINK");
            treatBranchDeepLink(getIntent());
        }

        // Runs on every routing path; the logged-out path finishes above, so this activity never
        // stays on the back stack.
        finish();
    }



    //
    // TREAT BRANCHIO LINK CLICKS
    //




    private boolean treatBranchDeepLink(Intent intent) {
        // Lowercased so the switch below matches case-insensitively, e.g. "HANG" and "Hang" both
        // reach the "hang" case.
        String type = intent.getStringExtra(EXTRA_DEEP_LINK_TYPE);
        type = type.toLowerCase();

        String content = intent.getStringExtra(EXTRA_DEEP_LINK_CONTENT);
        String senderId = intent.getStringExtra(EXTRA_DEEP_LINK_SENDER_ID);
        Map<String, String> paramsMap = (HashMap<String, String>) (intent.getSerializableExtra(EXTRA_DEEP_LINK_PARAMS));

        AppLog.d(TAG,"(treatBranchDeepLink) type/content: " + type + "/" +content);


        // Clears the flag on the same Intent object that getIntent() returns, so anything reading
        // this intent afterwards no longer sees a pending deep link.
        intent.putExtra(EXTRA_HAS_DEEP_LINK, false);

        // Without content there is no hang id to route to, so the user gets a not-found toast and
        // false comes back before the type is examined.
        if (content == null) {
            Toast.makeText(this, R.string.phrase_content_not_found, Toast.LENGTH_LONG).show();
            return false;
        }

        switch (type) {
            case "hang":

                // A user already in a hang, or with getisHCARunning() true, is switched over in
                // place; otherwise the hang is entered using this activity as context.
                if (HangManager.getInstance().isHanging() ||
                        HangManager.getInstance().getisHCARunning()) {
                    HangManager.getInstance().switchHang(content); //switch to the specific hang
                } else {
                    HangManager.getInstance().enterHang(this,content);
                }
                break;
            case "page":
                if (HangManager.getInstance().isHanging() ||
                        HangManager.getInstance().getisHCARunning()) {
                    //maybe we have to open something in cases where the user is hanging
                } else {
                    // A "page" link ignores its content and only opens hang "0" for a user who is
                    // not already in a hang.
                    HangManager.getInstance().enterHang(this,"0");
                }
                break;
            case "fvc": //Fan Video Challenge

                // the part of the content before '?' is the hang id
                String [] pathComponents = content.split("\\?");
                String hangId = pathComponents[0];
                String fanVideoChallengeVideoId = paramsMap != null ? paramsMap.get("video_id") : null;
                //must set this for the future broadcast

                HangManager.getInstance().setFVCVideoId(fanVideoChallengeVideoId);

                // Three outcomes: outside a hang, the hang is entered with the action queued;
                // already in that very hang, the panel opens at once by broadcast; in another
                // hang, a switch is made with the action queued until the hang loads.
                if (!HangManager.getInstance().isHanging()&&
                        !HangManager.getInstance().getisHCARunning()) {
                    // user is not hanging. we need to enter hang AND show fvc window
                    HangManager.getInstance().enterHangWithFVCFutureAction(this, hangId, "openfanvideochallenge");
                } else {


                    if (HangManager.getInstance().currentHang() != null &&
                            HangManager.getInstance().currentHang().id.equals(hangId)) {
                        //user is already in the hang the link is telling us. we just show fvc


                        try {
                            // LocalBroadcastManager delivers this action only to receivers
                            // registered in this app process; any exception is printed and
                            // swallowed, and the method still returns true.
                            Intent i = new Intent("openfanvideochallenge");
                            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //user is on another hang. we need to switch to hang pass hang id. then we have to wait for hang to load and then show the fvc list.

                        HangManager.getInstance().switchHangWithFutureAction(hangId, "openfanvideochallenge");
                    }
                }
                break;
            // Unknown types get the same not-found toast as missing content and return false.
            default:
                Toast.makeText(this, R.string.phrase_content_not_found, Toast.LENGTH_LONG).show();
                return false;
        }

        // True means the link was routed, including the "page" case where a user already in a hang
        // sees no change.
        return true;
    }




    //
    // TREAT FS NOTIFICATION CLICKS
    //



    private void treatNotification(Intent intent) {
        if (intent == null) return;
        // Stays "normal" unless one of the global_* types sets it to "global"; the value goes to
        // the server report and analytics below.
        String openType = "normal";

        User currentUser = AccountManager.getInstance().getCurrentUser();
        // Checked here because the user id is needed for the opened report at the end.
        if (currentUser == null) return;


        Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION_PAYLOAD);
        // A missing payload or an empty type is handled before the try block: no server report or
        // analytics is sent, and the method ends here.
        if (notification == null || TextUtils.isEmpty(notification.type)) {
            //it could be a click on a silent notification
            if (HangManager.getInstance().isHanging() ||
                    HangManager.getInstance().getisHCARunning()) {
                //means we have to do nothing
                Crashlytics.log("for notification type NONE . user is hanging. do nothing ");
            } else {
                //means we have to enter the hang 0.
                HangManager.getInstance().enterHang(this,"0");
                Crashlytics.log("for notification type NONE . user is not hanging. joining hang 0");
            }
            finish();
            return;
        }

        AppLog.d(TAG,"(treatNotification) " +notification.type);

        // Any exception thrown while routing is printed and swallowed, so the report step after
        // the try block still runs.
        try
        {
            // Types are matched exactly and case-sensitively; a type not listed here gets no
            // routing and, failing the report filter below, no report either.
            if (notification.type.equals("friend_request")) {

                // Outside a hang there is no screen to receive a broadcast yet, so the
                // notification type is passed as the action HangManager runs once the hang has
                // been entered.
                if (HangManager.getInstance().isHanging() ||
                        HangManager.getInstance().getisHCARunning()) {
                    //broadcast to mainactivity the request to show notifications
                    sendBroadcastToOpenNotificationsFragment(); //the broadcast will be caught in mainactivity and it will show the fragment

                    Crashlytics.log("for notification type: " + notification.type + " . user is hanging. showing fragment");
                } else {
                    //go to the last hang. then show notifications panel.
                    if (!TextUtils.isEmpty(HangManager.getInstance().getLastHangIdUserWasOn())) {
                        HangManager.getInstance().enterHangWithFutureAction(this,HangManager.getInstance().getLastHangIdUserWasOn(),notification.type);
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang from background, and showing fragment");
                    } else {
                        HangManager.getInstance().enterHangWithFutureAction(this,"0",notification.type);
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang 0, and showing fragment");
                    }
                }

            } else if (notification.type.equals("friend_accepted")) {

                if (HangManager.getInstance().isHanging() ||
                        HangManager.getInstance().getisHCARunning()) {
                    //broadcast to mainactivity the request to show notifications
                    sendBroadcastToOpenNotificationsFragment(); //the broadcast will be caught in mainactivity and it will show the fragment

                    Crashlytics.log("for notification type: " + notification.type + " . user is hanging. showing fragment");
                } else {
                    //go to the last hang. then show notifications panel.
                    if (!TextUtils.isEmpty(HangManager.getInstance().getLastHangIdUserWasOn())) {
                        // This branch passes "friend_request" as the follow-up action, while the
                        // hang-0 branch below passes the notification type, "friend_accepted".
                        HangManager.getInstance().enterHangWithFutureAction(this,HangManager.getInstance().getLastHangIdUserWasOn(),"friend_request");
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang from background, and showing fragment");
                    } else {
                        HangManager.getInstance().enterHangWithFutureAction(this,"0",notification.type);
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang 0, and showing fragment");
                    }
                }

            } else if (notification.type.equals("skip_awarded")) {

                // skip_awarded, trivia_win and cash_out follow one rule: nothing changes for a
                // user in a hang; otherwise the last hang, or "0", is entered with no follow-up
                // action.
                if (HangManager.getInstance().isHanging() ||
                        HangManager.getInstance().getisHCARunning()) {

                    //means we have to do nothing

                    Crashlytics.log("for notification type: " + notification.type + " . user is hanging. do nothing ");
                } else {
                    //means we have to enter the hang that the user last was on.
                    if (!TextUtils.isEmpty(HangManager.getInstance().getLastHangIdUserWasOn())) {
                        HangManager.getInstance().enterHang(this,HangManager.getInstance().getLastHangIdUserWasOn());
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang from background, and showing fragment");
                    } else {
                        HangManager.getInstance().enterHang(this,"0");
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang 0, and showing fragment");
                    }
                }
            }
            else if (notification.type.equals("trivia_win")) {

                if (HangManager.getInstance().isHanging() ||
                        HangManager.getInstance().getisHCARunning()) {

                    //means we have to do nothing

                    Crashlytics.log("for notification type: " + notification.type + " . user is hanging. do nothing ");
                } else {
                    //means we have to enter the hang that the user last was on.
                    if (!TextUtils.isEmpty(HangManager.getInstance().getLastHangIdUserWasOn())) {
                        HangManager.getInstance().enterHang(this,HangManager.getInstance().getLastHangIdUserWasOn());
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang from background, and showing fragment");
                    } else {
                        HangManager.getInstance().enterHang(this,"0");
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang 0, and showing fragment");
                    }
                }
            }

            else if (notification.type.equals("cash_out")) {

                if (HangManager.getInstance().isHanging() ||
                        HangManager.getInstance().getisHCARunning()) {

                    //means we have to do nothing

                    Crashlytics.log("for notification type: " + notification.type + " . user is hanging. do nothing ");
                } else {
                    //means we have to enter the hang that the user last was on.
                    if (!TextUtils.isEmpty(HangManager.getInstance().getLastHangIdUserWasOn())) {
                        HangManager.getInstance().enterHang(this,HangManager.getInstance().getLastHangIdUserWasOn());
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang from background, and showing fragment");
                    } else {
                        HangManager.getInstance().enterHang(this,"0");
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang 0, and showing fragment");
                    }
                }
            }

            else if (notification.type.equals("invited to hang")
            )
            {
                if (HangManager.getInstance().isHanging() ||
                        HangManager.getInstance().getisHCARunning()) {

                    //switch to the specific hang
                    if (!TextUtils.isEmpty(notification.hangId)) {
                        HangManager.getInstance().switchHang(notification.hangId); //switch to the specific hang

                        Crashlytics.log("for notification type: " + notification.type + " . user is hanging. switching hang to: " + notification.hangId);
                    }
                } else {
                    //open specific hang
                    if (!TextUtils.isEmpty(notification.hangId)) {
                        HangManager.getInstance().enterHang(this,notification.hangId);
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang " + notification.hangId);
                    }
                }
            }


            else if (notification.type.equals("global_open_channel"))
            {
                // Hang "0" is fixed here and only the channel comes from the payload; e.g.
                // channelId "c7" for a user in a hang switches to hang 0 on channel c7.
                openType = "global";

                //in all cases we enter hang 0. so we only enter / switch hang if the channel is valid.
                if (!TextUtils.isEmpty(notification.channelId)) {

                    if (HangManager.getInstance().isHanging() ||
                            HangManager.getInstance().getisHCARunning()) {

                        //if user is hanging + channel is valid, switch channel AND hang
                        HangManager.getInstance().switchChannelAndHang(notification.channelId,"0");

                        Crashlytics.log("for notification type: " + notification.type + " . user is hanging. switching hang to: 0 and channel to: " + notification.channelId);
                    } else {
                        //if user is NOT hanging but channel is valid, enter hang 0 AND the notific channel
                        HangManager.getInstance().enterHangAndChannel(this,"0",notification.channelId);
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang to: 0 and channel to: " + notification.channelId);
                    }
                }
            }


            else if (notification.type.equals("global_open_hang"))
            {
                // An empty hangId routes nothing; otherwise only the hang comes from the payload.
                openType = "global";

                if (!TextUtils.isEmpty(notification.hangId)) {
                    if (HangManager.getInstance().isHanging() ||
                            HangManager.getInstance().getisHCARunning()) {

                        //switching hang only but not switching channel
                        HangManager.getInstance().switchHang(notification.hangId);

                        Crashlytics.log("for notification type: " + notification.type + " . user is hanging. switching hang to: " + notification.hangId);
                    } else {
                        //just open the hang itself and not it's channel
                        HangManager.getInstance().enterHang(this,notification.hangId);
                        Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. opening hang to: " + notification.hangId);
                    }
                }
            }

            else if (notification.type.equals("global_open_app"))
            {
                openType = "global";

                // This type carries no target, so outside a hang it joins hang "0".
                if (HangManager.getInstance().isHanging() ||
                        HangManager.getInstance().getisHCARunning()) {
                    //means we have to do nothing

                    Crashlytics.log("for notification type: " + notification.type + " . user is hanging. do nothing ");
                } else {
                    HangManager.getInstance().enterHang(this,"0");
                    Crashlytics.log("for notification type: " + notification.type + " . user is not hanging. joining hang 0");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The opened report needs both ids. The inner check limits it to global_open_app and
        // global_open_channel, so global_open_hang is not reported even though it sets openType.
        // Example: a global_open_channel payload with id "n1" sends the body (n1, user id,
        // "global") and logs proc_notification with openType=global and
        // payload=global_open_channel.
        if (notification != null
                && !TextUtils.isEmpty(notification.id)
                && currentUser != null
                && !TextUtils.isEmpty(currentUser.id))
        {
            if(notification != null && !TextUtils.isEmpty(notification.type))
            {
                if (notification.type.equals("global_open_app") || notification.type.equals("global_open_channel")) {

                    markNotificationOpened(new NotificationApi.NotificationOpenedBody(notification.id, currentUser.id, openType));

                    Map<String, String> param = new HashMap<>();
                    param.put("openType", openType);
                    param.put("payload", notification.type);
                    AnalyticsManager.log("proc_notification",param);
                }
            }

        }


    }

    /**
     * Sends the opened report asynchronously through Retrofit's enqueue. The callbacks only log
     * success, an HTTP error code or a transport failure, nothing is retried, and the outcome
     * never affects routing.
     */
    private void markNotificationOpened(NotificationApi.NotificationOpenedBody notificationOpenedBody) {
        if(notificationOpenedBody == null) return;
        ThorApiClient.getClient().create(NotificationApi.class)
                .markOpened(notificationOpenedBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            AppLog.d(TAG, "(markNotificationOpened) sent");
                        } else {
                            AppLog.e(TAG, "(markNotificationOpened) error " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        AppLog.e(TAG, "(markNotificationOpened) error");
                    }
                });
    }

    /**
     * Fires BROADCAST_FROMSYSNOTIFICATION_OPENNOTIFICATIONPANEL through LocalBroadcastManager, so
     * only receivers inside this app process get it.
     */
    private void sendBroadcastToOpenNotificationsFragment() {
        Intent i = new Intent(BROADCAST_FROMSYSNOTIFICATION_OPENNOTIFICATIONPANEL);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }


    @Override
    protected void onStart() {
        super.onStart();
        AppLog.d("touchedactivity", "DummyActivityToHandleNotificationClicks - onStart()");
        Crashlytics.log("DummyActivityToHandleNotificationClicks - onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();

        AppLog.d("touchedactivity", "DummyActivityToHandleNotificationClicks - onStop()");
        Crashlytics.log("DummyActivityToHandleNotificationClicks - onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppLog.d("touchedactivity", "DummyActivityToHandleNotificationClicks - onDestroy()");
        Crashlytics.log("DummyActivityToHandleNotificationClicks - onDestroy()");
    }
}
