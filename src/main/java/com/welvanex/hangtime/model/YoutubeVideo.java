/*
 * Wraps a YouTube Data API Video and reads its snippet, content details, statistics and status
 * through plain getters. Identity is the video id alone: equals and hashCode both use it, so two
 * wrappers of the same video match in lists and sets. Most getters dereference nested parts
 * directly, so the Video must have been fetched with those parts present. Of those parts, only
 * statistics is checked for null.
 */
package com.welvanex.hangtime.model;

import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.Video;
import com.welvanex.hangtime.util.AppLog;

import java.math.BigInteger;
import java.util.Objects;

public class YoutubeVideo {
    private static final String TAG = YoutubeVideo.class.getSimpleName();

    private static final String UPLOAD_STATUS_DELETED = "deleted";
    private static final String UPLOAD_STATUS_FAILED = "failed";
    private static final String UPLOAD_STATUS_PROCESSED = "processed";
    private static final String UPLOAD_STATUS_REJECTED = "rejected";
    private static final String UPLOAD_STATUS_UPLOADED = "uploaded";

    private Video mVideo;

    public YoutubeVideo(Video video) {
        this.mVideo = video;
    }

    public String getContentId() {
        return mVideo.getId();
    }

    public String getTitle() {
        return mVideo.getSnippet().getTitle();
    }

    public String getDeliveryType() {
        // Any value other than "none", compared case-insensitively (for example "live" or
        // "upcoming"), maps to "live".
        return (mVideo.getSnippet().getLiveBroadcastContent().equalsIgnoreCase("none") ? "vod" : "live");
    }

    public String getDescription() {
        return mVideo.getSnippet().getDescription();
    }

    public String getThumbnailUrl() {
        // Prefer the largest available thumbnail
        if(mVideo.getSnippet().getThumbnails().getMaxres() != null)
            return mVideo.getSnippet().getThumbnails().getMaxres().getUrl();
        if(mVideo.getSnippet().getThumbnails().getStandard() != null)
            return mVideo.getSnippet().getThumbnails().getStandard().getUrl();
        if(mVideo.getSnippet().getThumbnails().getHigh() != null)
            return mVideo.getSnippet().getThumbnails().getHigh().getUrl();
        if(mVideo.getSnippet().getThumbnails().getMedium() != null)
            return mVideo.getSnippet().getThumbnails().getMedium().getUrl();
        // Reached only when every larger size is null; the default size is read with no null
        // check.
        return mVideo.getSnippet().getThumbnails().getDefault().getUrl();
    }

    public String getISODuration() {
        // Returned as the API's ISO 8601 string, e.g. "PT4M13S"; nothing here parses it.
        return mVideo.getContentDetails().getDuration();
    }

    public String getChannel() {
        return mVideo.getSnippet().getChannelTitle();
    }

    public BigInteger getViews() {
        if (mVideo.getStatistics() != null)
            return mVideo.getStatistics().getViewCount();
        else
            AppLog.e(TAG, String.format("(getViews) returned NULL Statistics object. Video: %1$s, Title: %2$s", mVideo.getId(), mVideo.getSnippet().getTitle()));
            // Despite the indentation this line is outside the else. It is reached only when
            // statistics is null, because the if branch returns, so a missing count logs and reads
            // as 0.
            return new BigInteger("0");
    }

    public DateTime getPublishedDate() {
        return mVideo.getSnippet().getPublishedAt();
    }

    public boolean isEmbeddable() {
        return mVideo.getStatus().getEmbeddable();
    }

    public boolean isUploadSuccessful() {
        String status = mVideo.getStatus().getUploadStatus();
        // Only "processed" and "uploaded" count as success; "deleted", "failed", "rejected", any
        // other value and null all give false.
        return UPLOAD_STATUS_PROCESSED.equals(status)
                || UPLOAD_STATUS_UPLOADED.equals(status);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        YoutubeVideo that = (YoutubeVideo) o;
        // The getClass() check above means a subclass instance never equals a plain YoutubeVideo,
        // even with the same id.
        return mVideo.getId().equals(that.getContentId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(mVideo.getId());
    }
}
