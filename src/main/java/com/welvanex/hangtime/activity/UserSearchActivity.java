/*
 * Searches users by name from a toolbar text field and lists the results, showing friend
 * recommendations until the first search. The adapter has two sections. Section 0 holds
 * recommendations fetched once at startup. Section 1 holds results pushed by a UserProvider
 * through the Subscriber callbacks, and further pages are requested as the list nears its end.
 * Typing restarts a 500 ms timer, so search() runs once input pauses, while the keyboard search
 * action or an ACTION_SEARCH intent searches immediately. The activity finishes itself when
 * HangManager reports a new room while it is in the foreground.
 */
package com.welvanex.hangtime.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.UserSearchAdapter;
import com.welvanex.hangtime.api.FriendsApi;
import com.welvanex.hangtime.api.FriendsApi.FacebookFriend;
import com.welvanex.hangtime.api.FriendsApi.FriendRecommendationPage;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.UserProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.NetworkUtil;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;
import com.welvanex.hangtime.viewmodel.UserListItemViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSearchActivity extends AppCompatActivity
        implements View.OnClickListener, HangManager.OnNewRoomListener,
        CustomSwipeRefreshLayout.CanChildScrollUpCallback, SwipeRefreshLayout.OnRefreshListener,
        UserProvider.Subscriber, UserSearchAdapter.OnBindItemListener,
        UserListItemViewModel.UserViewModelListener {

    private static final String TAG = UserSearchActivity.class.getSimpleName();
    /**
     * How many items before the end of section 1 the next page is requested; see onBoundItem.
     */
    private static final int REQUEST_NEW_PAGE_THRESHOLD = 10;
    /**
     * Each keystroke restarts this wait, so a query is sent only after typing pauses for this
     * long.
     */
    private static final int INPUT_INTERVAL_BEFORE_SEARCH = 500; // milliseconds

    @BindView(R.id.search_toolbar) Toolbar mToolbar;
    @BindView(R.id.search_edittext) EditText mEditText;
    @BindView(R.id.search_list_recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.search_list_refreshLayout) CustomSwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.search_list_messagePanel) View mMessagePanel;
    @BindView(R.id.messagePanel_text) TextView mMessagePanelText;

    private UserSearchAdapter mAdapter;
    private UserProvider mProvider;

    /**
     * Created lazily by startAutoSearchTimer from the text watcher, so the search runnable runs on
     * the main thread.
     */
    private Handler mTimerHandler;
    /**
     * Held so the recommendations request can be cancelled when a search starts or the activity is
     * destroyed, which keeps late results out of section 0.
     */
    private Disposable mRecommendationsDisposable;

    /**
     * The current query. Typing, the keyboard action and intents set it, and search() trims it
     * before use.
     */
    private String mQuery;
    private boolean mIsCurrentActivity = false; // true while in the foreground; a new room then runs finish()

    public static Intent newIntent(Context context) {
        return new Intent(context, UserSearchActivity.class);
    }

    /**
     * ACTION_SEARCH plus the query extra make handleIntent run the search right after creation.
     */
    public static Intent newIntent(Context context, @NonNull String query) {
        Intent intent = new Intent(context, UserSearchActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.d(TAG, "(onCreate) called");

        setContentView(R.layout.activity_search);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; the @BindView fields are null before this call.
        ButterKnife.bind(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        final Context context = getApplicationContext();

        // This registration is undone in onDestroy, and mIsCurrentActivity limits its effect to
        // when the activity is in the foreground.
        HangManager.getInstance().addOnNewRoomListener(this);

        mAdapter = new UserSearchAdapter(context, this);
        mAdapter.setOnBindItemListener(this);
        mRefreshLayout.setCanChildScrollUpCallback(this);
        mRefreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        LayoutUtil.setItemDecoratorWithAvatar(context, mRecyclerView, layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);

        mProvider = new UserProvider();
        // Provider results come back through onUsersObtained, onUsersInvalidated, onUsersCleared
        // and onFailure.
        mProvider.setSubscriber(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // displays close button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setOnClickListener(this);
        // The title stays empty until search() shows the query there.
        setTitle("");

        // Started before any search, so a search from the intent below can cancel it and clear
        // section 0.
        retrieveRecommendations();
        setupSearchView();
        handleIntent(getIntent());

        // Paired with the end call in onDestroy to time the visit.
        AnalyticsManager.start("user_search_duration");
    }

    private void retrieveRecommendations() {
        // The network call runs on a new thread and results are delivered on the main thread,
        // where the adapter is touched.
        mRecommendationsDisposable = ThorApiClient.getRxClient()
                .create(FriendsApi.class)
                .getFriendRecommendations()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, FriendRecommendationPage>() {
                    // Any error becomes an empty page, so the consumer still runs, stops the
                    // spinner and shows the empty panel; there is no separate error handler.
                    @Override
                    public FriendRecommendationPage apply(Throwable throwable) throws Exception {
                        AppLog.e(TAG, "(retrieveRecommendations) error: " + throwable);
                        FriendRecommendationPage page = new FriendRecommendationPage();
                        page.results = new ArrayList<>();
                        return page;
                    }
                }).subscribe(new Consumer<FriendRecommendationPage>() {
                    @Override
                    public void accept(FriendRecommendationPage page) throws Exception {
                        // Each recommendation's user gets the name and Facebook id from its
                        // wrapper before it is added; a null results list yields no users.
                        List<User> users = new ArrayList<>();
                        if (page.results != null) {
                            for (FacebookFriend f : page.results) {
                                final User temp = f.user;
                                temp.fullName = f.name;
                                temp.facebookId = f.facebook_id;
                                users.add(temp);
                            }
                        }
                        onFinishLoading();
                        // Recommendations fill section 0. An empty adapter shows the panel without
                        // any not-found text, since no query was made.
                        mAdapter.addData(users, 0);
                        setMessagePanelVisible(mAdapter.isEmpty(), false);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        AppLog.d(TAG, "(onCreateOptionsMenu) called");

        Intent intent = getIntent();
        // Only a launch without a query focuses the field, so the keyboard opens for typing.
        if (!Intent.ACTION_SEARCH.equals(intent.getAction())) {
            mEditText.requestFocus(); // show keyboard
        }

        String query = intent.getStringExtra(SearchManager.QUERY);
        if (query != null && !query.trim().isEmpty()) {
            // request the query again
            mQuery = query.trim();
            // Setting the text fires the TextWatcher, which stores the untrimmed text in mQuery
            // and restarts the timer, so this query is searched again about 500 ms later.
            mEditText.setText(query);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppLog.d(TAG, "(onResume) called.");

        // Read by the new-room callbacks.
        mIsCurrentActivity = true;
    }

    @Override
    public void onPause() {
        AppLog.d(TAG, "(onPause)");

        mIsCurrentActivity = false;

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending debounced search so it cannot run on a destroyed activity.
        stopAutoSearchTimer();
        if (mRecommendationsDisposable != null) {
            mRecommendationsDisposable.dispose();
        }

        HangManager.getInstance().removeOnNewRoomListener(this);

        AnalyticsManager.end("user_search_duration");

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, such as the one in
        // onCreateOptionsMenu, see the new query.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        AppLog.w(TAG, "(onBackPressed) called here " + this.toString());
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the provider's query, and one of the provider callbacks stops the
        // spinner.
        onStartLoading();
        mProvider.query();
    }

    @Override
    public boolean canChildScrollUp(CustomSwipeRefreshLayout refreshLayout) {
        // A negative direction asks whether the list can scroll up; while it can, the swipe
        // scrolls the list instead of refreshing.
        return ViewCompat.canScrollVertically(mRecyclerView, -1);
    }

    @Override
    public void onBoundItem(int section, int position, int numItems) {
        switch (section) {
            case 1:
                // Example: with 30 items counted in section 1 the threshold is 20, so binding
                // position 20 asks for the next page while 10 items remain. The equality test
                // matches a single position, and with fewer than 10 items the threshold is
                // negative.
                int requestMoreSearchThreshold = mAdapter.getItemCount(1) - REQUEST_NEW_PAGE_THRESHOLD;
                if (mProvider.hasMore() && position == requestMoreSearchThreshold) {
                    mProvider.nextPage();
                }
                break;
        }
    }

    @Override
    public void onUserSelected(User user) {
        // Users without an id are ignored because the modal is opened by id.
        if (user != null && !TextUtils.isEmpty(user.id)) {
            UserUtil.openUserModal(this, user.id);
        }
    }

    @Override
    public void onHangSelected(String hangId) {

    }

    @Override
    public void onUserOptionsClicked(@NonNull User user) {

    }

    @Override
    public void onUsersObtained(List<User> users) {
        // some search results loaded, ready to display.
        mAdapter.addData(users, 1);
        // Here visibility depends on the whole adapter being empty, and the not-found text names
        // mQuery.
        setMessagePanelVisible(mAdapter.getItemCount() == 0, true);
        onFinishLoading();
    }

    /**
     * Replaces section 1 entirely, unlike onUsersObtained, which appends a page.
     */
    @Override
    public void onUsersInvalidated(List<User> users) {
        // New search results loaded, ready to display new values
        mAdapter.clear(1);
        mAdapter.addData(users, 1);
        setMessagePanelVisible(users.isEmpty(), true);
        onFinishLoading();
    }

    @Override
    public void onUsersCleared() {
        // Only section 1 is cleared and the panel is hidden; section 0 is left as it is.
        mAdapter.clear(1);
        setMessagePanelVisible(false, false);
        onFinishLoading();
    }

    @Override
    public void onFailure(String error) {
        AppLog.e(TAG, "(onFailure) Failed to obtain users! " + error);
        // The generic error text set next replaces whatever text setMessagePanelVisible chose,
        // including the connection message.
        setMessagePanelVisible(true, false);
        mMessagePanelText.setText(getString(R.string.error_generic));
        mAdapter.clear(1);
        onFinishLoading();
    }

    /**
     * Both new-room callbacks act the same way and ignore their argument, which may be null.
     */
    @Override
    public void onNewRoom(@Nullable Hang hang) {
        // close the search window when a new room arrives while it is in the foreground
        if (mIsCurrentActivity) {
            AppLog.d("touchedactivity","usersearchactivity.onnewroom. usersearchactivity.finish()");
            finish();
        }
    }

    @Override
    public void onNewRoomWithId(@Nullable String roomId) {
        // close the search window when a new room arrives while it is in the foreground
        if (mIsCurrentActivity) {
            AppLog.d("touchedactivity","usersearchactivity.onnewroomwithid. usersearchactivity.finish()");
            finish();
        }
    }

    private void startAutoSearchTimer() {
        // A Handler created here binds to the calling thread's looper, which is the main thread
        // because the text watcher calls this.
        if (mTimerHandler == null) {
            mTimerHandler = new Handler();
        }
        // Removing the pending run first turns repeated keystrokes into one search: three letters
        // typed 200 ms apart leave only the post made after the third, which runs 500 ms after it.
        mTimerHandler.removeCallbacks(mSearchTimer);
        mTimerHandler.postDelayed(mSearchTimer, INPUT_INTERVAL_BEFORE_SEARCH);
    }

    private void stopAutoSearchTimer() {
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacks(mSearchTimer);
        }
    }

    /**
     * The field initialiser runs at construction, so the runnable exists before onCreate uses the
     * timer.
     */
    private Runnable mSearchTimer = new Runnable() {
        @Override
        public void run() {
            // if listening to auto-search timer, use this
            search();
        }
    };

    private void setupSearchView() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed span, and text made only of
                // whitespace counts as empty.
                final String query = mEditText.getText().toString();
                if (TextUtils.isEmpty(query) || query.trim().isEmpty()) {
                    stopAutoSearchTimer();
                    // Empty input cancels any pending search and empties section 1 at once, but it
                    // does not bring back recommendations.
                    onUsersCleared();
                } else {
                    mQuery = query;
                    startAutoSearchTimer();
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard search key skips the delay, and the event is reported as handled
                // even for a blank query, so it is always consumed here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    stopAutoSearchTimer();
                    final String query = mEditText.getText().toString();
                    if (!TextUtils.isEmpty(query) && !query.trim().isEmpty()) {
                        mQuery = query;
                        search();
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // The extra may be null or blank, in which case search() returns without doing
            // anything.
            mQuery = intent.getStringExtra(SearchManager.QUERY);
            search();
        }
    }

    private void search() {
        // This guard also covers null, which handleIntent can pass through.
        if (TextUtils.isEmpty(mQuery) || mQuery.trim().isEmpty()) {
            return;
        }

        // finalize the query string
        mQuery = mQuery.trim();

        // set title
        setTitle(mQuery);

        // clear the recommendations
        if (mRecommendationsDisposable != null) {
            // Disposing stops an in-flight recommendations request from adding to section 0 after
            // it is cleared below.
            mRecommendationsDisposable.dispose();
        }
        mAdapter.clear(0);

        // search users
        searchUsers(mQuery);

        // display loading messages
        onStartLoading();

        // log search event
        Map<String, String> attr = new HashMap<>();
        attr.put("query", mQuery);
        AnalyticsManager.log("search_query", attr);
    }

    private void searchUsers(String query) {
        // Passes the text to the provider, then query() asks it to load; results return through
        // the Subscriber callbacks registered in onCreate.
        mProvider.search(query);
        mProvider.query();
    }

    private void onStartLoading() {
        // Hides the panel so a stale message is not shown under the spinner.
        LayoutUtil.setRefreshing(mRefreshLayout, true);
        setMessagePanelVisible(false, false);
    }

    private void onFinishLoading() {
        LayoutUtil.setRefreshing(mRefreshLayout, false);
    }

    private void setMessagePanelVisible(boolean visible, boolean shouldDisplayNotFound) {
        // The null check guards callbacks that could arrive while the panel view is not bound.
        if (mMessagePanel == null) {
            return;
        }

        mMessagePanel.setVisibility(visible ? View.VISIBLE : View.GONE);

        // The no-connection text takes priority over the not-found text, and a text is chosen even
        // when the panel is hidden.
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            mMessagePanelText.setText(getString(R.string.error_internet_connection));
        } else if (shouldDisplayNotFound) {
            // The format string receives the current mQuery.
            mMessagePanelText.setText(getString(R.string.phrase_users_not_found_with, mQuery));
        } else {
            mMessagePanelText.setText(""); // no search initiated, do not display a message
        }
    }
}
