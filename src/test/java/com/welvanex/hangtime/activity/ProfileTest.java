/*
 * Exercises the own-profile screen hosted in ModalContainerActivity under Robolectric, drives its
 * views, and checks the fake server's user record through SERVERS.api(). The first test runs one
 * long sequence on a single activity: edit mode, field checks, save, an instant switch save,
 * listener removal on destroy, and finally logout. Later steps rely on the account state the
 * earlier ones leave behind. The avatar test follows the permission, picker, crop and save chain
 * through ShadowActivity's queue of started-for-result intents, which must be drained in order.
 * The last test reaches the same screen from the main screen's navigation menu and checks the
 * back-press exit dialog.
 */
package com.welvanex.hangtime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.ScreenTest;
import com.welvanex.hangtime.StartupActivity;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The own profile and settings screen (ProfileFragment in ModalContainerActivity). */
public class ProfileTest extends ScreenTest {

    /**
     * Goes to SERVERS.api() on every call, so assertions compare against the server side of the
     * round trip rather than against the screen's own fields.
     */
    private static JsonObject server(String id) {
        return SERVERS.api().user(id);
    }

    @Test
    public void editProfileAndSettingsThenLogOut() {
        // Only the id is kept because the username changes below, so every later server lookup
        // goes by id.
        String id = loginAs("pat").id;
        ModalContainerActivity mca = modal(ModalContainerActivity.newProfileInstance(app()));
        EditText name = mca.findViewById(R.id.profile_edit_username);
        EditText email = mca.findViewById(R.id.profile_edit_email);
        assertEquals("pat", name.getText().toString());

        // Edit mode is what reveals the email field; the later wait for the field to hide is the
        // sign that a good save left edit mode.
        tap(mca, R.id.profile_action_edit);
        assertTrue(email.isShown());
        name.setText("");
        tap(mca, R.id.profile_action_save);
        // An empty name is rejected on the device, so its error is asserted at once; the taken
        // name "alex" needs a server reply, hence the wait.
        assertEquals(mca.getString(R.string.error_field_required), error(name));
        name.setText("alex");
        tap(mca, R.id.profile_action_save);
        waitFor(() -> mca.getString(R.string.username_conflict).equals(error(name)));
        name.setText("patrick");
        // The name is valid by now, so the invalid-email error is the only one this save can
        // raise.
        email.setText("not an address");
        tap(mca, R.id.profile_action_save);
        assertEquals(mca.getString(R.string.error_email_invalid), error(email));
        email.setText("pat@example.com");
        tap(mca, R.id.profile_action_save);
        // Both fields go in one save; the email is asserted without waiting once the username
        // appears, which relies on a single request carrying both.
        waitFor(() -> "patrick".equals(server(id).get("username").getAsString()));
        assertEquals("pat@example.com", server(id).get("email").getAsString());
        waitFor(() -> !email.isShown());

        // A switch flipped outside edit mode is saved at once.
        Switch request = mca.findViewById(R.id.notification_friend_request_switch);
        // The touch lands at the switch's centre (half its width and half its height), and idle()
        // runs before the server is polled.
        touch(request, request.getWidth() / 2f, request.getHeight() / 2f);
        idle();
        // For this user the switch starts on, so one flip must set the server's friend_request
        // flag to false and leave the switch unchecked.
        waitFor(() -> !server(id).getAsJsonObject("notification_settings").get("friend_request").getAsBoolean());
        assertFalse(request.isChecked());

        // A closed profile screen no longer hears of the user's changes.
        ActivityController<ModalContainerActivity> closed = Robolectric.buildActivity(ModalContainerActivity.class,
                ModalContainerActivity.newProfileInstance(app())).setup();
        // The fragment is taken from a second, separate instance before it is destroyed, so its
        // identity can be searched for in the listener list afterwards; mca stays open for logout.
        Fragment profile = closed.get().getSupportFragmentManager().getFragments().get(0);
        closed.pause().stop().destroy();
        // Reads AccountManager's private mOnUserChangedListeners by reflection; renaming that
        // field breaks this check at run time, not at compile time.
        assertFalse(((List<?>) ReflectionHelpers.getField(AccountManager.getInstance(), "mOnUserChangedListeners")).contains(profile));

        // Logout comes last because it ends the session every earlier step needs; it must clear
        // the login, start StartupActivity and finish the modal.
        tap(mca, R.id.user_page_logout_button);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals(StartupActivity.class.getName(), shadowOf(mca).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mca.isFinishing());
    }

    /** Opens the change-image list from the avatar and picks an entry (0 camera, 1 gallery). */
    private static void pickImageSource(ModalContainerActivity mca, int which) {
        // performItemClick gets the adapter's own row view, with both position and row id set to
        // which, so the dialog's click listener sees a normal pick.
        tap(mca, R.id.profile_avatar_edit);
        ListView list = ((AlertDialog) dialog()).getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle();
    }

    @Test
    public void changeAvatarThroughGalleryAndCrop() throws Exception {
        String id = loginAs("robin").id;
        ModalContainerActivity mca = modal(ModalContainerActivity.newProfileInstance(app()));
        ShadowActivity shadow = shadowOf(mca);
        // Edit mode is entered first; the new avatar reaches the server only with the save tap at
        // the end.
        tap(mca, R.id.profile_action_edit);

        // The storage permission is asked first; once granted, the gallery opens.
        pickImageSource(mca, 1);
        // The request is read before the queue is touched, and popping the permission entry next
        // keeps the following call aligned with the gallery intent.
        ShadowActivity.PermissionsRequest ask = shadow.getLastRequestedPermission();
        shadow.getNextStartedActivityForResult(); // the system's permission screen
        // The grant is recorded on the application shadow and the callback is then invoked
        // directly with PERMISSION_GRANTED for the requested permission.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mca.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        // An 80×60 PNG is written to the cache dir and returned as a file Uri, so the crop step
        // gets a real, decodable image.
        File picture = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The crop intent starts a real CropImageActivity; tapping its "Crop" item sets its
        // result, which is passed back to mca as the answer to the crop request.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        tap(cropper, "Crop");
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        tap(mca, R.id.profile_action_save);
        // Success is judged by the server's profile_image URL containing /avatar/<id>/, for
        // example /avatar/42/ for id 42.
        waitFor(() -> server(id).get("profile_image").getAsString().contains("/avatar/" + id + "/"));

        // A cancelled camera leaves the avatar alone: no crop screen follows. (The host keeps its
        // public folders under external storage, as a device does.)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Edit mode is entered again because the earlier save left it.
        tap(mca, R.id.profile_action_edit);
        pickImageSource(mca, 0);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A cancelled camera result with null data must start nothing; the null from the queue
        // shows that no crop intent followed.
        shadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void homeMenuOpensSettingsAndBackAsksBeforeLeaving() {
        loginAs("exa");
        HangsContainerActivity hca = Robolectric.buildActivity(HangsContainerActivity.class).setup().get();
        // The menu is used only once the hang manager reports the not-hanging home state, so the
        // main screen has settled.
        waitFor(() -> HangManager.getInstance().getHangState().equals("home_screen_not_hanging"));
        ((NavigationView) hca.findViewById(R.id.slidein_nav_view)).getMenu().performIdentifierAction(R.id.menu_item_settings, 0);
        idle();
        // next(...) yields the ModalContainerActivity the menu started; its username field reading
        // "exa" proves it is the profile screen.
        assertEquals("exa", ((EditText) next(hca, ModalContainerActivity.class).findViewById(R.id.profile_edit_username)).getText().toString());

        // The first back press only shows the exit warning; closing it with modal_close_button
        // must dismiss it and keep the activity alive.
        hca.onBackPressed();
        assertTrue(shows(dialogView(), hca.getString(R.string.warning_exitApp)));
        tap(dialogView().findViewById(R.id.modal_close_button));
        assertFalse(dialog().isShowing());
        assertFalse(hca.isFinishing());
        // The second press shows the dialog again, and its "Yes" button is what finishes the
        // activity.
        hca.onBackPressed();
        tap(view(dialogView(), "Yes"));
        assertTrue(hca.isFinishing());
    }
}
