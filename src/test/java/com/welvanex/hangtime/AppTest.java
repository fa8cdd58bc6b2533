package com.welvanex.hangtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.model.Token;
import com.welvanex.hangtime.model.User;
import com.welvanex.standin.StandIns;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Base of the app's tests: the stand-ins run on this machine and the app's setting points at
 * them before the Application starts. Each test class runs in a fresh JVM (see pom.xml), so the
 * app's singletons start clean in every class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHangtimeApplication.class)
public abstract class AppTest {
    protected static final StandIns SERVERS = StandIns.start();

    /** The app under test. */
    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Makes a phone-verified stand-in user of that name and returns its id. */
    protected static String newUser(String username) {
        return SERVERS.api().createUser(username, "+1202555" + (1000 + (username.hashCode() & 0xfff)), "hangtime1");
    }

    /**
     * Logs the app in as that stand-in user (a phone-verified one is made when the name is new),
     * the way a finished login does, and returns the user.
     */
    protected static User loginAs(String username) {
        String id;
        try {
            id = SERVERS.api().userIdOf(username);
        } catch (RuntimeException notThere) {
            id = newUser(username);
        }
        User user = new Gson().fromJson(SERVERS.api().user(id), User.class);
        AccountManager.getInstance().login(new Token(SERVERS.api().sessionFor(id)), user, false);
        return user;
    }

    /** The hang the stand-in has that user in, or null. */
    protected static String hangOf(String userId) {
        JsonElement hang = SERVERS.api().user(userId).get("hang.hangid");
        return hang == null || hang.isJsonNull() ? null : hang.getAsString();
    }

    /** Calls the API as that user, as their own app would, and returns the answer's body. */
    protected static String call(String method, String username, String path, String json) {
        HttpURLConnection c = send(method, username, path, json);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the API as that user, as their own app would, and fails unless it answers 200. */
    protected static void callOk(String method, String username, String path, String json) {
        try {
            assertEquals(200, send(method, username, path, json).getResponseCode());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends the request with a session of that user; the answer is then read from the connection. */
    private static HttpURLConnection send(String method, String username, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVERS.apiUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Token " + SERVERS.api().sessionFor(SERVERS.api().userIdOf(username)));
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            return c;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's tap at that point of the view: down, and up 50 ms later. */
    protected static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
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
