/*
 * Entry point for opened deep links: it hands a VIEW intent's URI to DeepLinkApi and gets the
 * outcome back through the DeepLinkListener callbacks on this activity. A parsed link for a
 * logged-in user who needs no username setup starts an asynchronous Retrofit getUser call, and
 * that call's status code and user flags choose the next screen; only the verified or Facebook
 * path carries the link's type, hash and params onward. Errors, empty links and network failures
 * fall back to changeActivity, which opens the hangs container or the welcome screen depending on
 * login state. The activity finishes as soon as it is paused, so it lives only while in the
 * foreground.
 */
package com.welvanex.hangtime;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.appsee.Appsee;
import com.crashlytics.android.Crashlytics;
import com.welvanex.hangtime.activity.DummyActivityToHandleNotificationClicks;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.activity.auth.WelcomeActivity;
import com.welvanex.hangtime.activity.auth.onboarding_1enterNumberActivity;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.api.UserApi;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.DeepLinkApi;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.UpgradeUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BranchIoDeepLinkActivity extends AppCompatActivity implements DeepLinkApi.DeepLinkListener{
  private static final String TAG = BranchIoDeepLinkActivity.class.getSimpleName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_deeplink);

    // The link is handed off before Appsee starts; Appsee runs only in non-debug builds where the
    // feature flag allows it.
    handleIntent(getIntent());
    
    if (!BuildConfig.DEBUG && FeatureUtil.getInstance().getHasAppsee()) {
      Appsee.start();
    }

  }

  @Override
  protected void onStart() {
    super.onStart();

  }

  private void handleIntent(Intent intent) {
    // A null intent, or any intent that is not a VIEW action with a URI, is ignored, leaving this
    // layout on screen with no navigation.
    if (intent == null) return;
    Uri data = intent.getData();
    if (Intent.ACTION_VIEW.equals(intent.getAction()) &&
            data != null){
      DeepLinkApi.with(this).handleLink(data, this);
    }
  }


  @Override
  protected void onPause() {
    super.onPause();
    // Finishing on every pause keeps this screen out of the back stack: once the next activity
    // starts and this one pauses, pressing back does not return here.
    finish();
  }

  @Override
  public void onNewIntent(Intent intent){
    super.onNewIntent(intent);
    // A link delivered to the already running instance goes through the same handling as the first
    // one.
    handleIntent(intent);
  }


  @Override
  public void onLinkProcessed(String linkType, String linkHash, String shareId, HashMap<String, String> params) {
    // Login and username state decide the route; in the else branch the link data is dropped and
    // the user starts at the welcome screen, with CLEAR_TOP and NEW_TASK clearing activities above
    // it.
    if (AccountManager.getInstance().isLoggedIn() && !AccountManager.getInstance().needsUsernameSetup()) {
      getUser_seeIfCanLogin(linkType, linkHash, shareId, params);
    } else {
      Intent intent = WelcomeActivity.newIntent(getApplicationContext());
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
  }

  @Override
  public void onLinkError(String linkError) {
    AppLog.e(TAG, "(onLinkError) " + linkError);

    //Error link was opened, just move to activity normally
    changeActivity();
  }

  @Override
  public void onLinkEmpty() {
    AppLog.e(TAG, "(onLinkEmpty) Deep link didn't have any information!");

    //Empty link was opened, just move to activity normally
    changeActivity();
  }

  private void changeActivity(){
    if (AccountManager.getInstance().isLoggedIn() && !AccountManager.getInstance().needsUsernameSetup()) {
      //Logged in not needing to set Username, so just push them to HangTile container without invite
      try {
        // The try block catches any exception from the Appsee call or from reading the current
        // user's username, so the navigation below still runs.
        if (FeatureUtil.getInstance().getHasAppsee()) {
          Appsee.setUserId(AccountManager.getInstance().getCurrentUser().username);
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }

      startActivity(HangsContainerActivity.newIntent(this));

    } else {
      Intent intent = WelcomeActivity.newIntent(getApplicationContext());
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
  }

  private void showUpgradeDialog() {
    UpgradeUtil.showUpgradeDialog(this);
  }

  private void getUser_seeIfCanLogin(final String linkType, final String linkHash, final String shareId, final HashMap<String, String> params) {
    AppLog.d(TAG, "startupActivity - calling getUsers()");
    AppLog.d("pingstothor", "calling getUser from branchiodeeplinkactivity");

    // The request uses the stored user's id and runs asynchronously; this method returns before
    // any screen is chosen, and the callbacks below decide it later.
    ThorApiClient.getClient()
      .create(UserApi.class)
      .getUser(AccountManager.getInstance().getCurrentUser().id)
      .enqueue(new Callback<User>() {
        @Override
        public void onResponse(Call<User> call, Response<User> response) {
          // A null response returns without starting any activity.
          if (response == null) {
            Crashlytics.log("response or response body is null");
            return;
          }
          User user = null;
          if (response.body() != null) {
            user = response.body();
          }

          // The upgrade check comes first and looks only at the status code, so it wins even when
          // a user body was returned.
          if (UpgradeUtil.requiresUpdate(response.code())) {
            AppLog.d(TAG, "branchIoDeepLinkActivity - getUsers() - upgrade is needed");
            Crashlytics.log("force upgrade");
            AnalyticsManager.log("force_upgrade");
            showUpgradeDialog();
          } else if (response.isSuccessful() && user != null && (user.isPhoneVerified || user.isFacebookUser)) {
            //okay this is a fb user OR they are verified
            if (user.isPhoneVerified) {
              AnalyticsManager.log("app_open_user_phoneverified");
              Crashlytics.log("phoneverified is true");
            }
            if (user.isFacebookUser) {
              AnalyticsManager.log("app_open_user_userisfacebookuser");
              Crashlytics.log("this is a facebook user");
            }
            AppLog.d(TAG, "startupActivity - getUsers() - phone is verified, or facebook. going to MainActivity");

            // Only this branch forwards the link to the next activity, under the extra keys below.
            Intent intent = new Intent(getApplicationContext(), DummyActivityToHandleNotificationClicks.class);
            intent.putExtra("extra_has_deep_link", true);
            intent.putExtra("extra_deep_link_type", linkType);
            intent.putExtra("extra_deep_link_content", linkHash);
            intent.putExtra("extra_deep_link_params", params);

            startActivity(intent);

          } else if (response.code() == 428 || (response.isSuccessful() && user != null && !user.isPhoneVerified && !user.isFacebookUser)) {
            // normal scenario. this isn't a facebook user, and they didn't do phone verification yet
            AppLog.d(TAG, "startupActivity - getUsers() - onboarding_1enterNumberActivity. they aren't facebook user. they need to do phone verification");
            Crashlytics.log("status: 200. they need to do phone verification. going to enter phone number");
            // Status 428 reaches phone entry even with no body: it is not successful, so it skips
            // the previous branch and matches here.
            Intent intent = onboarding_1enterNumberActivity.newIntent(getApplicationContext(), true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          } else if (response.code() >= 500) {
            // Server side error; keep the session and move on normally.
            AppLog.e(TAG, "(getUser_seeIfCanLogin) server error: " + response.code());
            // For example a 503 lands here: the session is kept and changeActivity sends the still
            // logged-in user to the hangs container without the link.
            changeActivity();
          } else {
            //okay this is a bad state. the request failed or returned no user. something is broken.
            AccountManager.getInstance().logout();
            AppLog.d(TAG, "startupActivity - was logged in.didnt exist on server. so logging them out. going to welcome activity");
            Crashlytics.log("unusual scenario. user probably was logged in, but is removed from server. status code: " + response.code());
            Intent intent = WelcomeActivity.newIntent(getApplicationContext());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            AnalyticsManager.log("app_open_user_logged_out");
            startActivity(intent);
          }

        }

        @Override
        public void onFailure(Call<User> call, Throwable t) {
          // On a network failure the user is moved on normally.
          AppLog.e(TAG, "(updateUserFromApi) error calling getuser on startup. " + t);
          Crashlytics.log("failure in network call getUser: " + t.getMessage());
          // Login state is unchanged by a failed call, so changeActivity routes a network failure
          // to the hangs container, dropping the link.
          changeActivity();
        }
      });

  }


}
