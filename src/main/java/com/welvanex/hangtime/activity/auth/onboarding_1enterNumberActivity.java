/*
 * Collects a phone number for login or signup, checks it on the device, asks the server to text a
 * verification code to it, then opens the code-entry screen. onCreate reads the launch extras to
 * pick the title and to show an error passed back from a later step. onTextChanged enables the
 * continue button only while the field holds text. A tap on continue or the keyboard's Done key
 * runs sendPhoneNoGetCode, which builds a "+"-prefixed number and sends it as an asynchronous
 * request. The mIsRequesting flag, set by startLoading and cleared by stopLoading, blocks repeat
 * sends and back presses while a request is pending; results from the next screen arrive in
 * onActivityResult.
 */
package com.welvanex.hangtime.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.hbb20.CountryCodePicker;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.StartupActivity;
import com.welvanex.hangtime.api.PhoneVerificationApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.StringUtil;
import com.welvanex.hangtime.util.UpgradeUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements TextWatcher itself, so edits to the number field drive the button's state directly
 * through onTextChanged.
 */
public class onboarding_1enterNumberActivity extends AppCompatActivity implements TextWatcher {

    private static final String TAG = onboarding_1enterNumberActivity.class.getSimpleName();
    private static final String EXTRA_EMAIL = "extra_signup_email";
    /**
     * Launch-extra keys: EXTRA_ISLOGINFLOW picks login or signup wording and analytics event
     * names, and EXTRA_RESULT_ERROR carries an error message for onCreate to display.
     */
    private static final String EXTRA_RESULT_ERROR = "extra_result_error";
    private static final String EXTRA_ISLOGINFLOW = "extra_isloginflow";


    /**
     * Request code for the code-entry screen, so onActivityResult can tell its results apart.
     */
    private static final int REQUEST_ENTER_VERIFICATIONCODE = 100;
    /**
     * True from startLoading until stopLoading; while set, sendPhoneNoGetCode returns early and
     * onBackPressed does nothing.
     */
    private boolean mIsRequesting = false;
    /**
     * Read from the extras in onCreate; it picks the title and analytics event names and is passed
     * on to the code-entry screen.
     */
    private boolean isLoginFlow = false;


    public static Intent newIntent(Context context, boolean isloginflow) {
        Intent intent = new Intent(context, onboarding_1enterNumberActivity.class);
        intent.putExtra(EXTRA_ISLOGINFLOW, isloginflow);
        return intent;
    }
    /**
     * Adds an error string that onCreate matches against two exact messages to restyle the field
     * in red.
     */
    public static Intent newIntent(Context context, boolean isloginflow, String result_error) {
        Intent intent = new Intent(context, onboarding_1enterNumberActivity.class);
        intent.putExtra(EXTRA_ISLOGINFLOW, isloginflow);
        intent.putExtra(EXTRA_RESULT_ERROR, result_error);
        return intent;
    }
    /**
     * Sets no login flag, so onCreate's getBoolean default of false treats this launch as signup.
     */
    public static Intent newIntent(Context context, String email) {
        Intent intent = new Intent(context, onboarding_1enterNumberActivity.class);
        intent.putExtra(EXTRA_EMAIL, email);
        return intent;
    }



    /**
     * Filled in by the generated binding when ButterKnife.bind runs in onCreate; none of these may
     * be used before that call.
     */
    @BindView(R.id.et_enterYourMobileNumber) EditText et_enterYourMobileNumber;
    @BindView(R.id.continuebtn) Button continuebtn;
    @BindView(R.id.signUp_loadingFeedack)  ProgressBar mLoadingFeedback;
    @BindView(R.id.phonenumber_layout) LinearLayout phonenumber_layout;
    @BindView(R.id.ccp) CountryCodePicker ccp;
    @BindView(R.id.tv_err) TextView tv_err;
    @BindView(R.id.tv_err_tryagain) TextView tv_err_tryagain;
    @BindView(R.id.signup_agreementText_layout) LinearLayout signup_agreementText_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(TAG, "(onCreate) called");
        // Enabled before setContentView so that inflating the layout can load vector drawables
        // from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.activity_onboarding_1enternumber);
        // Must follow setContentView, because the binding looks these views up in the decor view.
        ButterKnife.bind(this);
        // These calls dereference getSupportActionBar directly, so the activity's theme must
        // provide an action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow_bg);

        // Falls back to an empty Intent and Bundle, so the lookups below return their defaults
        // when the activity is launched without extras.
        Intent i = getIntent() != null ? getIntent() : new Intent();
        Bundle b = i.getExtras() != null ? i.getExtras() : new Bundle();

        if(b!=null) {
            isLoginFlow = b.getBoolean(EXTRA_ISLOGINFLOW, false);

            if(isLoginFlow){
                getSupportActionBar().setTitle("Login");
            }else{
                getSupportActionBar().setTitle("Signup");
            }

            // Only the two literal messages below are handled; any other value is ignored. Each
            // one turns the underline and the button border red and shows the retry hint.
            if(b.containsKey(EXTRA_RESULT_ERROR)) {
                String errMsg = b.getString(EXTRA_RESULT_ERROR);
                if (errMsg.equals("error missingtemp code or phonenumber")) {
                    Crashlytics.log("onboarding_1 - missing tempcode or phonenumber");
                    phonenumber_layout.setBackgroundResource(R.drawable.rect_edittextbg_red_underline);
                    tv_err.setVisibility(View.VISIBLE);
                    tv_err.setText("System error");
                    tv_err_tryagain.setVisibility(View.VISIBLE);
                    // Setting a background resource can reset a view's padding to the drawable's
                    // own, so the dimension paddings are applied again after it.
                    int pl = getResources().getDimensionPixelSize(R.dimen.button_horizontal_padding);
                    int pv = getResources().getDimensionPixelSize(R.dimen.button_vertical_padding);
                    continuebtn.setBackgroundResource(R.drawable.round_redborder_button_background);
                    continuebtn.setPadding(pl, pv, pl, pv); //padding for background:
                }
                if (errMsg.equals("error tempcode notmatching phonenumber")) {
                    Crashlytics.log("onboarding_1 - tempcode not matching phone number");
                    phonenumber_layout.setBackgroundResource(R.drawable.rect_edittextbg_red_underline);
                    tv_err.setVisibility(View.VISIBLE);
                    tv_err.setText("Phone Authorization failed. Please try again");
                    tv_err_tryagain.setVisibility(View.VISIBLE);

                    int pl = getResources().getDimensionPixelSize(R.dimen.button_horizontal_padding);
                    int pv = getResources().getDimensionPixelSize(R.dimen.button_vertical_padding);
                    continuebtn.setBackgroundResource(R.drawable.round_redborder_button_background);
                    continuebtn.setPadding(pl,pv,pl,pv); //padding for background:
                }
            }
        }

        // Sets the starting state: flag cleared, button visible, spinner hidden.
        stopLoading();
        // Hides the terms and privacy links when this feature flag returns true.
        if(FeatureUtil.getInstance().getshowPrivacyDisclosure()){
            signup_agreementText_layout.setVisibility(View.GONE);
        }

        et_enterYourMobileNumber.addTextChangedListener(this);
        //start with turned off continue button
        continuebtn.setEnabled(false);
        // Sends the keyboard's Done action through the button's click, so it takes the same path
        // as a tap; other actions return false so the editor handles them as usual.
        et_enterYourMobileNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    continuebtn.performClick();
                    return true;
                }
                return false;
            }
        });

        // Starts the signup_duration timer, which onDestroy ends.
        AnalyticsManager.log("signup_view");
        AnalyticsManager.start("signup_duration");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the number field gets focus and the soft keyboard each time the
        // screen returns.
        et_enterYourMobileNumber.requestFocus();
        InputMethodManager ime = (InputMethodManager)this.getApplicationContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ime.showSoftInput(et_enterYourMobileNumber,0);
    }

    @Override
    public void onBackPressed() {
        // While a request is pending, a back press is only logged.
        if (mIsRequesting) {
            AppLog.w(TAG, "Trying to Press Back, but has pending request.");
        } else {
            backToStartup();
        }
    }
    /**
     * Opens the startup screen without calling finish, so this activity stays in the back stack.
     */
    private void backToStartup() {
        Intent i = StartupActivity.newIntent(this);
        startActivity(i);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only three result codes change the screen; any other result, including a plain cancel,
        // leaves it as it was. The too-many-attempts and other-account cases also disable continue
        // until the field is edited again.
        if (requestCode == REQUEST_ENTER_VERIFICATIONCODE) {
            switch (resultCode) {
                case onboarding_2enterConfirmationCode.RESULT_TOOMANYAUTHCODEATTEMPTS:
                    Crashlytics.log("onboarding_1 - too many auth code attempts");
                    tv_err.setText(getString(R.string.error_phonver_code_toomanyattempts));
                    tv_err.setVisibility(View.VISIBLE);
                    continuebtn.setEnabled(false);
                    break;
                case onboarding_2enterConfirmationCode.RESULT_NOPHONENUMBERORCODE:
                    Crashlytics.log("onboarding_1 - missing phone number or code. System Error");
                    tv_err.setText(getString(R.string.error_phonver_systemerr));
                    tv_err.setVisibility(View.VISIBLE);
                    break;
                case onboarding_2enterConfirmationCode.RESULT_PHONENUMBER_ASSOCIATED_WITH_ANOTHER_ACCOUNT:
                    Crashlytics.log("onboarding_1 - phone number associated with another account");
                    tv_err.setText(getString(R.string.error_phonver_code_anotheraccount));
                    tv_err.setVisibility(View.VISIBLE);
                    continuebtn.setEnabled(false);
                    break;
            }
        }
    }

    /**
     * The up arrow goes to the startup screen directly, without the pending-request check that
     * onBackPressed applies.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                backToStartup();
                return true;
        }
        return false;
    }

    @Override protected void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called");
        // Ends the timer started in onCreate.
        AnalyticsManager.end("signup_duration");
        super.onDestroy();
    }



    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    /**
     * Reads the field's own length rather than s. Editing after an error that disabled the button
     * enables it again and clears the red underline.
     */
    @Override public void onTextChanged(CharSequence s, int start, int before, int count){
        if(et_enterYourMobileNumber.getText().length()>0) {
            phonenumber_layout.setBackgroundResource(R.drawable.rect_edittextbg_accent_underline);
            continuebtn.setEnabled(true);
            int pl = getResources().getDimensionPixelSize(R.dimen.button_horizontal_padding);
            int pv = getResources().getDimensionPixelSize(R.dimen.button_vertical_padding);
            continuebtn.setBackgroundResource(R.drawable.round_accent3_button_background);
            continuebtn.setPadding(pl,pv,pl,pv); //padding for background:
        }else{
            phonenumber_layout.setBackgroundResource(R.drawable.rect_edittextbg_grey_underline);
            continuebtn.setEnabled(false);
            int pl = getResources().getDimensionPixelSize(R.dimen.button_horizontal_padding);
            int pv = getResources().getDimensionPixelSize(R.dimen.button_vertical_padding);
            continuebtn.setBackgroundResource(R.drawable.round_grayborder_button_background);
            continuebtn.setPadding(pl,pv,pl,pv); //padding for background:
        }
    }
    @Override public void afterTextChanged(Editable s) { }

    @OnClick(R.id.continuebtn) public void onContinue() {
        sendPhoneNoGetCode();
    }

    @OnClick(R.id.signUp_termsConditions) public void onTermsAndConditions() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.hangtime_terms_of_service)));
        startActivity(browserIntent);
    }

    @OnClick(R.id.signUp_privacyPolicy) public void onPrivacyPolicy() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.hangtime_terms_of_service_privacy)));
        startActivity(browserIntent);
    }

    /**
     * Runs in this order: hide the keyboard, return if a request is pending, validate, log
     * analytics, build the number, show loading, then send asynchronously.
     */
    public void sendPhoneNoGetCode(){
        hideKeyboard();
        if (mIsRequesting) {
            return;
        }
        // Counts digits in the trimmed field after StringUtil.toOnlyDigits. For country code 1
        // exactly ten are required, so a count of 7 or 11 shows the invalid-number error and sends
        // nothing; other country codes get no length check.
        int digitsofmsisdn = (StringUtil.toOnlyDigits(getFieldContent(et_enterYourMobileNumber))).length();
        if(ccp.getSelectedCountryCode().equals("1") && digitsofmsisdn!=10){
            tv_err.setText(getString(R.string.error_phonver_invalidPhoneNumber));
            tv_err.setVisibility(View.VISIBLE);
            tv_err_tryagain.setVisibility(View.VISIBLE);
            return;
        }

        if(isLoginFlow) {
            AnalyticsManager.log("login_entered_phonenumber");
        }else{
            AnalyticsManager.log("signup_entered_phonenumber");
        }
        if(AccountManager.getInstance().isLoggedIn()){
            AnalyticsManager.log("loggedin_entered_phonenumber");
        }

        // Concatenates "+", the picker's code and the digits; for example, code 44 with digits
        // 7911123456 gives +447911123456. It is final because the callback uses it.
        final String mphone_number = "+"+ccp.getSelectedCountryCode()+StringUtil.toOnlyDigits(getFieldContent(et_enterYourMobileNumber));

        // Sets the pending flag and swaps the button for the spinner before the request is sent,
        // so the flag is already set when any callback runs.
        startLoading();
        Crashlytics.log("onboarding_1 - getting code for: "+ mphone_number);

        // The request runs asynchronously; Retrofit on Android delivers onResponse and onFailure
        // on the main thread, so the callbacks below can touch views.
        PhoneVerificationApi phoneVerificationapi = ThorApiClient.getClient().create(PhoneVerificationApi.class);
        Call<ResponseBody> call = phoneVerificationapi.sendPhonenoGetCode(
                new PhoneVerificationApi.PhoneVerificationRequest(mphone_number));

        call.enqueue(new Callback<ResponseBody>() {
            @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                if(response==null){
                    Crashlytics.log("onboarding_1 - response is null");
                }else {

                    // Checked before the success test, so a status code that calls for an update
                    // shows the upgrade dialog instead of any of the results below.
                    if(UpgradeUtil.requiresUpdate(response.code())) {
                        UpgradeUtil.showUpgradeDialog(onboarding_1enterNumberActivity.this);
                        AnalyticsManager.log("force_upgrade");
                    }else {
                        // On a successful status, loading stops, the button is enabled again, and
                        // the code-entry screen opens with the number and flow flag; its outcome
                        // returns through onActivityResult.
                        if (response.isSuccessful() && response!=null) {
                            stopLoading();
                            if(!continuebtn.isEnabled()) {
                                continuebtn.setEnabled(true);
                            }

                            AnalyticsManager.log("phoneverify_sending_code");
                            Crashlytics.log("onboarding_1 - response 200");

                            startActivityForResult(onboarding_2enterConfirmationCode.newIntent(getApplicationContext(),
                                    mphone_number, isLoginFlow), REQUEST_ENTER_VERIFICATIONCODE);

                        } else if (response.code() == 400) {
                            // HTTP 400 means the number is invalid. The button stays disabled
                            // until onTextChanged sees the field change.
                            tv_err.setText(getString(R.string.error_phonver_invalidPhoneNumber));
                            tv_err.setVisibility(View.VISIBLE);
                            tv_err_tryagain.setVisibility(View.VISIBLE);

                            phonenumber_layout.setBackgroundResource(R.drawable.rect_edittextbg_red_underline);

                            continuebtn.setEnabled(false);
                            // Padding is read before setBackgroundResource and written back after
                            // it, keeping the button's current padding rather than the dimension
                            // values used elsewhere.
                            int pb = continuebtn.getPaddingBottom();
                            int pt = continuebtn.getPaddingTop();
                            int pr = continuebtn.getPaddingRight();
                            int pl = continuebtn.getPaddingLeft();

                            continuebtn.setBackgroundResource(R.drawable.round_redborder_button_background);
                            continuebtn.setPadding(pl, pt, pr, pb); //padding for background:

                            stopLoading();

                            Crashlytics.log("onboarding_1 - response 400 - invalid phone number");
                            AnalyticsManager.log("phoneverify_invalid_phone");
                        } else if (response.code() == 412) {

                            // HTTP 412 means too many attempts. The field and button turn red, but
                            // the button stays enabled.
                            tv_err.setText(getString(R.string.error_phonver_toomanyattempts));
                            tv_err.setVisibility(View.VISIBLE);
                            tv_err_tryagain.setVisibility(View.VISIBLE);
                            phonenumber_layout.setBackgroundResource(R.drawable.rect_edittextbg_red_underline);

                            int pb = continuebtn.getPaddingBottom();
                            int pt = continuebtn.getPaddingTop();
                            int pr = continuebtn.getPaddingRight();
                            int pl = continuebtn.getPaddingLeft();

                            continuebtn.setBackgroundResource(R.drawable.round_redborder_button_background);
                            continuebtn.setPadding(pl, pt, pr, pb); //padding for background:

                            AnalyticsManager.log("phoneverify_toomanyattempts");
                            Crashlytics.log("onboarding_1 - response 412 - too many attempts");
                            stopLoading();
                        } else if (response.code() == 417) {

                            // HTTP 417 means the SMS could not be sent. It is styled the same way
                            // as 412.
                            tv_err.setText(R.string.error_phonver_smssendingerr);
                            tv_err.setVisibility(View.VISIBLE);
                            tv_err_tryagain.setVisibility(View.VISIBLE);
                            phonenumber_layout.setBackgroundResource(R.drawable.rect_edittextbg_red_underline);

                            int pb = continuebtn.getPaddingBottom();
                            int pt = continuebtn.getPaddingTop();
                            int pr = continuebtn.getPaddingRight();
                            int pl = continuebtn.getPaddingLeft();
                            continuebtn.setBackgroundResource(R.drawable.round_redborder_button_background);
                            continuebtn.setPadding(pl, pt, pr, pb); //padding for background:

                            AnalyticsManager.log("phoneverify_smsserviceerror");
                            Crashlytics.log("onboarding_1 - response 417 - sms sending error");
                            stopLoading();
                        } else {

                            // Any other status code only shows a generic toast; the field's
                            // styling is left unchanged.
                            Crashlytics.log("onboarding_1 - response unknown: " + response.code());
                            Toast.makeText(getApplicationContext(), getString(R.string.error_phonever_generic), Toast.LENGTH_LONG).show();
                            stopLoading();
                        }
                    }
                }
            }

            @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as no connection show a connectivity toast and clear
                // loading, so the user can tap continue again.
                Toast.makeText(getApplicationContext(), getString(R.string.error_internet_connection), Toast.LENGTH_LONG).show();
                AppLog.e(TAG, "(onResponse) Failed to send sms! Reason: " + t);
                Crashlytics.log("onboarding_1 - onFailure: "+t.getMessage());
                stopLoading();
            }
        });
    }

    /**
     * Uses the focused view's window token; if nothing has focus, nothing happens.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    //password fields are returned untrimmed
    private String getFieldContent(TextView field) {
        // Matches by view id, so the number field, which has a different id, comes back trimmed of
        // leading and trailing whitespace.
        if (field.getId() == R.id.signUp_password) {
            return field.getText().toString();
        } else {
            return field.getText().toString().trim();
        }
    }
    /**
     * Paired with stopLoading; each request path sets the flag here and must clear it there.
     */
    private void startLoading() {
        mIsRequesting = true;
        continuebtn.setVisibility(View.GONE);
        mLoadingFeedback.setVisibility(View.VISIBLE);
    }
    private void stopLoading() {
        mIsRequesting = false;
        continuebtn.setVisibility(View.VISIBLE);
        mLoadingFeedback.setVisibility(View.GONE);
    }
}
