/*
 * Keeps one shared provider per guide type that pages channels out of a schedule or playlist data
 * source into a growing list. getProvider replaces the shared instance when the requested type
 * differs, and each instance registers itself as its source's callback. fetchNextChannelPage asks
 * the source for page mCurrentPage + 1, and onChannelFetched or onChannelLoadError ends that load
 * and notifies the consumer. mStaleResults counts fetches still pending when the list was cleared,
 * so their results are discarded instead of being added to the new list. fetchChannel asks a new
 * source for one channel's programs and answers its own consumer directly.
 */
package com.welvanex.hangtime.provider;

import android.content.Context;

import androidx.annotation.IntDef;

import com.welvanex.hangtime.model.GuideChannel;
import com.welvanex.hangtime.model.GuideProgram;
import com.welvanex.hangtime.util.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides an interface to lazily get the "Channels" list required in the channel guide
 *
 */
public class ChannelGuideProvider implements ChannelGuideDBCallback {
    public static final String TAG = ChannelGuideProvider.class.getSimpleName();

    public static final int ERROR_INTERNAL = -1;
    public static final int ERROR_NO_PROGRAMS = -2;

    /**
     * Maps to no data source, so getProvider returns null for it.
     */
    public static final int GUIDE_TYPE_UNKNOWN = -1;
    public static final int GUIDE_TYPE_SCHEDULE = 1;
    public static final int GUIDE_TYPE_PLAYLIST = 2;

    private Context mContext;
    private ChannelGuideDBIntf mGuideDBIntf;

    private int mCurrentPage;
    private boolean mHasMorePages;

    private ChannelGuideConsumer mChannelGuideConsumer;
    private List<GuideChannel> mChannels;

    private boolean mIsLoading;

    /**
     * Results still due from fetches that were pending when the list was cleared.
     */
    private int mStaleResults;

    private int mPageSize;

    /**
     * Used unless getProvider is given a page size.
     */
    private static final int DEF_PAGE_SIZE = 3;
    /**
     * The shared instance; its type is read back from its data source class by getGuideType.
     */
    private static ChannelGuideProvider sProvider;

    private ChannelGuideProvider(Context context, ChannelGuideDBIntf guideDBIntf) {
        this(context, guideDBIntf, DEF_PAGE_SIZE);
    }

    private ChannelGuideProvider(Context context, ChannelGuideDBIntf guideDBIntf, int pageSize) {
        mContext = context;
        mGuideDBIntf = guideDBIntf;
        // Routes every page result and error from this source to this instance.
        mGuideDBIntf.setDBCallback(this);

        mCurrentPage = 0;
        mHasMorePages = true;
        mChannelGuideConsumer = null;
        mChannels = new ArrayList<>();

        mIsLoading = false;
        mPageSize = pageSize;
    }

    public static ChannelGuideProvider getProvider(Context context, @GuideType int guideType) {
        return getProvider(context, guideType, DEF_PAGE_SIZE);
    }

    /**
     * pageSize only matters when a new provider is built; a matching existing one is returned with
     * its own size. With GUIDE_TYPE_UNKNOWN any old provider is dropped and null is returned.
     */
    public static ChannelGuideProvider getProvider(Context context, @GuideType int guideType, int pageSize) {
        // Clear the provider if the type does not match to retrieve new data
        if (sProvider != null && sProvider.getGuideType() != guideType) {
            AppLog.d(TAG, String.format("Clearning guide data. Old type: %1$d, New type: %2$d", sProvider.getGuideType(), guideType));
            sProvider = null;
        }

        // Only create the provider if one does not exist
        if (sProvider == null) {
            ChannelGuideDBIntf dbIntf = getDBIntf(guideType);
            if (dbIntf != null) {
                sProvider = new ChannelGuideProvider(context, dbIntf, pageSize);
                AppLog.d(TAG, String.format("Created guide with type: %1$d", guideType));
            }
        }
        return sProvider;
    }

    /**
     * Creates a new data source object on every call.
     */
    private static ChannelGuideDBIntf getDBIntf(@GuideType int guideType) {
        ChannelGuideDBIntf dbIntf;

        switch (guideType) {
            case GUIDE_TYPE_SCHEDULE:
                dbIntf = new ScheduleGuideDBImpl();
                break;
            case GUIDE_TYPE_PLAYLIST:
                dbIntf = new PlaylistGuideDBImpl();
                break;
            case GUIDE_TYPE_UNKNOWN:
            default:
                dbIntf = null;
        }

        return dbIntf;
    }

    /**
     * Derived from the data source's class rather than stored.
     */
    public int getGuideType() {
        if (mGuideDBIntf instanceof PlaylistGuideDBImpl) {
            return GUIDE_TYPE_PLAYLIST;
        }

        if (mGuideDBIntf instanceof ScheduleGuideDBImpl) {
            return GUIDE_TYPE_SCHEDULE;
        }

        return GUIDE_TYPE_UNKNOWN;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public boolean hasMorePages() {
        return mHasMorePages;
    }

    public ChannelGuideConsumer getChannelGuideConsumer() {
        return mChannelGuideConsumer;
    }

    public void setChannelGuideConsumer(ChannelGuideConsumer channelConsumer) {
        mChannelGuideConsumer = channelConsumer;
    }

    /**
     * Returns the live list, which later pages and cleanUp change.
     */
    public List<GuideChannel> getChannels() {
        return mChannels;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void cleanUp() {
        mChannels.clear();
        mCurrentPage = 0;
        mHasMorePages = true;
        // A fetch already sent will still report back; counting it here makes the callbacks
        // discard that result.
        if (mIsLoading) {
            mStaleResults++;
        }
        mIsLoading = false;

        if (mChannelGuideConsumer != null) {
            mChannelGuideConsumer.onChannelListCleared();
        }
    }

    public void fetchFirstChannelPage() {
        cleanUp();
        // After cleanUp the page counter is 0 and loading is off, so this always requests page 1.
        fetchNextChannelPage();
    }

    public void fetchNextChannelPage() {
        if (!hasMorePages()) {
            return;
        }

        // Make sure we are not in the midst of loading a page of data
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;

        // Get the next page
        mGuideDBIntf.fetchPage(mCurrentPage + 1, mPageSize);
    }

    /**
     * Outside paging and the shared instance: a channel id of 0 or less, or a type with no data
     * source, does nothing and the consumer is never called.
     */
    public static void fetchChannel(int channelId, @GuideType int guideType, SingleChannelGuideConsumer consumer) {
        if (channelId > 0) {
            ChannelGuideDBIntf dbIntf = getDBIntf(guideType);
            if (dbIntf != null) {
                dbIntf.fetchChannel(channelId, consumer);
            }
        }
    }

    // ChannelGuideDB callbacks
    @Override
    public void onChannelFetched(int currentPage, List<? extends GuideChannel> channelList, boolean hasNextPage) {
        // Drops one result per stale fetch: with mStaleResults at 1, the first result to arrive is
        // thrown away and the count goes back to 0.
        if (mStaleResults > 0) {
            mStaleResults--;
            return;
        }

        // Set loading state to false
        if (!mIsLoading) {
            AppLog.e(TAG, "(onChannelFetched) Unexpected state. Provider was not expecting data.");
        } else {
            mIsLoading = false;
        }

        // Page number and more-pages flag come from the source rather than being computed here.
        mCurrentPage = currentPage;
        mHasMorePages = hasNextPage;

        // Handle data
        int startIndex = mChannels.size();
        int count = channelList.size();
        mChannels.addAll(channelList);

        if (mChannelGuideConsumer != null) {
            mChannelGuideConsumer.onChannelListUpdated(startIndex, count);
        }
    }

    @Override
    public void onChannelLoadError(int errorCode, int code, String message) {
        AppLog.e(TAG, String.format("(onChannelLoadError) Encountered error in response while retrieving Channel playlist. Page number: %1$d, Error code: %2$d, Message:%3$s", errorCode, code, message));

        // Checked after logging, so errors from stale fetches are still logged but not passed on.
        if (mStaleResults > 0) {
            mStaleResults--;
            return;
        }

        // Set loading state to false
        if (!mIsLoading) {
            AppLog.e(TAG, "(onChannelLoadError) Unexpected state. Provider was not expecting data.");
        } else {
            mIsLoading = false;
        }

        // The consumer gets the code and message; errorCode is only logged.
        if (mChannelGuideConsumer != null) {
            mChannelGuideConsumer.onChannelListLoadError(code, message);
        }
    }

    public interface ChannelGuideConsumer {
        void onChannelListUpdated(int positionStart, int itemCount);
        void onChannelListLoadError(int errorCode, String message);
        void onChannelListCleared();
    }

    /**
     * Answers fetchChannel calls and is not tied to any provider instance.
     */
    public interface SingleChannelGuideConsumer {
        void onChannelFetched(List<? extends GuideProgram> programList);
        void onChannelLoadError(int code, String message);
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GUIDE_TYPE_UNKNOWN, GUIDE_TYPE_SCHEDULE, GUIDE_TYPE_PLAYLIST})
    public @interface GuideType {
    }
}
