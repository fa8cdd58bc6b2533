// Stand-in for the Facebook SDK's com.facebook.CallbackManager: an activity forwards its results
// here, and the login result goes to the callback registered through LoginManager.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** Holds the one login callback registered on it. */
    final class Impl implements CallbackManager {
        private FacebookCallback<com.facebook.login.LoginResult> mLoginCallback;

        public void registerLoginCallback(FacebookCallback<com.facebook.login.LoginResult> callback) {
            mLoginCallback = callback;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LoginManager.LOGIN_REQUEST_CODE || mLoginCallback == null) {
                return false;
            }
            LoginManager.getInstance().onActivityResult(resultCode, data, mLoginCallback);
            return true;
        }
    }
}
