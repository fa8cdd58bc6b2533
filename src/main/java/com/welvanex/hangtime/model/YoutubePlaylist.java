/*
 * Holds the paged state of one YouTube video list: the videos loaded so far, the token for the
 * next page, loading flags, query inputs (region, category, search text) and saved view and play
 * positions. Callers set the list and token as pages arrive, and hasMorePages() reads that token.
 * clear() empties the content, but first records in mClearPending whether a load was running when
 * it was called. The region, category and search getters fill in defaults lazily.
 */
package com.welvanex.hangtime.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class YoutubePlaylist {
    // Playlist Data
    private String mPlaylistId;
    private int mPlaylistType;
    private String mTitle;
    private String mBrandImageUrl;
    private String mNextPageToken;
    private boolean mLoading;
    /**
     * Set only by clear() and setClearPending(); clear() never sets it back to false, so it stays
     * set until a caller does.
     */
    private boolean mClearPending;
    private String mRegionCode;
    private String mVideoCategoryId;
    private String mSearchQuery;
    private int mLastViewLoc;
    private int mLasPlayLoc;

    // Playlist Video List
    private List<YoutubeVideo> mVideoList = new ArrayList();

    public YoutubePlaylist(int playlistType) {
        mPlaylistType = playlistType;
    }


    public void clear() {
        // This must run before mLoading is reset at the end of clear(); reading it afterwards
        // would always give false.
        mClearPending = mLoading;
        mVideoList.clear();
        mPlaylistId = "";
        mTitle = "";
        mBrandImageUrl = "";
        mNextPageToken = "";
        mLoading = false;
    }

    public String getPlaylistId() {
        return mPlaylistId;
    }

    public void setPlaylistId(String playlistId) {
        mPlaylistId = playlistId;
    }

    public int getPlaylistType() {
        return mPlaylistType;
    }

    public void setPlaylistType(int playlistType) {
        mPlaylistType = playlistType;
    }


    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getBrandImageUrl() {
        return mBrandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.mBrandImageUrl = brandImageUrl;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        mNextPageToken = nextPageToken;
    }

    /**
     * A null or "" token both mean there are no more pages; clear() sets "" so a cleared playlist
     * reports none.
     */
    public boolean hasMorePages() {
        return !TextUtils.isEmpty(mNextPageToken);
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public boolean isClearPending() {
        return mClearPending;
    }

    public void setClearPending(boolean clearPending) {
        mClearPending = clearPending;
    }

    public List<YoutubeVideo> getVideoList() {
        return mVideoList;
    }

    public void setVideoList(List<YoutubeVideo> videoList) {
        mVideoList = videoList;
        // Each new list resets the play position to -1, outside any valid index, so an old index
        // can't point into the new list.
        mLasPlayLoc = -1;
    }

    public String getRegionCode() {
        // The default locale's country is cached in the field, but if it is "" the lookup repeats
        // on every call.
        if (TextUtils.isEmpty(mRegionCode)) {
            mRegionCode = Locale.getDefault().getCountry();
        }
        return mRegionCode;
    }

    public void setRegionCode(String mRegionCode) {
        this.mRegionCode = mRegionCode;
    }

    public String getVideoCategoryId() {
        if (mVideoCategoryId == null) mVideoCategoryId = "";
        return mVideoCategoryId;
    }

    public void setVideoCategoryId(String mVideoCategoryId) {
        this.mVideoCategoryId = mVideoCategoryId;
    }

    public String getSearchQuery() {
        if (mSearchQuery == null) mSearchQuery = "";
        return mSearchQuery;
    }

    public void setSearchQuery(String mSearchQuery) {
        this.mSearchQuery = mSearchQuery;
    }

    public int getLastViewLoc() {
        // Clamps a saved index that no longer fits the list, e.g. 12 with 10 videos gives 0 and
        // stores it; an empty list also gives 0.
        if (mLastViewLoc >= mVideoList.size())
            mLastViewLoc = 0;
        return mLastViewLoc;
    }

    public void setLastViewLoc(int mLasPlayLoc) {
        this.mLastViewLoc = mLasPlayLoc;
    }

    public int getLastPlayLoc() {
        return mLasPlayLoc;
    }

    public void setLasPlayLoc(int LasPlayLoc) {
        this.mLasPlayLoc = LasPlayLoc;
    }

}
