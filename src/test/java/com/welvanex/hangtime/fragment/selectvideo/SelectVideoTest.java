/*
 * Opens channel and video fragments inside the TV remote modal, which comes up empty, and checks
 * their lists, dialogs and the hangs they create or join. show() opens the modal, checks its close
 * button and adds the fragment synchronously; texts() reads one text view from each laid-out row.
 * Tests set up the login and HangsProvider or HangManager state before calling show(). The @Config
 * qualifier fixes a 360 by 740 dp screen, so the child counts the tests wait for come from a fixed
 * layout size.
 */
package com.welvanex.hangtime.fragment.selectvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.ScreenTest;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.activity.ModalContainerActivity;
import com.welvanex.hangtime.fragment.list.VideoListFragment;
import com.welvanex.hangtime.fragment.main.ChannelsFragment;
import com.welvanex.hangtime.manager.ChannelsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.provider.VideoProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Channel and video screens that only their factories open: each is shown in the modal opened by
 * newTVRemoteInstance, which comes up empty.
 */
@Config(qualifiers = "w360dp-h740dp")
public class SelectVideoTest extends ScreenTest {

    private static ModalContainerActivity show(Fragment f) {
        ModalContainerActivity mca = modal(ModalContainerActivity.newTVRemoteInstance(app()));
        // The close button being shown confirms that the modal is up before a fragment is put into
        // it.
        assertTrue(mca.findViewById(R.id.modal_container_close_button).isShown());
        // commitNow adds the fragment at once, so its views exist by the time show() returns.
        mca.getSupportFragmentManager().beginTransaction().add(R.id.modal_container_container, f).commitNow();
        idle();
        return mca;
    }

    /**
     * Only children the RecyclerView has laid out are read, and rows without a shown view of that
     * id are skipped, so an index in the result need not match a child position.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.isShown()) l.add(t.getText().toString());
        }
        return l;
    }

    @Test
    public void channelsTabMakesMyHangOnAPickedChannelAndScheduleTabShowsProgramInfo() {
        loginAs("wes");
        // The provider is reset before the activity is built, so the later wait on getMyHang() can
        // only be met by the hang this test creates.
        HangsProvider.reset();
        Robolectric.buildActivity(HangsContainerActivity.class, HangsContainerActivity.newIntent(app())).setup();
        // Switches into hang 11 and waits until it is current, so the fragment opens from inside
        // that hang.
        HangManager.getInstance().switchHang("11");
        waitFor(() -> HangManager.getInstance().isCurrentHang("11"));
        ModalContainerActivity mca = show(SelectVideoFragment.newInstance("1"));

        RecyclerView channels = mca.findViewById(R.id.now_playing_recycler_view);
        // At least three rows are needed because the asserts below read entries 0 and 2.
        waitFor(() -> channels.isShown() && channels.getChildCount() >= 3);
        assertEquals("Trivia Night", texts(channels, R.id.program_channel).get(0));
        // The first channel row reads "watching" and the third reads "showing", each followed by a
        // space.
        assertTrue(texts(channels, R.id.program_details).get(0).startsWith(mca.getString(R.string.select_video_watching) + " "));
        assertTrue(texts(channels, R.id.program_details).get(2).startsWith(mca.getString(R.string.select_video_showing) + " "));

        TabLayout tabs = mca.findViewById(R.id.select_video_tab_layout);
        // Selecting tab 1 brings up the schedule list.
        tabs.getTabAt(1).select();
        RecyclerView schedule = mca.findViewById(R.id.schedule_recycler_view);
        waitFor(() -> schedule.isShown() && schedule.getChildCount() > 1);
        View first = schedule.getChildAt(0);
        String name = text(first, R.id.program_name);
        // The tap goes to the row's image view, which opens the program info dialog.
        tap(first.findViewById(R.id.program_image));
        String info = text(dialogView(), R.id.dialog_message);
        // The message is the name label plus the row's program name, a newline, then the start
        // label.
        assertTrue(info, info.startsWith(mca.getString(R.string.program_name) + name + "\n" + mca.getString(R.string.program_start)));
        dialog().dismiss();

        // In a featured hang without a hang of my own: picking a channel offers to make one there.
        tabs.getTabAt(0).select();
        // Back on tab 0, idling lets the channel list show again before a row in it is looked up.
        idle();
        tap(row(channels, "Music Live").findViewById(R.id.program_image));
        // The button that makes a new hang is found by its text inside the dialog.
        tap(view(dialogView(), mca.getString(R.string.select_video_create_hang_now)));
        waitFor(() -> HangsProvider.getProvider().getMyHang() != null);
        String id = HangsProvider.getProvider().getMyHang().id;
        // The new hang is checked on the fake API: it plays channel 3 and its name is the username
        // followed by "'s hang".
        assertEquals("3", SERVERS.api().hang(id).getAsJsonObject("channel").get("id").getAsString());
        assertEquals("wes's hang", SERVERS.api().hang(id).get("name").getAsString());
    }

    @Test
    public void atHomeAPickedChannelIsJoinedInItsLobby() {
        User zoe = loginAs("zoe");
        HangsProvider.reset();
        // The home, not-hanging state is set before show(), so this test covers picking a channel
        // while not in any hang.
        HangManager.getInstance().setHangState("home_screen_not_hanging", false);
        ModalContainerActivity mca = show(SelectVideoFragment.newInstance("1"));
        RecyclerView channels = mca.findViewById(R.id.now_playing_recycler_view);
        waitFor(() -> channels.isShown() && row(channels, "Game Highlights") != null);
        tap(row(channels, "Game Highlights").findViewById(R.id.program_image));
        // The join is checked both on the server, where the user is in hang 12, and locally as the
        // current hang.
        waitFor(() -> "12".equals(hangOf(zoe.id)) && HangManager.getInstance().isCurrentHang("12"));
        assertTrue(mca.isFinishing());
    }

    @Test
    public void channelCarouselShowsEachChannelAndMakesItCurrent() {
        loginAs("xia");
        ModalContainerActivity mca = show(ChannelsFragment.newInstance());
        ViewPager pager = mca.findViewById(R.id.fragment_channels_pager);
        // The pager needs an adapter with four channels and at least one child view before pages
        // can be moved.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4 && pager.getChildCount() > 0);
        // Opening the carousel makes channel 1 current.
        assertEquals("1", ChannelsManager.getCurrentChannel());
        // Moving to page 2 makes channel 3 current, as the next assert checks.
        pager.setCurrentItem(2);
        idle();
        assertEquals("3", ChannelsManager.getCurrentChannel());
        View card = null;
        // A ViewPager keeps neighbouring pages as children too, so the card is found by the video
        // titles expected on channel 3 rather than by child index; if several match, the last one
        // wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            String video = text(pager.getChildAt(i), R.id.channel_item_video);
            if (video.matches("Rooftop Session|Acoustic Hour|Festival Replay")) card = pager.getChildAt(i);
        }
        assertTrue(card != null);
        // The points-info button opens a dialog that holds the exit points popup.
        tap(card.findViewById(R.id.channel_item_points_info));
        assertTrue(dialog().isShowing() && dialog().findViewById(R.id.exitpointspopup) != null);
    }

    @Test
    public void videoListsSearchTagAndLiveVideos() {
        loginAs("yan");
        // Each provider is given one query before its fragment is shown; the last one searches for
        // text that no video matches.
        VideoProvider search = new VideoProvider(), tag = new VideoProvider(), live = new VideoProvider(), none = new VideoProvider();
        search.search("trivia");
        tag.getByTag("basketball");
        live.obtainLive();
        none.search("nothing like this");

        RecyclerView found = show(VideoListFragment.newInstance(false, search)).findViewById(R.id.generic_list_recyclerView);
        waitFor(() -> found.getChildCount() == 3);
        // Three titles in this exact order are expected from the search.
        assertEquals(Arrays.asList("Trivia Night: Movies", "Trivia Night: Sports", "Trivia Night: Music"), texts(found, R.id.video_item_title));

        RecyclerView tagged = show(VideoListFragment.newInstance(true, tag)).findViewById(R.id.generic_list_recyclerView);
        waitFor(() -> tagged.getChildCount() == 1);
        assertEquals(Arrays.asList("Buzzer Beaters"), texts(tagged, R.id.video_item_title));

        RecyclerView now = show(VideoListFragment.newInstance(false, live)).findViewById(R.id.generic_list_recyclerView);
        // Only the number of live rows, four, is checked.
        waitFor(() -> now.getChildCount() == 4);

        ModalContainerActivity empty = show(VideoListFragment.newInstance(false, none));
        // An empty result shows the error_no_videos_for_tag string on screen.
        waitFor(() -> shows(empty, empty.getString(R.string.error_no_videos_for_tag)));
    }
}
