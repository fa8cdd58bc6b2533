package com.welvanex.hangtime.service;

import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.welvanex.hangtime.api.DeviceApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.model.ServerConfig;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.NetworkUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

/**
 * Runs register, unregister and invalidate against Firebase and the Thor API on the
 * JobIntentService worker thread, where the blocking sleeps and synchronous calls below are
 * allowed.
 */
public class NotifRegService extends JobIntentService {

    private static final String TAG = "NotifRegService";

    public static final String ACTION_REGISTER = "action_register";
    public static final String ACTION_UNREGISTER = "action_unregister";
    public static final String ACTION_INVALIDATE = "action_invalidate";

    public static final String EXTRA_SERVER_CONFIG = "extra_server_config";
    public static final String EXTRA_AUTH_KEY = "extra_auth_key";
    public static final String EXTRA_REG_TOKEN = "extra_reg_token";
    /**
     * Results are 1 for success, -1 for a recoverable failure that re-sends the intent, and -2 for
     * a fatal failure reported through onFailure.
     */
    private static final int RESULT_SUCCESS = 1;

    private static final int RESULT_FAILED = -1;

    private static final int RESULT_FATAL = -2;

    /**
     * Token polling makes up to 5 getToken calls (about 4 seconds of sleep), while the API loops
     * use <= and make up to 6 calls.
     */
    private static final int MAX_ATTEMPTS = 4;

    private static final long SLEEP_TIME = 1000;

    @Override
    protected void onHandleWork(Intent intent) {
        // A null intent or action returns without calling onFailure, so no failure broadcast is
        // sent.
        if (intent == null) return;
        String action = intent.getAction();
        int result;
        if (action == null) return;
        ServerConfig serverConfig = intent.getParcelableExtra(EXTRA_SERVER_CONFIG);
        String authKey = intent.getStringExtra(EXTRA_AUTH_KEY);
        String regToken = intent.getStringExtra(EXTRA_REG_TOKEN);
        switch (action) {
            case ACTION_REGISTER:
                result = register(serverConfig, authKey);
                break;

            case ACTION_UNREGISTER:
                result = unregister(serverConfig, authKey, regToken);
                break;

            case ACTION_INVALIDATE:
                result = invalidate(serverConfig, authKey, regToken);
                break;

            default:
                AppLog.w(TAG, "(onHandleIntent) Invalid action received: " + action);
                result = RESULT_FATAL;
        }
        //A successful result will terminate the processing.
        if (wasSuccessful(result)) {
            return;
        }
        //If a recoverable error occurred, then we want to enqueue the service again,
        //otherwise we will notify the listeners of a failure.
        if (isRecoverable(result)) {
            // The same intent is queued again with all its extras, under the job id
            // NotificationManager uses, so the whole action starts over from the beginning.
            enqueueWork(this, NotifRegService.class, 0, intent);
        } else {
            onFailure();
        }
    }

    /**
     * Registers the device with Firebase for receiving notifications, and then
     * sends the registration token to the server.
     *
     * @return The result of the operation.
     */
    protected int register(ServerConfig serverConfig, String authKey) {
        AppLog.d(TAG, "(register) called");

        // A missing config or empty key cannot succeed on retry, so it is fatal rather than
        // recoverable.
        if (serverConfig == null || TextUtils.isEmpty(authKey)) {
            AppLog.e(TAG, "(register) Invalid parameters received!");
            return RESULT_FATAL;
        }
        if (!NetworkUtil.isConnected(this)) {
            // Sleeping before returning a recoverable result keeps at least one second between
            // re-sent intents while offline.
            waitToRetry();
            return RESULT_FAILED;
        }
        FirebaseInstanceId firebase = FirebaseInstanceId.getInstance();
        String token = firebase.getToken();
        int attempts = 0;
        while (token == null && attempts < MAX_ATTEMPTS) {
            AppLog.e(TAG, "(register) Failed to obtain token... Retrying in " +
                    SLEEP_TIME + " milliseconds.");
            waitToRetry();
            token = firebase.getToken();
            attempts++;
        }
        //If we didn't obtain a token then we need to abort. We should not proceed with a null token.
        if (token == null) {
            AppLog.e(TAG, "(register) Failed to obtain a token. Aborting.");
            return RESULT_FAILED;
        }
        attempts = 0;
        int result = tryApiRegister(serverConfig, authKey, token);
        while (!wasSuccessful(result) && isRecoverable(result) && attempts <= MAX_ATTEMPTS) {
            AppLog.e(TAG, "(register) Failed to register token... Retrying in " + SLEEP_TIME +
                    " milliseconds.");
            waitToRetry();
            result = tryApiRegister(serverConfig, authKey, token);
            attempts++;
        }
        if (wasSuccessful(result)) {
            AppLog.d(TAG, "(register) completed successfully");
            // On success the new token is broadcast; unregister uses the same action with a null
            // token.
            onRegistrationComplete(token);
        }
        return result;
    }

    /**
     * Unregisters the token from Firebase and Thor.
     *
     * @return The result of the operation.
     */
    protected int unregister(ServerConfig serverConfig, String authKey, String deviceToken) {
        AppLog.d(TAG, "(unregister) called");
        if (serverConfig == null || TextUtils.isEmpty(authKey) || TextUtils.isEmpty(deviceToken)) {
            AppLog.e(TAG, "(unregister) Invalid parameters received!");
            return RESULT_FATAL;
        }
        if (!NetworkUtil.isConnected(this)) {
            waitToRetry();
            return RESULT_FAILED;
        }
        FirebaseInstanceId firebase = FirebaseInstanceId.getInstance();
        try {
            //First we want to clear the Firebase token.
            firebase.deleteInstanceId();
        } catch (IOException | IllegalStateException e) {
            AppLog.e(TAG, "(unregister) Failed to delete instance id!", e);
        }
        //Even if that failed, we should still attempt to remove the token from Thor.
        int attempts = 0;
        int result = tryApiUnregister(serverConfig, authKey, deviceToken);
        while (!wasSuccessful(result) && isRecoverable(result) && attempts <= MAX_ATTEMPTS) {
            AppLog.e(TAG, "(unregister) Failed to unregister token... Retrying in " +
                    SLEEP_TIME + " milliseconds.");
            waitToRetry();
            result = tryApiUnregister(serverConfig, authKey, deviceToken);
            attempts++;
        }
        if (wasSuccessful(result)) {
            AppLog.d(TAG, "(unregister) completed successfully");
            // A null token extra on the completion action tells listeners the device is no longer
            // registered.
            onRegistrationComplete(null);
        }
        return result;
    }

    /**
     * Invalidates the registered Firebase token, and obtains and registers a new token from Firebase.
     *
     * @return The result of the operation.
     */
    protected int invalidate(ServerConfig serverConfig, String authKey, String deviceToken) {
        AppLog.d(TAG, "(invalidate) called");
        if (serverConfig == null || TextUtils.isEmpty(authKey)) {
            AppLog.e(TAG, "(invalidate) Invalid parameters received!");
            return RESULT_FATAL;
        }
        if (!NetworkUtil.isConnected(this)) {
            waitToRetry();
            return RESULT_FAILED;
        }
        int result;
        int attempts;
        //First we unregister the token from the API
        if (!TextUtils.isEmpty(deviceToken)) {
            attempts = 0;
            // Passing true makes a 404 for a token the server no longer has count as success.
            result = tryApiUnregister(serverConfig, authKey, deviceToken, true);
            while (!wasSuccessful(result) && isRecoverable(result) && attempts <= MAX_ATTEMPTS) {
                AppLog.e(TAG, "(invalidate) Failed to unregister token... Retrying in " +
                        SLEEP_TIME + " milliseconds.");
                waitToRetry();
                result = tryApiUnregister(serverConfig, authKey, deviceToken, true);
                attempts++;
            }
        }
        //Then we attempt to obtain the new registration token from Firebase.
        FirebaseInstanceId firebase = FirebaseInstanceId.getInstance();
        String token = firebase.getToken();
        attempts = 0;
        while (token == null && attempts < MAX_ATTEMPTS) {
            AppLog.e(TAG, "(invalidate) Failed to obtain token... Retrying in " +
                    SLEEP_TIME + " milliseconds.");
            waitToRetry();
            token = firebase.getToken();
            attempts++;
        }
        if (token == null) {
            AppLog.e(TAG, "(invalidate) Failed to obtain a token. Aborting.");
            return RESULT_FAILED;
        }
        //Then we register the new token with the API.
        attempts = 0;
        // This overwrites the unregister result, so an unregister failure does not stop the new
        // token from being registered.
        result = tryApiRegister(serverConfig, authKey, token);
        while (!wasSuccessful(result) && isRecoverable(result) && attempts <= MAX_ATTEMPTS) {
            AppLog.e(TAG, "(invalidate) Failed to register token... Retrying in " + SLEEP_TIME
                    + " milliseconds.");
            waitToRetry();
            result = tryApiRegister(serverConfig, authKey, token);
            attempts++;
        }
        if (wasSuccessful(result)) {
            // A separate action from registration lets listeners tell a token replacement from a
            // first registration.
            onInvalidated(token);
            AppLog.d(TAG, "(invalidate) completed successfully");
        }
        return result;
    }

    /**
     * Notifies listeners that registration was completed successfully.
     */
    protected void onRegistrationComplete(String deviceToken) {
        Intent intent = new Intent("action_welvanex_notif_reg_completeprod");
        intent.putExtra(EXTRA_REG_TOKEN, deviceToken);
        sendBroadcast(intent);
    }

    /**
     * Notifies listeners that the token was replaced successfully.
     */
    protected void onInvalidated(String deviceToken) {
        Intent intent = new Intent("action_update_welvanex_notif_tokenprod");
        intent.putExtra(EXTRA_REG_TOKEN, deviceToken);
        sendBroadcast(intent);
    }

    /**
     * Notifies listeners that the operation failed.
     */
    protected void onFailure() {
        AppLog.d(TAG, "(onFailure) Failure reported");
        sendBroadcast(new Intent("action_failureprod"));
    }

    /**
     * Tries to register the token with the Thor API.
     *
     * @return 1 if successful, < 0 if unsuccessful.
     */
    private int tryApiRegister(ServerConfig serverConfig, String authKey, String token) {
        // Being offline is recoverable (-1) rather than fatal, so the caller's loop keeps
        // retrying.
        if (!NetworkUtil.isConnected(this)) {
            return RESULT_FAILED;
        }
        //Obtain an instance of the Device API and perform our API call.
        DeviceApi api = ThorApiClient.getClient("Token " + authKey,
                serverConfig.getFullApiServer()).create(DeviceApi.class);
        Response<?> response;
        try {
            response = api.register(new DeviceApi.DeviceAddRequest(
                    token, "Android")).execute();
        } catch (IOException e) {
            AppLog.d(TAG, "(tryApiRegister) Failed to register!", e);
            return RESULT_FAILED;
        }
        if (response == null) {
            return RESULT_FATAL;
        }
        int code = response.code();
        // 200, 202 and 409 Conflict all count as success; any other status is fatal and is not
        // retried.
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_ACCEPTED &&
                code != HttpURLConnection.HTTP_CONFLICT) {
            if (response.errorBody() != null) {
                try {
                    AppLog.e(TAG, "(tryApiRegister) Failed with message: " +
                            response.errorBody().string());
                } catch (IOException ignored) {
                }
            }
            return RESULT_FATAL;
        }
        return RESULT_SUCCESS;
    }

    /**
     * Tries to unregister the device with the Thor API.
     *
     * @return 1 if successful, < 0 if unsuccessful.
     */
    private int tryApiUnregister(ServerConfig serverConfig, String authKey, String deviceToken) {
        return tryApiUnregister(serverConfig, authKey, deviceToken, false);
    }

    /**
     * Tries to unregister the device with the Thor API.
     *
     * @param ignoreNotFound If true, ignores an HTTP Not Found error response.
     * @return 1 if successful, < 0 if unsuccessful.
     */
    private int tryApiUnregister(ServerConfig serverConfig, String authKey, String deviceToken,
                                 boolean ignoreNotFound) {
        if (!NetworkUtil.isConnected(this)) {
            return RESULT_FAILED;
        }
        AppLog.d(TAG, "(tryUnregister)  token: " + deviceToken);
        //Obtain an instance of the Device API and perform our API call.
        DeviceApi api = ThorApiClient.getClient("Token " + authKey,
                serverConfig.getFullApiServer()).create(DeviceApi.class);
        Response<?> response;
        try {
            response = api.unregister(new DeviceApi.DeviceRemoveRequest(deviceToken)).execute();
        } catch (IOException e) {
            AppLog.d(TAG, "(tryUnregister) Failed to unregister!", e);
            return RESULT_FAILED;
        }
        if (response == null) {
            return RESULT_FATAL;
        }
        int responseCode = response.code();
        // Only 200 counts as success; a 404 succeeds only with ignoreNotFound and is otherwise
        // fatal, without logging the error body.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                if (ignoreNotFound) return RESULT_SUCCESS;
            } else if (response.errorBody() != null) {
                // A failure to read the error body is ignored, and the result stays fatal.
                try {
                    AppLog.e(TAG, "(invalidate) Failed to unregister token: " +
                            response.errorBody().string());
                } catch (IOException ignored) {
                }
            }
            return RESULT_FATAL;
        }
        return RESULT_SUCCESS;
    }

    /**
     * Sleeps for a set amount of time. If it is interrupted, then it returns.
     */
    private void waitToRetry() {
        try {
            // An interrupt is logged and swallowed, so the next attempt runs at once, and the
            // thread's interrupt flag stays cleared.
            Thread.sleep(SLEEP_TIME);
        } catch (InterruptedException e) {
            AppLog.w(TAG, "(waitToRetry) Failed to wait!", e);
        }
    }

    /**
     * Tests the given result value for a recoverable error.
     * If the result is not -2, return true, otherwise false.
     *
     * @param result The result of an operation.
     * @return True if an error is probably recoverable, otherwise false.
     */
    private static boolean isRecoverable(int result) {
        // Anything other than -2 counts as recoverable, including success, so callers check
        // wasSuccessful first.
        return result != RESULT_FATAL;
    }

    /**
     * Tests the given result value for success.
     *
     * @param result The result of an operation.
     * @return True if the result is considered successful, otherwise false.
     */
    private static boolean wasSuccessful(int result) {
        return result == RESULT_SUCCESS;
    }
}
