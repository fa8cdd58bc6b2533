/*
 * Drives the hangs lists in ModalContainerActivity against the fake server on a fixed 360×740 dp
 * screen. The hangs helper resets HangsProvider and waits for a known featured hang before
 * switching tabs, so each check starts from freshly loaded lists. Row info buttons open sheets or
 * dialogs whose text is compared with string resources. Other tests cover leaving a hang another
 * user hosts, the social panel's hang and friend tabs, and a load that succeeds after a guest
 * start.
 */
package com.welvanex.hangtime.fragment.hang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.ScreenTest;
import com.welvanex.hangtime.activity.ModalContainerActivity;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.FeatureUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The hangs list in the modal: a hang's info or playlist, and leaving someone else's hang. */
@Config(qualifiers = "w360dp-h740dp")
public class HangListTest extends ScreenTest {

    /** The hangs list on a tab, showing the given hang (the lists load afresh, as after signing in). */
    private static ModalContainerActivity hangs(int tab, String hang) {
        // After the reset the lists load again; waiting for the featured hang confirms loading
        // finished before a tab is selected.
        HangsProvider.reset();
        ModalContainerActivity mca = modal(ModalContainerActivity.newHangsInstance(app()));
        waitFor(() -> shows(mca, "Trivia Night Lobby"));
        ((TabLayout) mca.findViewById(R.id.tabs)).getTabAt(tab).select();
        waitFor(() -> shows(mca, hang));
        return mca;
    }

    /** The list row showing that hang. */
    private static View row(ModalContainerActivity mca, String hang) {
        // Finds the view showing the hang's title anywhere in the window and maps it through rowOf
        // to its row, so buttons inside that row can be tapped.
        return rowOf(view(mca.getWindow().getDecorView(), hang));
    }

    /** Opens a featured hang's playlist from its info button and checks what it lists. */
    private static void checkPlaylist(ModalContainerActivity mca) {
        // A featured hang's info button opens a playlist sheet rather than the plain info dialog
        // used for hangs such as Quiz Crew.
        tap(row(mca, "Music Live Lobby").findViewById(R.id.hang_info));
        View sheet = dialogView();
        RecyclerView programs = sheet.findViewById(R.id.playlist_recyclerView);
        // More than two children are needed: row 0 holds the channel info, row 1 the current
        // program marked up_now, and row 2 the next program.
        waitFor(() -> programs.getChildCount() > 2);
        assertEquals("Music Live Lobby", text(sheet, R.id.playlist_hang_title));
        assertEquals(mca.getString(R.string.hang_description) + "Watch Music Live together", text(programs.getChildAt(0), R.id.hang_channel_info));
        assertEquals(mca.getString(R.string.playlist_up_now), text(programs.getChildAt(1), R.id.playlist_item_time));
        String next = text(programs.getChildAt(2), R.id.playlist_item_title);
        // Any of the three titles is accepted for the next program, and a failure message carries
        // the actual text.
        assertTrue(next, next.matches("Rooftop Session|Acoustic Hour|Festival Replay"));
        // The duration must be a whole number followed by " mins", for example "45 mins".
        assertTrue(text(programs.getChildAt(2), R.id.playlist_item_duration).matches("\\d+ mins"));
        assertTrue(!sheet.findViewById(R.id.playlist_messagePanel).isShown());
        tap(sheet.findViewById(R.id.modal_close_button));
    }

    @Test
    public void infoShowsAFeaturedHangsPlaylistInEitherFormOrAHangsHostAndDescription() {
        loginAs("jordan");
        ModalContainerActivity mca = hangs(0, "Music Live Lobby");
        checkPlaylist(mca);
        // The playlist must look the same with the guide-as-playlist switch on; the finally block
        // restores the switch even if the check throws.
        FeatureUtil.setShowGuideAsPlaylist(true);
        try {
            checkPlaylist(mca);
        } finally {
            FeatureUtil.setShowGuideAsPlaylist(false);
        }

        ((TabLayout) mca.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> shows(mca, "Quiz Crew"));
        tap(row(mca, "Quiz Crew").findViewById(R.id.hang_info));
        // A regular hang's info is a dialog naming its host, here hang_hosted_by followed by
        // "sam".
        assertEquals(mca.getString(R.string.hang_info_title), text(dialogView(), R.id.dialog_title));
        assertEquals(mca.getString(R.string.hang_hosted_by) + "sam", text(dialogView(), R.id.dialog_message));
    }

    @Test
    public void leaveSomeoneElsesHang() throws Exception {
        loginAs("rae");
        newUser("sol");
        // hangFor is called while rae is signed in, with sol named, and sol then signs in to find
        // the hang on tab 1.
        String id = hangFor("Rae's Room", "sol").id;

        loginAs("sol");
        ModalContainerActivity mca = hangs(1, "Rae's Room");
        // The uninvite icon on a hang sol does not own asks for confirmation; OK must drop the
        // server's member count to 1 and remove the row.
        tap(row(mca, "Rae's Room").findViewById(R.id.hang_icon_uninvite));
        assertEquals(mca.getString(R.string.hang_remove_me_prompt), text(dialogView(), R.id.dialog_message));
        tap(dialogView().findViewById(R.id.dialog_ok_button));
        waitFor(() -> SERVERS.api().hang(id).get("number_of_members").getAsInt() == 1 && !shows(mca, "Rae's Room"));
    }

    @Test
    public void socialPanelShowsHangsAndFriends() {
        String abe = loginAs("abe").id;
        // The id newUser returns is passed to addFriend with abe's, so bea is a friend on the
        // server before the panel loads.
        SERVERS.api().addFriend(abe, newUser("bea"));
        HangsProvider.reset();
        ModalContainerActivity mca = modal(ModalContainerActivity.newSocialPanelInstance(app()));
        waitFor(() -> shows(mca, "Trivia Night Lobby"));
        ((TabLayout) mca.findViewById(R.id.social_panel_tab_layout)).getTabAt(1).select();
        waitFor(() -> shows(mca, "bea"));
        // After a manual refresh the test waits for the friend to be listed again.
        tap(mca, R.id.social_panel_refresh);
        waitFor(() -> shows(mca, "bea"));
    }

    /** A guest start tries to load the hangs; once signed in, they load all the same. */
    @Test
    public void hangsLoadOnceSignedInAfterAGuestStartTriedToLoadThem() {
        AccountManager.getInstance().logout();
        // The first load is attempted while logged out and its result ignored; after login
        // startDataLoad(-1, -1) must still return true, so the earlier attempt does not block a
        // new one.
        HangsProvider.getProvider().startDataLoad(-1, -1);
        idle();
        loginAs("gus");
        assertTrue("a load starts", HangsProvider.getProvider().startDataLoad(-1, -1));
        waitFor(() -> !HangsProvider.getProvider().getHangs().isEmpty());
    }
}
