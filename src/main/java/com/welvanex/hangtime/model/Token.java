/*
 * Wraps an auth token string with an expiry computed once from it at construction. It reports
 * validity by comparing the current time against that stored value.
 */
package com.welvanex.hangtime.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.util.UserUtil;

import java.io.Serializable;

public class Token implements Serializable {
    static final long serialVersionUID = 6204986141797557626L;

    @Expose
    @SerializedName(value = "key")
    private String mAuthToken;
    private long mExpiration;

    public Token(@NonNull String authToken) {
        mAuthToken = authToken;
        // The expiry is derived here only and never refreshed afterwards.
        mExpiration = UserUtil.getExpirationDate(authToken);
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public long getExpiration() {
        return mExpiration;
    }

    public boolean isValid() {
        // The comparison is strict, so the token already counts as invalid at the exact expiry
        // instant.
        return System.currentTimeMillis() < mExpiration;
    }
}
