/*
 * Signs up a new user by phone. A wrong confirmation code is rejected, and the right one opens
 * ChooseUsernameActivity. There an empty name and a taken name are refused before a fresh name
 * completes sign-up, and the server record is then marked sms_verified.
 */
package com.welvanex.hangtime.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.AccountManager;

import org.junit.Test;

public class PhoneSignUpTest extends AuthFlow {

    @Test
    public void signUpByPhoneWithItsChecks() {
        onboarding_2enterConfirmationCode code = phone(R.id.welcome_signup, "2025551042");
        String sent = SERVERS.api().lastCodeFor("+12025551042");
        // The wrong code is derived from the real one: "1111" if the server sent "0000", otherwise
        // "0000", so it can never match by chance.
        typeCode(code, sent.equals("0000") ? "1111" : "0000");
        waitFor(() -> code.getString(R.string.error_phonver_enterConfirmationCode).equals(text(code, R.id.tv_confirmationCodeError)));
        typeCode(code, sent);
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        ChooseUsernameActivity name = next(code, ChooseUsernameActivity.class);

        // The empty-name error is set on the device and checked at once; the taken name needs the
        // server's answer, so that message is awaited.
        tap(name, R.id.continuebtn);
        assertEquals(name.getString(R.string.error_field_required), ((EditText) name.findViewById(R.id.et_enterUserName)).getError().toString());
        type(name, R.id.et_enterUserName, "alex");
        tap(name, R.id.continuebtn);
        waitFor(() -> name.getString(R.string.error_username_taken).equals(text(name, R.id.tv_usernameMessage)));

        type(name, R.id.et_enterUserName, "newfan");
        tap(name, R.id.continuebtn);
        landsOnMainScreen(name);
        assertEquals("newfan", AccountManager.getInstance().getCurrentUser().username);
        assertTrue(SERVERS.api().user(SERVERS.api().userIdOf("newfan")).get("sms_verified").getAsBoolean());
    }
}
