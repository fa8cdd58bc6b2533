/*
 * Sends a rally from a hang's members drawer and checks that it reaches the other member as a
 * notice. The test makes a hang with one other member, opens the hangs container and switches to
 * that hang. It then opens the rally dialog, checks that blank or too-long input is refused, and
 * sends a padded message. rallies reads the member's "invited to hang" notices from the server, so
 * the check compares the count before and after sending.
 */
package com.welvanex.hangtime.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.ScreenTest;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.manager.HangManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Rally time: from the members drawer of my hang, a message goes out to the hang's members. */
public class RallyTimeTest extends ScreenTest {

    /** The texts of the rallies (notifications of an invitation to a hang) the user got. */
    private static List<String> rallies(String userId) {
        return notices(userId, "invited to hang");
    }

    @Test
    public void rallyTellsTheMembersAndRejectsEmptyOrLongMessages() throws Exception {
        loginAs("uri");
        String vic = newUser("vic");
        String id = hangFor("Uri's Den", "vic").id;
        // The count is taken before sending because the member may already have notices of this
        // type, and the later wait looks for exactly one more.
        int before = rallies(vic).size();

        HangsContainerActivity hca = Robolectric.buildActivity(HangsContainerActivity.class,
                HangsContainerActivity.newIntent(app())).setup().get();
        HangManager.getInstance().switchHang(id);
        // The rally button is only looked up once the hang is current and its view exists, so the
        // tap below cannot miss it.
        waitFor(() -> HangManager.getInstance().isCurrentHang(id) && hca.findViewById(R.id.rallytime) != null);

        tap(hca, R.id.rallytime);
        View rally = dialogView();
        assertEquals(hca.getString(R.string.rallytime_notifyHangMembers), text(rally, R.id.dialog_title));
        assertEquals("uri in Uri's Den:", text(rally, R.id.dialog_inputHeader));
        EditText input = rally.findViewById(R.id.dialog_input);
        View send = rally.findViewById(R.id.dialog_ok_button), error = rally.findViewById(R.id.dialog_inputerror);
        // The error text is built with "239" as the limit, so 239 characters pass and 240 fail.
        String tooLong = hca.getString(R.string.rallytime_inputTooLongError, "239");

        // Blank input is refused and the error view shows the limit message; the 240 x's, one over
        // the limit, also keep the dialog open.
        input.setText("   ");
        tap(send);
        assertTrue(error.isShown());
        assertEquals(tooLong, ((TextView) error).getText().toString());
        input.setText(new String(new char[240]).replace('\0', 'x'));
        tap(send);
        assertTrue(dialog().isShowing());

        // The message is trimmed and put after the header with a blank line between, so "  Movie
        // starts in 5!  " reaches the member as "uri in Uri's Den:\n\nMovie starts in 5!".
        input.setText("  Movie starts in 5!  ");
        tap(send);
        assertFalse(dialog().isShowing());
        waitFor(() -> rallies(vic).size() == before + 1);
        assertEquals("uri in Uri's Den:\n\nMovie starts in 5!", rallies(vic).get(0));
        waitFor(() -> hca.getString(R.string.rallytime_announced).equals(ShadowToast.getTextOfLatestToast()));
    }
}
