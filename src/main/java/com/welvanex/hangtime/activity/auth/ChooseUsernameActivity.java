/*
 * Lets a user pick a username during phone sign-up or login, or set one for an account that is
 * already signed in, and then routes them on through onboarding. Typing in the field drives a text
 * watcher that enables the continue button. The button, or the keyboard's done key, runs
 * validation, shows a loading state and sends one of two network requests, chosen by whether a
 * phone verification temp code arrived in the launch intent. On a successful response the matching
 * callback registers this activity with AccountManager and hands it the new session or updated
 * user; when a non-null user comes back through onCurrentUserUpdate, the flow moves on to the
 * referral screen or the onboarding-complete step. Failures restore the button and show an error,
 * or send the user back to phone number entry, with mIsRequesting as the state shared by the click
 * handler, the callbacks and back navigation.
 */
package com.welvanex.hangtime.activity.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.StartupActivity;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.api.AuthApi;
import com.welvanex.hangtime.api.PhoneVerificationApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.api.UserApi;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.PreferencesManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.DeepLinkApi;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.SignUpUtil;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both AccountManager listener interfaces so that it can be registered as a listener
 * only after the server accepts the username; onCurrentUserUpdate and onNewUserSignUp are where
 * control comes back into this screen.
 */
public class ChooseUsernameActivity extends AppCompatActivity implements AccountManager.OnCurrentUserChangedListener,
        AccountManager.OnSignUpListener {
    private static final String TAG = ChooseUsernameActivity.class.getSimpleName();

    /**
     * True from startLoading until stopLoading; while it is true, onBackPressed ignores the back
     * key so the user cannot leave this screen mid-request.
     */
    private boolean mIsRequesting = false;

    /**
     * Reason strings passed to the phone number entry screen when the register request is rejected
     * with 403 (this one) or 406 (the next), so that screen receives why the user was sent back.
     */
    public static final String ERROR_MISSINGTEMP_CODE_OR_PHONENUMBER = "error missingtemp code or phonenumber";
    public static final String ERROR_TEMPCODE_NOTMATCHING_PHONENUMBER = "error tempcode notmatching phonenumber";

    @BindView(R.id.et_enterUserName)
    EditText mUsernameField; //Username Field
    @BindView(R.id.continuebtn)
    Button mChooseUsernameButton; //Button for Setting Username
    @BindView(R.id.signUp_loadingFeedack)
    ProgressBar mProgressBar; //Loading Feedback
    @BindView(R.id.choose_username_button_layout)
    ViewGroup mButtonLayout;
    @BindView(R.id.choose_username_agreementText_layout)
    LinearLayout choose_username_agreementText_layout;
    @BindView(R.id.choose_username_privacyPolicy)
    TextView choose_username_privacyPolicy;
    @BindView(R.id.choose_username_termsConditions)
    TextView choose_username_termsConditions;
    @BindView(R.id.tv_usernameMessage)
    TextView tv_usernameMessage;

    /**
     * Intent extra keys read in onCreate; the temp code and phone number keys are public, while
     * the login-flow flag is only set through the newIntent overloads below.
     */
    public static final String EXTRA_TEMP_CODE = "extra_temp_code";
    public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
    private static final String EXTRA_ISLOGINFLOW = "extra_isloginflow";
    /**
     * Action name posted to AuthApi.doAction once onboarding finishes; the response reports the
     * points earned for it.
     */
    private static final String ACTION_ONBOARDING = "onboard";

    /**
     * Both stay null when the intent lacks them, and a null temp code makes onChooseUsername take
     * the username-update path instead of phone registration.
     */
    private String temp_code_for_phoneVerification;
    private String phone_number;
    /**
     * Picks the action bar title and is passed on to the referral and phone entry screens so they
     * stay in the same flow.
     */
    private boolean isLoginFlow;
    /**
     * Weak references to this activity, created in onCreate and dereferenced by the network
     * callbacks before they register listeners or start screens; when get returns null, that step
     * is skipped.
     */
    private WeakReference<AccountManager.OnCurrentUserChangedListener> thisOnCurrentUserChangedListener ;
    private WeakReference<AccountManager.OnSignUpListener> thisOnSignUpListener ;
    private WeakReference<Activity> weakChooseUsernameActivity;

    public ChooseUsernameActivity() {}

    /**
     * Create a simple {@link Intent} to start this
     * {@link ChooseUsernameActivity}.
     * @param context The context used to create this intent.
     * @return The new {@link Intent}.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ChooseUsernameActivity.class);
    }

    /**
     * Carries no temp code or phone number, so onChooseUsername can only send the update for an
     * already signed-in user from a screen opened this way.
     */
    public static Intent newIntent(Context context, boolean isLoginFlow) {
        Intent intent = new Intent(context, ChooseUsernameActivity.class);
        intent.putExtra(EXTRA_ISLOGINFLOW, isLoginFlow);
        return intent;
    }



    /**
     * Full sign-up entry point: the temp code and phone number it stores are exactly what the
     * phone verification register request needs.
     */
    public static Intent newIntent(@NonNull Context context,
                                   @NonNull String temp_code,
                                   @NonNull String phone_number,
                                   boolean isLoginFlow) {
        Intent intent = new Intent(context, ChooseUsernameActivity.class);
        intent.putExtra(EXTRA_TEMP_CODE, temp_code);
        intent.putExtra(EXTRA_PHONE_NUMBER, phone_number);
        intent.putExtra(EXTRA_ISLOGINFLOW, isLoginFlow);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(TAG, "(onCreate) called");
        AppLog.d("touchedactivity", "chooseusernameactivity - onCreate()");

        setContentView(R.layout.activity_onboarding_3enterusername);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow_bg);
        mUsernameField.setError(null);

        mChooseUsernameButton.setEnabled(false); //initially disabled until user starts typing

        // Falls back to an empty intent and bundle so the reads below return their defaults (null,
        // null and false) when nothing was passed.
        final Intent intent = (getIntent() != null ) ? getIntent() : new Intent();
        final Bundle extras = (intent.getExtras() != null) ? intent.getExtras() : new Bundle();

        temp_code_for_phoneVerification = extras.getString(EXTRA_TEMP_CODE, null);
        phone_number = extras.getString(EXTRA_PHONE_NUMBER, null);

        isLoginFlow = extras.getBoolean(EXTRA_ISLOGINFLOW, false);

        if (isLoginFlow) {
            getSupportActionBar().setTitle("Login");
        }else {
            getSupportActionBar().setTitle("Signup");
        }

        thisOnCurrentUserChangedListener = new WeakReference<AccountManager.OnCurrentUserChangedListener>(
                (AccountManager.OnCurrentUserChangedListener)this);
        thisOnSignUpListener = new WeakReference<AccountManager.OnSignUpListener>(
                (AccountManager.OnSignUpListener)this);
        weakChooseUsernameActivity = new WeakReference<Activity>((Activity)this);


        FeatureUtil.getInstance();
        // When the privacy disclosure flag is on, the terms and privacy policy links are hidden
        // from this screen.
        if (FeatureUtil.getshowPrivacyDisclosure()){
            choose_username_agreementText_layout.setVisibility(View.GONE);
        }
        Crashlytics.log("choose user name - start");

        // Runs after ButterKnife.bind because the watcher is attached to the bound username field.
        setupTextWatchers();

        // Set on editor action listener to respond to taps on the done key.
        mUsernameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the done action is consumed; performClick sends it through the same
                // @OnClick handler as tapping the button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mChooseUsernameButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });

    }

    @Override
    public void onBackPressed() {

        // While a request is pending, the key press is swallowed entirely.
        if (mIsRequesting) {
            AppLog.w(TAG, "Trying to Press Back, but has pending request.");
            return;
        }
        // Listeners are removed before leaving so later account changes are not delivered to this
        // screen; super.onBackPressed is not called, so this activity is not finished here and
        // StartupActivity is started instead.
        AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
        AccountManager.getInstance().removeOnUserSignedUpListener(this);
        backToStartup();
    }


    private void backToStartup(){
        startActivity(StartupActivity.newIntent(this));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) arrow is handled; unlike back, this path neither checks mIsRequesting
        // nor removes the AccountManager listeners. Any other item returns false.
        switch(item.getItemId()){
            case android.R.id.home:
                backToStartup();
                return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called");
        super.onDestroy();

    }





    @Override
    public void onCurrentUserUpdate(User user) {
        // Reached after a success callback registered this activity; a non-null user means the
        // username is in place and navigation continues, while a null user is only logged and the
        // screen stays as it is.
        if (user != null) {
            onSuccessfulUsernameSetup();
        } else {
            AppLog.e(TAG, "(onCurrentUserUpdate) Failed?? Now what");
        }
    }



    /**
     * The callback selected when user completes an action on the screen (or presses the button)
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.continuebtn)
    public void onChooseUsername() {

        // validateField sets the field's error text itself, so a failed check returns with the
        // reason already shown.
        if(!validateField(mUsernameField)) {
            return;
        }

        final String username = getFieldContent(mUsernameField);

        // From here mIsRequesting is true; the paths below either enqueue a request whose callback
        // ends the loading state, or call stopLoading directly when nothing is sent.
        startLoading();

        // Hide keyboard before requesting.
        LayoutUtil.hideKeyboard(this);

        final User activeUser = AccountManager.getInstance().getCurrentUser();

        // Without a temp code, an existing (facebook) user only updates the username.
        if ((temp_code_for_phoneVerification == null) && (activeUser != null)) {
            Crashlytics.log("choose user name - calling updateUser. most likely this is facebook user");
            AnalyticsManager.log("fb_username_entered");

            // Call the updateUser PUT method.
            ThorApiClient.getClient().create(UserApi.class)
                    .updateUser(new UserApi.UserUpdate(username, null, null), activeUser.id
                    ).enqueue(new SetFacebookUsernameCallback());
        }else {
            // This should NOT happen unless something went wrong with the sign up process.
            AppLog.e(TAG, "(USER IS NULL!) Trying to set username with a null user object.");
        }

        if (temp_code_for_phoneVerification != null) {
            Crashlytics.log("choose user name - calling phone ver register. ph: " + phone_number + " username: " + username);

            AnalyticsManager.log("username_entered");
            // Sends the phone number, temp code and chosen username together with the account's
            // Accept-Language value; SetUsernameCallback handles the outcome.
            ThorApiClient.getClient().create(PhoneVerificationApi.class)
                    .sendPhoneVerificationRegister(AccountManager.getInstance().getAcceptLanguage(), new PhoneVerificationApi.PhoneVerificationRegisterRequest(phone_number, temp_code_for_phoneVerification, username)
                    ).enqueue(new SetUsernameCallback());
        }else {
            // This should NOT happen unless something went wrong with the sign up process.
            AppLog.e(TAG, "(TEMP_CODE IS NULL!) Trying to set username with a null temp_code.");
            // Loading is stopped here only when no request went out at all, with no temp code and
            // no signed-in user; with a signed-in user the update callback stops it instead.
            if (activeUser == null) {
                stopLoading();
            }
        }
    }


    /**
     * Registered in the success callbacks, this forwards the new user to DeepLinkApi as a
     * completed registration.
     */
    @Override
    public void onNewUserSignUp(User user) {
        // Report the completed registration of a new user.
        DeepLinkApi.with(this).fireRegistrationComplete(user);
    }

    /**
     * The callback selected when user taps on 'Terms and Conditions' text view.
     */
    @OnClick(R.id.choose_username_termsConditions)
    public void onTermsAndConditions(){
        // Opens the terms URL from string resources in whichever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.hangtime_terms_of_service)));
        startActivity(intent);

    }
    /**
     * The callback selected when user taps on 'Privacy Policy' text view.
     */
    @OnClick(R.id.choose_username_privacyPolicy)
    public void onPrivacyPolicy(){
        // Same pattern as the terms link, using the privacy policy URL resource.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.hangtime_terms_of_service_privacy)));

        startActivity(intent);

    }

    /**
     * On successful setup of the username.
     */
    private void onSuccessfulUsernameSetup() {
        Log.d(TAG, "User name successfully setup.");

        // Do not receive any more updates from AccountManager.
        AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
        AccountManager.getInstance().removeOnUserSignedUpListener(this);

        FeatureUtil.getInstance();
        // With the referral freebies feature on, the referral code screen comes next and keeps the
        // flow flag; otherwise onboarding is closed out here.
        if (FeatureUtil.gethasFreebiesForFriendReferral()) {
                startActivity(EnterReferralCodeActivity.newIntent(this, isLoginFlow));
        } else {
            postOnboardingCompleted();
        }
    }

    private void postOnboardingCompleted() {

        AppLog.d(TAG, "(postOnboardingCompleted) Running final onboarding completion activity.");

        // The stored video_pct preference decides whether the onboarding action is posted: a
        // missing or zero value, for example 0.0, gives false and goes straight to the main
        // screen, while 0.5 gives true.
        boolean isBionicOverlaydone = !(PreferencesManager.getPreferences(
                PreferencesManager.Preferences.DEFAULT).getFloat("video_pct", 0) <= 0);

        if (isBionicOverlaydone){

            AppLog.d(TAG, "(postOnboardingCompleted) Posting action to Thor API to indicate onboarding is complete");
            // The progress bar stays visible while the action call runs and is hidden again in
            // both callback paths.
            mProgressBar.setVisibility(View.VISIBLE);
            // Award user with points for completing onboarding.
            ThorApiClient.getClient().create(AuthApi.class)
                    .doAction(new AuthApi.ActionRequest(ACTION_ONBOARDING))
                    .enqueue(new Callback<AuthApi.ActionResponse>() {
                        @Override
                        public void onResponse(Call<AuthApi.ActionResponse> call, Response<AuthApi.ActionResponse> response) {
                            // A 2xx response reads the awarded points: more than zero, such as 25,
                            // opens the onboarding-complete screen with that count, while zero or
                            // less goes to the main hangs screen.
                            if (response.isSuccessful()) {
                                AuthApi.ActionResponse actionResponse = response.body();

                                AppLog.d(TAG, String.format("(postOnboardingCompleted) Earned {%1$d} points", actionResponse.mPointsAwarded));

                                if (actionResponse.mPointsAwarded > 0) {
                                    startActivity(OnboardingCompleteActivity.newIntent(ChooseUsernameActivity.this, actionResponse.mPointsAwarded));
                                } else {
                                    final Intent main_activity_intent = HangsContainerActivity.newIntent(ChooseUsernameActivity.this);
                                    startActivity(main_activity_intent);
                                }


                            } else {
                                // A non-2xx response still lets the user continue to the main
                                // screen; the error is only logged.
                                AppLog.e(TAG, "(postOnboardingCompleted) Could not award points for onboarding. Error code: " + response.code() + ", Error Msg: " + response.message());
                                final Intent main_activity_intent = HangsContainerActivity.newIntent(ChooseUsernameActivity.this);
                                startActivity(main_activity_intent);
                            }


                            mProgressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onFailure(Call<AuthApi.ActionResponse> call, Throwable t) {
                            // Guards against a null throwable so the log message can still be
                            // built.
                            String errorMsg = (t != null) ? t.getMessage() : "<null>";

                            AppLog.e(TAG, "(postOnboardingCompleted) Could not award points for onboarding. Error Msg: " + errorMsg);
                            final Intent main_activity_intent = HangsContainerActivity.newIntent(ChooseUsernameActivity.this);
                            startActivity(main_activity_intent);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
            } else{

            // No onboarding action is posted in this branch, so no points screen can appear.
            final Intent main_activity_intent = HangsContainerActivity.newIntent(ChooseUsernameActivity.this);
            startActivity(main_activity_intent);
        }
    }

    /**
     * On canceling the username setup.
     */
    private void onCancelUsernameSetup() {
        // Reports a cancelled result to whoever started this activity for a result, then closes
        // it.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Start loading function.
     */
    private void startLoading() {
        mIsRequesting = true;
        // beginDelayedTransition is called before the visibility changes so it captures the start
        // state, then fades the button out and the progress bar in over 150 ms within the button
        // layout.
        TransitionManager.beginDelayedTransition(mButtonLayout, new Fade().setDuration(150));
        mChooseUsernameButton.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Stop Loading function.
     */
    private void stopLoading() {
        // Mirror of startLoading: clearing the flag re-enables back navigation and brings the
        // button back.
        mIsRequesting = false;
        TransitionManager.beginDelayedTransition(mButtonLayout, new Fade().setDuration(150));
        mChooseUsernameButton.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Check for validity of content on TextViews.
     * @param field - The field to check if field has passed the validation.
     * @return - Whether the field is valid.
     */
    private boolean validateField(TextView field) {
        String content = getFieldContent(field);

        // Only the username field has rules; any other view id falls through to return false.
        // Checks run in order and the first failure sets its message: empty, content rejected by
        // SignUpUtil, too short, then too long. For example, "   " trims to empty and gets the
        // required message before any content rule runs.
        if (field.getId() == R.id.et_enterUserName) {
            if (TextUtils.isEmpty(content)) {
                field.setError(getString(R.string.error_field_required));
            } else if (!SignUpUtil.isUsernameContentValid(this, content)) {
                field.setError(getString(R.string.error_username_invalid));
            } else if (!SignUpUtil.isUsernameLongEnough(this, content)) {
                field.setError(getString(R.string.error_username_too_short));
            } else if (!SignUpUtil.isUsernameNotTooLong(this, content)) {
                field.setError(getString(R.string.error_username_too_long));
            } else {
                // Clearing the error on success removes any message left from an earlier attempt.
                field.setError(null);
                return true;
            }
        }

        return false;
    }

    /**
     * Get the content from TextView.
     * @param textview - The TextView to get content from.
     * @return - String content from the textview, trimmed.
     */
    private String getFieldContent(TextView textview) {

        // The switch has no cases, so every view takes the same path: its text with leading and
        // trailing whitespace trimmed, so " ana " becomes "ana".
        switch (textview.getId()){
            default:
                break;
        }

        return textview.getText().toString().trim();
    }

    /**
     * Setup TextWatchers for the TextViews.
     */
    private void setupTextWatchers() {

        // TextWatcher for Username Field.
        mUsernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Tests the raw, untrimmed length, so a field holding only spaces still enables
                // the button; validateField later trims that to empty and rejects it.
                if (mUsernameField.getText().length() == 0){
                    // Empty field: grey underline and disabled button.
                    mUsernameField.setBackgroundResource(R.drawable.rect_edittextbg_grey_underline);
                    // Padding is applied again after the background swap because
                    // setBackgroundResource can replace a view's padding with that of the new
                    // drawable.
                    final int bucleft = getResources().getDimensionPixelSize(R.dimen.button_horizontal_padding);
                    final int buctop = getResources().getDimensionPixelSize(R.dimen.button_vertical_padding);

                    mChooseUsernameButton.setEnabled(false);
                    mChooseUsernameButton.setBackgroundResource(R.drawable.round_gray_button_background);
                    mChooseUsernameButton.setPadding(bucleft,buctop,bucleft,buctop);
                }else {

                    // Any text at all switches to the accent underline and an enabled accent
                    // button.
                    mUsernameField.setBackgroundResource(R.drawable.rect_edittextbg_accent_underline);
                    final int bucleft = getResources().getDimensionPixelSize(R.dimen.button_horizontal_padding);
                    final int buctop = getResources().getDimensionPixelSize(R.dimen.button_vertical_padding);

                    mChooseUsernameButton.setEnabled(true);
                    mChooseUsernameButton.setBackgroundResource(R.drawable.round_accent3_button_background);
                    mChooseUsernameButton.setPadding(bucleft,buctop,bucleft,buctop);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }
        });

    }



    /**
     * Callback for the phone verification registration with the chosen username.
     * Logs the user in on success, otherwise shows the error or returns to phone number entry.
     */
    private class SetUsernameCallback implements Callback<PhoneVerificationApi.PhoneVerificationRegisterResponse> {

        @Override
        public void onResponse(Call<PhoneVerificationApi.PhoneVerificationRegisterResponse> call, Response<PhoneVerificationApi.PhoneVerificationRegisterResponse> response) {

            if (response == null) {
                Crashlytics.log("choose user name - response is null");
                return;
            }

            // user stays null when the body is missing, which sends the outcome to the error
            // switch below.
            User user = null;
            if (response.body() != null) {
                user = response.body().getUser();
                response.body().getSession();

            }

            // Success needs exactly status 201 and a user in the body; a 200 with a user, or a 201
            // with no body, goes to the switch and, matching none of 400, 403 or 406, shows the
            // generic toast.
            if (response.code() == 201 && user != null) {

                Crashlytics.log("choose user name - response 201");
                // runOnUiThread runs the action immediately when called on the UI thread and posts
                // it otherwise; in the first case both listeners are in place before login below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.OnCurrentUserChangedListener tempOnCurrentUserChangedListener = thisOnCurrentUserChangedListener.get();
                        if (tempOnCurrentUserChangedListener != null) {
                            AccountManager.getInstance().addOnCurrentUserChangedListener(tempOnCurrentUserChangedListener);
                        }

                        AccountManager.OnSignUpListener tempOnSignUpListener = thisOnSignUpListener.get();
                        if (tempOnSignUpListener != null) {
                            AccountManager.getInstance().addOnUserSignedUpListener(tempOnSignUpListener);
                        }
                    }
                });

                AccountManager.getInstance().login(response.body().getSession()
                        , response.body().getUser()
                        , false
                );
                AnalyticsManager.log("login_success");

            } else {
                // Taken from the weak reference so the 403 and 406 navigations are skipped when
                // the activity is gone.
                final Activity activity = weakChooseUsernameActivity.get();
                switch (response.code()) {
                    // A 400 is shown as a taken username: a red underline on the field, the taken
                    // message under it and a red-bordered button, with each view's padding read
                    // before and reapplied after its background swap.
                    case 400:
                        Crashlytics.log("choose user name - response 400. missing temp_code or phonenumber");
                        int bucbotton = mUsernameField.getPaddingBottom();
                        int buctop = mUsernameField.getPaddingTop();
                        int bucright = mUsernameField.getPaddingRight();
                        int bucleft = mUsernameField.getPaddingLeft();

                        mUsernameField.setBackgroundResource(R.drawable.rect_edittextbg_red_underline);
                        mUsernameField.setPadding(bucleft, buctop, bucright, bucbotton); // retain the bottom padding when background for edit text field changes.

                        tv_usernameMessage.setText(R.string.error_username_taken);

                        bucbotton = mChooseUsernameButton.getPaddingBottom();
                        buctop = mChooseUsernameButton.getPaddingTop();
                        bucright = mChooseUsernameButton.getPaddingRight();
                        bucleft = mChooseUsernameButton.getPaddingLeft();
                        mChooseUsernameButton.setBackgroundResource(R.drawable.round_redborder_button_background);
                        mChooseUsernameButton.setPadding(bucleft, buctop, bucright, bucbotton); // retain the padding when background for button changes.
                        break;
                    case 403: //missing temp_code or phonenumber - hence send them to phone number entry screen
                        Crashlytics.log("choose user name - response 403. missing temp_code or phonenumber");

                        if (activity!= null) {
                            // The phone entry screen receives the flow flag and the reason
                            // constant defined at the top of this class.
                            startActivity(onboarding_1enterNumberActivity.newIntent(activity, isLoginFlow, ERROR_MISSINGTEMP_CODE_OR_PHONENUMBER));
                        }
                        break;
                    case 406: //temp_code not matching phonenumber - hence send them to phone number entry screen
                        Crashlytics.log("choose user name - response 406. temp_code not matching phonenumber");

                        if (activity!= null) {
                            startActivity(onboarding_1enterNumberActivity.newIntent(activity, isLoginFlow, ERROR_TEMPCODE_NOTMATCHING_PHONENUMBER));
                        }
                        break;
                    default:    // Invalid username or other server error?
                        Toast.makeText(getApplicationContext(), getString(R.string.error_username_not_created),
                                Toast.LENGTH_LONG).show();
                        break;

                }
            }

            // Each branch that gets here, success included, restores the button and clears
            // mIsRequesting.
            stopLoading();
        }

        @Override
        public void onFailure(Call<PhoneVerificationApi.PhoneVerificationRegisterResponse> call, Throwable t) {
            // A transport failure gets the same generic toast as an unexpected status code.
            AppLog.e(TAG, "(onResponse) Failed to select username! Reason: " + t.getMessage());

            Toast.makeText(getApplicationContext(), getString(R.string.error_username_not_created),
                    Toast.LENGTH_LONG).show();
            stopLoading();
        }
    }


    /**
     * Callback for the username update of an existing (facebook) user.
     * Updates the current user on success, otherwise shows the error.
     */
    private class SetFacebookUsernameCallback implements Callback<User> {

        @Override
        public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
            User user = response.body();

            // Any 2xx status with a non-null user counts as success, unlike the register path,
            // which accepts only 201.
            if (response.isSuccessful() && user != null) {

                // Same listener registration as in SetUsernameCallback, placed before updateUser
                // for the same ordering reason.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.OnCurrentUserChangedListener tempOnCurrentUserChangedListener = thisOnCurrentUserChangedListener.get();
                        if (tempOnCurrentUserChangedListener != null) {
                            AccountManager.getInstance().addOnCurrentUserChangedListener(tempOnCurrentUserChangedListener);
                        }

                        AccountManager.OnSignUpListener tempOnSignUpListener = thisOnSignUpListener.get();
                        if (tempOnSignUpListener != null) {
                            AccountManager.getInstance().addOnUserSignedUpListener(tempOnSignUpListener);
                        }
                    }
                });

                AccountManager.getInstance().updateUser(user, true);
                AnalyticsManager.log("fb_success");

            } else {
                if (response.code() != 409) { // 409 means an already taken username.
                    Toast.makeText(getApplicationContext(), getString(R.string.error_username_not_created),
                            Toast.LENGTH_LONG).show();
                } else {
                    // A taken name is shown as the field's own error text instead of a toast, so
                    // the user can edit it and try again.
                    mUsernameField.setError(getString(R.string.error_username_taken));
                }
            }
            stopLoading();

        }

        @Override
        public void onFailure(@NonNull Call<User> call, @NonNull Throwable t) {
            AppLog.e(TAG, "(onResponse) Failed to select username! Reason: " + t.getMessage());

            Toast.makeText(getApplicationContext(), getString(R.string.error_username_not_created),
                    Toast.LENGTH_LONG).show();
            // As in the response path, loading always ends here so the button returns for another
            // attempt.
            stopLoading();
        }
    }

}
