package com.welvanex.hangtime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.standin.MediaServer;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The main screen: the hang lists, joining, switching and leaving hangs, the slide-in menu. */
public class HangsContainerTest extends HangTest {

    @Test
    public void landsOnTheHangListsByTab() {
        // Sam joins hang 11 before jordan lands, so the users counted in the app are not jordan
        // alone.
        call("PUT", "sam", "thor/hangs/join_hang/", "{\"hang_id\":\"11\"}");
        HangsContainerActivity hca = home("jordan");
        String online = new JsonParser().parse(call("GET", "jordan", "thor/hangs/get_hangs_list/", null))
                .getAsJsonObject().get("total_users_in_app").getAsString();
        // Before any hang is joined, the member count shows the app-wide total_users_in_app from
        // the hang list reply.
        waitFor(() -> online.equals(text(hca, R.id.hang_member_count)));
        assertNull(onScreen(hca, "Quiz Crew"));
        tap(hca, "Member");
        later(1000);
        waitFor(() -> onScreen(hca, "Quiz Crew") != null);
        assertNull(onScreen(hca, "Trivia Night Lobby"));
        tap(hca, "My hang");
        later(1000);
        waitFor(() -> onScreen(hca, "No hangs here yet.") != null);
        press(hca, "New hang");
        // Intents are compared by toUri(0), so their action, component and extras must match and
        // not the objects themselves.
        assertEquals(ModalContainerActivity.newMyHangSettingsInstance(hca).toUri(0), shadowOf(hca).getNextStartedActivity().toUri(0));
    }

    /** The stream the SDK player in the video frame was given. */
    private static String stream(HangsContainerActivity hca) {
        PlayerView player = hca.findViewById(R.id.hang_video).findViewById(R.id.playerView1);
        // This returns null when any link is missing, for example after leaving a hang when the
        // player is released or holds no media item.
        if (player == null || player.getPlayer() == null || player.getPlayer().getCurrentMediaItem() == null) return null;
        return player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** Whether the player plays the stream of the video now on the hang's channel. */
    private static boolean playsTheHangsVideo(HangsContainerActivity hca) {
        String video = HangManager.getInstance().currentHang().channel.currentVideo.video.id;
        // The expected stream is the first media server's "p" value followed by /media/<video
        // id>/main.m3u8, so a "p" of P and a video id of 7 give P/media/7/main.m3u8.
        return stream(hca) != null && stream(hca).equals(SERVERS.api().event(video).get("media_servers").getAsJsonArray()
                .get(0).getAsJsonObject().get("p").getAsString() + "/media/" + video + "/main.m3u8");
    }

    /** Whether the media stand-in got a player statistics sample of that event, with its stream, type and time. */
    private static boolean sampled(String eventId) throws IOException {
        JsonArray samples = new JsonArray();
        for (JsonElement sent : MediaServer.start().cstats()) {
            if (sent.isJsonArray()) samples.addAll(sent.getAsJsonArray()); else samples.add(sent);
        }
        for (JsonElement sample : samples) {
            JsonObject s = sample.getAsJsonObject();
            // A sample counts only if its eid matches and it carries the sn, mtype and ptime
            // fields.
            if (eventId.equals(s.get("eid").getAsString()) && s.has("sn") && s.has("mtype") && s.has("ptime")) return true;
        }
        return false;
    }

    @Test
    public void joinSwitchAndLeaveHangs() {
        HangsContainerActivity hca = home("sam");
        String sam = SERVERS.api().userIdOf("sam");
        join(hca, "Trivia Night Lobby");
        waitFor(() -> playsTheHangsVideo(hca));
        String event = HangManager.getInstance().getEvent().getId();
        waitFor(() -> {
            // Each check moves time on by a second, so the player gets the chance to send its next
            // statistics sample.
            later(1000);
            return sampled(event);
        });
        assertEquals("11", hangOf(sam));
        assertEquals(SERVERS.api().hang("11").get("number_active").getAsString(), text(hca, R.id.hang_member_count));
        assertEquals("Trivia Night Lobby", text(hca, R.id.hang_name));

        int statsSent = SERVERS.api().stats().size();
        tap(hca, R.id.slidein_menu_button);
        press(hca, "My hang");
        // Quiz Crew is the hang on channel 2, and the check waits until the name, the channel and
        // the playing stream have all switched.
        waitFor(() -> "Quiz Crew".equals(text(hca, R.id.hang_name)) && "2".equals(HangManager.getInstance().currentHang().channel.id)
                && playsTheHangsVideo(hca));
        assertEquals("22", hangOf(sam));
        // The switch is reported to the stats service, which takes only signed requests.
        waitFor(() -> SERVERS.api().stats().size() > statsSent);

        tap(hca, R.id.menu_item_hangs);
        // Leaving through the hangs tab must bring back the lists and clear sam's membership on
        // the server.
        waitFor(() -> onScreen(hca, "Trivia Night Lobby") != null && hangOf(sam) == null);
        assertNull(stream(hca));
    }

    @Test
    public void theChannelsNextVideoReplacesThePlayingOne() {
        HangsContainerActivity hca = home("jordan");
        join(hca, "Game Highlights Lobby");
        waitFor(() -> playsTheHangsVideo(hca));
        String before = stream(hca);
        // Hang 12 plays channel 2, so moving that channel on must change the stream the player was
        // given.
        SERVERS.api().nextVideo("2");
        String next = SERVERS.api().hang("12").getAsJsonObject("channel").getAsJsonObject("current").getAsJsonObject("video").get("id").getAsString();
        // This precondition makes sure the next video's stream differs from the one already
        // playing, so the wait below really proves a switch.
        assertFalse(before.endsWith("/media/" + next + "/main.m3u8"));
        waitFor(() -> stream(hca) != null && stream(hca).endsWith("/media/" + next + "/main.m3u8"));
    }

    @Test
    public void aPortraitVideoGetsATallFrame() {
        JsonObject sync = SERVERS.api().hang("21").getAsJsonObject("channel").getAsJsonObject("player_sync");
        sync.addProperty("content_orientation", "portrait");
        // Alex sets the portrait orientation on hang 21's player sync before sam lands.
        call("PUT", "alex", "thor/hangs/player_sync/21/", sync.toString());
        HangsContainerActivity hca = home("sam");
        View frame = hca.findViewById(R.id.hang_video);
        tap(hca, "Member");
        later(1000);
        join(hca, "Alex's Couch");
        // A portrait frame is as tall as sixteen ninths of its width, with integer division, so a
        // width of 360 gives a height of 640.
        waitFor(() -> frame.getLayoutParams().height == frame.getWidth() * 16 / 9);
        // Once the player has synced, the screen keeps to portrait.
        waitFor(() -> {
            later(1000);
            return hca.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        });
    }

    @Test
    public void losingTheHangSendsHome() {
        String den = new JsonParser().parse(call("PUT", "casey", "thor/hangs/create_hang/", "{\"name\":\"Casey's Den\"}"))
                .getAsJsonObject().get("id").getAsString();
        String invite = "{\"hang_id\":\"" + den + "\",\"user_name\":\"sam\"}";
        call("PUT", "casey", "thor/hangs/invite_user_to_hang/", invite);
        HangsContainerActivity hca = home("sam");
        tap(hca, "Member");
        later(1000);
        join(hca, "Casey's Den");
        call("PUT", "casey", "thor/hangs/remove_user_from_hang/", invite);
        // The app only learns of the removal when it next asks for the hang's status, which then
        // sends it back to the lists.
        HangManager.getInstance().fireHangStatusCall();
        waitFor(() -> onScreen(hca, "Alex's Couch") != null);
        assertEquals(hca.getString(R.string.hang_error_lost_membership_connection), ShadowToast.getTextOfLatestToast());

        call("PUT", "casey", "thor/hangs/invite_user_to_hang/", invite);
        join(hca, "Casey's Den");
        // The toast is cleared so the check after the deletion cannot pass on the toast from the
        // removal.
        ShadowToast.reset();
        call("PUT", "casey", "thor/hangs/delete_hang/", "{\"hang_id\":\"" + den + "\"}");
        HangManager.getInstance().fireHangStatusCall();
        waitFor(() -> onScreen(hca, "Alex's Couch") != null);
        assertEquals(hca.getString(R.string.hang_error_lost_membership_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slideInMenuOpensItsDestinations() throws Exception {
        FeatureUtil.setHasUserLevelBadge(true);
        HangsContainerActivity hca = home("alex");
        String alex = SERVERS.api().userIdOf("alex");
        Object[][] destinations = {
                {"My profile", ModalContainerActivity.newUserInstance(hca, alex)},
                {"Notifications", ModalContainerActivity.newNotificationsInstance(hca)},
                {"Leaderboard", ModalContainerActivity.newLeaderboardInstance(hca)},
                {"Points store", ModalContainerActivity.newRedeemPointsInstance(hca)},
                {"Settings", ModalContainerActivity.newProfileInstance(hca)}};
        for (Object[] d : destinations) {
            tap(hca, R.id.slidein_menu_button);
            press(hca, (String) d[0]);
            Intent started = shadowOf(hca).getNextStartedActivity();
            // The destination's name is the assertion message, so a failure says which menu entry
            // opened the wrong screen.
            assertEquals((String) d[0], ((Intent) d[1]).toUri(0), started.toUri(0));
        }
        FeatureUtil.setHasUserLevelBadge(false);

        // Invite a friend shares the app's link with the user's code.
        systemChooser();
        tap(hca, R.id.slidein_menu_button);
        press(hca, "Invite a friend");
        waitFor(() -> shadowOf(hca).peekNextStartedActivity() != null);
        String text = shared(shadowOf(hca).getNextStartedActivity());
        // The shared text must hold a link and the user's name in quotes, and the text itself is
        // the failure message.
        assertTrue(text, text.contains("http") && text.contains("\"alex\""));
    }
}
