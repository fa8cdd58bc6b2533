/*
 * Binds the videos held in a PlaylistVideos to RecyclerView cards. Each bind wraps the item at
 * that position in a YoutubeVideo, fills the card's text and loads its thumbnail with Picasso. A
 * holder keeps its last bound video, so the click listener it sets once at creation broadcasts
 * that video through LocalBroadcastManager. Binding the final position drives paging through
 * LastItemReachedListener, and mRequestedPageToken keeps it to one call per token. The adapter
 * never adds items itself, so whoever receives the page must update PlaylistVideos and notify the
 * adapter.
 */
package com.welvanex.hangtime.ytplayer.playlist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.YoutubeVideo;
import com.welvanex.hangtime.util.StringUtil;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.ytplayer.fragment.YouTubePlaylistFragment;
import com.welvanex.hangtime.ytplayer.playlist.model.PlaylistVideos;

/**
 * One card per video of a PlaylistVideos: thumbnail, title, channel, views and duration. Tapping a
 * card plays the video in the hang (broadcast_youtube_video_selected). Showing the last card asks
 * the listener for the next page, once per page token.
 */
public class PlaylistCardAdapter extends RecyclerView.Adapter<PlaylistCardAdapter.ViewHolder>
{
    /**
     * Local receivers register for this action and read the extras content_id, delivery_type and
     * content_title.
     */
    public static final String BROADCAST_YOUTUBE_VIDEO_SELECTED = "broadcast_youtube_video_selected";

    private final PlaylistVideos mPlaylistVideos;
    private final YouTubePlaylistFragment.LastItemReachedListener mListener;
    /**
     * Holds the last token handed to the listener and stays null until the first request. Binding
     * the last card again with the same token sends nothing; a different token sends a new
     * request.
     */
    private String mRequestedPageToken = null;

    public PlaylistCardAdapter(PlaylistVideos playlistVideos, YouTubePlaylistFragment.LastItemReachedListener lastItemReachedListener)
    {
        mPlaylistVideos = playlistVideos;
        mListener = lastItemReachedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ytplayer_playlist_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // A fresh YoutubeVideo is built from the stored item on every bind.
        holder.bind(new YoutubeVideo(mPlaylistVideos.get(position)));

        // The last card asks for the page after it, unless there is none or it was asked already.
        String nextPageToken = mPlaylistVideos.getNextPageToken();
        // Example: with 20 items and next token "B", binding position 19 calls onLastItem(19, "B")
        // and stores "B", while a second bind of position 19 calls nothing. A null or empty token
        // means there is no further page.
        if (position == mPlaylistVideos.size() - 1
                && mListener != null
                && !TextUtils.isEmpty(nextPageToken)
                && !nextPageToken.equals(mRequestedPageToken))
        {
            mRequestedPageToken = nextPageToken;
            mListener.onLastItem(position, nextPageToken);
        }
    }

    @Override
    public int getItemCount()
    {
        return mPlaylistVideos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView mThumbnail;
        private final TextView mTitle;
        private final TextView mChannel;
        private final TextView mDuration;
        /**
         * Holds the video of the latest bind. It is null before the first bind, and a click then
         * does nothing.
         */
        private YoutubeVideo mVideo;

        ViewHolder(View itemView)
        {
            super(itemView);
            mThumbnail = (ImageView) itemView.findViewById(R.id.ytplayer_card_thumbnail);
            mTitle = (TextView) itemView.findViewById(R.id.ytplayer_card_title);
            mChannel = (TextView) itemView.findViewById(R.id.ytplayer_card_channel);
            mDuration = (TextView) itemView.findViewById(R.id.ytplayer_card_duration);

            // The listener reads mVideo only when clicked, so a recycled holder broadcasts the
            // video it shows now.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mVideo == null)
                    {
                        return;
                    }

                    Intent intent = new Intent(BROADCAST_YOUTUBE_VIDEO_SELECTED);
                    intent.putExtra("content_id", mVideo.getContentId());
                    intent.putExtra("delivery_type", mVideo.getDeliveryType());
                    intent.putExtra("content_title", mVideo.getTitle());
                    LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
                }
            });
        }

        void bind(YoutubeVideo video)
        {
            mVideo = video;
            mTitle.setText(video.getTitle());
            // The channel name and the view count, shortened by StringUtil.toKMB, fill the
            // ytplayer_card_channel_format string.
            mChannel.setText(itemView.getResources().getString(R.string.ytplayer_card_channel_format,
                    video.getChannel(), StringUtil.toKMB(video.getViews().doubleValue())));
            mDuration.setText(TimeUtil.formatISOPeriodToShort(video.getISODuration()));

            String thumbnailUrl = video.getThumbnailUrl();
            if (TextUtils.isEmpty(thumbnailUrl))
            {
                // Cancelling stops an earlier load for this recycled view from replacing the
                // default image when it finishes.
                Picasso.with(mThumbnail.getContext()).cancelRequest(mThumbnail);
                mThumbnail.setImageResource(R.drawable.guide_tile_default_background);
            }
            else
            {
                // Picasso drops any pending load into this ImageView and shows the placeholder
                // until the new image arrives.
                Picasso.with(mThumbnail.getContext())
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.guide_tile_default_background)
                        .into(mThumbnail);
            }
        }
    }
}
