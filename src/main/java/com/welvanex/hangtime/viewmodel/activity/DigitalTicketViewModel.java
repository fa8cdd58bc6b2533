/*
 * Backs a form where the user enters an email and a ticket token to validate against the ticket
 * API for one channel. The two text watchers copy edits into observable fields, clear the matching
 * error flag and notify the binding. validateData sends the email, token and channel id as one
 * request, and its callbacks either tell the listener of success or set an error message and, for
 * some status codes, a field flag. The requesting flag blocks a second submit until a callback
 * arrives. The class also opens an optional more-info URL through a browser chooser and forwards
 * exit to the listener.
 */
package com.welvanex.hangtime.viewmodel.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.api.TicketApi;
import com.welvanex.hangtime.viewmodel.base.ActivityViewModel;

import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DigitalTicketViewModel extends ActivityViewModel {
    private static final String TAG = "DigitalTicketViewModel";

    private final Context context;
    /**
     * All three text fields start null, so isFormFilled is false and hasError is false until the
     * user types or a request fails.
     */
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> token = new ObservableField<>();
    public ObservableField<String> error = new ObservableField<>();
    private String moreInfoUrl;
    /**
     * Set true when a request is sent and false in either callback; validateData does nothing
     * while it is true.
     */
    public ObservableField<Boolean> requesting = new ObservableField<>();
    /**
     * Mark which input the server rejected; each is reset when its own field is edited or when a
     * new submit starts.
     */
    public ObservableField<Boolean> emailError = new ObservableField<>();
    public ObservableField<Boolean> tokenError = new ObservableField<>();
    private final int channelId;
    private final TicketViewModelListener listener;

    /**
     * onAttemptingValidation fires before the request is sent, onValidationSuccess only on a
     * successful response, and onCancel only from clickExit. The listener may be null, and every
     * call site checks for that.
     */
    public interface TicketViewModelListener {
        void onValidationSuccess();

        void onAttemptingValidation();

        void onCancel();
    }

    public DigitalTicketViewModel(Context context, TicketViewModelListener listener, @Nullable State state, int channelId, String moreInfoUrl) {
        super(state);
        this.context = context;
        this.channelId = channelId;
        this.listener = listener;
        this.moreInfoUrl = moreInfoUrl;
        email.set(null);
        token.set(null);
        error.set(null);
        requesting.set(false);
        emailError.set(false);
        tokenError.set(false);
    }

    public boolean hasError() {
        return !TextUtils.isEmpty(error.get());
    }

    /**
     * Editing the email clears only emailError, so a server-flagged field stops showing its error
     * as soon as the user changes it; notifyChange refreshes getters such as isFormFilled that the
     * layout reads.
     */
    public TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // ignore callbacks that repeat the current value
            if (!Objects.equals(email.get(), s.toString())) {
                email.set(s.toString());
                emailError.set(false);
                notifyChange();
            }
        }
    };

    /**
     * Works like emailWatcher but for the token, clearing only tokenError.
     */
    public TextWatcher tokenWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // ignore callbacks that repeat the current value
            if (!Objects.equals(token.get(), s.toString())) {
                token.set(s.toString());
                tokenError.set(false);
                notifyChange();
            }
        }
    };

    /**
     * TextUtils.isEmpty treats null and "" alike, so both fields need at least one character;
     * whitespace-only text still counts as filled.
     */
    public boolean isFormFilled() {
        return !TextUtils.isEmpty(email.get()) &&
                !TextUtils.isEmpty(token.get());
    }

    public void validateData() {
        // Returning early here is what stops double submits from the button and the keyboard GO
        // action.
        if (requesting.get() || !isFormFilled()) return;
        if (listener != null) {
            listener.onAttemptingValidation();
        }
        // Previous errors are cleared before sending so a stale message does not stay on screen
        // during the new request.
        requesting.set(true);
        emailError.set(false);
        tokenError.set(false);
        error.set(null);

        ThorApiClient.getClient().create(TicketApi.class)
                .validate(new TicketApi.TicketBody(email.get(), token.get(), channelId))
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                        // Cleared first so the form can be submitted again after any outcome.
                        requesting.set(false);
                        if (response.isSuccessful()) {
                            if (null != listener) {
                                listener.onValidationSuccess();
                            }
                        } else {
                            int messageResId;
                            // The HTTP status chooses the message: 409 shows the already-taken
                            // text with no field flag, 406 flags the token, 412 flags the email,
                            // and any other status shows the generic text. For example, a 406 sets
                            // tokenError true and error to the bad-token string.
                            switch (response.code()) {
                                case 409:
                                    messageResId = R.string.ticket_modal_error_already_taken;
                                    break;
                                case 406:
                                    messageResId = R.string.ticket_modal_error_bad_token;
                                    tokenError.set(true);
                                    break;
                                case 412:
                                    messageResId = R.string.ticket_modal_error_bad_email;
                                    emailError.set(true);
                                    break;
                                default:
                                    messageResId = R.string.error_generic;
                            }
                            // notifyChange is needed because hasError, hasEmailError and
                            // hasTokenError are plain getters, not observable fields.
                            error.set(context.getString(messageResId));
                            notifyChange();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // A transport failure re-enables submitting and shows the generic message.
                        requesting.set(false);
                        error.set(context.getString(R.string.error_generic));
                        notifyChange();
                    }
                });
    }

    public boolean hasEmailError() {
        return emailError.get();
    }

    public boolean hasTokenError() {
        return tokenError.get();
    }

    public TextView.OnEditorActionListener tokenEditorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The IME GO key submits the same way as the button and consumes the event; any other
            // action returns false so the default handling runs.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                clickValidate(v);
                return true;
            }
            return false;
        }
    };

    public void clickValidate(View view) {
        validateData();
    }

    public void openBrowserToUrl(View view) {
        // Only acts when the URL matches the Android web-URL pattern and a context exists.
        if (Patterns.WEB_URL.matcher(moreInfoUrl).matches() &&
                context != null) {
            try {
                if (!moreInfoUrl.startsWith("http://") && !moreInfoUrl.startsWith("https://"))
                    moreInfoUrl = "http://" + moreInfoUrl;

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreInfoUrl));
                Intent chooser = Intent.createChooser(browserIntent, "Choose browser of your choice");
                context.startActivity(chooser);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "No application can handle this request."
                        + " Please install a web browser or check your URL.", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }
    }
    /**
     * True for any non-empty string, even one that openBrowserToUrl's pattern check would reject.
     */
    public boolean isMoreInfoUrlPresent(){
        return !TextUtils.isEmpty(moreInfoUrl);
    }
    public void clickExit(View view) {
        if (null != listener) {
            listener.onCancel();
        }
    }
}
