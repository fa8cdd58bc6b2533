package com.welvanex.hangtime;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvanex.hangtime.activity.ModalContainerActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the screen tests: open a modal screen, find views by their text, tap them. */
public abstract class ScreenTest extends AppTest {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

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
}
