/*
 * Holds a user id and a user token, set once in the constructor with no checks, so either may be
 * null.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

public class HangtimeInfo {
    private String mHangtimeUserId;
    private String mHangtimeUserToken;

    public HangtimeInfo(String hangtimeUserId, String hangtimeUserToken) {
        this.mHangtimeUserId = hangtimeUserId;
        this.mHangtimeUserToken = hangtimeUserToken;
    }

    public String getHangtimeUserId() {
        return mHangtimeUserId;
    }

    public String getHangtimeUserToken() {
        return mHangtimeUserToken;
    }
}
