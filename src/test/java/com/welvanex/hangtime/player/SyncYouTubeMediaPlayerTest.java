/*
 * Checks that a hang member follows the remote holder's YouTube player. putSync posts the holder's
 * sync record for hang 21 to the fake server, and page() reads back what the app last sent to its
 * player web page, by parsing the last script evaluated in the shadow WebView. The test enters the
 * hang first; another user then takes the remote and posts playing, paused, and playing-further-on
 * states, and the test waits each time until the page reflects them.
 */
package com.welvanex.hangtime.player;

import static com.welvanex.hangtime.fragment.selectmedia.SelectYoutubeTest.enterHang;
import static com.welvanex.hangtime.fragment.selectmedia.SelectYoutubeTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.welvanex.hangtime.AppTest;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.util.TimeUtil;

import org.junit.Test;

public class SyncYouTubeMediaPlayerTest extends AppTest {

    @Test
    public void followerLoadsPausesAndSeeksWithTheRemoteHolder() throws Exception {
        loginAs("ytfollower");
        HangsContainerActivity hca = enterHang("21");
        String holder = "ytremote";
        newUser(holder);
        callOk("GET", holder, "thor/hangs/request_remote?hang_id=21", null);

        // The holder plays a video that started a minute ago: the follower joins it there.
        putSync(holder, "playing", 60);
        until(() -> page(hca)[1].equals("PLAYING") && page(hca)[0].equals("wlvx06_demo"));
        float second = Float.parseFloat(page(hca)[2]);
        assertEquals("Acoustic Covers Vol. 3", ((TextView) hca.findViewById(R.id.ytplayer_title)).getText().toString());
        // The video is played from 60 s, so the follower's second should be near that; the 20 to
        // 120 range leaves room for loading time.
        assertEquals(true, second > 20 && second < 120);

        putSync(holder, "paused", 75);
        until(() -> page(hca)[1].equals("PAUSED"));

        // Played on from ten minutes in: the follower seeks there.
        putSync(holder, "playing", 600);
        // A second above 500 shows that the follower jumped toward the new 600-second offset.
        until(() -> page(hca)[1].equals("PLAYING") && Float.parseFloat(page(hca)[2]) > 500);
    }

    /** What the player page shows: video id, state, second, duration. */
    static String[] page(HangsContainerActivity hca) {
        WebView page = hca.findViewById(R.id.ytplayer_page);
        String js = page == null ? null : shadowOf(page).getLastEvaluatedJavascript();
        // The regex strips a leading "show(", a trailing ");" and every double quote, then splits
        // on commas; with no page or script, the three-field default lets callers read entries 0
        // to 2 without failing.
        return js == null ? new String[]{"", "", "0"} : js.replaceAll("^show\\(|\\);$|\"", "").split(",");
    }

    /** The holder's app sends this when its user plays or pauses at `offset` seconds. */
    static void putSync(String username, String state, int offset) {
        // The scheduled time is now minus the offset, e.g. an offset of 600 gives 600000 ms
        // earlier; the 1000L keeps the product in long arithmetic.
        String scheduled = TimeUtil.parseEpochToDateTime(System.currentTimeMillis() - offset * 1000L);
        // The body sends the offset as a decimal string and a duration of 1330 seconds.
        callOk("PUT", username, "thor/hangs/player_sync/21/", "{\"playlist_mode\":\"client\",\"playlist_id\":\"\","
                + "\"player_type\":\"youtube\",\"media_server\":\"www.youtube.com\",\"content_id\":\"wlvx06_demo\","
                + "\"delivery_type\":\"vod\",\"scheduled\":\"" + scheduled + "\",\"offset\":\"" + offset + ".0\","
                + "\"player_state\":\"" + state + "\",\"content_duration\":\"1330.0\","
                + "\"content_title\":\"Acoustic Covers Vol. 3\"}");
    }
}
