/*
 * Lists users as avatar rows in a RecyclerView. Each bind creates an AvatarViewModel from the
 * context, the user at that position and the listener passed in at construction. Adding, removing
 * and notifying are inherited from ArrayRecyclerAdapter.
 */
package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.ViewItemAvatarBinding;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.viewmodel.AvatarViewModel;

import java.util.Comparator;
import java.util.List;

public class AvatarListAdapter extends ArrayRecyclerAdapter<User, AvatarListAdapter.BindingHolder> {

    private Context mContext;
    private AvatarViewModel.AvatarVMListener mListener;

    public AvatarListAdapter(List<User> users, Context ctx, AvatarViewModel.AvatarVMListener avatarVMListener) {
        super(users);

        mContext = ctx;
        mListener = avatarVMListener;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewItemAvatarBinding itemBinding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.view_item_avatar,
                        parent,
                        false);

        return new BindingHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        // The inherited bind notifies any OnBindItemListener before the view model is set.
        super.onBindViewHolder(holder, position);

        // A fresh view model on every bind means no per-row state carries over when a holder is
        // recycled.
        holder.binding.setViewModel(new AvatarViewModel(mContext, getItem(position), mListener));
    }

    /**
     * Example: if the shown users have ids "a" and "b", contains(user with id "b") is true. A user
     * whose id is null never matches, because the argument's id is checked for null before
     * comparing.
     */
    public boolean contains(User user) {
        return contains(user, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                if (lhs == null || rhs == null)
                    return 1;

                if (lhs.id != null && lhs.id.equals(rhs.id))
                    return 0;

                return 1;
            }
        });
    }

    class BindingHolder extends RecyclerView.ViewHolder {

        private ViewItemAvatarBinding binding;

        BindingHolder(ViewItemAvatarBinding binding) {
            // The binding's userItemContainer view becomes the holder's itemView.
            super(binding.userItemContainer);
            this.binding = binding;
        }
    }
}
