package com.welvanex.hangtime.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvanex.hangtime.AppTest;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.StartupActivity;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.PreferencesManager;
import com.welvanex.hangtime.util.FeatureUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AuthTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void typeCode(Activity a, String code) {
        int[] boxes = {R.id.et_enterConfirmationCode_1, R.id.et_enterConfirmationCode_2,
                R.id.et_enterConfirmationCode_3, R.id.et_enterConfirmationCode_4};
        for (int i = 0; i < 4; i++) type(a, boxes[i], code.substring(i, i + 1));
        tap(a, R.id.continuebtn);
    }

    /** From the welcome screen's button through the phone number to the code screen. */
    private static onboarding_2enterConfirmationCode phone(int button, String digits) {
        if (AccountManager.getInstance().isLoggedIn()) AccountManager.getInstance().logout();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        tap(welcome, button);
        onboarding_1enterNumberActivity number = next(welcome, onboarding_1enterNumberActivity.class);
        type(number, R.id.et_enterYourMobileNumber, digits);
        tap(number, R.id.continuebtn);
        waitFor(() -> shadowOf(number).peekNextStartedActivity() != null);
        return next(number, onboarding_2enterConfirmationCode.class);
    }

    private static Activity start() {
        return Robolectric.buildActivity(StartupActivity.class).setup().get();
    }

    @Test
    public void startRoutesByAccountState() {
        if (AccountManager.getInstance().isLoggedIn()) AccountManager.getInstance().logout();
        next(start(), WelcomeActivity.class);

        loginAs("alex");
        Activity startup = start();
        waitFor(() -> shadowOf(startup).peekNextStartedActivity() != null);
        assertEquals(HangsContainerActivity.class.getName(),
                shadowOf(startup).getNextStartedActivity().getComponent().getClassName());

        SERVERS.api().minAppVersion = "99";
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(upgrade.getContext().getString(R.string.dialog_message_update_required),
                ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
        SERVERS.api().minAppVersion = null;

        String unverified = SERVERS.api().createUser("noPhone", null, "hangtime1");
        loginAs("noPhone");
        Activity again = start();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(onboarding_1enterNumberActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unverified.length() > 0);
    }

    @Test
    public void signUpByPhoneWithItsChecks() {
        onboarding_2enterConfirmationCode code = phone(R.id.welcome_signup, "2025551042");
        String sent = SERVERS.api().lastCodeFor("+12025551042");
        typeCode(code, sent.equals("0000") ? "1111" : "0000");
        waitFor(() -> code.getString(R.string.error_phonver_enterConfirmationCode).equals(text(code, R.id.tv_confirmationCodeError)));
        typeCode(code, sent);
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        ChooseUsernameActivity name = next(code, ChooseUsernameActivity.class);

        tap(name, R.id.continuebtn);
        assertEquals(name.getString(R.string.error_field_required), ((EditText) name.findViewById(R.id.et_enterUserName)).getError().toString());
        type(name, R.id.et_enterUserName, "alex");
        tap(name, R.id.continuebtn);
        waitFor(() -> name.getString(R.string.error_username_taken).equals(text(name, R.id.tv_usernameMessage)));

        type(name, R.id.et_enterUserName, "newfan");
        tap(name, R.id.continuebtn);
        waitFor(() -> shadowOf(name).peekNextStartedActivity() != null);
        next(name, HangsContainerActivity.class);
        assertEquals("newfan", AccountManager.getInstance().getCurrentUser().username);
        assertTrue(SERVERS.api().user(SERVERS.api().userIdOf("newfan")).get("sms_verified").getAsBoolean());
    }

    @Test
    public void signUpWithReferralCodeEndsWithTheOnboardingReward() {
        FeatureUtil.sethasFreebiesForFriendReferral(true);
        onboarding_2enterConfirmationCode code = phone(R.id.welcome_signup, "2025551043");
        typeCode(code, SERVERS.api().lastCodeFor("+12025551043"));
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        ChooseUsernameActivity name = next(code, ChooseUsernameActivity.class);
        type(name, R.id.et_enterUserName, "referred");
        tap(name, R.id.continuebtn);
        waitFor(() -> shadowOf(name).peekNextStartedActivity() != null);
        EnterReferralCodeActivity referral = next(name, EnterReferralCodeActivity.class);

        type(referral, R.id.et_enterInviteCode, "nobody-has-this");
        tap(referral, R.id.enterReferralCodebtn);
        waitFor(() -> referral.findViewById(R.id.inviteCodeErrorMsg).isShown());
        // As if the onboarding video had been watched.
        PreferencesManager.getPreferences(PreferencesManager.Preferences.DEFAULT).edit().putFloat("video_pct", 1f).commit();
        tap(referral, R.id.skipReferralCodebtn);
        waitFor(() -> shadowOf(referral).peekNextStartedActivity() != null);
        OnboardingCompleteActivity done = next(referral, OnboardingCompleteActivity.class);
        assertTrue(text(done, R.id.onboarding_complete_points).matches("You earned \\d+ points?\\."));
        tap(done, R.id.onboarding_complete_continue);
        next(done, HangsContainerActivity.class);
    }

    @Test
    public void logInByPhoneThenByPasswordOnANewNumber() {
        onboarding_2enterConfirmationCode code = phone(R.id.welcome_login, "5551230003");
        typeCode(code, SERVERS.api().lastCodeFor("+15551230003"));
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        next(code, HangsContainerActivity.class);
        assertEquals("sam", AccountManager.getInstance().getCurrentUser().username);

        onboarding_2enterConfirmationCode code2 = phone(R.id.welcome_login, "2025551044");
        typeCode(code2, SERVERS.api().lastCodeFor("+12025551044"));
        waitFor(() -> shadowOf(code2).peekNextStartedActivity() != null);
        LoginActivity login = next(code2, LoginActivity.class);
        type(login, R.id.activity_login_username, "jordan");
        type(login, R.id.activity_login_password, "wrong-password");
        tap(login, R.id.activity_login_loginButton);
        waitFor(() -> login.getString(R.string.error_login_failed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(login, R.id.activity_login_password, "hangtime1");
        tap(login, R.id.activity_login_loginButton);
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        assertEquals("jordan", AccountManager.getInstance().getCurrentUser().username);
    }

    @Test
    public void facebookLogInAndPasswordReset() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_facebookButton);
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        assertTrue(AccountManager.getInstance().getCurrentUser().isFacebookUser);

        AccountManager.getInstance().logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(again, R.id.activity_login_password_reset);
        ResetPasswordActivity reset = next(again, ResetPasswordActivity.class);
        tap(reset, R.id.reset_password_button);
        assertEquals(reset.getString(R.string.error_field_required), ((EditText) reset.findViewById(R.id.reset_password_email)).getError().toString());
        type(reset, R.id.reset_password_email, "not-an-email");
        tap(reset, R.id.reset_password_button);
        assertEquals(reset.getString(R.string.error_email_invalid), ((EditText) reset.findViewById(R.id.reset_password_email)).getError().toString());
        type(reset, R.id.reset_password_email, "alex@example.com");
        tap(reset, R.id.reset_password_button);
        waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.reset_password_sent), ShadowToast.getTextOfLatestToast());
    }
}
