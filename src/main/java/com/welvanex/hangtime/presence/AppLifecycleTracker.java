/*
 * Counts started activities to tell when the app as a whole enters or leaves the foreground. On
 * each transition it resumes or pauses channel polling, the PubNub connection, user and friend
 * status tracking and stats tracking. On entering the foreground with the screen on, it may reopen
 * the hang the user left less than ten minutes earlier. That rejoin is skipped during a
 * notification or deeplink launch, or while an in-app leave is flagged. Static flags let other
 * code read the foreground and rejoin state and set the two suppression flags, and handlers clear
 * two of the flags after fixed delays.
 */
package com.welvanex.hangtime.presence;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adjust.sdk.Adjust;
import com.crashlytics.android.Crashlytics;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.analytics.HTStatsTracker;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.util.AppLog;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks
{
	/**
	 * Number of activities started and not yet stopped, leaving out restarts caused by
	 * configuration changes; zero means no activity of the app is visible.
	 */
	private int mNumStarted = 0;
	/**
	 * Set by onActivityStopped when the stopping activity is changing configuration, and consumed
	 * by the next onActivityStarted. The decrement and the increment are both skipped, so the
	 * count stays balanced across a rotation.
	 */
	private boolean mConfigChange = false;

	public static final String EXTRA_ISBACKGROUNDING = "extra_isbackgrounding";
	private static boolean isInForeground;
	private static boolean isRejoiningHangFromBackground;

	// set while the app leaves the screen without really going to the background, so the background handling is skipped
	private static boolean backgroundingButStillInApp;

	/**
	 * Both handlers are created when the class is first initialized and post to that thread's
	 * looper.
	 */
	private static Handler handler_IsRejoiningHangFromBackground = new Handler();
	private static boolean isForegroundingFromNotificationOrDeeplink = false;
	private static Handler handler_isForegroundingFromNotificationOrDeeplink = new Handler();

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// foreground detection, if the first to start, we then go to foreground
		if (mConfigChange) {
			// if config is changing, activity is just restarting and going away for a moment. ignore
			mConfigChange = false;
		} else {
			// Only the first start after the count reached zero counts as entering the foreground.
			if (mNumStarted == 0) {
				if (AccountManager.getInstance().isLoggedIn()) {
					ChannelPresence.getInstance().resumeStatePolling();
					PubNubHelper.getInstance().getClient().reconnect();			// in case it was disconnected while it was in the background
					UserPresence.getInstance().startStatusTracking();
				}

				HTStatsTracker.getInstance().resumeTracking();
				Crashlytics.log("EXIT_BACKGROUND");

				// With the screen off, isInForeground is left unchanged and no rejoin is tried,
				// though the counter is still incremented below.
				if (isScreenOn(activity)) {
					try {
						AppLog.d("lifecycle", "app went to foreground. context: " + activity.getClass().getSimpleName());
						AppLog.d("pathtohca", "applifecycletracker - app went to foreground. context: " + activity.getClass().getSimpleName());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Crashlytics.log("app went to foreground");
					isInForeground = true;
					String lastHangIdUserWasOn = HangManager.getInstance().getLastHangIdUserWasOn();
					// if the user was on a hang shortly before going to background, rejoin it automatically
					if(HangManager.getInstance() != null && HangManager.getInstance().getTimeOfHangExit() != null &&!TextUtils.isEmpty(lastHangIdUserWasOn) ) {

						Long now = System.currentTimeMillis();
						// 10 × 60 × 1000 = 600000 ms. An exit 9 minutes ago gives 540000 < 600000
						// and rejoins; an exit 11 minutes ago gives 660000 and does not.
						Long rejoinWindowMillis = 10L* 60L * 1000L;
						AppLog.d("lifecycle", "isForegroundingFromNotificationOrDeeplink - " + isForegroundingFromNotificationOrDeeplink);
						if (!isForegroundingFromNotificationOrDeeplink && !backgroundingButStillInApp
								&& now - HangManager.getInstance().getTimeOfHangExit() < rejoinWindowMillis) {

								try {
									Crashlytics.log("REJOINING last_hangid_user_was_on - " + lastHangIdUserWasOn);
									AppLog.d("pingstothor", "REJOINING last_hangid_user_was_on - " + lastHangIdUserWasOn);
									AppLog.d("pathtohca", "applifecycletracker - REJOINING last_hangid_user_was_on - " + lastHangIdUserWasOn);

								} catch (Exception e) {
									e.printStackTrace();
								}
								isRejoiningHangFromBackground = true;
								// Removing the pending reset first means an earlier rejoin's timer
								// cannot clear the flag before this one's full 10000 ms have
								// passed.
								handler_IsRejoiningHangFromBackground.removeCallbacks(setIsRejoiningFromBackgroundToFalse);
								handler_IsRejoiningHangFromBackground.postDelayed(setIsRejoiningFromBackgroundToFalse, 10000L);	// set the flag to false after 10 seconds
								if (AccountManager.getInstance().isLoggedIn() && !AccountManager.getInstance().needsUsernameSetup()) {
										// The container activity is opened only if it is not
										// already the one starting, but switchHang runs in both
										// cases.
										if (!(activity instanceof HangsContainerActivity)
										) {
										activity.startActivity(HangsContainerActivity.newIntent(activity));
									}
									HangManager.getInstance().switchHang(lastHangIdUserWasOn);

								}
						}
					}
				}
			}
			// Counts every start that is not a configuration-change restart, including starts
			// while the screen is off.
			mNumStarted++;
		}
	}

	/**
	 * Each call replaces any pending reset, so the flag drops to false 3000 ms after the latest
	 * call, whatever value was set.
	 */
	public static void setIsForegroundingFromNotificationOrDeeplink(boolean isForegroundingFromNotificationOrDeeplink_) {
		isForegroundingFromNotificationOrDeeplink = isForegroundingFromNotificationOrDeeplink_;
		handler_isForegroundingFromNotificationOrDeeplink.removeCallbacks(setisForegroundingFromNotificationOrDeeplinkToFalse);
		handler_isForegroundingFromNotificationOrDeeplink.postDelayed(setisForegroundingFromNotificationOrDeeplinkToFalse, 3000L);		// reset the flag after 3 seconds
	}

	/**
	 * The runnable is static and final, so removeCallbacks finds the same instance that
	 * postDelayed queued.
	 */
	static final Runnable setisForegroundingFromNotificationOrDeeplinkToFalse = new Runnable() {
		@Override
		public void run() {
			AppLog.d("lifecycle", "setting setisForegroundingFromNotificationOrDeeplinkToFalse to false");
			isForegroundingFromNotificationOrDeeplink = false;

		}
	};

	private boolean isScreenOn(Activity activity) {
		PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn;
		// isInteractive is used on API 20 and later; older releases fall back to isScreenOn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			isScreenOn = powerManager.isInteractive();
		} else {
			isScreenOn = powerManager.isScreenOn();
		}
		if (!isScreenOn) {
			return false;
		} else {
			return true;
		}
	}

	static final Runnable setIsRejoiningFromBackgroundToFalse = new Runnable() {
		@Override
		public void run() {
			AppLog.d("lifecycle", "setting isRejoiningHangFromBackground to false");
			isRejoiningHangFromBackground = false;
		}
	};

	public static boolean isInForeground() {
		return isInForeground;
	}

	// Check before proceeding to rejoinHang
	public static boolean isIsRejoiningHangFromBackground() {
		return isRejoiningHangFromBackground;
	}

	/**
	 * Nothing here clears the flag. While it is true, a stop that empties the counter skips the
	 * background teardown, and a later start skips the rejoin.
	 */
	public static void setBackgroundingButStillInApp(boolean backgroundingButStillInApp_) {
		AppLog.d("lifecycle", "making backgroundingButStillInApp: " + backgroundingButStillInApp_);
		backgroundingButStillInApp = backgroundingButStillInApp_;
	}

	public static boolean isBackgroundingButStillInApp() {
		return backgroundingButStillInApp;
	}

	@Override
	public void onActivityResumed(Activity activity) {
			// Resume and pause events reach Adjust only when Adjust support is on and the SDK
			// reports itself enabled.
			if (AnalyticsManager.shouldSupportAdjust()) {
				if (Adjust.isEnabled()) Adjust.onResume();
			}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (AnalyticsManager.shouldSupportAdjust())
		{
			if (Adjust.isEnabled()) Adjust.onPause();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {

		// This pairs with the mConfigChange check in onActivityStarted.
		if (activity.isChangingConfigurations()) {
			// if config is changing, activity is just restarting and going away for a moment. ignore
			mConfigChange = true;
		} else {
			mNumStarted--;
			// When backgroundingButStillInApp is true, the count still reaches zero but nothing is
			// paused. The next start then runs the foreground resume steps anyway.
			if (mNumStarted == 0 && !backgroundingButStillInApp) {
					isRejoiningHangFromBackground = false;
					isForegroundingFromNotificationOrDeeplink = false;
					// ok, our app went to background, so now we pause our presence service
					AppLog.d("lifecycle", "app went to background");
					isInForeground = false;
					// An active hang is ended through a local "forceFinishHang" broadcast flagged
					// as backgrounding, and the state is moved off "hanging".
					if (HangManager.getHangState().equals("hanging")) {
						Intent intent = new Intent("forceFinishHang");
						intent.putExtra(EXTRA_ISBACKGROUNDING, true);
						LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
						HangManager.getInstance().setHangState("home_screen_not_hanging", true);
					}

					ChannelPresence.getInstance().pauseStatePolling();
					FriendsPresence.getInstance().stopStatusTracking();
					UserPresence.getInstance().stopStatusTracking();
					PubNubHelper.getInstance().getClient().disconnect();
					// When no one is logged in, the PubNub helper instance is discarded as well as
					// disconnected.
					if (!AccountManager.getInstance().isLoggedIn()) {
						PubNubHelper.obliterateInstance();
					}

					HTStatsTracker.getInstance().pauseTracking();
					Crashlytics.log("ENTER_BACKGROUND");
			}
		}
	}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity)
		{

		}
}
