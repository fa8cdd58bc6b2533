// Stand-in for the Facebook SDK's com.facebook.AccessToken (its login needs Facebook's servers):
// the token that the stand-in login hands out, "fbtoken-<userId>", which the API stand-in accepts.
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final Date mExpires;

    public AccessToken(String token, Date expires) {
        mToken = token;
        mExpires = expires;
    }

    /** The token of the last login, or null before a login and after LoginManager.logOut(). */
    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isExpired() {
        return new Date().after(mExpires);
    }
}
