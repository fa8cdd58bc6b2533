package com.welvanex.hangtime.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.ScreenTest;
import com.welvanex.hangtime.StartupActivity;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.manager.AccountManager;

import org.robolectric.Robolectric;

/** Helpers of the sign-up and log-in tests; each flow runs in a class of its own (a fresh app). */
public abstract class AuthFlow extends ScreenTest {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void typeCode(Activity a, String code) {
        int[] boxes = {R.id.et_enterConfirmationCode_1, R.id.et_enterConfirmationCode_2,
                R.id.et_enterConfirmationCode_3, R.id.et_enterConfirmationCode_4};
        for (int i = 0; i < 4; i++) type(a, boxes[i], code.substring(i, i + 1));
        tap(a, R.id.continuebtn);
    }

    /** From the welcome screen's button through the phone number to the code screen. */
    static onboarding_2enterConfirmationCode phone(int button, String digits) {
        if (AccountManager.getInstance().isLoggedIn()) AccountManager.getInstance().logout();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        tap(welcome, button);
        onboarding_1enterNumberActivity number = next(welcome, onboarding_1enterNumberActivity.class);
        type(number, R.id.et_enterYourMobileNumber, digits);
        tap(number, R.id.continuebtn);
        waitFor(() -> shadowOf(number).peekNextStartedActivity() != null);
        return next(number, onboarding_2enterConfirmationCode.class);
    }

    /** The main screen is only asked for, not built: it would stay subscribed to the app's lists. */
    static void landsOnMainScreen(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(HangsContainerActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static Activity start() {
        return Robolectric.buildActivity(StartupActivity.class).setup().get();
    }
}
