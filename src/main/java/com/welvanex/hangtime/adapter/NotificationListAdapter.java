/*
 * RecyclerView adapter for a notification list with three kinds of row: friend request, friend
 * accepted and hang invite. getItemViewType maps each notification's type string to a view type,
 * and onCreateViewHolder inflates the matching data-bound layout into a holder that keeps only
 * that binding. onBindViewHolder switches on the same view type to pick that binding, attach a new
 * view model and set up the avatar. In every branch, a person with no avatar URL of any size gets
 * a placeholder icon tinted from their id; otherwise the tint is cleared.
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
import com.welvanex.hangtime.databinding.ViewItemNotifFriendAcceptedBinding;
import com.welvanex.hangtime.databinding.ViewItemNotifFriendRequestBinding;
import com.welvanex.hangtime.databinding.ViewItemNotifHangBinding;
import com.welvanex.hangtime.model.Notification;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.viewmodel.notification.FriendAcceptedNotifViewModel;
import com.welvanex.hangtime.viewmodel.notification.FriendRequestNotifViewModel;
import com.welvanex.hangtime.viewmodel.notification.HangNotifViewModel;
import com.welvanex.hangtime.viewmodel.notification.NotifViewModel;

import java.util.List;

public class NotificationListAdapter extends ArrayRecyclerAdapter<Notification, NotificationListAdapter.BindingHolder> {
    /**
     * The three values must stay distinct. Friend request is also the fallback for null items and
     * for type strings that match no case.
     */
    private static final int VIEW_TYPE_FRIEND_ACCEPT = 1;
    private static final int VIEW_TYPE_FRIEND_REQUEST = 0;
    private static final int VIEW_TYPE_HANG_INVITE = 2;

    private Context mContext;
    private NotifViewModel.NotifViewListener mListener;

    public NotificationListAdapter(List<Notification> items, Context context, NotifViewModel.NotifViewListener listener) {
        super(items);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a notification of type "invited to hang" yields 2, and its row is later bound
        // through hangBinding. Any string not listed falls to the default and is shown as a friend
        // request.
        Notification notif = getItem(position);
        if(notif == null) {
            return VIEW_TYPE_FRIEND_REQUEST;
        } else {
            // A String switch compares with equals, so matching is exact and case-sensitive,
            // including the space-separated spelling of the hang invite type.
            switch (notif.type) {
                case "friend_accepted":
                    return VIEW_TYPE_FRIEND_ACCEPT;
                case "invited to hang":
                    return VIEW_TYPE_HANG_INVITE;
                case "friend_request":
                default:
                    return VIEW_TYPE_FRIEND_REQUEST;
            }
        }
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case calls a different BindingHolder constructor, so the holder's other two binding
        // fields stay null. The view type passed here must be the one getItemViewType returns for
        // the same item, or binding would reach a null field.
        switch(viewType) {
            case VIEW_TYPE_FRIEND_ACCEPT:
                ViewItemNotifFriendAcceptedBinding acceptedBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_item_notif_friend_accepted, parent, false);
                return new BindingHolder(acceptedBinding);
            case VIEW_TYPE_HANG_INVITE:
                ViewItemNotifHangBinding hangBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_item_notif_hang, parent, false);
                return new BindingHolder(hangBinding);
            case VIEW_TYPE_FRIEND_REQUEST:
            default:
                ViewItemNotifFriendRequestBinding requestBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_item_notif_friend_request, parent, false);
                return new BindingHolder(requestBinding);
        }

    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Working out the view type again from the item keeps this branch in step with the layout
        // created for this holder.
        switch(getItemViewType(position)) {
            case VIEW_TYPE_FRIEND_ACCEPT:
                // The view model is set before the avatar checks, so it stays attached even when
                // the branch returns early.
                holder.acceptedBinding.setViewModel(new FriendAcceptedNotifViewModel(mContext, mListener, getItem(position)));
                if (holder != null && holder.acceptedBinding != null && holder.acceptedBinding.friendAcceptedItemAvatar != null) {
                    // For an accepted request the avatar shown is the recipient's. If the
                    // historical request or its recipient is missing, the method returns and
                    // leaves the avatar as it was.
                    if ((getItem(holder.getAdapterPosition()).historicalFriendRequest != null) && (getItem(holder.getAdapterPosition()).historicalFriendRequest.recipient != null)) {
                        // The placeholder is used only when all three avatar sizes are empty (null
                        // or ""); a single non-empty size is enough to leave the tint off.
                        if (TextUtils.isEmpty(getItem(holder.getAdapterPosition()).historicalFriendRequest.recipient.avatarMedium) && TextUtils.isEmpty(getItem(holder.getAdapterPosition()).historicalFriendRequest.recipient.avatarSmall) && TextUtils.isEmpty(getItem(holder.getAdapterPosition()).historicalFriendRequest.recipient.avatarOrig)) {
                            holder.acceptedBinding.friendAcceptedItemAvatar.setImageResource(R.drawable.ic_avatar_icon);
                            holder.acceptedBinding.friendAcceptedItemAvatar.setColorFilter(UserUtil.getTintColor(getItem(holder.getAdapterPosition()).historicalFriendRequest.recipient.id), PorterDuff.Mode.DARKEN);
                        } else {
                            // Clearing the filter matters because holders are reused: a view that
                            // showed a tinted placeholder for an earlier item would otherwise tint
                            // this item's avatar.
                            holder.acceptedBinding.friendAcceptedItemAvatar.setColorFilter(null);
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }

                break;
            case VIEW_TYPE_HANG_INVITE:
                holder.hangBinding.setViewModel(new HangNotifViewModel(mContext, mListener, getItem(position)));
                if(holder != null && holder.hangBinding != null && holder.hangBinding.hangItemAvatar != null) {
                    // Hang invites show the sender's avatar; a missing sender leaves the avatar
                    // untouched.
                    if(getItem(holder.getAdapterPosition()).sender != null) {
                        if (TextUtils.isEmpty(getItem(holder.getAdapterPosition()).sender.avatarMedium) && TextUtils.isEmpty(getItem(holder.getAdapterPosition()).sender.avatarSmall) && TextUtils.isEmpty(getItem(holder.getAdapterPosition()).sender.avatarOrig)) {
                            holder.hangBinding.hangItemAvatar.setImageResource(R.drawable.ic_avatar_icon);
                            // DARKEN keeps the darker of the icon colour and the tint colour in
                            // each channel.
                            holder.hangBinding.hangItemAvatar.setColorFilter(UserUtil.getTintColor(getItem(holder.getAdapterPosition()).sender.id), PorterDuff.Mode.DARKEN);
                        } else {
                            holder.hangBinding.hangItemAvatar.setColorFilter(null);
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case VIEW_TYPE_FRIEND_REQUEST:
            default:
                holder.requestBinding.setViewModel(new FriendRequestNotifViewModel(mContext, mListener, getItem(position)));
                if (holder != null && holder.requestBinding != null && holder.requestBinding.friendRequestItemAvatar != null) {
                    // Friend requests show the sender of the request, reached through
                    // friendRequest rather than the notification's own sender field.
                    if((getItem(holder.getAdapterPosition()).friendRequest != null) && (getItem(holder.getAdapterPosition()).friendRequest.sender != null)) {
                        if (TextUtils.isEmpty(getItem(holder.getAdapterPosition()).friendRequest.sender.avatarMedium) && TextUtils.isEmpty(getItem(holder.getAdapterPosition()).friendRequest.sender.avatarSmall) && TextUtils.isEmpty(getItem(holder.getAdapterPosition()).friendRequest.sender.avatarOrig)) {
                            holder.requestBinding.friendRequestItemAvatar.setImageResource(R.drawable.ic_avatar_icon);
                            holder.requestBinding.friendRequestItemAvatar.setColorFilter(UserUtil.getTintColor(getItem(holder.getAdapterPosition()).friendRequest.sender.id), PorterDuff.Mode.DARKEN);
                        } else {
                            holder.requestBinding.friendRequestItemAvatar.setColorFilter(null);
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
        }
    }

    class BindingHolder extends RecyclerView.ViewHolder {
        /**
         * Exactly one of these three fields is set, by whichever constructor built the holder. The
         * item view's root comes from that same binding's container.
         */
        private ViewItemNotifFriendRequestBinding requestBinding;
        private ViewItemNotifFriendAcceptedBinding acceptedBinding;
        private ViewItemNotifHangBinding hangBinding;

        BindingHolder(ViewItemNotifHangBinding binding) {
            super(binding.hangItemContainer);
            hangBinding = binding;
        }

        BindingHolder(ViewItemNotifFriendRequestBinding binding) {
            super(binding.friendRequestItemContainer);
            requestBinding = binding;
        }

        BindingHolder(ViewItemNotifFriendAcceptedBinding binding) {
            super(binding.friendAcceptedItemContainer);
            acceptedBinding = binding;
        }
    }
}
