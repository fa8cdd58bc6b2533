/*
 * RecyclerView adapter for leaderboard rows that binds each row to a new LeaderboardRowViewModel
 * and then decides how its avatar is tinted. Rows with no avatar get a placeholder icon tinted by
 * a colour that UserUtil derives from the user id. Rows that have an avatar get any earlier tint
 * removed.
 */
package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.ViewItemLeaderboardRowBinding;
import com.welvanex.hangtime.model.LeaderboardRow;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.viewmodel.LeaderboardRowViewModel;

import java.util.List;

public class LeaderboardAdapter extends ArrayRecyclerAdapter<LeaderboardRow, LeaderboardAdapter.BindingHolder> {
    private static final String TAG = "LeaderboardAdapter";
    private Context mContext;
    private LeaderboardRowViewModel.LeaderboardRowViewModelListener mListener;

    public LeaderboardAdapter(List<LeaderboardRow> rows, Context context, LeaderboardRowViewModel.LeaderboardRowViewModelListener listener) {
        super(rows);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewItemLeaderboardRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_item_leaderboard_row, parent, false);
        return new BindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.binding.setViewModel(new LeaderboardRowViewModel(mContext, mListener, getItem(position)));
        // TextUtils.isEmpty treats null and "" alike, so either one selects the placeholder. Both
        // branches must set the colour filter because views are recycled: without the clear, a row
        // that once showed a tinted placeholder would keep that tint over a real avatar.
        if (TextUtils.isEmpty(getItem(position).userAvatar)) {
            holder.binding.leaderboardRowAvatar.setImageResource(R.drawable.ic_avatar_icon);
            // DARKEN keeps the darker of the icon colour and the tint colour in each channel.
            holder.binding.leaderboardRowAvatar.setColorFilter(UserUtil.getTintColor(getItem(holder.getAdapterPosition()).userId), PorterDuff.Mode.DARKEN);
        } else {
            holder.binding.leaderboardRowAvatar.clearColorFilter();
        }
    }

    class BindingHolder extends RecyclerView.ViewHolder {
        private ViewItemLeaderboardRowBinding binding;

        BindingHolder(ViewItemLeaderboardRowBinding binding) {
            super(binding.leaderboardRowContainer);
            this.binding = binding;
        }
    }
}
