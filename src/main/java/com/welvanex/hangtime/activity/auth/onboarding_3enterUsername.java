/*
 * Runs the sign-up username step: one username field and a continue button that is enabled only
 * while the field holds text, plus a confirmation dialog before leaving sign-up. onCreate binds
 * the views with Butter Knife, reads an optional email extra, attaches the text watcher and starts
 * a "signup_duration" analytics timer that onDestroy ends. The back key and the action bar's home
 * arrow both lead to askForCancelConfirmation, and its Exit button finishes the activity with
 * RESULT_CANCELED through onCancelSignUp. While mIsRequesting is set, the back key is ignored. A
 * Facebook CallbackManager is created in onCreate and receives every activity result.
 */
package com.welvanex.hangtime.activity.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.SignUpUtil;
import com.welvanex.hangtime.util.StringUtil;

import java.util.ArrayList;

public class onboarding_3enterUsername extends AppCompatActivity {
    /**
     * Key for the sign-up email extra; newIntent does not set it, so mUserEmail stays null unless
     * the launching intent adds it.
     */
    private static final String EXTRA_EMAIL = "extra_signup_email";
    public static final int RESULT_GO_LOGIN = 874;

    private static final String TAG = onboarding_3enterUsername.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this activity; it is true from onStart until
     * onStop.
     */
    private static boolean isActivityRunning;

    /**
     * Returns an intent with no extras.
     */
    public static Intent newIntent(final Context mContext) {
        return new Intent(mContext, onboarding_3enterUsername.class);
    }

    @BindView(R.id.tv_usernameMessage)
    TextView tv_usernameMessage;

    @BindView(R.id.et_enterUserName)
    EditText et_enterUserName;

    @BindView(R.id.continuebtn)
    Button continuebtn;

    @BindView(R.id.signUp_loadingFeedack)
    ProgressBar mLoadingFeedback;

    /**
     * Created in onCreate, which runs before any onActivityResult, so forwarding results to it
     * always finds it set.
     */
    private CallbackManager mCallbackManager;


    /**
     * Set by startLoading and cleared by stopLoading; while true, onBackPressed returns without
     * showing the cancel dialog.
     */
    private boolean mIsRequesting = false;
    private boolean mIsKeyboardShown = false;

    private boolean mEmailFieldHasContent = false;
    private boolean mUsernameFieldHasContent = false;
    private boolean mPasswordFieldHasContent = false;

    private String mUserEmail;
    private String mUserPassword;
    private String mUsername;

    private ArrayList<EditText> etBoxes = new ArrayList<>();


    private static final int PASSWORD_VISIBLE = 145;
    private static final int PASSWORD_INVISIBLE = 129;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.d(TAG, "(onCreate) called");

        setContentView(R.layout.activity_onboarding_3enterusername);
        ButterKnife.bind(this);
        // Shows the back arrow, whose taps reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow_bg);

        // Falls back to an empty Intent and Bundle so the lookup below never dereferences null;
        // with no extras mUserEmail ends up null.
        final Intent intent = (getIntent() != null) ? getIntent() : new Intent();
        final Bundle extras = (intent.getExtras() != null) ? intent.getExtras() : new Bundle();
        mUserEmail = extras.getString(EXTRA_EMAIL, null);

        // The watcher fires only on later edits, so the initial disabled state of continuebtn is
        // set by hand below to match the empty field.
        et_enterUserName.addTextChangedListener(etwatcher);
        et_enterUserName.requestFocus();

        mCallbackManager = CallbackManager.Factory.create();

        continuebtn.setEnabled(false);

        AnalyticsManager.log("signup_view");
        // Ended in onDestroy, so the measured duration covers this activity's whole life, whether
        // it is left by cancel or otherwise.
        AnalyticsManager.start("signup_duration");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityRunning = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityRunning = false;
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked while a request is pending, so that the request's result is not lost.
        if (mIsRequesting) {
            AppLog.w(TAG, "Trying to Press Back, but has pending request.");

            return;
        }

        askForCancelConfirmation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the Facebook CallbackManager so that callbacks registered on it
        // receive their results.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem pItem) {
        // The home arrow takes the same confirmation path as the back key but skips the
        // mIsRequesting check; other items return false and are left to the framework.
        if (pItem.getItemId() == android.R.id.home) {
            askForCancelConfirmation();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called");

        // Closes the timer started in onCreate; it runs before super.onDestroy.
        AnalyticsManager.end("signup_duration");

        super.onDestroy();
    }

    private void setfocuson(final EditText pEtSmsCode, final int current) {
        pEtSmsCode.requestFocus();
    }

    /**
     * If the keyboard is visible, this method will hide it again.
     */
    private void hideKeyboard() {
        // Hiding needs the window token of the focused view; with nothing focused, the keyboard is
        // left as it is.
        final View view = getCurrentFocus();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void askForCancelConfirmation() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(onboarding_3enterUsername.this);
        builder.setTitle(getString(R.string.signup_dialog_confirmation_title));
        builder.setMessage(getString(R.string.signup_dialog_confirmation_content));
        // Not cancelable, so the user must press Exit or Cancel; Cancel's empty listener only
        // dismisses the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface pDialog, final int pWhich) {
                onCancelSignUp(Activity.RESULT_CANCELED);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface pDialog, final int pWhich) {
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void onCancelSignUp(final int pResultCode) {
        // The result is set before finish so the caller receives RESULT_CANCELED.
        setResult(pResultCode);

        finish();

        // Called right after finish so the closing animation slides out to the right instead of
        // using the default.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        AnalyticsManager.log("signup_cancel");
    }


    /**
     * Validates the field and shows errors if present.
     *
     * @param pField TextView of a form field
     * @return Whether the field is valid
     */
    private boolean validateField(final TextView pField) {
        final String fieldContent = getFieldContent(pField);
        switch (pField.getId()) {
            case R.id.signUp_email:
                if (TextUtils.isEmpty(fieldContent)) {
                    pField.setError(getString(R.string.error_field_required));
                } else if (!SignUpUtil.isEmailValid(onboarding_3enterUsername.this, fieldContent)) {
                    pField.setError(getString(R.string.error_email_invalid));
                } else {
                    pField.setError(null);
                    return true;
                }
                return false;

            case R.id.signUp_password:
                if (TextUtils.isEmpty(fieldContent)) {
                    pField.setError(getString(R.string.error_field_required));
                } else if (!SignUpUtil.isPasswordLongEnough(onboarding_3enterUsername.this, fieldContent)) {
                    pField.setError(getString(R.string.error_password_too_short));
                } else if (!SignUpUtil.isPasswordSecure(onboarding_3enterUsername.this, fieldContent)) {
                    pField.setError(getString(R.string.error_password_insecure));
                } else if (StringUtil.hasWhitespace(fieldContent)) {
                    pField.setError(getString(R.string.error_password_contains_whitespace));
                } else {
                    pField.setError(null);
                    return true;
                }
                return false;

            case R.id.signUp_username:
                if (TextUtils.isEmpty(fieldContent)) {
                    pField.setError(getString(R.string.error_field_required));
                } else if (!SignUpUtil.isUsernameContentValid(onboarding_3enterUsername.this, fieldContent)) {
                    pField.setError(getString(R.string.error_username_invalid));
                } else if (!SignUpUtil.isUsernameLongEnough(onboarding_3enterUsername.this, fieldContent)) {
                    pField.setError(getString(R.string.error_username_too_short));
                } else if (!SignUpUtil.isUsernameNotTooLong(onboarding_3enterUsername.this, fieldContent)) {
                    pField.setError(getString(R.string.error_username_too_long));
                } else {
                    pField.setError(null);
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * Returns a field's content as string. The password is not trimmed, for most fields the
     * content is trimmed.
     *
     * @param pField Field to extract content from.
     * @return Field's content
     */
    private String getFieldContent(final TextView pField) {
        if (pField.getId() == R.id.signUp_password) {
            return pField.getText().toString();
        }

        return pField.getText().toString().trim();
    }

    private void startLoading() {
        // Blocks the back key and swaps the button for the progress bar; stopLoading undoes both,
        // so the calls must be paired or back stays blocked.
        mIsRequesting = true;

        continuebtn.setVisibility(View.GONE);
        mLoadingFeedback.setVisibility(View.VISIBLE);

    }

    private void stopLoading() {
        mIsRequesting = false;

        continuebtn.setVisibility(View.VISIBLE);
        mLoadingFeedback.setVisibility(View.GONE);
    }

    private void toggleLoginButtonIfNeeded() {
        continuebtn.setEnabled(mEmailFieldHasContent && mUsernameFieldHasContent
                && mPasswordFieldHasContent);
    }


    /**
     * Drives continuebtn from the field's content; only afterTextChanged does any work.
     */
    TextWatcher etwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checks the raw length without trimming, so a field holding only spaces still enables
            // continue. For example, typing "a" gives length 1 and sets the accent underline with
            // the button enabled, and deleting it gives length 0, the grey underline and a
            // disabled button.
            if (et_enterUserName.getText().length() == 0) {
                et_enterUserName.setBackgroundResource(R.drawable.rect_edittextbg_grey_underline);
                continuebtn.setEnabled(false);
            } else {
                et_enterUserName.setBackgroundResource(R.drawable.rect_edittextbg_accent_underline);
                continuebtn.setEnabled(true);
            }

        }
    };

}
