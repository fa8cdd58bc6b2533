/*
 * Checks that the remote holder of a hang can choose a YouTube video for everyone and that the
 * next video plays when it ends. The test enters hang "21" through HangManager, shows that a video
 * tap without the remote only opens an explaining dialog, takes the remote, searches, picks a
 * result and lets virtual time run past the video's end. It reads the server's player_sync to see
 * what the hang is playing. The public helpers enterHang, takeRemote, until and sync are shared
 * with other YouTube tests; until advances the main looper on every poll, because the player
 * reports on delayed posts that plain waitFor would not run.
 */
package com.welvanex.hangtime.fragment.selectmedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welvanex.hangtime.AppTest;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SelectYoutubeTest extends AppTest {

    @Test
    public void holderPicksAVideoForTheHangAndTheNextPlaysAtItsEnd() {
        loginAs("ytholder");
        HangsContainerActivity hca = enterHang("21");
        hca.findViewById(R.id.fab_left).performClick();
        until(() -> hca.findViewById(R.id.select_media_container).getVisibility() == View.VISIBLE
                && rows(hca).getAdapter().getItemCount() > 0);
        assertEquals("Summer Beats Mix", title(hca, 0));

        // Without the remote a tap only explains why nothing plays.
        rows(hca).findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals(hca.getString(R.string.youtube_no_remote_dialog_msg), msg.getText().toString());
        // The player type on the server is unchanged, so the tap without the remote changed
        // nothing.
        assertEquals("welvanex", sync("21").get("player_type").getAsString());
        ShadowDialog.getLatestDialog().dismiss();

        takeRemote();

        hca.findViewById(R.id.tab_search).performClick();
        ((SearchView) hca.findViewById(R.id.view_search)).setQuery("the", true);
        // Six videos match; their details come in one request by id.
        until(() -> rows(hca).getAdapter().getItemCount() == 6);
        assertEquals("Top 10 Dunks of the Week", title(hca, 0));

        rows(hca).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the first search result sets the server's content_id, and the player shows its
        // title.
        until(() -> "wlvx00_demo".equals(sync("21").get("content_id").getAsString()));
        assertEquals("Top 10 Dunks of the Week", ((TextView) hca.findViewById(R.id.ytplayer_title)).getText().toString());

        // 4:12 later the video ends, and the next one found plays for the hang.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(255));
        until(() -> "wlvx02_demo".equals(sync("21").get("content_id").getAsString()));
    }

    // --------------------------------------------------- /
    // Helpers the YouTube tests share
    // --------------------------------------------------- /

    /** Takes the user into the hang through HangManager, as a hang row or notification does. */
    public static HangsContainerActivity enterHang(String hangId) {
        HangManager.getInstance().enterHang(app(), hangId);
        // enterHang starts the activity from the app context; Robolectric records it, so it is
        // built here from that intent.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        HangsContainerActivity hca = Robolectric.buildActivity(HangsContainerActivity.class, intent).setup().get();
        until(() -> HangManager.getInstance().currentHang() != null
                && hca.getSupportFragmentManager().findFragmentByTag("hang_fragment") != null);
        return hca;
    }

    /** Grabs the hang's free remote, as the tray's grab button does. */
    public static void takeRemote() {
        HangManager.getInstance().requestRemote();
        // The request is async, so this waits until the server names the current user as the
        // remote holder.
        until(() -> HangManager.getInstance().getCurrentRemoteHolder() != null
                && AccountManager.getInstance().isCurrentUserId(HangManager.getInstance().getCurrentRemoteHolder().userId));
    }

    /** Like waitFor, but lets the app's clock run too (the player reports ~50 ms after a command). */
    public static void until(Callable<Boolean> condition) {
        waitFor(() -> {
            // Each poll moves the virtual clock 100 ms, so posts delayed by about 50 ms run before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    public static JsonObject sync(String hangId) {
        // The player state is kept inside the hang's channel object as player_sync in the server's
        // JSON.
        JsonObject channel = SERVERS.api().hang(hangId).getAsJsonObject("channel");
        return channel.getAsJsonObject("player_sync");
    }

    private static RecyclerView rows(HangsContainerActivity hca) {
        return hca.findViewById(R.id.playlist_recycler_view);
    }

    private static String title(HangsContainerActivity hca, int row) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so callers first
        // wait for the adapter to have rows.
        View item = rows(hca).findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) item.findViewById(R.id.video_title)).getText().toString();
    }
}
