package com.welvanex.kmsdkcorekit.sdkinternal.internal;

import com.welvanex.kmsdkcorekit.sdkinternal.data.HangtimeInfo;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Session;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
	private static final String TAG = SessionManager.class.getSimpleName();

	private static SessionManager gInstance;

	/**
	 * Created once; getInstance() returns null until this has been called.
	 */
	public static void initialize() {
		if (gInstance == null) {
			gInstance = new SessionManager();
		}
	}

	public static SessionManager getInstance() {
		return gInstance;
	}

	static boolean initialized() {
		return gInstance != null;
	}

	/**
	 * Guards only the listener list; the session and Hangtime fields are read and written without
	 * it.
	 */
	private final Object mMutex = new Object();

	private final List<OnSessionChangedListener> mOnSessionChangedListeners = new ArrayList<>();
	private Session mSession;

	private HangtimeInfo mHangtimeInfo;

	private SessionManager() {}

	public void addOnSessionChangedListener(OnSessionChangedListener listener) {
		synchronized (mMutex) {
			mOnSessionChangedListeners.add(listener);
		}
	}

	public void removeOnSessionChangedListener(OnSessionChangedListener listener) {
		synchronized (mMutex) {
			mOnSessionChangedListeners.remove(listener);
		}
	}

	/**
	 * Login to the backend using a specific username and password.
	 *
	 * @param username the agreed upon username.
	 * @param password the agreed upon password.
	 */
	public void login(String username, String password) {
		// The session is replaced first so listeners, and getSession() calls from them, see the
		// new one.
		mSession = new Session(username, password);

		onSessionChanged(mSession);
	}

	/**
	 * Login to the backend using a specific jwtToken.
	 *
	 * @param jwtToken the jwtToken.
	 */
	public void loginWithJwtToken(String jwtToken) {
		// The token sits in the Session's password position with a null username.
		mSession = new Session(null, jwtToken);

		onSessionChanged(mSession);
	}

    /**
     * Set the Hangtime UserId and UserKey for this user.
     *
     * @param userId the Hangtime UserId for this user
     * @param userKey the Hangtime UserKey for this user
     */
	public void configHangtimeUser(String userId, String userKey) {
        // Independent of login: logout() does not clear it.
        mHangtimeInfo = new HangtimeInfo(userId, userKey);
	}

	/**
	 * Clear the login session authorization details.
	 */
	public void logout() {
		mSession = null;

		// Listeners receive null here and must accept a null session.
		onSessionChanged(null);
	}

	public Session getSession() {
		return mSession;
	}

	public HangtimeInfo getHangtimeInfo() {
	    return mHangtimeInfo;
    }

	public boolean isLoggedIn() {
		return mSession != null;
	}

	private void onSessionChanged(Session session) {
		synchronized (mMutex) {
			// Listeners run while the lock is held; the pass walks a copy of the list, so a listener
			// added or removed during the pass does not change who is called in it.
			List<OnSessionChangedListener> listeners = new ArrayList<>(mOnSessionChangedListeners);
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onSessionChanged(session);
			}
		}
	}

	public interface OnSessionChangedListener {
		void onSessionChanged(Session session);
	}
}
