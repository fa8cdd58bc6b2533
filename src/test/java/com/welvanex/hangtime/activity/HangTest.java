package com.welvanex.hangtime.activity;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.ScreenTest;
import com.welvanex.hangtime.manager.HangManager;

import java.util.ArrayList;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Helpers for the main screen's tests: land on it logged in, find what is on screen, join a hang.
 * The screen is a common phone's, so the whole slide-in menu fits.
 */
@Config(qualifiers = "w360dp-h760dp")
abstract class HangTest extends ScreenTest {

    private ActivityController<HangsContainerActivity> mShown;

    /** Logs in as that user and lands on the main screen, as after a login, once its lists show. */
    protected HangsContainerActivity home(String username) {
        loginAs(username);
        mShown = Robolectric.buildActivity(HangsContainerActivity.class, HangsContainerActivity.newIntent(app())).setup();
        HangsContainerActivity hca = mShown.get();
        waitFor(() -> onScreen(hca, "Trivia Night Lobby") != null);
        return hca;
    }

    @After
    public void leave() {
        if (mShown != null) {
            if (HangManager.getInstance().isHanging()) tap(mShown.get(), R.id.menu_item_hangs);
            mShown.pause().stop().destroy();
        }
    }

    /**
     * The view showing exactly this text inside the window's visible area (not on a page beside
     * it), or null. A pager scrolls as it is drawn, so the window is drawn first.
     */
    protected static TextView onScreen(View root, String text) {
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()
                    && v.getGlobalVisibleRect(new Rect())) return (TextView) v;
        }
        return null;
    }

    protected static TextView onScreen(HangsContainerActivity hca, String text) {
        return onScreen(hca.getWindow().getDecorView(), text);
    }

    /** Taps the text, as a finger does: the clickable view it sits in takes the tap. */
    protected static void press(HangsContainerActivity hca, String text) {
        View v = onScreen(hca, text);
        if (v == null) fail("nothing on screen shows \"" + text + "\"");
        while (!v.isClickable()) v = (View) v.getParent();
        tap(v);
    }

    /** Taps the row of that hang in the lists and waits until the hang shows. */
    protected static void join(HangsContainerActivity hca, String hangName) {
        press(hca, hangName);
        waitFor(() -> HangManager.getInstance().isHanging() && hangName.equals(HangManager.getInstance().currentHang().name)
                && hca.findViewById(R.id.hang_chat_messages) != null && hca.findViewById(R.id.hang_chat_messages).isShown());
    }

    /** How many views in the window show this text (in a chat row, after its author). */
    protected static int count(HangsContainerActivity hca, String text) {
        ArrayList<View> found = new ArrayList<>();
        hca.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        int n = 0;
        for (View v : found) if (v.isShown()) n++;
        return n;
    }
}
