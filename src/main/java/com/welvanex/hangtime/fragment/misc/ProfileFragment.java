/*
 * Shows and edits the signed-in user's profile through a data-bound view model, and runs the flow
 * for changing the avatar. The view model is built in onCreate from the account manager's current
 * user, or from an empty User, and is bound to the inflated layout. Account updates reach it
 * through the listener registered in onCreateView and removed in onDestroyView. A dialog choice
 * goes to takeAction, which checks the storage permission and launches the camera or gallery;
 * cropImage then launches a square crop, and the cropped URI is handed to the view model.
 * Dismissal, settings and user selection are reported to the host through ProfileFragmentListener.
 */
package com.welvanex.hangtime.fragment.misc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.OnRebindCallback;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.material.textfield.TextInputEditText;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.StartupActivity;
import com.welvanex.hangtime.activity.ProfileActivity;
import com.welvanex.hangtime.databinding.ActivityProfileBinding;
import com.welvanex.hangtime.dialog.ChangeImageDialog;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.presence.AppLifecycleTracker;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.viewmodel.activity.ProfileViewModel;
import com.welvanex.hangtime.viewmodel.base.ActivityViewModel;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

public class ProfileFragment extends Fragment implements AccountManager.OnCurrentUserChangedListener {

    /* ======== RESP CODES ======== */

    public static final int RESULT_LOGOUT = 1010;


    /* ====== MEMBERS ===== */

    private final static String EXTRA_VIEW_MODEL_STATE = "viewModelState";

    private final static String TAG = ProfileActivity.class.getSimpleName();

    /**
     * Request codes for the camera, gallery and crop activities, which onActivityResult dispatches
     * on. They differ from the permission request codes, which reuse the dialog action values.
     */
    private final static int REQUEST_USE_CAMERA = 4301;
    private final static int REQUEST_USE_GALLERY = 4302;
    private final static int REQUEST_CROP_AVATAR_IMAGE = 4401;
    private final static int REQUEST_PASSWORD_CHANGE = 4501;

    /**
     * Created in onCreate, possibly from saved state, and bound to the layout; most callbacks
     * dereference it without a null check.
     */
    private ProfileViewModel mProfileViewModel;

    /**
     * The camera output path in file: form. getCameraPictureUri writes it when the camera is
     * launched, and the camera result reads it back on API 24 and up.
     */
    private String mFilePath;

    /**
     * Each flag is set when a finger lifts over its switch and is consumed by that switch's next
     * checked-change, so the view model can tell a user toggle from one made by code or binding.
     */
    private boolean mHangInviteSwitchTouched = false;
    private boolean mHangFriendRequestSwitchTouched = false;
    private boolean mHangFriendAcceptSwitchTouched = false;

    @BindView(R.id.profile_edit_email)
    TextInputEditText mEmailEdit;

    @BindView(R.id.profile_edit_username)
    TextInputEditText mUsernameEdit;

    @BindView(R.id.profile_action_save)
    TextView profile_action_save;

    @BindView(R.id.profile_action_edit)
    ImageView profile_action_edit;

    /**
     * Inflated from activity_profile in onCreateView; its view model is the same instance as
     * mProfileViewModel.
     */
    ActivityProfileBinding binding;

    /**
     * Host callbacks, set in onAttach or setListener and cleared in onDetach; exitPressed and the
     * avatar click call it without a null check.
     */
    private ProfileFragmentListener mListener;

    /**
     * Implement this interface to receive events from the embedding Activity
     * that instantiates this Fragment.
     */
    public interface ProfileFragmentListener {

        void onDismiss();

        void onGoToHangSettingsClicked();

        void onUserSelected(String userId);
    }


    /* ======== CONSTRUCTION ======== */


    public static ProfileFragment newInstance() {
        // Attaches an empty argument bundle, so no extras are carried.
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }


    /* ======== LIFECYCLE ======== */


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();

        setHasOptionsMenu(true);

        // State is read only when the fragment is being recreated; on a fresh start null is passed
        // and the view model starts from the current user alone.
        ActivityViewModel.State viewModelState = null;
        if (savedInstanceState != null) {
            viewModelState = savedInstanceState.getParcelable(EXTRA_VIEW_MODEL_STATE);
        }

        // createViewModel already assigns the field, so this assignment stores the same instance
        // again.
        mProfileViewModel = (ProfileViewModel) createViewModel(viewModelState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and not attached; the fragment manager adds the returned
        // root. ButterKnife binds the annotated fields and handlers on this root.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_profile, null, false);
        View root = binding.getRoot();
        ButterKnife.bind(this, root);

        // Registers for account changes before asking the API for a refresh, so the refreshed user
        // comes back through onCurrentUserUpdate.
        AccountManager.getInstance().addOnCurrentUserChangedListener(this);
        AccountManager.getInstance().updateUserFromApi();

        AnalyticsManager.log("profile_view");
        AnalyticsManager.start("profile_duration");

        AnalyticsManager.setup(mUsernameEdit, "profile_edit_username");
        AnalyticsManager.setup(mEmailEdit, "profile_edit_email");

        User user = AccountManager.getInstance().getCurrentUser();
        user = user != null ? user : new User();
        // Normally already set by onCreate, so a restored view model is kept; a new one without
        // state is built only if the field is still null.
        if (mProfileViewModel == null) {
            mProfileViewModel = new ProfileViewModel(getActivity(), user, null);
        }

        binding.setViewModel(mProfileViewModel);

        // Before each rebind, a 120 ms AutoTransition starts on the root so that view model driven
        // layout and visibility changes animate. Returning the super result lets the rebind go
        // ahead.
        binding.addOnRebindCallback(new OnRebindCallback() {
            @Override
            public boolean onPreBind(ViewDataBinding binding) {
                AutoTransition autoTransition = new AutoTransition();

                autoTransition.setDuration(120);
                TransitionManager.beginDelayedTransition((ViewGroup) binding.getRoot(),
                        autoTransition);
                return super.onPreBind(binding);
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no avatar URL, the placeholder icon is shown, darkened with a per-user tint
        // computed from the user id; with no signed-in user the placeholder stays untinted.
        if (TextUtils.isEmpty(mProfileViewModel.getAvatar())) {
            binding.profileAvatar.setImageDrawable(
                    getContext().getResources().getDrawable(R.drawable.ic_avatar_icon));

            User currentUser = AccountManager.getInstance().getCurrentUser();
            if (currentUser != null) {
                binding.profileAvatar.setColorFilter(
                        UserUtil.getTintColor(currentUser.id),
                        PorterDuff.Mode.DARKEN);
            }
        }
    }

    @Nullable
    protected ActivityViewModel createViewModel(@Nullable ActivityViewModel.State state) {
        // Falls back to an empty User when no one is signed in, so the view model is never built
        // with a null user. The new instance is both stored in the field and returned.
        User user = AccountManager.getInstance().getCurrentUser();

        user = user != null ? user : new User();

        mProfileViewModel = new ProfileViewModel(getActivity(), user, state);
        return mProfileViewModel;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu shows save while editing and edit otherwise; the null check covers a call made
        // before the view model exists.
        boolean isEditMode = (mProfileViewModel != null) && mProfileViewModel.isEditMode();
        inflater.inflate(isEditMode ? R.menu.profile_save : R.menu.profile_edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through exitPressed so that unsaved edits are confirmed. Edit and save act
        // like the matching click handlers below, but without their isAdded check.
        switch (item.getItemId()) {

            case android.R.id.home:
                exitPressed();
                return true;

            case R.id.profile_action_edit:
                mProfileViewModel.onClickEdit(getActivity());
                AnalyticsManager.log("profile_pressed_edit");
                return true;

            case R.id.profile_action_save:
                mProfileViewModel.onClickSave(getActivity());
                AnalyticsManager.log("profile_pressed_save");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are dropped for every request, the camera's too.
        if (resultCode == Activity.RESULT_CANCELED) {
            AppLog.e(TAG, "(onActivityResult) Canceled.");
            AppLifecycleTracker.setBackgroundingButStillInApp(false);
            return;
        }

        // Stays null unless a case below fills it; the camera case relies on this when it falls
        // through.
        Uri uri = null;

        switch (requestCode) {

            // Crop result: a null intent is ignored. Otherwise the library reads the result from
            // it, and the URI, which may be null, goes to onImageCropped.
            case REQUEST_CROP_AVATAR_IMAGE:
                if (data == null) {
                    return;
                }

                AppLifecycleTracker.setBackgroundingButStillInApp(false);
                CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);
                uri = cropResult.getUri();
                onImageCropped(uri);
                break;

            // There is no break, so the camera case falls through into the gallery case. On API 24
            // and up the picture is read back through the file: path saved at launch, because the
            // camera was given a content URI.
            case REQUEST_USE_CAMERA:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = Uri.parse(mFilePath);
                }

                AppLifecycleTracker.setBackgroundingButStillInApp(false);

            // Handles a gallery result, or a camera result below API 24 that arrives with uri
            // still null. It uses the intent's data URI when present, otherwise the camera file
            // URI rebuilt by getCameraPictureUri. For example, a pre-24 camera that returns no
            // data ends up cropping the fixed Pictures file.
            case REQUEST_USE_GALLERY:
                if (uri == null) {
                    AppLifecycleTracker.setBackgroundingButStillInApp(false);

                    uri = ((data != null) && (data.getData() != null)) ?
                            data.getData() : getCameraPictureUri();
                }

                if (uri == null) {
                    AppLog.e(TAG, "(onActivityResult) Result without uri received!");
                    return;
                }

                // A picked or captured image is always cropped before it reaches the view model;
                // onImageCropped runs on the crop result.
                cropImage(uri);
                break;
        }
    }

    /**
     * In edit mode the user must confirm leaving, and Cancel keeps editing; outside edit mode the
     * host is told to dismiss at once.
     */
    public void exitPressed() {

        if (mProfileViewModel.isEditMode()) {
            AnalyticsManager.log("profile_pressed_edit_cancel");
            new AlertDialog.Builder(getActivity())
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.profile_cancel_edit)
                    .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mListener.onDismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(true)
                    .show();

        } else {
            mListener.onDismiss();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        boolean isStorageReadOrWrite;

        switch (requestCode) {

            // Codes 1 and 2 are the requestCode values that takeAction passes to askPermissions.
            // They are kept separate from the 43xx activity request codes.
            case ChangeImageDialog.ACTION_CAMERA:
            case ChangeImageDialog.ACTION_SELECT:
                // An empty results array, which is what a cancelled request returns, counts as
                // denied. On grant, takeAction is retried with the same code, and this time it
                // finds the permission held.
                isStorageReadOrWrite = (grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED);

                if (isStorageReadOrWrite) {
                    // permission has been granted, do whatever you need to do.
                    takeAction(requestCode);
                    return;
                }

                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // user has ticked 'never show again' and permission has been denied.
                    displayPermissionRequestDialog();
                }
                break;
        }
    }

    @Override
    public void onCurrentUserUpdate(User user) {
        // A null user or a missing view model leaves the screen unchanged.
        if ((user != null) && (mProfileViewModel != null)) {
            mProfileViewModel.onUserUpdated(user);
        }
    }


    /* ======== VIEW CALLBACKS ======== */

    @OnClick(R.id.profile_action_logout)
    public void logout() {
        // Logs out first, then starts the startup screen from the application context and finishes
        // the host activity, so Back cannot return to the profile.
        AccountManager.getInstance().logout();

        startActivity(StartupActivity.newIntent(getActivity().getApplicationContext()));
        getActivity().finish();
        AnalyticsManager.log("profile_pressed_logout");
    }


    @OnClick(R.id.profile_avatar)
    public void displayChangeAvatarOptions() {

        // Edit mode opens the image source dialog, whose dismiss callback passes the chosen action
        // to takeAction as a request code.
        if (mProfileViewModel.isEditMode()) {

            ChangeImageDialog changeImageDialog = new ChangeImageDialog(getActivity());

            changeImageDialog.setOnDismissListener(new ChangeImageDialog.OnDismissListener() {
                @Override
                public void onDismiss(ChangeImageDialog dialog, int which, int requestCode) {
                    takeAction(requestCode);
                }
            });

            changeImageDialog.show();
            AnalyticsManager.log("profile_edit_avatar");

        } else if (!mProfileViewModel.isSaving()) {

            FeatureUtil.getInstance();
            // Outside edit mode, and while no save is running, tapping the avatar reports the
            // signed-in user's id to the host. This happens only when the badge feature is on and
            // someone is logged in.
            boolean showProfileBadge = FeatureUtil.isHasUserLevelBadge() &&
                    AccountManager.getInstance().isLoggedIn();

            if (showProfileBadge) {
                User currentUser = AccountManager.getInstance().getCurrentUser();
                mListener.onUserSelected(currentUser.id);
            }
        }
    }

    @OnClick(R.id.profile_change_password)
    public void onClickChangePassword() {

    }

    /**
     * Passes whether this change came from a touch, then clears the flag so that a later change
     * made by code is not taken for a user action.
     */
    @OnCheckedChanged(R.id.profile_switch_hang_invite)
    public void onChangedHangInviteSwitch(Switch awitch, boolean isChecked) {
        mProfileViewModel.switchHangInviteEnabled(awitch, mHangInviteSwitchTouched);
        mHangInviteSwitchTouched = false;
    }

    @OnCheckedChanged(R.id.profile_switch_friend_request)
    public void onChangedFriendRequestSwitch(Switch awitch, boolean isChecked) {
        mProfileViewModel.switchFriendRequestEnabled(awitch, mHangFriendRequestSwitchTouched);
        mHangFriendRequestSwitchTouched = false;
    }

    @OnCheckedChanged(R.id.profile_switch_friend_accept)
    public void onChangedFriendAcceptSwitch(Switch awitch, boolean isChecked) {
        mProfileViewModel.switchFriendAcceptEnabled(awitch, mHangFriendAcceptSwitchTouched);
        mHangFriendAcceptSwitchTouched = false;
    }

    @OnTouch(R.id.profile_switch_hang_invite)
    public boolean onTouchHangInviteSwitch(Switch awitch, MotionEvent event) {

        // Only a lift marks the switch as touched. Returning false leaves the event to the switch,
        // which toggles on that lift and then fires its checked-change handler.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mHangInviteSwitchTouched = true;
        }

        return false;
    }

    /**
     * Same touch marking as the hang invite switch, for the friend request switch.
     */
    @OnTouch(R.id.profile_switch_friend_request)
    public boolean onTouchFriendRequestSwitch(Switch awitch, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            mHangFriendRequestSwitchTouched = true;
        }

        return false;
    }

    /**
     * Same touch marking as the hang invite switch, for the friend accept switch.
     */
    @OnTouch(R.id.profile_switch_friend_accept)
    public boolean onTouchFriendAcceptSwitch(Switch awitch, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            mHangFriendAcceptSwitchTouched = true;
        }

        return false;
    }


    /* ======== UTILITY ======== */


    private void takeAction(int requestCode) {
        // Codes other than the two dialog actions are ignored. Without the storage permission, the
        // same code becomes the permission request code, so onRequestPermissionsResult can resume
        // the action.
        switch (requestCode) {
            case ChangeImageDialog.ACTION_SELECT:
                if (hasPermissions()) {
                    selectImage();
                } else {
                    askPermissions(ChangeImageDialog.ACTION_SELECT);
                }
                break;

            case ChangeImageDialog.ACTION_CAMERA:
                if (hasPermissions()) {
                    takePicture();
                } else {
                    askPermissions(ChangeImageDialog.ACTION_CAMERA);
                }
                break;
        }

    }

    private boolean hasPermissions() {
        // Below API 23 permissions are granted at install time, so this is true without a check.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                || (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void askPermissions(int requestCode) {

        // hasPermissions is always true below API 23, so takeAction never reaches this branch
        // there; it only logs and returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppLog.w(TAG, "(askPermissions) Only APIs 23 and up can ask permissions at runtime.");
            return;
        }

        requestPermissions(
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    private void takePicture() {
        try {
            // Marked before leaving for the camera and cleared in onActivityResult, cancel
            // included. getCameraPictureUri also records mFilePath, which the camera result reads.
            AppLifecycleTracker.setBackgroundingButStillInApp(true);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraPictureUri());
            startActivityForResult(intent, REQUEST_USE_CAMERA);

        } catch (ActivityNotFoundException e) {
            // With no camera app a toast is shown and no result arrives.
            Toast.makeText(getActivity(), getString(R.string.error_use_camera),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void selectImage() {
        try {
            AppLifecycleTracker.setBackgroundingButStillInApp(true);
            // Picks from the shared image store; the chosen item's URI comes back as the result
            // intent's data.
            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(pickPhoto, REQUEST_USE_GALLERY);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getString(R.string.error_use_gallery),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void displayPermissionRequestDialog() {
        // Shown when the permission is denied and no rationale may be shown. Tapping outside
        // cannot dismiss it, only OK, which opens the app's settings page, or Cancel, which does
        // nothing.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.dialog_permission_request_title))
                .setMessage(getString(R.string.dialog_permission_request_is_permanently_denied,
                        getString(R.string.app_name)))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Open the app's system settings page so the user can grant the permission.
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getActivity().getPackageName(), null));

                        // Opens the settings page in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { /* no-op */ }
                });

        alertDialog.create().show();
    }

    private Uri getCameraPictureUri() {
        // Uses a fixed name in the public Pictures directory, so each capture overwrites the last
        // and any later call rebuilds the same file.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "hangtime_avatar.jpg");
        mFilePath = "file:" + file.getAbsolutePath();

        Uri imageUri;

        // From API 24 a file: URI may not be passed to another app, so a FileProvider content URI
        // under this app's authority is used; older releases get the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(
                    getActivity(),
                    "com.welvanex.hangtime.provider",
                    file);
        } else {
            imageUri = Uri.fromFile(file);
        }

        return imageUri;
    }

    private void cropImage(Uri uri) {
        // The crop output goes to a fresh temp file; if that file cannot be created, the crop is
        // skipped and the picked image is dropped.
        File file = createTempFile("avatar");

        if (file == null) {
            AppLog.e(TAG, "(cropImage) Failed to create output file!");
            return;
        }

        getResources().getInteger(R.integer.user_avatar_image_min_width);

        // Set again because the crop screen is another activity; the crop result clears it.
        AppLifecycleTracker.setBackgroundingButStillInApp(true);

        /* Configure and open crop activity */
        Intent intent = CropImage.activity(uri)
                .setAspectRatio(1, 1)
                .setFixAspectRatio(true)
                .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                .setAutoZoomEnabled(false)
                .setAllowRotation(true)
                .setAllowCounterRotation(true)
                .setActivityTitle(getString(R.string.profile_crop_avatar))
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setOutputCompressQuality(95)
                .setOutputUri(Uri.fromFile(file))
                .getIntent(getActivity());

        startActivityForResult(intent, REQUEST_CROP_AVATAR_IMAGE);
    }

    private void onImageCropped(Uri croppedUri) {
        // A null URI comes from a crop result with no output; it is logged and the avatar is left
        // as it was.
        if (croppedUri == null) {
            AppLog.e(TAG, "(onImageSelected) Failed receive Cropped image." +
                    "Probably the Storage Permission was revoked by user.");
            return;
        }

        mProfileViewModel.setUserAvatarUri(croppedUri);
    }

    /**
     * Generates a temporary file by the given prefix.
     *
     * @param prefixName file prefix name
     * @return new temporary file
     */
    private File createTempFile(@NonNull String prefixName) {
        File tempFile = null;

        try {
            // Created in the default temp directory with a generated name, such as avatar followed
            // by digits and .jpg. Any IOException leaves null, which cropImage checks.
            tempFile = File.createTempFile(prefixName, ".jpg");

        } catch (IOException e) {
        }

        return tempFile;
    }


    /* ====== PUBLIC METHODS ====== */


    @OnClick(R.id.profile_action_edit)
    public void onEditProfileClicked(View v) {
        // A click can arrive when the fragment is not added and getActivity is null, so the view
        // model call is skipped in that case.
        if (isAdded() && (mProfileViewModel != null)) {
            mProfileViewModel.onClickEdit(getActivity());
            AnalyticsManager.log("profile_pressed_edit");
        }
    }

    @OnClick(R.id.profile_action_save)
    public void onSaveProfileClicked(View v) {
        if (isAdded() && (mProfileViewModel != null)) {
            mProfileViewModel.onClickSave(getActivity());
            AnalyticsManager.log("profile_pressed_save");
        }
    }

    @OnClick(R.id.profile_action_settings)
    public void onGoToHangSettingsClicked(View v) {
        // Unlike exitPressed, this tolerates a missing host listener.
        if (mListener != null) {
            mListener.onGoToHangSettingsClicked();
        }
    }


    /* ======== HOOKUPS ======== */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ProfileFragmentListener; any other host makes attach
        // fail with a RuntimeException.
        if (context instanceof ProfileFragmentListener) {
            mListener = (ProfileFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        // Added in onCreateView, so it goes with the view.
        AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached host.
        mListener = null;
    }

    public void setListener(ProfileFragmentListener listener) {
        // Replaces the listener set in onAttach; a later onAttach or onDetach overwrites it again.
        this.mListener = listener;
    }
}
