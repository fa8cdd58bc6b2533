package com.welvanex.hangtime;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.model.Token;
import com.welvanex.hangtime.model.User;
import com.welvanex.standin.StandIns;

import java.util.concurrent.Callable;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the app's tests: the stand-ins run on this machine and the app's setting points at
 * them before the Application starts. Each test class runs in a fresh JVM (see pom.xml), so the
 * app's singletons start clean in every class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHangtimeApplication.class)
public abstract class AppTest {
    protected static final StandIns SERVERS = StandIns.start();

    /**
     * Logs the app in as that stand-in user (a phone-verified one is made when the name is new),
     * the way a finished login does, and returns the user.
     */
    protected static User loginAs(String username) {
        String id;
        try {
            id = SERVERS.api().userIdOf(username);
        } catch (RuntimeException notThere) {
            id = SERVERS.api().createUser(username, "+1202555" + (1000 + (username.hashCode() & 0xfff)), "hangtime1");
        }
        User user = new Gson().fromJson(SERVERS.api().user(id), User.class);
        AccountManager.getInstance().login(new Token(SERVERS.api().sessionFor(id)), user, false);
        return user;
    }

    /** Runs the main looper until the condition holds: network answers arrive on other threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** The activity the app started next, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }
}
