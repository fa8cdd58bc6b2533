/*
 * Runs the entry screen and decides where startup goes next: onCreate calls continueStartup, which
 * sends the user to username setup or the main container, plays a first-run onboarding video, or
 * shows the sign-up and login buttons. The buttons start those flows for a result, and
 * onActivityResult either runs continueStartup again or switches from one flow to the other. The
 * video runs in a fragment stored under AndroidPlayerFragment.TAG, so the lifecycle methods find
 * it by that tag to pause, resume or stop it. mIsPlayingVideo is shared state that controls the
 * back key and the replay button's fade.
 */
package com.welvanex.hangtime.activity.auth;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.fragment.misc.AndroidPlayerFragment;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.PreferencesManager;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.LayoutUtil;

public class WelcomeActivity extends AppCompatActivity implements AndroidPlayerFragment.OnCompletionListener {

    private static final String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Request codes that onActivityResult switches on, so the three must stay distinct; only this
     * one is public.
     */
    public static final int REQUEST_SIGN_UP = 20;

    private static final int REQUEST_LOG_IN = 10;
    private static final int REQUEST_CHOOSE_USERNAME = 30;
    /**
     * Key in the default preferences; once it is true, continueStartup no longer plays the video
     * on its own, though the replay button still can.
     */
    private static final String PREF_VIEWED_ONBOARD = "pref_viewed_onboard";

    @BindView(R.id.welcome_buttons_layout)
    View mButtonsView;

    @BindView(R.id.onboard_video_view)
    RelativeLayout mOnboardVideoView;

    @BindView(R.id.welcome_replay_video)
    Button mPlayVideoButton;

    /**
     * Set by playOnboardingVideo and cleared by skipOnboardingVideo; onBackPressed reads it, and
     * so does the replay button's fade-out listener when it ends.
     */
    private boolean mIsPlayingVideo = false;

    public static Intent newIntent(Context context) {
        return new Intent(context, WelcomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(TAG, "(onCreate) called");
        AppLog.d("touchedactivity","welcomeactivity - oncreate()");

        setContentView(R.layout.activity_welcome);

        // Binding has to happen before continueStartup, which may fade mButtonsView in or animate
        // mPlayVideoButton.
        ButterKnife.bind(this);

        AnalyticsManager.log("welcome_view");

        continueStartup(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.d("touchedactivity","welcomeactivity - onResume()");

        // The player fragment exists only after playOnboardingVideo and is removed on skip, so it
        // may be absent; the isAdded check keeps resume from reaching a detached fragment.
        final AndroidPlayerFragment fragment = (AndroidPlayerFragment) getSupportFragmentManager()
                .findFragmentByTag(AndroidPlayerFragment.TAG);

        if ((fragment != null) && fragment.isAdded()) {
            fragment.resumeVideo();
        }

        // The feature flag is checked on every resume, so the replay option stays hidden whenever
        // the flag is off.
        if (!FeatureUtil.getInstance().isHasOnBoardingVideo()) {
            // Hide the replay option when there is no onboarding video
            if (mPlayVideoButton != null) {
                mPlayVideoButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        final AndroidPlayerFragment fragment = (AndroidPlayerFragment) getSupportFragmentManager()
                .findFragmentByTag(AndroidPlayerFragment.TAG);
        if ((fragment != null) && fragment.isAdded()) {
            fragment.pauseVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the video plays, back dismisses the video and keeps the user here instead of
        // leaving the screen.
        if (mIsPlayingVideo) {
            skipOnboardingVideo();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Save the new intent so that later calls to getIntent will return this one
        setIntent(intent);

        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For example, a finished login gives RESULT_OK, then continueStartup(false), then
        // HangsContainerActivity if now logged in; LoginActivity.RESULT_GO_SIGNUP instead jumps
        // straight into the sign-up flow.
        switch (requestCode) {
            case REQUEST_LOG_IN:
                if (resultCode == RESULT_OK) {
                    continueStartup(false);
                } else if (resultCode == LoginActivity.RESULT_GO_SIGNUP) {
                    onClickSignup();
                }
                break;
            case REQUEST_SIGN_UP:
                if (resultCode == RESULT_OK) {
                    continueStartup(true);
                } else if (resultCode == onboarding_0chooseyourlogin.RESULT_GO_LOGIN) {
                    onClickLogin();
                }
                break;
            case REQUEST_CHOOSE_USERNAME:
                if (resultCode == RESULT_OK) {
                    continueStartup(true);
                } else if (resultCode == RESULT_CANCELED) {
                    // Cancelling username choice logs the account out, and the welcome screen
                    // stays up.
                    AccountManager.getInstance().logout();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.welcome_signup)
    public void onClickSignup() {
        Crashlytics.log("welcomeactivity - signup clicked");
        AnalyticsManager.log("welcome_go_to_signup");
        // The feature flag picks which screen starts the flow; the second argument is false here
        // and true in onClickLogin, and the request code tells onActivityResult which flow
        // returned.
        if (FeatureUtil.getInstance().isUseFBlogin()) {
            startActivityForResult(onboarding_0chooseyourlogin.newIntent(getApplicationContext(),false), REQUEST_SIGN_UP);
        } else {
            startActivityForResult(onboarding_1enterNumberActivity.newIntent(getApplicationContext(), false), REQUEST_SIGN_UP);
        }
        // Applies the slide animation to the activity start just requested.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @OnClick(R.id.welcome_login)
    public void onClickLogin() {
        Crashlytics.log("welcomeactivity - login clicked");
        AnalyticsManager.log("welcome_go_to_login");
        if (FeatureUtil.getInstance().isUseFBlogin()) {
            startActivityForResult(onboarding_0chooseyourlogin.newIntent(getApplicationContext(),true), REQUEST_LOG_IN);
        } else {
            startActivityForResult(onboarding_1enterNumberActivity.newIntent(getApplicationContext(), true), REQUEST_LOG_IN);
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @OnClick(R.id.welcome_replay_video)
    public void playOnboardingVideo() {

        mIsPlayingVideo = true;

        // replace, not add, so replaying leaves a single player under the tag that the other
        // methods look up.
        final AndroidPlayerFragment fragment = AndroidPlayerFragment.newInstance(R.raw.ht_background);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.onboard_video_player, fragment, AndroidPlayerFragment.TAG)
                .commit();

        LayoutUtil.fadeIn(this, mOnboardVideoView, true);
        // Recording the view here means a replay also stops the video from playing on its own
        // again.
        PreferencesManager.getPreferences(PreferencesManager.Preferences.DEFAULT).edit().putBoolean(PREF_VIEWED_ONBOARD, true).apply();

        fadeOutReplayButton();
    }

    public void skipOnboardingVideo() {

        // The flag is cleared first because a fade-out still running reads it when it ends and
        // then leaves the button VISIBLE rather than GONE.
        mIsPlayingVideo = false;

        fadeInReplayButton();
        LayoutUtil.fadeIn(this, mButtonsView, true);

        final AndroidPlayerFragment fragment = (AndroidPlayerFragment) getSupportFragmentManager()
                .findFragmentByTag(AndroidPlayerFragment.TAG);
        if ((fragment != null) && fragment.isAdded()) {
            fragment.stopVideo();
            // commitAllowingStateLoss lets the removal go through even after state has been saved,
            // which can happen when this runs from the delayed completion callback.
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }

        LayoutUtil.fadeOut(this, mOnboardVideoView, true);
    }

    @Override
    public void onVideoCompletion() {
        AppLog.d(TAG, "Onboarding video completed");

        // Leave the video shortly after it completes, unless the activity is going away
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && !isFinishing()) {
                    skipOnboardingVideo();
                }
            }
        }, 250);
    }

    /**
     * Order matters: username setup is checked before login, so a logged-in account without a
     * username goes to setup first. The logged-in branch calls finish, so this screen is not left
     * behind HangsContainerActivity. Example: first launch, not logged in, video feature on and
     * the preference false leads to the video; a later pass finds the preference true and shows
     * the buttons.
     */
    private void continueStartup(boolean showAnimation) {
        final SharedPreferences preferences = PreferencesManager.getPreferences(PreferencesManager.Preferences.DEFAULT);
        if (AccountManager.getInstance().needsUsernameSetup()) {
            startActivityForResult(ChooseUsernameActivity.newIntent(getApplicationContext()), REQUEST_CHOOSE_USERNAME);

            AnalyticsManager.log("welcome_needs_username");
        } else if (AccountManager.getInstance().isLoggedIn()) {
            startActivity(HangsContainerActivity.newIntent(this));
            finish();
        } else if (FeatureUtil.getInstance().isHasOnBoardingVideo() && !preferences.getBoolean(PREF_VIEWED_ONBOARD, false) && !AccountManager.getInstance().isLoggedIn()) {
            playOnboardingVideo();
        } else {
            LayoutUtil.fadeIn(this, mButtonsView, true);
        }

        // Written on every pass, whichever branch ran, so the video can play on its own at most
        // once.
        preferences.edit().putBoolean(PREF_VIEWED_ONBOARD, true).apply();
    }

    /**
     * Fades the replay button out over 125 ms. It is disabled at once, so a
     * second tap during the fade cannot start another player. It ends GONE only if the video is
     * still playing.
     */
    private void fadeOutReplayButton() {
        mPlayVideoButton.setEnabled(false);
        mPlayVideoButton.animate()
                .alpha(0f)
                .setDuration(125)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        mPlayVideoButton.setVisibility(mIsPlayingVideo ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * Makes the replay button visible again, enabled, and fades it in from alpha 0 over 125 ms.
     */
    private void fadeInReplayButton() {
        mPlayVideoButton.setEnabled(true);
        mPlayVideoButton.setAlpha(0f);
        mPlayVideoButton.setVisibility(View.VISIBLE);
        mPlayVideoButton.animate()
                .alpha(1f)
                .setDuration(125);
    }
}
