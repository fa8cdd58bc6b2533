/*
 * Backs one user's avatar inside a hang. It exposes the user's small avatar URL, a tinted
 * placeholder drawable when there is no URL, the user's colour within this hang, and a click
 * handler that reports the user through UserViewModelListener. The constructor also writes the
 * friend-online flag from FriendsPresence onto the User it is given, so building the view model
 * changes that shared User object.
 */
package com.welvanex.hangtime.viewmodel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.databinding.BaseObservable;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.presence.FriendsPresence;
import com.welvanex.hangtime.presence.HangPresence;
import com.welvanex.hangtime.util.UserUtil;

public class AvatarHangViewModel extends BaseObservable {

    private static final String TAG = AvatarHangViewModel.class.getSimpleName();

    protected Context context;
    protected UserViewModelListener listener;

    protected User user;
    protected Hang hang;

    public AvatarHangViewModel(Context c, UserViewModelListener l, User u, Hang h) {
        this.context = c;
        this.listener = l;
        this.user = u;
        this.hang = h;
        // The user must be non-null. The flag is read once here and nothing in this class
        // refreshes it, so a later presence change shows only when a new view model is built.
        this.user.isFriendOfCurrentUser = FriendsPresence.getInstance().isFriendOnline(user);
    }

    public String getAvatar() {
        return this.user.getAvatarUrl(User.SIZE_SMALL);
    }

    public Drawable getAvatarBackground() {
        Drawable defaultAvatar = null;
        // The placeholder is built only when there is no avatar URL and the user has a non-empty
        // id, because the tint comes from that id. In every other case null is returned.
        if (getAvatar() == null && user != null && !TextUtils.isEmpty(user.id)) {
            // mutate() gives this drawable its own state, so the colour filter does not tint other
            // places that use the same icon.
            defaultAvatar = context.getResources().getDrawable(R.drawable.ic_avatar_icon).mutate();
            defaultAvatar.setColorFilter(UserUtil.getTintColor(this.user.id),
                    PorterDuff.Mode.DARKEN);
        }
        return defaultAvatar;
    }

    @ColorInt
    public int getUserColor() {
        // HangPresence looks the colour up by both the hang id and the user id, so hang must be
        // non-null here.
        return HangPresence.getInstance().getUserColor(hang.id, user.id);
    }

    public View.OnClickListener onClickUser() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUserSelected(user);
                }
            }
        };
    }

    public interface UserViewModelListener {
        void onUserSelected(User user);
    }
}
