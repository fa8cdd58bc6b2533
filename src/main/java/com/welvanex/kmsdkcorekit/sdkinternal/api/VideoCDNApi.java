/*
 * Retrofit endpoints on a media CDN. Their leading slashes make each path resolve from the host
 * root, whatever path the base URL has. They return per-event game info, per-stream archive
 * bounds, a plain-text location file and a failover event id. The text file needs a client built
 * with ScalarsConverterFactory, such as ApiClient.getStringClient.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface VideoCDNApi {

    @GET("/media/{event}//gameinfo.json")
    Call<GameInfo> getGameInfo(@Path("event") String eventId);

    @GET("/media/{event}/{stream}/high/archiveinfo.json")
    Call<RtaInfo> getRtaInfo(@Path("event") String eventId, @Path("stream") String streamId);

    @GET("/loc.txt")
    Call<String> getVSSLocInfo();

    @GET("/event-failover/{event}.json")
    Call<FailoverInfo> getFailoverInfo(@Path("event") String eventId);

    class GameInfo {
        @SerializedName("opstatus")
        @Expose
        public String opstatus;
    }

    class RtaInfo {
        @SerializedName("begin")
        @Expose
        public String begin;

        @SerializedName("end")
        @Expose
        public String end;

        /**
         * Drops the last six characters; for example, a 10-character value keeps its first 4. A
         * null value, or one shorter than six characters, throws.
         */
        public String getBegin() {
            return begin.substring(0, begin.length() - 6);
        }

        public String getEnd() {
            return end.substring(0, end.length() - 6);
        }
    }

    class FailoverInfo {
        @SerializedName("id")
        @Expose
        public String failoverEventId;

        public String getFailoverEventId() {
            return failoverEventId;
        }
    }
}
