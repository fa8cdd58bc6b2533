/*
 * Tests the kit's entry points: event lookup through failover chains, clip lookup, the report bus,
 * and the clip editor's save and edit flow. SdkTest points the kit at the media server before each
 * test, and the tests register events there. Listener answers are stored in maps keyed by the id
 * asked for. play turns the looper until that key shows up.
 */
package com.welvanex.kmsdkcorekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.welvanex.kmsdkcorekit.data.Clip;
import com.welvanex.kmsdkcorekit.reports.Report;
import com.welvanex.kmsdkcorekit.reports.ReportSubscriber;
import com.welvanex.kmsdkcorekit.sdkinternal.clipeditor.ClipEditorActivity;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.util.TimeUtil;
import com.welvanex.standin.MediaServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class KMSDKCoreKitTest extends SdkTest {
    /** What each listener call said, by the id it was called with. */
    private final Map<String, String> mGot = new ConcurrentHashMap<>();

    /**
     * Success stores "event " plus the resolved event's id and failure stores the message, so one
     * string tells which path ran and which event failover reached; asking for "62" gives "event
     * 61".
     */
    private final KMSDKCoreKitInterface.OnEventReceivedListener mEvents = new KMSDKCoreKitInterface.OnEventReceivedListener() {
        public void onEventReceived(String eventId, Event event) { mGot.put(eventId, "event " + event.getId()); }
        public void onEventFailed(String eventId, String msg) { mGot.put(eventId, msg); }
    };

    /**
     * Nothing removes entries from mGot, so asking twice for the same id in one test returns the
     * first answer at once without waiting for the second lookup.
     */
    private String event(String id) {
        KMSDKCoreKit.getInstance().getEventObject(id, mEvents);
        play(() -> mGot.containsKey(id));
        return mGot.get(id);
    }

    /**
     * Turns an offset in seconds from START into the kit's ISO text; iso(30) is START plus 30000
     * ms.
     */
    private static String iso(int second) {
        return TimeUtil.parseEpochToDateTime(START + second * 1000L);
    }

    /** The editor the kit opens from a host activity, named and saved. */
    private static ClipEditorActivity saveClip(Integer clipId, String name) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Event event = event("83", START, 600, null);
        // A null clipId takes the overload that creates a clip, and a given id takes the one that
        // edits that clip. Both ask for a clip from second 30 to 45 inside a window running from 0
        // to 600.
        if (clipId == null) {
            KMSDKCoreKit.getInstance().startWelvanexClipEditorActivityWithResult(host, 7, event, MediaServer.STREAM,
                    iso(30), iso(45), iso(0), iso(600), 5, "");
        } else {
            KMSDKCoreKit.getInstance().startWelvanexClipEditorActivityWithResult(host, 7, event, MediaServer.STREAM,
                    clipId, iso(30), iso(45), iso(0), iso(600), 5, "");
        }
        ClipEditorActivity editor = next(host, ClipEditorActivity.class);
        ((EditText) editor.findViewById(R.id.clipEditor_nameEditText)).setText(name);
        editor.findViewById(R.id.clipEditor_saveClipButton).performClick();
        return editor;
    }

    @Test
    public void getEventObjectFollowsFailoverAndGetClipObjectFindsClips() throws Exception {
        // Three failover shapes: 62 leads to 61, which has none; 63 and 64 point at each other; 91
        // leads into a 92–93 cycle that never returns to 91. The loop message for 91 therefore
        // comes from an id repeating further along the chain, not from a return to the first id.
        MEDIA.eventJson("61", START, 600);
        MEDIA.eventJson("62", START, 600);
        MEDIA.failover("62", "61");
        MEDIA.eventJson("63", START, 600);
        MEDIA.eventJson("64", START, 600);
        MEDIA.failover("63", "64");
        MEDIA.failover("64", "63");
        MEDIA.eventJson("91", START, 600);
        MEDIA.eventJson("92", START, 600);
        MEDIA.eventJson("93", START, 600);
        MEDIA.failover("91", "92");
        MEDIA.failover("92", "93");
        MEDIA.failover("93", "92");
        assertEquals("event 61", event("61"));
        assertEquals("event 61", event("62"));
        assertTrue(event("63").contains("infinite failover loop"));
        assertTrue(event("91").contains("infinite failover loop"));
        // Event 65 was never registered, so the lookup fails and the message names the id.
        assertEquals("Error: Can't retrieve event(65)", event("65"));

        // The clip is posted to the media server directly, outside the kit, so the lookups below
        // test only reading.
        HttpURLConnection post = (HttpURLConnection) new URL(MEDIA.url() + "api/clips/").openConnection();
        post.setDoOutput(true);
        post.setRequestMethod("POST");
        try (OutputStream out = post.getOutputStream()) {
            out.write("{\"eventId\":\"61\",\"text\":\"Kick-off\",\"stream\":\"main\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        // Each entry holds a Clip on success or a message String on failure, keyed by clip id, so
        // the assertions cast by which outcome they expect.
        Map<Integer, Object> clips = new ConcurrentHashMap<>();
        KMSDKCoreKitInterface.OnClipReceivedListener listener = new KMSDKCoreKitInterface.OnClipReceivedListener() {
            public void onClipReceived(int clipId, Clip clip) { clips.put(clipId, clip); }
            public void onClipFailed(int clipId, String msg) { clips.put(clipId, msg); }
        };
        // The new clip's id is taken to be the server's clip count after the post. id + 1 is then
        // one past the last clip and must not be found.
        int id = MEDIA.clipCount();
        KMSDKCoreKit.getInstance().getClipObject("61", id, listener);
        play(() -> clips.containsKey(id));
        assertEquals("Kick-off", ((Clip) clips.get(id)).clipDescription);
        KMSDKCoreKit.getInstance().getClipObject("61", id + 1, listener);
        play(() -> clips.containsKey(id + 1));
        assertEquals("Error: Can't find clip with id(" + (id + 1) + ")", clips.get(id + 1));
        // Event 65 does not exist, yet the failure names clip 99 rather than the event.
        KMSDKCoreKit.getInstance().getClipObject("65", 99, listener);
        play(() -> clips.containsKey(99));
        assertEquals("Error: Can't find clip with id(99)", clips.get(99));
    }

    @Test
    public void reportBusDeliversToSubscribersOfTheirType() {
        List<Report> status = new CopyOnWriteArrayList<>();
        List<Report> viewer = new CopyOnWriteArrayList<>();
        // statusSubscriber is kept in a variable so the same instance can be passed to
        // removeReportSubscriber. The viewer's method reference is never removed.
        ReportSubscriber statusSubscriber = status::add;
        // Subscribes one list to type 3 and one to type 0. The report from fetching 66 carries
        // severity 3 and source "database" and must reach only the type-3 list.
        KMSDKCoreKit.getInstance().addReportSubscriber(3, statusSubscriber).addReportSubscriber(0, viewer::add);

        event("66");
        play(() -> !status.isEmpty());
        assertEquals("66", status.get(0).getString("event_id"));
        assertEquals(3, status.get(0).getInt("severity"));
        assertEquals("database", status.get(0).getString("source"));
        assertTrue(viewer.isEmpty());

        KMSDKCoreKit.getInstance().removeReportSubscriber(3, statusSubscriber);
        // event() returns once the lookup has answered. At that point status must still hold only
        // the report for 66.
        event("67");
        assertEquals(1, status.size());
    }

    @Test
    public void clipEditorSavesAndEditsAClip() {
        loginAs("sam");
        // A name of a single space counts as empty: the editor shows the empty-name toast and
        // stays open.
        ClipEditorActivity unnamed = saveClip(null, " ");
        assertEquals(unnamed.getString(R.string.clip_editor_enter_name_is_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(unnamed.isFinishing());

        ClipEditorActivity editor = saveClip(null, "Great goal");
        play(editor::isFinishing);
        // The result carries the Clip under "extraClipObj". Its user is the logged-in "sam", and
        // its times are the iso(30) and iso(45) passed in.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Clip clip = shadowOf(editor).getResultIntent().getParcelableExtra("extraClipObj");
        assertEquals("Great goal", clip.clipDescription);
        assertEquals("sam", clip.userName);
        assertEquals(iso(30), clip.clipStartTime);
        assertEquals(iso(45), clip.clipEndTime);

        // Passing the saved clip's id edits that clip: the id is kept and only the description
        // changes.
        ClipEditorActivity edit = saveClip(clip.clipId, "Goal!");
        play(edit::isFinishing);
        Clip edited = shadowOf(edit).getResultIntent().getParcelableExtra("extraClipObj");
        assertEquals(clip.clipId, edited.clipId);
        assertEquals("Goal!", edited.clipDescription);
    }
}
