/*
 * Wraps one Emote for a picker cell. A static binding adapter shows its image resource, and a tap
 * forwards the emote to the OnEmoteSelected listener and then logs an analytics event. Taps are
 * ignored when the emote or listener is missing, or when no account is logged in.
 */
package com.welvanex.hangtime.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.BindingAdapter;

import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Emote;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.util.EmoteUtil;

import java.util.HashMap;
import java.util.Map;

public class EmoteViewModel extends BaseObservable {

    private Emote mEmote;
    private OnEmoteSelected mListener;

    public EmoteViewModel(Context c, Emote emote, OnEmoteSelected listener) {
        this.mEmote = emote;
        this.mListener = listener;
    }

    public Emote getEmote() {
        return mEmote;
    }

    @BindingAdapter("emoteImage")
    public static void loadImage(ImageView view, Emote emote) {
        // emote.image is a drawable resource id. analyticLog uses the same id to look up the
        // emote's name.
        view.setImageResource(emote.image);
    }

    public View.OnClickListener onClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmote == null || mListener == null)
                    return;

                if (AccountManager.getInstance().isLoggedIn())
                    sendEmote();
            }
        };
    }

    private void sendEmote() {
        // The listener is called before logging, so the emote is delivered even if analytics
        // logging stops early.
        mListener.onEmotePressed(mEmote);
        analyticLog();
    }

    private void analyticLog() {
        Hang hang = HangManager.getInstance().currentHang();
        // With no current hang nothing is logged, although the listener has already received the
        // emote.
        if (hang == null)
            return;
        Map<String, String> additionalData = new HashMap<>();
        additionalData.put("name", EmoteUtil.getEmoteNameFor(mEmote.image));
        additionalData.put("hang_id", hang.id);
        // channel, currentVideo and video are read without null checks, so the current hang must
        // have a playing video at this point.
        additionalData.put("channel_id", hang.channel.id);
        additionalData.put("video_id", hang.channel.currentVideo.video.id);

        AnalyticsManager.log("emote_sent", additionalData);
    }

    public interface OnEmoteSelected {
        void onEmotePressed(Emote emote);
    }
}
