/*
 * Shows a paginated vertical list of users for one hang, fed by an AvatarProvider that is created
 * once per fragment and keyed by the hang id from the arguments or from HangManager. The provider
 * pushes results back through the AvatarConsumer callbacks, which reveal the list and forward the
 * change to AvatarsAdapter as item notifications. A scroll listener asks for the next page once
 * the end of the list is fully visible, and the adapter adds a trailing progress row while more
 * pages remain. Avatar taps reach the fragment through each row's AvatarViewModel and are passed
 * on to the host activity's Callbacks. Two header images send local broadcasts instead. The
 * consumer is attached in onViewCreated and detached in onDestroyView, and the provider is cleaned
 * up in onDestroy.
 */
package com.welvanex.hangtime.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.FragmentAvatarsBinding;
import com.welvanex.hangtime.databinding.ListItemHangAvatarBinding;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.AvatarProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LinearFirstSnapHelper;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.viewmodel.AvatarViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This fragment provides a list of avatars in a paginating list view.
 * Implements the interface from viewModel so that users can be selected from this UI.
 */

public class AvatarsFragment extends Fragment implements AvatarProvider.AvatarConsumer,
        AvatarViewModel.AvatarVMListener {

    private static final String   TAG              = AvatarsFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the hang id and onCreate reads it back.
     */
    private static final String   ARG_HANG_ID      = "hang_id";
    /**
     * Public so receivers elsewhere can register for the same action string that the rally image
     * broadcasts.
     */
    public static final String BROADCAST_RALLYTIME = "broadcast_rallytime";

    /**
     * Source-only IntDef, so lint can check that view-type ints are one of the two constants;
     * nothing is kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_AVATAR, TYPE_LOADING})
    private @interface AvatarRecordType {}
    private static final int      TYPE_AVATAR      = 1;
    /**
     * View type of the single trailing progress row that is shown while more pages can be loaded.
     */
    private static final int      TYPE_LOADING     = 2;

    private AvatarProvider mAvatarProvider;       // provides a way to paginate the avatar list
    private Callbacks      mListener;             // reference to parent activity that will deliver events to it
    private String         mHangId;               // reference to hangId associated with this list of avatars
    private LinearLayoutManager mLinearLayoutManager;

    private FragmentAvatarsBinding mFragmentAvatarsBinding;

    // The following view uses the recyclerView adapter pattern so that we can paginate the avatar's list
    private AvatarsAdapter         mAvatarsAdapter;

    /**
     * The host activity must implement this; onAttach throws if it does not.
     */
    public interface Callbacks {
        void onUserSelected(User user); //notify callback listeners (parent activity) when a user is selected
    }

    View.OnClickListener inviteFriend_shareApp_clicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getActivity() is null when the fragment is not attached, so the broadcast is only
            // sent while added.
            if (isAdded()) {
                Intent intent = new Intent("invitefriends_shareapp");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }
    };

    View.OnClickListener rallytime_clicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same attach guard as the invite listener; the action is the public
            // BROADCAST_RALLYTIME so listeners can match it.
            if (isAdded()) {
                Intent intent = new Intent(BROADCAST_RALLYTIME);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }
    };

    /**
     * The hang id goes into the arguments Bundle so it survives the framework recreating the
     * fragment; null or empty is allowed and resolved in onCreate.
     */
    public static AvatarsFragment newInstance(String mHangId) {
        AppLog.d(TAG, "newInstance()");
        AvatarsFragment fragment = new AvatarsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HANG_ID, mHangId);
        fragment.setArguments(args);
        return fragment;
    }

    public AvatarsFragment() {
        //Do Nothing as per Android guidelines
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(TAG, "onCreate()");

        if (getArguments() != null) {
            mHangId = getArguments().getString(ARG_HANG_ID);
        }

        // A missing or empty argument falls back to the hang HangManager reports as current.
        if (TextUtils.isEmpty(this.mHangId)) {
            mHangId = HangManager.getInstance().currentHangId();
        }

        // Provider and adapter belong to the fragment instance, not the view, so loaded pages
        // outlive a view being destroyed and rebuilt; the adapter reads from this same provider.
        mAvatarProvider = new AvatarProvider(mHangId);
        mAvatarsAdapter = new AvatarsAdapter(mAvatarProvider);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AppLog.d(TAG, "onCreateView()");

        // Inflated with attachToParent false because the fragment manager adds the returned root
        // to the container itself.
        mFragmentAvatarsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_avatars, container, false);

        ((ImageView) mFragmentAvatarsBinding.getRoot().findViewById(R.id.friends_invite_img_avatars)).setOnClickListener( inviteFriend_shareApp_clicked );
        ((ImageView) mFragmentAvatarsBinding.getRoot().findViewById(R.id.rallytime)).setOnClickListener( rallytime_clicked );


        return mFragmentAvatarsBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.d(TAG, "onViewCreated()");

        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFragmentAvatarsBinding.avatarsRecyclerView.setLayoutManager(mLinearLayoutManager);
        mFragmentAvatarsBinding.avatarsRecyclerView.setAdapter(mAvatarsAdapter);
        // Drives pagination; see mPaginationScrollListener.
        mFragmentAvatarsBinding.avatarsRecyclerView.addOnScrollListener(mPaginationScrollListener);

        // Snap the list to items during scrolling
        LinearFirstSnapHelper linearFirstSnapHelper = new LinearFirstSnapHelper();
        linearFirstSnapHelper.attachToRecyclerView(mFragmentAvatarsBinding.avatarsRecyclerView);

        // The consumer is registered only after the adapter is in place, because the callbacks
        // touch the binding and the adapter; onDestroyView removes it again.
        mAvatarProvider.setAvatarConsumer(this);
        AppLog.d(TAG, "end ... onViewCreated()");
    }

    // Listen on a recyclerView scroll event so the next page loads once the last avatar is fully visible
    private RecyclerView.OnScrollListener mPaginationScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Despite its name, this counts the items after the last fully visible one. Example:
            // 20 avatars with position 19 fully visible gives 20 - 19 - 1 = 0, so a load is due.
            // If the progress row at position 20 is fully visible, the value is -1. When nothing
            // is fully visible the position is -1, so the result equals the avatar count.
            int visibleItemCount = mAvatarProvider.getAvatarCount() - mLinearLayoutManager.findLastCompletelyVisibleItemPosition() - 1;
            // Skipping while a load is in flight prevents duplicate page requests from repeated
            // scroll events, and hasMorePages stops loading after the last page.
            if (!mAvatarProvider.isLoading() && mAvatarProvider.hasMorePages() && (visibleItemCount <= 0)) {
                loadNextPage();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLog.d(TAG, "onAttach()");
        // A host that does not implement Callbacks fails immediately at attach time rather than on
        // the first tap.
        if (context instanceof Callbacks) {
            mListener = (Callbacks) context;
        }else {
            throw new RuntimeException(context.toString() + " must implement Callbacks interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLog.d(TAG, "onDetach()");
        // After detach, onUserClicked finds no listener and only logs.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        AppLog.d(TAG, "onDestroyView()");
        // Detaching the consumer first stops provider callbacks from reaching a binding whose
        // views are going away; clearing the adapter lets the RecyclerView release its rows.
        mAvatarProvider.setAvatarConsumer(null);
        mFragmentAvatarsBinding.avatarsRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.d(TAG, "onDestroy()");
        // The provider outlives view recreation, so it is only cleaned up when the fragment itself
        // is destroyed.
        mAvatarProvider.cleanUp();
    }

    @Override
    public void onUserClicked(User user) {
        AppLog.d(TAG, "onUserClicked()");
        // A selection is delivered only when a host listener is attached and a user was supplied;
        // otherwise the case is logged.
        if (mListener != null && user != null) {
            if (user != null) mListener.onUserSelected(user);
            else AppLog.e(TAG, "(onUserSelected) Unexpected state. NULL user object passed.");
        } else {
            AppLog.e(TAG, "(onUserSelected) Unexpected state. No callback interface set.");
        }
    }

    /**
     * Implementation of the AvatarProvider.AvatarConsumer interface methods ...
     */

    @Override
    public void onAvatarListUpdated(int positionStart, int itemCount) {
        AppLog.d(TAG, String.format("(onAvatarListUpdated) Received %1$d rows starting at position %2$d", itemCount, positionStart));
        // Undoes showMessage, so a later successful page hides an earlier load error.
        mFragmentAvatarsBinding.avatarsRecyclerView.setVisibility(View.VISIBLE);
        mFragmentAvatarsBinding.avatarsErrorMessage.setVisibility(View.GONE);
        mAvatarsAdapter.onAvatarListUpdated(positionStart, itemCount);
    }

    @Override
    public void onAvatarListCleared() {
        AppLog.d(TAG, "onAvatarListCleared()");
        // Used for a full clear, where no position range is reported, so every row is rebound.
        mAvatarsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAvatarListLoadError(int errorCode, String errorMsg) {
        AppLog.e(TAG, String.format("(onAvatarListLoadError) - Error code: %1$d, ErrorMsg: %2$s", errorCode, errorMsg));
        // Any load error swaps the list for the same generic message, whatever the code.
        showMessage(R.string.error_generic_load);
    }

    /**
     * Public entry for the host to reload from page one; ignored while the fragment is not added.
     */
    public void refreshAvatars(){
        AppLog.d(TAG, "refreshAvatars()");
        if(this.isAdded()){
            loadFirstPage();
        }
    }

    /**
     * Helper Methods ...
     */

    private void loadFirstPage(){
        AppLog.d(TAG, "(loadFirstPage) Request to load avatar page# 1");
        // The provider is cleaned up, the same call onDestroy makes, before page one is requested.
        mAvatarProvider.cleanUp();
        mAvatarProvider.getFirstPage();
    }

    private void loadNextPage() {
        // The logged number is the provider's current page plus one, the page being requested.
        AppLog.d(TAG, String.format("(loadNextPage) Request to load avatar page# %1$d", (mAvatarProvider.getCurrentPage() + 1)));
        mAvatarProvider.getNextPage();
    }

    private void showMessage(@StringRes int stringRes) {
        AppLog.d(TAG, "showMessage()");
        mFragmentAvatarsBinding.avatarsErrorMessage.setText(stringRes);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the message shows.
        mFragmentAvatarsBinding.avatarsRecyclerView.setVisibility(View.INVISIBLE);
        mFragmentAvatarsBinding.avatarsErrorMessage.setVisibility(View.VISIBLE);
    }

    /**
     * RecyclerView.Adapter implementation to support paginating our recycler view. The avatars are
     * read from the AvatarProvider by position. The item view type is used to toggle between showing
     * a 'loading next page' row, and showing an avatar record.
     */
    private class AvatarsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The same provider instance the fragment created in onCreate.
         */
        private AvatarProvider mAvatarProvider;
        public AvatarsAdapter(AvatarProvider avatarProvider) {
            mAvatarProvider = avatarProvider;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AppLog.d(TAG, "avatarAdapter - onCreateViewHolder()");
            // Stays null for an unexpected view type, which is only logged.
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                case TYPE_AVATAR:
                    AppLog.d(TAG, "on CreateViewHolder() - type_avatar");
                    ListItemHangAvatarBinding listItemHangAvatarBinding = DataBindingUtil.inflate(inflater, R.layout.list_item_hang_avatar, parent, false);
                    viewHolder = new AvatarViewHolder(listItemHangAvatarBinding);
                    break;
                case TYPE_LOADING:
                    AppLog.d(TAG, "on CreateViewHolder() - type_loading");
                    View view = inflater.inflate(R.layout.list_item_progress_bar, parent, false);
                    // Anonymous holder because the progress row has no data to bind.
                    viewHolder = new RecyclerView.ViewHolder(view) {};
                    break;
                default:
                    AppLog.e(TAG, "(onCreateViewHolder) Unexpected viewType: " + viewType);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppLog.d(TAG, "avatarAdapter - onBindViewHolder()");
            // The type is recomputed from the position so binding always agrees with
            // getItemViewType.
            @AvatarRecordType int viewType = getItemViewType(position);

            switch (viewType) {
                case TYPE_AVATAR:
                    final User user = mAvatarProvider.getAvatarAt(position);
                    ((AvatarViewHolder)holder).bind(user);
                    // After bind, rows with no small avatar URL get the default icon again plus a
                    // tint from the user id with DARKEN mode, replacing the filter that bind set.
                    AppLog.d(TAG, "on BindViewHolder() - BOUND");

                    // Handle setting a tint & default image for our profile avatars - if the user does not have a url
                    if(TextUtils.isEmpty(user.getAvatarUrl(User.SIZE_SMALL))) {
                        ((AvatarViewHolder)holder).mListItemHangAvatarBinding.userAvatar.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_avatar_icon));
                        ((AvatarViewHolder)holder).mListItemHangAvatarBinding.userAvatar.setColorFilter(UserUtil.getTintColor(user.id), PorterDuff.Mode.DARKEN);
                    }
                    break;
                case TYPE_LOADING:
                    AppLog.d(TAG, "on BindViewHolder() - loading ...");
                    break;
                default:
                    AppLog.e(TAG, "(onBindViewHolder) Unexpected viewType: " + viewType);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The loading row sits one past the last avatar and only while more pages exist.
            // Example: with 10 avatars and more pages, position 10 is the loading row and
            // positions 0 to 9 are avatars.
            return (position == mAvatarProvider.getAvatarCount() && mAvatarProvider.hasMorePages()) ?
                    TYPE_LOADING : TYPE_AVATAR;
        }

        @Override
        public int getItemCount() {
            // On the first load, with no avatars yet, a single row lets the progress bar show.
            if(mAvatarProvider.getAvatarCount() == 0 && mAvatarProvider.isLoading()) {
                return 1; // this will allow the indeterminate progress bar to be displayed on initial attach
            } else {
                // Example: 10 avatars with more pages gives 11 rows, the extra one being the
                // loading row; on the last page it gives 10.
                return mAvatarProvider.hasMorePages() ? (1 + mAvatarProvider.getAvatarCount()) : mAvatarProvider.getAvatarCount();
            }
        }

        // Remove the row at the given position, then insert the newly received rows there.
        public void onAvatarListUpdated(int position, int itemCount) {
            AppLog.d(TAG, "avatarAdapter - onAvatarListUpdated()");
            // The row at position is removed first, which is the old loading row when position is
            // where it stood. The new rows are then inserted there, plus one for a fresh loading
            // row while more pages remain. Example: with 10 avatars, receiving 10 at position 10
            // removes row 10 and inserts 11 rows at 10.
            notifyItemRemoved(position);
            // With zero items received, only the removal is reported.
            if(itemCount > 0) {
                notifyItemRangeInserted(position, mAvatarProvider.hasMorePages() ? itemCount + 1 : itemCount);
            }
        }
    }

    // ViewHolder for an avatar row
    public class AvatarViewHolder extends RecyclerView.ViewHolder{
        /**
         * Each row has its own binding and its own AvatarViewModel.
         */
        ListItemHangAvatarBinding  mListItemHangAvatarBinding;
        public AvatarViewHolder(ListItemHangAvatarBinding listItemHangAvatarBinding) {
            super(listItemHangAvatarBinding.getRoot());
            AppLog.d(TAG, "avatarViewHolder - avatarViewHolder()");
            mListItemHangAvatarBinding = listItemHangAvatarBinding;
            // Because the view model's listener is the fragment, tapping a row's avatar ends in
            // onUserClicked.
            mListItemHangAvatarBinding.setViewModel(new AvatarViewModel());

            // register that we'll receive an event for a when an avatar is selected
            mListItemHangAvatarBinding.getViewModel().setListener(AvatarsFragment.this);
        }
        public void bind(User user) {
            AppLog.d(TAG, "avatarViewHolder - bind()");
            // executePendingBindings applies the new user at once, so the view shows this user's
            // data before it is measured, not on the next frame.
            mListItemHangAvatarBinding.getViewModel().setUser(user);
            mListItemHangAvatarBinding.executePendingBindings();

            // Handle setting a tint & default image for our profile avatars - if the user does not have a url
            if(TextUtils.isEmpty(user.getAvatarUrl(User.SIZE_SMALL))) {
                // No small avatar URL means the default icon is shown, tinted by a colour that
                // UserUtil derives from the user id.
                mListItemHangAvatarBinding.userAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_avatar_icon));
                mListItemHangAvatarBinding.userAvatar.setColorFilter(UserUtil.getTintColor(user.id));
            } else {
                // Holders are recycled, so a tint left over from an earlier row without a URL must
                // be removed.
                mListItemHangAvatarBinding.userAvatar.clearColorFilter();
            }
        }
    }
}
