/*
 * Builds and holds the server settings (hosts, port and service keys) for the app's build
 * environment. initialize requires the preferences manager and builds one instance whose
 * constructor reads the SDK key from resources, turns the build environment code into a config and
 * stores it through setConfig, which also tells registered listeners. getConfigForEnvironment maps
 * groups of environment codes to one host and key set each, falls back to production for any other
 * code, and then lets a local-server setting from system properties or the build replace the hosts
 * and port.
 */
package com.welvanex.hangtime.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welvanex.hangtime.BuildConfig;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.ServerConfig;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.AppUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ServerConfigManager {
  private static final String TAG = "ServerConfigManager";

  private String mWelvanexSdkKey;

  // Singleton instance of ServerConfigManager
  private static ServerConfigManager gInstance;

  // Our current, in-use config.
  private ServerConfig mConfig;

  // Our on-server-config-changed listeners.
  private final List<OnServerConfigChangedListener> mOnServerConfigChangedListeners = new ArrayList<>();

  /**
   * Throws IllegalStateException unless PreferencesManager is initialized; once an instance
   * exists, later calls do nothing.
   */
  public static void initialize(Context context) {
    // Ensure PreferencesManager is isInitialized first.
    if (!PreferencesManager.initialized()) {
      throw new IllegalStateException("PreferencesManager must be isInitialized before this!");
    }
    // If all systems are go, go!
    if (gInstance == null) {
      gInstance = new ServerConfigManager(context);
    }
  }

  static boolean isInitialized() {
    return gInstance != null;
  }

  /**
   * Returns null until initialize has run.
   */
  public static ServerConfigManager getInstance() {
    return gInstance;
  }

  private ServerConfigManager(Context context) {
    mWelvanexSdkKey = context.getString(R.string.welvanex_api_key);

    // Retrieve our config for the current build environment.
    ServerConfig config = getConfigForEnvironment(AppUtil.getBuildEnv());
    // The listener list is still empty here, so this first setConfig notifies no one; code that
    // adds a listener later reads the current value through getConfig.
    setConfig(config);
  }

  /**
   * Duplicates are allowed, so a listener added twice is notified twice.
   */
  public void addOnServerConigChangedListener(OnServerConfigChangedListener listener) {
    synchronized (mOnServerConfigChangedListeners) {
      mOnServerConfigChangedListeners.add(listener);
    }
  }

  /**
   * Removes every entry identical (==) to the listener; the i-- keeps the index on the element
   * that shifted left, e.g. [A, A, B] minus A: i=0 removes to [A, B], i returns to 0, removes
   * again to [B], and B is kept.
   */
  public void removeOnServerConfigChangedListener(OnServerConfigChangedListener listener) {
    synchronized (mOnServerConfigChangedListeners) {
      for (int i = 0; i < mOnServerConfigChangedListeners.size(); i++) {
        if (mOnServerConfigChangedListeners.get(i) == listener) {
          mOnServerConfigChangedListeners.remove(i);
          i--;
        }
      }
    }
  }

  public ServerConfig getConfig() {
    return mConfig;
  }

  public String getSdkKey() {
    return mWelvanexSdkKey;
  }

  /**
   * Each case group shares one host set; any code not listed, such as 99, reaches the default
   * branch and gets the production set with port 443.
   */
  public ServerConfig getConfigForEnvironment(@ThorEnvironments int environment) {
    // Build the config + available params.
    String host = null;
    String hostData = null;
    // The port stays 443 unless a local server replaces it below.
    int port = 443;
    String apiKey = null;
    String pubKey = null;
    String subKey = null;

    switch (environment) {
      case 1:
      case 10:
      case 12:
      case 15:
      case 18:
        // Dev params.
        host = "dev-api.service.example";
        hostData = "dev-api-data.service.example";
        apiKey = "YOUR_DEV_API_KEY";
        // Pubnub params
        pubKey = "YOUR_DEV_PUBNUB_PUBLISH_KEY";
        subKey = "YOUR_DEV_PUBNUB_SUBSCRIBE_KEY";
        break;
      case 7:
        // Dev params without an api key.
        host = "dev-api.service.example";
        hostData = "dev-api-data.service.example";
        apiKey = "";
        // Pubnub params
        pubKey = "YOUR_DEV_PUBNUB_PUBLISH_KEY";
        subKey = "YOUR_DEV_PUBNUB_SUBSCRIBE_KEY";
        break;
      case 2:
      case 9:
      case 11:
      case 14:
      case 17:
        // Stage params.
        host = "stage-api.service.example";
        hostData = "stage-api-data.service.example";
        apiKey = "YOUR_STAGE_API_KEY";
        // Pubnub params
        pubKey = "YOUR_STAGE_PUBNUB_PUBLISH_KEY";
        subKey = "YOUR_STAGE_PUBNUB_SUBSCRIBE_KEY";
        break;
      case 6:
        // Stage params without an api key.
        host = "stage-api.service.example";
        hostData = "stage-api-data.service.example";
        apiKey = "";
        // Pubnub params
        pubKey = "YOUR_STAGE_PUBNUB_PUBLISH_KEY";
        subKey = "YOUR_STAGE_PUBNUB_SUBSCRIBE_KEY";
        break;
      case 3:
        // Korea params.
        host = "api-korea.service.example";
        hostData = "api-data-korea.service.example";
        apiKey = "YOUR_PROD_API_KEY";
        // Pubnub params
        pubKey = "YOUR_KOREA_PUBNUB_PUBLISH_KEY";
        subKey = "YOUR_KOREA_PUBNUB_SUBSCRIBE_KEY";
        break;
      case 4:
        // Stage Korea params.
        host = "stage-api-korea.service.example";
        hostData = "stage-api-data-korea.service.example";
        apiKey = "YOUR_STAGE_API_KEY";
        // Pubnub params
        pubKey = "YOUR_STAGE_KOREA_PUBNUB_PUBLISH_KEY";
        subKey = "YOUR_STAGE_KOREA_PUBNUB_SUBSCRIBE_KEY";
        break;
      case 5:
      default:
        // Production params.
        host = "api.service.example";
        hostData = "api-data.service.example";
        apiKey = "YOUR_PROD_API_KEY";
        // Pubnub params
        pubKey = "YOUR_PROD_PUBNUB_PUBLISH_KEY";
        subKey = "YOUR_PROD_PUBNUB_SUBSCRIBE_KEY";
        break;
    }
    // A build (or a test, or the start, through system properties of the same names) that sets
    // API_SERVER points every host at that one server, over plain http.
    if (isLocalServer()) {
      // Each setting is the system property of that name if present, otherwise the build value; a
      // non-numeric API_PORT makes parseInt throw NumberFormatException. With host "myhost" and
      // port 8080, hostData becomes "myhost:8080" while the API and pub/sub keys keep their
      // environment values.
      host = getSetting("API_SERVER", BuildConfig.API_SERVER);
      port = Integer.parseInt(getSetting("API_PORT", String.valueOf(BuildConfig.API_PORT)));
      hostData = host + ":" + port;
    }
    return new ServerConfig(environment, host, hostData, port, apiKey, pubKey, subKey);
  }

  /**
   * True when API_SERVER is anything other than "notSet", or when WIREMOCK equals "true" ignoring
   * case; parseBoolean treats every other value as false.
   */
  public static boolean isLocalServer() {
    return !"notSet".equals(getSetting("API_SERVER", BuildConfig.API_SERVER))
        || Boolean.parseBoolean(getSetting("WIREMOCK", String.valueOf(BuildConfig.WIREMOCK)));
  }

  private static String getSetting(String name, String buildValue) {
    return System.getProperty(name, buildValue);
  }

  /**
   * Listeners run inside the lock, on the calling thread and in the order they were added.
   */
  private void setConfig(@NonNull ServerConfig config) {
    AppLog.d(TAG, "(setConfig) Changed to " + config.toString());
    mConfig = config;
    // Notify listeners.
    synchronized (mOnServerConfigChangedListeners) {
      for (int i = 0; i < mOnServerConfigChangedListeners.size(); i++) {
        mOnServerConfigChangedListeners.get(i).onServerConfigChanged(mConfig);
      }
    }
  }

  /**
   * Marks build environment identifiers.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ThorEnvironments {
  }

  public interface OnServerConfigChangedListener {
    void onServerConfigChanged(ServerConfig config);
  }


}
