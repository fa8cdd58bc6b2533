/*
 * Turns a ThorChannel into plain values for a channel tile: brand image URLs at two sizes, plus
 * the thumbnail and title of the channel's current video. The class does not extend
 * BaseObservable, so the values are read only when binding happens. A tap hands the channel back
 * through Actions.
 */
package com.welvanex.hangtime.viewmodel;

import android.content.Context;
import android.view.View;

import com.welvanex.hangtime.model.ThorChannel;
import com.welvanex.hangtime.model.ThorVideo;

public class ChannelViewModel {

    private ThorChannel channel;
    private Actions listener;

    public ChannelViewModel(Context context, ThorChannel channel, Actions listener) {

        this.channel = channel;
        this.listener = listener;

    }

    public String getChannelId() {
        return channel.id;
    }

    public String getAvatarSmall() {
        return channel.getBrandUrl(ThorChannel.SIZE_SMALL);
    }

    public String getAvatarMedium() {
        return channel.getBrandUrl(ThorChannel.SIZE_MEDIUM);
    }

    public String getThumbnailSmall() {
        // Each step through currentVideo and video is null-checked, and a null URL becomes an
        // empty string. A channel with nothing playing therefore yields "" rather than null.
        // getThumbnailUrl is called a second time when it returns a value.
        return channel.currentVideo != null && channel.currentVideo.video != null && channel.currentVideo.video.getThumbnailUrl(ThorVideo.SIZE_SMALL) != null ? channel.currentVideo.video.getThumbnailUrl(ThorVideo.SIZE_SMALL) : "";
    }

    public String getThumbnailMedium() {
        return channel.currentVideo != null && channel.currentVideo.video != null && channel.currentVideo.video.getThumbnailUrl(ThorVideo.SIZE_MEDIUM) != null ? channel.currentVideo.video.getThumbnailUrl(ThorVideo.SIZE_MEDIUM) : "";
    }

    public String getTitle() {
        // Follows the same null chain as the thumbnails and falls back to "" when the title is
        // missing.
        return channel.currentVideo != null && channel.currentVideo.video != null && channel.currentVideo.video.title != null ? channel.currentVideo.video.title : "";
    }

    public View.OnClickListener onClickActivity() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onChannelSelected(channel);
            }
        };
    }

    public interface Actions {
        void onChannelSelected(ThorChannel channel);
    }
}
