/*
 * Sends app analytics events to Flurry, Crashlytics breadcrumbs, the Facebook app-events logger
 * and, for a small set of events, Adjust, all through static methods. initialize must run once
 * after ServerConfigManager is ready; it uses the server environment code to pick the Flurry key
 * and the Adjust environment, and it creates the shared Facebook logger. Each log call checks
 * shouldLog, stamps a dtime parameter and sends the event to every SDK. It also looks the event
 * name up in adjustMappingTable to decide whether Adjust receives it too. start and end bracket
 * Flurry-only timed events, and sendTrackId posts the Adjust device id to the app's user API.
 */
package com.welvanex.hangtime.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.textfield.TextInputEditText;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.api.UserApi;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.FeatureUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no instance state: every member is static, so the Facebook logger and the Adjust mapping are
 * shared process-wide once initialize has run.
 */
public class AnalyticsManager {
	/**
	 * Each of these names is sent verbatim to every SDK and also serves as a key into
	 * adjustMappingTable. Renaming a value changes what the dashboards receive, and it stops that
	 * event from reaching Adjust if the name was mapped.
	 */
	public static final String FLURRY_SIGNUP_VIEW = "signup_view";
	public static final String FLURRY_SIGNUP_ERROR = "signup_error";
	public static final String FLURRY_SIGNUP_PRESSED_SIGNUP = "signup_pressed_signup";
	public static final String FLURRY_SIGNUP_ENTERED_USERNAME = "signup_entered_username";
	public static final String FLURRY_SIGNUP_ENTERED_EMAIL = "signup_entered_email";
	public static final String FLURRY_SIGNUP_ENTERED_PWD = "signup_entered_pwd";
	public static final String FLURRY_SIGNUP_ENTERED_CONFIRM_PWD = "signup_entered_confirm_pwd";
	public static final String FLURRY_SIGNUP_ENTERED_PHONENUMBER = "signup_entered_phonenumber";
	public static final String FLURRY_SIGNUP_SUCCESS = "signup_success";
	public static final String FLURRY_SIGNUP_CANCEL = "signup_cancel";
	public static final String FLURRY_SIGNUP_DURATION = "signup_duration";
	
	public static final String FLURRY_LOGIN_DURATION = "login_duration";
	public static final String FLURRY_LOGIN_VIEW = "login_view";
	public static final String FLURRY_LOGIN_PRESSED = "login_pressed_login";
	public static final String FLURRY_LOGIN_ENTERED_PHONENUMBER = "login_entered_phonenumber";
	public static final String FLURRY_LOGIN_ENTERED_PWD = "login_entered_pwd";
	public static final String FLURRY_LOGIN_SUCCESS = "login_success";
	public static final String FLURRY_LOGIN_ERROR = "login_error";
	
	public static final String FLURRY_PROFILE_DURATION = "profile_duration";
	public static final String FLURRY_PROFILE_VIEW = "profile_view";
	public static final String FLURRY_PROFILE_PRESSED_SAVE = "profile_pressed_save";
	public static final String FLURRY_PROFILE_EDIT_USERNAME = "profile_edit_username";
	public static final String FLURRY_PROFILE_EDIT_EMAIL = "profile_edit_email";
	public static final String FLURRY_PROFILE_EDIT_AVATAR = "profile_edit_avatar";
	public static final String FLURRY_PROFILE_EDIT_AVATAR_OK = "profile_edit_avatar_success";
	public static final String FLURRY_PROFILE_EDIT_AVATAR_FAIL = "profile_edit_avatar_failure";
	public static final String FLURRY_PROFILE_SAVE_OK = "profile_save_success";
	public static final String FLURRY_PROFILE_SAVE_FAIL = "profile_save_fail";
	public static final String FLURRY_PROFILE_LOGOUT = "profile_pressed_logout";	
	public static final String FLURRY_PROFILE_NOTIF_HANGINVITE = "profile_notif_hanginvite";
	public static final String FLURRY_PROFILE_NOTIF_FRIENDREQ = "profile_notif_friendrequest";
	public static final String FLURRY_PROFILE_NOTIF_FRIENDACCEPT = "profile_notif_friendaccept";
	public static final String FLURRY_PROFILE_EDIT = "profile_pressed_edit";
	public static final String FLURRY_PROFILE_PRESSED_CANCEL = "profile_pressed_edit_cancel";
	
	public static final String FLURRY_HOME_DURATION = "main_duration";
	public static final String FLURRY_HOME_CHANNEL_VIEW = "main_tab_channels_view";
	public static final String FLURRY_HOME_FRIENDS_VIEW = "main_tab_friends_view";
	public static final String FLURRY_HOME_NOTIFICATION_VIEW = "main_tab_notifications_view";
	public static final String FLURRY_HOME_LEADERBOARD_VIEW = "main_tab_leaderboard_view";
	public static final String FLURRY_HOME_CHANNEL_ITEM_PRESSED = "channel_item_pressed";
	public static final String FLURRY_HOME_GOTOMYHANG = "home_gotoMyHang";
    public static final String FLURRY_HOME_MYHANGSETTINGS = "home_myhangSettings";
    public static final String FLURRY_HOME_SHARE_APP = "hang_home_share_app";
    public static final String FLURRY_HOME_BUTTON_GET_FREEBIES = "main_get_freebies_button";
    public static final String FLURRY_FRIENDS_DURATION = "hang_friends_duration";
    public static final String FLURRY_FRIENDS_GOTO_MYHANG = "hang_friends_goto_myhang";
    public static final String FLURRY_FRIENDS_SHARE_DEEPLINK = "hang_friends_share_deeplink";
    public static final String FLURRY_FRIENDS_INVITE_FRIEND = "hang_friends_invite_friend";
    public static final String FLURRY_FRIENDS_JOIN_HANG = "hang_friends_join_hang";
	
	public static final String FLURRY_FRIEND_QUERY = "search_query";
	public static final String FLURRY_FRIEND_ENTERED_QUERY = "friends_list_press_search_users";
	public static final String FLURRY_FRIEND_QUERY_OK = "user_search_success";
	public static final String FLURRY_FRIEND_QUERY_FAIL = "user_search_fail";
	public static final String FLURRY_FRIEND_SEND_REQ_OK = "friend_request_sent_success";
	public static final String FLURRY_FRIEND_SEND_REQ_FAIL = "friend_request_sent_fail";
	public static final String FLURRY_FRIEND_SEND_UNFRIENDREQ_OK = "unfriend_request_sent_success";
	public static final String FLURRY_FRIEND_SEND_UNFRIENDREQ_FAIL = "unfriend_request_sent_fail";
	public static final String FLURRY_FRIEND_SEARCH_DURATION = "user_search_duration";
	public static final String FLURRY_FRIEND_GOTO_SEARCH = "main_press_search_users";
	public static final String FLURRY_FRIEND_PRESSED_ADD = "friend_pressed_add";
	public static final String FLURRY_FRIEND_PRESSED_UNFRIEND = "unfriend_pressed";
	public static final String FLURRY_FRIEND_GOTO_SHARE = "main_share_app";

	public static final String FLURRY_CHAT_PRESSED_SEND = "chat_pressed_send";
	public static final String FLURRY_CHAT_SENT_OK = "chat_sent_success";
	public static final String FLURRY_CHAT_SENT_FAIL = "chat_sent_fail";
	public static final String FLURRY_CHAT_GOTO_CHAT_INPUT = "chat_pressed_input";
	public static final String FLURRY_CHAT_ENTERED_TEXT = "chat_entered_text";
	public static final String FLURRY_CHAT_CANCEL = "chat_cancel";
	
	public static final String FLURRY_EMOTE_GOTO_EMOTE = "emote_select_pressed";
	public static final String FLURRY_EMOTE_DISMISSED = "emote_dismiss_pressed";
	public static final String FLURRY_EMOTE_SENT = "emote_sent";

	public static final String FLURRY_TICKET_DURATION = "digital_ticket_duration";

	public static final String FLURRY_REDEMPTION_VIEW_FROM_HOME = "redemption_view_from_home";
	public static final String FLURRY_REDEMPTION_VIEW_FROM_PROFILE = "redemption_view_from_profile";
	public static final String FLURRY_REDEMPTION_DELIVERY_PAYPAL = "redemption_delivery_paypal";
	public static final String FLURRY_REDEMPTION_DELIVERY_EMAIL = "redemption_delivery_email";
	public static final String FLURRY_REDEMPTION_DELIVERY_SNAILMAIL = "redemption_delivery_snailmail";
	public static final String FLURRY_REDEMPTION_DELIVERY_INSTANT = "redemption_delivery_instant"; 
	public static final String FLURRY_WELCOME_VIEW = "welcome_view";
    public static final String FLURRY_WELCOME_GOTO_LOGIN = "welcome_go_to_login";
    public static final String FLURRY_WELCOME_GOTO_SIGNUP = "welcome_go_to_signup";
    public static final String FLURRY_WELCOME_ENTERED_EMAIL = "welcome_pressed_check_email";
    public static final String FLURRY_WELCOME_EMAIL_OK = "welcome_email_success";
	public static final String FLURRY_WELCOME_EMAIL_FAIL = "welcome_email_fail";
	public static final String FLURRY_WELCOME_USERISFACEBOOKUSER = "app_open_user_userisfacebookuser";
	public static final String FLURRY_WELCOME_NEED_USERNAME = "welcome_needs_username";
	public static final String FLURRY_WELCOME_LOGGED_OUT = "app_open_user_logged_out";
	public static final String FLURRY_WELCOME_LOGGED_IN = "app_open_user_logged_in";

	public static final String FLURRY_USERNAME_ENTERED = "username_entered";
	public static final String FLURRY_INVITE_CODE_ENTERED = "invite_code_entered";
	
	public static final String FLURRY_PHONEVERIFY_INVALIDPHONE = "phoneverify_invalid_phone";
	public static final String FLURRY_PHONEVERIFY_SENDINGCODE = "phoneverify_sending_code";
	public static final String FLURRY_PHONEVERIFY_SMSSERVICEERROR = "phoneverify_smsserviceerror";
	public static final String FLURRY_PHONEVERIFY_TOOMANYATTEMPTS = "phoneverify_toomanyattempts";
	public static final String FLURRY_PHONEVERIFY_CHECKENTEREDCODE_PRESSED = "phoneverify_checkenteredcode_pressed";
	public static final String FLURRY_PHONEVERIFY_INVALID_CODE = "phoneverify_invalid_code";
	public static final String FLURRY_PHONEVERIFY_LOGIN_SUCCESS = "phoneverify_login_success";
	public static final String FLURRY_PHONEVERIFY_PHONE_ALREADY_REGISTERED = "phoneverify_phone_already_registered";

    //
    // Facebook sign-up/login events
    //
    public static final String FLURRY_FB_SIGNUP_PRESSED = "signup__pressed_fb_button";
    public static final String FLURRY_FB_SIGNUP = "signup_pressed_fb_button";
    public static final String FLURRY_FB_LOGIN_PRESSED = "login_pressed_fb_button";
    public static final String FLURRY_FB_LOGIN = "fb_login";
    public static final String FLURRY_FB_LOGIN_CANCEL = "fb_login_cancel";
    public static final String FLURRY_FB_LOGIN_ERROR = "fb_login_error";
    public static final String FLURRY_FB_SIGNUP_CANCEL= "fb_signup_cancel";
    public static final String FLURRY_FB_SIGNUP_ERROR = "fb_signup_error";
    public static final String FLURRY_FB_USERNAME_ENTERED = "fb_username_entered";
    public static final String FLURRY_FB_CREATED_ACCOUNT = "fb_created_account";
    public static final String FLURRY_FB_SUCCESS = "fb_success";
	public static final String FLURRY_LOGGEDIN_ENTERED_PHONENUMBER = "loggedin_entered_phonenumber";
	public static final String FLURRY_VIDEO_TAP = "video_tap";

    /**
     * Public and private hangs have separate constants so a screen can pick one by hang type; only
     * FLURRY_HANG_ENTER_PUBLIC has an Adjust mapping, so entering a private hang never reaches
     * Adjust.
     */
    public static final String FLURRY_HANG_ENTER_PUBLIC = "hang_enter_public";
    public static final String FLURRY_HANG_ENTER_PRIVATE = "hang_enter_private";
    public static final String FLURRY_HANG_PRESSED_PUBLIC = "hang_goto_public_pressed";
    public static final String FLURRY_HANG_PRESSED_PRIVATE = "hang_goto_private_pressed";
	public static final String FLURRY_FRIENDS_PRESSED_PUBLIC = "hang_public_friends_pressed";
	public static final String FLURRY_FRIENDS_PRESSED_PRIVATE = "hang_private_friends_pressed";
    public static final String FLURRY_HANG_PRESSED_CLOSE = "hang_close_pressed";
    public static final String FLURRY_HANG_PRESSED_BACKPRESS = "hang_backpress_pressed";
    /**
     * Duration names are meant for start/end pairs, and the same string must reach both calls for
     * Flurry to match and close the timer.
     */
    public static final String FLURRY_HANG_DURATION_PUBLIC = "hang_duration_public";
    public static final String FLURRY_HANG_DURATION_PRIVATE = "hang_duration_private";
    public static final String FLURRY_HANG_GOTO_PLAYLIST = "expand_playlist_pressed";
    public static final String FLURRY_HANG_FIRST_HANG_SWITCH = "hang_first_hang_switch";
    public static final String FLURRY_HANG_FIRST_OWNER_CHANNEL_SWITCH = "hang_first_owner_channel_switch";
    public static final String FLURRY_HANG_FIRST_HANG_BUTTON_PRESSED = "hang_first_hang_button_pressed";
    public static final String FLURRY_HANG_FIRST_FRIENDS_BUTTON_PRESSED = "hang_first_friends_button_pressed";
    public static final String FLURRY_HANG_FIRST_FRIENDS_INVITE = "hang_first_friends_invite";
    public static final String FLURRY_HANG_FIRST_FRIENDS_JOIN = "hang_first_friends_join";
    public static final String FLURRY_HANG_FIRST_ERROR_JOIN_HANG_ZERO = "hang_first_error_join_hang_zero";
    public static final String FLURRY_HANG_FIRST_TVREMOTE_BUTTON_PRESSED = "hang_first_tvremote_button_pressed";

    public static final String FLURRY_NOTIF_OPEN_INVITE = "messages_open_hang_invite";
    public static final String FLURRY_NOTIF_ACCEPT_FRIENDREQ = "messages_accept_friendrequest";
    public static final String FLURRY_NOTIF_ACCEPT_FRIENDREQ_OK = "messages_accept_friendrequest_success";
    public static final String FLURRY_NOTIF_ACCEPT_FRIENDREQ_FAIL = "messages_accept_friendrequest_fail";
    public static final String FLURRY_NOTIF_DECLINE_FRIENDREQ = "messages_decline_friendrequest";
    public static final String FLURRY_NOTIF_DECLINE_FRIENDREQ_OK = "messages_decline_friendrequest_success";
    public static final String FLURRY_NOTIF_DECLINE_FRIENDREQ_FAIL = "messages_decline_friendrequest_fail";

    public static final String FLURRY_FREEBIE_VIEW = "freebie_info_view";
    public static final String FLURRY_FREEBIE_DURATION = "freebie_info_duration";
    public static final String FLURRY_FREEBIE_SHARE = "freebie_info_share_app";

	public static final String FLURRY_CASHOUT_VIEW = "cashout_view";
	public static final String FLURRY_CASHOUT_DURATION = "cashout_duration";
	public static final String FLURRY_CASHOUT_BUTTON = "cashout_button_press";

	public static final String FLURRY_ACHIEVEMENT = "achievement_detail_duration";
	public static final String FLURRY_ACHIEVEMENT_SHARE = "achievement_share";

	public static final String FLURRY_FORCE_UPGRADE = "force_upgrade";

    public static final String FLURRY_USER_MODAL_DURATION = "user_modal_duration";
    public static final String FLURRY_USER_REPORT = "user_report_clicked";
    public static final String FLURRY_USER_REPORT_SUCCESS = "user_report_success";
    public static final String FLURRY_USER_REPORT_FAIL = "user_report_fail";

    public static final String FLURRY_POINTS_ACTIVITY_VIEW = "points_activity_view";

    public static final String FLURRY_SELECT_VIDEO_VIEW = "select_video_view";
    public static final String FLURRY_SELECT_VIDEO_NOW_PLAYING_PRESSED = "select_video_now_playing_pressed";
    public static final String FLURRY_SELECT_VIDEO_SCHEDULED_PRESSED = "select_video_scheduled_pressed";
    public static final String FLURRY_SELECT_VIDEO_DURATION = "select_video_duration";

    public static final String FLURRY_SHOW_NOTIFICATION = "show_notification";
    public static final String FLURRY_PROC_NOTIFICATION = "proc_notification";
	public static final String FLURRY_WELCOME_PHONEVERIFIED = "app_open_user_phoneverified";

	public static final String FLURRY_SOCIAL_PANEL_HANGS_VIEW = "social_panel_hangs_view";
	public static final String FLURRY_SOCIAL_PANEL_FRIENDS_VIEW = "social_panel_friends_view";
	public static final String FLURRY_SOCIAL_PANEL_PLUS_BUTTON_PRESS = "social_panel_hangs_view_add_pressed";
	public static final String FLURRY_SOCIAL_PANEL_MY_HANG_PRESS = "social_panel_hangs_view_go_to_my_hang_pressed";
	public static final String FLURRY_SOCIAL_PANEL_JOIN_HANG_PRESS = "social_panel_hangs_view_join_pressed";
	public static final String FLURRY_SOCIAL_PANEL_FRIEND_HANG_PRESS = "social_panel_hangs_view_friends_hang_pressed";
	public static final String FLURRY_SOCIAL_PANEL_FRIENDS_TAB_PRESS = "social_panel_friends_tab_pressed";
	public static final String FLURRY_SOCIAL_PANEL_HANGS_TAB_PRESS = "social_panel_hangs_tab_pressed";
	public static final String FLURRY_SOCIAL_PANEL_DURATION = "social_panel_duration";

	// Maps app event names to Adjust event tokens
	private static final Map<String, String> adjustMappingTable =
			new HashMap<String, String>() {{
				// Only the nine event names put here are forwarded to Adjust; any other name
				// logged through log is skipped for Adjust. The double-brace initializer builds an
				// anonymous HashMap subclass once, when the class loads.
				put(FLURRY_SIGNUP_SUCCESS, "ystpto");
				put(FLURRY_FB_SUCCESS, "35ylmt");
				put(FLURRY_HOME_FRIENDS_VIEW, "1bxe5w");
				put(FLURRY_HANG_ENTER_PUBLIC, "7fyd06");
				put(FLURRY_HOME_SHARE_APP, "eahj9q");
				put(FLURRY_FRIENDS_SHARE_DEEPLINK, "hu8zbp");
				put(FLURRY_FRIENDS_INVITE_FRIEND, "9mnkgn");
				put(FLURRY_FRIEND_GOTO_SHARE, "k4gjil");
				put(FLURRY_FREEBIE_SHARE, "bgnkkc");
			}};

	/**
	 * Stays null until initialize runs while shouldLog is true; both log overloads test for null,
	 * so Facebook logging is skipped rather than failing when setup did not happen.
	 */
	private static AppEventsLogger mFBLogger;
	private static final String TAG = "AnalyticsManager";

	/**
	 * Must run before any log call that should reach Flurry, Facebook or Adjust, because it builds
	 * the Flurry agent, creates the Facebook logger and starts Adjust.
	 */
	public static void initialize(Context context) {
		// ServerConfigManager supplies the environment code, so a missing config fails fast here
		// instead of producing a half-initialized analytics setup.
		if (!ServerConfigManager.isInitialized()) {
			throw new IllegalStateException("ServerConfigManager must be isInitialized before!");
		}

		// The environment is read once here, so a later change of configuration does not re-select
		// keys; only shouldLog reads it again on each call.
		int environment = ServerConfigManager.getInstance().getConfig().getEnvironment();
		if (shouldLog()) {
			String flurryKey;
			// Codes 0 and 3 use the production Flurry key, and every other code that passes
			// shouldLog uses the stage key; for example, environment 2 logs with the stage key.
			if (environment == 0 || environment == 3) {
				flurryKey = context.getString(R.string.flurry_prod_api_key);
			} else {
				flurryKey = context.getString(R.string.flurry_stage_api_key);
			}

			// Uncaught-exception capture is turned on, so Flurry also records crashes alongside
			// the Crashlytics breadcrumbs written by log.
			new FlurryAgent.Builder()
					.withLogEnabled(true)
					.withCaptureUncaughtExceptions(true)
					.withContinueSessionMillis(10)
					.withLogLevel(Log.VERBOSE)
					.build(context, flurryKey);
			// The logger is created only inside the shouldLog branch, so it stays null when
			// logging is off for this environment.
			mFBLogger = AppEventsLogger.newLogger(context);

			// The Adjust feature flag is checked at startup, so Adjust is created only if the flag
			// is on at this point.
			if (shouldSupportAdjust()) {
				String appToken = context.getString(R.string.adjust_api_key);
				// Only code 0 gets the Adjust production environment; code 3 uses the production
				// Flurry key but still reports to the Adjust sandbox.
				String environmentForAdjust = environment == 0 ?
						AdjustConfig.ENVIRONMENT_PRODUCTION: AdjustConfig.ENVIRONMENT_SANDBOX;
				AdjustConfig config = new AdjustConfig(context, appToken, environmentForAdjust);
				// Only error-level Adjust output reaches the log.
				config.setLogLevel(LogLevel.ERROR);
				Adjust.onCreate(config);
			}
		}
	}

	/**
	 * Needs Adjust to be running and to have produced a device id. If the id is null or empty,
	 * nothing is sent and there is no later retry from this method.
	 */
	public static void sendTrackId() {
		if (shouldLog() && shouldSupportAdjust()) {
			if (!TextUtils.isEmpty(Adjust.getAdid())) {
				// A fresh UserApi proxy is built from the shared ThorApiClient on each call, and
				// the body wraps the current Adjust device id.
				UserApi userApi = ThorApiClient.getClient().create(UserApi.class);
				UserApi.TrackId body = new UserApi.TrackId(Adjust.getAdid());

				Call<ResponseBody> call = userApi.trackId(body);
				// enqueue returns at once and the request runs in the background; the outcome is
				// only written to the log and is never reported back to the caller.
				call.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						if (response.isSuccessful()) {
							// The device id is read again from Adjust here rather than reusing the
							// value placed in the request body.
							AppLog.d(TAG, "(initialize) send TrackId successful: " + Adjust.getAdid());
						} else {
							AppLog.e(TAG, "(initialize) send TrackId failed");
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						AppLog.e(TAG, "(initialize) send TrackId failed");
					}
				});
			}
		}
	}

	/**
	 * Record a simple event with no params.
	 */
	public static void log(String event) {
	    // shouldLog is evaluated on every call, so when the current environment is not on its list
	    // the event is dropped for all SDKs.
	    if (shouldLog()) {
			AppLog.d(TAG, "(log) " + event);

	    	// Writes the event name as a Crashlytics breadcrumb, so a later crash report shows the
	    	// events leading up to it.
	    	Crashlytics.log(event);
	    	Map<String, String> eventParams = new HashMap<>();
	    	// dtime is the device wall-clock time in milliseconds at the moment of logging, added
	    	// so Flurry receives an event timestamp even for events without parameters.
	    	eventParams.put("dtime", String.valueOf(System.currentTimeMillis()));
	    	FlurryAgent.logEvent(event, eventParams);
	    	if (mFBLogger != null) {
	    		mFBLogger.logEvent(event);
	    	}

	    	if (shouldSupportAdjust()){
				// For example, log(FLURRY_SIGNUP_SUCCESS) finds a mapped token and sends an
				// AdjustEvent, while log(FLURRY_LOGIN_SUCCESS) gets null and Adjust is skipped.
				String adjustEventToken = adjustMappingTable.get(event);
				if (adjustEventToken != null) {
					AdjustEvent adjustEvent = new AdjustEvent(adjustEventToken);
					Adjust.trackEvent(adjustEvent);
				}
			}
	    }
	}

	/**
	 * Record an event with params.
	 */
	public static void log(String event, Map<String, String> params) {
	    if (shouldLog()) {
            // Emote sends skip the debug log line and the Crashlytics breadcrumb but still go to
            // Flurry, Facebook and Adjust below. The event must be non-null, because equals is
            // called on it.
            if (!event.equals(FLURRY_EMOTE_SENT)) {
				AppLog.d(TAG, "(log) " + event + " (" + params.toString() + ")");
	            Crashlytics.log(event);
			}
	    	// Writes into the caller's map, so params must be non-null and mutable, and it still
	    	// contains dtime after the call returns. An immutable map would throw
	    	// UnsupportedOperationException here.
	    	params.put("dtime", String.valueOf(System.currentTimeMillis()));
	    	FlurryAgent.logEvent(event, params);

	    	if (mFBLogger != null) {
	    		// The Facebook logger takes a Bundle, so each string pair is copied across, dtime
	    		// included.
	    		Bundle fbParams = new Bundle();
	    		for (Map.Entry<String, String> entry : params.entrySet()) {
	    		    fbParams.putString(entry.getKey(), entry.getValue());
	    		}
	    		mFBLogger.logEvent(event, fbParams);
	    	}

	    	if (shouldSupportAdjust()) {
				String adjustEventToken = adjustMappingTable.get(event);
				if (adjustEventToken != null) {
					AdjustEvent adjustEvent = new AdjustEvent(adjustEventToken);
					// Every parameter, dtime included, is attached as an Adjust callback
					// parameter; events without a mapping never reach this loop.
					for (Map.Entry<String, String> param: params.entrySet()) {
						adjustEvent.addCallbackParameter(param.getKey(), param.getValue());
					}
					Adjust.trackEvent(adjustEvent);
				}
			}
	    }
	}

    /**
     * Turns a hang into id parameters and delegates to the map overload. A null hang logs nothing
     * at all, not even the bare event name.
     */
    public static void log(String event, Hang hang) {
        if (hang != null) {
            Map<String, String> params = new HashMap<>();
            if (hang.id != null) {
                params.put("hang_id", hang.id);
            }

            if (hang.channel != null) {
                // The key is added whenever a channel exists, even if its id is null; HashMap
                // accepts null values, so the entry is passed on as null.
                params.put("channel_id", hang.channel.id);
            }

            // Every link from channel to video is null-checked, so a hang with no current video
            // simply omits video_id.
            if (hang.channel != null && hang.channel.currentVideo != null && hang.channel.currentVideo.video != null) {
                params.put("video_id", hang.channel.currentVideo.video.id);
            }

            // The map is built before shouldLog is checked, and the delegated call applies that
            // check and adds dtime.
            AnalyticsManager.log(event, params);
        }
    }

	/**
	 * Begin a timed event.
	 */
	public static void start(String event) {
	    // Timed events go to Flurry only: no dtime, Crashlytics breadcrumb, Facebook or Adjust
	    // record is made. They are closed by end with the same name.
	    if (shouldLog()) {
	        FlurryAgent.logEvent(event, null, true);
	    }
	}

	/**
	 * Begin a timed event with params.
	 */
	public static void start(String event, Map<String, String> params) {
	    if (shouldLog()) {
	        // params is passed to Flurry unchanged; unlike log, this overload adds no dtime and
	        // does not modify the map.
	        FlurryAgent.logEvent(event, params, true);
	    }
	}

	/**
	 * End a timed event.
	 */
	public static void end(String event) {
	    if (shouldLog()) {
	    	// Flurry matches the timer by event name, so the string must equal the one given to
	    	// start; if no such timer is open, this only makes the Flurry call.
	    	FlurryAgent.endTimedEvent(event);
	    }
	}

	public static void setup(EditText editText, final String editTextEvent) {
	}

	public static void setup(TextInputEditText editText, final String editTextEvent) {
	}

	/**
	 * Reads the feature flag on every call, so the answer can differ from the one initialize saw
	 * when it decided whether to start Adjust.
	 */
	public static boolean shouldSupportAdjust(){
		return FeatureUtil.getInstance().isHasAdjustAnalytics();
	}

	private static boolean shouldLog() {
		// Reads the environment from the current server config on each call rather than caching
		// it, so every log, start and end call sees the latest code.
		int environment = ServerConfigManager.getInstance().getConfig().getEnvironment();
		// A plain membership test against the listed codes: for example, environment 2 returns
		// true and all logging proceeds, while a code not listed, such as 1, returns false and
		// every method above becomes a no-op.
		return (environment == 0
				|| environment == 2
				|| environment == 3
				|| environment == 4
				|| environment == 5
				|| environment == 6
				|| environment == 8
				|| environment == 9
				|| environment == 13
				|| environment == 11
				|| environment == 16
				|| environment == 14
				|| environment == 19
				|| environment == 17);
	}
}
