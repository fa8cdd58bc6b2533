/*
 * Runs the onboarding step where a signed-in user may enter a referral code or skip it. Typing
 * enables the submit button. A submitted code is validated locally, stripped of surrounding quotes
 * and sent to ReferAFriendApi, and the HTTP status picks either an error message or, on 200, the
 * same completion path the skip button takes. Completion reads a stored video percentage: with
 * none it opens HangsContainerActivity directly; otherwise it posts an onboarding action to
 * AuthApi and opens OnboardingCompleteActivity when points were awarded. mIsRequesting blocks
 * repeat submissions while a check is in flight, and isActivityRunning limits most error-message
 * updates to the span between onStart and onStop.
 */
package com.welvanex.hangtime.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.api.AuthApi;
import com.welvanex.hangtime.api.ReferAFriendApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.PreferencesManager;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.SignUpUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity which manages the process of entering in a "referral code"
 * into Hangtime.
 */
public class EnterReferralCodeActivity extends AppCompatActivity {
    
    private static final String TAG = "EnterReferralCodeActivity";

    /**
     * Intent extra key read in onCreate into isLoginFlow.
     */
    private static final String EXTRA_ISLOGINFLOW = "extra_isloginflow";
    
    //Action for API Call
    private static final String ACTION_ONBOARDING = "onboard";

    /**
     * True from startLoading until stopLoading; while set, onReferralCodeEntered returns at once,
     * so only one code check is in flight at a time.
     */
    private boolean mIsRequesting = false;


    @BindView(R.id.tv_receive5Freebies) TextView tv_receive5Freebies;
    @BindView(R.id.inviteCodeErrorMsg) TextView inviteCodeErrorMsg;
    @BindView(R.id.et_enterInviteCode) EditText et_enterInviteCode;
    @BindView(R.id.enter_referralcode_button_layout) ViewGroup enter_referralcode_button_layout;
    @BindView(R.id.skip_referralCode_button_layout) ViewGroup skip_referralCode_button_layout;
    @BindView(R.id.enterReferralCodebtn) Button enterReferralCodebtn;
    @BindView(R.id.skipReferralCodebtn) Button skipReferralCodebtn;
    @BindView(R.id.enterReferralCode_loadingFeedack) ProgressBar enterReferralCode_loadingFeedack;

    /**
     * True between onStart and onStop. The status-specific error methods and clearAnyError only
     * touch the error text while it is true, so a response that arrives while the screen is hidden
     * changes nothing there.
     */
    private boolean isActivityRunning = false;

    /**
     * Defaults to false when the extra is absent, as with the single-argument newIntent.
     */
    private boolean isLoginFlow;
    
    /**
     * Starts the screen without the login-flow extra, so isLoginFlow reads as false.
     */
    public static Intent newIntent(Context ctx) {
        return new Intent(ctx, EnterReferralCodeActivity.class);
    }

    /**
     * Same as the other factory, but stores the flag under EXTRA_ISLOGINFLOW for onCreate to read.
     */
    public static Intent newIntent(Context ctx, boolean isLoginFlow) {
        Intent i = new Intent(ctx, EnterReferralCodeActivity.class);
        i.putExtra(EXTRA_ISLOGINFLOW, isLoginFlow);
        return i;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(TAG, "(onCreate) called");
        setContentView(R.layout.activity_enterreferralcode);
        // Binding must come after setContentView, because the bound views are looked up in that
        // layout.
        ButterKnife.bind(this);

        // Clear any previous error on the invite code field.
        et_enterInviteCode.setError(null);

        // Starts disabled because the field begins empty; the text watcher enables it once any
        // character is typed.
        enterReferralCodebtn.setEnabled(false);

        // Falls back to empty objects so the boolean lookup below never runs on a missing intent
        // or bundle.
        Intent i = getIntent() != null ? getIntent() : new Intent();
        Bundle b = i.getExtras() != null ? i.getExtras() : new Bundle();

        isLoginFlow = b.getBoolean(EXTRA_ISLOGINFLOW, false);

        Crashlytics.log("choose user name - start");
        setupTextWatchers();

        // Trigger the continue button from the IME 'done' action
        et_enterInviteCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME 'done' action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    enterReferralCodebtn.performClick();
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Paired with onStop to define the window in which error text may be updated.
        isActivityRunning = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        isActivityRunning = false;
    }

    @Override
    protected void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called");
        super.onDestroy();
    }

    @OnClick(R.id.skipReferralCodebtn)
    public void skipReferralCode(){
        // Skipping goes straight to the completion flow without contacting the referral endpoint.
        postOnboardingCompleted();
    }

    @OnClick(R.id.enterReferralCodebtn)
    public void onReferralCodeEntered() {
        // Drops taps while an earlier check is pending, including those forwarded from the
        // keyboard's done action.
        if (mIsRequesting) {
            return;
        }

        // Validate the fields for the form
        if (!validateField(et_enterInviteCode)) {
            // The entered field contains invalid data.
            return;
        }

        // The field is read trimmed and then stripped of quotes, so a pasted "ABC123" (with
        // quotes) is sent as ABC123.
        String inviteCode = cleanupEnteredReferralCode(getFieldContent(et_enterInviteCode));
        // Prevent the user from entering in more invite codes while
        // we wait for the most recent one to validate.
        startLoading();

        // Dismiss the keyboard
        LayoutUtil.hideKeyboard(this);

        // Send up the request to the API.
        if (AccountManager.getInstance().getCurrentUser() != null) {
            // The network check runs only when AccountManager has a current user; otherwise the
            // spinner is undone below and nothing is sent.
            Crashlytics.log("entered referralcode - calling /referral/");
            AnalyticsManager.log("invite_code_entered");

            //Call API to check if the invite code is valid.
            retrofit2.Callback<ResponseBody> cb = new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    handleReferralCodeResponse(call, response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    handleReferralCodeFailure(call, t);
                }
            };

            // The request is enqueued asynchronously; the callback hands the result to
            // handleReferralCodeResponse or handleReferralCodeFailure, both of which call
            // stopLoading.
            ReferAFriendApi api = ThorApiClient.getClient().create(ReferAFriendApi.class);
            ReferAFriendApi.checkReferralCodeRequest request = new ReferAFriendApi.checkReferralCodeRequest(inviteCode);
            Call<ResponseBody> checkCodeCall = api.checkReferralCode(request);
            checkCodeCall.enqueue(cb);
        } else {
            // Without this stopLoading, mIsRequesting would stay true and every later submit would
            // be ignored.
            AppLog.e(TAG, "(USER IS NULL!) Trying to set username with a null user object.");
            stopLoading();
        }
    }

    /**
     * Remove surrounding quotes from the entered code.
     */
    public String cleanupEnteredReferralCode(String enteredInviteCode) {

        // Null or empty input returns an empty string instead of reaching the substring calls.
        if (TextUtils.isEmpty(enteredInviteCode)) {
            return "";
        }

        // Both checks below look at the whole trimmed string, so at most one leading and one
        // trailing quote are removed.
        String referralCode = enteredInviteCode.trim();
        String firstCharacter = referralCode.substring(0, referralCode.length());
        // Example: "ABC" (with quotes) loses its first quote to become ABC" (one quote left); a
        // lone quote becomes the empty string here.
        if (firstCharacter.startsWith("\"")) {
            referralCode = referralCode.substring(1, referralCode.length());
        }

        String lastCharacter = referralCode.substring(0, referralCode.length());
        // An empty string does not end with a quote, so a lone-quote input stays empty instead of
        // failing on length() - 1.
        if(lastCharacter.endsWith("\"") ) {
            referralCode = referralCode.substring(0, referralCode.length() - 1);
        }
        return referralCode;
    }

    private void handleReferralCodeResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Runs before the status switch so the submit button is back for every outcome, including
        // the success path.
        stopLoading();
        // 200 means the code was accepted, and the flow continues exactly as if the user had
        // skipped. 400, 406, 409 and 412 each map to their own message, and any other status shows
        // the generic not-accepted message.
        if (response.code() == 200) {
            clearAnyError();
            // Post any remaining onboarding API calls.
            postOnboardingCompleted();
        } else if  (response.code() == 400) {
            clearAnyError();
            showenterReferralCode_error400();

        } else if  (response.code() == 406) {
            clearAnyError();
            showenterReferralCode_error406();

        } else if  (response.code() == 409) {
            clearAnyError();
            showenterReferralCode_error409();

        } else if  (response.code() == 412) {
            clearAnyError();
            showenterReferralCode_error412();

        } else {

            // Catches every status not listed above, such as 500.
            clearAnyError();
            showerror_invitecode_not_accepted();
        }
    }

    private void handleReferralCodeFailure(Call<ResponseBody> call, Throwable t) {
        // Network or conversion failures show the generic not-accepted message, the same text as
        // an unknown status code.
        stopLoading();
        clearAnyError();
        inviteCodeErrorMsg.setVisibility(View.VISIBLE);
        inviteCodeErrorMsg.setText(R.string.error_invitecode_not_accepted);
    }

    private void clearAnyError(){
        // When the activity is stopped, an earlier message stays visible until a later call runs
        // while the activity is running.
        if(isActivityRunning) {
            inviteCodeErrorMsg.setVisibility(View.GONE);
            inviteCodeErrorMsg.setText("");
        }
    }
    public void showenterReferralCode_error400(){
        if(isActivityRunning) {
            inviteCodeErrorMsg.setVisibility(View.VISIBLE);
            inviteCodeErrorMsg.setText(R.string.enterReferralCode_error400);
        }
    }

    public void showenterReferralCode_error406(){
        if(isActivityRunning) {
            inviteCodeErrorMsg.setVisibility(View.VISIBLE);
            inviteCodeErrorMsg.setText(R.string.enterReferralCode_error406);
        }
    }

    public void showenterReferralCode_error409(){
        if(isActivityRunning) {
            inviteCodeErrorMsg.setVisibility(View.VISIBLE);
            inviteCodeErrorMsg.setText(R.string.enterReferralCode_error409);
        }
    }

    public void showenterReferralCode_error412(){
        if(isActivityRunning) {
            inviteCodeErrorMsg.setVisibility(View.VISIBLE);
            inviteCodeErrorMsg.setText(R.string.enterReferralCode_error412);
        }
    }

    /**
     * Unlike the status-specific methods, this one updates the text whether or not the activity is
     * running.
     */
    public void showerror_invitecode_not_accepted(){
        inviteCodeErrorMsg.setVisibility(View.VISIBLE);
        inviteCodeErrorMsg.setText(R.string.error_invitecode_not_accepted);
    }

    private void postOnboardingCompleted() {
        AppLog.d(TAG, "(postOnboardingCompleted) Running final onboarding completion activity.");

        // A stored value of zero or below, or a missing key, means the video was not watched, and
        // the award call is skipped.
        float pct = PreferencesManager.getPreferences(PreferencesManager.Preferences.DEFAULT)
                .getFloat("video_pct", 0.0f);
        
        // Navigation happens at once on this branch and the spinner is not shown.
        if(pct <= 0.0f) {
            // Video was never watched.  Skip the call.
        
            // To finish the process, send the user to the games screen.
            Intent i = HangsContainerActivity.newIntent(EnterReferralCodeActivity.this);
            startActivity(i);
            return;
        }
        
        AppLog.d(TAG, "(postOnboardingCompleted) Posting action to Thor API to indicate onboarding is complete");

        // Shows the spinner while the award call runs; both callbacks hide it again after starting
        // the next screen.
        enterReferralCode_loadingFeedack.setVisibility(View.VISIBLE);
        retrofit2.Callback<AuthApi.ActionResponse> cb = new retrofit2.Callback<AuthApi.ActionResponse>() {
            @Override
            public void onResponse(Call<AuthApi.ActionResponse> call, Response<AuthApi.ActionResponse> response) {
                // Any non-2xx status falls through to the plain games screen, so a failed award
                // never blocks the user.
                if (response.isSuccessful()) {
                    AuthApi.ActionResponse resp = response.body();
                    AppLog.d(TAG, String.format("(postOnboardingCompleted) Earned {%1$d} points", resp.mPointsAwarded));
                    // A positive award, for example 50, opens OnboardingCompleteActivity with 50;
                    // zero or a negative value goes to HangsContainerActivity.
                    if (resp.mPointsAwarded > 0) {
                        Intent i = OnboardingCompleteActivity.newIntent(EnterReferralCodeActivity.this, resp.mPointsAwarded);
                        startActivity(i);
                    } else {
                        // If the user didn't receive additional points, simply
                        // send them to the games screen.
                        Intent i = HangsContainerActivity.newIntent(EnterReferralCodeActivity.this);
                        startActivity(i);
                    }
                } else {
                    AppLog.e(TAG, "(postOnboardingCompleted) Could not award points for onboarding. Error code: " + response.code() + ", Error Msg: " + response.message());
                    // Just go to the games screen if we couldn't award points.
                    Intent i = HangsContainerActivity.newIntent(EnterReferralCodeActivity.this);
                    startActivity(i);
                }
                enterReferralCode_loadingFeedack.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<AuthApi.ActionResponse> call, Throwable t) {
                // Guards the log message against a null throwable.
                String failMsg = t != null ? t.getMessage() : "<null>";
                AppLog.e(TAG, "(postOnboardingCompleted) Could not award points for onboarding. Error Msg: " + failMsg);
                // Just go to the games screen if we couldn't award points.
                Intent i = HangsContainerActivity.newIntent(EnterReferralCodeActivity.this);
                startActivity(i);
                enterReferralCode_loadingFeedack.setVisibility(View.GONE);
            }
        };
        // Posts the ACTION_ONBOARDING action; which screen opens next depends on the response the
        // callback receives.
        ThorApiClient.getClient().create(AuthApi.class).doAction(new AuthApi.ActionRequest(ACTION_ONBOARDING)).enqueue(cb);
    }

    private void startLoading() {
        mIsRequesting = true;

        // The 150 ms fade must be started before the visibility changes so the transition records
        // the starting layout and animates the button-to-spinner swap.
        TransitionManager.beginDelayedTransition(enter_referralcode_button_layout, new Fade().setDuration(150));
        enterReferralCodebtn.setVisibility(View.GONE);
        enterReferralCode_loadingFeedack.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        // Clearing the flag re-enables submission; the fade mirrors the one in startLoading.
        mIsRequesting = false;

        TransitionManager.beginDelayedTransition(enter_referralcode_button_layout, new Fade().setDuration(150));
        enterReferralCodebtn.setVisibility(View.VISIBLE);
        enterReferralCode_loadingFeedack.setVisibility(View.GONE);
    }

    /**
     * Validate a user provided field. If there is a problem with it, an error will
     * be flagged on the item.
     *
     * @return True, if there were no errors.  False, if there is a validation error.
     */
    private boolean validateField(EditText aField) {
        // Starts as valid; only a failed check in the switch turns it invalid.
        boolean isInvalid = false;

        String enteredContent = getFieldContent(aField);

        // Only the invite-code field has rules, so passing any other EditText is treated as
        // invalid.
        switch (aField.getId()) {

            case R.id.et_enterInviteCode:
                // Whitespace-only input counts as empty here because getFieldContent trims it,
                // even though the text watcher enabled the button for it.
                if (TextUtils.isEmpty(enteredContent)) {
                    // Empty field error.  This should never happen as the continue button is disabled unless something
                    // is entered in the field.
                    aField.setError(getString(R.string.error_field_required));
                    isInvalid = true;
                } else if (!SignUpUtil.isInviteCodeNotTooLong(enteredContent)) {
                    // Flags the field when SignUpUtil reports the code as too long.
                    aField.setError(getString(R.string.error_invitecode_too_long));
                    isInvalid = true;
                } else {
                    aField.setError(null);
                }
                break;

            default:
                isInvalid = true;
                break;
        }
        return !isInvalid;
    }

    private String getFieldContent(EditText editText) {
        // Trimming happens here, so both validation and the value sent to the API ignore
        // surrounding spaces.
        return editText.getText().toString().trim();
    }

    /**
     * Watch for text changes, to enable/disable the 'continue' button
     * as the content of the edit text fields change.
     */
    private void setupTextWatchers() {

        et_enterInviteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the raw, untrimmed length, so a single space is enough to enable the
                // button.
                if(et_enterInviteCode.getText().length() == 0) {
                    // User deleted all text.. disable Continue button
                    et_enterInviteCode.setBackgroundResource(R.drawable.rect_edittextbg_grey_underline);
                    // Padding is set again after the background change, because a new background
                    // drawable can replace the view's padding with its own.
                    int padding_horizontal_pixels = getResources().getDimensionPixelSize(R.dimen.button_horizontal_padding);
                    int padding_vertical_pixels = getResources().getDimensionPixelSize(R.dimen.button_vertical_padding);
                    enterReferralCodebtn.setEnabled(false);
                    enterReferralCodebtn.setBackgroundResource(R.drawable.round_gray_button_background);
                    enterReferralCodebtn.setPadding(
                            padding_horizontal_pixels,
                            padding_vertical_pixels,
                            padding_horizontal_pixels,
                            padding_vertical_pixels);
                } else {
                    et_enterInviteCode.setBackgroundResource(R.drawable.rect_edittextbg_accent_underline);
                    int padding_horizontal_pixels = getResources().getDimensionPixelSize(R.dimen.button_horizontal_padding);
                    int padding_vertical_pixels = getResources().getDimensionPixelSize(R.dimen.button_vertical_padding);
                    enterReferralCodebtn.setEnabled(true);
                    enterReferralCodebtn.setBackgroundResource(R.drawable.round_accent3_button_background);
                    enterReferralCodebtn.setPadding(
                            padding_horizontal_pixels,
                            padding_vertical_pixels,
                            padding_horizontal_pixels,
                            padding_vertical_pixels);
                }
            }
        });
    }

    /**
     * The empty override never calls super, so pressing back does not leave this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
