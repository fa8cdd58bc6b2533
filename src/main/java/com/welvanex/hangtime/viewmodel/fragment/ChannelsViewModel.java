/*
 * Presents one ThorChannel in a data-bound card: brand image, current video title, next game show
 * time and prize, live state and occupancy, plus click handlers for opening the channel and
 * showing a points info dialog. As a channel presence listener, it stores a new current video on
 * the channel and calls notifyChange, so every bound getter is read again. Time-based values are
 * computed from the clock on each call, so they only change on screen when the binding reads them
 * again.
 */
package com.welvanex.hangtime.viewmodel.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.ScheduledVideo;
import com.welvanex.hangtime.model.ThorChannel;
import com.welvanex.hangtime.presence.ChannelPresence;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.viewmodel.base.BaseViewModel;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ChannelsViewModel extends BaseViewModel implements ChannelPresence.OnChannelUpdateListener
{
    private final Context context;
    private ThorChannel channel;
    /**
     * Set to zero in the constructor; getFormattedOccupancy and hasOccupants both read it.
     */
    private int occupancy;
    /**
     * Holds the last dialog opened by showPointsInfo, so its close button listener can dismiss it.
     */
    private Dialog alertDialog;

    public ChannelsViewModel(final Context context, ThorChannel channel)
    {
        this.context = context;
        this.channel = channel;
        this.occupancy = 0;
    }

    @Override
    public void onChannelOccupancyUpdate(final ThorChannel channel, final int newOccupancy)
    {
    }

    @Override
    public void onNewCurrentVideo(ScheduledVideo newVideo)
    {
        if (this.channel == null || newVideo == null) {
            return;
        }

        this.channel.currentVideo = newVideo;
        notifyChange();
    }

    public void startPresenceTracking()
    {
    }

    public void stopPresenceTracking()
    {
    }

    public String getChannelImage() {
        return channel.brandUrl;
    }

    public String getFormattedTime()
    {
        // Falls back to the soon text when there is no show, no time, or (below) a time that
        // cannot be parsed.
        if (this.channel.nextGameShow == null || TextUtils.isEmpty(this.channel.nextGameShow.time)) {
            return this.context.getString(R.string.channel_soon);
        }

        DateTime nextGameTime = TimeUtil.parseStringToJoda(this.channel.nextGameShow.time);

        if (nextGameTime == null) {
            return this.context.getString(R.string.channel_soon);
        }

        // A start time that has already passed counts as live now, which matches isLiveNow.
        if (nextGameTime.isBeforeNow()) {
            return this.context.getString(R.string.channel_live_now);
        }

        DateTime now = new DateTime();
        // Only the time is shown for anything before the next local midnight; later shows also get
        // month/day. For example, a show at 19:30 today prints 7:30pm after lowercasing, while one
        // tomorrow evening gets a month/day prefix.
        DateTimeFormatter dateTimeFormat = nextGameTime.isBefore(now.toLocalDate().plusDays(1).toDateTimeAtStartOfDay(now.getZone())) ? DateTimeFormat.forPattern("h:mmaa") : DateTimeFormat.forPattern("M/d h:mmaa");
        return dateTimeFormat.print(nextGameTime).toLowerCase();
    }

    public String getCurrentVideo()
    {
        if (this.channel == null || this.channel.currentVideo == null || this.channel.currentVideo.video == null) {
            return null;
        }

        return this.channel.currentVideo.video.title;
    }

    public String getFormattedPrize()
    {
        if (this.channel.nextGameShow == null || TextUtils.isEmpty(this.channel.nextGameShow.prize)) {
            return null;
        }

        // Prizes over 20 characters are cut to their first 19; a 25-character prize becomes 19
        // characters, while one of exactly 20 is kept whole.
        return this.channel.nextGameShow.prize.length() > 20 ? this.channel.nextGameShow.prize.substring(0, 19) : this.channel.nextGameShow.prize;
    }

    public boolean isLiveNow()
    {
        if (this.channel.nextGameShow == null || TextUtils.isEmpty(this.channel.nextGameShow.time)) {
            return false;
        }

        DateTime nextGameTime = TimeUtil.parseStringToJoda(this.channel.nextGameShow.time);
        return (nextGameTime != null && nextGameTime.isBeforeNow());
    }

    public String getFormattedOccupancy()
    {
        AppLog.d("occupancy", "updating channel occupancy: " + this.occupancy);
        return String.valueOf(this.occupancy);
    }

    public boolean hasOccupants()
    {
        return (this.occupancy > 0);
    }

    public View.OnClickListener goToChannel()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks on a channel with no id are ignored.
                if (TextUtils.isEmpty(channel.id)) {
                    return;
                }

                HangManager.getInstance().isHanging();
            }
        };
    }

    public View.OnClickListener showPointsInfo() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context == null)
                    return;
                // A new dialog is built on every click and replaces the field, so closePointsInfo
                // acts on the newest one.
                alertDialog = new Dialog(context);
                // Window features must be requested before setContentView, so this call has to
                // come first.
                alertDialog.requestWindowFeature(1);
                alertDialog.setContentView(com.welvanex.hangtime.R.layout.dialog_showpointsinfo);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                ImageView close = (ImageView) alertDialog.findViewById(R.id.exitpointspopup);
                close.setOnClickListener(closePointsInfo());
                alertDialog.show();
            }
        };
    }
    private View.OnClickListener closePointsInfo(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking isShowing skips the dismiss when the dialog is already closed or the
                // field is still empty.
                if(alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        };
    }
}
