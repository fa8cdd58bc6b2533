/*
 * Exposes one ScheduledVideo to a data-bound list row. The thumbnail, title and duration getters
 * return an empty string when the scheduled video or its inner video is missing. The click
 * listener forwards the whole ScheduledVideo to the VideoActions host and logs a tap event.
 */
package com.welvanex.hangtime.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.ScheduledVideo;
import com.welvanex.hangtime.model.ThorVideo;
import com.welvanex.hangtime.util.TimeUtil;

public class VideoViewModel extends BaseObservable {
    private ScheduledVideo scheduledVideo;
    private Context context;
    private VideoActions listener;

    public interface VideoActions {
        void onMediaSelected(ScheduledVideo video);
    }

    public VideoViewModel(Context context, ScheduledVideo scheduledVideo, VideoActions listener) {
        this.context = context;
        this.scheduledVideo = scheduledVideo;
        this.listener = listener;

    }

    public String getThumbnailSmall() {
        return scheduledVideo != null && scheduledVideo.video != null
                ? scheduledVideo.video.getThumbnailUrl(ThorVideo.SIZE_SMALL)
                : "";
    }

    public String getThumbnailWide() {
        return scheduledVideo!= null && scheduledVideo.video != null
                ? scheduledVideo.video.getThumbnailUrl(ThorVideo.SIZE_MEDIUM)
                : "";
    }

    public String getTitle() {
        return scheduledVideo != null && scheduledVideo.video != null
                ? scheduledVideo.video.title
                : "";
    }

    public String getDuration() {
        // Both timestamps are parsed with TimeUtil, and their difference is divided by 1000 before
        // formatting; values 90500 apart give 90. A result of zero or less returns null, while a
        // missing or empty timestamp returns an empty string.
        if (scheduledVideo != null && scheduledVideo.video != null && scheduledVideo.video.endTime != null && !scheduledVideo.video.endTime.isEmpty()
                && null != scheduledVideo.video.startTime && !scheduledVideo.video.startTime.isEmpty()) {
            long endTime = TimeUtil.parseDateTimeToEpoch(scheduledVideo.video.endTime);
            long startTime = TimeUtil.parseDateTimeToEpoch(scheduledVideo.video.startTime);
            long duration = (endTime - startTime) / 1000;

            return duration > 0 ? TimeUtil.getDurationAsString((int) duration) : null;
        } else {
            return "";

        }
    }

    public View.OnClickListener onClickVideo() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged even when no listener is attached.
                if (listener != null) {
                    listener.onMediaSelected(scheduledVideo);
                }

                AnalyticsManager.log("video_tap");
            }
        };
    }
}
