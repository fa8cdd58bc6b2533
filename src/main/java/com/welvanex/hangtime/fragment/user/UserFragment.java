/*
 * Shows a user's profile, presence and achievements grid, and forwards dismiss, achievement
 * selection and redemption events to a UserFragmentListener set by the host. onCreateView builds a
 * UserViewModel for the id taken from the arguments, binds the views, registers for
 * FriendsPresence updates and starts an asynchronous Retrofit fetch of achievements. Presence
 * callbacks refresh or update the view model only while the fragment is added. Fetched
 * achievements are sorted into a grid adapter, and the message view is shown instead on failure or
 * an empty list. The presence listener is removed and the analytics timer ended in onDestroy.
 */
package com.welvanex.hangtime.fragment.user;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.AchievementGridAdapter;
import com.welvanex.hangtime.api.AchievementApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.databinding.FragmentUserBinding;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.Achievement;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.presence.FriendsPresence;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.view.StaticGridView;
import com.welvanex.hangtime.viewmodel.fragment.UserViewModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFragment extends Fragment implements UserViewModel.UserModalListener, FriendsPresence.OnFriendsPresenceListener {
    public static final String TAG = "UserFragment";

    public static final String EXTRA_USER_ID = "extra_the_user";

    /**
     * Kept as a field because onUserLoaded changes the avatar after the user finishes loading.
     */
    FragmentUserBinding binding;
    @BindView(R.id.user_fragment_achievements_grid) StaticGridView mAchievementGrid;
    @BindView(R.id.user_fragment_achievements_message) TextView mAchievementMessage;
    @BindView(R.id.user_fragment_redeem_button) Button mRedeemButton;


    /**
     * Taken from the arguments and used for the view model, the achievement request, presence
     * matching, the avatar tint and the current-user check.
     */
    private String mUserId;
    /**
     * May be null; every call site checks it before use.
     */
    private UserFragmentListener mListener;
    private UserViewModel mViewModel;

    public static UserFragment newInstance(String userId) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_USER_ID, userId);

        UserFragment fragment = new UserFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.d(TAG, "(onCreate) called " + toString());
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mUserId = arguments.getString(EXTRA_USER_ID);
        }

        // create analytics event
        AnalyticsManager.start("user_modal_duration");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.d(TAG, "(onCreateView) called " + toString());
        super.onCreateView(inflater, container, savedInstanceState);

         mViewModel = new UserViewModel(getContext(), this, mUserId);

        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_user, container, false);
        binding.setViewModel(mViewModel);

        View fragmentView = binding.getRoot();
        ButterKnife.bind(this, fragmentView);

        // Registered here but removed only in onDestroy, so presence callbacks can arrive while no
        // view exists; the isAdded checks in those callbacks cover that case.
        FriendsPresence.getInstance().addFriendsPresenceListener(this);

        // A new request is made on each view creation. The response can arrive after detach, which
        // handleAchievements and showAchievementLoadError guard against.
        getAchievements();

        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called" + toString());
        super.onDestroy();
        FriendsPresence.getInstance().removeFriendsPresenceListener(this);
        AnalyticsManager.end("user_modal_duration");
    }

    /**
     * Shown through the child fragment manager, so the sheet is tied to this fragment's lifecycle.
     */
    @Override
    public void onUserOptionsClicked(User user) {
        UserOptionsSheetFragment userOptionsSheetFragment = UserOptionsSheetFragment.newInstance(user);
        userOptionsSheetFragment.show(getChildFragmentManager(), UserOptionsSheetFragment.TAG);
    }

    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    @Override
    public void onUserLoadError() {
        closeWithError();
    }

    /**
     * The toast appears only when attached, but onCancel always runs, so the host is told to
     * dismiss even when detached.
     */
    private void closeWithError() {
        if (isAdded() && getContext() != null) {
            Toast.makeText(getContext(), R.string.error_user_load, Toast.LENGTH_SHORT).show();
        }
        onCancel();
    }

    /**
     * The list itself is ignored; the user is reloaded by id, because any change in the online
     * list may change this user's status.
     */
    @Override
    public void onOnlineFriendsListReady(List<User> friends) {
        if (!isAdded() || getContext() == null) {
            return;
        }

        if (mViewModel != null) {
            mViewModel.refreshUser(mUserId);
        }
    }

    @Override
    public void onFriendStatusUpdate(User user) {
        if (!isAdded() || getContext() == null) {
            return;
        }

        if (mViewModel == null || user == null) {
            return;
        }

        // Only updates for the user shown here are applied.
        if (user.id.equals(mUserId)) {
            mViewModel.updateUserPresence(user);
        }
    }

    /**
     * With no avatar URL, the placeholder icon gets a darkening tint from UserUtil.getTintColor
     * for this user id. When an avatar exists, the filter is cleared so a tint set earlier does
     * not darken the photo.
     */
    @Override
    public void onUserLoaded() {
        if (TextUtils.isEmpty(mViewModel.getAvatar())) {
            binding.userFragmentAvatar.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_avatar_icon));
            binding.userFragmentAvatar.setColorFilter(UserUtil.getTintColor(mUserId), PorterDuff.Mode.DARKEN);
        } else {
            binding.userFragmentAvatar.setColorFilter(null);
        }
    }

    public interface UserFragmentListener {
        void onDismiss();
        void onAchievementSelected(Achievement achievement, boolean isCurrentUser);
        void onRedemptionClicked();
    }

    public void setListener(UserFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onRedeemButtonClicked() {
        if (mListener != null) {
            mListener.onRedemptionClicked();
        }
    }

    /**
     * Skipped for an empty id. A non-successful response, a null body and a network failure all
     * end in showAchievementLoadError.
     */
    private void getAchievements() {
        if (TextUtils.isEmpty(mUserId)) {
            return;
        }

        AchievementApi achievementApi = ThorApiClient.getClient().create(AchievementApi.class);
        Call<List<Achievement>> call = achievementApi.getAchievements(mUserId);
        call.enqueue(new Callback<List<Achievement>>() {
            @Override
            public void onResponse(@NonNull Call<List<Achievement>> call, @NonNull Response<List<Achievement>> response) {
                List<Achievement> achievements = response.body();
                if (response.isSuccessful() && achievements != null) {
                    handleAchievements(achievements);
                } else {
                    AppLog.d(TAG, "(getAchievements) Could not retrieve achievements for " + mUserId);
                    showAchievementLoadError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Achievement>> call, @NonNull Throwable t) {
                AppLog.d(TAG, "(getAchievements) Could not retrieve achievements for " + mUserId);
                showAchievementLoadError();
            }
        });
    }

    /**
     * An empty list shows the same message as a failed request, and no adapter is set.
     */
    private void handleAchievements(List<Achievement>  achievements) {
        if (!isAdded()) {
            return;
        }

        if (achievements == null || achievements.isEmpty()) {
            showAchievementLoadError();
            return;
        }

        sortAchievements(achievements);

        setupAchievementGrid(achievements);
    }

    /**
     * Sorts in place, reordering the response list. Completed achievements come before incomplete
     * ones. Completed ones are ordered by completion date, oldest first; incomplete ones by name,
     * ignoring case. Pairs with a missing name or date compare as equal. Example: incomplete
     * "beta" and "Alpha" plus items completed on day 2 and day 1 sort as day 1, day 2, Alpha,
     * beta.
     */
    private void sortAchievements(List<Achievement> achievements) {
        Collections.sort(achievements, new Comparator<Achievement>() {
            @Override
            public int compare(Achievement achievementA, Achievement achievementB) {
                if (!achievementA.isCompleted() && !achievementB.isCompleted()) {
                    if (achievementA.name != null && achievementB.name != null) {
                        return achievementA.name.compareToIgnoreCase(achievementB.name);
                    }
                    return 0;
                }
                if (achievementA.isCompleted() && !achievementB.isCompleted()) {
                    return -1;
                }
                if (!achievementA.isCompleted() && achievementB.isCompleted()) {
                    return 1;
                }


                DateTime completedDateA = achievementA.getCompletedDate();
                DateTime completedDateB = achievementB.getCompletedDate();
                if (completedDateA == null || completedDateB == null) {
                    return 0;
                }

                if (completedDateA.isAfter(completedDateB)) {
                    return 1;
                } else if (completedDateA.isBefore(completedDateB)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Hides the message because the grid now has content. Clicks resolve through adapter.getItem,
     * so positions map to the sorted order.
     */
    private void setupAchievementGrid(final List<Achievement> achievements) {
        final AchievementGridAdapter adapter = new AchievementGridAdapter(getContext(), achievements);
        mAchievementGrid.setFocusable(false);
        mAchievementGrid.setAdapter(adapter);
        mAchievementMessage.setVisibility(View.GONE);

        mAchievementGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                onAchievementClicked(adapter.getItem(position));
            }
        });
    }

    /**
     * The current-user flag is computed at click time from AccountManager and tells the listener
     * whether the viewed profile belongs to the signed-in account.
     */
    private void onAchievementClicked(Achievement achievement) {
        if (mListener != null) {
            mListener.onAchievementSelected(achievement, AccountManager.getInstance().isCurrentUserId(mUserId));
        }
    }

    /**
     * The grid is left as it is; only the message is made visible.
     */
    private void showAchievementLoadError() {
        if (!isAdded()) {
            return;
        }

        mAchievementMessage.setVisibility(View.VISIBLE);
    }
}
