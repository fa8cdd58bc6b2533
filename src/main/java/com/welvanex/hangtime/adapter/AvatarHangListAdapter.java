/*
 * Shows the users of one hang as RecyclerView rows, binding each row to a new AvatarHangViewModel
 * built from that user, the hang and the listener given at construction. Storage, insertion,
 * removal and change notifications come from ArrayRecyclerAdapter; this class adds row inflation
 * and a membership test by user id.
 */
package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.ViewItemHangAvatarBinding;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.viewmodel.AvatarHangViewModel;

import java.util.Comparator;
import java.util.List;

public class AvatarHangListAdapter extends ArrayRecyclerAdapter<User, AvatarHangListAdapter.BindingHolder> {

    private Context mContext;
    private AvatarHangViewModel.UserViewModelListener mListener;
    private Hang mHang;

    public AvatarHangListAdapter(List<User> users, Context ctx, AvatarHangViewModel.UserViewModelListener avatarVMListener, Hang hang) {
        super(users);

        mContext = ctx;
        mListener = avatarVMListener;
        mHang = hang;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout parameters, but attachToRoot is false so the
        // RecyclerView attaches the row itself.
        ViewItemHangAvatarBinding itemBinding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.view_item_hang_avatar,
                        parent,
                        false);

        return new BindingHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        // The base bind runs first, so an OnBindItemListener hears about the position before the
        // row gets its new view model.
        super.onBindViewHolder(holder, position);

        holder.binding.setViewModel(new AvatarHangViewModel(mContext, mListener, getItem(position), mHang));
    }

    /**
     * Only the currently shown list is searched, not the unfiltered one. The argument's id must be
     * non-null and equal to a shown user's id. The comparator result is only checked against zero,
     * so 1 simply means no match.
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

        private ViewItemHangAvatarBinding binding;

        BindingHolder(ViewItemHangAvatarBinding binding) {
            // The userItemContainer view from the binding becomes the holder's itemView.
            super(binding.userItemContainer);
            this.binding = binding;
        }
    }
}
