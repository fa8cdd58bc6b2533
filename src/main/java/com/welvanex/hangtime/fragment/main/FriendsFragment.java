/*
 * Shows the logged-in user's friends in a pull-to-refresh list, merges each friend's live presence
 * into it, and runs a debounced user search over the same list. Presence drives loading: once the
 * view exists the fragment listens to FriendsPresence, and each onOnlineFriendsListReady fetches
 * the friends list from the API, which treatUsersList merges with presence, de-duplicates, sorts
 * and hands to userListReady to fill the adapter. Search text posts a delayed Runnable that
 * queries UserProvider, whose callbacks feed results back through treatUsersList while mQuery is
 * set. Clearing the query restores mLastUpdatedFriendsList, the last friend list processed. The
 * refresh spinner and the message panel are shared by both paths.
 */
package com.welvanex.hangtime.fragment.main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.ArrayRecyclerAdapter;
import com.welvanex.hangtime.adapter.UserListAdapter;
import com.welvanex.hangtime.api.FriendsApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.fragment.user.UserOptionsSheetFragment;
import com.welvanex.hangtime.listener.MainFragmentController;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.presence.FriendsPresence;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.provider.UserProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.NetworkUtil;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;
import com.welvanex.hangtime.viewmodel.UserListItemViewModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for presence updates, adapter binds, the refresh gesture, row actions
 * and search results, so all of these callbacks run against the same adapter and view fields.
 */
public class FriendsFragment extends Fragment implements
        MainFragmentController,
        FriendsPresence.OnFriendsPresenceListener,
        ArrayRecyclerAdapter.OnBindItemListener,
        CustomSwipeRefreshLayout.CanChildScrollUpCallback,
        SwipeRefreshLayout.OnRefreshListener,
        UserListItemViewModel.UserViewModelListener,
        UserProvider.Subscriber
{
    public static final String TAG = "FriendsFragment";
    /**
     * Read in onCreateView, where missing arguments or a missing key both count as modal, because
     * the default passed to getBoolean is true.
     */
    private static final String EXTRA_IS_IN_MODAL = "friends.fragment.isBottomSheet";
    /**
     * Milliseconds that Handler.postDelayed waits after the last query change before a search
     * runs.
     */
    private static final int SEARCH_DELAY = 500;

    @BindView(R.id.friends_layout)
    LinearLayout mRoot;
    @BindView(R.id.friends_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.friends_refreshLayout)
    CustomSwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.friends_messagePanel)
    View mMessagePanel;
    @BindView(R.id.friends_messagePanel_text)
    TextView mMessagePanelText;
    @BindView(R.id.friends_invite)
    ViewGroup mFriendsInvite;
    @BindView(R.id.friend_search)
    SearchView mFriendSearchView;
    @BindView(R.id.invitefriends_shareapp_btn)
    Button invitefriends_shareapp_btn;
    private UserListAdapter mAdapter;
    private boolean mIsInModal;
    private FriendsFragmentListener mListener;
    /**
     * Set only from friend-list results, never from search results, so clearing the query shows
     * friends again. It is null until the first load has been processed, and userListReady then
     * shows the message panel.
     */
    private List<User> mLastUpdatedFriendsList;
    private UserProvider mProvider;
    private Handler mDelayedSearchHandler;
    private Runnable mSearchFunction;
    /**
     * Trimmed, non-empty search text, or null when the box is empty; the provider callbacks drop
     * results while this is empty.
     */
    private String mQuery;
    /**
     * Holds the subscription from the latest loadFriends call so that onDestroy can dispose it.
     */
    private Disposable mFriendsDisposable;

    /**
     * The flag goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static FriendsFragment newInstance(boolean isInModal) {
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_IS_IN_MODAL, isInModal);
        FriendsFragment frag = new FriendsFragment();
        frag.setArguments(extras);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.d(TAG, "(onCreateView) called");
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        ButterKnife.bind(this, view);


        // Detect how to show
        Bundle extras = getArguments();
        // For example, newInstance(false) gives false, while a fragment built without arguments
        // gives true.
        mIsInModal = (extras == null || extras.getBoolean(EXTRA_IS_IN_MODAL, true));

        Context context = getContext().getApplicationContext();

        HangsProvider.getProvider().startDataLoad(-1, -1);
        mAdapter = new UserListAdapter(new ArrayList<User>(), context, this);
        // With automatic notification off, userListReady calls notifyDataSetChanged itself once
        // after clear and addAll.
        mAdapter.setNotifyOnChange(false);
        mAdapter.setOnBindItemListener(this);

        // Layout differs by mode: outside a modal the list padding is removed and, on API 21+, the
        // refresh layout is pushed below the status bar; inside a modal the refresh layout's top
        // margin is zeroed instead.
        if (!mIsInModal) {
            mRecyclerView.setPadding(0, 0, 0, 0);
        }
        mRefreshLayout.setCanChildScrollUpCallback(this);
        mRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setMotionEventSplittingEnabled(false);
        if (mIsInModal) {
            // Nested scrolling stays on only while dy <= 0, meaning the content moves toward the
            // top or not at all; downward scrolls turn it off, so they stay inside the list.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if(dy <= 0){
                        mRecyclerView.setNestedScrollingEnabled(true);
                    }
                    else{
                        mRecyclerView.setNestedScrollingEnabled(false);
                    }
                }
            });
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mRefreshLayout.getLayoutParams();
            marginParams.setMargins(marginParams.leftMargin, 0, marginParams.rightMargin, marginParams.bottomMargin);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRefreshLayout.setPadding(0, LayoutUtil.getStatusBarHeight(context), 0, 0);
        }
        setupSearchView();
        setMessagePanelVisible(false, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // From here on, presence can push onOnlineFriendsListReady and onFriendStatusUpdate, so
        // the adapter built in onCreateView already exists. onDestroy removes the listener.
        FriendsPresence.getInstance().addFriendsPresenceListener(FriendsFragment.this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Status tracking runs only while the fragment is started and is paired with
        // stopStatusTracking in onStop.
        FriendsPresence.getInstance().startStatusTracking();
    }
    @Override
    public void onStop() {
        super.onStop();
        FriendsPresence.getInstance().stopStatusTracking();
    }

    @Override
    public void scrollToHome() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * The list itself is not reloaded here; refreshOnlineFriends leads to
     * onOnlineFriendsListReady, which calls loadFriends, and the spinner turned on here is turned
     * off when that data arrives.
     */
    @Override
    public void reload() {

        setMessagePanelVisible(false, false);
        onStartLoading();
        FriendsPresence.getInstance().refreshOnlineFriends();
    }


    @Override
    public void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called");
        // Teardown removes the presence listener, drops any pending debounced search and disposes
        // the running friends request.
        FriendsPresence.getInstance().removeFriendsPresenceListener(this);
        cancelDelayedSearch();
        if (mFriendsDisposable != null) {
            mFriendsDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FriendsFragmentListener, or this cast throws ClassCastException.
        // setListener can replace it later.
        mListener = (FriendsFragmentListener) context;
    }


    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public boolean canChildScrollUp(CustomSwipeRefreshLayout refreshLayout) {
        // Direction -1 asks whether the list can still scroll up, so the pull-to-refresh gesture
        // only starts once the list is at its top.
        return ViewCompat.canScrollVertically(mRecyclerView, -1);
    }

    /**
     * Each presence list triggers a full API reload of friends. The count sent to the host comes
     * from the presence list at once, and a null list counts as 0.
     */
    @Override
    public void onOnlineFriendsListReady(List<User> friends) {
        AppLog.d(TAG, "(onOnlineFriendsListReady)");
        onStartLoading();
        loadFriends();

        updateOnlineFriendsCount(friends != null ? friends.size() : 0);
    }

    @Override
    public void onFriendStatusUpdate(final User friend) {
        // Presence updates are posted to the UI thread before they touch the adapter and views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // RecyclerView throws IllegalStateException if its adapter changes while it is
                // computing a layout, so a status update that arrives then is skipped; the online
                // count is still refreshed.
                if (!mRecyclerView.isComputingLayout()) {
                    int result = mAdapter.updateUserStatus(friend);
                    if (result == 0) {
                        mRecyclerView.scrollToPosition(0);
                    }
                }
                updateOnlineFriendsCount(FriendsPresence.getInstance().getKnownOnlineFriends().size());
            }
        });
    }

    @Override
    public void onUserSelected(User user) {
        // Rows without a user or without an id are ignored.
        if (user == null || TextUtils.isEmpty(user.id)) {
            return;
        }
        // In a modal with a listener the host handles the click; otherwise the user's modal is
        // opened directly.
        if (mIsInModal && mListener != null) {
            mListener.onFriendClicked(user);
        } else {
            UserUtil.openUserModal(this, user.id);
        }
    }

    /**
     * Bound to both the invite container and the share button.
     */
    @OnClick({R.id.friends_invite, R.id.invitefriends_shareapp_btn})
    public void onFriendsInviteClicked() {
        mListener.onFriendInvite();
        AnalyticsManager.log("hang_friends_invite_friend");
    }

    @Override
    public void onUserOptionsClicked(User user) {
        UserOptionsSheetFragment.newInstance(user).show(getChildFragmentManager(), UserOptionsSheetFragment.TAG);
    }

    @Override
    public void onHangSelected(String hang) {
        mListener.onChangeHang(hang);
    }

    public void setListener(FriendsFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onVisible() {
    }

    /**
     * Does nothing when no user is logged in.
     */
    private void loadFriends() {
        AppLog.d(TAG, "(loadFriends)");

        if(!AccountManager.getInstance().isLoggedIn())
        {
            return;
        }

        String userId = AccountManager.getInstance().getCurrentUser().id;

        // The request runs on a new thread and delivers on the main thread. onErrorReturn turns
        // any failure into an empty list with hasError set, so the single Consumer below always
        // gets a value instead of an error.
        Observable<FriendsApi.FriendsList> observable = ThorApiClient.getRxClient()
                .create(FriendsApi.class)
                .getFriendsList(userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, FriendsApi.FriendsList>() {
                    @Override
                    public FriendsApi.FriendsList apply(Throwable throwable) throws Exception {
                        AppLog.e(TAG, "(loadFriends) error: " + throwable);
                        FriendsApi.FriendsList errorList = new FriendsApi.FriendsList();
                        errorList.results = new ArrayList<>();
                        errorList.hasError = true;

                        return errorList;
                    }
                });

        mFriendsDisposable = observable.subscribe(new Consumer<FriendsApi.FriendsList>() {
            @Override
            public void accept(FriendsApi.FriendsList friendsList) throws Exception {
                AppLog.d(TAG, "(loadFriends) subscribe. Has error: "+friendsList.hasError);
                List<User> resultList = new ArrayList<>();

                // On success each friend is flagged as a friend, the presence friend-id cache is
                // updated, and the list goes through merging and sorting. On error the empty list
                // goes straight to userListReady with allowRefreshLayout true, which shows the
                // connection error or friend_error_loading.
                if(!friendsList.hasError) {
                    if (friendsList.results != null) {
                        for(User friend : friendsList.results) {
                            friend.isFriendOfCurrentUser = true;
                            resultList.add(friend);
                        }
                    }
                    FriendsPresence.getInstance().updateFriendIdsCache(resultList);

                    treatUsersList(resultList, true);
                }
                else {
                    userListReady(resultList, true);
                }
            }
        });
    }

    /**
     * No scheduler is set, so both map steps and the observer run on the calling thread before
     * this method returns. isFriendList decides whether the result replaces
     * mLastUpdatedFriendsList.
     */
    private void treatUsersList(List<User> users, final boolean isFriendList)
    {
        AppLog.d(TAG, "treatUsersList() - " + (users!=null ? String.valueOf(users.size()) : "null"));

        // fromArray with a single List argument emits that whole list as one item, so each map
        // step receives the full list.
        Observable<List<User>> treatUsersListObservable = Observable.fromArray(users)
                .map(new Function<List<User>, List<User>>() {
                    @Override
                    public List<User> apply(List<User> users) throws Exception {
                        Map<String, User> userMap = new HashMap<>();
                        // Each user takes on its online record from presence, or else gets status
                        // "offline". Then only the first user per id is kept: for [A(id1), B(id2),
                        // A2(id1)] the map holds A and B, and A2 is dropped after its status has
                        // been set. HashMap order is arbitrary, which is why the next step sorts.
                        for (User user : users) {
                            User mergeUserInfo = FriendsPresence.getInstance().getOnlineFriendWithId(user.id);
                            if (mergeUserInfo != null) {
                                user.updateUserState(mergeUserInfo);
                            } else {
                                user.status = "offline";
                            }

                            // Add to user map if not already present
                            if (!userMap.containsKey(user.id)) {
                                userMap.put(user.id, user);
                            }
                        }

                        // Convert map back into a list
                        return new ArrayList<User>(userMap.values());
                    }
                })
                .map(new Function<List<User>, List<User>>() {
                    @Override
                    public List<User> apply(List<User> users) throws Exception {
                        // The callback serves only as a Comparator here. Friends come before
                        // non-friends. Among friends, online users come first, then users with a
                        // non-empty currentChannelId, then users ordered by username ignoring
                        // case; non-friends are ordered by username only. Example: friends Zed
                        // (online, in a hang), Amy (online) and Bob (offline) sort as Zed, Amy,
                        // Bob.
                        Collections.sort(users, new SortedListAdapterCallback<User>(mAdapter) {
                            @Override
                            public int compare(User item1, User item2) {
                                if(item1.isFriendOfCurrentUser && !item2.isFriendOfCurrentUser)
                                {
                                    return -1;
                                }
                                else if(!item1.isFriendOfCurrentUser && item2.isFriendOfCurrentUser)
                                {
                                    return 1;
                                }
                                else if(item1.isFriendOfCurrentUser) {
                                    // Are they online?
                                    boolean item1Online = item1.status.equals("online");
                                    boolean item2Online = item2.status.equals("online");
                                    if (item1Online && !item2Online) {
                                        return -1;
                                    } else if (!item1Online && item2Online) {
                                        return 1;
                                    }

                                    // Are they in a Hang?
                                    if (!TextUtils.isEmpty(item1.currentChannelId) && TextUtils.isEmpty(item2.currentChannelId)) {
                                        return -1;
                                    } else if (TextUtils.isEmpty(item1.currentChannelId) && !TextUtils.isEmpty(item2.currentChannelId)) {
                                        return 1;
                                    }
                                }

                                // Sort by username
                                return item1.username.compareToIgnoreCase(item2.username);
                            }

                            // Collections.sort calls only compare; these two overrides exist
                            // because the abstract callback requires them.
                            @Override
                            public boolean areContentsTheSame(User oldItem, User newItem) {
                                return oldItem.equals(newItem);
                            }

                            @Override
                            public boolean areItemsTheSame(User item1, User item2) {
                                return item1.equals(item2);
                            }
                        });
                        return users;
                    }
                });

        treatUsersListObservable.subscribe(new Observer<List<User>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<User> users) {
                AppLog.e(TAG, "(treatUsersList) onNext");
                if(isFriendList)
                {
                    mLastUpdatedFriendsList = users;
                }
                // Passing false makes an empty result show the search-context message: "no
                // results" when the box has text, or "no friends" plus the share button when it is
                // empty.
                userListReady(users, false);
            }

            @Override
            public void onError(Throwable e) {
                AppLog.e(TAG, "(treatUsersList) error: "+e);
                onFinishedLoading();
                setMessagePanelVisible(true, false);
            }

            // Runs after onNext and refreshes the online count from the presence cache once the
            // list is shown.
            @Override
            public void onComplete() {
                AppLog.e(TAG, "(treatUsersList) onComplete");
                onFinishedLoading();
                updateOnlineFriendsCount(FriendsPresence.getInstance().getKnownOnlineFriends().size());
            }
        });

    }

    /**
     * Replaces the whole adapter content and shows the message panel when the list is empty or
     * null. allowRefreshLayout is inverted into isForSearch: true (API error) gives the
     * loading-error text, and false gives the search-context text.
     */
    public void userListReady(List<User> userList, boolean allowRefreshLayout)
    {
        onFinishedLoading();

        mAdapter.clear();
        if (userList != null) {
            mAdapter.addAll(userList);
            setMessagePanelVisible(userList.isEmpty(), !allowRefreshLayout);
        } else {
            setMessagePanelVisible(true, !allowRefreshLayout);
        }
        // Same guard as for status updates; if a layout is in progress the data changes without
        // notification.
        if (!mRecyclerView.isComputingLayout()) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /* FriendsFragmentListener */

    public interface FriendsFragmentListener {
        void onOnlineFriendCountUpdate(int count);

        void onChangeHang(String hangId);

        void onFriendClicked(User friend);

        void onFriendInvite();
    }

    @Override
    public void onBoundItem(ArrayRecyclerAdapter adapter, int position) {

    }

    /* SEARCH */

    @Override
    public void onUsersObtained(List<User> users) {
        // Results are dropped once the fragment is detached or the query has been cleared, so a
        // late search cannot overwrite the friend list restored by an empty query.
        if(isAdded() && !TextUtils.isEmpty(mQuery)) {
            treatUsersList(users, false);
        }
    }

    @Override
    public void onUsersInvalidated(List<User> users) {
        if(isAdded() && !TextUtils.isEmpty(mQuery)) {
            treatUsersList(users, false);
        }
    }

    @Override
    public void onUsersCleared() {
        // Shows an empty list with the search-context message.
        if(isAdded()) {
            List<User> users = new ArrayList<>();
            userListReady(users, false);
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        if(isAdded()) {
            AppLog.e(TAG, String.format("(onFailure) - Error in search result. Msg: %1$s", errorMessage));
            onFinishedLoading();
            setMessagePanelVisible(true, false);
        }
    }

    /* HELPERS */

    private void updateOnlineFriendsCount(int count) {
        if (mListener != null) {
            mListener.onOnlineFriendCountUpdate(count);
        }
    }

    private void onStartLoading() {
        LayoutUtil.setRefreshing(mRefreshLayout, true);
    }

    private void onFinishedLoading() {
        LayoutUtil.setRefreshing(mRefreshLayout, false);
    }

    /**
     * Does nothing before the views are bound or once the fragment has no context. When offline,
     * the connection error takes priority over every other message.
     */
    private void setMessagePanelVisible(boolean visible, boolean isForSearch) {
        if (mMessagePanel == null || getContext() == null) {
            return;
        }

        if (visible) {
            int resId;
            if (!NetworkUtil.isConnected(getContext().getApplicationContext())) {
                resId = R.string.error_internet_connection;
            } else if (isForSearch) {
                if(mFriendSearchView.getQuery() != null
                        && mFriendSearchView.getQuery().toString().trim().length() > 0) {
                    resId = R.string.error_search_result_empty;
                } else {
                    resId = R.string.error_no_friends;
                    invitefriends_shareapp_btn.setVisibility(View.VISIBLE);
                }
            } else {
                resId = R.string.friend_error_loading;
            }
            mMessagePanelText.setText(getString(resId));
        }
        mMessagePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The Handler is created on the thread running onCreateView, so the delayed search runs on
     * that same looper. onActionViewExpanded keeps the field open, and clearFocus stops it from
     * taking focus when the screen opens.
     */
    private void setupSearchView()
    {
        mSearchFunction = new Runnable() {
            @Override
            public void run() {
                searchUsers();
            }
        };
        mDelayedSearchHandler = new Handler();

        mProvider = new UserProvider();
        mProvider.setSubscriber(this);

        mFriendSearchView.onActionViewExpanded();
        mFriendSearchView.clearFocus();
        mFriendSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView; searching is driven only
                // by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change cancels the pending search first, so typing "a", "al" and "ali"
                // less than 500 ms apart runs a single search for "ali". Empty text restores the
                // cached friend list immediately, with no search.
                String query = (newText != null) ? newText.trim() : "";
                cancelDelayedSearch();
                if(query.length() > 0) {
                    mQuery = query;
                    mDelayedSearchHandler.postDelayed(mSearchFunction, SEARCH_DELAY);
                } else {
                    mQuery = null;
                    userListReady(mLastUpdatedFriendsList, false);
                }

                return false;
            }
        });
    }

    /**
     * Safe to call before setupSearchView has run, since the handler is checked for null first.
     */
    private void cancelDelayedSearch() {
        if(mDelayedSearchHandler != null) {
            mDelayedSearchHandler.removeCallbacks(mSearchFunction);
        }
    }

    /**
     * The search uses mQuery as it is when the delayed Runnable fires. Results return through
     * onUsersObtained, onUsersInvalidated or onFailure, where the spinner started here is stopped.
     */
    private void searchUsers()
    {
        mProvider.search(mQuery);
        mProvider.query();
        onStartLoading();

        Map<String, String> data = new HashMap<>();
        data.put("query", mQuery);
        AnalyticsManager.log("search_query", data);
    }
}
