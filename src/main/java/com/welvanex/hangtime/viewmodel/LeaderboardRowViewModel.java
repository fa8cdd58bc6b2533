/*
 * Wraps one LeaderboardRow for a list item, turning its fields into display strings and returning
 * null when the row or a field is absent. Online and current-user state are looked up on each call
 * from the AccountManager and FriendsPresence singletons rather than cached. Row clicks hand the
 * wrapped row back to the listener.
 */
package com.welvanex.hangtime.viewmodel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.model.LeaderboardRow;
import com.welvanex.hangtime.presence.FriendsPresence;
import com.welvanex.hangtime.util.UserUtil;

/**
 * A viewmodel for a single item in the leaderboard list
 */

public class LeaderboardRowViewModel extends BaseObservable {

    private static final String TAG = LeaderboardRowViewModel.class.getSimpleName();

    protected Context context;
    protected LeaderboardRow leaderboardRow;
    protected LeaderboardRowViewModelListener listener;

    public LeaderboardRowViewModel(Context context, LeaderboardRowViewModelListener listener, LeaderboardRow leaderboardRow) {
        this.context = context;
        this.leaderboardRow = leaderboardRow;
        this.listener = listener;
    }

    public String getAvatar() {
        return leaderboardRow == null ? null : leaderboardRow.userAvatar;
    }

    public Drawable getAvatarBackground() {
        // Falls back to a generic avatar tinted from the user id only when there is no avatar URL.
        // mutate() keeps the tint off other users of the same drawable.
        if (getAvatar() == null && leaderboardRow != null && !TextUtils.isEmpty(leaderboardRow.userId)) {
            Drawable background = context.getResources().getDrawable(R.drawable.ic_avatar_icon).mutate();
            background.setColorFilter(UserUtil.getTintColor(leaderboardRow.userId), PorterDuff.Mode.DARKEN);
            return background;
        }

        return null;
    }

    public boolean isOnline() {
        // The current user counts as online even if presence does not list them as a friend.
        return leaderboardRow != null && (AccountManager.getInstance().isCurrentUserId(leaderboardRow.userId) || FriendsPresence.getInstance().isFriendOnline(leaderboardRow.userId));
    }

    public String getLevel() {
        // The numeric level is turned into text, e.g. 12 becomes "12".
        return leaderboardRow == null ? null : String.valueOf(leaderboardRow.userLevel);
    }

    public String getName() {
        return leaderboardRow != null && leaderboardRow.username != null ? leaderboardRow.username : null;
    }

    public String getPosition() {
        return leaderboardRow == null ? null : leaderboardRow.position;
    }

    public String getScore() {
        // Appends the unit to the raw score, e.g. "450" becomes "450pts". An empty or missing
        // score yields null.
        return leaderboardRow != null && !TextUtils.isEmpty(leaderboardRow.score) ? leaderboardRow.score + "pts" : null;
    }

    public boolean isCurrentUser() {
        return leaderboardRow != null && leaderboardRow.userId != null && AccountManager.getInstance().isCurrentUserId(leaderboardRow.userId);
    }

    /**
     * Builds a new listener on each call. The null check means clicks do nothing when no listener
     * was given.
     */
    public View.OnClickListener onClickRow() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRowSelected(leaderboardRow);
                }
            }
        };
    }

    public interface LeaderboardRowViewModelListener {
        void onRowSelected(LeaderboardRow leaderboardRow);
    }

}
