/*
 * Lists emotes in a RecyclerView, binding each row to a new EmoteViewModel that carries the emote
 * and the selection listener given at construction. Every position reports the same view type, so
 * one layout and one holder kind serve all rows.
 */
package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.ViewItemEmoteBinding;
import com.welvanex.hangtime.model.Emote;
import com.welvanex.hangtime.viewmodel.EmoteViewModel;

import java.util.List;

public class EmoteListAdapter extends ArrayRecyclerAdapter<Emote, EmoteListAdapter.BindingHolder> {

    private static final int TYPE_STANDARD = 0;

    private Context mContext;
    private EmoteViewModel.OnEmoteSelected mListener;

    public EmoteListAdapter(List<Emote> emotes, Context ctx, EmoteViewModel.OnEmoteSelected emoteSelectedListener) {
        super(emotes);

        mContext = ctx;
        mListener = emoteSelectedListener;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, since getItemViewType returns TYPE_STANDARD for every
        // position.
        ViewItemEmoteBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.view_item_emote, parent, false);

        return new BindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The base bind notifies any OnBindItemListener first, and then the row gets a fresh view
        // model for its emote.
        holder.binding.setViewModel(new EmoteViewModel(mContext, getItem(position), mListener));
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_STANDARD;
    }

    class BindingHolder extends RecyclerView.ViewHolder {

        private ViewItemEmoteBinding binding;

        BindingHolder(ViewItemEmoteBinding binding) {
            // The binding's userItemContainer view becomes the holder's itemView.
            super(binding.userItemContainer);
            this.binding = binding;
        }
    }
}
