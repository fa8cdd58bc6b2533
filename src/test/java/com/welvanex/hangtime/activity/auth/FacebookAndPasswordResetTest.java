/*
 * Covers the social-login button on LoginActivity and on the choose-your-login screen, then the
 * password-reset form's checks. Each stage logs out first, so the next login can be detected
 * through isLoggedIn.
 */
package com.welvanex.hangtime.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.util.FeatureUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FacebookAndPasswordResetTest extends AuthFlow {

    @Test
    public void facebookLogInAndPasswordReset() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_facebookButton);
        // The login completes asynchronously, so isLoggedIn is polled; the isFacebookUser flag
        // then shows which route signed the user in.
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        assertTrue(AccountManager.getInstance().getCurrentUser().isFacebookUser);

        // With the Facebook-login switch on, the welcome screen's log-in opens the choose-your-login screen.
        AccountManager.getInstance().logout();
        // The feature switch is global state and is set back to false once this login has been
        // seen.
        FeatureUtil.setUseFBlogin(true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        tap(welcome, R.id.welcome_login);
        tap(next(welcome, onboarding_0chooseyourlogin.class), R.id.login_facebookButton);
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        FeatureUtil.setUseFBlogin(false);

        AccountManager.getInstance().logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(again, R.id.activity_login_password_reset);
        ResetPasswordActivity reset = next(again, ResetPasswordActivity.class);
        // An empty email is caught on the device with error_field_required and a malformed one
        // with error_email_invalid, both checked at once without waiting.
        tap(reset, R.id.reset_password_button);
        assertEquals(reset.getString(R.string.error_field_required), ((EditText) reset.findViewById(R.id.reset_password_email)).getError().toString());
        type(reset, R.id.reset_password_email, "not-an-email");
        tap(reset, R.id.reset_password_button);
        assertEquals(reset.getString(R.string.error_email_invalid), ((EditText) reset.findViewById(R.id.reset_password_email)).getError().toString());
        type(reset, R.id.reset_password_email, "alex@example.com");
        tap(reset, R.id.reset_password_button);
        // A valid address goes to the server; the screen finishing and the reset_password_sent
        // toast are the signs of success.
        waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.reset_password_sent), ShadowToast.getTextOfLatestToast());
    }
}
