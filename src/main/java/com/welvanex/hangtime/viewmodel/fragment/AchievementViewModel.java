/*
 * Wraps one Achievement for a data-bound list item, exposing its large image, name, description,
 * earned state and a formatted earned date, and forwarding share clicks to a listener. Every
 * getter tolerates a null achievement and returns null or false for it.
 */
package com.welvanex.hangtime.viewmodel.fragment;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.Achievement;
import com.welvanex.hangtime.util.TimeUtil;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AchievementViewModel extends BaseObservable
{
    private static final String TAG = "UserListItemViewModel";

    private Achievement achievement;
    private Context context;
    /**
     * True when the list shows the signed-in user's own achievements; isShareable requires it.
     */
    private boolean isCurrentUser;
    private AchievementModelListener listener;

    public AchievementViewModel(Context context, AchievementModelListener listener, Achievement achievement, boolean isCurrentUser)
    {
        this.context = context;
        this.listener = listener;
        this.achievement = achievement;
        this.isCurrentUser = isCurrentUser;
    }

    public String getImage()
    {
        if (this.achievement == null) {
            return null;
        }

        return this.achievement.getImage(Achievement.SIZE_LARGE);
    }

    public String getName()
    {
        if (this.achievement == null) {
            return null;
        }

        return this.achievement.name;
    }

    public String getDescription()
    {
        if (this.achievement == null) {
            return null;
        }

        return this.achievement.description;
    }

    public boolean isEarned()
    {
        return (this.achievement != null && this.achievement.isCompleted());
    }

    public boolean isShareable()
    {
        return (this.isEarned() && this.isCurrentUser);
    }

    public String getEarnedDate()
    {
        if (this.achievement == null) {
            return null;
        }

        // The not-earned text is returned both when the achievement is incomplete and when
        // completedDate cannot be parsed, so a bad date never shows as earned.
        if (this.isEarned() == false) {
            return this.context.getString(R.string.user_modal_achievements_not_earned);
        }

        DateTime completedDate = TimeUtil.parseStringToJoda(this.achievement.completedDate);

        if (completedDate == null) {
            return this.context.getString(R.string.user_modal_achievements_not_earned);
        }

        // The pattern gives an abbreviated month, an unpadded day and a four-digit year, which is
        // inserted into the earned string resource.
        DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("MMM d, yyyy");
        return this.context.getString(R.string.user_modal_achievements_earned, dateTimeFormat.print(completedDate));
    }

    /**
     * The achievement is passed even when it is null; without a listener the click does nothing.
     */
    public void onShareClick(View view)
    {
        if (this.listener != null) {
            this.listener.onShareClicked(this.achievement);
        }
    }

    public interface AchievementModelListener
    {
        void onShareClicked(Achievement achievement);
    }
}
