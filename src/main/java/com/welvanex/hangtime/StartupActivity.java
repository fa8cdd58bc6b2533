package com.welvanex.hangtime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.appsee.Appsee;
import com.crashlytics.android.Crashlytics;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.activity.auth.WelcomeActivity;
import com.welvanex.hangtime.activity.auth.onboarding_1enterNumberActivity;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.api.UserApi;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.UpgradeUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. It sends the user on from the local login state and, when logged in, from the
 * user record on the server, then finishes; the targets' flags empty the back stack.
 */
public class StartupActivity extends AppCompatActivity {
  private static final String TAG = StartupActivity.class.getSimpleName();

  public static Intent newIntent(Context context) {
    return new Intent(context, StartupActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (!BuildConfig.DEBUG && FeatureUtil.getInstance().getHasAppsee()) {
      Appsee.start();
    }

    if (!AccountManager.getInstance().isLoggedIn() || AccountManager.getInstance().needsUsernameSetup()) {
      AnalyticsManager.log(AccountManager.getInstance().isLoggedIn() ? "welcome_needs_username" : "app_open_user_logged_out");
      goToWelcome();
    } else {
      AnalyticsManager.log("app_open_user_logged_in");
      getUser_seeIfCanLogin();
    }
  }

  private void goToWelcome() {
    Intent intent = WelcomeActivity.newIntent(getApplicationContext());
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    finish();
  }

  private void getUser_seeIfCanLogin() {
    AppLog.d(TAG, "startupActivity - calling getUsers()");

    ThorApiClient.getClient()
      .create(UserApi.class)
      .getUser(AccountManager.getInstance().getCurrentUser().id)
      .enqueue(new Callback<User>() {
        @Override
        public void onResponse(Call<User> call, Response<User> response) {
          User user = response.body();

          if (UpgradeUtil.requiresUpdate(response.code())) {
            // The dialog can't be cancelled; its Update button finishes this screen.
            Crashlytics.log("force upgrade");
            AnalyticsManager.log("force_upgrade");
            UpgradeUtil.showUpgradeDialog(StartupActivity.this);
            return;
          } else if (response.isSuccessful() && user != null && (user.isPhoneVerified || user.isFacebookUser)) {
            AnalyticsManager.log(user.isPhoneVerified ? "app_open_user_phoneverified" : "app_open_user_userisfacebookuser");
            if (FeatureUtil.getInstance().getHasAppsee()) {
              Appsee.setUserId(user.username);
            }
            AppLog.d(TAG, "startupActivity - getUsers() - phone is verified, or facebook. going to MainActivity");
            startActivity(HangsContainerActivity.newIntent(StartupActivity.this));
          } else if (response.code() == 428 || (response.isSuccessful() && user != null)) {
            AppLog.d(TAG, "startupActivity - getUsers() - they need to do phone verification");
            Intent intent = onboarding_1enterNumberActivity.newIntent(getApplicationContext(), true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          } else if (response.code() >= 500) {
            // Server trouble: the stored session still holds, as when offline.
            Crashlytics.log("server error in getUser: " + response.code());
            startActivity(HangsContainerActivity.newIntent(StartupActivity.this));
          } else {
            AppLog.d(TAG, "startupActivity - was logged in.didnt exist on server. so logging them out. going to welcome activity");
            Crashlytics.log("user removed from server. status code: " + response.code());
            AccountManager.getInstance().logout();
            AnalyticsManager.log("app_open_user_logged_out");
            goToWelcome();
            return;
          }
          finish();
        }

        @Override
        public void onFailure(Call<User> call, Throwable t) {
          // Offline: the stored session still holds, so the main screen opens with it.
          AppLog.e(TAG, "(getUser_seeIfCanLogin) error calling getuser on startup. " + t);
          Crashlytics.log("failure in network call getUser: " + t.getMessage());
          startActivity(HangsContainerActivity.newIntent(StartupActivity.this));
          finish();
        }
      });
  }
}
