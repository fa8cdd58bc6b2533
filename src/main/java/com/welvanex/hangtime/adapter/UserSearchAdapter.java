/*
 * Shows user search screens as two fixed sections, recommendations then search results, each with
 * a header row followed by data-bound user rows. addData and clear change one section's list and
 * redraw the whole adapter, ignoring unknown section numbers. When a search result is bound, the
 * user is swapped for the online friend record FriendsPresence holds with the same id, if there is
 * one. A registered OnBindItemListener is told about each item row that gets bound.
 */
package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.ViewItemUserBinding;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.presence.FriendsPresence;
import com.welvanex.hangtime.viewmodel.UserListItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class UserSearchAdapter extends SectionedRecyclerViewAdapter<UserSearchAdapter.BindingHolder> {

    /**
     * Serves both row kinds. The binding constructor is for user rows and leaves sectionTitle
     * null, and the View constructor is for headers and leaves binding null, so each holder must
     * only reach the bind method for its own kind.
     */
    class BindingHolder extends SectionedViewHolder {
        private ViewItemUserBinding binding;
        private TextView sectionTitle;

        BindingHolder(ViewItemUserBinding binding) {
            super(binding.userItemContainer);
            this.binding = binding;
        }

        BindingHolder(View itemView) {
            super(itemView);
            sectionTitle = (TextView)itemView.findViewById(R.id.title);
        }

    }

    private Context mContext;
    private UserListItemViewModel.UserViewModelListener mListener;
    private OnBindItemListener mOnBindItemListener;
    
    public static final int SECTION_RECOMMENDATIONS = 0;
    public static final int SECTION_SEARCH_RESULTS = 1;

    private List<User> mRecommendations;
    private List<User> mSearchResults;

    public UserSearchAdapter(Context context, UserListItemViewModel.UserViewModelListener listener) {
        mContext = context;
        mListener = listener;

        mRecommendations = new ArrayList<>();
        mSearchResults = new ArrayList<>();
    }

    public void setOnBindItemListener(OnBindItemListener listener) {
        mOnBindItemListener = listener;
    }

    /**
     * Appends to the section rather than replacing it, so a caller that wants a fresh result set
     * calls clear for that section first.
     */
    public void addData(List<User> users, int section) {
        switch(section) {
            case SECTION_RECOMMENDATIONS:
                mRecommendations.addAll(users);
                notifyDataSetChanged();
                break;
            case SECTION_SEARCH_RESULTS:
                mSearchResults.addAll(users);
                notifyDataSetChanged();
                break;
        }
    }

    public boolean isEmpty() {
        // True only when both sections hold no users; header rows are not counted.
        return (getItemCount(SECTION_RECOMMENDATIONS) + getItemCount(SECTION_SEARCH_RESULTS)) == 0;
    }
    
    public void clear(int section) {
        switch(section) {
            case SECTION_RECOMMENDATIONS:
                mRecommendations.clear();
                notifyDataSetChanged();
                break;
            case SECTION_SEARCH_RESULTS:
                mSearchResults.clear();
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        if (viewType == VIEW_TYPE_HEADER) {
            // Header rows use a plain inflated layout whose title view the View constructor looks
            // up once.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_list_header, parent, false);
            return new UserSearchAdapter.BindingHolder(v);
        }
        else {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ViewItemUserBinding userBinding = DataBindingUtil.inflate(layoutInflater, R.layout.view_item_user, parent, false);
            return new UserSearchAdapter.BindingHolder(userBinding);
        }
    }

    @Override
    public int getSectionCount() {
        return 2;
    }

    @Override
    public int getItemCount(int section) {
        // Any section number other than recommendations falls through to the search results list.
        switch(section) {
            case SECTION_RECOMMENDATIONS:
                return mRecommendations.size();
            case SECTION_SEARCH_RESULTS:
            default:
                return mSearchResults.size();
        }
    }

    @Override
    public void onBindHeaderViewHolder(UserSearchAdapter.BindingHolder holder, int section, boolean expanded) {
        // Likewise, any section other than recommendations gets the search results title.
        String title = section != SECTION_RECOMMENDATIONS ?
                mContext.getString(R.string.search_results) :
                mContext.getString(R.string.search_recommendations);
        holder.sectionTitle.setText(title);
    }

    @Override
    public void onBindFooterViewHolder(BindingHolder holder, int section) {

    }

    @Override
    public void onBindViewHolder(UserSearchAdapter.BindingHolder holder, int section, int position, int relativePosition) {
        // The third argument is used as the index into that section's own list.
        switch(section) {
            case SECTION_RECOMMENDATIONS:
                holder.binding.setViewModel(new UserListItemViewModel(mContext,
                        mListener, mRecommendations.get(position)));
                break;
            case SECTION_SEARCH_RESULTS:
                // check if user is online first
                User u = mSearchResults.get(position);
                // Preferring the presence record lets a result for an online friend show that
                // friend's current state. With no presence instance, a null user or no match, the
                // search result is shown as it was added.
                if (FriendsPresence.getInstance() != null && u != null) {
                    User friend = FriendsPresence.getInstance().getOnlineFriendWithId(u.id);
                    if (friend != null) {
                        u = friend;
                    }
                }
                holder.binding.setViewModel(new UserListItemViewModel(mContext,
                        mListener, u));
                break;
        }
        // Called after the view model is set, and only for item rows, since headers bind through
        // onBindHeaderViewHolder.
        if (mOnBindItemListener != null) {
            mOnBindItemListener.onBoundItem(section, position, relativePosition);
        }
    }

    public interface OnBindItemListener {
        void onBoundItem(int section, int position, int relativePosition);
    }
}
