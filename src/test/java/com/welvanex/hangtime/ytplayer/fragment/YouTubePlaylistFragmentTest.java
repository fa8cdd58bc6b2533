/*
 * Checks that a hang's YouTube playlist lists its two videos as cards, and that clicking the first
 * card changes what the hang plays. The test logs in, enters hang "21" and takes the remote, then
 * opens the playlist by a reflective call. It waits for the list to fill, reads the first card's
 * title, and after the click waits until the hang's synced state names the new content id.
 */
package com.welvanex.hangtime.ytplayer.fragment;

import static com.welvanex.hangtime.fragment.selectmedia.SelectYoutubeTest.enterHang;
import static com.welvanex.hangtime.fragment.selectmedia.SelectYoutubeTest.sync;
import static com.welvanex.hangtime.fragment.selectmedia.SelectYoutubeTest.takeRemote;
import static com.welvanex.hangtime.fragment.selectmedia.SelectYoutubeTest.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.AppTest;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.HangsContainerActivity;

import java.lang.reflect.Method;

import org.junit.Test;

public class YouTubePlaylistFragmentTest extends AppTest {

    @Test
    public void holderPlaysANewsVideoFromThePlaylistForTheHang() throws Exception {
        loginAs("ytlister");
        HangsContainerActivity hca = enterHang("21");
        takeRemote();

        // Its only entry, which nothing in the app calls.
        Method show = HangsContainerActivity.class.getDeclaredMethod("showYouTubePlaylist");
        // setAccessible lets the reflective call reach the method even when it is not public.
        show.setAccessible(true);
        show.invoke(hca);
        // The && means the cast and getAdapter run only once the view exists, and a count of
        // exactly 2 waits for the list to fill, not just to appear.
        until(() -> hca.findViewById(R.id.youtube_recycler_view) != null
                && ((RecyclerView) hca.findViewById(R.id.youtube_recycler_view)).getAdapter().getItemCount() == 2);
        RecyclerView cards = hca.findViewById(R.id.youtube_recycler_view);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Morning News in Five Minutes", ((TextView) card.findViewById(R.id.ytplayer_card_title)).getText().toString());

        card.performClick();
        // The click must reach the hang's shared state read through sync("21"), not only change
        // the local screen.
        until(() -> "wlvx30_demo".equals(sync("21").get("content_id").getAsString()));
    }
}
