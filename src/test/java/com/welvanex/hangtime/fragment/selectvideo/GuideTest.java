/*
 * Drives the channel guide modal through Robolectric. Each test logs in, builds the home activity,
 * taps the guide entry in the bottom nav and waits for four channel rows, then works on one
 * channel's program strip. The `home` field holds the activity controller so that the @After
 * method can take the activity through the end of its lifecycle. The @Before method sets the hang
 * state that every test starts from. Results are checked both on screen and on the fake servers:
 * which hang a user is in, the hang's channel, and whether the modal finished with RESULT_OK.
 */
package com.welvanex.hangtime.fragment.selectvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.ScreenTest;
import com.welvanex.hangtime.activity.DigitalTicketActivity;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.activity.ModalContainerActivity;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.FeatureUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The channel guide from the bottom nav: program strips, program info, changing the channel. */
public class GuideTest extends ScreenTest {

    /**
     * Set by home(Intent) and read by leave(); JUnit makes a new instance per test, so it is null
     * in any test that never builds the home activity, which is why leave() checks it.
     */
    private ActivityController<HangsContainerActivity> home;

    @Before
    public void atHome() {
        // Runs before each test, so every test starts from the same hang state, set before any
        // activity is built.
        HangManager.getInstance().setHangState("home_screen_not_hanging", false);
    }

    @After
    public void leave() {
        // Puts the playlist flag back, so a later test does not open the guide in the playlist
        // form that playlistFormListsEachChannelsPlaylist turns on.
        FeatureUtil.setShowGuideAsPlaylist(false);
        // Takes the activity through pause, stop and destroy in lifecycle order, so it has ended
        // before the next test starts.
        if (home != null) home.pause().stop().destroy();
    }

    private HangsContainerActivity home(Intent intent) {
        // setup() runs create, start and resume; the controller is kept in the field for leave().
        home = Robolectric.buildActivity(HangsContainerActivity.class, intent).setup();
        idle();
        return home.get();
    }

    /** Taps "guide" in the bottom nav and waits for the rows of the four channels. */
    private static ModalContainerActivity guide(HangsContainerActivity hca) {
        tap(hca, R.id.menu_item_guide);
        ModalContainerActivity mca = next(hca, ModalContainerActivity.class);
        RecyclerView rows = mca.findViewById(R.id.guide_container);
        // Both conditions are needed: the list can be on screen before its adapter holds all four
        // channel rows.
        waitFor(() -> rows.isShown() && rows.getAdapter().getItemCount() == 4);
        return mca;
    }

    /** The program strip of a channel, scrolled into view. */
    private static RecyclerView strip(ModalContainerActivity mca, String channel) {
        RecyclerView rows = mca.findViewById(R.id.guide_container);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Rows off screen have no view holder, so each position is scrolled to and given 20 ms
            // before its holder is looked up.
            rows.scrollToPosition(i);
            later(20);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            // Only a bound row whose item view shows the channel name counts; the list inside that
            // row is the channel's program strip.
            if (row != null && shows(row.itemView, channel)) return row.itemView.findViewById(R.id.programlist_container);
        }
        // fail throws an AssertionError, so the null return after it is never reached; the method
        // still needs a return statement.
        fail("no row for " + channel);
        return null;
    }

    @Test
    public void stripsShowProgramsAndOneHangOnAChannelIsJoined() {
        User gina = loginAs("gina");
        ModalContainerActivity mca = guide(home(HangsContainerActivity.newIntent(app())));

        RecyclerView trivia = strip(mca, "Trivia Night");
        // Child 0 of a strip is the program playing now and child 1 is the next one; the asserts
        // check the start label of each and the prize text of the next.
        View now = trivia.getChildAt(0), nextUp = trivia.getChildAt(1);
        assertEquals(mca.getString(R.string.program_now_playing), text(now, R.id.program_start));
        assertTrue(text(nextUp, R.id.program_start).startsWith(mca.getString(R.string.program_start)));
        assertTrue(text(nextUp, R.id.program_details).startsWith(mca.getString(R.string.program_prize) + "$"));

        // A later program shows its details.
        String title = text(nextUp, R.id.program_name);
        // Tapping a later program opens an info dialog instead of joining anything.
        tap(nextUp);
        assertEquals(mca.getString(R.string.program_info_title), text(dialogView(), R.id.dialog_title));
        String info = text(dialogView(), R.id.dialog_message);
        // The message starts with the name label plus the strip's title on its own line, which
        // ties the dialog to the tapped program.
        assertTrue(info, info.startsWith(mca.getString(R.string.program_name) + title + "\n"));
        assertTrue(info, info.contains(mca.getString(R.string.program_prize) + "$"));
        dialog().dismiss();

        // Only the channel's lobby shows it: tapping what plays now joins it there.
        tap(strip(mca, "Game Highlights").getChildAt(0));
        // The join must show both on the server, where the user's hang is 12, and locally as the
        // current hang; waiting for only one could pass before the other catches up.
        waitFor(() -> "12".equals(hangOf(gina.id)) && HangManager.getInstance().isCurrentHang("12"));
        // On a join the guide modal finishes and hands RESULT_OK back to the home activity.
        assertTrue(mca.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mca).getResultCode());
    }

    @Test
    public void severalHangsOnAChannelArePickedFromAList() {
        User sam = loginAs("sam");
        ModalContainerActivity mca = guide(home(HangsContainerActivity.newIntent(app())));

        // The same tap on this channel opens a selection dialog instead of joining, because
        // several hangs show it.
        tap(strip(mca, "Trivia Night").getChildAt(0));
        waitFor(() -> dialog() != null && dialog().isShowing() && shows(dialogView(), "Alex's Couch"));
        assertTrue(shows(dialogView(), mca.getString(R.string.hang_selection_title)));
        assertTrue(shows(dialogView(), "Trivia Night Lobby"));
        // The tap goes to the label's parent, the row view, rather than to the label itself.
        tap((View) view(dialogView(), "Alex's Couch").getParent());
        waitFor(() -> "21".equals(hangOf(sam.id)) && HangManager.getInstance().isCurrentHang("21"));
        assertTrue(mca.isFinishing());
    }

    @Test
    public void theRemoteHolderChangesTheChannelOfTheHang() {
        User alex = loginAs("alex");
        HangsContainerActivity hca = home(HangsContainerActivity.newIntent(app()));
        // The user switches into hang 21 and asks for the remote, and the test waits until
        // HangManager names this user as holder; only then is the guide opened.
        HangManager.getInstance().switchHang("21");
        waitFor(() -> HangManager.getInstance().isCurrentHang("21"));
        HangManager.getInstance().requestRemote();
        waitFor(() -> HangManager.getInstance().getCurrentRemoteHolder() != null
                && alex.id.equals(HangManager.getInstance().getCurrentRemoteHolder().userId));

        ModalContainerActivity mca = guide(hca);
        // For the remote holder, the strip of the current hang's channel reads "now watching" in
        // place of "now playing".
        assertEquals(mca.getString(R.string.program_now_watching), text(strip(mca, "Trivia Night").getChildAt(0), R.id.program_start));
        tap(strip(mca, "Music Live").getChildAt(0));
        // The channel change is checked locally and on the fake API server: hang 21 moves to
        // channel 3, and the user stays in hang 21.
        waitFor(() -> HangManager.getInstance().currentHang() != null && "3".equals(HangManager.getInstance().currentHang().channel.id));
        assertEquals("3", SERVERS.api().hang("21").getAsJsonObject("channel").get("id").getAsString());
        assertEquals("21", hangOf(alex.id));
        assertTrue(mca.isFinishing());
    }

    @Test
    public void aChannelThatNeedsATicketAsksForOne() {
        User tess = loginAs("tess");
        HangsContainerActivity hca = home(HangsContainerActivity.newIntent(app()));
        ModalContainerActivity mca = guide(hca);
        tap(strip(mca, "Premiere").getChildAt(0));

        // What the ticket screen does then is RewardsTest.digitalTicketLetsTheJoinThrough's.
        waitFor(() -> shadowOf(hca).peekNextStartedActivity() != null);
        Intent asked = shadowOf(hca).peekNextStartedActivity();
        next(hca, DigitalTicketActivity.class);
        // The extra carries the tapped channel's id, 4; the default 0 would mean the extra is
        // missing.
        assertEquals(4, asked.getIntExtra("the_channel_id_extra", 0));
        // No hang is joined before a ticket is given.
        assertEquals(null, hangOf(tess.id));
    }

    @Test
    public void playlistFormListsEachChannelsPlaylist() {
        // Set before the guide opens, so the guide is built in playlist form; leave() turns it off
        // again.
        FeatureUtil.setShowGuideAsPlaylist(true);
        loginAs("pia");
        ModalContainerActivity mca = guide(home(HangsContainerActivity.newIntent(app())));
        RecyclerView music = strip(mca, "Music Live");
        assertEquals(mca.getString(R.string.program_now_playing), text(music.getChildAt(0), R.id.program_start));
        // In this form a later item shows a duration where the other form shows a prize.
        assertTrue(text(music.getChildAt(1), R.id.program_details).startsWith(mca.getString(R.string.program_duration)));
    }
}
