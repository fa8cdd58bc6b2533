/*
 * Declares the Retrofit call that posts an email, token and channel id, carried in a TicketBody,
 * to the ticket validation endpoint.
 */
package com.welvanex.hangtime.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TicketApi {
    /**
     * The raw ResponseBody is returned unparsed, so the caller reads its status and content.
     */
    @POST("thor/ticket/validate/")
    Call<ResponseBody> validate(@Body TicketBody body);

    class TicketBody{
        public String email;
        public String token;
        public int channel_id;

        public TicketBody(String email, String token, int channel_id){
            this.email = email;
            this.token = token;
            this.channel_id = channel_id;
        }
    }
}
