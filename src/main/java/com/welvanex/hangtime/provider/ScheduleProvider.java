/*
 * Loads the schedule guide one page at a time and gathers the programs of every channel into a
 * single list that callers read by index. getFirstPage resets the paging state and calls
 * getNextPage, which requests page mCurrentPage+1 unless a load is running or the last reply had
 * no next link. The enqueued ResponseDelegate applies only the reply to the call stored in
 * mActiveCall, appends its programs and tells the ScheduleConsumer which range was added, or
 * reports an error. cleanUp empties the list and forgets the active call, so a reply still in
 * flight is discarded.
 */
package com.welvanex.hangtime.provider;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welvanex.hangtime.api.ChannelApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.model.ScheduleChannel;
import com.welvanex.hangtime.model.ScheduleProgram;
import com.welvanex.hangtime.util.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleProvider {
    public static final String TAG = ScheduleProvider.class.getSimpleName();
    public static final int ERROR_INTERNAL = -1;

    /**
     * Used by the no-argument constructor as the page size sent with each request.
     */
    private static final int DEF_PAGE_SIZE = 5;

    /**
     * Number of pages already appended; the next request asks for this plus one, so after two
     * loaded pages page 3 is requested.
     */
    private int mCurrentPage = 0;
    private boolean mHasMorePages = true;
    private ScheduleConsumer mScheduleConsumer = null;
    private List<ScheduleProgram> mPrograms = new ArrayList<>();
    private int mPageSize;
    /**
     * Prevents overlapping requests: set in getNextPage and cleared by the delegate of the active
     * call, by cleanUp or by getFirstPage.
     */
    private boolean mIsLoading = false;
    /**
     * Identifies the request whose reply is still wanted; replies for any other call, including
     * ones made before cleanUp set this to null, are ignored.
     */
    private Call<ChannelApi.ScheduleGuidePage> mActiveCall = null;

    public ScheduleProvider(){
        this(DEF_PAGE_SIZE);
    }

    public ScheduleProvider(int pageSize){
        mPageSize = pageSize;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public boolean hasMorePages() {
        return mHasMorePages;
    }

    public ScheduleConsumer getScheduleConsumer() {
        return mScheduleConsumer;
    }

    public void setScheduleConsumer(ScheduleConsumer scheduleConsumer) {
        mScheduleConsumer = scheduleConsumer;
    }

    public ScheduleProgram getProgramAt(int i){
        return mPrograms.get(i);
    }

    public int getProgramCount(){
        return mPrograms.size();
    }

    public int getPageSize() {
        return mPageSize;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void cleanUp(){
        mPrograms.clear();
        mCurrentPage = 0;
        mHasMorePages = true;
        mIsLoading = false;
        mActiveCall = null;

        if (mScheduleConsumer!=null)
            mScheduleConsumer.onScheduleCleared();
    }

    public void getFirstPage() {
        mCurrentPage = 0;
        mHasMorePages = true;
        // Clearing the flag first lets getNextPage start a new request even while an older one is
        // in flight; that older reply then no longer matches mActiveCall and is dropped.
        mIsLoading = false;

        if (mPrograms != null)
            mPrograms.clear();
        else
            mPrograms = new ArrayList<>();

        getNextPage();
    }

    public void getNextPage(){

        // Both early returns are silent, so a call while loading or after the last page neither
        // sends a request nor notifies the consumer.
        if (!hasMorePages())
            return;

        if (mIsLoading)
            return;

        mIsLoading = true;

        ChannelApi playlistApi = ThorApiClient.getClient()
                .create(ChannelApi.class);

        Call<ChannelApi.ScheduleGuidePage> call
                = playlistApi.getProgramGuide(null, mCurrentPage+1, mPageSize);

        mActiveCall = call;
        Callback callback = new ResponseDelegate();
        call.enqueue(callback);
    }

    public interface ScheduleConsumer{
        void onScheduleCleared();
        void onScheduleUpdated(int oldCount, int numItemsAdded);
        void onScheduleLoadError(int errCode, String message);
    }

    private class ResponseDelegate implements Callback<ChannelApi.ScheduleGuidePage> {

        @Override
        public void onResponse(@NonNull Call<ChannelApi.ScheduleGuidePage> call, @NonNull Response<ChannelApi.ScheduleGuidePage> response) {
            // A response that arrives after cleanUp or getFirstPage reset the flag is logged and
            // dropped.
            if (call != mActiveCall) {
                AppLog.e(TAG, "(getNextPage) Unexpected state. Provider was not expecting data.");
                return;
            }
            // When the call matches but the flag is already clear, the state is logged and the
            // reply is still applied.
            if (!mIsLoading) {
                AppLog.e(TAG, "(getNextPage) Unexpected state. Provider was not expecting data.");
            } else {
                mIsLoading = false;
            }

            if (response.isSuccessful()) {

                ChannelApi.ScheduleGuidePage page = response.body();

                // The page counter advances only on a successful reply; after an HTTP error or
                // failure it stays put, so the next getNextPage asks for the same page again.
                mCurrentPage++;
                mHasMorePages = !TextUtils.isEmpty(page.next);

                // The page holds one entry per channel; the programs of all of them are taken.
                List<ScheduleProgram> programsInPage = new ArrayList<>();
                for (ScheduleChannel ch : page.channelGuideList) { if (ch.programList != null) { programsInPage.addAll(ch.programList); } }

                // A mismatch between the announced count and the programs found is only logged;
                // the programs found are what gets appended.
                if (page.count != programsInPage.size())
                    AppLog.e(TAG, String.format("Inconsistent result. Announced count=%1$d, found=%2$d ",
                            page.count, programsInPage.size()));

                // The consumer gets the previous size and the number added; with 5 programs held
                // and 7 arriving it receives (5, 7), and the new programs sit at indices 5 to 11.
                int oldCount = mPrograms.size();
                int newCount = programsInPage.size();

                mPrograms.addAll(programsInPage);

                if (mScheduleConsumer != null)
                    mScheduleConsumer.onScheduleUpdated(oldCount, newCount);

            } else {

                AppLog.e(TAG, "(getNextPage) Encountered error in response while retrieving more programs. Return code: "
                        + response.code() + ", Message: " + response.message());

                if (mScheduleConsumer!=null){
                    mScheduleConsumer.onScheduleLoadError(response.code(), response.message());
                }
            }
        }

        @Override
        public void onFailure(@NonNull Call<ChannelApi.ScheduleGuidePage> call, @NonNull Throwable t) {
            if (call != mActiveCall) {
                AppLog.e(TAG, "(getNextPage) Unexpected state. Provider was not expecting data.");
                return;
            }
            if (!mIsLoading) {
                AppLog.e(TAG, "(getNextPage) Unexpected state. Provider was not expecting data.");
            } else {
                mIsLoading = false;
            }

            String message = "<null>";
            String code = "<null>";
            if (t!=null) {
                message = t.getMessage();
                if (t.getCause() != null)
                    code = t.getCause().getMessage();
            }

            AppLog.e(TAG, "(getNextPage) Encountered error while retrieving more programs. Message: " + message + ". Cause: " + code);

            if (mScheduleConsumer!=null){
                // Transport failures carry ERROR_INTERNAL instead of an HTTP code.
                mScheduleConsumer.onScheduleLoadError(ERROR_INTERNAL, message);
            }
        }
    }

    /**
     * Builds ten random programs on the AsyncTask worker thread and appends them in onPostExecute
     * on the main thread, without touching mIsLoading or mActiveCall.
     */
    public class SimulateGuideLoad extends AsyncTask<Void, Void, List<ScheduleProgram>>{

        private int pageNum = 0;

        @Override
        protected List<ScheduleProgram> doInBackground(Void... voids) {

            List<ScheduleProgram> result = new ArrayList<>();

            try {

                Random r = new Random();

                int delay = r.nextInt(500)+500;

                Thread.sleep(delay);

                for (int i=0; i<10; i++){

                    int id = r.nextInt(100);

                    String prgTitle = String.format("ScheduleProgram %1$d", id);

                    String description = String.format("Info for ScheduleProgram %1$d", id);

                    // The start time lies 5 to 4324 minutes ahead; the largest offset,
                    // 4324*1000*60 = 259,440,000 ms, still fits in an int before it is added to
                    // the long.
                    long time = System.currentTimeMillis() + (((r.nextInt(4320)+5)*1000*60));
                    Date prgTime = new Date(time);

                    int loop = r.nextInt(60);

                    int price = r.nextInt(400) + 100;
                    // The price is 100 to 499 multiplied by 1000 and grouped, so 250 becomes
                    // "250,000 points" with the locale's separator.
                    String priceStr = String.format("%1$,d points", price*1000);

                    // Index 2 leaves the URL empty, which the check below treats as a program
                    // without an image.
                    int imageIdx = r.nextInt(3);
                    String imageUrl = "";
                    if (imageIdx == 0)
                        imageUrl = "http://media.example/catalog-images/None/Hangs-background-image.png";
                    else if (imageIdx == 1)
                        imageUrl = "http://media.example/catalog-images/None/General-Hang-background-image.png";

                    // programs without an image are private and always available
                    boolean priv = true;
                    boolean schedule = true;
                    boolean onDemand = true;
                    if (!TextUtils.isEmpty(imageUrl)){
                        priv = false;
                        schedule = r.nextBoolean();
                        onDemand = r.nextBoolean();
                    }

                    ScheduleProgram prg = new ScheduleProgram(0, prgTitle, null, description,
                            prgTime, null, null, loop, priceStr,
                            imageUrl, priv, schedule, onDemand, false);

                    result.add(prg);
                }

                // Counts only completed runs; if the sleep is interrupted the list comes back
                // empty and pageNum stays 0.
                this.pageNum++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(List<ScheduleProgram> scheduleProgramList) {
            // The page counter is overwritten with this task's run count and more pages are always
            // assumed, whatever was loaded before.
            mCurrentPage = pageNum;
            mHasMorePages = true;

            int oldCount = mPrograms.size();
            int newCount = scheduleProgramList.size();

            mPrograms.addAll(scheduleProgramList);
            if (mScheduleConsumer != null)
                mScheduleConsumer.onScheduleUpdated(oldCount, newCount);
        }
    }

}
