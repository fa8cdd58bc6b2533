/*
 * Logs in twice by phone. A number already tied to a user lands straight on the main screen. A
 * number without an account is routed to LoginActivity, where a wrong password is refused before
 * the right one finishes the login.
 */
package com.welvanex.hangtime.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PhoneLogInTest extends AuthFlow {

    @Test
    public void logInByPhoneThenByPasswordOnANewNumber() {
        onboarding_2enterConfirmationCode code = phone(R.id.welcome_login, "5551230003");
        // The server keys codes by the full number: the digits "5551230003" typed on screen are
        // looked up as "+15551230003".
        typeCode(code, SERVERS.api().lastCodeFor("+15551230003"));
        landsOnMainScreen(code);
        assertEquals("sam", AccountManager.getInstance().getCurrentUser().username);

        onboarding_2enterConfirmationCode code2 = phone(R.id.welcome_login, "2025551044");
        typeCode(code2, SERVERS.api().lastCodeFor("+12025551044"));
        waitFor(() -> shadowOf(code2).peekNextStartedActivity() != null);
        LoginActivity login = next(code2, LoginActivity.class);
        type(login, R.id.activity_login_username, "jordan");
        type(login, R.id.activity_login_password, "wrong-password");
        tap(login, R.id.activity_login_loginButton);
        // String.valueOf turns a missing toast into "null", so the comparison can run before any
        // toast exists.
        waitFor(() -> login.getString(R.string.error_login_failed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(login, R.id.activity_login_password, "hangtime1");
        // The click is followed at once by a back press, so the login already under way must still
        // reach the main screen after the user backs out.
        login.findViewById(R.id.activity_login_loginButton).performClick();
        login.onBackPressed(); // while the login is on its way
        landsOnMainScreen(login);
        assertEquals("jordan", AccountManager.getInstance().getCurrentUser().username);
    }
}
