/*
 * Shows a list of users as selectable rows through data binding. ArrayRecyclerAdapter holds the
 * list, and each bind creates a SelectableUserViewModel that carries the context, the user at that
 * position and the selection listener shared by all rows.
 */
package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.ViewItemSelectableUserBinding;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.viewmodel.SelectableUserViewModel;

import java.util.List;

public class SelectableUserListAdapter extends ArrayRecyclerAdapter<User, SelectableUserListAdapter.BindingHolder> {
    private Context mContext;
    private SelectableUserViewModel.OnUserSelectedListener mListener;

    public SelectableUserListAdapter(List<User> data, Context context, SelectableUserViewModel.OnUserSelectedListener listener) {
        super(data);

        mContext = context;
        mListener = listener;
    }

    @Override
    public SelectableUserListAdapter.BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ViewItemSelectableUserBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_item_selectable_user, parent, false);
        return new SelectableUserListAdapter.BindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(SelectableUserListAdapter.BindingHolder holder, int position) {
        // The base class's binding work runs first, and then the row's view model is replaced.
        super.onBindViewHolder(holder, position);
        User selectableUser = getItem(position);

        // A new view model on every bind keeps a recycled row from reporting the previous user to
        // the listener.
        holder.binding.setViewModel(new SelectableUserViewModel(mContext, selectableUser, mListener));
    }

    class BindingHolder extends RecyclerView.ViewHolder {
        private ViewItemSelectableUserBinding binding;

        BindingHolder(ViewItemSelectableUserBinding binding) {
            // The binding is kept so onBindViewHolder can set a view model on it later.
            super(binding.selectableUserItemContainer);
            this.binding = binding;
        }
    }
}
