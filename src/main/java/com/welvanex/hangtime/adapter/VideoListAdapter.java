/*
 * Shows scheduled videos in a RecyclerView using one of two row layouts, normal or wide, chosen
 * once by the constructor flag. onCreateViewHolder inflates the layout for that flag.
 * onBindViewHolder fills the matching binding with a new VideoViewModel for the item at that
 * position and passes along the shared VideoActions listener.
 */
package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.ViewItemVideoBinding;
import com.welvanex.hangtime.databinding.ViewItemWideVideoBinding;
import com.welvanex.hangtime.model.ScheduledVideo;
import com.welvanex.hangtime.viewmodel.VideoViewModel;

import java.util.List;

public class VideoListAdapter extends ArrayRecyclerAdapter<ScheduledVideo,VideoListAdapter.BindingHolder> {

    /**
     * Each holder fills only one of its two bindings and the other stays null; this holds together
     * because the same mIsWideVideo value decides both creation and binding.
     */
    class BindingHolder extends RecyclerView.ViewHolder {
        private ViewItemVideoBinding binding;
        private ViewItemWideVideoBinding wideBinding;

        BindingHolder(ViewItemVideoBinding binding) {
            super(binding.videoItemContainter);
            this.binding = binding;
        }

        BindingHolder(ViewItemWideVideoBinding wideBinding) {
            super(wideBinding.wideVideoItemContainer);
            this.wideBinding = wideBinding;
        }
    }

    private Context mContext;
    /**
     * Set only in the constructor, so every holder this adapter creates has the same layout and
     * viewType is never consulted.
     */
    private boolean mIsWideVideo;
    private VideoViewModel.VideoActions mListener;


    public VideoListAdapter(List<ScheduledVideo> scheduledVideos, Context context, boolean isWideVideo, VideoViewModel.VideoActions listener) {
        super(scheduledVideos);
        mContext = context;
        mIsWideVideo = isWideVideo;
        mListener = listener;
    }


    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        // uses a different view depending on whether wide video or not
        if(mIsWideVideo) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ViewItemWideVideoBinding wideVideoBinding = DataBindingUtil.inflate(layoutInflater,R.layout.view_item_wide_video,parent,false);
            return new BindingHolder(wideVideoBinding);
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ViewItemVideoBinding videoBinding = DataBindingUtil.inflate(layoutInflater, R.layout.view_item_video, parent, false);
            return new BindingHolder(videoBinding);
        }
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A new view model on every bind keeps a recycled row from showing the previous video.
        if(mIsWideVideo) {
            holder.wideBinding.setViewModel(new VideoViewModel(mContext, getItem(position), mListener));
        } else {
            holder.binding.setViewModel(new VideoViewModel(mContext, getItem(position), mListener));
        }

    }

}
