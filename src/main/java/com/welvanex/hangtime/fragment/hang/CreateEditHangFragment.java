package com.welvanex.hangtime.fragment.hang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.ModalContainerActivity;
import com.welvanex.hangtime.api.HangsApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.databinding.FragmentCreateEditHangBinding;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One screen that either creates a hang or renames an existing one. The mode is fixed in onCreate
 * and switches from create to edit after the first success.
 */
public class CreateEditHangFragment extends Fragment {

    //
    // Constants
    //
    private static final String HANG_TYPE_USER_CREATED = "USER_CREATED";

    //
    // Static Constants
    //
    public static final String TAG = "CreateEditHangFragment";

    // Error codes
    private static final int ERROR_NO_ERROR = 0;
    /**
     * These local codes share one int parameter with HTTP status codes in onNewHangCreateError, so
     * they must stay outside the HTTP status range. ERROR_INTERNAL (-1) has no case of its own and
     * shows the generic network message.
     */
    private static final int ERROR_INTERNAL = -1;
    private static final int ERROR_NO_USER = 1;
    private static final int ERROR_EMPTY_NAME = 2;
    private static final int ERROR_NO_HANG_CHANNEL = 3;

    /**
     * Any other value makes a success do nothing beyond reloading hang data.
     */
    public static final int NEXT_STEP_ADD_FRIENDS = 1; // Add friends screen
    public static final int NEXT_STEP_CLOSE_RETURN = 2; // Close screen and return result to the target fragment

    public static final String EXTRA_HANG_UPDATED = "hang_updated";

    //
    // Arguments
    //
    private static final String ARG_HANG = "hang";
    private static final String ARG_NEXT_STEP = "nextStep"; // The next step to take after hang is updated

    //
    // Data
    //
    private Hang mHang;
    private int mNextStep;

    //
    // Flags
    //
    private boolean mNewHang;

    //
    // View variables
    //
    private FragmentCreateEditHangBinding mDataBinding;

    //
    // Activity references
    //
    private ModalContainerActivity mModalContainerActivity;

    //--------------------------------------------------------------------------------------------//
    // Factory methods
    //--------------------------------------------------------------------------------------------//

    /**
     * Create a new instance of CreateEditHangFragment.
     * @param hang The hang that is associated with the fragment. If the hang parameter is
     *             null or has an empty name, the fragment knows that a new hang is needed
     *             to be created. Otherwise, the fragment will be in "edit hang" mode and the
     *             input hang will be edited given the user input.
     * @param nextStep The step to take after the hang data has been uploaded to the server and
     *                 is confirmed. The value of nextStep is one of the following:
     *                   * NEXT_STEP_ADD_FRIENDS:
     *                       Add friends to the hang channel
     *                   * NEXT_STEP_CLOSE_RETURN:
     *                       Close this screen and return the result hang to the target
     *                       fragment
     * @return The new fragment instance.
     */
    public static CreateEditHangFragment newInstance(Hang hang, int nextStep) {
        // In create mode the passed hang still supplies the channel id the new hang is created in.
        CreateEditHangFragment fragment = new CreateEditHangFragment();

        Bundle args = new Bundle();
        // Hang travels as a Parcelable, so it must stay Parcelable for the arguments to hold it.
        args.putParcelable(ARG_HANG, hang);
        args.putInt(ARG_NEXT_STEP, nextStep);
        fragment.setArguments(args);

        return fragment;
    }

    //--------------------------------------------------------------------------------------------//
    // Life cycle callbacks
    //--------------------------------------------------------------------------------------------//
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Arguments are expected from newInstance; ARG_NEXT_STEP defaults to 0 if absent, which
        // matches no next step.
        mHang = args.getParcelable(ARG_HANG);
        mNextStep = args.getInt(ARG_NEXT_STEP);

        // A hang with a null or empty name means create mode, e.g. a placeholder hang with name ""
        // but a channel.
        mNewHang = mHang == null || TextUtils.isEmpty(mHang.name);

        // Without a ModalContainerActivity, success still reloads data, but the add-friends
        // transition and closing the screen are skipped.
        FragmentActivity activity = getActivity();
        if (activity instanceof ModalContainerActivity) {
            mModalContainerActivity = (ModalContainerActivity) activity;
        } else {
            mModalContainerActivity = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable final Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_edit_hang, container, false);

        return mDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize views with data from the hang
        if (!mNewHang) {
            // The field is prefilled only in edit mode so the unchanged-name check can succeed
            // without a request.
            mDataBinding.newHangName.setText(mHang.name);
        }

        // Continue button hides the keyboard and submits the hang
        mDataBinding.continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The keyboard is hidden before either path, even when validation then fails and a
                // dialog is shown.
                LayoutUtil.hideKeyboard(getActivity());

                // onHangUpdateSuccess clears mNewHang, so a tap after a successful create renames
                // that hang instead of creating another.
                if (mNewHang) {
                    createNewHang();
                } else {
                    updateNewHang();
                }
            }
        });
    }

    //--------------------------------------------------------------------------------------------//
    // Action methods
    //--------------------------------------------------------------------------------------------//

    // Create new hang
    private void createNewHang() {

        // Trimming makes a name of only spaces empty, so validation rejects it.
        String hangName = mDataBinding.newHangName.getText().toString().trim();

        // Login is checked before the name, so a logged-out user sees the no-user error even with
        // an empty name.
        if (!AccountManager.getInstance().isLoggedIn()) {
            onNewHangCreateError(ERROR_NO_USER, "");
            return;
        }

        // Validate input
        int error = validateHangName(hangName);
        if (error != ERROR_NO_ERROR) {
            onNewHangCreateError(error, "");
            return;
        }

        if (mHang == null || mHang.channel == null) {
            onNewHangCreateError(ERROR_NO_HANG_CHANNEL, "");
            return;
        }

        // Show progress bar
        showProgressBar();

        // Send request
        HangsApi hangsApi = ThorApiClient.getClient().create(HangsApi.class);
        // The channel id is read from mHang, so create mode needs a hang with a channel.
        hangsApi.createHang(new HangsApi.NewHangInfo(hangName, HANG_TYPE_USER_CREATED, mHang.channel.id)).enqueue(new Callback<Hang>() {

            @Override
            public void onResponse(Call<Hang> call, Response<Hang> response) {

                // The progress bar is hidden before the outcome is handled, so the button comes
                // back on success and on error.
                hideProgressBar();

                Hang newHang = response.body();
                // The body is read before the check; on an unsuccessful response it is not used.
                if (response.isSuccessful()) {
                    onHangUpdateSuccess(newHang);
                } else {
                    AppLog.e(TAG, "(createNewHang) Failed to create new hang. Return code: " + response.code() + ", " +
                            "Message: " + response.message());
                    // The HTTP status becomes the error code; 409 and 406 get their own messages,
                    // and others get the generic one.
                    onNewHangCreateError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<Hang> call, Throwable e) {

                hideProgressBar();

                // Placeholders keep the log line readable when the throwable or its cause is
                // missing.
                String message = "<null>";
                String cause = "<null>";
                if (e != null) {
                    message = e.getMessage();
                    if (e.getCause() != null) {
                        cause = e.getCause().getMessage();
                    }
                }
                AppLog.e(TAG, "(createNewHang) Failed to create new hang due to internal error. Message: " + message + ", Cause: " + cause);
                // The message is only logged; the dialog shows the generic network text.
                onNewHangCreateError(ERROR_INTERNAL, message);
            }
        });
    }

    // Update hang name
    private void updateNewHang() {
        String newHangName = mDataBinding.newHangName.getText().toString().trim();

        if (!AccountManager.getInstance().isLoggedIn()) {
            onNewHangCreateError(ERROR_NO_USER, "");
            return;
        }

        // Validate input
        int error = validateHangName(newHangName);
        if (error != ERROR_NO_ERROR) {
            onNewHangCreateError(error, "");
            return;
        }

        // If the name is unchanged, we don't send an update to the server but report success locally
        if (mHang.name.equals(newHangName)) {
            onHangUpdateSuccess(mHang);
        // Send an update to the server otherwise
        } else {

            showProgressBar();

            // Send request
            HangsApi hangsApi = ThorApiClient.getClient().create(HangsApi.class);
            // Only the id and the new name are given; the other two fields are passed as null.
            hangsApi.updateHang(new HangsApi.UpdateHangInfo(mHang.id, newHangName, null, null)).enqueue(new Callback<Hang>() {

                @Override
                public void onResponse(Call<Hang> call, Response<Hang> response) {

                    hideProgressBar();

                    Hang newHang = response.body();
                    if (response.isSuccessful()) {
                        onHangUpdateSuccess(newHang);
                    } else {
                        AppLog.e(TAG, "(updateNewHang) Failed to update hang. Return code: " + response.code() + ", " +
                                "Message: " + response.message());
                        onNewHangCreateError(response.code(), response.message());
                    }
                }

                @Override
                public void onFailure(Call<Hang> call, Throwable e) {

                    hideProgressBar();

                    String message = "<null>";
                    String cause = "<null>";
                    if (e != null) {
                        message = e.getMessage();
                        if (e.getCause() != null) {
                            cause = e.getCause().getMessage();
                        }
                    }
                    AppLog.e(TAG, "(updateNewHang) Failed to update hang due to internal error. Message: " + message + ", Cause: " + cause);
                    onNewHangCreateError(ERROR_INTERNAL, message);
                }
            });
        }
    }

    //--------------------------------------------------------------------------------------------//
    // Supporting methods
    //--------------------------------------------------------------------------------------------//

    // Ensure hang has a valid name

    private int validateHangName(String hangName) {
        // Callers pass trimmed text, so whitespace-only names arrive here empty.
        if (TextUtils.isEmpty(hangName)) {
            return ERROR_EMPTY_NAME;
        } else {
            return ERROR_NO_ERROR;
        }
    }

    // Handles successful hang updates
    private void onHangUpdateSuccess(Hang hang) {
        // Update hang information state
        mHang = hang;
        // From here on the fragment is in edit mode for the returned hang.
        mNewHang = false;

        // Reload hang data
        HangsProvider hangsProvider = HangsProvider.getProvider();
        hangsProvider.startDataLoad(2, -1);

        switch (mNextStep) {
            case NEXT_STEP_ADD_FRIENDS:
                // Transition to add friends screen
                if (mModalContainerActivity != null) {
                    mModalContainerActivity.showAddFriendsFragment(mHang);
                }
                break;

            case NEXT_STEP_CLOSE_RETURN:
                // Do not transition to next screen, return result if a target is set

                if (getTargetFragment() == null) {
                    return;
                }

                Intent result = new Intent();
                // The cast selects the Parcelable overload of putExtra.
                result.putExtra(EXTRA_HANG_UPDATED, (Parcelable) mHang);
                // The result is delivered by a direct call to the target, not through the
                // framework.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);

                // Close screen
                if (mModalContainerActivity != null) {
                    // The screen is closed through the activity's back handling, and only after
                    // the result is delivered.
                    mModalContainerActivity.onBackPressed();
                }
                break;

            default:
                break;
        }
    }

    // Shows a dialog of a text message with the given text message and the header title
    private void showTextInDialog(String headerTitle, String textMsg) {
        // Ignore empty text messages
        if (TextUtils.isEmpty(headerTitle) && TextUtils.isEmpty(textMsg)) {
            return;
        }

        ColoredBorderBaseDialogFragment dialog = ColoredBorderBaseDialogFragment
                .newInstance(headerTitle, textMsg, "", null);
        dialog.show(getFragmentManager(), "dialog");
    }

    // Handles errors in creating new hang
    private void onNewHangCreateError(int errorCode, String errorMessage) {
        // Report error message
        AppLog.e(TAG, "Error creating new hang. Error code: " + errorCode + ", Message: " + errorMessage);

        // Local codes are matched first; any other value is treated as an HTTP status.
        switch (errorCode) {
            case ERROR_NO_USER:
                showTextInDialog(AndroidUtils.getStringResources(this, R.string.dialog_error_title),
                        AndroidUtils.getStringResources(this, R.string.hang_create_error_no_user));
                break;

            case ERROR_EMPTY_NAME:
                showTextInDialog(AndroidUtils.getStringResources(this, R.string.dialog_error_title),
                        AndroidUtils.getStringResources(this, R.string.hang_create_error_bad_name));
                break;

            case ERROR_NO_HANG_CHANNEL:
                showTextInDialog(AndroidUtils.getStringResources(this, R.string.dialog_error_title),
                        AndroidUtils.getStringResources(this, R.string.hang_create_error_no_hang_channel));
                break;

            default:
                // Generic network errors
                switch (errorCode) {
                    case 409:
                        showTextInDialog(AndroidUtils.getStringResources(this, R.string.dialog_error_title),
                                AndroidUtils.getStringResources(this, R.string.hang_create_error_duplicate_name));
                        break;

                    case 406:
                        showTextInDialog(AndroidUtils.getStringResources(this, R.string.dialog_error_title),
                                AndroidUtils.getStringResources(this, R.string.hang_create_error_indecent_name));
                        break;

                    default:
                        showTextInDialog(AndroidUtils.getStringResources(this, R.string.dialog_error_title),
                                AndroidUtils.getStringResources(this, R.string.error_generic_network_action));
                        break;
                }
                break;
        }
    }

    // Displays the progress bar for the continue button
    private void showProgressBar() {
        // INVISIBLE keeps the button's space so the layout does not shift, and an invisible button
        // cannot be tapped again while the request is pending.
        mDataBinding.continueBtn.setVisibility(View.INVISIBLE);
        mDataBinding.hangProgressBar.setVisibility(View.VISIBLE);
    }

    // Hides the progress bar for the continue button
    private void hideProgressBar() {
        mDataBinding.continueBtn.setVisibility(View.VISIBLE);
        mDataBinding.hangProgressBar.setVisibility(View.GONE);
    }
}
