/*
 * Keeps this device's push-registration token in step with a notification server as the user logs
 * in and out. initialize must follow the preferences, server-config and account managers, and
 * builds a single instance that registers a receiver, picks an auth key (the session token when
 * logged in, the guest token otherwise) and restores the last saved token. register, unregister
 * and invalidate queue work for NotifRegService carrying the server config, the auth key and, for
 * the last two, the token. Results arrive as broadcasts that the receiver routes to onTokenUpdated
 * or onFailure, which save the token and notify listeners.
 */
package com.welvanex.hangtime.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.ServerConfig;
import com.welvanex.hangtime.model.Token;
import com.welvanex.hangtime.service.NotifRegService;
import com.welvanex.hangtime.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages registration with notification servers.
 */
public class NotificationManager {
  /**
   * RegistrationReceiver handles broadcasts carrying these four actions; it is registered as not
   * exported, so broadcasts from other apps do not reach it.
   */
  public final static String ACTION_REGISTRATION_COMPLETE = "action_welvanex_notif_reg_completeprod";
  public final static String ACTION_UPDATE_TOKEN = "action_update_welvanex_notif_tokenprod";
  public final static String ACTION_INVALIDATE_TOKEN = "action_invalidate_welvanex_noif_tokenprod";
  public final static String ACTION_NOTIFY_FAILURE = "action_failureprod";

  /**
   * getToken reads the token from this extra for both the complete and the update actions.
   */
  public final static String EXTRA_REG_TOKEN = "extra_reg_token";

  private final static String TAG = "NotificationManager";

  private final static PreferencesManager.Preferences PREFS = PreferencesManager.Preferences.DEFAULT;
  /**
   * The key lives in the DEFAULT preferences and holds the last token, which the constructor reads
   * back on startup.
   */
  private final static String PREF_NOTIF_REG_TOKEN = PreferencesManager.newKey(PREFS, "welvanex_notif_reg_token");

  private static NotificationManager gInstance;

  private final Context mContext;

  private final List<OnTokenUpdatedListener> mOnTokenUpdatedListeners;

  private String mAuthKey;
  private String mFcmNotificationTopic;
  private String mRegToken;
  private ServerConfig mServerConfig;

  /**
   * Throws IllegalStateException unless the three managers checked below are already initialized;
   * once an instance exists, later calls do nothing and their context is ignored.
   */
  public static void initialize(Context context) {
    // Ensure PreferencesManager is isInitialized first.
    if (!PreferencesManager.initialized()) {
      throw new IllegalStateException("PreferencesManager must be isInitialized before this!");
    }
    // Similarly, ServerConfigManager
    if (!ServerConfigManager.isInitialized()) {
      throw new IllegalStateException("ServerConfigManager must be isInitialized before this!");
    }
    // And finally AccountManager
    if (!AccountManager.isInitialized()) {
      throw new IllegalStateException("AccountManager must be isInitialized before this!");
    }
    // If all systems are go, go!
    if (gInstance == null) {
      gInstance = new NotificationManager(context);
    }
  }

  /**
   * Returns null until initialize has run.
   */
  public static NotificationManager getInstance() {
    return gInstance;
  }

  static boolean initialized() {
    return gInstance != null;
  }

  private NotificationManager(Context context) {
    mContext = context;

    mOnTokenUpdatedListeners = new ArrayList<>();

    // The topic is subscribed when logged in and unsubscribed after logout.
    mFcmNotificationTopic = mContext.getString(R.string.fcm_global_topic);

    // One receiver instance is registered four times, once per action filter, so every action
    // reaches the same onReceive.
    RegistrationReceiver registrationReceiver = new RegistrationReceiver();
    ContextCompat.registerReceiver(mContext, registrationReceiver,
      new IntentFilter(ACTION_REGISTRATION_COMPLETE), ContextCompat.RECEIVER_NOT_EXPORTED);
    ContextCompat.registerReceiver(mContext, registrationReceiver,
      new IntentFilter(ACTION_UPDATE_TOKEN), ContextCompat.RECEIVER_NOT_EXPORTED);
    ContextCompat.registerReceiver(mContext, registrationReceiver,
      new IntentFilter(ACTION_INVALIDATE_TOKEN), ContextCompat.RECEIVER_NOT_EXPORTED);
    ContextCompat.registerReceiver(mContext, registrationReceiver,
      new IntentFilter(ACTION_NOTIFY_FAILURE), ContextCompat.RECEIVER_NOT_EXPORTED);

    // Grab our config from the ServerConfigManager.
    mServerConfig = ServerConfigManager.getInstance().getConfig();
    // The session is fetched first, but its auth token is read only inside the logged-in branch.
    Token session = AccountManager.getInstance().getSession();
    if (AccountManager.getInstance().isLoggedIn()) {
      // We are logged in
      mAuthKey = session.getAuthToken();
      FirebaseMessaging.getInstance().subscribeToTopic(mFcmNotificationTopic);
    } else {
      // register and unregister check only that mAuthKey is non-null, so a non-null guest key also
      // lets their requests be sent.
      mAuthKey = mServerConfig.getGuestToken();
    }

    // Now read this automatically on startup.
    mRegToken = PreferencesManager.getPreferences(PREFS).getString(PREF_NOTIF_REG_TOKEN, null);
    AppLog.d(TAG, "(NotificationManager) mRegToken: " + mRegToken + " FCM Topic: " + mFcmNotificationTopic);

    // Listen for session changes; these kick off register or unregister based on the login state.
    AccountManager.getInstance().addOnSessionChangedListener(new ConfigChangeDelegate());

    // Kick off registration if logged in.
    if (AccountManager.getInstance().isLoggedIn()) {
      // Registration starts by itself only when logged in; logged-out startups rely on the session
      // listener added above.
      register();
    }
  }

  public void addOnTokenUpdatedListener(OnTokenUpdatedListener listener) {
    synchronized (mOnTokenUpdatedListeners) {
      mOnTokenUpdatedListeners.add(listener);
    }
  }

  public void removeOnTokenUpdatedListener(OnTokenUpdatedListener listener) {
    synchronized (mOnTokenUpdatedListeners) {
      mOnTokenUpdatedListeners.remove(listener);
    }
  }

  /**
   * True whenever a token is held, including one restored from preferences; a completed
   * registration that reports a null token makes this false again.
   */
  public boolean isRegistered() {
    return mRegToken != null;
  }

  /**
   * Request push update registration.
   *
   * @return true if request was sent, false means that auth key was null.
   */
  public boolean register() {
    // A null auth key, for example a null guest token, stops the request; no token is sent because
    // the service is asked to obtain one.
    if (mAuthKey == null) {
      return false;
    }
    Intent regIntent = new Intent(mContext, NotifRegService.class);
    regIntent.setAction("action_register");
    regIntent.putExtra("extra_server_config", mServerConfig);
    regIntent.putExtra("extra_auth_key", mAuthKey);
    // All three requests are queued under job id 0.
    JobIntentService.enqueueWork(mContext, NotifRegService.class, 0, regIntent);
    return true;
  }

  /**
   * Ask the notification server to invalidate our push notification token...
   *
   * @return true if request was sent, false means that auth key was null.
   */
  public boolean unregister() {
    if (mAuthKey == null) {
      return false;
    }
    Intent regIntent = new Intent(mContext, NotifRegService.class);
    regIntent.setAction("action_unregister");
    regIntent.putExtra("extra_server_config", mServerConfig);
    regIntent.putExtra("extra_auth_key", mAuthKey);
    // The token may be null here if none was ever received or saved.
    regIntent.putExtra("extra_reg_token", mRegToken);
    JobIntentService.enqueueWork(mContext, NotifRegService.class, 0, regIntent);
    return true;
  }

  /**
   * Called when ACTION_INVALIDATE_TOKEN arrives; it does nothing while logged out and, unlike
   * register, reports nothing back.
   */
  protected void invalidate() {
    if (!AccountManager.getInstance().isLoggedIn() || mAuthKey == null) {
      return;
    }
    Intent regIntent = new Intent(mContext, NotifRegService.class);
    regIntent.setAction("action_invalidate");
    regIntent.putExtra("extra_server_config", mServerConfig);
    regIntent.putExtra("extra_auth_key", mAuthKey);
    regIntent.putExtra("extra_reg_token", mRegToken);
    JobIntentService.enqueueWork(mContext, NotifRegService.class, 0, regIntent);
  }

  /**
   * A null token from an update (complete false) is dropped, so a saved token is not wiped; a
   * completed registration with a null token clears the field, saves null and passes null to every
   * listener.
   */
  private void onTokenUpdated(String token, boolean complete) {
    // A null token is only accepted when registration is complete.
    if (complete || token != null) {
      mRegToken = token;
    } else {
      return;
    }
    // apply changes the in-memory preferences at once and writes to disk in the background.
    PreferencesManager.getPreferences(PREFS).edit()
      .putString(PREF_NOTIF_REG_TOKEN, mRegToken)
      .apply();
    AppLog.d(TAG, "(onTokenUpdated) mRegToken: " + mRegToken);
    // Notify listeners.
    synchronized (mOnTokenUpdatedListeners) {
      // Listeners are called on the thread that delivered the broadcast, in the order they were
      // added, while the list lock is held.
      for (OnTokenUpdatedListener listener : mOnTokenUpdatedListeners) {
        listener.onTokenUpdated(mRegToken, complete);
      }
    }
  }

  private void onFailure() {
    // Notify listeners.
    synchronized (mOnTokenUpdatedListeners) {
      for (OnTokenUpdatedListener listener : mOnTokenUpdatedListeners) {
        listener.onTokenRequestFailure();
      }
    }
  }

  public interface OnTokenUpdatedListener {
    /**
     * @param complete true when reg token registration is complete.
     */
    void onTokenUpdated(String token, boolean complete);

    void onTokenRequestFailure();
  }

  /**
   * On login the new auth key is set before register so the request carries it; on logout
   * unregister runs before the switch to the guest key, so that request still uses the old session
   * key.
   */
  private class ConfigChangeDelegate implements AccountManager.OnSessionChangedListener {
    @Override
    public void onSessionChanged(Token token) {
      // Register only if logged in.
      if (AccountManager.getInstance().isLoggedIn()) {
        mAuthKey = token.getAuthToken();
        register();
        FirebaseMessaging.getInstance().subscribeToTopic(mFcmNotificationTopic);
      } else {
        unregister();
        mAuthKey = mServerConfig.getGuestToken();
        FirebaseMessaging.getInstance().unsubscribeFromTopic(mFcmNotificationTopic);
      }
    }
  }

  private class RegistrationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Broadcasts without an action are logged and ignored; unknown actions reach the default
      // branch below.
      if (intent.getAction() == null) {
        AppLog.e(TAG, "(onReceive) No action specified!");
        return;
      }
      switch (intent.getAction()) {
        case ACTION_REGISTRATION_COMPLETE:
          onTokenUpdated(getToken(intent), true);
          break;
        case ACTION_UPDATE_TOKEN:
          onTokenUpdated(getToken(intent), false);
          break;
        case ACTION_INVALIDATE_TOKEN:
          invalidate();
          break;
        case ACTION_NOTIFY_FAILURE:
          onFailure();
          break;
        default:
          AppLog.w(TAG, "(onReceive) Invalid action specified: \"" + intent.getAction() + "\"!");
          break;
      }
    }

    private String getToken(Intent intent) {
      return intent.getStringExtra(EXTRA_REG_TOKEN);
    }
  }

}
