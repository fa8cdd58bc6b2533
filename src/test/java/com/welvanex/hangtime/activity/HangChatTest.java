package com.welvanex.hangtime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.util.EmoteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Chat, superchats and emotes in a hang. */
public class HangChatTest extends HangTest {

    @Test
    public void chatShowsHistorySendsOnceAndReceives() {
        HangsContainerActivity hca = home("jordan");
        join(hca, "Trivia Night Lobby");
        // Waiting until the history row shows exactly once before sending keeps the later counts
        // from being thrown off by a history that is still loading.
        waitFor(() -> count(hca, "Good luck everyone") == 1);
        ((EditText) hca.findViewById(R.id.chat_input_edit_text)).setText("Hi from jordan");
        tap(hca, R.id.chat_input_send_button);
        waitFor(() -> SERVERS.api().chats("11").toString().contains("Hi from jordan"));
        call("POST", "casey", "thor/chats/11/", "{\"message\":\"Casey here\"}");
        // Casey's chat comes through PubNub after the echo of jordan's own.
        waitFor(() -> count(hca, "Casey here") == 1);
        // A count of exactly one proves the message was sent once and its echo on the channel did
        // not add a second row.
        assertEquals(1, count(hca, "Hi from jordan"));
    }

    /** Publishes a superchat on the hang's channel, as the server does, sent that many seconds ago. */
    private static void superchat(String hangId, String message, int secondsAgo) {
        JsonObject chat = new JsonObject();
        chat.addProperty("message", message);
        // The time is an ISO timestamp in UTC, secondsAgo before now: with 60 it is a minute old,
        // twice its 30-second display_duration, so the app should treat it as stale.
        chat.addProperty("time", DateTime.now(DateTimeZone.UTC).minusSeconds(secondsAgo).toString());
        chat.addProperty("display_duration", 30);
        JsonObject m = new JsonObject();
        m.add("super_chat", chat);
        SERVERS.pubNub().publish("hang-" + hangId, m);
    }

    @Test
    public void superchatShowsInTheTrayForItsTimeUnlessStale() {
        HangsContainerActivity hca = home("casey");
        join(hca, "Trivia Night Lobby");
        TextView text = hca.findViewById(R.id.superchat_text_msg);
        View tray = hca.findViewById(R.id.hang_superchat_container);
        List<String> shown = new ArrayList<>();
        // Every text the tray's message view takes is recorded, so a stale superchat that showed
        // even briefly before being replaced would still be caught.
        text.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { shown.add(s.toString()); }
            @Override public void afterTextChanged(Editable s) {}
        });
        superchat("11", "Old news", 60);
        superchat("11", "Trivia starts now!", 0);
        waitFor(() -> "Trivia starts now!".contentEquals(text.getText()));
        // The extra 1.5 seconds lets the tray's slide-in finish before its position is checked.
        later(1500);
        assertTrue(text.isShown());
        // A y of exactly 0 means the tray has come fully down into view.
        assertEquals(0f, tray.getY(), 0f);
        assertFalse(shown.contains("Old news"));
        // After 30 more seconds the display_duration of 30 has run out, so the tray must have slid
        // up above the top edge.
        later(30000);
        assertTrue(tray.getY() < 0);
    }

    @Test
    public void emotesAreSentAndDrawn() {
        HangsContainerActivity hca = home("casey");
        join(hca, "Trivia Night Lobby");
        // An emote is drawn for a moment only: the canvas keeps the drawing of each it adds.
        List<Integer> drawn = new ArrayList<>();
        ((ViewGroup) hca.findViewById(R.id.hang_emotes_view)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) {
                // This keeps the drawable resource id each emote image was created from, in the
                // order the canvas adds them.
                drawn.add(shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId());
            }
            @Override public void onChildViewRemoved(View parent, View child) {}
        });
        tap(hca, R.id.chat_input_emoji_layout);
        RecyclerView emotes = hca.findViewById(R.id.chat_emotesRecyclerView);
        assertTrue(emotes.isShown());
        tap(emotes.getChildAt(0));
        waitFor(() -> drawn.size() == 1);
        // The expected payload names casey as author and turns the drawn resource id back into an
        // emote name, so it checks that the picked emote and the sent one match.
        String sent = "{\"emote\":{\"author\":{\"id\":\"" + SERVERS.api().userIdOf("casey") + "\",\"username\":\"casey\"},"
                + "\"emotes\":[{\"emote\":\"" + EmoteUtil.getEmoteNameFor(drawn.get(0)) + "\"}]}}";
        waitFor(() -> SERVERS.pubNub().messages("hang-11").toString().contains(sent));

        // This is another user's message carrying two emotes, and each must be drawn in the order
        // listed.
        SERVERS.pubNub().publish("hang-11", new JsonParser().parse("{\"emote\":{\"author\":{\"id\":\"4\",\"username\":\"jordan\"},"
                + "\"emotes\":[{\"emote\":\"heart_eyes\"},{\"emote\":\"poop\"}]}}"));
        waitFor(() -> drawn.size() == 3);
        // Entries 1 and 2 are jordan's emotes, because entry 0 is casey's own emote drawn earlier.
        assertEquals(Arrays.asList(EmoteUtil.get("heart_eyes").image, EmoteUtil.get("poop").image), drawn.subList(1, 3));
    }

    @Test
    public void aModeratedUsersChatAndRallyAreRefused() {
        String riley = newUser("riley");
        // Riley is reported by three users before he chats, and the rest of the test expects the
        // server to refuse him from then on.
        for (String reporter : new String[]{"alex", "sam", "jordan"}) call("PUT", reporter, "thor/users/" + riley + "/report/", "{}");
        String room = new JsonParser().parse(call("PUT", "riley", "thor/hangs/create_hang/", "{\"name\":\"Riley's Room\"}"))
                .getAsJsonObject().get("id").getAsString();
        HangsContainerActivity hca = home("riley");
        tap(hca, "My hang");
        later(1000);
        join(hca, "Riley's Room");
        ((EditText) hca.findViewById(R.id.chat_input_edit_text)).setText("Hello?");
        tap(hca, R.id.chat_input_send_button);
        // Refusing a chat shows a dialog whose view carries the moderated-chat title.
        waitFor(() -> dialog() != null && shows(dialogView(), hca.getString(R.string.error_chat_moderated_title)));
        dialog().dismiss();
        assertTrue(SERVERS.api().chats(room).isEmpty());

        tap(hca, R.id.hang_member_container);
        tap(hca, R.id.rallytime);
        // The rally dialog is found by its fragment tag, and its window's decor view holds the
        // input and the OK button.
        View rally = ((DialogFragment) hca.getSupportFragmentManager().findFragmentByTag("announcerallytimedialog")).getDialog().getWindow().getDecorView();
        ((EditText) rally.findViewById(R.id.dialog_input)).setText("Come watch");
        tap(rally.findViewById(R.id.dialog_ok_button));
        // A refused rally is reported by a toast and not by a dialog.
        waitFor(() -> hca.getString(R.string.rallytime_failuremoderated).equals(ShadowToast.getTextOfLatestToast()));
    }
}
