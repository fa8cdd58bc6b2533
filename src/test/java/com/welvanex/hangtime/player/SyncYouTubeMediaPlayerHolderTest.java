/*
 * Checks what the remote holder sees on coming back to a hang whose video they paused elsewhere.
 * Before entering hang 21, the user takes the remote and posts a paused sync at 75 seconds, so the
 * player comes up cued, with its controls visible, 1:15 elapsed and a 22:10 duration. Two taps on
 * play/pause then set the server's sync state to playing and back to paused.
 */
package com.welvanex.hangtime.player;

import static com.welvanex.hangtime.fragment.selectmedia.SelectYoutubeTest.enterHang;
import static com.welvanex.hangtime.fragment.selectmedia.SelectYoutubeTest.sync;
import static com.welvanex.hangtime.fragment.selectmedia.SelectYoutubeTest.until;
import static com.welvanex.hangtime.player.SyncYouTubeMediaPlayerTest.page;
import static com.welvanex.hangtime.player.SyncYouTubeMediaPlayerTest.putSync;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.welvanex.hangtime.AppTest;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.HangsContainerActivity;

import org.junit.Test;

public class SyncYouTubeMediaPlayerHolderTest extends AppTest {

    @Test
    public void holderBackInAPausedVideoSeesWhereItStandsAndPlaysItForTheHang() throws Exception {
        // The user took the remote and paused at 1:15 on another phone.
        loginAs("ytreturner");
        callOk("GET", "ytreturner", "thor/hangs/request_remote?hang_id=21", null);
        // 75 seconds is the 1:15 the player should show.
        putSync("ytreturner", "paused", 75);

        HangsContainerActivity hca = enterHang("21");
        until(() -> page(hca)[1].equals("VIDEO_CUED"));
        assertEquals(View.VISIBLE, hca.findViewById(R.id.ytplayer_controls).getVisibility());
        assertEquals("1:15", ((TextView) hca.findViewById(R.id.ytplayer_current_time)).getText().toString());
        // The duration comes from the 1330 seconds that putSync sends, which is 22:10.
        assertEquals("22:10", ((TextView) hca.findViewById(R.id.ytplayer_duration)).getText().toString());

        hca.findViewById(R.id.ytplayer_play_pause).performClick();
        // Each tap is checked on the server's sync record for hang 21, not on screen.
        until(() -> sync("21").get("player_state").getAsString().equals("playing"));
        hca.findViewById(R.id.ytplayer_play_pause).performClick();
        until(() -> sync("21").get("player_state").getAsString().equals("paused"));
    }
}
