/*
 * Declares the cash-out request call and its body, sent with payment_email and user_id keys.
 */
package com.welvanex.hangtime.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Wraps REST API calls for currency rewards.
 */
public interface CurrencyApi {

    @POST("thor/currency/cash_out_request/")
    Call<ResponseBody> requestCashout(@Body CashoutRequestBody bodyData);

    class CashoutRequestBody {
        final String payment_email;
        final String user_id;

        /**
         * Arguments come in the order user id then payment email, the opposite of the field order.
         */
        public CashoutRequestBody(String userId, String paymentEmail) {
            user_id = userId;
            payment_email = paymentEmail;
        }

    }

}
