/*
 * Shows one hang's chat messages in a scrolling list backed by a ChatAdapter, and keeps the
 * offline, empty and loading views in step with it. History is fetched through the Retrofit
 * ChatApi. On a background thread it is trimmed, merged with chats already shown, filtered and
 * sorted, then swapped into the adapter on the main thread. Live chats arrive through onNewChat
 * from the caller and are deduplicated against the adapter. The mIsScrolledUp flag, driven by the
 * scroll listener, decides whether new chats auto-scroll and whether the skip button shows. In
 * landscape the list is never set up, expired history chats are dropped and the empty view stays
 * hidden.
 */
package com.welvanex.hangtime.fragment.hang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.ChatAdapter;
import com.welvanex.hangtime.api.ChatApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Chat;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.NetworkUtil;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.view.RecyclerViewUnscrollable;
import com.welvanex.hangtime.viewmodel.ChatViewModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatMessagesFragment extends Fragment implements
        ChatViewModel.ChatViewModelListener {

    public static final String TAG = "ChatMessagesFragment";
    /**
     * Bundle key under which newInstance stores the Hang and onCreate reads it back.
     */
    public static final String EXTRA_HANG = "chat.fragment.extra_the_hang";

    /**
     * Cap on fetched history: addAllChats keeps only the last 100 entries of the page.
     */
    private static final int MAX_CHAT_COUNT = 100;
    /**
     * Trim threshold for live chats: once a scrolling add brings the adapter to twice this size,
     * older items are removed from the front.
     */
    private static final int MAX_CHAT_BUFFER_COUNT = 1000;

    /**
     * Action of the local broadcast sent when the invite/share button is tapped.
     */
    public static final String BROADCAST_INVITEFRIENDS_SHAREAPP = "invitefriends_shareapp";


    @BindView(R.id.chat_recyclerView)
    RecyclerViewUnscrollable mRecyclerView;

    @BindView(R.id.chat_progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.chat_empty)
    ViewGroup mEmptyContainer;

    @BindView(R.id.layout_offline)
    ViewGroup mOfflineContainer;

    @BindView(R.id.chat_skipButton)
    @Nullable
    View mChatSkipButton;

    private ChatAdapter mAdapter;

    private ChatMessagesListener mListener;
    private LinearLayoutManager mLayoutManager;
    private Hang mHang;

    /**
     * Re-read in every onCreateView, because the retained instance outlives rotations; in
     * landscape mLayoutManager stays null.
     */
    private boolean mIsLandscape;
    /**
     * Blocks overlapping history requests; it is set before enqueue and cleared in both Retrofit
     * callbacks.
     */
    private boolean mIsRequesting = false;

    /**
     * True after the user scrolls up; the one-argument onNewChat then adds chats without jumping
     * to the bottom.
     */
    private boolean mIsScrolledUp = false;

    /**
     * The hang travels as a parcelable argument so it is available again when the fragment is
     * recreated.
     */
    public static ChatMessagesFragment newInstance(Hang hang) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_HANG, hang);
        ChatMessagesFragment fragment = new ChatMessagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An invalid hang ends the hang and finishes the activity, yet the adapter is still built with
     * a null id. setRetainInstance keeps this instance and its adapter contents across
     * configuration changes, so this method does not run again on rotation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        Bundle args = getArguments();

        if (args != null) {
            mHang = args.getParcelable(EXTRA_HANG);

        }

        if (!isValidHang(mHang)) {
            HangManager.getInstance().finishHang();
            getActivity().finish();
        }

        mAdapter = new ChatAdapter(new ArrayList<Chat>(), context, this, mHang != null ? mHang.id : null);
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_messages, container, false);
        ButterKnife.bind(this, root);
        mIsLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (!mIsLandscape) {
            setupMessagesList();
        }


        return root;
    }
    /**
     * Adapter notifications are switched off before clearing it, so emptying it does not push
     * updates to the list.
     */
    @Override
    public void onDestroy() {

        if (mAdapter != null) {
            mAdapter.setNotifyOnChange(false);
            mAdapter.clear();
        }

        super.onDestroy();
    }

    @Override
    public void onUserSelected(User user) {
        // Opening the user modal needs a non-empty id and a fragment that is still attached.
        if (user == null || TextUtils.isEmpty(user.id) || !isAdded()) {
            return;
        }
        UserUtil.openUserModal(this, user.id);
    }

    /**
     * Called when ChatViewModel reports that the user's chat was moderated; it shows a dismissible
     * alert only while attached with a context.
     */
    @Override
    public void onModeratedUserChat() {
        Context context = getContext();

        if (!isAdded() || context == null) {
            return;
        }

        new AlertDialog.Builder(context)
            .setTitle(R.string.error_chat_moderated_title)
                .setMessage(R.string.error_chat_moderated_message)
                .setCancelable(true)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null && isAdded()) {
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * Try-again handler in the offline layout. Clearing first keeps stale items out of the merge
     * step in addAllChats, so the list ends up holding only the refetched history.
     */
    @OnClick(R.id.layout_offline_try_again_button)
    public void reload() {

        if (mAdapter != null) {
            AppLog.d("hcaflow", "ChatMessagesFragment: chats should be getting cleared");
            mAdapter.clear();
        } else {
            AppLog.d("hcaflow", "ChatMessagesFragment: chats NOT getting cleared");
        }
        loadChatsIfNetworkConnected();
    }

    /**
     * Taps on the list go to the listener without a null check, so setListener must have been
     * called before the view can be tapped.
     */
    @OnClick(R.id.chat_recyclerView)
    public void dismissEmotes() {
        mListener.backgroundTouched();
    }


    /**
     * Only bound when the layout has a skip button. stopScroll keeps an ongoing fling from
     * overriding the jump to the last item.
     */
    @OnClick(R.id.chat_skipButton)
    @Optional
    public void skipToLastChat() {
        mRecyclerView.stopScroll();
        mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
        mIsScrolledUp = false;
        hideSkipButton();
    }

    @OnClick(R.id.invitefriends_shareapp_btn_chat)
    @Optional
    @Nullable
    public void inviteFriend_shareApp_clicked() {
        if (isAdded()) {
            Intent inviteIntent = new Intent(ChatMessagesFragment.BROADCAST_INVITEFRIENDS_SHAREAPP);
            LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(inviteIntent);
        }
    }

    /**
     * Leaves the adapter untouched in landscape.
     */
    public void clear() {
        if (mAdapter != null && !mIsLandscape) {
            mAdapter.clear();
        }
    }

    public void setListener(ChatMessagesListener listener) {
        mListener = listener;
    }

    /**
     * Chats the adapter already contains, such as the user's own echo, are ignored. New ones
     * auto-scroll only while the user has not scrolled up.
     */
    public void onNewChat(Chat chat) {
        AppLog.d(TAG, "(onNewChat) - Chat: " + chat.message);

        if (mAdapter.contains(chat)) {
            AppLog.d(TAG, "(onNewChat) Chat is already in the list. Self?");
        } else {
            addChatToAdapter(chat, !mIsScrolledUp);
        }
    }

    /**
     * Same deduplication as the other overload, but the caller decides whether to scroll to the
     * bottom.
     */
    public void onNewChat(Chat chat, boolean shouldScrollToBottom) {
        AppLog.d(TAG, "(onNewChat shouldScroll) - Chat: " + chat.message);

        if (mAdapter.contains(chat)) {
            AppLog.d(TAG, "(onNewChat) Chat is already in the list. Self?");
        } else {
            addChatToAdapter(chat, shouldScrollToBottom);
        }
    }

    public void onChatDeleted(Chat chat) {
        mAdapter.remove(chat);
    }

    /**
     * Runs from onCreateView only in portrait, so the mIsLandscape checks inside always see false
     * at setup time.
     */
    private void setupMessagesList() {
        mLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return mIsLandscape ? false : true;
            }
        };
        // Stacking from the end anchors a short list against the bottom, as in a chat.
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setIsScrollEnabled(!mIsLandscape);
        mRecyclerView.setHasFixedSize(false);

        mRecyclerView.setAdapter(mAdapter);

        if (!mIsLandscape) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Any upward movement marks the list as scrolled up once. The flag clears when
                    // the last item becomes fully visible; for example, with 50 items it clears
                    // when position 49 is the last completely visible item.
                    if (dy < 0 && !mIsScrolledUp) {
                        mIsScrolledUp = true;
                        showSkipButton();
                    }
                    else if (mAdapter.getItemCount() - 1 == mLayoutManager.findLastCompletelyVisibleItemPosition() &&
                             mIsScrolledUp)
                    {
                        mIsScrolledUp = false;
                        hideSkipButton();
                    }
                }
            });
        }
    }

    /**
     * The skip button exists only in some layouts, so both fade helpers no-op when it is null.
     */
    private void showSkipButton() {
        if (mChatSkipButton != null) {
            LayoutUtil.fadeIn(getContext(), mChatSkipButton, true);
        }
    }

    private void hideSkipButton() {
        if (mChatSkipButton != null) {
            LayoutUtil.fadeOut(getContext(), mChatSkipButton, true);
        }
    }

    /**
     * When offline, the offline layout replaces the list. Otherwise the list and spinner are
     * restored and history is fetched if the hang has an id.
     */
    private void loadChatsIfNetworkConnected() {
        Context context = getContext();

        if (NetworkUtil.isConnected(context)) {
            toggleOfflineLayout(false);
            if (mHang.id != null) {
                getChatHistory();
            } else {
                AppLog.d("hcaflow", "chatmessagesfragment.loadChatsIfNetworkConnected: hangid is null. so can't load chats");
                showErrorLayout();
            }

        } else {
            toggleOfflineLayout(true);
        }
    }

    /**
     * A failed call is treated as offline, while a bad response is routed to showErrorLayout;
     * either way mIsRequesting is reset so a later reload can run.
     */
    private void getChatHistory() {
        if (mIsRequesting) {
            AppLog.d(TAG, "(getChatHistory) already requesting.");
            return;
        }
        AppLog.d(TAG, "(getChatHistory) from " + toString());

        mIsRequesting = true;
        AppLog.d("pingstothor", "starting getChats call for hangid: " + mHang.id);
        ChatApi chatApi = ThorApiClient.getClient().create(ChatApi.class);
        Call<ChatApi.ChatPage> getChatsCall = chatApi.getChats(mHang.id);
        getChatsCall.enqueue(new Callback<ChatApi.ChatPage>() {
            @Override
            public void onResponse(@NonNull Call<ChatApi.ChatPage> call, @NonNull Response<ChatApi.ChatPage> response) {
                AppLog.d("pingstothor", "ending getChats call");
                hideLoadingLayout();

                ChatApi.ChatPage page = response.body();

                // Only a 2xx response with a non-null body populates the list.
                if (response.isSuccessful() && page != null) {
                    addAllChats(page.results);
                } else {
                    AppLog.d("hcaflow", "ChatMessagesFragment: chats response not successful, or body is null");
                    showErrorLayout();
                }

                mIsRequesting = false;
            }

            @Override
            public void onFailure(@NonNull Call<ChatApi.ChatPage> call, @NonNull Throwable t) {
                hideLoadingLayout();
                toggleOfflineLayout(true);
                mIsRequesting = false;
                AppLog.d("hcaflow", "ChatMessagesFragment: chats response FAILURE" + t.getMessage() + " - throwable: " + t.toString() + t.getStackTrace());
            }
        });
    }

    /**
     * Nothing runs once the fragment is detached. For example, a page of 150 chats keeps its last
     * 100. Adapter chats missing from those 100 are appended, expired chats are dropped in
     * landscape, and the result is sorted by Chat's natural order before replacing the adapter
     * contents.
     */
    private void addAllChats(List<Chat> chats) {

        if (!isAdded()) {
            return;
        }

        if (chats == null || chats.isEmpty()) {
            toggleEmptyLayout(true);
        } else {
            toggleEmptyLayout(false);
            PublishSubject<List<Chat>> subject = PublishSubject.create();
            // The map steps run on a new thread so that list work stays off the UI thread.
            subject.observeOn(Schedulers.newThread())
                    .map(new Function<List<Chat>, List<Chat>>() {
                        @Override
                        public List<Chat> apply(@NonNull List<Chat> chats) throws Exception {
                            if (chats.size() > MAX_CHAT_COUNT) {
                                // subList gives a view of the last MAX_CHAT_COUNT entries.
                                chats = chats.subList(chats.size() - MAX_CHAT_COUNT, chats.size());
                            }
                            return chats;
                        }
                    })
                    .map(new Function<List<Chat>, List<Chat>>() {
                        @Override
                        public List<Chat> apply(@NonNull List<Chat> chats) throws Exception {
                            // Keeps chats already on screen, such as live chats that arrived
                            // during the request, so replacing the adapter does not lose them.
                            List<Chat> adapterChats = mAdapter.getAllItems();
                            for (Chat chat : adapterChats) {
                                if (!chats.contains(chat)) {
                                    chats.add(chat);
                                }
                            }
                            return chats;
                        }
                    })
                    .map(new Function<List<Chat>, List<Chat>>() {
                        @Override
                        public List<Chat> apply(@NonNull List<Chat> chats) throws Exception {

                            if (mIsLandscape) {
                                List<Chat> filteredList = new ArrayList<>();
                                for (Chat chat : chats) {
                                    if (!chat.isExpired()) {
                                        filteredList.add(chat);
                                    }
                                }
                                return filteredList;
                            } else {
                                return chats;
                            }
                        }
                    })
                    .map(new Function<List<Chat>, List<Chat>>() {
                        @Override
                        public List<Chat> apply(@NonNull List<Chat> chats) throws Exception {
                            // Sorting is needed because the merged adapter chats were appended at
                            // the end, out of order.
                            Collections.sort(chats);
                            return chats;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<Chat>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<Chat> chats) {
                            AppLog.d("hcaflow", "ChatMessagesFragment: onNext. clearing then displaying the new chats");
                            // Clearing before addAll makes the adapter hold exactly the merged
                            // list.
                            mAdapter.clear();
                            mAdapter.addAll(chats);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // Emitted only after subscribe, because a PublishSubject does not replay items to
            // observers that subscribe later.
            subject.onNext(chats);
        }
    }

    /**
     * The first chat hides the empty view. The position returned by add is used as the scroll
     * target.
     */
    private void addChatToAdapter(Chat chat, boolean shouldScrollToBottom) {
        if (chat == null) {
            return;
        }
        if (mAdapter.isEmpty()) {
            toggleEmptyLayout(false);
        }

        int position = mAdapter.add(chat);

        if (shouldScrollToBottom) {
            // For example, at 2000 items this calls remove from index 0 with 2000 − 1000 − 1 =
            // 999. The target is then reset to the last item because the indices have shifted.
            if (mAdapter.getItemCount() >= MAX_CHAT_BUFFER_COUNT * 2) {
                mAdapter.remove(0, mAdapter.getItemCount() - MAX_CHAT_BUFFER_COUNT - 1);
                position = mAdapter.getItemCount() - 1;
            }
            // In landscape there is no layout manager, so the chat is added without scrolling.
            if (mLayoutManager == null) {
                return;
            }
            // API levels 24 and 25 (N and N_MR1) use a smooth scroll; all other versions jump
            // straight to the position.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                mLayoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), position);
            } else {
                mLayoutManager.scrollToPosition(position);
            }
        }
    }

    private void hideLoadingLayout() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The offline view and the list swap visibility. The spinner shows with the list in portrait
     * and never shows in landscape.
     */
    private void toggleOfflineLayout(boolean show) {
        mOfflineContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(mIsLandscape ? View.GONE : (show ? View.GONE : View.VISIBLE));
    }

    private void showErrorLayout() {
        if (!isAdded()) {
            return;
        }
    }

    private void toggleEmptyLayout(boolean show) {
        // The empty view never shows in landscape. bringToFront raises it above its siblings in
        // the same parent.
        mEmptyContainer.setVisibility(mIsLandscape ? View.GONE : (show ? View.VISIBLE : View.GONE));

        if (show) {
            mEmptyContainer.bringToFront();
        }
    }

    /**
     * A usable hang needs a non-null id and a non-null channel.
     */
    private boolean isValidHang(Hang hang) {
        if (hang == null) {
            return false;
        }

        if (hang.id == null) {
            return false;
        }

        if (hang.channel == null) {
            return false;
        }

        return true;
    }

    /**
     * Needs an attached activity. It returns the default display's density scale, for example 2.0
     * on an xhdpi screen.
     */
    @Override
    public float getPxDensity() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.density;
    }

    /**
     * Receives taps on the chat list background.
     */
    interface ChatMessagesListener {
        void backgroundTouched();
    }

}
