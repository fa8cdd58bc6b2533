/*
 * Drives the my-hang settings screen end to end in Robolectric, checking results against the
 * server copy of each hang reached through SERVERS.api(). Each test logs in, opens the screen
 * through mySettings, acts by tapping and typing, and then polls the server until the hang
 * matches. mySettings resets and reloads the hang and style providers before it opens the modal,
 * so every test starts from a fresh load. The helpers type, rename and rowShows wrap the submit,
 * edit and row lookups that the tests repeat. The tests cover creating a hang under its default
 * name, editing its fields, inviting and removing members, deleting it, and the errors shown for
 * rejected names.
 */
package com.welvanex.hangtime.fragment.hang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.ScreenTest;
import com.welvanex.hangtime.activity.ModalContainerActivity;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.provider.HangStyleProvider;
import com.welvanex.hangtime.provider.HangsProvider;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** My hang's settings: create it, edit it, invite and remove members, delete it. */
@Config(qualifiers = "w360dp-h740dp")
public class HangSettingsTest extends ScreenTest {

    /** Opens my hang's settings the way the home screen does, with my hangs and the styles loaded. */
    private static ModalContainerActivity mySettings() {
        // Resetting first drops hangs cached by an earlier test, so the wait below can only pass
        // on this test's own load.
        HangsProvider.reset();
        HangsProvider.getProvider().startDataLoad(-1, -1);
        HangStyleProvider.getsHangStyleProvider().refreshHangStylesIfStale();
        // The screen reads both providers when it opens; waiting for three categories and three
        // styles keeps it from opening with empty lists.
        waitFor(() -> HangsProvider.getProvider().getHangsCategories().size() == 3
                && HangStyleProvider.getsHangStyleProvider().getHangStyles().size() == 3);
        return modal(ModalContainerActivity.newMyHangSettingsInstance(app()));
    }

    private static RecyclerView list(ModalContainerActivity mca, int id) {
        return mca.findViewById(id);
    }

    private static boolean rowShows(RecyclerView list, String text, int id) {
        View row = row(list, text);
        // row returns null when no row shows the text; the null check turns that into false rather
        // than a NullPointerException.
        return row != null && row.findViewById(id).isShown();
    }

    private static void type(EditText field, String text) {
        // Setting the text alone sends nothing; the Done action submits the field, and idle() runs
        // the main looper so the request is under way before the caller starts polling.
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private static void rename(ModalContainerActivity mca, String name) {
        // The name field is changed only after its edit button is tapped, so rename keeps that
        // order.
        tap(mca, R.id.hang_edit_name_button);
        type(mca.findViewById(R.id.hang_name), name);
    }

    private static JsonObject hang(String id) {
        return SERVERS.api().hang(id);
    }

    @Test
    public void createMyHangThenEditNameDescriptionAndStyle() {
        loginAs("hana");
        ModalContainerActivity mca = mySettings();
        EditText name = mca.findViewById(R.id.hang_name);
        // A new hang is named after its owner, here "hana's hang"; the delete button shows only
        // once the hang exists, and the id is read from the provider after that.
        waitFor(() -> "hana's hang".equals(name.getText().toString()) && mca.findViewById(R.id.hang_delete_button).isShown());
        waitFor(() -> HangsProvider.getProvider().getMyHang() != null);
        String id = HangsProvider.getProvider().getMyHang().id;
        assertEquals("hana's hang", hang(id).get("name").getAsString());
        // A fresh hang has no members, so the members list shows its empty text.
        assertTrue(shows(mca, mca.getString(R.string.hangs_members_empty)));

        rename(mca, "Hana's Den");
        waitFor(() -> hang(id).get("name").getAsString().equals("Hana's Den"));
        waitFor(() -> mca.findViewById(R.id.hang_edit_name_button).isEnabled());

        type(mca.findViewById(R.id.hang_desc), "Films on Fridays");
        waitFor(() -> hang(id).get("description").getAsString().equals("Films on Fridays"));

        tap(row(list(mca, R.id.hang_room_style_container), "Neon"));
        // Tapping the style row labelled "Neon" stores "2" as the hang's style_id; the name check
        // afterwards shows the style change kept the earlier rename.
        waitFor(() -> hang(id).get("style_id").getAsString().equals("2"));
        assertEquals("Hana's Den", name.getText().toString());
    }

    @Test
    public void inviteAndRemoveMembersThenDeleteTheHang() throws Exception {
        // The owner is friends with both new users, but only one is a member when the hang is
        // made, so the other one shows up as a friend with an invite button.
        String max = loginAs("max").id, nia = newUser("nia"), oli = newUser("oli");
        SERVERS.api().addFriend(max, nia);
        SERVERS.api().addFriend(max, oli);
        String id = hangFor("Max's Den", "nia").id;
        ModalContainerActivity mca = mySettings();
        RecyclerView people = list(mca, R.id.hang_member_friend_container);
        // Four rows are expected: the members header, the one member, the friends header and the
        // one friend who is not a member.
        waitFor(() -> mca.findViewById(R.id.hang_delete_button).isShown() && people.getChildCount() == 4);
        assertEquals("Max's Den", ((EditText) mca.findViewById(R.id.hang_name)).getText().toString());
        assertTrue(shows(people, mca.getString(R.string.hangs_members_title)));
        assertTrue(shows(people, mca.getString(R.string.hangs_friends_title)));

        assertFalse(rowShows(people, "nia", R.id.hang_member_removed_label));
        // Removing the member takes number_of_members from 2 to 1; the row stays in the list and
        // shows a removed label instead of disappearing.
        tap(row(people, "nia").findViewById(R.id.hang_member_remove_button));
        waitFor(() -> hang(id).get("number_of_members").getAsInt() == 1);
        waitFor(() -> rowShows(people, "nia", R.id.hang_member_removed_label));

        tap(row(people, "oli").findViewById(R.id.nonmember_friend_invite_button));
        // An invite counts as a member on the server straight away, bringing the count back to 2,
        // and the invitee gets an "invited to hang" notice that names the hang.
        waitFor(() -> notified(oli, "invited to hang", "Max's Den") && hang(id).get("number_of_members").getAsInt() == 2);
        waitFor(() -> rowShows(people, "oli", R.id.nonmember_friend_invited_label));

        tap(mca, R.id.hang_delete_button);
        // Delete asks first; only the dialog's OK button sends the delete and finishes the screen.
        assertEquals(mca.getString(R.string.hang_delete_hang_prompt), text(dialogView(), R.id.dialog_message));
        tap(dialogView().findViewById(R.id.dialog_ok_button));
        waitFor(mca::isFinishing);
        try {
            hang(id);
            fail("the hang is still there");
        } catch (RuntimeException deleted) {
            // the stand-in answers 404 for a deleted hang
        }
    }

    @Test
    public void namesTheServerOrTheAppRejectShowWhy() throws Exception {
        // The server rejects this username as indecent, so the default name it yields fails and no
        // hang is made: the error shows inline and the delete button stays hidden.
        loginAs("crap");
        ModalContainerActivity bad = mySettings();
        TextView error = bad.findViewById(R.id.hang_setting_error_message);
        waitFor(error::isShown);
        assertEquals(bad.getString(R.string.hang_create_error_indecent_name), error.getText().toString());
        assertFalse(bad.findViewById(R.id.hang_delete_button).isShown());

        loginAs("pat");
        String id = hangFor("Pat's Place").id;
        ModalContainerActivity mca = mySettings();
        waitFor(() -> mca.findViewById(R.id.hang_delete_button).isShown());
        // Each case pairs a rejected name with its expected error: a crude word, a name another
        // hang already has, and one that is too long.
        String[][] cases = {{"Damn Fine Hang", mca.getString(R.string.hang_create_error_indecent_name)},
                {"Quiz Crew", mca.getString(R.string.hang_create_error_duplicate_name)},
                {"This name is far too long for a hang", mca.getString(R.string.hang_create_error_too_long_name)}};
        for (String[] c : cases) {
            rename(mca, c[0]);
            waitFor(() -> dialog() != null && dialog().isShowing() && shows(dialogView(), c[1]));
            assertEquals(mca.getString(R.string.dialog_error_title), text(dialogView(), R.id.dialog_title));
            // Dismissing the dialog and idling before the next case makes dialog() return the next
            // case's dialog and not a stale one.
            dialog().dismiss();
            idle();
        }
        assertEquals("Pat's Place", hang(id).get("name").getAsString());

        try {
            // With nobody logged in, the rename shows the no-user error; the finally block gives
            // HangManager the app as its context again even if the wait fails.
            AccountManager.getInstance().logout();
            rename(mca, "Pat's Palace");
            waitFor(() -> dialog().isShowing() && shows(dialogView(), mca.getString(R.string.hang_create_error_no_user)));
        } finally {
            HangManager.getInstance().setCurrentContext(app());
        }
        // The server still has the old name, so the failed renames changed nothing there.
        assertEquals("Pat's Place", hang(id).get("name").getAsString());
    }

    @Test
    public void updateHangScreenRenamesMyHang() throws Exception {
        loginAs("zed");
        Hang mine = hangFor("Zed's Zone");
        // The update screen is reached through a TV remote modal via showUpdateHangFragment, and
        // its name field starts with the hang's current name.
        ModalContainerActivity mca = modal(ModalContainerActivity.newTVRemoteInstance(app()));
        mca.showUpdateHangFragment(mine, null, 0);
        idle();
        EditText name = mca.findViewById(R.id.new_hang_name);
        assertEquals("Zed's Zone", name.getText().toString());

        // The continue button submits the name; a duplicate comes back as an error dialog, and
        // after it is dismissed the same screen can submit a valid name.
        name.setText("Quiz Crew");
        tap(mca, R.id.continue_btn);
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals(mca.getString(R.string.hang_create_error_duplicate_name), text(dialogView(), R.id.dialog_message));
        dialog().dismiss();

        name.setText("Zed's Zen");
        tap(mca, R.id.continue_btn);
        waitFor(() -> hang(mine.id).get("name").getAsString().equals("Zed's Zen"));
    }
}
