package com.welvanex.hangtime;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welvanex.hangtime.activity.ModalContainerActivity;
import com.welvanex.hangtime.api.HangsApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.model.Hang;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the screen tests: open a modal screen, find views by their text, tap them. */
public abstract class ScreenTest extends AppTest {

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on, for its delayed work (debounced searches and the like). */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The host has the system's share chooser, as every phone does. */
    protected static void systemChooser() throws Exception {
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(chooser, filter);
    }

    /** The text a share intent (or the chooser around it) hands on. */
    protected static String shared(Intent intent) {
        Intent send = intent.getAction().equals(Intent.ACTION_CHOOSER) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    protected static ModalContainerActivity modal(Intent intent) {
        ModalContainerActivity a = Robolectric.buildActivity(ModalContainerActivity.class, intent).setup().get();
        idle();
        return a;
    }

    protected static void tap(View v) {
        v.performClick();
        idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The text of that TextView in the activity. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of that TextView under the view. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view whose text (or content description) is exactly this, or null. */
    protected static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v : found) {
            boolean same = v instanceof TextView && text.contentEquals(((TextView) v).getText())
                    || text.equals(String.valueOf(v.getContentDescription()));
            if (v.isShown() && same) return v;
        }
        return null;
    }

    protected static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    protected static View view(View root, String text) {
        View v = find(root, text);
        if (v == null) fail("nothing shows \"" + text + "\"");
        return v;
    }

    /** The row of a list that shows this text, or null. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    /** The list row (a direct child of a RecyclerView) that holds this view. */
    protected static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    protected static void tap(Activity a, String text) {
        tap(view(a.getWindow().getDecorView(), text));
    }

    protected static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    protected static View dialogView() {
        return dialog().getWindow().getDecorView();
    }

    protected static String error(EditText e) {
        return e.getError() == null ? null : e.getError().toString();
    }

    /** A hang made through the API as the logged-in user, with those users invited, before a screen opens. */
    protected static Hang hangFor(String name, String... invited) throws Exception {
        HangsApi api = ThorApiClient.getClient().create(HangsApi.class);
        Hang hang = api.createHang(new HangsApi.NewHangInfo(name, "USER_CREATED")).execute().body();
        for (String user : invited) api.inviteUserToHang(new HangsApi.RequestInviteUserToHang(hang.id, user)).execute();
        return hang;
    }

    /** The texts of the stand-in user's notifications of that type, in the stand-in's order. */
    protected static List<String> notices(String userId, String type) {
        List<String> texts = new ArrayList<>();
        for (JsonObject n : SERVERS.api().notifications(userId))
            if (n.get("type").getAsString().equals(type)) texts.add(n.get("text").getAsString());
        return texts;
    }

    /** Whether the stand-in user has a notification of that type whose text contains this. */
    protected static boolean notified(String userId, String type, String text) {
        for (String n : notices(userId, type)) if (n.contains(text)) return true;
        return false;
    }
}
