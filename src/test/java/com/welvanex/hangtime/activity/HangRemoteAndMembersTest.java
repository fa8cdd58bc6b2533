package com.welvanex.hangtime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.HangManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The TV remote in a hang's tray, the members drawer and rally time. */
public class HangRemoteAndMembersTest extends HangTest {

    private static String holder(String hangId) {
        return SERVERS.api().hang(hangId).getAsJsonObject("tv_remote_holder").get("user_id").getAsString();
    }

    private static int guideIcon(HangsContainerActivity hca) {
        BottomNavigationView nav = hca.findViewById(R.id.bottom_nav_view);
        // This returns the resource id the guide menu icon was created from, whose colour shows
        // who holds the remote.
        return shadowOf(nav.getMenu().findItem(R.id.menu_item_guide).getIcon()).getCreatedFromResId();
    }

    @Test
    public void hostGrabsDropsAndTakesBackTheRemote() {
        HangsContainerActivity hca = home("alex");
        String alex = SERVERS.api().userIdOf("alex");
        tap(hca, "My hang");
        later(1000);
        join(hca, "Alex's Couch");
        waitFor(() -> onScreen(hca, "The remote is free.") != null);
        tap(hca, R.id.remote_free_grab_button);
        waitFor(() -> onScreen(hca, "You have the remote.") != null);
        // Hang 21 is Alex's Couch, the hang joined above.
        assertEquals(alex, holder("21"));
        assertEquals(R.drawable.ic_guide_green, guideIcon(hca));

        tap(hca, R.id.remote_grabbed_me_drop_button);
        waitFor(() -> onScreen(hca, "The remote is free.") != null);
        assertEquals("0", holder("21"));
        assertEquals(R.drawable.ic_guide_accent_color, guideIcon(hca));

        call("PUT", "sam", "thor/hangs/join_hang/", "{\"hang_id\":\"21\"}");
        // Sam joins and takes the remote only on the server, so the app shows nothing until it
        // next asks for the hang's status.
        call("GET", "sam", "thor/hangs/request_remote/?hang_id=21", null);
        HangManager.getInstance().fireHangStatusCall(); // the heartbeat comes round: the app asks for the hang's status
        waitFor(() -> onScreen(hca, "sam grabbed the remote.") != null);
        // A second status call lets the member count catch up with the server's number_active, now
        // that sam has joined.
        HangManager.getInstance().fireHangStatusCall();
        waitFor(() -> SERVERS.api().hang("21").get("number_active").getAsString().equals(
                text(hca, R.id.hang_member_count)));
        // The white guide icon means someone else holds the remote, where green meant alex and
        // accent meant free.
        assertEquals(R.drawable.ic_guide_white, guideIcon(hca));
        tap(hca, R.id.remote_grabbed_other_grab_button);
        waitFor(() -> onScreen(hca, "You have the remote.") != null);
        assertEquals(alex, holder("21"));
    }

    @Test
    public void membersDrawerListsTheHangAndOpensItsRally() {
        HangsContainerActivity hca = home("sam");
        join(hca, "Trivia Night Lobby");
        tap(hca, R.id.hang_member_container);
        // A featured hang opens no members drawer and only shows a toast.
        assertEquals(hca.getString(R.string.slidein_no_members_in_featured), ShadowToast.getTextOfLatestToast());

        tap(hca, R.id.menu_item_hangs);
        // Alex's Couch is listed only under the Member tab, and later gives the pager time to
        // settle on it.
        tap(hca, "Member");
        later(1000);
        join(hca, "Alex's Couch");
        call("PUT", "jordan", "thor/hangs/join_hang/", "{\"hang_id\":\"21\"}");
        tap(hca, R.id.hang_member_container);
        waitFor(() -> onScreen(hca, "sam") != null && onScreen(hca, "jordan") != null);

        // What the rally then does is RallyTimeTest's.
        tap(hca, R.id.rallytime);
        DialogFragment rally = (DialogFragment) hca.getSupportFragmentManager().findFragmentByTag("announcerallytimedialog");
        assertTrue(rally.getDialog().isShowing());
        // The dialog's header names the user and the hang, followed by a colon.
        assertEquals("sam in Alex's Couch:", text(rally.getDialog().getWindow().getDecorView(), R.id.dialog_inputHeader));
    }
}
