/*
 * Verifies a four-digit confirmation code for the phone number passed in the launch intent, then
 * routes the user according to the server's HTTP status. The digits are typed into four
 * single-character boxes. One shared TextWatcher moves focus to the first empty box, enables
 * Continue only when all boxes are filled, and recolors the underlines. A key listener moves focus
 * backward when backspace is pressed in an empty box. mIsRequesting is set by startLoading and
 * cleared by stopLoading; it blocks a second submit and the back button while a request is
 * pending. In the login flow, a 200 response registers this activity as an AccountManager listener
 * before logging in, so onCurrentUserUpdate and onSuccessfulSignUp decide where to go next.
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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.StartupActivity;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.api.PhoneVerificationApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.DeepLinkApi;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.UpgradeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class onboarding_2enterConfirmationCode extends AppCompatActivity implements AccountManager.OnCurrentUserChangedListener, AccountManager.OnSignUpListener {

    /**
     * Result codes handed to setResult before finish, so the launching activity can tell why this
     * step closed. RESULT_TOOMANYAUTHCODEATTEMPTS follows a 412 status,
     * RESULT_PHONENUMBER_ASSOCIATED_WITH_ANOTHER_ACCOUNT follows a 409, and
     * RESULT_NOPHONENUMBERORCODE follows either a 400 or a missing phone number in onCreate.
     */
    public static final int RESULT_TOOMANYAUTHCODEATTEMPTS = -2;
    public static final int RESULT_NOPHONENUMBERORCODE = -21;
    public static final int RESULT_PHONENUMBER_ASSOCIATED_WITH_ANOTHER_ACCOUNT = -22;
    public static final int RESULT_GO_LOGIN = 874;
    private static final String TAG = onboarding_2enterConfirmationCode.class.getSimpleName();

    /**
     * Intent extra keys; newIntent writes the phone and login-flow keys, and onCreate reads them
     * back with null and false as defaults.
     */
    private static final String EXTRA_PHONE = "extra_signup_phonenumber";
    private static final String EXTRA_ISLOGINFLOW = "extra_isloginflow";
    private static final String EXTRA_EMAIL = "extra_signup_email";

    @BindView(R.id.signUp_termsConditions)
    TextView signUp_termsConditions;
    @BindView(R.id.signUp_privacyPolicy)
    TextView signUp_privacyPolicy;
    @BindView(R.id.tv_confirmationCodeMessage)
    TextView tv_confirmationCodeMessage;
    @BindView(R.id.tv_confirmationCodeError)
    TextView tv_confirmationCodeError;
    @BindView(R.id.et_enterConfirmationCode_1)
    EditText et_enterConfirmationCode_1;
    @BindView(R.id.et_enterConfirmationCode_2)
    EditText et_enterConfirmationCode_2;
    @BindView(R.id.et_enterConfirmationCode_3)
    EditText et_enterConfirmationCode_3;
    @BindView(R.id.et_enterConfirmationCode_4)
    EditText et_enterConfirmationCode_4;
    @BindView(R.id.continuebtn)
    Button continuebtn;
    @BindView(R.id.resendcodebtn)
    Button resendcodebtn;
    @BindView(R.id.activity_login_login_layout)
    FrameLayout activity_login_login_layout;
    @BindView(R.id.signUp_loadingFeedack)
    ProgressBar mLoadingFeedback;
    @BindView(R.id.resendCode_layout)
    FrameLayout resendCode_layout;
    @BindView(R.id.signup_agreementText_layout)
    LinearLayout signup_agreementText_layout;

    /**
     * Phone number taken from the launch intent; it is shown in the prompt and sent with every
     * code check, and an empty value makes onCreate finish the activity.
     */
    private String mphoneNumber;
    /**
     * Decides how 200 and 201 responses are handled and whether the action bar reads Login or
     * Signup; it is also passed on to the next screens.
     */
    private boolean isLoginFlow = false;

    /**
     * True from startLoading until stopLoading; while it is set, Continue taps and the back button
     * are ignored.
     */
    private boolean mIsRequesting = false;
    private CallbackManager mCallbackManager;
    /**
     * Created in onCreate and dereferenced only when registering with AccountManager after a
     * login-flow 200 response; registration is skipped if a referent has been cleared.
     */
    private WeakReference<AccountManager.OnCurrentUserChangedListener> thisOnCurrentUserChangedListener;
    private WeakReference<AccountManager.OnSignUpListener> thisOnSignUpListener;
    /**
     * The four code boxes in display order, so afterTextChanged can recolor every underline in one
     * loop.
     */
    private ArrayList<EditText> etBoxes = new ArrayList<EditText>();

    /**
     * The caller must supply a non-empty phone number, otherwise onCreate finishes at once with
     * RESULT_NOPHONENUMBERORCODE.
     */
    public static Intent newIntent(Context context, String phoneNumber, boolean isLoginFlow)
    {
        Intent intent = new Intent(context, onboarding_2enterConfirmationCode.class);
        intent.putExtra(EXTRA_PHONE, phoneNumber);
        intent.putExtra(EXTRA_ISLOGINFLOW, isLoginFlow);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppLog.d(TAG, "(onCreate) called");

        setContentView(R.layout.activity_onboarding_2enterconfirmationcode);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // The custom up arrow is set inside try so that a failure only prints a stack trace and
        // the default indicator remains.
        try
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow_bg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Falls back to an empty Intent and Bundle so the reads below never dereference null; with
        // no extras, the phone number is null and the signup flow is assumed.
        Intent intent;
        if(getIntent() != null)
        {
            intent = getIntent();
        }
        else
        {
            intent = new Intent();
        }
        Bundle extras;
        if (intent.getExtras() != null)
        {
            extras = intent.getExtras();
        }
        else
        {
            extras = new Bundle();
        }
        mphoneNumber = extras.getString(EXTRA_PHONE, null);
        isLoginFlow = extras.getBoolean(EXTRA_ISLOGINFLOW, false);


        if(isLoginFlow) getSupportActionBar().setTitle("Login");
        else getSupportActionBar().setTitle("Signup");


        thisOnCurrentUserChangedListener = new WeakReference<AccountManager.OnCurrentUserChangedListener>(this);
        thisOnSignUpListener = new WeakReference<AccountManager.OnSignUpListener>(this);

        FeatureUtil.getInstance();
        // When the privacy disclosure feature flag is on, the terms and privacy agreement links
        // are hidden.
        if(FeatureUtil.getshowPrivacyDisclosure())
        {
            signup_agreementText_layout.setVisibility(View.GONE);
        }


        // A single watcher on all four boxes, so any edit re-evaluates focus and the Continue
        // state across the whole code, not just the edited box.
        et_enterConfirmationCode_1.addTextChangedListener(etwatcher);
        et_enterConfirmationCode_2.addTextChangedListener(etwatcher);
        et_enterConfirmationCode_3.addTextChangedListener(etwatcher);
        et_enterConfirmationCode_4.addTextChangedListener(etwatcher);

        etBoxes.add(et_enterConfirmationCode_1);
        etBoxes.add(et_enterConfirmationCode_2);
        etBoxes.add(et_enterConfirmationCode_3);
        etBoxes.add(et_enterConfirmationCode_4);
        // Continue starts disabled; only the watcher enables it, once all four boxes hold text.
        continuebtn.setEnabled(false);


        // finish() does not return from onCreate, so the remaining setup below still runs before
        // the activity closes with RESULT_NOPHONENUMBERORCODE.
        if (TextUtils.isEmpty(mphoneNumber)) {
            setResult(RESULT_NOPHONENUMBERORCODE);
            finish();
        }

        tv_confirmationCodeMessage.setText(getString(R.string.phonver_enterCode)+": "+mphoneNumber);


        // Pressing Done on the last box routes through continuebtn.performClick, so it reaches the
        // same submit path and the same mIsRequesting guard.
        et_enterConfirmationCode_4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    continuebtn.performClick();
                    return true;
                }
                return false;
            }
        });

        // Backspace handling is attached only to boxes 2 to 4, because box 1 has no earlier box to
        // move to.
        et_enterConfirmationCode_4.setOnKeyListener(handleBackspace);
        et_enterConfirmationCode_3.setOnKeyListener(handleBackspace);
        et_enterConfirmationCode_2.setOnKeyListener(handleBackspace);


        // Focus starts on the first box and the soft keyboard is requested for it, so the user can
        // type immediately.
        et_enterConfirmationCode_1.requestFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_enterConfirmationCode_1, 0);


        Crashlytics.log("onboarding_2 - enter");

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onBackPressed()
    {
        // While a verification request is in flight, back is swallowed so the pending callback
        // still finds this screen in place.
        if (mIsRequesting) {
            AppLog.w(TAG, "Trying to Press Back, but has pending request.");
            return;
        }
        backToStartup();
    }
    /**
     * Both back and the action-bar up button start StartupActivity; this activity itself is not
     * finished here.
     */
    private void backToStartup()
    {
        Intent intent = StartupActivity.newIntent(this) ;
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Facebook CallbackManager after the default
        // handling.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home) {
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

    private void setfocuson(EditText nextbox, int next)
    {
        nextbox.requestFocus();
    }

    /**
     * After each change, focus goes to the first empty box in the order 1 to 4. For example,
     * typing a digit into box 2 moves focus to box 3, and clearing box 1 pulls focus back to box
     * 1. When all four boxes are full, none of the branches match and focus stays where it is.
     */
    TextWatcher etwatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(et_enterConfirmationCode_1.getText().length() == 0)
            {
                setfocuson(et_enterConfirmationCode_1, 0);
            }
            else if(et_enterConfirmationCode_2.getText().length() == 0)
            {
                setfocuson(et_enterConfirmationCode_2, 1);
                et_enterConfirmationCode_2.setBackgroundResource(R.drawable.rect_edittextbg_grey_underline);
            }
            else if(et_enterConfirmationCode_3.getText().length() == 0)
            {
                setfocuson(et_enterConfirmationCode_3, 2);
                et_enterConfirmationCode_3.setBackgroundResource(R.drawable.rect_edittextbg_grey_underline);
            }
            else if(et_enterConfirmationCode_4.getText().length() == 0)
            {
                setfocuson(et_enterConfirmationCode_4, 3);
                et_enterConfirmationCode_4.setBackgroundResource(R.drawable.rect_edittextbg_grey_underline);
            }



            // Continue is enabled only while all four boxes hold text.
            if (et_enterConfirmationCode_1.getText().length() == 0 || et_enterConfirmationCode_2.getText().length() == 0 || et_enterConfirmationCode_3.getText().length() == 0 || et_enterConfirmationCode_4.getText().length() == 0)
            {
                continuebtn.setEnabled(false);
            }
            else
            {
                continuebtn.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recolors every box, not only the edited one: empty boxes get the grey underline and
            // filled boxes the accent underline. This also replaces the red underlines set by a
            // signup-flow 200 response as soon as any box changes.
            for (int i=0;i<=etBoxes.size()-1;i++){
                if (etBoxes.get(i).getText().length() == 0)
                {
                    etBoxes.get(i).setBackgroundResource(R.drawable.rect_edittextbg_grey_underline);
                }
                else
                {
                    etBoxes.get(i).setBackgroundResource(R.drawable.rect_edittextbg_accent_underline);
                }

            }
        }
    };

    /**
     * Returns false so the key event still reaches the EditText. Focus moves back only when the
     * box receiving backspace is already empty: backspace in an empty box 3 moves focus to box 2,
     * a further backspace deletes box 2's digit, and the watcher then keeps focus on box 2 as the
     * first empty box. The action is not checked, so both the down and up events run this logic.
     */
    private View.OnKeyListener handleBackspace = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            //this is for backspace
            if(keyCode == 67)
            {
                if(v.getId() == et_enterConfirmationCode_4.getId() && et_enterConfirmationCode_4.length() == 0)
                {
                    et_enterConfirmationCode_3.requestFocus();
                }
                if(v.getId() == et_enterConfirmationCode_3.getId() && et_enterConfirmationCode_3.length() == 0)
                {
                    et_enterConfirmationCode_2.requestFocus();
                }
                if(v.getId() == et_enterConfirmationCode_2.getId() && et_enterConfirmationCode_2.length() == 0)
                {
                    et_enterConfirmationCode_1.requestFocus();
                }
            }
            return false;
        }
    };

    /**
     * Called by AccountManager once this activity has been registered in the login flow; a
     * non-null user means the login took effect, and navigation is left to onSuccessfulSignUp.
     */
    @Override
    public void onCurrentUserUpdate(User user) {
        if (user != null) {
            onSuccessfulSignUp();
        }
    }

    /**
     * Reports the completed registration of the given user through DeepLinkApi.
     */
    @Override
    public void onNewUserSignUp(User user) {
        DeepLinkApi.with(this).fireRegistrationComplete(user);
    }

    //region UI Methods
    @OnClick(R.id.continuebtn)
    public void onContinueClicked() {
        checkEnteredPhoneVerificationCode();
        AnalyticsManager.log("phoneverify_checkenteredcode_pressed");

    }

    /**
     * Reopens the number-entry step with the same flow flag; this activity is not finished, so it
     * stays on the back stack.
     */
    @OnClick(R.id.resendcodebtn)
    public void onResendCodeBtnClicked(View view) {
        Crashlytics.log("onboarding_2 - resendcode btn clicked");

        Intent intent = onboarding_1enterNumberActivity.newIntent(getApplicationContext(), isLoginFlow);
        startActivity(intent);
    }

    @OnClick(R.id.signUp_termsConditions)
    public void onTermsAndConditions() {
        // Opens the terms URL from string resources in whichever app handles ACTION_VIEW;
        // onPrivacyPolicy does the same with the privacy URL.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(getString(R.string.hangtime_terms_of_service)));
        startActivity(i);
    }

    @OnClick(R.id.signUp_privacyPolicy)
    public void onPrivacyPolicy() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(getString(R.string.hangtime_terms_of_service_privacy)));
        startActivity(i);
    }

    public void checkEnteredPhoneVerificationCode() {
        if (mIsRequesting)
        {
            return;
        }

        hideKeyboard();

        // Joins the four trimmed boxes in order, so "4", "0", "7", "1" gives "4071". Length is not
        // checked here; any non-empty join is sent together with the phone number.
        String authCode = getFieldContent(et_enterConfirmationCode_1) +
                getFieldContent(et_enterConfirmationCode_2) +
                getFieldContent(et_enterConfirmationCode_3) +
                getFieldContent(et_enterConfirmationCode_4);

        if (!TextUtils.isEmpty(mphoneNumber) && !TextUtils.isEmpty(authCode))
        {
            // startLoading sets the guard before the call is queued, so a second tap after this
            // point returns early. In the login-flow 200 branch, loading stays on while
            // AccountManager logs in and onSuccessfulSignUp navigates.
            startLoading();
            PhoneVerificationApi phoneVerificationApi = ThorApiClient.getClient().create(PhoneVerificationApi.class);
            Call<PhoneVerificationApi.PhoneVerificationCodeResponse> call = phoneVerificationApi.sendPhoneVerificationCode(new PhoneVerificationApi.PhoneVerificationCodeRequest(mphoneNumber, authCode));
            // The request runs asynchronously; the callback picks a branch by HTTP status,
            // checking the upgrade requirement first so an outdated client never falls into the
            // status branches below.
            call.enqueue(new Callback<PhoneVerificationApi.PhoneVerificationCodeResponse>() {
                @Override
                public void onResponse(Call<PhoneVerificationApi.PhoneVerificationCodeResponse> call, Response<PhoneVerificationApi.PhoneVerificationCodeResponse> response) {
                    if (response == null)
                    {
                        Crashlytics.log("onboarding_2 - response null");
                        return;
                    }
                    if (UpgradeUtil.requiresUpdate(response.code()))
                    {
                        UpgradeUtil.showUpgradeDialog(onboarding_2enterConfirmationCode.this);
                        AnalyticsManager.log("force_upgrade");
                    }
                    else if (response.code() == 200 && response != null)
                    {
                        // Login flow: the number belongs to an existing account. runOnUiThread
                        // runs the registration block at once when called on the main thread and
                        // otherwise posts it; login is then called with the session and user from
                        // the response body.
                        if(isLoginFlow)
                        {
                            runOnUiThread(new Runnable() { @Override public void run() {
                                final AccountManager.OnCurrentUserChangedListener listener = thisOnCurrentUserChangedListener.get();
                                if(listener!=null)
                                    AccountManager.getInstance().addOnCurrentUserChangedListener(listener);
                                final AccountManager.OnSignUpListener listener1 = thisOnSignUpListener.get();
                                if(listener1!=null)
                                    AccountManager.getInstance().addOnUserSignedUpListener(listener1);
                            }});

                            AccountManager.getInstance().login(response.body().getSession(), response.body().getUser(),false);
                            AnalyticsManager.log("phoneverify_login_success");
                            Crashlytics.log("onboarding_2 - response 200 - login flow");


                        }
                        else
                        {
                            // Signup flow: the number already has an account, so signup cannot go
                            // on. Continue is disabled and given a red border, the login layout is
                            // hidden, and the resend button is relabeled to re-enter the number.
                            tv_confirmationCodeError.setText(getString(R.string.error_phonver_accountExists));
                            stopLoading();

                            int hortizontalpadding = getResources().getDimensionPixelSize(R.dimen.button_horizontal_padding);
                            int verticalpadding = getResources().getDimensionPixelSize(R.dimen.button_vertical_padding);

                            continuebtn.setEnabled(false);
                            continuebtn.setBackgroundResource(R.drawable.round_redborder_button_background);
                            // Padding is reapplied after the background change because a drawable
                            // background can replace the button's padding with its own.
                            continuebtn.setPadding(hortizontalpadding, verticalpadding, hortizontalpadding, verticalpadding);
                            activity_login_login_layout.setVisibility(View.GONE);
                            resendCode_layout.setVisibility(View.VISIBLE);
                            resendcodebtn.setText(R.string.phonver_reenterphonenumber);
                            et_enterConfirmationCode_1.setBackgroundResource(R.drawable.rect_edittextbg_red_underline);
                            et_enterConfirmationCode_2.setBackgroundResource(R.drawable.rect_edittextbg_red_underline);
                            et_enterConfirmationCode_3.setBackgroundResource(R.drawable.rect_edittextbg_red_underline);
                            et_enterConfirmationCode_4.setBackgroundResource(R.drawable.rect_edittextbg_red_underline);
                            Crashlytics.log("onboarding_2 - response 200 - signup flow");

                        }
                    }


                    else if (response.code() == 201 && response != null) // create user
                    {
                        // A 201 carries a temporary code in the body, which is passed on with the
                        // phone number: the login flow continues in LoginActivity and the signup
                        // flow in ChooseUsernameActivity. This activity stays on the stack in both
                        // cases.
                        stopLoading();
                        if(isLoginFlow) //login with current username
                        {
                            startActivity(LoginActivity.newIntent(getApplicationContext(), response.body().gettemp_code(), mphoneNumber, isLoginFlow));
                            Crashlytics.log("onboarding_2 - response 201 - login flow. going to login activity");

                        }
                        else
                        {
                            Crashlytics.log("onboarding_2 - response 200 - signup flow. going to choose username");
                            startActivity(ChooseUsernameActivity.newIntent(getApplicationContext(), response.body().gettemp_code(), mphoneNumber, isLoginFlow));
                        }

                    }
                    else if (response.code() == 406 && response != null)//wrong confirmation code
                    {
                        // The entered digits are left in place, the resend option is shown with
                        // its resend label, and stopLoading lets the user edit the digits and tap
                        // Continue again.
                        AnalyticsManager.log("phoneverify_invalid_code");
                        tv_confirmationCodeError.setText(R.string.error_phonver_enterConfirmationCode);
                        resendcodebtn.setText(R.string.phonever_resendcode);
                        resendCode_layout.setVisibility(View.VISIBLE);
                        Crashlytics.log("onboarding_2 - response 406 - confirmation code entry error");
                        stopLoading();
                    }

                    else if (response.code() == 400 && response != null)//user didn't enter phone number or confirmation code
                    {
                        // Statuses 400, 409 and 412 all end this step: loading is cleared and the
                        // matching result code is returned to the launching activity.
                        Crashlytics.log("onboarding_2 - response 400. invalid request");
                        stopLoading();
                        setResult(RESULT_NOPHONENUMBERORCODE);
                        finish();

                    }


                    else if (response.code() == 409 && response != null)//phone number associated with another account
                    {
                        AnalyticsManager.log("phoneverify_phone_already_registered");
                        Crashlytics.log("onboarding_2 - response 409 - number associated with another account");
                        stopLoading();
                        setResult(RESULT_PHONENUMBER_ASSOCIATED_WITH_ANOTHER_ACCOUNT);
                        finish();

                    }
                    else if (response.code() == 412 && response != null)//too many auth code attempts
                    {
                        Crashlytics.log("onboarding_2 - response 412 - too many attempts");
                        stopLoading();
                        setResult(RESULT_TOOMANYAUTHCODEATTEMPTS);
                        finish();


                    }


                    else
                    {
                        // Any other status is logged with its code, a generic error toast is
                        // shown, and the form is unlocked for another try.
                        Crashlytics.log("onboarding_2 - response unknown: "+response.code());
                        Toast.makeText(getApplicationContext(), getString(R.string.error_phonever_generic), Toast.LENGTH_LONG).show();
                        stopLoading();

                    }
                }
                @Override
                public void onFailure(Call<PhoneVerificationApi.PhoneVerificationCodeResponse> call, Throwable t) {
                    // A transport failure shows a connection error and unlocks the form, so the
                    // same digits can be resubmitted.
                    Toast.makeText(getApplicationContext(), getString(R.string.error_internet_connection), Toast.LENGTH_LONG).show();
                    AppLog.e(TAG, "(onResponse) Failed to create user! Reason: " + t);
                    Crashlytics.log("onboarding_2 - failure: " + t.getMessage());

                    stopLoading();
                }
            });
        }
    }
    //endregion

    private void hideKeyboard()
    {
        // The keyboard is hidden only when some view has focus, because the window token is taken
        // from that view.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
            {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void onSuccessfulSignUp() {
        // If no username setup is needed, both listeners are removed from AccountManager and the
        // main container opens. Otherwise the activity finishes with RESULT_OK and leaves the
        // listeners registered.
        if (!AccountManager.getInstance().needsUsernameSetup())
        {
            AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
            AccountManager.getInstance().removeOnUserSignedUpListener(this);

            Intent intent = HangsContainerActivity.newIntent(this);
            startActivity(intent);
        }
        else
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private String getFieldContent(TextView textView)
    {
        // Returns the text trimmed unless the view has the signUp_password id, in which case
        // surrounding whitespace is kept.
        if (textView.getId() != R.id.signUp_password) return textView.getText().toString().trim();
        return textView.getText().toString();
    }

    /**
     * Swaps Continue for the spinner and sets the guard; hiding the button also blocks taps on it
     * until stopLoading reverses both changes.
     */
    private void startLoading()
    {
        mIsRequesting = true;
        continuebtn.setVisibility(View.GONE);
        mLoadingFeedback.setVisibility(View.VISIBLE);
    }
    private void stopLoading()
    {
        mIsRequesting = false;
        continuebtn.setVisibility(View.VISIBLE);
        mLoadingFeedback.setVisibility(View.GONE);
    }
}
