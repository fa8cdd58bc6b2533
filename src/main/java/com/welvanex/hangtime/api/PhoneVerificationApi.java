/*
 * Declares the phone-number sign-in calls and their bodies. sendPhonenoGetCode posts a number.
 * sendPhoneVerificationCode posts that number with a code and can get back a temp_code, which
 * sendPhoneVerificationRegister then sends along with a username. sendPhoneVerificationLogin
 * instead posts the number with a username and password. The login, code and register replies each
 * carry a key and a user, and getSession wraps that key in a Token.
 */
package com.welvanex.hangtime.api;

import com.welvanex.hangtime.model.Token;
import com.welvanex.hangtime.model.User;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PhoneVerificationApi {
    @POST("thor/phone/login/")
    Call<PhoneVerificationLoginResponse> sendPhoneVerificationLogin(@Body PhoneVerificationLoginRequest phone);

    /**
     * Returns a raw body, so success is judged only by the HTTP status.
     */
    @POST("thor/phone/verification/")
    Call<ResponseBody> sendPhonenoGetCode(@Body PhoneVerificationRequest phone);

    @POST("thor/phone/verification/token/")
    Call<PhoneVerificationCodeResponse> sendPhoneVerificationCode(@Body PhoneVerificationCodeRequest code);

    /**
     * The Accept-Language value is supplied on each call; Retrofit omits the header when it is
     * null.
     */
    @POST("thor/phone/register/")
    Call<PhoneVerificationRegisterResponse> sendPhoneVerificationRegister(@Header("Accept-Language") String Langauge, @Body PhoneVerificationRegisterRequest temp_code);

    /**
     * The fields are private and are filled by Gson reflection from the keys key, temp_code and
     * user.
     */
    class PhoneVerificationCodeResponse {
        private String key;
        private String temp_code;
        private User user;

        public String gettemp_code() {
            return temp_code;
        }

        public User getUser() {
            return this.user;
        }

        /**
         * Builds a new Token from key on each call, so repeated calls give distinct objects.
         */
        public Token getSession() {
            return new Token(this.key);
        }
    }

    class PhoneVerificationLoginResponse {
        private String key;
        private User user;

        public User getUser() {
            return this.user;
        }

        public Token getSession() {
            return new Token(this.key);
        }
    }

    class PhoneVerificationRegisterResponse {
        private String key;
        private User user;

        public User getUser() {
            return this.user;
        }

        public Token getSession() {
            return new Token(this.key);
        }
    }

    class PhoneVerificationRequest {
        final String phone_number;

        public PhoneVerificationRequest(String phone_number) {
            this.phone_number = phone_number;
        }
    }

    class PhoneVerificationCodeRequest {
        final String phone_number;
        final String code;

        public PhoneVerificationCodeRequest(String phone_number, String code) {
            this.phone_number = phone_number;
            this.code = code;
        }
    }

    class PhoneVerificationLoginRequest {
        final String phone_number;
        final String username;
        final String password;

        public PhoneVerificationLoginRequest(String phone_number, String username, String password) {
            this.phone_number = phone_number;
            this.username = username;
            this.password = password;
        }
    }

    class PhoneVerificationRegisterRequest {
        final String phone_number;
        final String temp_code;
        final String username;

        public PhoneVerificationRegisterRequest(String phone_number, String temp_code, String username) {
            this.phone_number = phone_number;
            this.temp_code = temp_code;
            this.username = username;
        }
    }
}
