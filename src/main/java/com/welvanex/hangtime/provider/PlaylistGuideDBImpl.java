/*
 * Fetches the playlist channel guide page by page, and the program list of a single channel, from
 * the channel API and hands the results to callbacks. fetchPage reports through the
 * ChannelGuideDBCallback set with setDBCallback, tagging each result or error with the page number
 * it asked for; fetchChannel reports through the consumer passed with that call. Each request gets
 * its own delegate that copies the request's parameters when created, so overlapping requests
 * report their own page or channel. Errors carry -1 for a transport failure, -2 for a missing or
 * empty body, and the HTTP status otherwise.
 */
package com.welvanex.hangtime.provider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welvanex.hangtime.api.ChannelApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.model.PlaylistChannel;
import com.welvanex.hangtime.model.PlaylistProgram;
import com.welvanex.hangtime.util.AppLog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PlaylistGuideDBImpl implements ChannelGuideDBIntf {
    /**
     * Logs from this class use ChannelGuideProvider's simple class name as their tag.
     */
    static final String TAG = ChannelGuideProvider.class.getSimpleName();

    /* Callback interface for obtaining the channel guide. */
    private ChannelGuideDBCallback mChannelGuideDBCallback = null;
    /**
     * The callback is read when each response arrives, not when the request is sent, so replacing
     * or nulling it affects requests already in flight; with no callback the results are only
     * logged.
     */
    @Override
    public void setDBCallback(ChannelGuideDBCallback channelGuideDBCallback) { mChannelGuideDBCallback = channelGuideDBCallback; }
    /**
     * Latest consumer passed to fetchChannel; each single-channel delegate copies it at creation.
     */
    private ChannelGuideProvider.SingleChannelGuideConsumer mSingleChannelGuideConsumer;

    private int mFetchPageNum;
    private int mChannelId;

    /* Member methods */
    PlaylistGuideDBImpl() {
    }

    @Override
    public void fetchPage(int pageNumber, int pageSize) {
        // Only the latest page number is kept; each response delegate copies it when created.
        mFetchPageNum = pageNumber;
        // The delegate is created in this statement, after mFetchPageNum has been set, so it
        // captures this call's page number.
        ThorApiClient.getClient().create(ChannelApi.class)
                .getPlaylistGuide(pageNumber, pageSize)
                .enqueue(new ResponseDelegate());
    }

    @Override
    public void fetchChannel(int channelId, ChannelGuideProvider.SingleChannelGuideConsumer consumer) {
        // Each call overwrites the consumer and the channel id; each response delegate copies them
        // when created.
        mSingleChannelGuideConsumer = consumer;
        mChannelId = channelId;
        ThorApiClient.getClient().create(ChannelApi.class)
                .getPlaylist(channelId)
                .enqueue(new SingleChannelResponseDelegate());
    }

    private class SingleChannelResponseDelegate implements Callback<List<PlaylistProgram>> {
        /**
         * Both fields are copied at construction, so a later fetchChannel for another channel
         * cannot change which channel or consumer this response reports to.
         */
        private final int mChannelId = PlaylistGuideDBImpl.this.mChannelId;
        private final ChannelGuideProvider.SingleChannelGuideConsumer mSingleChannelGuideConsumer =
                PlaylistGuideDBImpl.this.mSingleChannelGuideConsumer;

        @Override
        public void onResponse(@NonNull Call<List<PlaylistProgram>> call, @NonNull Response<List<PlaylistProgram>> response) {
            if (response.isSuccessful()) {
                List<PlaylistProgram> programList = response.body();
                // A null or empty program list is treated as error -2 rather than delivered as an
                // empty channel.
                if ((programList != null) && programList.size() > 0) {
                    AppLog.d(TAG, String.format("(fetchChannel) - Channel: %1$d, Total count: %2$d", mChannelId, programList.size()));

                    if (mSingleChannelGuideConsumer != null) {
                        mSingleChannelGuideConsumer.onChannelFetched(programList);
                    }
                } else {
                    AppLog.e(TAG, String.format("(fetchChannel) - No programs in response while retrieving Channel Playlist. ChannelId: %1$d", mChannelId));
                    if (mSingleChannelGuideConsumer != null) {
                        mSingleChannelGuideConsumer.onChannelLoadError(-2,
                                "No channel in response while retrieving channel playlist");
                    }
                }
            } else {
                AppLog.e(TAG, String.format("(fetchChannel) HTTP error in response while retrieving Playlist Guide. ChannelId: %1$d, Return code: %2$d, Message:%3$s",
                        mChannelId, response.code(), response.message()));
                if (mSingleChannelGuideConsumer != null) {
                    // Example: a 404 status reaches the consumer as onChannelLoadError(404, reason
                    // phrase).
                    mSingleChannelGuideConsumer.onChannelLoadError(response.code(), response.message());
                }
            }
        }

        @Override
        public void onFailure(@NonNull Call<List<PlaylistProgram>> call, @NonNull Throwable t) {
            // The placeholders stay in the log when there is no throwable or no cause.
            String errorMsg = "<null>";
            String errorCause = "<null>";
            if (t != null) {
                errorMsg = t.getMessage();
                if (t.getCause() != null) {
                    errorCause = t.getCause().getMessage();
                }
            }

            AppLog.e(TAG, String.format("(fetchChannel) HTTP error in response while retrieving Playlist Guide. ChannelId: %1$d, Return code: %2$s, Message:%3$s", mChannelId, errorCause, errorMsg));
            if (mSingleChannelGuideConsumer != null) {
                // -1 marks a failure with no HTTP status; the consumer gets the throwable's
                // message, which may be null.
                mSingleChannelGuideConsumer.onChannelLoadError(-1, errorMsg);
            }
        }
    }

    private class ResponseDelegate implements Callback<ChannelApi.PlaylistGuidePage> {
        private final int mFetchPageNum = PlaylistGuideDBImpl.this.mFetchPageNum;

        @Override
        public void onResponse(@NonNull Call<ChannelApi.PlaylistGuidePage> call, @NonNull Response<ChannelApi.PlaylistGuidePage> response) {
            if (response.isSuccessful()) {
                ChannelApi.PlaylistGuidePage page = response.body();
                // A null body or channel list is reported as error -2 for this page, and
                // onChannelFetched is not called.
                if ((page == null) || (page.channelGuideList == null)) {
                    AppLog.e(TAG, String.format("(fetchPage) - No channels in response while retrieving Playlist Guide. Page: %1$d", mFetchPageNum));
                    if (mChannelGuideDBCallback != null) {
                        mChannelGuideDBCallback.onChannelLoadError(mFetchPageNum, -2,
                                "No channels in response while retrieving playlist guide");
                    }
                    return;
                }
                // TextUtils.isEmpty treats null and "" alike, so either one ends paging.
                boolean hasMorePages = !TextUtils.isEmpty(page.next);
                List<PlaylistChannel> channelGuideList = page.channelGuideList;
                AppLog.d(TAG, String.format("(fetchPage) - Total count: %1$d, Count on this page=%2$d, hasMorePages:%3$b ", page.count, channelGuideList.size(), hasMorePages));

                if (mChannelGuideDBCallback != null) {
                    // Passes the page number this request asked for, so results of overlapping
                    // fetches stay matched to their page.
                    mChannelGuideDBCallback.onChannelFetched(mFetchPageNum, channelGuideList, hasMorePages);
                }
            }
            else {
                AppLog.e(TAG, String.format("(fetchPage) HTTP error in response while retrieving Playlist Guide. Page: %1$d, Return code: %2$d, Message:%3$s", mFetchPageNum, response.code(), response.message()));
                if (mChannelGuideDBCallback != null) {
                    // HTTP errors pass the status code and reason phrase together with the page
                    // number.
                    mChannelGuideDBCallback.onChannelLoadError(mFetchPageNum, response.code(), response.message());
                }
            }
        }

        @Override
        public void onFailure(@NonNull Call<ChannelApi.PlaylistGuidePage> call, @NonNull Throwable t) {
            String errorMsg = "<null>";
            String errorCause = "<null>";
            if (t != null) {
                errorMsg = t.getMessage();
                if (t.getCause() != null) {
                    errorCause = t.getCause().getMessage();
                }
            }

            AppLog.e(TAG, String.format("(fetchPage) Call error in response while retrieving guide Playlist. Page: %1$d, Cause: %2$s, Message:%3$s", mFetchPageNum, errorCause, errorMsg));
            if (mChannelGuideDBCallback != null) {
                // Transport failure: -1 with the throwable's message, tagged with the page that
                // was requested.
                mChannelGuideDBCallback.onChannelLoadError(mFetchPageNum, -1, errorMsg);
            }
        }
    }
}
