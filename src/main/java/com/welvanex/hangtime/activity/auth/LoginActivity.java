/*
 * Signs a user in with a username or email plus password, or through Facebook, and hands the
 * result to the shared AccountManager. Both paths call startLoading before the request and
 * stopLoading in each server response or failure callback; the mIsRequesting flag set by those two
 * blocks the buttons and back or up navigation while a request is out. A successful request only
 * calls AccountManager.login. Navigation comes later, when AccountManager calls
 * onCurrentUserUpdate with a non-null user, which leads to onSuccessfulLogin. Text watchers keep
 * the login button enabled only while both fields hold text.
 */
package com.welvanex.hangtime.activity.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;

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
import com.welvanex.hangtime.api.PhoneVerificationApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.Token;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.DeepLinkApi;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.SignUpUtil;
import com.welvanex.hangtime.util.UpgradeUtil;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements
											TextView.OnEditorActionListener,
                                            FacebookCallback<LoginResult>,
                                            AccountManager.OnCurrentUserChangedListener, AccountManager.OnSignUpListener {

    /**
     * Compared against the password field's getInputType in changePasswordVisibility; the toggle
     * acts only when the field holds exactly one of these two values, so any other input type
     * leaves the button without effect.
     */
    private static final int    PASSWORD_VISIBLE     = 145;
    private static final int    PASSWORD_INVISIBLE   = 129;

    private static final String TAG                             = "LoginActivity";
    /**
     * Read in onCreate to pick the action bar title; it defaults to false, so an intent built by
     * the one-argument newIntent shows the sign-up title.
     */
    private static final String EXTRA_ISLOGINFLOW			   		= "extra_isloginflow";

    public static final String EXTRA_PHONE_NUMBER				   	= "extra_phone_number";
    /**
     * Phone number from the launching intent, sent with the username and password in the login
     * request; it stays null when the intent carries none, as with newIntent(Context).
     */
    private String phone_number;
    public static final String EXTRA_TEMP_CODE				    	= "extra_temp_code";
    /**
     * Read from EXTRA_TEMP_CODE in onCreate; null when the intent has no such extra.
     */
    private String temp_code_for_phoneVerification;
    /**
     * Request code for the password reset screen; onActivityResult only logs when that screen
     * returns.
     */
    private static final int REQUEST_RESET_PWD = 6;
    private boolean isLoginFlow = false;


    @BindView(R.id.activity_login_username)             EditText mUsernameField;
    @BindView(R.id.activity_login_password)             EditText mPasswordField;
    @BindView(R.id.activity_login_passwordVisibility)   ImageButton mPasswordVisibilityToggle;
    @BindView(R.id.login_loadingFeedback)               ProgressBar mLoadingFeedback;
    @BindView(R.id.activity_login_login_layout)         ViewGroup mLoginLayout;
    @BindView(R.id.login_facebookButton)                Button mFBLoginButton;
    @BindView(R.id.activity_login_loginButton)          Button mLoginButton;

    private CallbackManager mCallbackManager;

    public static final int RESULT_GO_SIGNUP = 567;

    /**
     * Set by the text watchers from the raw length, so whitespace-only text counts as content
     * here, even though validateField trims the username and rejects it as empty.
     */
    private boolean mUsernameFieldHasContent = false;
    private boolean mPasswordFieldHasContent = false;

    /**
     * True from startLoading until stopLoading; while it is set, the Facebook, login and reset
     * clicks and back or up navigation do nothing, so only one request runs at a time.
     */
    private boolean mIsRequesting;

    /*
     *******************************************************************************
     * LIFE CYCLE METHODS
     *******************************************************************************
     */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        AppLog.d(TAG, "(onCreate) called");

	    setContentView(R.layout.activity_login);
        // Must follow setContentView, because binding looks up the views in the layout just set;
        // every @BindView field is null before this call.
        ButterKnife.bind(this);

	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0f);

        // add listeners
        AccountManager.getInstance().addOnCurrentUserChangedListener(this);
        // Each registration is removed again on back, sign-up, success and onDestroy; without
        // removal the singleton manager would keep a reference to this activity and keep calling
        // it.
        AccountManager.getInstance().addOnUserSignedUpListener(this);

        // Falls back to an empty intent and an empty bundle, so the extras reads below get their
        // defaults instead of failing on null.
        Intent intent 	 = new Intent();
        if (getIntent() != null) {
            intent = getIntent();
        }

        Bundle extras = new Bundle();
        if (intent.getExtras() != null) {
            extras = intent.getExtras();
        }

        phone_number = extras.getString(EXTRA_PHONE_NUMBER, null);
        temp_code_for_phoneVerification = extras.getString(EXTRA_TEMP_CODE, null);
        isLoginFlow = extras.getBoolean(EXTRA_ISLOGINFLOW, false);

        if (isLoginFlow == true){
            getSupportActionBar().setTitle("Login");
        } else {
            getSupportActionBar().setTitle("Signup");
        }

        mPasswordField.setOnEditorActionListener(this);
        mPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        // Pressing the keyboard's Go action on the password field runs the same login as the
        // button; any other action returns false and is left to the default handling.
        mPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    login();
                    handled = true;
                }
                return handled;
            }
        });

        // init view and logic
        setupTextWatchers();
        // The CallbackManager must exist before any Facebook login starts: onActivityResult
        // forwards results to it, and registerCallback routes them to this activity's onSuccess,
        // onCancel or onError.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, this);
        // Starts disabled; only toggleLoginButtonIfNeeded enables it, once both fields hold text.
        mLoginButton.setEnabled(false);

        // track analytics
        AnalyticsManager.setup(mPasswordField, "login_entered_pwd");
        AnalyticsManager.log("login_view");
        // This timer is ended under the same key in onDestroy.
        AnalyticsManager.start("login_duration");
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK claims its own results first and returns true for them, so only other
        // request codes reach the reset check.
        if (mCallbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        else if (requestCode == REQUEST_RESET_PWD) {
            AppLog.d(TAG, "(onActivityResult) PWD reset finished");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
            case android.R.id.home:
                // Up is consumed even while a request runs, so the press is swallowed instead of
                // falling through to the default handling.
                if (!mIsRequesting) {
                    backToStartup();
                }
                return true;

            default: return false;
        }
    }

	@Override
	public void onBackPressed() {
        // While a request runs, back is ignored. super.onBackPressed is not called, so this
        // activity is not finished; the startup screen opens on top of it.
        if (!mIsRequesting) {
            // remove listeners
            AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
            AccountManager.getInstance().removeOnUserSignedUpListener(this);
            backToStartup();
        }
	}

    private void backToStartup() {
        // Starts the startup screen without finishing this one.
        startActivity(StartupActivity.newIntent(this));
    }

    @Override
	protected void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called");
        // Removal here covers exits that skip the earlier removals, such as the system destroying
        // the activity.
        AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
        AccountManager.getInstance().removeOnUserSignedUpListener(this);
        AnalyticsManager.end("login_duration");
        AnalyticsManager.end("login_duration");
		super.onDestroy();
	}


    /*
     *******************************************************************************
     * PUBLIC & CALLBACK METHODS
     *******************************************************************************
     */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        validateField(v);
		return false;
	}

    @OnClick(R.id.login_facebookButton)
	public void onFbLoginClicked() {
	    if (mIsRequesting) {
	        return;
        }
            // Loading starts before the Facebook screen opens. It is stopped by onCancel, by
            // onError, or by the server callbacks after onSuccess.
            startLoading();
	    // Asks Facebook for the email and public profile read permissions; the outcome arrives
	    // through mCallbackManager in onActivityResult.
	    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
	    AnalyticsManager.log("login_pressed_fb_button");
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
        AccessToken token = loginResult.getAccessToken();
	    // Exchanges the Facebook access token for this service's session, sending the account's
	    // Accept-Language value along with it.
	    ThorApiClient.getClient().create(AuthApi.class)
            .facebookAuth(AccountManager.getInstance().getAcceptLanguage(), new AuthApi.FacebookLoginRequest(token.getToken()))
            .enqueue(new Callback<AuthApi.Auth>() {
                @Override
                public void onResponse(@NonNull Call<AuthApi.Auth> call, @NonNull Response<AuthApi.Auth> response) {
                    // Retrofit leaves body() null for unsuccessful responses, which is why the
                    // failure branch reads errorBody instead.
                    AuthApi.Auth auth = response.body();
                    // The upgrade check runs before the success check, so a status code that
                    // demands an update shows the dialog instead of logging in.
                    if (UpgradeUtil.requiresUpdate(response.code())) {
                        UpgradeUtil.showUpgradeDialog(LoginActivity.this);
                    }
                    else if (response.isSuccessful() && auth != null && auth.getUser() != null) {
                        // login successful
                        User user = auth.getUser();
                        Token session = auth.getSession();

                        // An account that still needs a username is logged in with the last
                        // argument true and counted as a created account. onSuccessfulLogin later
                        // checks AccountManager.needsUsernameSetup to choose between the main
                        // screen and returning RESULT_OK.
                        if(!user.needsUsernameSetup()) {
                            // login account
                            AccountManager.getInstance().login(session, user, false);
                            AnalyticsManager.log("fb_login");
                        }
                        else  {
                            // continue setup
                            AccountManager.getInstance().login(session, user, true);
                            AnalyticsManager.log("fb_created_account");

                        }
                    }
                    else {
                        // login failed
                        ResponseBody errorBody = response.errorBody();
                        // With no error body, no toast is shown; the Facebook session is still
                        // logged out and loading still stops.
                        if (errorBody != null) {
                            try {
                                // string() reads the whole error body; an IOException while
                                // reading falls back to the plain failure message with no detail.
                                String errorMessage = errorBody.string();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(errorMessage);
                                    // Prefers the server's non_field_errors value and otherwise
                                    // keeps the raw body text. For example,
                                    // {"non_field_errors":"x"} shows x in parentheses under the
                                    // failure message, while a non-JSON body is shown as it is.
                                    errorMessage = jsonObject.optString("non_field_errors", errorMessage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.login_facebook_failed) + "\n(" + errorMessage + ")",
                                        Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.login_facebook_failed),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                        // Clears the Facebook session, so it does not stay signed in after the
                        // server rejected the token.
                        LoginManager.getInstance().logOut();
                    }
                    // Runs after every response branch, including the upgrade dialog, so the login
                    // button always comes back.
                    stopLoading();
                }

                @Override
                public void onFailure(@NonNull Call<AuthApi.Auth> call, @NonNull Throwable t) {
                    AppLog.e(TAG, "(onLoginResponse) ERROR: " + t);
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_internet_connection),
                            Toast.LENGTH_LONG).show();
                    // A network failure also drops the Facebook session, matching the
                    // rejected-response path.
                    LoginManager.getInstance().logOut();
                    stopLoading();
                }
            });
	}

	@Override
    public void onCancel() {
	    AnalyticsManager.log("fb_login_cancel");
        // Cancel shows no message; it only restores the login button.
        stopLoading();
        AppLog.d(TAG, "(onFacebookCancel) Canceled facebook login!");
	}

	@Override
    public void onError(FacebookException e) {
	    AppLog.e(TAG, "(onFacebookError) Failed to login through Facebook!", e);
	    Toast.makeText(LoginActivity.this, getString(R.string.login_facebook_failed), Toast.LENGTH_LONG).show();
        stopLoading();
        // Leaves no Facebook session behind after an SDK error.
        LoginManager.getInstance().logOut();
        AnalyticsManager.log("fb_login_error");
	}

	@Override
    public void onCurrentUserUpdate(User currentUser) {
        // Called by AccountManager when the current user changes; a null user is ignored, and any
        // non-null user counts as a finished login.
        if (currentUser != null) {
            onSuccessfulLogin();
        }
    }

    @Override
    public void onNewUserSignUp(User newUser) {
        DeepLinkApi.with(this).fireRegistrationComplete(newUser);
    }

    @OnClick(R.id.activity_login_loginButton)
    public void login() {
        // Logged before the guards, so presses that a running request or failed validation ignores
        // are still counted.
        AnalyticsManager.log("login_pressed_login");

        if (mIsRequesting) {
            return;
        }

        // Short-circuits: the password is validated, and shows its error, only when the username
        // passes.
        if(!validateField(mUsernameField)
        || !validateField(mPasswordField)) {
            return;
        }

        startLoading();

        // The username is trimmed and the password kept as typed; see getFieldContent.
        String username = getFieldContent(mUsernameField);
        String password = getFieldContent(mPasswordField);

        // The request carries the phone number from the intent, which is null when the screen was
        // opened without one.
        final PhoneVerificationApi.PhoneVerificationLoginRequest loginRequest = new PhoneVerificationApi.PhoneVerificationLoginRequest(phone_number, username, password);


        Call<PhoneVerificationApi.PhoneVerificationLoginResponse> call = ThorApiClient.getClient()
                .create(PhoneVerificationApi.class)
                .sendPhoneVerificationLogin(loginRequest);

        call.enqueue(new Callback<PhoneVerificationApi.PhoneVerificationLoginResponse>() {

            @Override
            public void onResponse(Call<PhoneVerificationApi.PhoneVerificationLoginResponse> call, Response<PhoneVerificationApi.PhoneVerificationLoginResponse> response) {
                PhoneVerificationApi.PhoneVerificationLoginResponse loginResponse = response.body();

                // As in the Facebook path, the upgrade check comes first, so an update-required
                // status never reaches the login call.
                if (UpgradeUtil.requiresUpdate(response.code())) {
                    UpgradeUtil.showUpgradeDialog(LoginActivity.this);
                    AnalyticsManager.log("force_upgrade");
                }
                else if (response.isSuccessful() && loginResponse != null) {
                    // login successful
                    AccountManager.getInstance().login(loginResponse.getSession(), loginResponse.getUser(), false);
                    AnalyticsManager.log("login_success");
                }
                else if (response.code() == 400 && loginResponse != null) {
                    // login failed
                    Toast.makeText(getApplicationContext(), getString(R.string.error_login_failed), Toast.LENGTH_LONG).show();
                    AnalyticsManager.log("login_error");
                }
                else {
                    // login failed
                    Toast.makeText(getApplicationContext(), getString(R.string.error_login_failed), Toast.LENGTH_LONG).show();
                    AnalyticsManager.log("login_error");
                }
                stopLoading();
            }

            @Override
            public void onFailure(Call<PhoneVerificationApi.PhoneVerificationLoginResponse> call, Throwable t) {
                AppLog.e(TAG, "(onLoginResponse) ERROR: " + t.getMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.error_internet_connection), Toast.LENGTH_LONG).show();
                // Loading stops on network failure as well, so the user can retry.
                stopLoading();
            }
        });
    }

    @OnClick(R.id.activity_login_passwordVisibility)
    public void changePasswordVisibility() {
        // Example: a field reporting PASSWORD_INVISIBLE (129) becomes 145 with a transformation
        // that leaves the characters readable, and the reverse case swaps back to the masking
        // transformation; any other value leaves everything unchanged.
        int type = mPasswordField.getInputType();

        // switch to invisible
        if (type == PASSWORD_VISIBLE) {
            mPasswordField.setInputType(PASSWORD_INVISIBLE);
            // The transformation is reset together with the input type, because the on-screen
            // masking comes from the transformation method.
            mPasswordField.setTransformationMethod(new PasswordTransformationMethod());
            mPasswordVisibilityToggle.setImageResource(R.drawable.ic_visible);

            // keep cursor position
            mPasswordField.setSelection(mPasswordField.getText().length());
        }
        // switch to visible
        else if (type == PASSWORD_INVISIBLE) {
            mPasswordField.setInputType(PASSWORD_VISIBLE);
            mPasswordField.setTransformationMethod(new HideReturnsTransformationMethod());
            mPasswordVisibilityToggle.setImageResource(R.drawable.ic_invisible);

            // keep cursor position
            mPasswordField.setSelection(mPasswordField.getText().length());
        }
    }

    @OnClick(R.id.activity_login_password_reset)
    public void onClickResetPassword() {
        if (mIsRequesting) { return; }
        // The reset screen's result comes back to onActivityResult under REQUEST_RESET_PWD; the
        // slide animation applies to this transition.
        startActivityForResult(ResetPasswordActivity.newIntent(getApplicationContext()), REQUEST_RESET_PWD);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @OnClick(R.id.activity_login_signup)
    public void onClickSignUp() {

        // remove listeners
        AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
        AccountManager.getInstance().removeOnUserSignedUpListener(this);

        // The listeners are removed before leaving, so a user change reported while the sign-up
        // screens are open no longer reaches onSuccessfulLogin here. The Facebook feature flag
        // picks the choose-login screen, and otherwise the phone number screen opens; both receive
        // false.
        if (FeatureUtil.getInstance().isUseFBlogin()){
            startActivity(onboarding_0chooseyourlogin.newIntent(getApplicationContext(),false));
        } else {
            startActivity(onboarding_1enterNumberActivity.newIntent(getApplicationContext(),false));
        }


    }

	/*
	 *******************************************************************************
	 * HELPER METHODS
	 *******************************************************************************
	 */
    private void onSuccessfulLogin() {
        // A complete account goes to the main screen, and this activity stays in the back stack.
        // An account still needing a username returns RESULT_OK to the caller instead.
        // remove listeners: on both paths this screen is done with the account.
        AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
        AccountManager.getInstance().removeOnUserSignedUpListener(this);
        if (!AccountManager.getInstance().needsUsernameSetup()) {
            // The keyboard is hidden before leaving, so it does not stay open over the main
            // screen.
            LayoutUtil.hideKeyboard(this);

            startActivity(HangsContainerActivity.newIntent(this));
        }
        else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

	private void onCancelLogin(int resultCode) {
		setResult(resultCode);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        AnalyticsManager.log("login_cancel");
	}

    /**
     * Sets or clears the field's error text and returns the verdict. The password is checked for
     * presence, then minimum length; the username is checked for presence, then against email or
     * username rules.
     */
    private boolean validateField(@NonNull TextView field) {
        String content = getFieldContent(field);

        boolean fieldIsValid = true;
        switch (field.getId()) {
            case R.id.activity_login_password: {
                // check if it is empty at all
                if (TextUtils.isEmpty(content)) {
                    field.setError(getString(R.string.error_field_required));
                    fieldIsValid = false;
                }

                // check password length
                else if (SignUpUtil.isPasswordLongEnough(this, content) == false) {
                    field.setError(getString(R.string.error_password_too_short));
                    fieldIsValid = false;
                }

                // An invalid password also hides the visibility toggle; the password watcher shows
                // it again on the next edit that leaves text in the field.
                if (!fieldIsValid) {
                    // hide show password toggle
                    hidePasswordVisibilityToggle();
                }
                else {
                    field.setError(null);
                }

                break;
            }
            case R.id.activity_login_username: {
                // check if it is an email or not
                boolean isEmail = false;
                // Any @ makes the input count as an email: "a@b" goes to isEmailValid and "abc" to
                // isUsernameContentValid. The content has already been trimmed.
                if (!TextUtils.isEmpty(content) && content.contains("@")) {
                    isEmail = true;
                }

                // check if it is empty at all
                if (TextUtils.isEmpty(content)) {
                    field.setError(getString(R.string.error_field_required));
                    fieldIsValid = false;
                }

                // check for valid email
                else if (isEmail && !SignUpUtil.isEmailValid(this, content)) {
                    field.setError(getString(R.string.error_email_invalid));
                    fieldIsValid = false;
                }

                // check for valid username
                else if (!isEmail && SignUpUtil.isUsernameContentValid(this, content) == false) {
                    field.setError(getString(R.string.error_username_invalid));
                    fieldIsValid = false;
                }

                else {
                    field.setError(null);
                }

                break;
            }
            default:
                // unknown fields are never valid
                fieldIsValid = false;
                break;
        }

        return fieldIsValid;
    }

    private String getFieldContent(@NonNull TextView textField) {
	    // trim every field except the password
        String content;
        // Spaces in the password are significant, so only the other fields are trimmed: " ab "
        // entered as the username is sent as "ab", but as the password it is sent unchanged.
        if (textField.getId() != R.id.activity_login_password)  {
            content = textField.getText().toString().trim();
        }
        else {
            content = textField.getText().toString();
        }

        return content;
    }

    private void showPasswordVisibilityToggle() {
        mPasswordVisibilityToggle.setVisibility(View.VISIBLE);
        mPasswordVisibilityToggle.setClickable(true);
    }

    private void hidePasswordVisibilityToggle() {
        mPasswordVisibilityToggle.setVisibility(View.INVISIBLE);
        mPasswordVisibilityToggle.setClickable(false);
    }

    private void setupTextWatchers() {
        mUsernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { /* not used */ }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* not used */ }
            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw length, not the trimmed one, so a single space enables the button;
                // validateField then rejects it on press.
                mUsernameFieldHasContent = (s.length() > 0);
                toggleLoginButtonIfNeeded();
            }
        });
        mPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { /* not used */ }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* not used */ }
            @Override
            public void afterTextChanged(Editable s) {
                boolean hasContent = (s.length() > 0);

                // The visibility checks avoid resetting the toggle on every keystroke: it appears
                // with the first character and hides when the field is emptied.
                if (hasContent && mPasswordVisibilityToggle.getVisibility() != View.VISIBLE) {
                    showPasswordVisibilityToggle();
                }
                else if (!hasContent && mPasswordVisibilityToggle.getVisibility() == View.VISIBLE) {
                    hidePasswordVisibilityToggle();
                }

                mPasswordFieldHasContent = hasContent;
                toggleLoginButtonIfNeeded();
            }
        });
    }

    private void startLoading() {
        mIsRequesting = true;
        // Animates, with a 150 ms fade, the visibility swap made right after in this layout.
        TransitionManager.beginDelayedTransition(mLoginLayout, new Fade().setDuration(150));

        // toggle views
        mLoginButton.setVisibility(View.GONE);
        mLoadingFeedback.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        // Cleared before the views swap back, so taps are accepted again as soon as the button
        // reappears.
        mIsRequesting = false;
        TransitionManager.beginDelayedTransition(mLoginLayout, new Fade().setDuration(150));

        // toggle views
        mLoginButton.setVisibility(View.VISIBLE);
        mLoadingFeedback.setVisibility(View.GONE);
    }

    private void toggleLoginButtonIfNeeded() {
        // Example: username "ab" with an empty password leaves the button disabled, and typing one
        // password character enables it.
        mLoginButton.setEnabled(mUsernameFieldHasContent && mPasswordFieldHasContent);
    }

    /**
     * Intent with no extras: no phone number, and the title becomes Signup because the login flag
     * defaults to false.
     */
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, LoginActivity.class);
    }

	/**
	 * Puts temp_code and number under EXTRA_TEMP_CODE and EXTRA_PHONE_NUMBER, and is_login under
	 * the private flag that onCreate reads for the title.
	 */
	public static Intent newIntent(Context packageContext, String temp_code, String number, boolean is_login) {
		Intent intent = new Intent(packageContext, LoginActivity.class);
        intent.putExtra(EXTRA_PHONE_NUMBER, number);
        intent.putExtra(EXTRA_TEMP_CODE, temp_code);
        intent.putExtra(EXTRA_ISLOGINFLOW, is_login);

        return intent;
	}
}
