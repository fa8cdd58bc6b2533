/*
 * Declares Retrofit calls for login, registration, logout, password change and reset, plus an
 * action call that awards points, together with the request and response bodies they use. Fields
 * without a SerializedName annotation go out under their own names as JSON keys, so the spelling
 * the server sees lives in those names.
 */
package com.welvanex.hangtime.api;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.model.Token;
import com.welvanex.hangtime.model.User;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Wraps REST API endpoints for user authentication.
 */
public interface AuthApi {
    @POST("thor/auth/password/change/")
    Call<Auth> changePassword(@Body ChangePasswordRequest request);

    /**
     * The language goes in the Accept-Language header, and the body carries the token under
     * access_token.
     */
    @POST("thor/auth/facebook/")
    Call<Auth> facebookAuth(@Header("Accept-Language") String language,
                            @Body FacebookLoginRequest request);

    /**
     * Both login overloads hit the same path. Which field reaches the server, email or username,
     * depends on the body type chosen.
     */
    @POST("thor/auth/login/")
    Call<Auth> login(@Body LoginWithEmailRequest request);

    @POST("thor/auth/login/")
    Call<Auth> login(@Body LoginWithUsernameRequest request);

    @POST("thor/auth/logout/")
    Call<Auth> logout();

    @POST("thor/auth/registration/")
    Call<Auth> register(@Body RegistrationRequest request);

    @POST("thor/auth/password/reset/")
    Call<ResponseBody> resetPassword(@Body ResetPasswordRequest request);

    @POST("thor/actions/")
    Call<ActionResponse> doAction(@Body ActionRequest request);

    /**
     * Response for the auth calls: the user object and a key. getSession wraps the key in a new
     * Token on every call.
     */
    class Auth {
        private User user;
        private String key;

        public User getUser() {
            return user;
        }

        public Token getSession() {
            return new Token(key);
        }
    }

    class LoginWithUsernameRequest {
        final String username;
        final String password;

        public LoginWithUsernameRequest(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    class LoginWithEmailRequest {
        final String email;
        final String password;

        public LoginWithEmailRequest(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    class FacebookLoginRequest {
        final String access_token;

        public FacebookLoginRequest(String accessToken) {
            this.access_token = accessToken;
        }
    }

    class RegistrationRequest {
        final String email;
        final String username;
        final String password1;
        final String password2;

        /**
         * One password fills both password1 and password2, so the confirmation always equals the
         * first entry.
         */
        public RegistrationRequest(String email, String username, String password) {
            this.email = email;
            this.username = username;
            this.password1 = this.password2 = password;
        }
    }

    class ChangePasswordRequest {
        final String old_password;
        final String new_password1;
        final String new_password2;

        /**
         * The new password is sent twice, as new_password1 and new_password2.
         */
        public ChangePasswordRequest(String oldPassword, String newPassword) {
            this.old_password = oldPassword;
            this.new_password1 = this.new_password2 = newPassword;
        }
    }

    class ResetPasswordRequest {
        final String email;

        public ResetPasswordRequest(String email) {
            this.email = email;
        }
    }

    class ActionRequest {
        /**
         * Serialized under the action key.
         */
        @SerializedName("action")
        public final String mAction;

        public ActionRequest(String action) {
            mAction = action;
        }
    }

    class ActionResponse {
        /**
         * Read from the points_awarded key of the reply.
         */
        @SerializedName("points_awarded")
        public int mPointsAwarded;

        public ActionResponse(int pointsAwarded) {
            mPointsAwarded = pointsAwarded;
        }
    }
}
