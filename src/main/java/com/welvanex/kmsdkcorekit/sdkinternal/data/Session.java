/*
 * Holds a username and an auth token. ApiClient sends this token as the request credential once
 * SessionManager reports a login.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

public class Session {
    private String mUsername;
    private String mAuthToken;
    public Session(String username, String authToken) {
        this.mUsername = username;
        this.mAuthToken = authToken;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getAuthToken() {
        return mAuthToken;
    }
}
