/*
 * Shows the chat messages of one hang in a RecyclerView. The constructor reads the screen
 * orientation once. Every bind then builds a ChatViewModel from the message, the shared listener,
 * the hang id and that landscape flag. List changes go through ArrayRecyclerAdapter.
 */
package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.ViewItemChatBinding;
import com.welvanex.hangtime.model.Chat;
import com.welvanex.hangtime.viewmodel.ChatViewModel;

import java.util.Comparator;
import java.util.List;

public class ChatAdapter extends ArrayRecyclerAdapter<Chat, ChatAdapter.BindingHolder> {

    private Context mContext;
    private ChatViewModel.ChatViewModelListener mListener;
    private String mHangId;
    private boolean mIsLandscape;

    public ChatAdapter(List<Chat> chats, Context ctx, ChatViewModel.ChatViewModelListener chatVMListener, String hangId) {
        super(chats);

        mContext = ctx;
        mListener = chatVMListener;
        mHangId = hangId;

        Configuration config = mContext.getResources().getConfiguration();
        // The orientation is read only here, so every row this adapter binds gets the orientation
        // it had when the adapter was created.
        mIsLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewItemChatBinding itemBinding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.view_item_chat,
                        parent,
                        false);

        return new BindingHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        // The base bind runs first so any OnBindItemListener is called before the row's view model
        // is replaced.
        super.onBindViewHolder(holder, position);

        holder.binding.setViewModel(new ChatViewModel(mContext, mListener, getItem(position), mHangId, mIsLandscape));
    }

    /**
     * A match needs equal ids or, failing that, equal clientSendId values, so a shown message
     * without an id can still be found by its send id. Example: with a shown chat {id null,
     * clientSendId "c1"}, contains(chat {id "42", clientSendId "c1"}) returns true through the
     * second check. Only the currently shown list is searched.
     */
    public boolean contains(Chat chat) {
        return contains(chat, new Comparator<Chat>() {
            @Override
            public int compare(Chat lhs, Chat rhs) {
                if (lhs == null || rhs == null)
                    return 1;

                if (lhs.id != null && lhs.id.equals(rhs.id))
                    return 0;

                if (lhs.clientSendId != null && lhs.clientSendId.equals(rhs.clientSendId))
                    return 0;

                return 1;
            }
        });
    }

    class BindingHolder extends RecyclerView.ViewHolder {

        private ViewItemChatBinding binding;

        BindingHolder(ViewItemChatBinding binding) {
            // The root of the inflated layout becomes the holder's itemView.
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
