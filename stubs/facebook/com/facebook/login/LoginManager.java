// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (its login needs Facebook's
// servers).
// A login always succeeds, as the user id in the System property "facebook.stub.user" (default
// "1000"), with the token "fbtoken-<userId>". Like the SDK's login screen, the result comes back
// to the calling activity's onActivityResult, which forwards it to its CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LoginManager {

    private static final String TAG = "LoginManager(stub)";

    /** The request code the SDK uses for its login screen. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static final String EXTRA_USER_ID = "com.facebook.stub.USER_ID";
    private static final long TOKEN_LIFETIME_MS = TimeUnit.DAYS.toMillis(60);

    private static LoginManager sInstance;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerLoginCallback(callback);
    }

    /**
     * Hands the activity its login result on the main thread, after this call has returned, as
     * the SDK's login screen would.
     */
    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        final String userId = System.getProperty("facebook.stub.user", "1000");
        Log.i(TAG, "logInWithReadPermissions " + permissions + " as user " + userId);
        final Intent data = new Intent().putExtra(EXTRA_USER_ID, userId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverResult(activity, data);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Called by a CallbackManager that was given the login request's result. */
    public void onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (userId == null) {
            callback.onError(new FacebookException("Login result without a user"));
            return;
        }
        AccessToken token = new AccessToken("fbtoken-" + userId,
                new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }

    /** Calls the activity's own onActivityResult, which is protected, as the framework would. */
    private static void deliverResult(Activity activity, Intent data) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "login result dropped: the activity is gone");
            return;
        }
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, LOGIN_REQUEST_CODE, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
