/*
 * Adapts one GuideProgram into the text and image of a playlist row, using the row position to
 * label the top row. Text getters fall back to an empty string, or a localized empty title, when
 * the program or field is missing. A static binding adapter loads the thumbnail with Glide. Clicks
 * pass the program to the listener.
 */
package com.welvanex.hangtime.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.GuideProgram;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.view.GlideApp;

/**
 * Data holder for the Hang Time Playlist row item for presenting in RecyclerView
 */

public class PlaylistRowViewModel extends BaseObservable {

    private static final String TAG = PlaylistRowViewModel.class.getSimpleName();

    protected Context context;
    protected GuideProgram mProgram;
    protected PlaylistRowViewModelListener listener;
    /**
     * Used only to decide whether the "up now" label applies; it must be 0 for that.
     */
    protected int mRowPosition;

    public PlaylistRowViewModel(Context context, PlaylistRowViewModelListener listener, GuideProgram program, int rowPosition) {
        this.context = context;
        this.mProgram = program;
        this.listener = listener;
        mRowPosition = rowPosition;
    }

    public String getTitle() {
        if (mProgram != null && !TextUtils.isEmpty(mProgram.getName())) {
            return mProgram.getName();
        }
        else {
            return (context != null) ? context.getString(R.string.playlist_empty_title) : "";
        }
    }

    public String getShortDesc() {
        if (mProgram != null && !TextUtils.isEmpty(mProgram.getShortDesc())) {
            return mProgram.getShortDesc();
        }
        else {
            return "";
        }
    }

    public String getScheduledTime() {
        if (mProgram != null && mProgram.getStartTime() != null) {
            // "Up now" needs both a started program and row 0. A started program in row 2, for
            // example, still shows its formatted start time.
            return (isProgramStarted() && mRowPosition == 0) ? context.getString(R.string.playlist_up_now) : TimeUtil.formatShortDateTime(context, mProgram.getStartTime());
        }
        else {
            return "";
        }
    }

    public String getDuration() {
        // Zero is accepted as a real duration; only negative values are treated as unknown and
        // give an empty string.
        if (mProgram != null && mProgram.getDuration() >= 0) {
            return TimeUtil.getTimeDifferenceAsString2(context, mProgram.getDuration());
        }
        else {
            return "";
        }
    }

    public String getThumbnail() {
        if (mProgram != null && !TextUtils.isEmpty(mProgram.getBrandImageUrl())) {
            return mProgram.getBrandImageUrl();
        }
        else {
            return "";
        }
    }

    /**
     * Compares the early start time, not the start time, against the current clock, so a row can
     * read as started before its listed start. mProgram must be non-null here; getScheduledTime
     * checks that before calling.
     */
    public boolean isProgramStarted() {
        return (mProgram.getEarlyStartTime().getTime() < System.currentTimeMillis());
    }

    /**
     * BindingAdapter method for the app:playlistRowItemThumbnail attribute. Data binding
     * calls this method with the image view and the attribute's value
     *
     * @param view The playlist item image view which we should set the image at thumbUrl
     * @param thumbUrl The item's image URL
     */
    @BindingAdapter({"playlistRowItemThumbnail"})
    public static void loadImage(ImageView view, String thumbUrl) {
        // Clearing first stops a reused row view from showing the previous item's image while the
        // new one loads.
        view.setImageDrawable(null);
        // The placeholder shows until the image arrives; the image is center-cropped to fill the
        // view and then cross-faded in.
        GlideApp.with(view.getContext())
                .load(thumbUrl)
                .placeholder(view.getContext().getResources().getDrawable(R.drawable.guide_tile_default_background))
                .transforms(new CenterCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    public View.OnClickListener onClickRow() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the wrapped program, which may be null, to the listener.
                if (listener != null) {
                    listener.onVideoSelected(mProgram);
                }
            }
        };
    }

    public interface PlaylistRowViewModelListener {
        void onVideoSelected(GuideProgram program);
    }

}
