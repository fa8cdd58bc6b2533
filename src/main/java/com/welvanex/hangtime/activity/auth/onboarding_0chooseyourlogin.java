/*
 * Lets the user choose how to sign up or log in: by phone number, which opens the number-entry
 * screen, or through Facebook, whose access token is sent to the server's auth endpoint. onCreate
 * reads the login-or-signup flag from the intent, sets titles and feature-driven visibility, and
 * registers this activity with the Facebook LoginManager. onActivityResult forwards results to the
 * CallbackManager, which calls onSuccess, onCancel or onError. onSuccess posts the token with
 * Retrofit and, when the status matches the chosen flow (200 for login, 201 for signup), registers
 * this activity with AccountManager and logs the user in. A later non-null user update unregisters
 * it and routes onward, and mIsRequesting blocks repeat Facebook taps and back presses meanwhile.
 */
package com.welvanex.hangtime.activity.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.StartupActivity;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.api.AuthApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.DeepLinkApi;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.UpgradeUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own Facebook login callback and as an AccountManager listener; it is registered with
 * AccountManager only after a matching server response, and onSuccessfulSignUp removes it again.
 */
public class onboarding_0chooseyourlogin extends AppCompatActivity implements FacebookCallback<LoginResult>, AccountManager.OnCurrentUserChangedListener, AccountManager.OnSignUpListener {

    private static final String TAG = onboarding_0chooseyourlogin.class.getSimpleName();
    public static final int RESULT_GO_LOGIN = 874;
    private static final String EXTRA_EMAIL = "extra_signup_email";

    private CallbackManager mCallbackManager;

    @BindView(R.id.auth_welcome_layout)
    ViewGroup mMonsterLayout;
    @BindView(R.id.auth_monster_text)
    TextView mMonsterText;
    @BindView(R.id.tv_chooseyourmethod)
    TextView tv_chooseyourmethod;
    @BindView(R.id.chooseMobileVerificationbtn)
    Button chooseMobileVerificationbtn;
    @BindView(R.id.signUp_loadingFeedack)
    ProgressBar mLoadingFeedback;
    @BindView(R.id.login_facebookButton)
    Button login_facebookButton;
    @BindView(R.id.choose_username_agreement_checkbox)
    CheckBox mCubeAgreeCheckbox;
    @BindView(R.id.choose_username_agreement_checkbox_layout)
    ViewGroup mCubeAgreement;
    @BindView(R.id.hostsImageView)
    ImageView mHostsImageView;
    @BindView(R.id.privacy_disclosure)
    TextView privacy_disclosure;

    /**
     * True from startLoading until stopLoading; onFbLoginClicked and onBackPressed check it so a
     * second Facebook attempt or leaving the screen can't overlap a pending request.
     */
    private boolean mIsRequesting = false;

    /**
     * Weak references to this activity, read inside the Retrofit callback when registering with
     * AccountManager; if a reference has been cleared, that registration is skipped.
     */
    private WeakReference<AccountManager.OnCurrentUserChangedListener> thisOnCurrentUserChangedListener;
    private WeakReference<AccountManager.OnSignUpListener> thisOnSignUpListener;

    private static final String EXTRA_ISLOGINFLOW = "extra_isloginflow";
    /**
     * Read from EXTRA_ISLOGINFLOW; it picks the titles, the analytics event names, which server
     * status (200 or 201) counts as success, and is passed on to the next screens.
     */
    private boolean isLoginFlow = false;

    /**
     * Neither this overload nor the email one sets EXTRA_ISLOGINFLOW, so both open the screen in
     * signup mode.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, onboarding_0chooseyourlogin.class);
    }

    public static Intent newIntent(Context context, String email) {
        Intent intent = new Intent(context, onboarding_0chooseyourlogin.class);
        intent.putExtra(EXTRA_EMAIL, email);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(TAG, "(onCreate) called");
        // Set before setContentView so vector drawables referenced by the layout can be loaded
        // through the compat resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_onboarding_0chooseyourlogin);
        // Fills the @BindView fields and attaches the @OnClick handlers through the generated
        // _ViewBinding class; those fields are null before this call.
        ButterKnife.bind(this);

        // Shows a back arrow; taps on it arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow_bg);

        // Falls back to an empty Intent and Bundle, so a missing intent or missing extras leave
        // isLoginFlow false (signup mode).
        Intent intent = (getIntent() != null) ? getIntent() : new Intent();
        Bundle extras = (intent.getExtras() != null) ? intent.getExtras() : new Bundle();
        isLoginFlow = extras.getBoolean(EXTRA_ISLOGINFLOW, false);
        if (isLoginFlow) {
            getSupportActionBar().setTitle("Login");
            tv_chooseyourmethod.setText("Login with");
        } else {
            getSupportActionBar().setTitle("Signup");
            tv_chooseyourmethod.setText("Signup with");
        }


        FeatureUtil featureUtil = FeatureUtil.getInstance();
        // Showing the agreement box is controlled separately from requiring it: the click handlers
        // check isNeedToAgreeToTerms, not this flag.
        if (!featureUtil.isShowAgreeToTerms()) {
            mCubeAgreement.setVisibility(View.GONE);
        } else {
            mCubeAgreement.setVisibility(View.VISIBLE);
        }
        // Created once per activity instance and read later by the Facebook success path.
        thisOnCurrentUserChangedListener = new WeakReference<AccountManager.OnCurrentUserChangedListener>(this);
        thisOnSignUpListener = new WeakReference<AccountManager.OnSignUpListener>(this);

        Typeface monsterFont = Typeface.createFromAsset(getAssets(), "fonts/monster_font.ttf");
        mMonsterText.setTypeface(monsterFont);

        // The CallbackManager only learns of the Facebook dialog's outcome through
        // onActivityResult; registering this activity makes onSuccess, onCancel and onError the
        // handlers for that outcome.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.mCallbackManager, this);

        shouldHostsBeVisible();
        shouldPrivacyDisclosureBeVisible();
    }

    @OnClick(R.id.login_facebookButton)
    public void onFbLoginClicked() {
        // Ignores taps while a Facebook or server request is still in flight.
        if (mIsRequesting) {
            return;
        }

        FeatureUtil featureUtil = FeatureUtil.getInstance();
        // The checkbox matters only when the feature requires agreement; otherwise an unchecked
        // box does not block login.
        if (featureUtil.isNeedToAgreeToTerms() && !mCubeAgreeCheckbox.isChecked()) {
            Toast.makeText(onboarding_0chooseyourlogin.this,
                    getString(R.string.error_need_agreement), Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Loading starts before the Facebook dialog opens; it is ended by onCancel, by onError, or
        // by the server reply that follows onSuccess.
        startLoading();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email",
                "public_profile"));
        if (isLoginFlow) {
            AnalyticsManager.log("login_pressed_fb_button");
        } else {
            AnalyticsManager.log("signup__pressed_fb_button");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a request is pending, so the user can't leave mid-login.
        if (mIsRequesting) {
            AppLog.w(TAG, "Trying to Press Back, but has pending request.");
            return;
        }
        backToStartup();
    }

    /**
     * Opens the startup screen; this activity is not finished here.
     */
    private void backToStartup() {
        Intent intent = StartupActivity.newIntent(onboarding_0chooseyourlogin.this);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding, none of the FacebookCallback methods on this activity would
        // run.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                backToStartup();
                return true;
        }
        // Any other menu item is reported as unhandled.
        return false;
    }



    @Override
    protected void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called");

        super.onDestroy();
    }

    /*
     * AccountManager callbacks
     */

    @Override
    public void onCurrentUserUpdate(User user) {
        // Only a non-null user counts as a completed sign-in; null updates are ignored.
        if (user != null) {
            onSuccessfulSignUp();
        }
    }

    @Override
    public void onNewUserSignUp(User user) {
        // Reports the finished registration of the new user through DeepLinkApi.
        DeepLinkApi.with(this).fireRegistrationComplete(user);
    }

    /*
     * Facebook callbacks
     */

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Loading is set again because this runs after the Facebook dialog returns; it stays on
        // until the server call completes.
        startLoading();
        final AccessToken accessToken = loginResult.getAccessToken();

        final AuthApi authApi = ThorApiClient.getClient().create(AuthApi.class);
        // Sends the Facebook token together with the account's Accept-Language value; enqueue runs
        // the request asynchronously and later calls onResponse or onFailure.
        Call<AuthApi.Auth> call = authApi.facebookAuth(AccountManager.getInstance().getAcceptLanguage(),
                new AuthApi.FacebookLoginRequest(accessToken.getToken()));
        call.enqueue(new retrofit2.Callback<AuthApi.Auth>() {
            @Override
            public void onResponse(@NonNull Call<AuthApi.Auth> call,
                                   @NonNull Response<AuthApi.Auth> response) {
                final AuthApi.Auth auth = response.body();

                // An update-required status is checked first, so it wins over every other outcome,
                // including 200 and 201.
                if (UpgradeUtil.requiresUpdate(response.code())) {
                    UpgradeUtil.showUpgradeDialog(onboarding_0chooseyourlogin.this);
                } else if (response.code() == 200 && auth != null && auth.getUser() != null) {
                    if (isLoginFlow) {
                        // Registers this activity for AccountManager's user-change and signup
                        // events through the weak references, posted with runOnUiThread; a cleared
                        // reference skips that registration.
                        onboarding_0chooseyourlogin.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final AccountManager.OnCurrentUserChangedListener currentUserChangedListener = onboarding_0chooseyourlogin.this.thisOnCurrentUserChangedListener.get();
                                if (currentUserChangedListener != null) {
                                    AccountManager.getInstance().addOnCurrentUserChangedListener(currentUserChangedListener);
                                }
                                final AccountManager.OnSignUpListener signUpListener = onboarding_0chooseyourlogin.this.thisOnSignUpListener.get();
                                if (signUpListener != null) {
                                    AccountManager.getInstance().addOnUserSignedUpListener(signUpListener);
                                }
                            }
                        });


                        // The last argument to login() is true when the user still has to choose a
                        // username, and the analytics event follows the same split.
                        if (!auth.getUser().needsUsernameSetup()) {
                            AccountManager.getInstance().login(auth.getSession(), auth.getUser(), false);
                            AnalyticsManager.log("fb_login");
                        } else {
                            AccountManager.getInstance().login(auth.getSession(), auth.getUser(), true);
                            AnalyticsManager.log("fb_created_account");
                        }

                    } else {
                        // existing account, but the signup flow was chosen
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.login_facebook_failed) + "\n(" + getString(R.string.login_facebook_shouldSignIn_notLogin) + ")", Toast.LENGTH_LONG).show();
                        // Ends the Facebook session so the next attempt starts a new Facebook
                        // login instead of reusing this token.
                        LoginManager.getInstance().logOut();
                    }
                } else if (response.code() == 201 && auth != null && auth.getUser() != null) {
                    if (!isLoginFlow) {
                        onboarding_0chooseyourlogin.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final AccountManager.OnCurrentUserChangedListener currentUserChangedListener = onboarding_0chooseyourlogin.this.thisOnCurrentUserChangedListener.get();
                                if (currentUserChangedListener != null) {
                                    AccountManager.getInstance().addOnCurrentUserChangedListener(currentUserChangedListener);
                                }
                                final AccountManager.OnSignUpListener signUpListener = onboarding_0chooseyourlogin.this.thisOnSignUpListener.get();
                                if (signUpListener != null) {
                                    AccountManager.getInstance().addOnUserSignedUpListener(signUpListener);
                                }
                            }
                        });


                        if (!auth.getUser().needsUsernameSetup()) {
                            AccountManager.getInstance().login(auth.getSession(), auth.getUser(), false);
                            AnalyticsManager.log("fb_login");
                        } else {
                            AccountManager.getInstance().login(auth.getSession(), auth.getUser(), true);
                            AnalyticsManager.log("fb_created_account");
                        }

                    } else {
                        // new account, but the login flow was chosen
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.login_facebook_failed) + "\n(" + getString(R.string.login_facebook_shouldLogIn_notSignin) + ")", Toast.LENGTH_LONG).show();
                        LoginManager.getInstance().logOut();
                    }
                } else {
                    // Any other status: the toast shows the error body's text, and with no error
                    // body there is no toast at all.
                    ResponseBody eb = response.errorBody();
                    if (eb != null) {
                        try {
                            String errorString = eb.string();
                            try {
                                // Uses the non_field_errors value when the body is a JSON object
                                // holding it, e.g. a body mapping non_field_errors to "X" shows
                                // "X"; otherwise the raw body text is kept.
                                errorString = new JSONObject(errorString).optString("non_field_errors", errorString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.login_facebook_failed) + "\n("+errorString+")", Toast.LENGTH_LONG).show();

                        } catch (IOException e) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.login_facebook_failed), Toast.LENGTH_LONG).show();

                        }
                    }
                    // The Facebook session is ended on every unsuccessful status.
                    LoginManager.getInstance().logOut();
                }

                // Reached after every response branch, including the upgrade dialog and the
                // flow-mismatch cases, so mIsRequesting is always cleared.
                stopLoading();
            }

            @Override
            public void onFailure(@NonNull Call<AuthApi.Auth> call, @NonNull Throwable t) {
                // No HTTP response arrived at all, so a connection error is shown instead of a
                // server message.
                AppLog.e(TAG, "(onLoginResponse) ERROR: " + t);
                Toast.makeText(getApplicationContext(),
                        getString(R.string.error_internet_connection), Toast.LENGTH_LONG).show();
                LoginManager.getInstance().logOut();

                stopLoading();
            }
        });
    }

    @Override
    public void onCancel() {
        // The user closed the Facebook dialog; the buttons return without any message.
        AnalyticsManager.log("fb_signup_cancel");
        stopLoading();
        AppLog.d(TAG, "(onFacebookCancel) Canceled facebook login!");
    }

    @Override
    public void onError(FacebookException error) {
        AppLog.e(TAG, "(onFacebookError) Failed to login through Facebook!", error);
        stopLoading();

        // Facebook reported an error before any server call, so the session is ended and a generic
        // failure is shown.
        Toast.makeText(this, getString(R.string.login_facebook_failed), Toast.LENGTH_LONG).show();
        LoginManager.getInstance().logOut();

        AnalyticsManager.log("fb_signup_error");
    }

    /*
     * ButterKnife onCLick
     */

    @OnClick(R.id.chooseMobileVerificationbtn)
    public void onContinue() {
        FeatureUtil featureUtil = FeatureUtil.getInstance();
        // Same terms check as the Facebook button, but this path does not check mIsRequesting.
        if (featureUtil.isNeedToAgreeToTerms() && !mCubeAgreeCheckbox.isChecked()) {
            Toast.makeText(onboarding_0chooseyourlogin.this,
                    getString(R.string.error_need_agreement), Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // Passes the flow flag on so the number-entry screen continues in login or signup mode.
        Intent intent = onboarding_1enterNumberActivity.newIntent(getApplicationContext(), isLoginFlow);
        startActivity(intent);
    }

    @OnClick(R.id.choose_username_agreement_terms)
    public void onTermsAndConditions() {
        Intent termsIntent = new Intent(Intent.ACTION_VIEW);
        // Opens the URL from the string resource in whatever app handles ACTION_VIEW.
        termsIntent.setData(Uri.parse(getString(R.string.hangtime_terms_of_service)));
        startActivity(termsIntent);
    }

    @OnClick(R.id.choose_username_agreement_privacypolicy)
    public void onPrivacyPolicy() {
        Intent termsIntent = new Intent(Intent.ACTION_VIEW);
        termsIntent.setData(Uri.parse(getString(R.string.hangtime_terms_of_service_privacy)));
        startActivity(termsIntent);
    }

    /**
     * Removes both AccountManager registrations before navigating, so later user updates don't
     * launch screens from here, then opens the main screen or, while AccountManager still reports
     * a missing username, the username screen.
     */
    private void onSuccessfulSignUp() {
        if (!AccountManager.getInstance().needsUsernameSetup()) {
            AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
            AccountManager.getInstance().removeOnUserSignedUpListener(this);
            Intent intent = HangsContainerActivity.newIntent(this);
            startActivity(intent);
        } else {
            AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
            AccountManager.getInstance().removeOnUserSignedUpListener(this);
            Intent intent = ChooseUsernameActivity.newIntent(getApplicationContext(), isLoginFlow);
            startActivity(intent);
        }
    }

    /**
     * Sets the flag read in onCreate; true opens the screen in login mode.
     */
    public static Intent newIntent(Context context, boolean isLoginFlow) {
        Intent intent = new Intent(context, onboarding_0chooseyourlogin.class);
        intent.putExtra(EXTRA_ISLOGINFLOW, isLoginFlow);
        return intent;

    }

    /**
     * The exit button cancels with RESULT_CANCELED through onCancelSignUp; the cancel button just
     * closes the dialog.
     */
    private void askForCancelConfirmation() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.signup_dialog_confirmation_title))
                .setMessage(getString(R.string.signup_dialog_confirmation_content))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelSignUp(RESULT_CANCELED);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .create()
                .show();
    }

    /**
     * Sets the result for the caller and finishes; overridePendingTransition is called after
     * finish() so the slide-out-right animation applies to this exit.
     */
    private void onCancelSignUp(int resultCode) {
        setResult(resultCode);

        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        AnalyticsManager.log("signup_cancel");
    }

    private void startLoading() {
        // The Facebook button is hidden while loading, so the spinner takes its place.
        mIsRequesting = true;
        login_facebookButton.setVisibility(View.GONE);
        mLoadingFeedback.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        mIsRequesting = false;
        login_facebookButton.setVisibility(View.VISIBLE);
        mLoadingFeedback.setVisibility(View.GONE);
    }

    public void shouldHostsBeVisible() {
        // The null check lets this run safely when the view is not bound yet.
        if (mHostsImageView != null) {
            FeatureUtil featureUtil = FeatureUtil.getInstance();
            mHostsImageView.setVisibility(featureUtil.getshowOnboardingHostsImage() ? View.VISIBLE : View.GONE);
        }
    }

    public void shouldPrivacyDisclosureBeVisible() {
        if (privacy_disclosure != null) {
            FeatureUtil featureUtil = FeatureUtil.getInstance();
            privacy_disclosure.setVisibility(featureUtil.getshowPrivacyDisclosure() ? View.VISIBLE : View.GONE);
        }
    }
}
