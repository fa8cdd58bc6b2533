/*
 * Checks where StartupActivity sends the user in each account state. Logged out goes to
 * WelcomeActivity and logged in goes to the main screen. A server minimum version above the app's
 * gives an update-required dialog. A user with no phone is sent to the number-entry screen.
 */
package com.welvanex.hangtime.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartupRoutingTest extends AuthFlow {

    @Test
    public void startRoutesByAccountState() {
        if (AccountManager.getInstance().isLoggedIn()) AccountManager.getInstance().logout();
        next(start(), WelcomeActivity.class);

        loginAs("alex");
        landsOnMainScreen(start());

        // The minimum version lives on the shared fake server and is cleared right after; left
        // set, every later start would stop at the same dialog.
        SERVERS.api().minAppVersion = "99";
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(upgrade.getContext().getString(R.string.dialog_message_update_required),
                ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
        SERVERS.api().minAppVersion = null;

        // createUser gets null for the phone, which makes this account the unverified case; its
        // returned id is only checked to be non-empty.
        String unverified = SERVERS.api().createUser("noPhone", null, "hangtime1");
        loginAs("noPhone");
        Activity again = start();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(onboarding_1enterNumberActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unverified.length() > 0);
    }
}
