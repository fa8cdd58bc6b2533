/*
 * With the referral feature switched on, sign-up adds EnterReferralCodeActivity after the username
 * step. Two bad codes are tried: one unknown and one that is the user's own username. The step is
 * then skipped, and OnboardingCompleteActivity reports the points earned before handing over to
 * the main screen.
 */
package com.welvanex.hangtime.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.PreferencesManager;
import com.welvanex.hangtime.util.FeatureUtil;

import org.junit.Test;

public class ReferralSignUpTest extends AuthFlow {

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

        // An unknown code produces the error400 text; the error view stays hidden until then, so
        // the wait watches its visibility.
        type(referral, R.id.et_enterInviteCode, "nobody-has-this");
        tap(referral, R.id.enterReferralCodebtn);
        waitFor(() -> referral.findViewById(R.id.inviteCodeErrorMsg).isShown());
        assertEquals(referral.getString(R.string.enterReferralCode_error400), text(referral, R.id.inviteCodeErrorMsg));
        // The user's own username entered as the code gets the error406 text instead.
        type(referral, R.id.et_enterInviteCode, "referred");
        tap(referral, R.id.enterReferralCodebtn);
        waitFor(() -> referral.getString(R.string.enterReferralCode_error406).equals(text(referral, R.id.inviteCodeErrorMsg)));
        // As if the onboarding video had been watched.
        PreferencesManager.getPreferences(PreferencesManager.Preferences.DEFAULT).edit().putFloat("video_pct", 1f).commit();
        // commit() writes synchronously, so the stored video_pct of 1 is in place before the skip
        // tap.
        tap(referral, R.id.skipReferralCodebtn);
        waitFor(() -> shadowOf(referral).peekNextStartedActivity() != null);
        OnboardingCompleteActivity done = next(referral, OnboardingCompleteActivity.class);
        // The optional s accepts both "You earned 1 point." and "You earned 12 points.", and any
        // other wording fails.
        assertTrue(text(done, R.id.onboarding_complete_points).matches("You earned \\d+ points?\\."));
        tap(done, R.id.onboarding_complete_continue);
        landsOnMainScreen(done);
    }
}
