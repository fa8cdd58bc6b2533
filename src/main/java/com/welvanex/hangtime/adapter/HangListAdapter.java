/*
 * RecyclerView adapter for a list of Hang items, inflating one data-bound row layout per view
 * holder. Each bound row gets a new HangViewModel built from the item, the context and the shared
 * listener. It also offers a membership test that matches hangs by id.
 */
package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.ViewItemHangBinding;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.viewmodel.HangViewModel;

import java.util.Comparator;
import java.util.List;

public class HangListAdapter extends ArrayRecyclerAdapter<Hang, HangListAdapter.BindingHolder> {
    private Context mContext;
    private HangViewModel.HangVMListener mListener;

    public HangListAdapter(List<Hang> items, Context context, HangViewModel.HangVMListener listener) {
        super(items);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewItemHangBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_item_hang, parent, false);
        return new BindingHolder(binding);

    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A new view model is made on every bind, so a recycled row never keeps the model of the
        // item it showed before.
        holder.binding.setViewModel(new HangViewModel(mContext, getItem(position), this.mListener));
    }

    class BindingHolder extends RecyclerView.ViewHolder {
        private ViewItemHangBinding binding;

        BindingHolder(ViewItemHangBinding binding) {
            super(binding.hangItemContainer);
            this.binding = binding;
        }
    }

    /**
     * The comparator reports a match (0) only when both hangs are non-null and the left one has a
     * non-null id equal to the right one's. For example, ids "h1" and "h1" match, but two hangs
     * with null ids never do, and every other case returns 1.
     */
    public boolean contains(Hang hang) {
        return super.contains(hang, new Comparator<Hang>() {

            @Override
            public int compare(Hang lhs, Hang rhs) {
                if ( (lhs != null) && (rhs != null) ) {
                    if ( (lhs.id != null) && (lhs.id.equals(rhs.id)) ) {
                        return 0;
                    }
                }
                return 1;
            }
        });

    }
}
