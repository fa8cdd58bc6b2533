/*
 * Shows users in a RecyclerView, binding each row to a new UserListItemViewModel and keeping the
 * list ordered by presence. onCreateViewHolder inflates the data-bound row, and onBindViewHolder
 * attaches the view model and sets the placeholder avatar tint. updateUserStatus merges an
 * incoming user into its matching entry in the inherited mObjects list. When the status changes it
 * moves that entry, sends the matching move and change notifications, and returns the new index,
 * or -1 when the user is absent.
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
import com.welvanex.hangtime.databinding.ViewItemUserBinding;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.viewmodel.UserListItemViewModel;

import java.util.List;

public class UserListAdapter extends ArrayRecyclerAdapter<User,UserListAdapter.BindingHolder> {

    /**
     * Keeps the generated row binding so that onBindViewHolder can reach the view model and avatar
     * views directly; the row's container view is the holder's item view.
     */
    class BindingHolder extends RecyclerView.ViewHolder {
        private ViewItemUserBinding binding;
        BindingHolder(ViewItemUserBinding binding) {
            super(binding.userItemContainer);
            this.binding = binding;
        }

    }

    private Context mContext;
    private boolean mAllowInvites;
    private UserListItemViewModel.UserViewModelListener mListener;

    private static final String TAG = "UserListAdapter";


    public UserListAdapter(List<User> users, Context context, UserListItemViewModel.UserViewModelListener listener) {
        super(users);
        mContext = context;
        mListener = listener;

    }


    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ViewItemUserBinding userBinding = DataBindingUtil.inflate(layoutInflater,R.layout.view_item_user,parent,false);

        return new BindingHolder(userBinding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewItemUserBinding binding = holder.binding;
        // A new view model is made on every bind, so a recycled holder never keeps the previous
        // row's user.
        binding.setViewModel(new UserListItemViewModel(mContext,
                mListener, getItem(position)));

        if( binding != null && binding.getViewModel() != null ) {
            binding.getViewModel().getAvatar();
        }

        // Need to manually set this because databinding can't detect that we're switching from a bitmap to icon
        AppLog.d("tintcolorss","\n\nuser: " + getItem(holder.getAdapterPosition()).username + " - getAvatar(): " + ((binding.getViewModel().getAvatar() == null )) + "the binding: " + binding.userName.getText().toString());

        // The placeholder icon is used only when all three avatar URLs are empty, tinted with a
        // colour UserUtil derives from the user's id. The else branch clears the filter because a
        // recycled holder may still carry a placeholder tint.
        if (TextUtils.isEmpty(getItem(holder.getAdapterPosition()).avatarMedium)
                && TextUtils.isEmpty(getItem(holder.getAdapterPosition()).avatarSmall)
                && TextUtils.isEmpty(getItem(holder.getAdapterPosition()).avatarOrig)) {
            AppLog.d("tintcolorss", ">>>>>>>>>>" + "user: " + getItem(holder.getAdapterPosition()).username + " - getAvatar(): " + ((binding.getViewModel().getAvatar() == null )) + "the binding: " + binding.userName.getText().toString());

            binding.userItemAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_avatar_icon));
            binding.userItemAvatar.setColorFilter(UserUtil.getTintColor(getItem(holder.getAdapterPosition()).id), PorterDuff.Mode.DARKEN);
        } else {
            // Remove color for non default avatars
            binding.userItemAvatar.setColorFilter(null);
        }
    }


    /**
     * Finds the stored user equal to the given one and copies the new state into it with
     * updateUserState. The status strings are compared before that copy, so only a real status
     * change moves the row; otherwise the row is just refreshed where it is.
     */
    public int updateUserStatus(User user) {
        User existingUser = null;
        for(User u : mObjects){
            if(u.equals(user)){
                existingUser = u;
                break;
            }
        }

        if(null == existingUser){
            AppLog.w(TAG,"Trying to update user that's not in the list: " + user);
            return -1;
        }

        // Check if the user's status changed
        boolean wasDataChanged = !existingUser.status.equals(user.status);

        existingUser.updateUserState(user);

        int currentPosition = mObjects.indexOf(existingUser);
        int newPosition = currentPosition;

        // Puts user to top of list
        if(wasDataChanged && "online".equals(existingUser.status)){
            // Move it to the top of the list
            newPosition = 0;
            // Removing and then inserting at 0 shifts the rows above the old position down by one,
            // which notifyItemMoved describes; notifyItemChanged then rebinds the row so the new
            // status is drawn.
            User onlineUser = mObjects.remove(currentPosition);
            mObjects.add(newPosition,onlineUser);
            notifyItemMoved(currentPosition,newPosition);
            notifyItemChanged(newPosition);
        }

        // Find the next offline user and put it above that
        else if(wasDataChanged && "offline".equals(existingUser.status)){
            // If no other user is offline, newPosition stays at currentPosition and the else
            // branch below only refreshes the row.
            for(int i = 0; i < mObjects.size(); i++){
                // We don't want to end up accidentally finding ourselves as being offline
                User offlineCheckUser = mObjects.get(i);
                if(offlineCheckUser.equals(user)){
                    continue;
                }
                if("offline".equals(offlineCheckUser.status)){
                    newPosition = i;
                    break;
                }
            }

            // The target is counted before the removal, so it is decremented to land just above
            // the first offline user. Example: in [A, B, C], A turns offline at 0, B is online and
            // C is offline. The scan gives 2, which becomes 1, and the list ends as [B, A, C]. If
            // that user is directly below or above, nothing moves.
            if(newPosition > currentPosition + 1){
                newPosition--;
                User onlineUser = mObjects.remove(currentPosition);
                mObjects.add(newPosition,onlineUser);
                notifyItemMoved(currentPosition,newPosition);
                notifyItemChanged(newPosition);
            } else {
                notifyItemChanged(currentPosition);
                newPosition = currentPosition;
            }
        }

        else {
            notifyItemChanged(currentPosition);
        }

        return newPosition;
    }


}
