/*
 * Drives the SDK's media player against the media server. The tests cover archived playback with
 * pause, seek and stream switching, joining a live event, and the player activity opened by event
 * id, with failover and the unavailable-event dialog. They also cover overlay widgets and camera
 * picks made by touching the video surface. Each test hosts the player fragment in a plain
 * FragmentActivity through host(). It waits with play(), which advances the looper with real time
 * so the player's timers fire. Positions are compared as whole seconds read from getPlayhead's ISO
 * text.
 */
package com.welvanex.kmsdkcorekit.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welvanex.kmsdkcorekit.KMSDKCoreKit;
import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.SdkTest;
import com.welvanex.kmsdkcorekit.sdkinternal.activity.WelvanexMediaPlayerActivity;
import com.welvanex.kmsdkcorekit.sdkinternal.fragment.WelvanexMediaPlayerFragment;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.WelvanexMediaPlayerExtendListener;
import com.welvanex.kmsdkcorekit.sdkinternal.util.TimeUtil;
import com.welvanex.standin.MediaServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

public class WelvanexMediaPlayerTest extends SdkTest {

    /**
     * START is a whole number of seconds, so START / 1000 is exact and a playhead 2 s into the
     * event gives 2.
     */
    private static long playhead(WelvanexMediaPlayer player) {
        return seconds(player.getPlayhead()) - START / 1000;
    }

    @Test
    public void playerFragmentPlaysAnArchivedEvent() {
        MEDIA.eventJson("41", START, 600);
        // The lookup by id alone uses the event registered just above.
        WelvanexMediaPlayer player = KMSDKCoreKit.getInstance().getMediaPlayerInstance("41");
        List<String> streams = new ArrayList<>();
        player.setOnExtendedInfoListener(new WelvanexMediaPlayerExtendListener() {
            public void onPlayheadChanged(String playheadUtc) { }
            public void onStreamChanged(String streamName) { streams.add(streamName); }
            public void onUiVisibilityChanged(int visibility) { }
        });
        View screen = host(player.getWelvanexMediaPlayerFragment()).findViewById(android.R.id.content);

        // Playing and at least 2 s in shows that playback advanced. An archived event shows the
        // total-time text and no live button.
        play(() -> player.getPlayerState() == WelvanexMediaPlayer.WELVANEX_MEDIA_PLAYER_PLAYING && playhead(player) >= 2);
        assertNotNull(screen.findViewById(R.id.playbackControl_totalTimeText));
        assertNull(screen.findViewById(R.id.playbackControl_liveButton));

        player.pause();
        assertEquals(WelvanexMediaPlayer.WELVANEX_MEDIA_PLAYER_PAUSED, player.getPlayerState());
        // After 1.5 s of real time with the looper running, a paused player must still report the
        // same second.
        long pausedAt = playhead(player);
        pause(1500);
        assertEquals(pausedAt, playhead(player));

        player.play();
        // Seeking to 120 s: the 121..129 window needs some play after the seek and rules out a
        // playhead that stayed near the start.
        player.setPlayhead(TimeUtil.parseEpochToDateTime(START + 120000));
        play(() -> playhead(player) >= 121 && playhead(player) < 130
                && player.getPlayerState() == WelvanexMediaPlayer.WELVANEX_MEDIA_PLAYER_PLAYING);

        // The switch is reported through onStreamChanged, and the playhead must keep moving past
        // 122 on the new stream.
        player.setStreamName(MediaServer.CAMERA);
        play(() -> streams.contains(MediaServer.CAMERA) && playhead(player) >= 122);
        assertEquals(MediaServer.CAMERA, player.getStreamName());
    }

    @Test
    public void playerFragmentJoinsALiveEventNearItsEdge() {
        // The current time is floored to a whole second, minus two minutes, so the hour-long event
        // began 120 s ago. The playhead must pass start + 100 s, which means the player joins near
        // the live edge, not at the beginning.
        long start = System.currentTimeMillis() / 1000 * 1000 - 120000;
        WelvanexMediaPlayer player = KMSDKCoreKit.getInstance().getMediaPlayerInstance(
                event("42", start, 3600, null), null, MediaServer.STREAM, true, false, 0);
        View screen = host(player.getWelvanexMediaPlayerFragment()).findViewById(android.R.id.content);

        play(() -> player.getPlayerState() == WelvanexMediaPlayer.WELVANEX_MEDIA_PLAYER_PLAYING
                && seconds(player.getPlayhead()) > start / 1000 + 100);
        // Live events show the live button that the archived test found missing.
        assertNotNull(screen.findViewById(R.id.playbackControl_liveButton));
    }

    @Test
    public void playerActivityPlaysAnEventByIdOrSaysItIsUnavailable() {
        // 51 starts an hour after START, and 52 fails over to 51. A playhead of at least START +
        // 3600 s therefore shows that the activity played 51's time.
        MEDIA.eventJson("51", START + 3600000, 600);
        MEDIA.eventJson("52", START, 600);
        MEDIA.failover("52", "51");
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KMSDKCoreKit.getInstance().startWelvanexPlayerActivity(from, "52");
        WelvanexMediaPlayerActivity activity = next(from, WelvanexMediaPlayerActivity.class);
        play(() -> {
            WelvanexMediaPlayerFragment player = (WelvanexMediaPlayerFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("WelvanexMediaPlayerFragment");
            return player != null && player.getPlayerState() == WelvanexMediaPlayer.WELVANEX_MEDIA_PLAYER_PLAYING
                    && seconds(player.getPlayhead()) >= START / 1000 + 3600;
        });
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TabWidgetsFragment"));

        // Event 59 was never registered. The activity shows the unavailable-event dialog, and its
        // positive button finishes the activity.
        KMSDKCoreKit.getInstance().startWelvanexPlayerActivity(from, "59");
        WelvanexMediaPlayerActivity missing = next(from, WelvanexMediaPlayerActivity.class);
        play(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(missing.getString(R.string.error_event_unavailable),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        play(missing::isFinishing);
    }

    /** A surface the size of a 640x360 player: Robolectric's own has no frame. */
    @Implements(SurfaceView.class)
    public static class SizedSurfaceView extends ShadowSurfaceView {
        /**
         * A single holder is returned by every getHolder call, so the callbacks the view registers
         * are the ones the test later fires.
         */
        private final SurfaceHolder mHolder = new FakeSurfaceHolder() {
            @Override
            public Rect getSurfaceFrame() {
                return new Rect(0, 0, 640, 360);
            }
        };

        /**
         * Replaces SurfaceView's getHolder for views using this shadow.
         */
        @Implementation
        protected SurfaceHolder getHolder() {
            return mHolder;
        }
    }

    /** The player's pre-roll VideoView is a SurfaceView too, so it takes the same shadow. */
    @Implements(android.widget.VideoView.class)
    public static class SizedVideoView extends SizedSurfaceView {
    }

    /**
     * The sized shadows apply only to this test.
     */
    @Test
    @Config(shadows = {SizedSurfaceView.class, SizedVideoView.class})
    public void overlayWidgetsAndCameraPicksFollowTheStream() {
        // The test expects this overlay, listed with showon main and rcvm metadata, to be visible
        // on the main stream, to be sent metadata through toJS, and to hide on the mix stream. The
        // single quotes are swapped for double quotes to make valid JSON.
        String overlay = "{'widgets':[{'widget_id':'o','title':'Score','widgetType':'overlay','url':'" + MEDIA.url()
                + "w/score.html','addons':{'wx':960,'wy':0,'ww':320,'wh':180,'showon':['main'],'rcvm':['metadata']}}]}";
        WelvanexMediaPlayer player = KMSDKCoreKit.getInstance().getMediaPlayerInstance(
                event("43", START, 600, overlay.replace('\'', '"')), null, MediaServer.STREAM, true, false, 0);
        View screen = host(player.getWelvanexMediaPlayerFragment()).findViewById(android.R.id.content);
        play(() -> player.getPlayerState() == WelvanexMediaPlayer.WELVANEX_MEDIA_PLAYER_PLAYING);

        WebView score = (WebView) ((ViewGroup) screen.findViewById(R.id.overlay_widgets_container)).getChildAt(0);
        // Messages to the widget arrive as javascript: URLs loaded into its WebView, so the last
        // loaded URL shows what the page was last sent.
        play(() -> shadowOf(score).getLastLoadedUrl().startsWith("javascript:toJS(") && shadowOf(score).getLastLoadedUrl().contains("metadata"));
        assertEquals(View.VISIBLE, score.getVisibility());

        // The pips toggle switches to the "mix-" stream, where the main-only overlay becomes
        // invisible.
        screen.findViewById(R.id.playbackControl_togglePipsButton).performClick();
        play(() -> ("mix-" + MediaServer.STREAM).equals(player.getStreamName()));
        assertEquals(View.INVISIBLE, score.getVisibility());

        SurfaceView picks = screen.findViewById(R.id.welvanexVideoView_clickableSurfaceView);
        // The test fires the created and changed callbacks itself, giving the clickable surface
        // its 640x360 size.
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) picks.getHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, 0, 640, 360);
        }
        // The down event is retried until the view accepts it. Its cancel must not pick a camera,
        // which the stream check after 500 ms confirms.
        play(() -> { // a touch the system takes back clicks nothing
            long t = SystemClock.uptimeMillis();
            boolean pressed = picks.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 560, 65, 0));
            picks.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 560, 65, 0));
            return pressed;
        });
        pause(500);
        assertEquals("mix-" + MediaServer.STREAM, player.getStreamName());
        // The 640x360 surface scales by ten to 6400x3600, so the tap at (560, 65) lands at (5600,
        // 650), inside camera 1's box. The tap repeats until the stream changes.
        play(() -> {
            touch(picks, 560, 65); // camera 1's box: 4800..6400 x 200..1100 of 6400x3600
            return MediaServer.CAMERA.equals(player.getStreamName());
        });
    }
}
