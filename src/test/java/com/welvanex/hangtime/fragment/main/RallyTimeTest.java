package com.welvanex.hangtime.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.ScreenTest;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.api.HangsApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.HangManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Rally time: from the members drawer of my hang, a message goes out to the hang's members. */
public class RallyTimeTest extends ScreenTest {

    private static List<String> rallies(String userId) {
        List<String> l = new ArrayList<>();
        for (JsonObject n : SERVERS.api().notifications(userId))
            if (n.get("type").getAsString().equals("invited to hang")) l.add(n.get("text").getAsString());
        return l;
    }

    @Test
    public void rallyTellsTheMembersAndRejectsEmptyOrLongMessages() throws Exception {
        loginAs("uri");
        String vic = SERVERS.api().createUser("vic", "+15551250001", "hangtime1");
        HangsApi api = ThorApiClient.getClient().create(HangsApi.class);
        String id = api.createHang(new HangsApi.NewHangInfo("Uri's Den", "USER_CREATED")).execute().body().id;
        api.inviteUserToHang(new HangsApi.RequestInviteUserToHang(id, "vic")).execute();
        int before = rallies(vic).size();

        HangsContainerActivity hca = Robolectric.buildActivity(HangsContainerActivity.class,
                HangsContainerActivity.newIntent(app())).setup().get();
        HangManager.getInstance().switchHang(id);
        waitFor(() -> HangManager.getInstance().isCurrentHang(id) && hca.findViewById(R.id.rallytime) != null);

        tap(hca, R.id.rallytime);
        View rally = dialogView();
        assertEquals(hca.getString(R.string.rallytime_notifyHangMembers), ((TextView) rally.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("uri in Uri's Den:", ((TextView) rally.findViewById(R.id.dialog_inputHeader)).getText().toString());
        EditText input = rally.findViewById(R.id.dialog_input);
        View send = rally.findViewById(R.id.dialog_ok_button), error = rally.findViewById(R.id.dialog_inputerror);
        String tooLong = hca.getString(R.string.rallytime_inputTooLongError, "239");

        input.setText("   ");
        tap(send);
        assertTrue(error.isShown());
        assertEquals(tooLong, ((TextView) error).getText().toString());
        input.setText(new String(new char[240]).replace('\0', 'x'));
        tap(send);
        assertTrue(dialog().isShowing());

        input.setText("  Movie starts in 5!  ");
        tap(send);
        assertFalse(dialog().isShowing());
        waitFor(() -> rallies(vic).size() == before + 1);
        assertEquals("uri in Uri's Den:\n\nMovie starts in 5!", rallies(vic).get(0));
        waitFor(() -> hca.getString(R.string.rallytime_announced).equals(ShadowToast.getTextOfLatestToast()));
    }
}
