/*
 * Keeps the signed-in session (a Token plus a User) as a process-wide singleton, stores both as
 * encoded strings in the default preferences and restores them when constructed. login, updateUser
 * and logout change the in-memory pair, write it back, then notify registered listeners; each
 * listener list has its own lock. Each login, logout and user reload pushes the user's identity,
 * or guest placeholders, to the crash, analytics and attribution SDKs. initialize must run after
 * PreferencesManager and ServerConfigManager are ready, and getInstance returns null until it has
 * run.
 */
package com.welvanex.hangtime.manager;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.facebook.login.LoginManager;
import com.flurry.android.FlurryAgent;
import com.welvanex.hangtime.analytics.HTStatsTracker;
import com.welvanex.hangtime.api.NotificationApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.api.UserApi;
import com.welvanex.hangtime.model.ServerConfig;
import com.welvanex.hangtime.model.Token;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.presence.PubNubHelper;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.StringUtil;
import com.welvanex.kmsdkcorekit.KMSDKCoreKit;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountManager {

    private static final String TAG = "AccountManager";

    private static final PreferencesManager.Preferences PREFS = PreferencesManager.Preferences.DEFAULT;
    /**
     * Preference keys built in the DEFAULT store; the session and user are saved as encoded
     * strings, the third key holds a boolean.
     */
    private static final String THOR_SESSION      = PreferencesManager.newKey( PREFS, "thor_session");
    private static final String THOR_USER         = PreferencesManager.newKey( PREFS, "thor_user");
    private static final String THOR_REG_SENT     = PreferencesManager.newKey( PREFS, "thor_registration_comp_sent");

    private static AccountManager gInstance;

    private String os_version;
    private String device_type;

    private Token mToken;
    private User mCurrentUser;

    /**
     * Static, so the track id goes out at most once per process, even across logins and logouts.
     */
    private static boolean sentTrackId = false;

    /**
     * Each mutex guards exactly one of the listener lists below, and is also held while that
     * list's callbacks run.
     */
    private final Object mSessionListenersMutex = new Object();
    private final Object mUserListenersMutex = new Object();
    private final Object mAppUpgradeListenerMutex = new Object();
    private final Object mUserSignupMutex = new Object();

    private final List<OnCurrentUserChangedListener> mOnUserChangedListeners = new ArrayList<>();
    private final List<OnSessionChangedListener> mOnSessionChangedListeners = new ArrayList<>();
    private final List<OnSignUpListener> mOnUserSignedUpListeners = new ArrayList<>();
    private final List<OnAppUpgradeListener> mOnAppUpgradeListener = new ArrayList<>();

    public interface OnCurrentUserChangedListener {
        void onCurrentUserUpdate(User updatedUser);
    }

    public interface OnSessionChangedListener {
        void onSessionChanged(Token token);
    }

    public interface OnSignUpListener{
        void onNewUserSignUp(User user);
    }

    public interface OnAppUpgradeListener{
        void onAppUpgradeNeeded();
    }

    /**
     * The constructor reads preferences and registers with ServerConfigManager, so both must be
     * ready first; repeated calls keep the existing instance.
     */
    public static void initialize() {
        if (!PreferencesManager.initialized()) {
            throw new IllegalStateException("PreferencesManager must be isInitialized before this!");
        }
        if (!ServerConfigManager.isInitialized()) {
            throw new IllegalStateException("ServerConfigManager must be isInitialized before this!");
        }

        if(gInstance==null) {
            gInstance = new AccountManager();
        }
    }

    public static AccountManager getInstance() {
        return gInstance;
    }

    static boolean isInitialized() {
        return gInstance != null;
    }

    /**
     * A token restored from storage counts only if it is non-null and isValid() passes; otherwise
     * the token and user are both dropped.
     */
    private AccountManager() {
        // If those 2 are not null, then there is a logged in a account
        SharedPreferences pref = PreferencesManager.getPreferences(PREFS);
        mToken = (Token) StringUtil.decodeObject(pref.getString(THOR_SESSION, null));
        mCurrentUser  = (User)  StringUtil.decodeObject(pref.getString(THOR_USER,  null));

        if (mToken != null && mToken.isValid()) {
            // A valid token with no user is treated as corrupt state, and logout() wipes it and
            // overwrites the stored session with null.
            if (mCurrentUser == null) {
                AppLog.e(TAG, "(AccountManager) User should not be null!");
                Crashlytics.log(Log.ERROR, TAG, "User should not be null. @ AccountManager()");
                logout();
            }
        } else {
            mToken = null;
            mCurrentUser = null;
        }

        // An already logged-in install is marked as reported, so a later login flagged as a
        // sign-up will not fire the sign-up listeners again.
        if(isLoggedIn()){
            markReportedRegistration();
        }else{
            LoginManager.getInstance().logOut();
        }

        updateAppReportsInfo();

        Crashlytics.log("START AccountManager");

        // Any server config change ends the session, because the stored token is tied to the
        // previous config.
        ServerConfigManager.getInstance().addOnServerConigChangedListener(new ServerConfigManager.OnServerConfigChangedListener() {
            @Override
            public void onServerConfigChanged(ServerConfig config) {
                AccountManager.this.logout();
            }
        });

        os_version = String.valueOf(determineOSVersion());
        device_type =determineDeviceType();

    }

    //
    // Session related methods
    //

    /**
     * To log a user in. Will create a new session.
     */
    public void login(@NonNull Token token, @NonNull User user, boolean isSignUp) {

        // Only logged; the new token and user still overwrite the current ones.
        if (isLoggedIn()) {
            AppLog.e(TAG, "Another user is already logged in!" );
            Crashlytics.log(Log.ERROR, TAG, "Trying to login, but user is already logged in. @ login");
        }

        // Set before updateAppReportsInfo so the reporters receive the new user's id, name and
        // auth token.
        mToken = token;
        mCurrentUser = user;

        // Update the reporting tools with the new credentials
        updateAppReportsInfo();

        // Sign-up listeners fire at most once per install, because the preference flag is written
        // right after them and survives restarts.
        if(isSignUp && !hasReportedRegistrationYet()){
            onNewUserSignUp();
            markReportedRegistration();
        }

        // Session listeners run before user listeners here, the reverse of logout().
        onSessionChanged();
        onCurrentUserChanged();
        sendTrackId();
    }

    public Token getSession() {
        return mToken;
    }

    //
    // Current user related methods
    //

    /**
     * Get the current user.
     */
    public User getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * Update the current user and notify any listeners to that event.
     */
    public void updateUser(User updatedUser, boolean updateAnalyticsInfo) {
        // A null user is ignored, so a caller cannot log the user out through this method.
        if (updatedUser == null) {
            AppLog.e(TAG, "(updateUser) User mismatch!");
            return;
        }

        mCurrentUser = updatedUser;
        // Passing false skips refreshing the crash and analytics identity, for updates that do not
        // change the id, name or email.
        if(updateAnalyticsInfo){
            updateAppReportsInfo();
        }
        onCurrentUserChanged();
    }

    /**
     * Re-fetch the latest user info from the Thor API.
     */
    public void updateUserFromApi() {
        if (!isLoggedIn()) {
            AppLog.w(TAG, "(updateUserFromApi) Trying to update a guest user");
            return;
        }

        AppLog.d("pingstothor", "calling getUser from accountmanager");

        // Runs asynchronously; the callbacks check the login state again because the user may log
        // out before the response arrives.
        ThorApiClient.getClient().create(UserApi.class).getUser(mCurrentUser.id).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // 424 (Failed Dependency) means the app must be upgraded
                boolean requiresUpgrade =   response.code() == 424;

                User updatedUser = response.body();
                // 424 is checked before success, so an upgrade response only notifies the upgrade
                // listeners and never replaces the user.
                if(requiresUpgrade){
                    showUpgradeDialog();
                }else if (response.isSuccessful() && updatedUser != null && isLoggedIn()) {
                    updateUser(updatedUser, false);
                } else {
                    AppLog.e(TAG, "(updateUserFromApi) error updating user from api. " + response.code());
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                AppLog.e(TAG, "(updateUserFromApi) error updating user from api. " + t);
            }
        });
    }

    public void readAllNotifications() {
        readAllNotifications(false);
    }

    /**
     * Marks all notifications as read. Setting forceUpdate to true will mark all notifications as read ignoring the current count in the {@link User}
     */
    public void readAllNotifications(boolean forceUpdate) {

        if(!isLoggedIn()){
            return;
        }

        // Without forceUpdate, no request is made when the local count is already zero.
        if(forceUpdate || mCurrentUser.unreadNotifsCount > 0){
            ThorApiClient.getClient().create(NotificationApi.class).markAllAsRead(mCurrentUser.id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        if (isLoggedIn()) {
                            // The local count is cleared only after the server confirms, then
                            // updateUser persists it and notifies user listeners.
                            mCurrentUser.unreadNotifsCount = 0;
                            updateUser(mCurrentUser, false);
                        }
                    } else {
                        AppLog.e(TAG, "(readAllNotifications) Error " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    AppLog.e(TAG, "(readAllNotifications) Error: " + t);
                }
            });
        }
    }

    /**
     * Clears memory first, then the listeners see null and the null values are written to storage;
     * reporters then switch to guest ids before the other sessions and caches are torn down.
     */
    public void logout() {
        mToken = null;
        mCurrentUser = null;
        onCurrentUserChanged();
        onSessionChanged();
        updateAppReportsInfo();

        PubNubHelper.obliterateInstance();

        // The other singletons are only touched if they exist, so logout also works early in
        // startup, including from the constructor.
        if(LoginManager.getInstance() != null){
            LoginManager.getInstance().logOut();
        }

        if(HangManager.getInstance() != null){
            HangManager.getInstance().finishHang();
        }

        if(HangsProvider.getProvider() != null){
            HangsProvider.getProvider();
            HangsProvider.reset();
        }

        // Resets the stored video_pct value to 0 for the next user.
        PreferencesManager.getPreferences(PreferencesManager.Preferences.DEFAULT).edit().putFloat("video_pct", 0).apply();
    }

    private int  determineOSVersion(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * Each part is cut to 10 characters, e.g. manufacturer "Abcdefghijkl" and model "X1" give
     * "Abcdefghij X1"; an empty part leaves only the space between them.
     */
    private String determineDeviceType(){
        String manufacturer = Build.MANUFACTURER;
        if(!TextUtils.isEmpty(manufacturer) && manufacturer.length()>10)
            manufacturer = manufacturer.substring(0,10);

        String model = Build.MODEL;
        if(!TextUtils.isEmpty(model) && model.length()>10)
            model = model.substring(0,10);

        return (TextUtils.isEmpty(manufacturer) ? "" : manufacturer ) + " " + (TextUtils.isEmpty(model) ? "" : model );
    }

    public String getOs_version() {
        return os_version;
    }

    public String getDevice_type() {
        return device_type;
    }

    //
    // Session related methods
    //

    public boolean isLoggedIn() {
        // If those 2 are not null, then there is a logged in account
        return mCurrentUser != null && mToken != null;
    }

    /**
     * Always false for a guest, so callers need no separate login check.
     */
    public boolean needsUsernameSetup() {
        return isLoggedIn() && mCurrentUser.needsUsernameSetup();
    }

    /**
     * Clears the list first, so only the most recently added session listener is kept.
     */
    public void addOnSessionChangedListener(OnSessionChangedListener listener) {
        synchronized (mSessionListenersMutex) {
            mOnSessionChangedListeners.clear();
            mOnSessionChangedListeners.add(listener);
        }
    }

    public void removeOnSessionChangedListener(OnSessionChangedListener listener) {
        synchronized (mSessionListenersMutex) {
            mOnSessionChangedListeners.remove(listener);
        }
    }

    //
    // Current user updated listeners
    //

    public void addOnCurrentUserChangedListener(OnCurrentUserChangedListener listener) {
        synchronized (mUserListenersMutex) {
            mOnUserChangedListeners.add(listener);
        }
    }

    public void removeOnCurrentUserChangedListener(OnCurrentUserChangedListener listener) {
        synchronized (mUserListenersMutex) {
            mOnUserChangedListeners.remove(listener);
        }
    }

    // new user sign up listener

    public void addOnUserSignedUpListener(OnSignUpListener listener) {
        synchronized (mUserSignupMutex) {
            mOnUserSignedUpListeners.add(listener);
        }
    }

    public void removeOnUserSignedUpListener(OnSignUpListener listener) {
        synchronized (mUserSignupMutex) {
            mOnUserSignedUpListeners.remove(listener);
        }
    }

    // app upgrade listeners

    public void addOnAppUpgradeListener(OnAppUpgradeListener listener) {
        synchronized (mAppUpgradeListenerMutex) {
            mOnAppUpgradeListener.add(listener);
        }
    }

    public void removeOnAppUpgradeListener(OnAppUpgradeListener listener) {
        synchronized (mAppUpgradeListenerMutex) {
            mOnAppUpgradeListener.remove(listener);
        }
    }

    //
    // Helper methods
    //

    public boolean isCurrentUserId(String userId) {
        // False when no user is loaded or the stored id is empty; a null userId also gives false.
        return mCurrentUser != null && !TextUtils.isEmpty(mCurrentUser.id) &&
               mCurrentUser.id.equals(userId);
    }

    /**
     * Does nothing for a guest; the first call after a login sends the id and sets the static
     * flag.
     */
    public void sendTrackId(){
        // If user is logged in and we have not sent the track Id then
        if(isLoggedIn() && !sentTrackId){
            // Call manager to handle send track Id
            AnalyticsManager.sendTrackId();
            // Set the flag as true so we know we already sent it
            sentTrackId = true;
        }
    }

    /**
     * The token is written before the listeners run, so a null token after logout is stored too
     * and the next start finds no session.
     */
    private void onSessionChanged() {
        // Listeners are called while the mutex is held, so adding or removing a session listener
        // from another thread waits until they return.
        PreferencesManager.getPreferences(PREFS).edit().putString(THOR_SESSION, StringUtil.encodeObject(mToken)).apply();
        synchronized (mSessionListenersMutex) {
            for (int i = 0; i < mOnSessionChangedListeners.size(); i++) {
                mOnSessionChangedListeners.get(i).onSessionChanged(mToken);
            }
        }
    }

    /**
     * Defaults to false when the key has never been written, e.g. on a fresh install.
     */
    private boolean hasReportedRegistrationYet(){
        return PreferencesManager.getPreferences(PREFS).getBoolean(THOR_REG_SENT, false);
    }

    private void markReportedRegistration(){
        PreferencesManager.getPreferences(PREFS).edit().putBoolean(THOR_REG_SENT, true).apply();
    }

    private void onCurrentUserChanged() {
        // Saved before notifying, so listeners and the next start see the same user.
        PreferencesManager.getPreferences(PREFS).edit().putString(THOR_USER, StringUtil.encodeObject(mCurrentUser)).apply();
        synchronized (mUserListenersMutex) {
            for (int i = 0; i < mOnUserChangedListeners.size(); i++) {
                mOnUserChangedListeners.get(i).onCurrentUserUpdate(mCurrentUser);
            }
        }
    }

    /**
     * Passes the user just set by login(), since this runs after mCurrentUser is assigned.
     */
    private void onNewUserSignUp(){
        synchronized (mUserSignupMutex) {
            for (int i = 0; i < mOnUserSignedUpListeners.size(); i++) {
                mOnUserSignedUpListeners.get(i).onNewUserSignUp(mCurrentUser);
            }
        }
    }

    /**
     * Guests are reported with id "-1", empty email and name "guest"; the auth token falls back to
     * "-1" when there is no session.
     */
    private void updateAppReportsInfo() {
        boolean isLoggedIn = isLoggedIn();

        String userName = isLoggedIn?mCurrentUser.username:"guest";

        // The attribution identity is only set, never cleared, so a guest keeps the last id sent.
        if(isLoggedIn){
            Branch.getInstance().setIdentity(mCurrentUser.id);
        }

        Crashlytics.setUserIdentifier(isLoggedIn?mCurrentUser.id:"-1");
        Crashlytics.setUserEmail(isLoggedIn?mCurrentUser.email:"");
        Crashlytics.setUserName(userName);

        FlurryAgent.setUserId(isLoggedIn?mCurrentUser.id:"-1");
        FlurryAgent.setVersionName("1.7.5");

        // The tracker takes a numeric id, so the string user id is parsed here.
        HTStatsTracker.getInstance().updateUserId(isLoggedIn?Integer.valueOf(mCurrentUser.id):-1);
        HTStatsTracker.getInstance().updateUserName(userName);

        KMSDKCoreKit.getInstance().configUser(userName, ServerConfigManager.getInstance().getSdkKey());
        KMSDKCoreKit.getInstance().configHangtimeUser(isLoggedIn?mCurrentUser.id:"-1", (getSession()!=null)?getSession().getAuthToken():"-1");
    }

    /**
     * Shows nothing itself; it only tells the registered upgrade listeners that an upgrade is
     * needed.
     */
    private void showUpgradeDialog() {
        synchronized (mAppUpgradeListenerMutex) {
            for (int i = 0; i < mOnAppUpgradeListener.size(); i++) {
                mOnAppUpgradeListener.get(i).onAppUpgradeNeeded();
            }
        }
    }

    /**
     * Returns just the language code of the default locale, such as "en", with no region, or an
     * empty string when the locale has no language.
     */
    public String getAcceptLanguage(){
        Locale currentLocale = Locale.getDefault();
        String acceptLanguage = currentLocale.getLanguage();
        if(!TextUtils.isEmpty(acceptLanguage)) return acceptLanguage;
        else return "";
    }
}
