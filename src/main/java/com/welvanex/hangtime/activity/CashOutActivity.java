/*
 * Shows the signed-in user's cash balance and lets them request a payout to an email address they
 * type. A tap on the button or the keyboard's Go action goes through onClickCashout's checks. It
 * then hands two tasks to a cached thread pool: one disables the button, the other swaps the
 * button for a spinner and enqueues the cashout request. The response callback picks a feedback
 * dialog from the status code or error body, then restores the button on the UI thread.
 * mIsRequesting and exitedActivity are the state these steps share.
 */
package com.welvanex.hangtime.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.api.CurrencyApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashOutActivity extends AppCompatActivity {

    private static final String TAG = CashOutActivity.class.getSimpleName();

    /**
     * The balance must be strictly greater than this, so a balance of exactly 0 fails
     * validateFundsLocally and shows the funds dialog.
     */
    private static final int MINIMUM_CASH_BALANCE = 0;
    @BindView(R.id.cashout_balance) TextView mBalanceText;
    @BindView(R.id.cashout_email) EditText mPaypalEmailField;
    @BindView(R.id.cashout_button) Button mCashoutButton;
    @BindView(R.id.cashout_button_layout) ViewGroup mCashoutButtonLayout;
    @BindView(R.id.cashout_feedback) ProgressBar mLoadingFeedback;
    /**
     * Read from worker threads, hence volatile. It is set in onStop and onDestroy and cleared in
     * onResume, so dialogs and the posts that start loading are skipped only while the activity is
     * away.
     */
    private volatile boolean exitedActivity = false;
    /**
     * Changed only on the UI thread, by onClickCashout, startLoading and stopLoading;
     * onClickCashout ignores taps while it is true.
     */
    private boolean mIsRequesting;

    /**
     * A cached pool makes threads on demand, so the two tasks queued by one tap can run on
     * different threads and in either order.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    public CashOutActivity() {}

    /**
     * Returns an Intent for the caller to start, not an activity instance.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, CashOutActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cashout);
        ButterKnife.bind(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which
        // behaves like Back.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0f);

        mPaypalEmailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the Go action submits; returning true consumes it, while false lets other
                // editor actions keep their default handling.
                if (id == EditorInfo.IME_ACTION_GO) {
                    onClickCashout();
                    return true;
                }
                return false;
            }
        });

        mPaypalEmailField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Any text, even only spaces, enables the button; validateField still rejects text
                // that is blank after trimming.
                if (s.length() > 0) {
                    toggleCashoutButtonIfNeeded(true);
                } else {
                    toggleCashoutButtonIfNeeded(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });


        // The button stays disabled until the text watcher sees at least one character.
        mCashoutButton.setEnabled(false);


        // The balance is read once here, when the activity is created.
        updateBalance();
        AnalyticsManager.log("cashout_view");
    }

    @Override
    public void onResume() {
        super.onResume();
        exitedActivity = false;
        AnalyticsManager.start("cashout_duration");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.end("cashout_duration");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @OnClick(R.id.cashout_button)
    public void onClickCashout() {
        // Checks short-circuit in this order. The funds dialog can only appear for a logged-in
        // user with no request in flight, and validateField sets a field error only after the
        // other checks pass. The isEnabled check matters because the keyboard's Go action reaches
        // here without touching the button.
        if(!mIsRequesting &&
            AccountManager.getInstance().isLoggedIn() &&
            validateFundsLocally() &&
            mCashoutButton.isEnabled() &&
            validateField(mPaypalEmailField)) {

            // Set before either task runs, so a second tap arriving before the worker threads
            // start is ignored.
            mIsRequesting = true;
            executor.execute(new disableCashoutButtonRunnable());
            // The email is trimmed the same way validateField trimmed it, so the address sent is
            // the one that passed validation.
            executor.execute(new doCashoutRunnable(mPaypalEmailField.getText().toString().trim()));
        }
    }

    private boolean validateFundsLocally() {
        // getCurrentUser is dereferenced without a null check; onClickCashout only gets here after
        // isLoggedIn returned true.
        boolean isFunded = AccountManager.getInstance().getCurrentUser().getCashBalance() > MINIMUM_CASH_BALANCE;

        if (!isFunded) {
            giveFundsFeedback();
        }

        return isFunded;
    }

    private boolean validateField(EditText field) {

        String email = field.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            field.setError(getString(R.string.error_field_required));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            field.setError(getString(R.string.error_email_invalid));
        } else {
            field.setError(null);
            return true;
        }

        return false;
    }

    private class doCashoutRunnable implements Runnable {
        private String email;

        public doCashoutRunnable(String email) {
            this.email = email;
        }

        @Override
        public void run() {
            Thread.currentThread().setName("doCashoutRunnable_thread");

            // The user is read on the worker thread; only its id goes into the request body.
            final User user = AccountManager.getInstance().getCurrentUser();

            if(!exitedActivity) {
                CashOutActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startLoading();
                    }
                });
            }

            // enqueue is asynchronous, so run returns at once and "user_report_clicked" is logged
            // before any response arrives.
            ThorApiClient.getClient()
                    .create(CurrencyApi.class)
                    .requestCashout(new CurrencyApi.CashoutRequestBody(user.id, email))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                            if (response.isSuccessful()) {
                                AnalyticsManager.log("user_report_success");
                                giveSuccessFeedback();
                                AppLog.d(TAG, "cashout 200");
                            } else if (response.code() == 409) {
                                AnalyticsManager.log("user_report_fail");
                                giveAlreadyRequestedFeedback();
                                AppLog.w(TAG, "Can't cashout: 409");
                            } else {
                                // Any other failure reads the error body once as text; if it
                                // contains "payment_email" in any letter case, the invalid-email
                                // dialog is shown. For example, a body mentioning "PAYMENT_EMAIL"
                                // lowercases to a match, while an empty or unreadable body falls
                                // through to the generic error.
                                boolean isEmailError = false;
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        // ResponseBody.string() consumes the body, so it can only
                                        // be read this once.
                                        String error = errorBody.string();
                                        isEmailError = error.toLowerCase().contains("payment_email");
                                        AppLog.w(TAG, "Can't cashout: " + error);
                                    } catch (IOException e) {
                                        AppLog.e(TAG, "Error parsing error body: " + e.getMessage());
                                    }
                                }

                                if (isEmailError) {
                                    giveEmailInvalidFeedback();
                                } else {
                                    giveGenericErrorFeedback();
                                }
                            }

                            // Every response, success or not, hides the spinner and re-enables the
                            // button so the user can try again, also when the answer came while
                            // the activity was away.
                            CashOutActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopLoading();
                                    mCashoutButton.setEnabled(true);
                                }
                            });
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable error) {
                            // Reached when no HTTP response was received, such as a network or I/O
                            // error, so there is no status code or body to inspect.
                            AnalyticsManager.log("user_report_fail");
                            giveGenericErrorFeedback();

                            CashOutActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopLoading();
                                    mCashoutButton.setEnabled(true);
                                }
                            });
                        }
                    });

            AnalyticsManager.log("user_report_clicked");
        }
    }

    /**
     * Disables the button on the UI thread, unless the activity is away, while the request task
     * runs.
     */
    private class disableCashoutButtonRunnable implements Runnable {

        @Override
        public void run() {
            Thread.currentThread().setName("disableCashoutButtonRunnable_thread");
            if(!exitedActivity) {
                CashOutActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCashoutButton.setEnabled(false);
                    }
                });
            }
            Thread.currentThread().interrupt();
        }
    }

    private void updateBalance() {
        // Shown when no user is logged in.
        String balance = "$0";
        if (AccountManager.getInstance().isLoggedIn()) {
            balance = AccountManager.getInstance().getCurrentUser().getFormattedCashBalance();
        }
        mBalanceText.setText(balance);
    }

    /**
     * Sets mIsRequesting again, which onClickCashout already did. The 150 ms fade animates the
     * swap, and GONE removes the button from the layout, so the spinner takes its place.
     */
    private void startLoading() {
        mIsRequesting = true;
        TransitionManager.beginDelayedTransition(mCashoutButtonLayout, new Fade().setDuration(150));
        mCashoutButton.setVisibility(View.GONE);
        mLoadingFeedback.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing mIsRequesting is what lets onClickCashout accept the next tap.
     */
    private void stopLoading() {
        mIsRequesting = false;
        TransitionManager.beginDelayedTransition(mCashoutButtonLayout, new Fade().setDuration(150));
        mCashoutButton.setVisibility(View.VISIBLE);
        mLoadingFeedback.setVisibility(View.GONE);
    }

    private void giveSuccessFeedback() {
        showFeedback(getString(R.string.cashout_feedback_success_title), getString(R.string.cashout_feedback_success));
    }

    private void giveAlreadyRequestedFeedback() {
        showFeedback(
            getString(R.string.cashout_feedback_already_requested_title), getString(R.string.cashout_feedback_already_requested));
    }

    private void giveFundsFeedback() {
        showFeedback(getString(R.string.cashout_feedback_funds_title), getString(R.string.cashout_feedback_funds));
    }

    private void giveEmailInvalidFeedback() {
        showFeedback(
            getString(R.string.cashout_feedback_invalid_email_title),
            getString(R.string.cashout_feedback_invalid_email)
        );
    }

    private void giveGenericErrorFeedback() {
        showFeedback( getString(R.string.cashout_feedback_error_title), getString(R.string.cashout_feedback_error) );
    }

    /**
     * The dialog cannot be cancelled, so only OK dismisses it; while exitedActivity is true the
     * message is dropped without being shown.
     */
    private void showFeedback(String title, String message) {
        if(!exitedActivity) {
            new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
        }
    }


    private void toggleCashoutButtonIfNeeded(boolean shouldEnable) {
        mCashoutButton.setEnabled(shouldEnable);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        exitedActivity = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitedActivity = true;
    }

}
