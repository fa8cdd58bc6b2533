/*
 * Retrofit endpoints that fetch one event by id in two URL layouts. Both unwrap a JSON object
 * whose "event" member holds the Event.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface VideoApi {

    @GET("api/events/id/{id}/")
    Call<EncapsulatedEvent> getVideo(@Path("id") String id);

    /**
     * This alternative layout addresses the event as a .json file under api/events.
     */
    @GET("api/events/{id}.json")
    Call<EncapsulatedEvent> getVideoFromSdkV3(@Path("id") String id);

    class EncapsulatedEvent {
        @SerializedName("event")
        @Expose
        private Event event;

        /**
         * Each call refreshes the event's status from its op status before returning it. A
         * response without "event" makes this throw a NullPointerException.
         */
        public Event getEvent() {
            event.updateStatus(event.getOpStatus());
            return event;
        }
    }
}
