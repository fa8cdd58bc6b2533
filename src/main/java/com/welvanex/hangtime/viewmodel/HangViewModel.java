/*
 * Describes one hang for a list entry: its owner's small avatar, a tinted placeholder when the
 * owner has no avatar URL, and a display name. A join tap is reported through HangVMListener.
 * Public hangs are named after their channel title, and private hangs after the owner's username.
 */
package com.welvanex.hangtime.viewmodel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.UserUtil;

public class HangViewModel extends BaseObservable {

    private static final String TAG = "AvatarHangViewModel";

    protected Context context;
    protected HangVMListener listener;

    protected Hang hang;

    public HangViewModel(Context c, Hang hang, HangVMListener l) {

        this.context = c;
        this.hang = hang;
        this.listener = l;
    }

    public String getAvatar() {
        // Requires hang and hang.owner to be non-null, although getHangName handles either being
        // null.
        return hang.owner.getAvatarUrl(User.SIZE_SMALL);
    }

    public Drawable getAvatarBackground() {
        Drawable defaultAvatar = null;
        if (getAvatar() == null && hang != null && hang.owner != null && !TextUtils.isEmpty(hang.owner.id)) {
            // mutate() keeps the tint on this drawable instance instead of sharing it with other
            // uses of the icon.
            defaultAvatar = context.getResources().getDrawable(R.drawable.ic_avatar_icon).mutate();
            defaultAvatar.setColorFilter(UserUtil.getTintColor(this.hang.owner.id),
                    PorterDuff.Mode.DARKEN);
        }
        return defaultAvatar;
    }

    public String getHangName() {
        // A missing owner or channel gives an empty name. Both are checked here even though each
        // branch below uses only one of them.
        if (hang == null || hang.owner == null || hang.channel == null)
            return "";

        return hang.isPublic
                ? context.getString(R.string.hang_global_name, hang.channel.title)
                : context.getString(R.string.hang_name, hang.owner.username);
    }

    public View.OnClickListener onJoinHangClicked() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onJoinHangClicked(hang);
            }
        };
    }

    public interface HangVMListener {
        void onJoinHangClicked(Hang hang);
    }
}
