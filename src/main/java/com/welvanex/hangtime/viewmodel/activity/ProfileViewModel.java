/*
 * Drives a profile screen: it keeps a working copy of the user, editable username and email fields
 * with error text, and edit-mode and saving flags. Saving checks the username and then the email.
 * If an avatar was picked, it uploads that first and then always sends a user update that carries
 * only changed fields. The update's callbacks refresh the account cache, or restore edit mode and
 * show conflict or generic errors. Notification switches flip settings on the copy and push them
 * at once when not editing. Logout, edit, save and the switches do nothing while isSaving is set.
 * The class also exposes Facebook link state, a version label, and click listeners that open
 * external pages or an email composer.
 */
package com.welvanex.hangtime.viewmodel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.facebook.AccessToken;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.api.UserApi;
import com.welvanex.hangtime.fragment.misc.ProfileFragment;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.ServerConfigManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.SignUpUtil;
import com.welvanex.hangtime.viewmodel.base.ActivityViewModel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileViewModel extends ActivityViewModel {
    private static final String TAG = "ProfileViewModel";

    /**
     * Seeded from the user in the constructor; on save, their trimmed values are compared with the
     * user to decide which fields to send. The error fields hold message text, and null means no
     * error.
     */
    public ObservableField<String> username = new ObservableField<>();
    public ObservableField<String> usernameError = new ObservableField<>();
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> emailError = new ObservableField<>();

    private final Context context;
    /**
     * Working copy of the user: the switches mutate its notification settings, setUserAvatarUri
     * writes its avatarOrig, and updateUserData compares against it.
     */
    private User user;
    private boolean isEditMode = false;
    private boolean isSaving = false;

    /**
     * Pending avatar. When it is non-null, save uploads it before updating the user. It is cleared
     * only after a successful upload, so a failed upload is tried again on the next save.
     */
    private android.net.Uri newAvatarUri;

    public ProfileViewModel(Context context, User user, @Nullable State state) {
        super(state);
        this.context = context;
        try {
            // Cloning keeps edits from touching the caller's User; if clone is unsupported the
            // caller's object is shared. The user passed in must be non-null because it is read
            // right away.
            this.user = user.clone();
        } catch (CloneNotSupportedException e) {
            this.user = user;
        }
        this.username.set(this.user.username);
        usernameError.set(null);
        this.email.set(this.user.email);
        emailError.set(null);
    }

    public void onUserUpdated(User user) {
        // A null argument is ignored. The new user replaces the copy without cloning, and the
        // username and email fields are not reseeded from it.
        if (user == null) return;
        this.user = user;
        notifyChange();
    }

    public void onClickLogout(Activity activity) {
        if (isSaving) return;

        // The calling activity is finished with ProfileFragment.RESULT_LOGOUT as its result.
        activity.setResult(ProfileFragment.RESULT_LOGOUT);
        activity.finish();
    }

    public void onClickEdit(Activity activity) {
        if (isSaving) return;

        // Entering edit mode clears any earlier field errors.
        isEditMode = true;
        usernameError.set(null);
        emailError.set(null);
        notifyChange();
    }

    public void onClickSave(Activity activity) {
        if (isSaving) return;

        // The username is checked before the email, so an email error is not shown while the
        // username is invalid.
        if (!validateUsername()) {
            //show error
            notifyChange();
            return;
        }
        if (!validateEmail()) {
            //show error
            notifyChange();
            return;
        }

        isSaving = true;
        LayoutUtil.hideKeyboard(activity);

        // uploadAvatar ends by calling updateUserData whether or not the upload succeeds, so both
        // requests run in sequence.
        if (newAvatarUri != null)
            // first update the avatar
            uploadAvatar(activity);
        else
            // update user data
            updateUserData(activity);
    }

    public void setUserAvatarUri(android.net.Uri uri) {
        newAvatarUri = uri;
        // mark that the data have been changed, so we display
        // the new avatar image
        user.avatarOrig = uri.toString();
        notifyChange();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public boolean isSaving() {
        return isSaving;
    }

    public String getAvatar() {
        return user.getAvatarUrl(User.SIZE_MEDIUM);
    }

    /**
     * Reads the saved user's email, not the edited field, and falls back to a placeholder string
     * when it is null or empty.
     */
    public String emailOrFeedback() {
        return !TextUtils.isEmpty(user.email) ?
                user.email :
                context.getString(R.string.email_not_set);
    }

    /**
     * Outside edit mode this shows the linked name or a not-connected label; in edit mode it shows
     * the unlink or link action. Link state comes from the current Facebook access token, not from
     * the user.
     */
    public String getFacebookAction() {
        boolean linked = isLinkedWithFacebook();
        if (!isEditMode) {
            return linked ? user.fullName : context.getString(R.string.facebook_not_connected);
        }
        return linked ? context.getString(R.string.facebook_unlink) : context.getString(R.string.facebook_link);
    }

    public boolean isLinkedWithFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    public boolean isHangInviteEnabled() {
        return user.getNotificationSettings().hangInvite;
    }

    public boolean isFriendRequestEnabled() {
        return user.getNotificationSettings().friendRequest;
    }

    public boolean isFriendAcceptEnabled() {
        return user.getNotificationSettings().friendAccept;
    }

    public String getVersion() {
        // The label is the app name followed by fixed text with the getDebugEnv label inserted.
        return context.getString(R.string.app_name)
                + " 1.7.5 (release, "
                + getDebugEnv()
                + ", 125)";
    }

    public boolean isDebug() {
        return false;
    }

    public String getDebugEnv() {
        // Environment value 1 maps to "dev", values 2 and 4 to "stage", and every other value to
        // "prod".
        switch (ServerConfigManager.getInstance().getConfig().getEnvironment()) {
            case 1:
                return "dev";
            case 2:
            case 4:
                return "stage";
            default:
                return "prod";
        }
    }

    public void onClickFacebook(View v) {
        if (!isEditMode) return;

        isLinkedWithFacebook();
    }

    public void switchHangInviteEnabled(View v, boolean checked) {
        if (isSaving) return;
        // only toggle on the checked callback
        if (checked) {
            // The stored setting is flipped rather than set from checked. Outside edit mode the
            // change is sent at once through updateUserData(null); in edit mode it waits for save.
            // The analytics event records the new value.
            user.getNotificationSettings().hangInvite = !user.getNotificationSettings().hangInvite;
            if (!isEditMode)
                updateUserData(null);

            logAnalytics("profile_notif_hanginvite", user.getNotificationSettings().hangInvite);
        }
    }

    public void switchFriendRequestEnabled(View v, boolean checked) {
        if (isSaving) return;
        // only toggle on the checked callback
        if (checked) {
            user.getNotificationSettings().friendRequest = !user.getNotificationSettings().friendRequest;
            if (!isEditMode)
                updateUserData(null);

            logAnalytics("profile_notif_friendrequest", user.getNotificationSettings().friendRequest);
        }
    }

    public void switchFriendAcceptEnabled(View v, boolean checked) {
        if (isSaving) return;
        // only toggle on the checked callback
        if (checked) {
            user.getNotificationSettings().friendAccept = !user.getNotificationSettings().friendAccept;
            if (!isEditMode)
                updateUserData(null);

            logAnalytics("profile_notif_friendaccept", user.getNotificationSettings().friendAccept);
        }
    }

    public void uploadAvatar(final Activity activity) {
        // Leaves edit mode before the request and refreshes the options menu when an activity is
        // given.
        isSaving = true;
        if (isEditMode) {
            this.isEditMode = false;
            if (activity != null)
                activity.invalidateOptionsMenu();
        }

        notifyChange();

        // newAvatarUri must be set and must point to a local file path; the file is sent as a
        // multipart part named "file".
        File file = new File(newAvatarUri.getPath());
        RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part requestImageData = MultipartBody.Part.createFormData("file", file.getName(), filePart);

        ThorApiClient.getClient().create(UserApi.class).uploadAvatar(requestImageData, file.getName())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            newAvatarUri = null;

                            AnalyticsManager.log("profile_edit_avatar_success");
                        } else {
                            AppLog.e(TAG, "(uploadAvatar) error: " + response.errorBody());
                            AnalyticsManager.log("profile_edit_avatar_failure");
                        }

                        updateUserData(activity);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(context, context.getString(R.string.error_upload_image), Toast.LENGTH_LONG).show();
                        AppLog.e(TAG, "(uploadAvatar) error: " + t);

                        updateUserData(activity);

                        AnalyticsManager.log("profile_edit_avatar_failure");
                    }
                });
    }

    /**
     * Called from save and from the switches; the activity may be null, and then the options menu
     * is not touched.
     */
    public void updateUserData(final Activity activity) {
        isSaving = true;
        if (isEditMode) {
            this.isEditMode = false;
            if (activity != null)
                activity.invalidateOptionsMenu();
        }

        notifyChange();

        // username must be non-null here; on the save path validateUsername has already rejected
        // empty values.
        String newUsername = username.get().trim();
        String newEmail = email.get() != null ? email.get().trim() : null;

        // Only changed values are sent, after trimming. For example, a stored username "sam" with
        // field text " sam " sends null for the username. The notification settings are always
        // sent whole.
        UserApi.UserUpdate request =
                new UserApi.UserUpdate(
                        // unchanged values are sent as null
                        user.username.equals(newUsername) ? null : newUsername,
                        TextUtils.equals(user.email, newEmail) ? null : newEmail,
                        user.notificationSettings);

        ThorApiClient.getClient()
                .create(UserApi.class)
                .updateUser(request, user.id)
                .enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        // Starts true; only a 409 with a readable, non-empty body clears it, which
                        // suppresses the generic toast.
                        boolean error = true;
                        // This local variable shadows the field and holds the server's copy of the
                        // user.
                        User user = response.body();

                        if (response.isSuccessful() && user != null) {
                            //update the local user cache
                            AccountManager.getInstance().updateUser(user, true);

                            AnalyticsManager.log("profile_save_success");
                        } else {
                            if (response.code() == 409) {
                                // conflict
                                // check the username and/or email
                                String responseContent = null;
                                try {
                                    // The body is lower-cased and searched for "username" and
                                    // "email". For example, a body reading "Email taken" sets only
                                    // emailError. If the body cannot be read, responseContent
                                    // stays null and the generic toast is shown.
                                    responseContent = response.errorBody().string().toLowerCase(); // lower case for the comparison below
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(responseContent)) {
                                    if (responseContent.contains("username"))
                                        usernameError.set(context.getString(R.string.username_conflict));
                                    if (responseContent.contains("email"))
                                        emailError.set(context.getString(R.string.email_conflict));
                                    error = false;
                                } else {
                                    error = true;
                                }
                            } else {
                                AppLog.e(TAG, "(updateUserData) error: " + response.errorBody());
                            }

                            if (error)
                                Toast.makeText(context, context.getString(R.string.error_update_user), Toast.LENGTH_LONG).show();

                            // Edit mode is restored only when an activity was passed, so a failed
                            // switch-triggered update leaves the screen in view mode.
                            if (activity != null) {
                                ProfileViewModel.this.isEditMode = true;
                                activity.invalidateOptionsMenu();
                            }

                            AnalyticsManager.log("profile_save_fail");
                        }

                        // Saving ends on every response, successful or not.
                        ProfileViewModel.this.isSaving = false;
                        notifyChange();
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        // A transport failure always returns to edit mode, whether or not an
                        // activity was passed, and shows the generic update error.
                        ProfileViewModel.this.isEditMode = true;
                        ProfileViewModel.this.isSaving = false;
                        notifyChange();

                        AppLog.e(TAG, "(updateUserData) error: " + t);
                        Toast.makeText(context, context.getString(R.string.error_update_user), Toast.LENGTH_LONG).show();

                        AnalyticsManager.log("profile_save_fail");
                    }
                });
    }

    /**
     * Checks run in this order: empty, content, minimum length, maximum length. Only the first
     * failure sets a message. A passing check does not clear an earlier message; onClickEdit
     * clears it.
     */
    public boolean validateUsername() {
        if (TextUtils.isEmpty(username.get())) {
            usernameError.set(context.getString(R.string.error_field_required));
            return false;
        }
        if (!SignUpUtil.isUsernameContentValid(context, username.get())) {
            usernameError.set(context.getString(R.string.error_username_invalid));
            return false;
        }
        if (!SignUpUtil.isUsernameLongEnough(context, username.get())) {
            usernameError.set(context.getString(R.string.error_username_too_short));
            return false;
        }
        if (!SignUpUtil.isUsernameNotTooLong(context, username.get())) {
            usernameError.set(context.getString(R.string.error_username_too_long));
            return false;
        }
        return true;
    }

    public boolean validateEmail() {
        // A non-empty value must match the Android email-address pattern.
        if (TextUtils.isEmpty(email.get())) {
            // empty email allowed
            return true;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.get()).matches()) {
            emailError.set(context.getString(R.string.error_email_invalid));
            return false;
        }
        return true;
    }

    private void logAnalytics(String setting, boolean enable) {
        Map<String, String> params = new HashMap<>();
        // Each setting event carries one parameter, "set", with the value "true" or "false".
        params.put("set", String.valueOf(enable));
        AnalyticsManager.log(setting, params);
    }

    /**
     * Each call returns a new listener that opens the address stored in a string resource with
     * ACTION_VIEW.
     */
    public View.OnClickListener goToTerms() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(context.getString(R.string.hangtime_terms_of_service)));
                context.startActivity(browserIntent);
            }
        };
    }

    public View.OnClickListener goToPolicy() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(context.getString(R.string.hangtime_terms_of_service_privacy)));
                context.startActivity(browserIntent);
            }
        };
    }

    public View.OnClickListener goToFeedback() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SENDTO with a mailto URI limits the chooser to email apps. The subject is
                // formatted with the app name and the username of AccountManager's current user,
                // not this screen's copy.
                Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", context.getString(R.string.feedback_email), null)
                );

                emailSelectorIntent.putExtra(Intent.EXTRA_EMAIL, context.getString(R.string.feedback_email));
                emailSelectorIntent.putExtra(Intent.EXTRA_SUBJECT,
                        context.getString(R.string.feedbackemail_subject,
                                context.getString(R.string.app_name),
                                AccountManager.getInstance().getCurrentUser().username
                        )
                );
                emailSelectorIntent.putExtra(Intent.EXTRA_TEXT, "");
                context.startActivity(Intent.createChooser(emailSelectorIntent, "Send email..."));
            }
        };
    }

    /**
     * This and the two listeners below open fixed web addresses with ACTION_VIEW, with no chooser.
     */
    public View.OnClickListener goToReddit() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://www.reddit.com/r/ExampleCommunity/"));
                context.startActivity(browserIntent);
            }
        };
    }

    public View.OnClickListener goToRules() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("http://www.social-app.example/rules"));
                context.startActivity(browserIntent);
            }
        };
    }

    public View.OnClickListener goToFaq() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("http://www.social-app.example/faq"));
                context.startActivity(browserIntent);
            }
        };
    }
}
