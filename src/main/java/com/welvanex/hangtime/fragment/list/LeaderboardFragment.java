/*
 * Shows a paged, pull-to-refresh leaderboard whose rows come from a LeaderboardProvider, filtered
 * by a time scale fixed at creation and a friends/everyone scope switched by two buttons.
 * queryLeaderboard turns those two settings into a provider mode, shows the refresh spinner and
 * starts a query. The provider answers through onLeaderboardsObtained, onLeaderboardsInvalidated
 * or onFailure, which fill or clear the adapter, show or hide the message panel and stop the
 * spinner. As rows are bound, onBoundItem asks the provider for the next page near the end of the
 * list.
 */
package com.welvanex.hangtime.fragment.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.ArrayRecyclerAdapter;
import com.welvanex.hangtime.adapter.LeaderboardAdapter;
import com.welvanex.hangtime.listener.MainFragmentController;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.model.LeaderboardRow;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.LeaderboardProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;
import com.welvanex.hangtime.viewmodel.LeaderboardRowViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/**
 * One instance is both the screen and the target of every callback it registers in onCreateView:
 * adapter binding, refresh gesture, provider results and row taps.
 */
public class LeaderboardFragment extends Fragment implements MainFragmentController,
    ArrayRecyclerAdapter.OnBindItemListener, CustomSwipeRefreshLayout.CanChildScrollUpCallback,
    SwipeRefreshLayout.OnRefreshListener, LeaderboardProvider.Subscriber, LeaderboardRowViewModel.LeaderboardRowViewModelListener {
  private static final String TAG = LeaderboardRow.class.getSimpleName();

  /**
   * A new page is requested when the row being bound is this many from the end; with 20 rows,
   * binding position 17 triggers nextPage.
   */
  private static final int REQUEST_NEW_PAGE_THRESHOLD = 3;
  private static final String EXTRA_TIME_SCALE = "extra_time_scale";

  /**
   * These values differ from the scope constants (0x101/0x102 against 0x201/0x202), so a time
   * value passed where a scope is expected matches neither scope.
   */
  public static final int LEADERBOARD_TIME_WEEKLY = 0x00000101;
  public static final int LEADERBOARD_TIME_ALLTIME = 0x00000102;
  @IntDef({LEADERBOARD_TIME_WEEKLY, LEADERBOARD_TIME_ALLTIME})
  @Retention(RetentionPolicy.SOURCE)
  public @interface LeaderboardTime {}

  public static final int LEADERBOARD_SCOPE_FRIENDS = 0x00000201;
  public static final int LEADERBOARD_SCOPE_EVERYONE = 0x00000202;
  @IntDef({LEADERBOARD_SCOPE_FRIENDS, LEADERBOARD_SCOPE_EVERYONE})
  @Retention(RetentionPolicy.SOURCE)
  public @interface LeaderboardScope {}

  private Callbacks mListener;

  private LeaderboardAdapter mAdapter;
  private LeaderboardProvider mProvider;

  @BindView(R.id.leaderboard_friends_button) Button mFriendsButton;
  @BindView(R.id.leaderboard_everyone_button) Button mEveryoneButton;
  @BindView(R.id.leaderboard_refreshLayout) CustomSwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.leaderboard_recyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.leaderboard_messagePanel) View mMessagePanel;
  @BindView(R.id.leaderboard_messagePanel_text) TextView mMessagePanelText;
  @BindView(R.id.leaderboard_messagePanel_button) Button mTryAgainButton;


  /**
   * Defaults to weekly, and onCreate replaces it with the argument. getInt returns 0 if the key is
   * absent, and queryLeaderboard treats 0 as all-time because it tests only for the weekly value.
   */
  @LeaderboardTime
  private int mLeaderboardTimeScale = LEADERBOARD_TIME_WEEKLY;

  /**
   * Starts at friends; only the two scope button handlers change it.
   */
  @LeaderboardScope
  private int mLeaderboardScope = LEADERBOARD_SCOPE_FRIENDS;


  /**
   * The time scale goes into the arguments bundle, which Android keeps with the fragment, and
   * onCreate reads it back.
   */
  public static LeaderboardFragment newInstance(@LeaderboardTime int leaderboardTime) {
    Bundle args = new Bundle();
    args.putInt(EXTRA_TIME_SCALE, leaderboardTime);

    LeaderboardFragment fragment = new LeaderboardFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AppLog.d(TAG, "(onCreate) called" + toString());

    Bundle args = getArguments();
    if (args != null) {
      mLeaderboardTimeScale = args.getInt(EXTRA_TIME_SCALE);
    }
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    AppLog.d(TAG, "(onCreateView) called");

    View root = inflater.inflate(R.layout.fragment_leaderboard, container, false);
    ButterKnife.bind(this, root);

    Context context = getContext();

    // The adapter starts empty. The RecyclerView is given the SlideInBottomAnimationAdapter
    // wrapper, while rows are added to mAdapter directly.
    mAdapter = new LeaderboardAdapter(new ArrayList<>(), context, this);
    mAdapter.setOnBindItemListener(this);

    mRefreshLayout.setCanChildScrollUpCallback(this);
    mRefreshLayout.setOnRefreshListener(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setItemAnimator(new SlideInUpAnimator(new DecelerateInterpolator(1f)));

    SlideInBottomAnimationAdapter alphaAdapter = new SlideInBottomAnimationAdapter(mAdapter);
    alphaAdapter.setInterpolator(new DecelerateInterpolator());
    mRecyclerView.setAdapter(alphaAdapter);
    mRecyclerView.setHasFixedSize(true);

    // A new provider is created each time the view is created, and this fragment subscribes to it
    // before any query is started.
    mProvider = new LeaderboardProvider();
    mProvider.setSubscriber(this);

    mFriendsButton.setActivated(true);
    mEveryoneButton.setActivated(false);

    return root;
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Hides the panel before the first query; because the second flag is false, the retry button
    // is hidden as well.
    setMessagePanelVisible(false, false);

    queryLeaderboard();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fails at attach time if the host cannot take user selections, because onRowSelected calls
    // mListener without a null check.
    if (!(context instanceof Callbacks)) {
      throw new RuntimeException(context.toString()
          + " must implement Callbacks interface");
    }

    mListener = (Callbacks) context;
  }

  @Override public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  /**
   * Appends a further page to the rows already shown, so the panel appears only if the whole list
   * is still empty. The true flag picks the empty-leaderboard text and leaves the retry button as
   * it was.
   */
  @Override public void onLeaderboardsObtained(List<LeaderboardRow> leaderboards) {
    mAdapter.addAll(leaderboards);

    setMessagePanelVisible((mAdapter.getItemCount() == 0), true);
    onFinishLoading();
  }

  @Override
  public void onLeaderboardsCleared() {
    // no-op
  }

  /**
   * Replaces the whole list with a fresh result. The current user's row goes first; if the
   * provider gives no entry, or one without a user id, a placeholder with score "0" and position
   * "-" is used instead.
   */
  @Override
  public void onLeaderboardsInvalidated(LeaderboardRow myEntry, List<LeaderboardRow> leaderboards) {
    // Append myself to the header, if I'm enrolled in the leaderboard, or create blank placeholder
    // me if I'm out.
    mAdapter.clear();

    myEntry = (myEntry == null || TextUtils.isEmpty(myEntry.userId)) ? getMyselfWithNoPoints() : myEntry;
    mAdapter.add(myEntry);

    // Because my entry is added separately, we filter myself out from using the querying results.
    filterMyselfOutIfNeeded(leaderboards);

    mAdapter.addAll(leaderboards);

    setMessagePanelVisible((mAdapter.getItemCount() == 0), true);
    onFinishLoading();
  }

  /**
   * Empties the list, shows the generic load error with the retry button (false flag), then stops
   * the spinner.
   */
  @Override public void onFailure(String msg) {
    AppLog.e(TAG, "(onFailure) Failed ot obtain requests! " + msg);

    mAdapter.clear();
    setMessagePanelVisible(true, false);
    onFinishLoading();
  }

  /**
   * Hides the panel first. When no user is logged in it only stops the spinner, so a pull gesture
   * makes no query.
   */
  @Override public void onRefresh() {
    setMessagePanelVisible(false, false);

    if (AccountManager.getInstance().isLoggedIn()) {
      onStartLoading();
      queryLeaderboard();
    } else {
      onFinishLoading();
    }
  }

  /**
   * A direction of -1 tests whether the list can still scroll up; while that is true, the custom
   * refresh layout leaves the drag to the list.
   */
  @Override public boolean canChildScrollUp(CustomSwipeRefreshLayout parent) {
    return ViewCompat.canScrollVertically(mRecyclerView, -1);
  }

  /**
   * Only an exact position match asks for more rows: with 30 rows, only binding position 27 does.
   * The check runs again whenever that row is rebound while hasMore is true.
   */
  @Override public void onBoundItem(ArrayRecyclerAdapter adapter, int position) {
    if (mProvider.hasMore() && (position == adapter.getItemCount() - REQUEST_NEW_PAGE_THRESHOLD)) {
      mProvider.nextPage();
    }
  }

  @Override
  public void onRowSelected(LeaderboardRow row) {
    // Rows without a user id are not passed on to the host.
    if ((row != null) && !TextUtils.isEmpty(row.userId)) {
      mListener.onUserSelected(row.userId);
    }
  }

  /**
   * Bound to the retry button and also part of the controller interface; it takes the same path as
   * a pull-to-refresh.
   */
  @OnClick(R.id.leaderboard_messagePanel_button) @Override
  public void reload() {
    onRefresh();
  }

  /**
   * Reloads only for a logged-in user. Unlike onRefresh, it does not hide the message panel first.
   */
  @Override
  public void onVisible() {
    if (AccountManager.getInstance().isLoggedIn()) {
      onStartLoading();
      queryLeaderboard();
    }
  }

  @Override
  public void scrollToHome() {
    // The RecyclerView field is null when no view is bound, and the scroll is skipped then.
    if (mRecyclerView != null) {
      mRecyclerView.smoothScrollToPosition(0);
    }
  }

  @OnClick(R.id.leaderboard_friends_button)
  public void onFriendsButtonClicked() {
    // Acts only when the scope actually changes, so tapping the active button again does not query
    // again.
    if (mLeaderboardScope == LEADERBOARD_SCOPE_EVERYONE) {
      mFriendsButton.setActivated(true);
      mEveryoneButton.setActivated(false);

      mLeaderboardScope = LEADERBOARD_SCOPE_FRIENDS;
      queryLeaderboard();
    }
  }

  @OnClick(R.id.leaderboard_everyone_button)
  public void onEveryoneButtonClicked() {
    // Mirror of onFriendsButtonClicked for the everyone scope.
    if (mLeaderboardScope == LEADERBOARD_SCOPE_FRIENDS) {
      mFriendsButton.setActivated(false);
      mEveryoneButton.setActivated(true);

      mLeaderboardScope = LEADERBOARD_SCOPE_EVERYONE;
      queryLeaderboard();
    }
  }

  /**
   * Two settings give four provider modes: weekly with everyone gives MODE_WEEKLY_GLOBAL, and any
   * non-weekly time value with friends gives MODE_ALLTIME_FRIENDS.
   */
  private void queryLeaderboard() {
    int mode;
    if (mLeaderboardTimeScale == LEADERBOARD_TIME_WEEKLY) {
      mode = (mLeaderboardScope == LEADERBOARD_SCOPE_FRIENDS) ? LeaderboardProvider.MODE_WEEKLY_FRIENDS : LeaderboardProvider.MODE_WEEKLY_GLOBAL;
    } else {
      mode = (mLeaderboardScope == LEADERBOARD_SCOPE_FRIENDS) ? LeaderboardProvider.MODE_ALLTIME_FRIENDS : LeaderboardProvider.MODE_ALLTIME_GLOBAL;
    }

    onStartLoading();

    // The mode is set before query so that the query uses the current scope and time scale.
    mProvider.setMode(mode);
    mProvider.query();
  }

  /**
   * Builds a zero-score row for the current user so the first slot is filled even when they are
   * not ranked. Returns null when no user is logged in.
   */
  private LeaderboardRow getMyselfWithNoPoints() {
    LeaderboardRow placeholderMe = new LeaderboardRow();

    if (!AccountManager.getInstance().isLoggedIn()) {
      return null;
    }

    User me = AccountManager.getInstance().getCurrentUser();
    placeholderMe.userId = me.id;
    placeholderMe.username = me.username;
    placeholderMe.userAvatar = me.getAvatarUrl(User.SIZE_SMALL);
    placeholderMe.position = "-";
    placeholderMe.score = "0";
    placeholderMe.userLevel = me.currentLevel;

    return placeholderMe;
  }

  /**
   * Only index 0 is checked, so the current user is removed only when they come first. The list is
   * changed in place, so the caller's list loses that row.
   */
  private void filterMyselfOutIfNeeded(List<LeaderboardRow> leaderboards) {
    if (leaderboards == null || leaderboards.isEmpty()) {
      return;
    }

    LeaderboardRow myself = leaderboards.get(0);
    if (!TextUtils.isEmpty(myself.userId)
        && AccountManager.getInstance().isCurrentUserId(myself.userId))
    {
      leaderboards.remove(0);
    }
  }

  private void onStartLoading() {
    LayoutUtil.setRefreshing(mRefreshLayout, true);
  }

  private void onFinishLoading() {
    // Skipped when the fragment is not attached, since a provider callback can still arrive then.
    if (isAdded()) {
      LayoutUtil.setRefreshing(mRefreshLayout, false);
    }
  }

  /**
   * visible shows or hides the panel, and emptyLeaderboard picks its text. Only the error branch
   * sets the retry button's visibility; the empty branch leaves it as it was.
   */
  private void setMessagePanelVisible(boolean visible, boolean emptyLeaderboard) {
    if (mMessagePanel != null && isAdded()) {
      mMessagePanel.setVisibility(visible ? View.VISIBLE : View.GONE);

      if (emptyLeaderboard) {
        mMessagePanelText.setText(getString(R.string.leaderboard_empty));
      } else {
        mMessagePanelText.setText(getString(R.string.error_generic_load));
        mTryAgainButton.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
    }
  }

  /**
   * Host activities must implement this; onAttach enforces it.
   */
  public interface Callbacks {
    void onUserSelected(String userId);
  }
}
