/*
 * Requests schedule guide data from the remote guide API over Retrofit and reports the results
 * asynchronously, either one page of channels or the guide of a single channel. fetchPage and
 * fetchChannel each record their arguments in fields, build a ChannelApi from ThorApiClient and
 * enqueue a call with a fresh delegate that snapshots those fields. Page results and errors go to
 * the callback set by setDBCallback, and single-channel results go to the consumer passed to
 * fetchChannel. Both paths report -2 for a successful reply without usable data, -1 for a
 * transport failure and the HTTP status code otherwise.
 */
package com.welvanex.hangtime.provider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welvanex.hangtime.api.ChannelApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.model.ScheduleChannel;
import com.welvanex.hangtime.model.ScheduleProgram;
import com.welvanex.hangtime.util.AppLog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches schedule guide data for the guide provider. Page requests and single-channel requests
 * keep separate callbacks and set this instance's fields, which each callback copies when it is
 * created.
 */
class ScheduleGuideDBImpl implements ChannelGuideDBIntf {

    /**
     * The tag is taken from ChannelGuideProvider, so this class's log lines appear under that
     * provider's name.
     */
    static final String TAG = ChannelGuideProvider.class.getSimpleName();

    /**
     * Hold the most recent request's values. Each response delegate copies them when created, so
     * a later fetch does not change the values an earlier response reports.
     */
    private int mFetchPageNum;
    private int mChannelId;
    /**
     * Unlike the request values, the page callback is not snapshotted: ResponseDelegate reads this
     * field when the response arrives, so a later setDBCallback changes who receives an earlier
     * page.
     */
    private ChannelGuideDBCallback mChannelGuideDBCallback;
    private ChannelGuideProvider.SingleChannelGuideConsumer mSingleChannelGuideConsumer;

    @Override
    public void setDBCallback(ChannelGuideDBCallback channelGuideDBCallback) {
        mChannelGuideDBCallback = channelGuideDBCallback;
    }

    @Override
    public void fetchPage(int page, int pageSize) {

        // Must be set before the delegate is created below, because the delegate copies the page
        // number in its field initializer.
        mFetchPageNum = page;

        ChannelApi playlistApi = ThorApiClient.getClient()
                .create(ChannelApi.class);

        // Channel id is passed as null so the request covers all channels, paged by page and
        // pageSize.
        Call<ChannelApi.ScheduleGuidePage> call
                = playlistApi.getProgramGuide(null, page, pageSize);

        Callback callback = new ResponseDelegate();
        call.enqueue(callback);

    }

    @Override
    public void fetchChannel(int channelId, ChannelGuideProvider.SingleChannelGuideConsumer singleChannelGuideConsumer) {

        // Both values are stored before the delegate is constructed, since
        // SingleChannelResponseDelegate copies them at construction; a second fetchChannel
        // therefore leaves the first delegate reporting to its own consumer.
        mSingleChannelGuideConsumer = singleChannelGuideConsumer;
        mChannelId = channelId;

        ChannelApi playlistApi = ThorApiClient.getClient()
                .create(ChannelApi.class);

        // Page and page size are null here, so the request is filtered only by channel id.
        Call<ChannelApi.ScheduleGuidePage> call
                = playlistApi.getProgramGuide(channelId, null, null);

        Callback callback = new SingleChannelResponseDelegate();
        call.enqueue(callback);


    }

    private class SingleChannelResponseDelegate implements Callback<ChannelApi.ScheduleGuidePage>{

        private final int mChannelId = ScheduleGuideDBImpl.this.mChannelId;
        private final ChannelGuideProvider.SingleChannelGuideConsumer mSingleChannelGuideConsumer =
                ScheduleGuideDBImpl.this.mSingleChannelGuideConsumer;

        @Override
        public void onResponse(@NonNull Call<ChannelApi.ScheduleGuidePage> call, @NonNull Response<ChannelApi.ScheduleGuidePage> response) {
            if (response.isSuccessful()) {

                ChannelApi.ScheduleGuidePage page = response.body();

                // An empty or missing channel list is treated as no data and reported as error -2
                // rather than as an empty program list.
                if (page != null && page.channelGuideList != null && page.channelGuideList.size() > 0){
                    // take the first one
                    ScheduleChannel ch = page.channelGuideList.get(0);
                    List<ScheduleProgram> programList = ch.programList;

                    AppLog.d(TAG, String.format("(fetchChannel) - Channel: %1$d, Total count: %2$d",
                            mChannelId, programList.size()));

                    if (mSingleChannelGuideConsumer != null)
                        mSingleChannelGuideConsumer.onChannelFetched(programList);
                } else {
                    AppLog.e(TAG, String.format("(fetchChannel) - No programs in response while retrieving Schedule Guide. ChannelId: %1$d",
                            mChannelId));

                    if (mSingleChannelGuideConsumer != null)
                        mSingleChannelGuideConsumer.onChannelLoadError(-2,
                                "No channel in response while retrieving Schedule Guide");
                }

            } else {
                AppLog.e(TAG, String.format("(fetchChannel) HTTP error in response while retrieving Schedule Guide. ChannelId: %1$d, Return code: %2$d, Message:%3$s",
                        mChannelId, response.code(), response.message()));

                if (mSingleChannelGuideConsumer != null)
                    mSingleChannelGuideConsumer.onChannelLoadError(response.code(), response.message());

            }
        }

        @Override
        public void onFailure(@NonNull Call<ChannelApi.ScheduleGuidePage> call, @NonNull Throwable t) {

            // Defaults shown in the log when the throwable or its cause is absent; the cause's
            // message is logged as the code, but the consumer always receives -1.
            String message = "<null>";
            String code = "<null>";
            if (t!=null) {
                message = t.getMessage();
                if (t.getCause() != null)
                    code = t.getCause().getMessage();
            }

            AppLog.e(TAG, String.format("(fetchChannel) HTTP error in response while retrieving Schedule Guide. ChannelId: %1$d, Return code: %2$s, Message:%3$s",
                    mChannelId, code, message));

            if (mSingleChannelGuideConsumer != null)
                mSingleChannelGuideConsumer.onChannelLoadError(-1, message);


        }
    }

    private class ResponseDelegate implements Callback<ChannelApi.ScheduleGuidePage> {

        private final int mFetchPageNum = ScheduleGuideDBImpl.this.mFetchPageNum;

        ResponseDelegate(){}

        @Override
        public void onResponse(@NonNull Call<ChannelApi.ScheduleGuidePage> call, @NonNull Response<ChannelApi.ScheduleGuidePage> response) {
            if (response.isSuccessful()) {

                ChannelApi.ScheduleGuidePage page = response.body();

                // A successful HTTP reply with no body or no channel list is reported as error -2
                // for the requested page, and nothing else is delivered.
                if (page == null || page.channelGuideList == null) {
                    if (mChannelGuideDBCallback != null)
                        mChannelGuideDBCallback.onChannelLoadError(mFetchPageNum, -2,
                                "No channel in response while retrieving Schedule Guide");
                    return;
                }

                // More pages exist only when the reply names a non-empty next link; a next of null
                // or "" gives false.
                boolean hasMorePages = !TextUtils.isEmpty(page.next);
                List<ScheduleChannel> programsInPage = page.channelGuideList;

                AppLog.d(TAG, String.format("(fetchPage) - Total count: %1$d, Count on this page=%2$d, hasMorePages:%3$b ",
                        page.count, programsInPage.size(), hasMorePages));

                // Channels are handed over as received, one entry per channel, tagged with the
                // page number captured when the request was made.
                if (mChannelGuideDBCallback != null)
                    mChannelGuideDBCallback.onChannelFetched(mFetchPageNum, programsInPage, hasMorePages);

            } else {
                AppLog.e(TAG, String.format("(fetchPage) HTTP error in response while retrieving Playlist Guide. Page: %1$d, Return code: %2$d, Message:%3$s",
                                    mFetchPageNum, response.code(), response.message()));

                if (mChannelGuideDBCallback != null)
                    mChannelGuideDBCallback.onChannelLoadError(mFetchPageNum, response.code(), response.message());

            }
        }

        @Override
        public void onFailure(@NonNull Call<ChannelApi.ScheduleGuidePage> call, @NonNull Throwable t) {

            String message = "<null>";
            String code = "<null>";
            if (t!=null) {
                message = t.getMessage();
                if (t.getCause() != null)
                    code = t.getCause().getMessage();
            }

            AppLog.e(TAG, String.format("(fetchPage) Call error in response while retrieving guide Playlist. Page: %1$d, Cause: %2$s, Message:%3$s",
                    mFetchPageNum, code, message));

            if (mChannelGuideDBCallback != null)
                mChannelGuideDBCallback.onChannelLoadError(mFetchPageNum, -1, message);

        }
    }


}
