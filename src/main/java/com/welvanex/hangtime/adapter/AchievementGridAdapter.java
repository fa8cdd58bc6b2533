/*
 * Supplies grid cells for a list of achievements, each showing the achievement's name and a
 * thumbnail-size image that Picasso loads into the cell. The adapter keeps the list it was given
 * rather than a copy, so later changes to that list appear once the grid redraws.
 */
package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.Achievement;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AchievementGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Achievement> mAchievements;

    public AchievementGridAdapter(Context context, List<Achievement> achievements) {
        mContext = context;
        mAchievements = achievements;
    }

    @Override
    public int getCount() {
        return mAchievements.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the achievement's hashCode, so its stability depends on how Achievement
        // defines hashCode, not on the item's position.
        return mAchievements.get(position).hashCode();
    }

    @Override
    public Achievement getItem(int position) {
        return mAchievements.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a cell the grid hands back for recycling and inflates a new one only when none is
        // given.
        convertView = (convertView != null) ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.view_item_achievement, null);

        ImageView image = (ImageView) convertView.findViewById(R.id.achievement_image);
        TextView name = (TextView) convertView.findViewById(R.id.achievement_name);

        Achievement value = getItem(position);

        // For a null item nothing is bound, so a recycled cell keeps the name and image of
        // whatever item it showed before.
        if (value != null) {
            name.setText(value.name);
            Picasso.with(image.getContext()).load(value.getImage(Achievement.SIZE_THUMB)).into(image);
        }

        return convertView;
    }
}
