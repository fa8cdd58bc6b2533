/*
 * Runs the account sign-up screen. The user can fill in an email, username and password form or
 * log in with Facebook, and the screen closes with RESULT_OK once AccountManager reports a
 * signed-in user. Form input goes through text watchers that enable the sign-up button, then
 * through validateField, and finally into doSignUp, which posts a registration request and maps
 * server errors back onto the fields. Facebook results arrive via onActivityResult and the
 * CallbackManager in onSuccess, onCancel or onError, and onSuccess trades the Facebook token for a
 * backend session. The mIsRequesting flag, set by startLoading and cleared by stopLoading, blocks
 * new requests and the back key while one is pending, and a static running flag gates most toasts.
 */
package com.welvanex.hangtime.activity.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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
import com.welvanex.hangtime.api.AuthApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.DeepLinkApi;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.SignUpUtil;
import com.welvanex.hangtime.util.StringUtil;
import com.welvanex.hangtime.util.UpgradeUtil;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements its own listeners, so one instance serves as the editor-action handler for all three
 * fields, the text watcher for the password field, the Facebook callback and the AccountManager
 * listener. The AccountManager listeners are added in onCreate and removed in onDestroy.
 */
public class SignUpActivity extends AppCompatActivity implements
        TextView.OnEditorActionListener,
        TextWatcher,
        FacebookCallback<LoginResult>,
        AccountManager.OnCurrentUserChangedListener,
        AccountManager.OnSignUpListener {

  public static final int RESULT_GO_LOGIN = 0x36A;

  private static final String TAG = "SignUpActivity";
  private static final String EXTRA_EMAIL = "extra_signup_email";
  /**
   * Input-type values that changePasswordVisibility switches between; if the field's input type is
   * neither value, pressing the toggle changes nothing.
   */
  private static final int PASSWORD_INVISIBLE = 129;
  private static final int PASSWORD_VISIBLE = 145;


  // Activity status
  private boolean mIsRequesting = false;
  /**
   * Last keyboard state seen by the global layout listener, so onKeyboardShown runs once per
   * hidden-to-shown change and not on every layout pass.
   */
  private boolean mIsKeyboardShown = false;
  /**
   * Set by the text watchers from the raw text length, spaces included; toggleLoginButtonIfNeeded
   * enables the sign-up button only when all three are true.
   */
  private boolean mEmailFieldHasContent = false;
  private boolean mUsernameFieldHasContent = false;
  private boolean mPasswordFieldHasContent = false;

  // Facebook
  private CallbackManager mCallbackManager;

  /**
   * Hold the values last sent by doSignUp, with email and username trimmed and the password as
   * typed; mUserEmail is first filled from the EXTRA_EMAIL extra in onCreate.
   */
  private String mUserEmail;
  private String mUserPassword;
  private String mUsername;
  /**
   * Static, so every instance shares it; it is true between onStart and onStop, and network
   * callbacks check it before showing most toasts so they are skipped while the screen is stopped.
   */
  private static boolean isSignUpActivityRunning;

  @BindView(R.id.activity_signup_root) ViewGroup mRoot;
  @BindView(R.id.activity_signup_scroll) ScrollView mRootScroll;
  @BindView(R.id.signUp_signup_layuot) ViewGroup mSignupLayout;

  @BindView(R.id.signUp_email) EditText mEmailField;
  @BindView(R.id.signUp_username) EditText mUsernameField;
  @BindView(R.id.signUp_password) EditText mPasswordField;

  @BindView(R.id.signUp_facebookButton) Button mFBLoginButton;
  @BindView(R.id.signUp_go) Button mSignupButton;

  @BindView(R.id.signUp_passwordVisibility) ImageButton mPasswordVisibilityToggle;

  @BindView(R.id.signUp_loadingFeedack) ProgressBar mLoadingFeedback;

  @BindView(R.id.signup_agreementText) View mHTAgreementText;
  @BindView(R.id.signUp_agreement_checkbox) CheckBox mCubeAgreeCheckbox;
  @BindView(R.id.signUp_agreement_checkbox_layout) ViewGroup mCubeAgreement;
  @BindView(R.id.signup_agreementText_layout) ViewGroup mHTAgreementTextLayout;

  public static Intent newIntent(Context context) {
    return new Intent(context, SignUpActivity.class);
  }

  /**
   * Prefills the email field: onCreate reads EXTRA_EMAIL, sets it as the field text and puts the
   * cursor after it.
   */
  public static Intent newIntent(Context context, String email) {
    Intent i = new Intent(context, SignUpActivity.class);
    i.putExtra(EXTRA_EMAIL, email);
    return i;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppLog.d(TAG, "(onCreate) called");
    setContentView(R.layout.activity_signup);
    ButterKnife.bind(this);
    this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    this.getSupportActionBar().setElevation(0);

    // Extract data from Intent
    Intent startingIntent = getIntent() != null ? getIntent() : new Intent();
    // Both fallbacks let the extras read below run without null checks; mUserEmail stays null when
    // no email was passed.
    Bundle extras = startingIntent.getExtras() != null ? startingIntent.getExtras() : new Bundle();
    mUserEmail = extras.getString(EXTRA_EMAIL, null);

    // Update current user on callback
    AccountManager.getInstance().addOnCurrentUserChangedListener(this);

    // Update sign up status
    AccountManager.getInstance().addOnUserSignedUpListener(this);

    mEmailField.setOnEditorActionListener(this);

    mUsernameField.setOnEditorActionListener(this);

    mPasswordField.addTextChangedListener(this);
    mPasswordField.setOnEditorActionListener(this);

    mEmailField.setText(mUserEmail != null ? mUserEmail : "");
    mEmailField.setSelection(mEmailField.getText().length());

    mUsernameField.setText(mUsername != null ? mUsername : "");

    mPasswordField.setText(mUserPassword != null ? mUserPassword : "");
    mPasswordField.setTransformationMethod(new PasswordTransformationMethod());

    mUsernameField.setError(null);

    // Display HT or CUBE style agreement
    FeatureUtil.getInstance();
    // This flag picks which agreement UI is shown, while onSignUp enforces the checkbox only under
    // the separate isNeedToAgreeToTerms flag.
    if (!FeatureUtil.isShowAgreeToTerms()) {
      // HT agreement
      mCubeAgreement.setVisibility(View.GONE);
      mHTAgreementText.setVisibility(View.VISIBLE);
      mHTAgreementTextLayout.setVisibility(View.VISIBLE);
    } else {
      // CUBE agreement
      mCubeAgreement.setVisibility(View.VISIBLE);
      mHTAgreementText.setVisibility(View.GONE);
      mHTAgreementTextLayout.setVisibility(View.GONE);
    }

    // Facebook login
    mCallbackManager = CallbackManager.Factory.create();
    // Facebook results reach onSuccess, onCancel or onError only after onActivityResult forwards
    // them to this CallbackManager.
    LoginManager.getInstance().registerCallback(mCallbackManager, this);

    // Disable sign up button at startup
    mSignupButton.setEnabled(false);

    setupTextWatchers();
    // The layout listener on mRoot detects the soft keyboard and scrolls the email field into view
    // when the keyboard appears.
    setupKeyboardWatcher(mRoot);

    AnalyticsManager.setup(this.mEmailField, "signup_entered_email");
    AnalyticsManager.setup(this.mUsernameField, "signup_entered_username");
    AnalyticsManager.setup(this.mPasswordField, "signup_entered_pwd");

    AnalyticsManager.log("signup_view");
    // Timer that AnalyticsManager.end closes in onDestroy.
    AnalyticsManager.start("signup_duration");
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Cleared in onStop, so callbacks that finish while the screen is in the background skip their
    // guarded toasts.
    isSignUpActivityRunning = true;
  }

  @Override
  protected void onStop() {
    super.onStop();
    isSignUpActivityRunning = false;
  }

  @Override
  public void onBackPressed() {
    // A pending request keeps the user on the screen, so its callback still updates a live
    // activity; when nothing is pending, leaving needs confirmation.
    if (mIsRequesting) {
      AppLog.w(TAG, "Trying to Press Back, but has pending request.");
      return;
    }
    askForCancelConfirmation();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Needed so the Facebook login result started by onFbLoginClicked is delivered to this class's
    // FacebookCallback methods.
    mCallbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar up arrow goes through the same confirmation dialog as the back key.
    switch (item.getItemId()) {
      case android.R.id.home:
        askForCancelConfirmation();
        return true;
      default:
        return false;
    }
  }

  @Override
  protected void onDestroy() {
    AppLog.d(TAG, "(onDestroy) called");
    // Removing both listeners stops AccountManager from calling into a destroyed activity.
    AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
    AccountManager.getInstance().removeOnUserSignedUpListener(this);

    AnalyticsManager.end("signup_duration");

    super.onDestroy();
  }

  @Override
  public void onCurrentUserUpdate(User user) {
    // A null user is ignored; any non-null user, whether from Facebook or from the form, ends the
    // screen through onSuccessfulSignUp.
    if (user != null) {
      onSuccessfulSignUp();
    }
  }

  @Override
  public void onNewUserSignUp(User user) {
    // Passes the newly registered user to DeepLinkApi's registration-complete event.
    DeepLinkApi.with(this).fireRegistrationComplete(user);
  }

  @Override
  public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
    // Validates whichever field fired the action. Returning false leaves the action unconsumed, so
    // the keyboard still performs its default step, such as moving to the next field.
    validateField(view);
    return false;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    // Shows the visibility toggle while the password field holds any text and hides it once the
    // field is empty; the anonymous password watcher applies the same rule after each change.
    boolean value = mPasswordField.getText().length() > 0;
    boolean toggleVisible = mPasswordVisibilityToggle.getVisibility() == View.VISIBLE;
    if (value && !toggleVisible) {
      showPasswordVisibilityToggle();
    } else if (!value && toggleVisible) {
      hidePasswordVisibilityToggle();
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {

  }

  @Override
  public void onSuccess(LoginResult loginResult) {
    // Loading stays on until one of the two callbacks below calls stopLoading.
    startLoading();
    AccessToken accessToken = loginResult.getAccessToken();
    final AuthApi loginService = ThorApiClient.getClient().create(AuthApi.class);
    // Exchanges the Facebook access token for a backend session and sends AccountManager's
    // accept-language value along with it.
    loginService.facebookAuth(AccountManager.getInstance().getAcceptLanguage(), new AuthApi.FacebookLoginRequest(accessToken.getToken()))
            .enqueue(new Callback<AuthApi.Auth>() {

              @Override
              public void onResponse(@NonNull Call<AuthApi.Auth> call, @NonNull Response<AuthApi.Auth> response) {
                AuthApi.Auth auth = response.body();
                // An upgrade-required status code takes precedence over the body: the upgrade
                // dialog is shown and no login happens.
                if (UpgradeUtil.requiresUpdate(response.code())) {
                  UpgradeUtil.showUpgradeDialog(SignUpActivity.this);
                } else if (response.isSuccessful() && auth != null && auth.getUser() != null) {
                  // The third login argument is true when the returned user still needs a
                  // username, so that account is treated as newly created.
                  if (!auth.getUser().needsUsernameSetup()) {
                    // Successful login
                    AccountManager.getInstance().login(auth.getSession(), auth.getUser(), false);
                    AnalyticsManager.log("fb_login");
                  } else {
                    // New account
                    AccountManager.getInstance().login(auth.getSession(), auth.getUser(), true);
                    AnalyticsManager.log("fb_created_account");
                  }
                } else {
                  // Login failed
                  ResponseBody errorBody = response.errorBody();
                  if (errorBody != null) {
                    try {
                      // The body is read once into errStr. If it parses as JSON with a
                      // non_field_errors entry, that text replaces it; otherwise the raw body is
                      // kept. For example, {"non_field_errors":"x"} produces a toast with the
                      // failure message, a newline and (x).
                      String errStr = errorBody.string();
                      try {
                        JSONObject jsonObject = new JSONObject(errStr);
                        errStr = jsonObject.optString("non_field_errors", errStr);
                      } catch (JSONException e) {
                        e.printStackTrace();
                      }

                      // Show why it failed
                      if (isSignUpActivityRunning) {
                        try {
                          final String finalErrStr = errStr;
                          Toast.makeText(getApplicationContext(), getString(R.string.login_facebook_failed)
                                  + "\n(" + finalErrStr + ")", Toast.LENGTH_LONG).show();
                        } catch (Exception e){
                          e.printStackTrace();
                        }
                      }

                    } catch (IOException e) {
                      // Reading the body failed, so only the generic Facebook failure text is
                      // shown.
                      if (isSignUpActivityRunning) {
                        try {
                          Toast.makeText(getApplicationContext(), getString(R.string.login_facebook_failed), Toast.LENGTH_LONG).show();
                        } catch (Exception ex){
                          ex.printStackTrace();
                        }
                      }
                    }

                  }
                  // Facebook logout
                  LoginManager.getInstance().logOut();
                }

                // Runs after every branch above, including the upgrade and success branches, so
                // the sign-up button always comes back once a response arrives.
                stopLoading();
              }

              @Override
              public void onFailure(@NonNull Call<AuthApi.Auth> call, @NonNull Throwable t) {
                // Network or conversion failure: the Facebook session is logged out and loading is
                // cleared, as for a rejected response, with a connection message instead.
                AppLog.e(TAG, "(onLoginResponse) ERROR: " + t);
                if (isSignUpActivityRunning) {
                  try {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_internet_connection), Toast.LENGTH_LONG).show();
                  } catch (Exception e){
                    e.printStackTrace();
                  }
                }
                // Facebook logout
                LoginManager.getInstance().logOut();
                stopLoading();
              }
            });
  }

  @Override
  public void onCancel() {
    // The user backed out of the Facebook dialog, so loading is cleared without any message.
    AnalyticsManager.log("fb_signup_cancel");
    SignUpActivity.this.stopLoading();
    AppLog.d(TAG, "(onFacebookCancel) Canceled facebook login!");
  }

  @Override
  public void onError(FacebookException error) {
    AppLog.e(TAG, "(onFacebookError) Failed to login through Facebook!", error);
    // Loading is stopped before the guarded toast, so the form is usable again even if showing the
    // toast throws.
    SignUpActivity.this.stopLoading();
    if (isSignUpActivityRunning) {
      try {
        Toast.makeText(SignUpActivity.this, getString(R.string.login_facebook_failed), Toast.LENGTH_LONG).show();
      } catch (Exception e){
        e.printStackTrace();
      }
    }
    // Facebook logout
    LoginManager.getInstance().logOut();
    AnalyticsManager.log("fb_signup_error");
  }

  @OnClick(R.id.signUp_facebookButton)
  public void onFbLoginClicked() {
    // Ignored while any request is pending; startLoading sets the flag before the Facebook dialog
    // opens, so repeated taps start only one login.
    if (mIsRequesting) return;
    startLoading();
    // Asks for the email and public profile permissions; the result comes back through
    // onActivityResult.
    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    AnalyticsManager.log("signup__pressed_fb_button");
  }

  @OnClick(R.id.signUp_go)
  public void onSignUp() {
    if (mIsRequesting) return;
    // Check for agreement to terms
    FeatureUtil.getInstance();
    // When terms must be accepted and the checkbox is unticked, sign-up is blocked with a toast
    // and no field is validated.
    if (FeatureUtil.isNeedToAgreeToTerms() && !mCubeAgreeCheckbox.isChecked()) {
      if (isSignUpActivityRunning) {
        try {
          Toast.makeText(SignUpActivity.this, getString(R.string.error_need_agreement), Toast.LENGTH_LONG).show();
        } catch (Exception e){
          e.printStackTrace();
        }
      }
      return;
    }

    // The non-short-circuit & runs all three validations, so every invalid field shows its error
    // at once; with && a bad email would hide the username and password errors.
    if (validateField(mEmailField) & validateField(mUsernameField) & validateField(mPasswordField)) {
      doSignUp();
    }
    // Logged on every press that passes the agreement check, whether or not the fields are valid.
    AnalyticsManager.log("signup_pressed_signup");
  }

  @OnClick(R.id.signUp_go_login)
  public void onClickLogin(){
      // Starts the login chooser for a result with request code 20; onActivityResult only forwards
      // results to the Facebook CallbackManager.
      startActivityForResult(onboarding_0chooseyourlogin.newIntent(getApplicationContext(), false), 20);
  }

  @OnClick({R.id.signUp_terms_of_service, R.id.signUp_terms_of_service_layout})
  public void onTermsAndConditions() {
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    // Opens the terms URL stored in resources in whatever app handles ACTION_VIEW.
    intent.setData(Uri.parse(getString(R.string.hangtime_terms_of_service)));
    startActivity(intent);
  }

  @OnClick(R.id.signUp_privacy_policy)
  public void onPrivacyPolicy() {
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(getString(R.string.hangtime_terms_of_service_privacy)));
    startActivity(intent);
  }

  @OnClick(R.id.signUp_passwordVisibility)
  public void changePasswordVisibility() {
    // Flips between the two input types. Each change also resets the transformation method, swaps
    // the icon to show the next action and puts the cursor back at the end of the text.
    switch (mPasswordField.getInputType()) {
      case PASSWORD_INVISIBLE:
        mPasswordField.setInputType(PASSWORD_VISIBLE);
        mPasswordField.setTransformationMethod(new HideReturnsTransformationMethod());
        mPasswordVisibilityToggle.setImageResource(R.drawable.ic_invisible);
        mPasswordField.setSelection(mPasswordField.getText().length());
        break;
      case PASSWORD_VISIBLE:
        mPasswordField.setInputType(PASSWORD_INVISIBLE);
        mPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        mPasswordVisibilityToggle.setImageResource(R.drawable.ic_visible);
        mPasswordField.setSelection(mPasswordField.getText().length());
        break;
    }
  }

  /**
   * Checks mIsRequesting but does no validation itself; onSignUp runs validateField on all three
   * fields before calling it.
   */
  public void doSignUp () {
    if (mIsRequesting) return;
    hideKeyboard();
    // Values are captured before the request starts; only the password keeps its surrounding
    // spaces.
    mUsername = this.getFieldContent(mUsernameField);
    mUserEmail = this.getFieldContent(mEmailField);
    mUserPassword = this.getFieldContent(mPasswordField);
    startLoading();
    AuthApi loginService = ThorApiClient.getClient().create(AuthApi.class);
    loginService.register(new AuthApi.RegistrationRequest(mUserEmail, mUsername, mUserPassword))
            .enqueue(new Callback<AuthApi.Auth>() {

              @Override
              public void onResponse(@NonNull Call<AuthApi.Auth> call, @NonNull Response<AuthApi.Auth> response) {
                AuthApi.Auth auth = response.body();
                // A forced-upgrade status ends the attempt: the upgrade dialog appears and loading
                // stops.
                if (UpgradeUtil.requiresUpdate(response.code())) {
                  UpgradeUtil.showUpgradeDialog(SignUpActivity.this);
                  AnalyticsManager.log("force_upgrade");
                  SignUpActivity.this.stopLoading();
                } else if (!response.isSuccessful() || auth == null) {
                  // Failed creation
                  ResponseBody errorBody = response.errorBody();
                  if (errorBody != null) {
                    try {
                      // Errors are read per field with optString, which returns an empty string
                      // for a missing key, so matches("") acts as an emptiness test. A body that
                      // is not JSON goes to the JSONException branch and gets only the toast.
                      JSONObject jsonObject = new JSONObject(errorBody.string());
                      String errorMessageUsername = jsonObject.optString("username");
                      String errorMessageEmail = jsonObject.optString("email");
                      String errorMessagePassword = jsonObject.optString("password");
                      if (!errorMessagePassword.matches("")) {
                        String errorMessage = errorMessagePassword;
                        // Strips the list brackets from the server text, so ["Too short."] becomes
                        // Too short.
                        errorMessage = errorMessage.replaceAll("\\[\"", "");
                        errorMessage = errorMessage.replaceAll("\"\\]", "");
                        mPasswordField.setError(errorMessage);
                      }
                      if (!errorMessageEmail.matches("")) {
                        // Email and username errors are replaced by local "taken" messages,
                        // whatever text the server sent.
                        mEmailField.setError(getString(R.string.error_email_taken));
                      }
                      if (!errorMessageUsername.matches("")) {
                        mUsernameField.setError(getString(R.string.error_username_taken));
                      }
                      Toast.makeText(getApplicationContext(), getString(R.string.phrase_account_not_created), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                      // If the body cannot be read, only a log line is written and no toast
                      // appears; loading is still stopped below.
                      AppLog.e(TAG, "Error parsing error body: " + e.getMessage());
                    } catch (JSONException e) {
                      e.printStackTrace();
                      Toast.makeText(getApplicationContext(), getString(R.string.phrase_account_not_created), Toast.LENGTH_LONG).show();
                    }
                  }
                  SignUpActivity.this.stopLoading();
                  AnalyticsManager.log("signup_error");
                } else {
                  // Login action with new user
                  AccountManager.getInstance().login(auth.getSession(), auth.getUser(), true);
                  // The success branch does not call stopLoading, so the progress bar stays up and
                  // mIsRequesting stays true, which blocks further taps and the back key.
                  AnalyticsManager.log("signup_success");
                }
              }

              @Override
              public void onFailure(@NonNull Call<AuthApi.Auth> call, @NonNull Throwable t) {
                // Transport failure, such as no connection: a connection toast appears if the
                // screen is started, and the form is enabled again.
                if (isSignUpActivityRunning) {
                  try {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_internet_connection), Toast.LENGTH_LONG).show();
                  } catch (Exception e){
                    e.printStackTrace();
                  }
                }
                AppLog.e(TAG, "(onResponse) Failed to create user! Reason: " + t);
                SignUpActivity.this.stopLoading();
              }
            });

  }

  private void hideKeyboard() {
    // Uses the focused view's window token; when nothing has focus, no request is made.
    View view = this.getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  private void onSuccessfulSignUp() {
    // In both branches the caller receives RESULT_OK and the activity closes.
    if (!AccountManager.getInstance().needsUsernameSetup()) {
      setResult(RESULT_OK);
      finish();
    } else {
      setResult(RESULT_OK);
      finish();
    }
  }

  private void askForCancelConfirmation() {
    // Non-cancelable, so the dialog closes only through Exit, which cancels sign-up, or through
    // Cancel, whose empty listener just dismisses it and keeps the user here.
    new AlertDialog.Builder(this)
            .setTitle(getString(R.string.signup_dialog_confirmation_title))
            .setMessage(getString(R.string.signup_dialog_confirmation_content))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                onCancelSignUp(RESULT_CANCELED);
              }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
      }
    }).create()
            .show();
  }

  private void onCancelSignUp(int resultCode) {
    setResult(resultCode);
    finish();
    // Called after finish so the slide-out animation applies to this activity's exit.
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    AnalyticsManager.log("signup_cancel");
  }

  /**
   * Checks one field by its id, sets or clears its inline error, and returns true only when all
   * rules pass. Rules are tried in order, so only the first failure is shown; an id not handled
   * here returns false.
   */
  private boolean validateField(TextView field) {
    String fieldContent = getFieldContent(field);
    boolean isValid = false;
    switch (field.getId()) {
      case R.id.signUp_email:
        if (TextUtils.isEmpty(fieldContent)) {
          field.setError(getString(R.string.error_field_required));
        } else if (!SignUpUtil.isEmailValid(this, fieldContent)) {
          field.setError(getString(R.string.error_email_invalid));
        } else {
          field.setError(null);
          isValid = true;
        }
        break;
      case R.id.signUp_username:
        if (TextUtils.isEmpty(fieldContent)) {
          field.setError(getString(R.string.error_field_required));
        } else if (!SignUpUtil.isUsernameContentValid(this, fieldContent)) {
          field.setError(getString(R.string.error_username_invalid));
        } else if (!SignUpUtil.isUsernameLongEnough(this, fieldContent)) {
          field.setError(getString(R.string.error_username_too_short));
        } else if (!SignUpUtil.isUsernameNotTooLong(this, fieldContent)) {
          field.setError(getString(R.string.error_username_too_long));
        } else {
          field.setError(null);
          isValid = true;
        }
        break;
      case R.id.signUp_password:
        if (TextUtils.isEmpty(fieldContent)) {
          field.setError(getString(R.string.error_field_required));
        } else if (!SignUpUtil.isPasswordLongEnough(this, fieldContent)) {
          field.setError(getString(R.string.error_password_too_short));
        } else if (!SignUpUtil.isPasswordSecure(this, fieldContent)) {
          field.setError(getString(R.string.error_password_insecure));
        } else if (StringUtil.hasWhitespace(fieldContent)) {
          field.setError(getString(R.string.error_password_contains_whitespace));
        } else {
          field.setError(null);
          isValid = true;
        }
        // A failing password also hides the visibility toggle, even when the field still holds
        // text; the next text change shows it again.
        if (!isValid) {
          hidePasswordVisibilityToggle();
        }
        break;
    }
    return isValid;
  }

  private String getFieldContent(TextView field) {
    // Email and username are trimmed, so " bob " is checked and sent as "bob". The password is
    // left as typed so the whitespace rule in validateField can reject it.
    if (field.getId() != R.id.signUp_password) {
      return field.getText().toString().trim();
    }
    return field.getText().toString();
  }

  private void showPasswordVisibilityToggle() {
    mPasswordVisibilityToggle.setVisibility(View.VISIBLE);
    mPasswordVisibilityToggle.setClickable(true);
  }

  private void hidePasswordVisibilityToggle() {
    mPasswordVisibilityToggle.setVisibility(View.INVISIBLE);
    mPasswordVisibilityToggle.setClickable(false);
  }

  /**
   * Each watcher records whether its field is non-empty and re-evaluates the sign-up button; the
   * password watcher also shows or hides the visibility toggle.
   */
  private void setupTextWatchers() {
    mEmailField.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        mEmailFieldHasContent = editable.length() > 0;
        toggleLoginButtonIfNeeded();
      }
    });

    mUsernameField.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        mUsernameFieldHasContent = editable.length() > 0;
        toggleLoginButtonIfNeeded();
      }
    });

    mPasswordField.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        boolean value = editable.length() > 0;
        boolean toggleVisible = mPasswordVisibilityToggle.getVisibility() == View.VISIBLE;
        if (value && !toggleVisible) {
          showPasswordVisibilityToggle();
        } else if (!value && toggleVisible) {
          hidePasswordVisibilityToggle();
        }
        mPasswordFieldHasContent = value;
        toggleLoginButtonIfNeeded();
      }
    });
  }

  private void startLoading() {
    // The flag is checked by onBackPressed, onFbLoginClicked, onSignUp and doSignUp to reject
    // overlapping actions.
    mIsRequesting = true;

    // A 150 ms fade animates the swap of the button for the progress bar inside mSignupLayout.
    TransitionManager.beginDelayedTransition(mSignupLayout, new Fade().setDuration(150));

    mSignupButton.setVisibility(View.GONE);
    mLoadingFeedback.setVisibility(View.VISIBLE);
  }

  private void stopLoading() {
    // Clearing the flag allows back navigation and new sign-up or Facebook attempts again.
    mIsRequesting = false;

    TransitionManager.beginDelayedTransition(mSignupLayout, new Fade().setDuration(150));

    mSignupButton.setVisibility(View.VISIBLE);
    mLoadingFeedback.setVisibility(View.GONE);
  }

  private void toggleLoginButtonIfNeeded() {
    // Enabled only when all three fields have at least one character; for example, email "a", an
    // empty username and password "x" leave it disabled. Content rules are checked later by
    // validateField.
    mSignupButton.setEnabled(mEmailFieldHasContent & mUsernameFieldHasContent & mPasswordFieldHasContent);
  }

  private void onKeyboardShown() {
    // Scrolls the ScrollView to the email field's Y position within its parent when the keyboard
    // opens.
    mRootScroll.smoothScrollTo(0, (int) mEmailField.getY());
  }

  private void setupKeyboardWatcher(final View root) {
    root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @SuppressWarnings("deprecation")
      @Override
      public void onGlobalLayout() {

        // Zero heights are kept when the platform dimension is not found, so the check below still
        // runs.
        int statusBarHeight = 0;
        int navigationBarHeight = 0;

        int navigationBarIdentifier = getResources().getIdentifier(
                "navigation_bar_height", "dimen", "android");
        if (navigationBarIdentifier > 0) {
          navigationBarHeight = getResources().getDimensionPixelSize(
                  navigationBarIdentifier);
        }

        int statusBarIdentifier = getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (statusBarIdentifier > 0) {
          statusBarHeight = getResources().getDimensionPixelSize(
                  statusBarIdentifier);
        }

        Rect r = new Rect();
        // Worked example: root 1920 px, status bar 72 and navigation bar 126. With no keyboard the
        // visible frame is 1722, and 1920 minus 1920 is 0, so the keyboard counts as hidden; a 700
        // px keyboard shrinks the frame to 1022, leaving 700, so it counts as shown.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // No height left over beyond the visible frame and system bars means no keyboard
        boolean keyboardHidden = root.getRootView().getHeight()
                - (statusBarHeight + navigationBarHeight + r.height()) <= 0;

        // Acts only on state changes, so onKeyboardShown runs once per opening even though this
        // listener fires on every layout pass.
        if (keyboardHidden && mIsKeyboardShown) {
          mIsKeyboardShown = false;
        } else if (!keyboardHidden && !mIsKeyboardShown) {
          SignUpActivity.this.onKeyboardShown();
          mIsKeyboardShown = true;
        }

      }
    });
  }
}
