/*
 * Hosts one hang's screen: it adds the chat-message and chat-input child fragments, a
 * media-selection pager, and a "superchat" tray that slides down from the top to show a superchat
 * text or the remote-control state. onCreate reads the hang from the arguments and registers with
 * the hangs provider. onViewCreated loads chat and, in portrait only, sets up the tray, the pager
 * and the video-view listener. onStart starts presence only when this hang is HangManager's
 * current hang. The tray's state is shared through the current item type, one pending item, and
 * two Handler runnables (close and clear) timed on the uptime clock. A superchat text pauses a
 * remote panel, and the panel resumes when the text's timer runs out.
 */
package com.welvanex.hangtime.fragment.hang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.MediaListFragmentPagerAdapter;
import com.welvanex.hangtime.fragment.selectmedia.SelectYoutube;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Chat;
import com.welvanex.hangtime.model.Emote;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.PlayerSync;
import com.welvanex.hangtime.model.RemoteHolder;
import com.welvanex.hangtime.model.Superchat;
import com.welvanex.hangtime.model.ThorChannel;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.player.SyncYouTubeMediaPlayer;
import com.welvanex.hangtime.presence.HangPresence;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.view.EmoteCanvasView;
import com.welvanex.hangtime.view.ViewPagerUnswipable;
import com.welvanex.hangtime.viewmodel.AvatarHangViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Gets callbacks from presence, the chat child fragments, the hangs provider, and HangManager's
 * remote and video-view managers; most view work returns early or is skipped in landscape.
 */
public class HangFragment extends Fragment implements HangPresence.HangPresenceListener, ChatMessagesFragment.ChatMessagesListener,
        ChatInputFragment.ChatInputListener, AvatarHangViewModel.UserViewModelListener, HangsProvider.HangConsumer,
        View.OnTouchListener, HangManager.OnRemoteChangeListener, HangManager.VideoViewChangeListener {
    public static final String TAG = "HangFragment";

    /**
     * One of these two values is held in mCurMediaApp and decides whether the chat list or the
     * media pager is visible.
     */
    public static final int APP_CHAT = 1;
    public static final int APP_YOUTUBE = 2;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({APP_CHAT, APP_YOUTUBE})
    public @interface MediaApp {}

    /**
     * Tray item kinds; getSuperchatView maps each to one payload view, and NONE and SUPERTEXT_MSG
     * share the same text view.
     */
    private static final int CHAT_ITEM_NONE = 0;
    private static final int CHAT_ITEM_SUPERTEXT_MSG = 1;
    private static final int CHAT_ITEM_REMOTE_FREE = 2;
    private static final int CHAT_ITEM_REMOTE_GRABBED_ME = 3;
    private static final int CHAT_ITEM_REMOTE_GRABBED_OTHER = 4;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ CHAT_ITEM_NONE, CHAT_ITEM_SUPERTEXT_MSG, CHAT_ITEM_REMOTE_FREE,
            CHAT_ITEM_REMOTE_GRABBED_ME, CHAT_ITEM_REMOTE_GRABBED_OTHER})
    public @interface SuperchatChatItem {}
    /**
     * 4 * 1000 = 4,000 ms is how long a remote panel stays open; the long value, 5 * 86,400,000 =
     * 432,000,000 ms, is the clear-timer delay used when a close leaves content in place, and it
     * still fits in an int.
     */
    private static final int CHAT_ITEM_REMOTE_DURATION_SHORT_MS = 4 * DateTimeConstants.MILLIS_PER_SECOND;
    private static final int CHAT_ITEM_REMOTE_DURATION_LONG_MS = 5 * DateTimeConstants.MILLIS_PER_DAY;

    /**
     * Argument key for the Hang parcelable written by newInstance and read in onCreate.
     */
    public static final String EXTRA_HANG = "extra_the_hang";

    @BindView(R.id.main_container)
    @Nullable
    FrameLayout mContainer;

    @BindView(R.id.hang_chat_messages)
    @Nullable
    FrameLayout mChatMsgContainer;

    @BindView(R.id.hang_chat_input)
    ViewGroup mChatInputContainer;

    /**
     * Overlay that is made visible while the keyboard is up, so a tap outside the input reaches
     * onDismissClicked.
     */
    @BindView(R.id.hang_dismiss_area)
    View mDismissArea;

    @BindView(R.id.hang_fragment_container)
    ViewGroup mHangContainer;

    @BindView(R.id.hang_video_placeholder)
    @Nullable
    View mVideoPlaceholder;

    @BindView(R.id.video_shadow)
    @Nullable
    ImageView mVideoShadow;

    @BindView(R.id.hang_interaction_container)
    @Nullable
    FrameLayout mHangInteractionContainer;

    @BindView(R.id.hang_main_content)
    @Nullable
    PercentRelativeLayout mHangMainContent;

    @BindView(R.id.hang_superchat_container)
    @Nullable
    ConstraintLayout mSuperchatContainer;

    @BindView(R.id.hang_superchat_msg_container)
    @Nullable
    ConstraintLayout mSuperchatMsgContainer;

    @BindView(R.id.select_media_container)
    @Nullable
    ViewPagerUnswipable mSelectMediaViewPager;

    @BindView(R.id.superchat_drag_handle)
    @Nullable
    ImageView mSuperchatDragHandle;

    @BindView(R.id.superchat_text_msg)
    @Nullable
    TextView mSuperchatTextMsg;

    @BindView(R.id.remote_free)
    @Nullable
    ConstraintLayout mRemoteFree;
    @BindView(R.id.remote_free_grab_button)
    @Nullable
    Button mRemoteFreeGrabButton;

    @BindView(R.id.remote_grabbed_me)
    @Nullable
    ConstraintLayout mRemoteGrabbedByMe;
    @BindView(R.id.remote_grabbed_me_drop_button)
    @Nullable
    Button mRemoteGrabbedByMeDropButton;

    @BindView(R.id.remote_grabbed_other)
    @Nullable
    ConstraintLayout mRemoteGrabbedByOther;
    @BindView(R.id.remote_grabbed_other_msg)
    @Nullable
    TextView mRemoteGrabbedOtherTextMsg;
    @BindView(R.id.remote_grabbed_other_grab_button)
    @Nullable
    Button mRemoteGrabbedOtherGrabButton;

    /**
     * Provider singleton; this fragment is added as a consumer in onCreate and removed in
     * onDestroy, so with a retained instance the registration outlives rotations.
     */
    private HangsProvider mHangsProvider;

    /**
     * Guards startHangPresence and stopHangPresence so the presence listener and the poll are
     * added and removed only once per registration.
     */
    private Boolean mHangPresenceRegistered = false;
    private Hang mHang;

    /**
     * Created on the first loadChat; later calls fetch them from the child fragment manager by tag
     * instead of creating new ones.
     */
    private ChatMessagesFragment mChatMessagesFragment;
    private ChatInputFragment mChatInputFragment;
    /**
     * Recomputed in onCreateView, loadChat and onVideoViewChanged; portrait-only setup and
     * callbacks test it.
     */
    private boolean mIsLandscape;

    /**
     * Interval subscription from startPresencePoll; it is null when no poll runs, including for
     * featured and public hangs.
     */
    private Disposable mPresencePoll;

    /**
     * Created in setupSuperchatContainer, so it stays null in landscape, and cancelSuperchatMsg
     * checks for that.
     */
    private Handler mHandler;
    private Runnable mSuperchatTimerTask;
    /**
     * Uptime time at which the close timer fires; pauseSuperchatMsg subtracts the current uptime
     * from it to get the remaining time of a paused remote panel.
     */
    private long mSuperchatTimerTaskTime;
    /**
     * Read by onSuperchatTimerExpiration: true clears the tray content and closes it, false only
     * slides the tray up.
     */
    private boolean mSuperChatTimerClearAndClose;
    private @SuperchatChatItem int mCurrentSuperchatMsgType;
    /**
     * A remote item set aside by pauseSuperchatMsg with its remaining time in
     * mNextSuperchatTimerDelay; resumeSuperchatMsg shows it when the close timer expires.
     */
    private @SuperchatChatItem int mNextSuperchatMsgType;
    private long mNextSuperchatTimerDelay;
    /**
     * Last state passed to showSuperchatContainer; showViewInSuperchat reads it so that clearing
     * an open tray keeps it open.
     */
    private boolean mIsSuperchatOpen;
    /**
     * Tray Y and finger raw Y captured on ACTION_DOWN; ACTION_MOVE offsets the first by the
     * finger's travel from the second.
     */
    private float yFirstSuperchatLocation = 0;
    private float yMouseDown;
    private Runnable mSuperchatClearTimerTask;
    private int mCurMediaApp = APP_CHAT;

    /**
     * Built only in portrait by setupMediaSelectionContainer, so onSyncedVideo and onCompleted
     * check it for null.
     */
    private MediaListFragmentPagerAdapter mSelectMediaPagerAdapter;

    public HangFragment() {
        // Required empty public constructor
    }

    /**
     * The hang goes into the arguments bundle, so a fragment the system recreates can still read
     * it in onCreate.
     */
    public static HangFragment newInstance(Hang hang) {

        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_HANG, hang);

        HangFragment fragment = new HangFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.d(TAG, "(onCreate) called" + toString());

        Bundle bundle = getArguments();
        if (bundle != null) {
            mHang = bundle.getParcelable(EXTRA_HANG);
        }

        // After this fallback mHang is never null, so the later null checks on it only matter
        // before onCreate has run.
        if (mHang == null) {
            // Fall back to an empty hang when none was passed in
            mHang = new Hang(new User(), new ThorChannel());
        }

        // Keep this fragment across configuration changes
        this.setRetainInstance(true);
        // The provider then calls onHangsListUpdated and onHangsLoadError on this fragment until
        // onDestroy removes it.
        mHangsProvider = HangsProvider.getProvider();
        mHangsProvider.addHangConsumer(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        AppLog.d(TAG, "(onCreateView) called" + toString());

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_hang, container, false);
        // Binds the @BindView fields and the @OnClick method to this view; every field read below
        // depends on it.
        ButterKnife.bind(this, view);

        mIsLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs in both orientations, but loadChat attaches the chat child fragments only in
        // portrait.
        loadChat();

        if (!mIsLandscape) {
            // Tray setup comes first because it creates mHandler and the timer runnables, and it
            // registers for remote changes.
            setupSuperchatContainer();
            setupMediaSelectionContainer();
            // The pager was just set to GONE; this shows the chat list and sets the mode to
            // APP_CHAT.
            selectMediaApp(APP_CHAT);
            // Registers for vertical/horizontal changes, then applies the current state at once so
            // the layout matches before the first callback.
            HangManager.VideoViewManager.getInstance().addListener(this);
            onVideoViewChanged(HangManager.VideoViewManager.getInstance().isVerticalView());
        }

    }

    @Override
    public void onStart() {
        AppLog.d(TAG, "(onStart) called" + toString());
        super.onStart();
        // Presence, chat reload and state sending run only when HangManager is tracking this same
        // hang; otherwise a log is the only effect.
        if (mHang == null || HangManager.getInstance() == null
                || !HangManager.getInstance().isCurrentHang(mHang.id)) {
            AppLog.d("hcaflow", "hangfragment.onStart(): hangid is null. or it isn\'t the one in hangmanager. so can\'t load chats, cant start presence. cant update occupancy");
        }else{
            startHangPresence();
            reloadChat();
            // Sent after startHangPresence so that presence is registered for this hang.
            HangPresence.getInstance().sendCurrentState(mHang);
            updateOccupancyText(mHang.activeCount);

            AppLog.d("hcaflow", "hangfragment.onmStart: starting hangPresence, loadingChat, sendingState, updating occupancy");
        }

    }

    @Override
    public void onResume() {
        AppLog.d(TAG, "(onResume) called" + toString());
        try {
            // Diagnostic logging of visible child fragments; its exceptions are caught here so
            // they never stop onResume.
            listallfragments();
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onResume();

    }



    @Override
    public void onDestroyView() {
        AppLog.d(TAG, "(onDestroyView) called" + toString());
        super.onDestroyView();

        // Mirrors the portrait registration in onViewCreated: removes the video listener, removes
        // the remote listener and cancels the tray timers.
        if (!mIsLandscape) {
            HangManager.VideoViewManager.getInstance().removeListener(this);
            clearSuperchatContainer();
        }

    }

    @Override
    public void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called" + toString());
        super.onDestroy();

        // With the instance retained this runs when the fragment is removed for good, not on
        // rotation, so chat, presence and the provider registration are torn down only then.
        clearChat();
        stopHangPresence();
        mHangsProvider.removeHangConsumer(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The closed position comes from measured heights, which are zero before layout, so the
        // tray is closed only after the first global layout.
        if (!mIsLandscape) {
            // Now that views are laid out - set the superchat to it's closed state
            final ViewTreeObserver viewTreeObserver = mSuperchatContainer.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver observer = mSuperchatContainer.getViewTreeObserver();
                        if (observer.isAlive()) {
                            // Removing the listener makes this run once; later layouts do not snap
                            // the tray shut again.
                            observer.removeOnGlobalLayoutListener(this);
                        }

                        // Closes without animation and then shows the current remote holder, which
                        // opens the tray again with the remote panel.
                        showSuperchatContainer(false, false);
                        onRemoteHolderChanged(HangManager.getInstance().getCurrentRemoteHolder());
                    }
                });
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Preconditions: HangManager is hanging and its current hang equals mHang; otherwise it logs
     * an error and stays unregistered, and repeat calls after a success do nothing until
     * stopHangPresence.
     */
    public void startHangPresence() {
        if (!mHangPresenceRegistered) {
            if (mHang == null || !HangManager.getInstance().isHanging()) {
                AppLog.e(TAG, "should not be subscribing for presence without any hang.");
                return;
            }
            if (!mHang.equals(HangManager.getInstance().currentHang())) {
                AppLog.e(TAG, "should not be subscribing for presence with the wrong hang!");
                return;
            }
            // Registers the presence listener first, then the poll; stopHangPresence undoes them
            // in reverse order.
            HangPresence.getInstance().addHangPresenceListener(mHang, this);
            startPresencePoll();
            mHangPresenceRegistered = true;
        }
    }
    public void stopHangPresence() {
        if (mHangPresenceRegistered) {
            if (mHang == null) {
                return;
            }
            stopPresencePoll();
            HangPresence.getInstance().removeHangPresenceListener(mHang, this);
            mHangPresenceRegistered = false;
        }
    }

    /**
     * Your own message is added to the list here; in landscape there is no message fragment, so
     * nothing is added.
     */
    @Override
    public void onMessageEntered(Chat chat) {
        AppLog.d(TAG, "(onMessageEntered) Chat:" + chat.message);
        if (!mIsLandscape) {
            mChatMessagesFragment.onNewChat(chat, true);
        }
    }

    @Override
    public void backgroundTouched() {

    }

    /**
     * Does nothing unless the fragment is attached and the input fragment exists.
     */
    public void reFocusChatInput() {
        if (isAdded()) {
            if (mChatInputFragment != null) {
                mChatInputFragment.reFocusChatInput();
            }
        }
    }

    @Override
    public void onShowEmoteList() {

    }

    @Override
    public void onHideEmoteList() {
        // android.transition exists from API 19, so older devices just change the layout with no
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Animates the next layout change inside mHangContainer over 100 ms.
            TransitionManager.beginDelayedTransition(mHangContainer,
                    new AutoTransition().setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()));
        }
    }

    @Override
    public void onEmotePressed(Emote emote) {
        // Sent to the hang and drawn here at once; our own emotes are not echoed back.
        HangPresence.getInstance().accumulateEmote(mHang, emote);
        onNewEmotes(Collections.singletonList(emote));
    }
    @Override
    public void onNewEmotes(List<Emote> emotes) {
        // The canvas belongs to the container activity. This may run off the main thread; the
        // canvas hands the batch to the main thread itself.
        FragmentActivity activity = getActivity();
        // If the activity is gone or its layout has no such view, the batch of emotes is dropped.
        EmoteCanvasView canvas = activity != null ? (EmoteCanvasView) activity.findViewById(R.id.hang_emotes_view) : null;
        if (canvas != null) { canvas.addAccumulatedEmotes(emotes); }
    }

    @Override
    public void onHangUpdated(int code, Hang hang) {}

    @Override
    public void onHangUpdateError(int code, Hang hang, int status, String message) {}

    @Override
    public void onUserJoined(User user) {
        // Logs only; presence changes do not update any view here.
        AppLog.d(TAG, "onUserJoined " + mHang.id + " " + user.username + " " + user.status);
    }

    @Override
    public void onUserLeft(User user) {
        AppLog.d(TAG, "onUserLeft " + mHang.id + " " + user.username + " " + user.status);
    }

    @Override
    public void onOccupancyCountUpdated(int count) {}

    public void onPublicOccupancyUpdate(int count) {}

    /**
     * Superchats go to the tray and every other chat goes to the message list; both are posted
     * with runOnUiThread so the view work runs on the main thread.
     */
    @Override
    public void onNewChat(final Chat chat) {
        AppLog.d(TAG, "(onNewChat) Chat:" + chat.message);
        // The isAdded check also keeps getActivity from being null in the runOnUiThread calls
        // below.
        if (!isAdded() || mIsLandscape) {
            return;
        }
        if (chat instanceof Superchat) {
            // display on superchat bubble
            final Superchat superchat = (Superchat) chat;
            final String msg = superchat.message;
            // displayDuration is in seconds: a value of 10 gives 10,000 ms.
            final int duration = superchat.displayDuration * DateTimeConstants.MILLIS_PER_SECOND;

            DateTime now = DateTime.now();
            DateTimeFormatter dtf = ISODateTimeFormat.dateTime();
            // superchat.time must be ISO-8601 with time, as Joda's dateTime parser requires;
            // anything else throws IllegalArgumentException.
            DateTime superchatTime = dtf.parseDateTime(superchat.time);
            // Age of the superchat: sent 3 s ago with a 10 s duration gives 3,000 ≤ 10,000, so it
            // is shown; sent 12 s ago gives 12,000 > 10,000, so it is dropped.
            long msgDelay = now.getMillis() - superchatTime.getMillis();

            if (msgDelay > duration) {
                // Do not display this superchat, it is too old
                dtf = DateTimeFormat.longDateTime();
                String superchatString = dtf.print(superchatTime);
                String nowString = dtf.print(now);
                AppLog.d(TAG,
                        String.format("Superchat too old. Superchat time: %1$s, Now: %2$s, Superchat dur: %3$d, Msg delay: %4$d",
                                superchatString, nowString, superchat.displayDuration, msgDelay));
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The full duration is used, not the part that remains, so a superchat
                        // that is 3 s old still stays for 10 s from now; clearAndClose true means
                        // the tray empties when the timer fires.
                        setSuperchatMsgToMsg(msg, duration, true, true);
                    }
                });
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatMessagesFragment != null) {
                        mChatMessagesFragment.onNewChat(chat);
                    }
                }
            });
        }
    }

    /**
     * Deletions follow the same gating as new chats and are applied on the main thread.
     */
    @Override
    public void onChatDeleted(final Chat chat) {
        if (!isAdded() || mIsLandscape) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChatMessagesFragment.onChatDeleted(chat);
            }
        });
    }

    @Override
    public void onHangsListUpdated(int audioOccupancyCount) {
        if (mHang != null) {

            // Only the name is copied from the provider's latest copy; if the hang is missing from
            // that list, the old name is kept.
            Hang latest = mHangsProvider.getHang(mHang.id);
            if (latest != null) {
                mHang.name = latest.name;
            } else {
                AppLog.d(TAG, "(onHangsListUpdated) current hang not found in latest hangs list. Likely deleted !");
            }
        }
    }

    @Override
    public void onUserSelected(User selectedUser) {
        // Ignores a null user or an empty id, so no profile is opened without an id.
        if (selectedUser == null || TextUtils.isEmpty(selectedUser.id)) {
            return;
        }
        UserUtil.openUserModal(this, selectedUser.id);
    }

    /**
     * Visible starts presence and reloads chat; hidden stops presence and clears the chat list.
     */
    public void setVisibility(boolean visible) {
        if (visible) {
            startHangPresence();
            reloadChat();
        } else {
            stopHangPresence();
        }

        if (!visible) {
            clearChat();
        }
    }

    /**
     * Does nothing until both the container and the input fragment exist, that is after loadChat
     * in portrait.
     */
    public void showAndSetupChatInput(boolean visible) {
        if (mChatInputContainer == null || mChatInputFragment == null) {
            return;
        }
        if (visible) {
            mChatInputContainer.setVisibility(View.VISIBLE);
            mChatInputFragment.setupEditTextForInput();
        } else {
            mChatInputContainer.setVisibility(View.GONE);
        }
    }

    /**
     * onKeyboardShown and onKeyboardHidden toggle the dismiss overlay and pass the event to the
     * input fragment.
     */
    public void onKeyboardShown() {
        mDismissArea.setVisibility(View.VISIBLE);
        if (mChatInputFragment != null) {
            mChatInputFragment.onKeyboardShown();
        }
    }

    public void onKeyboardHidden() {
        mDismissArea.setVisibility(View.GONE);
        if (mChatInputFragment != null) {
            mChatInputFragment.onKeyboardHidden();
        }
    }

    @OnClick(R.id.hang_dismiss_area)
    public void onDismissClicked() {
        // Only hides the keyboard; the overlay is hidden when onKeyboardHidden is called.
        LayoutUtil.hideKeyboard(getActivity());
    }

    private void startPresencePoll() {
        // no need to poll for featured or public hangs
        if (mHang == null || mHang.isFeatured() || mHang.isPublic()) {
            return;
        }

        // poll via explicit update presence every 10 seconds
        final int POLL_INTERVAL_SECS = 10;

        // The initial delay of 0 makes the first check happen at once, then every 10 s on the
        // computation scheduler.
        mPresencePoll = Observable.interval(0, POLL_INTERVAL_SECS, TimeUnit.SECONDS, Schedulers.computation())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        // Runs on a computation thread, not the main thread.
                        HangPresence.getInstance().checkOnlineUsers(mHang);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Reads mHang without a null check; stopHangPresence returns before this when mHang is null.
     */
    public void stopPresencePoll() {
        if (!mHang.isPublic() && !mHang.isFeatured()) {
            if (mPresencePoll != null && !mPresencePoll.isDisposed()) {
                mPresencePoll.dispose();
                mPresencePoll = null;
            }
        }
    }

    public void updateOccupancyText(int count) {}



    /**
     * Stops presence and clears the list, but keeps the child fragments for a later start.
     */
    public void onStopNotOrientationChange() {
        stopHangPresence();
        clearChat();
    }
    private void loadChat() {

        AppLog.d(TAG, "(loadChat) called" + toString());

        // If HangManager is not hanging, neither child fragment is created or attached.
        if (!HangManager.getInstance().isHanging()) {
            // this hang is no longer active. do not load any chats.
            return;
        }
        mIsLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (!mIsLandscape) {

            // The first call creates the children; later calls look up the instances already held
            // by the child fragment manager by tag.
            if (mChatMessagesFragment == null) {
                mChatMessagesFragment = ChatMessagesFragment.newInstance(mHang);
                AppLog.d("hcaflow", "hangFragment.loadChat(): starting chatmessagesfragment");
            } else {
                FragmentManager fm = getChildFragmentManager();
                mChatMessagesFragment = (ChatMessagesFragment) fm.findFragmentByTag(ChatMessagesFragment.TAG);
                AppLog.d("hcaflow", "hangFragment.loadChat(): reUsing chatmessagesfragment");
            }
            mChatMessagesFragment.setListener(this);

            if (mChatInputFragment == null) {
                mChatInputFragment = ChatInputFragment.newInstance(mHang);
            } else {
                FragmentManager fm = getChildFragmentManager();
                mChatInputFragment = (ChatInputFragment) fm.findFragmentByTag(ChatInputFragment.TAG);
            }
            mChatInputFragment.setListener(this);


            FragmentManager fm = getChildFragmentManager();
            // Each child is placed with its TAG so that later loadChat calls can find it with
            // findFragmentByTag.
            FragmentTransaction ft = fm.beginTransaction().replace(R.id.hang_chat_messages, mChatMessagesFragment, ChatMessagesFragment.TAG);
            ft = ft.replace(R.id.hang_chat_input, mChatInputFragment, ChatInputFragment.TAG);
            // commit is asynchronous, so the children are attached only after the fragment manager
            // runs the transaction.
            ft.commit();
        }
    }

    /**
     * reloadChat and clearChat work only in portrait and only once the message fragment exists.
     */
    private void reloadChat() {
        if (mChatMessagesFragment != null && !mIsLandscape) {
            mChatMessagesFragment.reload();
        }
    }

    private void clearChat() {
        if (mChatMessagesFragment != null && !mIsLandscape) {
            mChatMessagesFragment.clear();
        }
    }

    public void showChat() {
        AppLog.d(TAG,
                String.format("(showChat) - Chat Visible: %1$b, Media Selection Visible: %2$b, Thread:%3$s",
                        mChatMsgContainer.getVisibility() == View.VISIBLE,
                        mSelectMediaViewPager.getVisibility() == View.VISIBLE, Thread.currentThread()));

        // Switch visibility after a 1 ms delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && mSelectMediaViewPager != null) {
                    mSelectMediaViewPager.setVisibility(View.GONE);
                    mChatMsgContainer.setVisibility(View.VISIBLE);
                }
            }
        }, 1);
    }

    /**
     * The reverse of showChat: the media pager is shown and the chat list is hidden, after the
     * same short post.
     */
    public void showSelectVideo() {
        AppLog.d(TAG,
                String.format("(showSelectVideo) - Chat Visible: %1$b, Media Selection Visible: %2$b, Thread:%3$s",
                        mChatMsgContainer.getVisibility() == View.VISIBLE,
                        mSelectMediaViewPager.getVisibility() == View.VISIBLE, Thread.currentThread()));

        // Switch visibility after a 1 ms delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && mSelectMediaViewPager != null) {
                    mSelectMediaViewPager.setVisibility(View.VISIBLE);
                    mChatMsgContainer.setVisibility(View.GONE);
                }
            }
        }, 1);

    }

    /**
     * Sends the contentId of HangManager's current player sync to the YouTube selection page, but
     * only when the page is added and the hang has a channel and a player sync.
     */
    public void onSyncedVideo(boolean playNow) {
        if (mSelectMediaPagerAdapter == null) {
            return;
        }
        SelectYoutube selectFrag = mSelectMediaPagerAdapter.getSelectYoutube();
        if (selectFrag != null) {
            AppLog.d(TAG,
                    String.format("(onSyncedVideo) - this: %1$s, selectYT: %2$s", this, selectFrag));
        }

        // Every link in the chain is checked because the hang, the channel or the sync can each be
        // missing.
        if (HangManager.getInstance().currentHang() != null
                && HangManager.getInstance().currentHang().channel != null
                && HangManager.getInstance().currentHang().channel.playerSync != null) {
            String videoId = HangManager.getInstance().currentHang().channel.playerSync.contentId;
            AppLog.d(TAG, String.format("(onSyncedVideo) - Video ID: %1$s", videoId));
            if (selectFrag != null && selectFrag.isAdded()) {
                selectFrag.setCurrentVideoId(videoId);
            }
        }
    }

    public void onCompleted() {
        // The pager exists only in portrait.
        SelectYoutube selectFrag = mSelectMediaPagerAdapter != null ? mSelectMediaPagerAdapter.getSelectYoutube() : null;
        AppLog.d(TAG, String.format("(onCompleted) - this: %1$s, selectYT: %2$s", this, selectFrag));

        // Only advance to the next video if we hold the remote
        RemoteHolder holder = HangManager.getInstance().getCurrentRemoteHolder();
        // With no remote holder nothing advances, and the case is logged as an error.
        if (holder != null) {
            if (AccountManager.getInstance().isCurrentUserId(holder.userId)) {
                // Advancing applies only when the current player is the synced YouTube player;
                // otherwise nothing happens.
                if (HangManager.getInstance().getMediaPlayer() instanceof SyncYouTubeMediaPlayer) {
                    AppLog.d(TAG, "onCompleted() - Youtube video completed. Playing next");
                    if (selectFrag != null && selectFrag.isAdded()) {
                        selectFrag.playNextVideo();
                    }
                }
            } else {
                AppLog.d(TAG, "(onCompleted) - User does not own remote. Waiting for owner to change to next video.");
            }
        } else {
            AppLog.e(TAG, "(onCompleted) - Unexpected state. No remote object.");
        }
    }

    @Override
    public void onNewPlayerSync(PlayerSync newPlayerSync) {

    }

    private void setupMediaSelectionContainer() {
        // The adapter uses the child fragment manager, so its pages are children of this fragment
        // and appear in onAttachFragment.
        mSelectMediaPagerAdapter = new MediaListFragmentPagerAdapter(getChildFragmentManager());
        mSelectMediaViewPager.setAdapter(mSelectMediaPagerAdapter);
        mSelectMediaViewPager.setIsSwipeEnabled(true);
        // setNestedScrollingEnabled exists on View from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSelectMediaViewPager.setNestedScrollingEnabled(true);
        }
        // Starts hidden; selectMediaApp decides what is shown next.
        mSelectMediaViewPager.setVisibility(View.GONE);

        AppLog.d(TAG,
                String.format("(setupMediaSelectionContainer) - HangFragment: %1$s, SelectYT: %2$s, CFM: %3$s, VP: %4$s",
                        this, mSelectMediaPagerAdapter.getSelectYoutube(), getChildFragmentManager(), mSelectMediaViewPager));
    }

    @Override
    public void onVideoViewChanged(boolean newIsVerticalVideo) {
        AppLog.d(TAG, String.format("(onVideoViewChanged) called. New Vertical Video: %1$b",
                newIsVerticalVideo));

        mIsLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!mIsLandscape) {
            ConstraintSet set = new ConstraintSet();

            ConstraintLayout layout = (ConstraintLayout) mHangContainer;
            set.clone(layout);

            if (!newIsVerticalVideo) {
                AppLog.d(TAG, "(onVideoViewChanged) - Horizontal");

                mChatMsgContainer.setBackground(null);
                // "h,16:9" derives the height from the width: a placeholder 1080 px wide gets
                // about 608 px of height.
                set.setDimensionRatio(mVideoPlaceholder.getId(), "h,16:9");
                // In horizontal mode the tray lives in the interaction container under the video;
                // in vertical mode it moves to the main container.
                addSuperchatTo(mHangInteractionContainer);

                // Show the video shadow after a 1 ms delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && mVideoShadow != null) {
                            mVideoShadow.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1);
            } else {
                AppLog.d(TAG, "(onVideoViewChanged) - Vertical");

                mChatMsgContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.chat_filter_layer));
                // A 1:1 ratio makes the placeholder square, for example 1080 by 1080.
                set.setDimensionRatio(mVideoPlaceholder.getId(), "h,1:1");
                addSuperchatTo(mContainer);

                // Hide the video shadow after a 1 ms delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && mVideoShadow != null) {
                            mVideoShadow.setVisibility(View.GONE);
                        }
                    }
                }, 1);

                // If the app is not on chat, switch to it
                int appMode = getAppMode();
                // selectMediaApp forces a horizontal view for APP_YOUTUBE, so vertical mode
                // switches back to chat.
                if (appMode != APP_CHAT) {
                    selectMediaApp(APP_CHAT);
                }
            }
            set.applyTo(layout);
        } else {
            AppLog.e(TAG, "(onVideoViewChanged) - In Landscape mode. Taking no action");
        }
    }
    /**
     * Debug output of the visible child fragments recorded in fragList; any exception is printed
     * and swallowed.
     */
    private void listallfragments(){
        try {
            AppLog.d("listfragments-hangfragment", ".................................");
            AppLog.d("listfragments-hangfragment", "listing all fragments");
            List<Fragment> fragments = getActiveFragments();
            if (fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    try {
                        AppLog.d("listfragments-hangfragment", "tag: " + fragment.getTag() + "id: " + fragment.getId() + " tostring: " + fragment.toString());
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            AppLog.d("listfragments-hangfragment", ".................................");
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Weak references to child fragments attached to this fragment, so the list does not keep
     * removed children alive; cleared references stay in the list and getActiveFragments skips
     * them.
     */
    List<WeakReference<Fragment>> fragList = new ArrayList<WeakReference<Fragment>>();
    @Override
    public void onAttachFragment(Fragment fragment) {
        fragList.add(new WeakReference<Fragment>(fragment));
    }
    /**
     * Returns only children that are still reachable and visible, so an empty list is a normal
     * result.
     */
    public List<Fragment> getActiveFragments() {
        ArrayList<Fragment> ret = new ArrayList<Fragment>();
        try {
            for (WeakReference<Fragment> ref : fragList) {
                Fragment f = ref.get();
                if (f != null) {
                    if (f.isVisible()) {
                        ret.add(f);
                    }
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    public @MediaApp int getAppMode() {
        return mCurMediaApp;
    }

    /**
     * The logging reads both portrait containers, so this runs only after a portrait layout is
     * bound; a value other than the two app constants changes nothing but the log.
     */
    public void selectMediaApp(@MediaApp int appToShow) {
        AppLog.d(TAG, String.format("(selectMediaApp) - App: %1$d, Chat visible: %2$b, Medial visible: %3$b",
                appToShow, mChatMsgContainer.getVisibility() == View.VISIBLE,
                mSelectMediaViewPager.getVisibility() == View.VISIBLE));

        switch (appToShow) {
            case APP_CHAT:
                // With an event, the view's vertical flag is aligned to the video's orientation
                // before chat is shown.
                if (HangManager.getInstance().getEvent() != null) {
                    if (HangManager.VideoViewManager.getInstance().isVerticalView() != HangManager.getInstance().isVerticalVideo()) {
                        AppLog.d(TAG, String.format("Calling setVerticalView. VideoViewManager.isVerticalView: %1$b, HangManager.isVerticalVideo: %2$b", HangManager.VideoViewManager.getInstance().isVerticalView(), HangManager.getInstance().isVerticalVideo()));
                        HangManager.VideoViewManager.getInstance().setVerticalView(HangManager.getInstance().isVerticalVideo());
                    }
                }
                showChat();
                mCurMediaApp = APP_CHAT;
                break;
            case APP_YOUTUBE:
                // Must be in horizontal view for youtube
                if (HangManager.VideoViewManager.getInstance().isVerticalView()) {
                    AppLog.d(TAG, "youtube model must be in horizontal view. Calling setVerticalView(false)");
                    HangManager.VideoViewManager.getInstance().setVerticalView(false);
                }
                showSelectVideo();
                mCurMediaApp = APP_YOUTUBE;
                break;
        }
    }

    /**
     * Interface methods for getting updates about remote state changes
     */
    @Override
    public void onRemoteHolderChanged(@Nullable RemoteHolder newRemoteHolder) {
        // Maps the new remote holder to a tray panel, each shown for 4 s with clearAndClose false,
        // so the tray slides up after 4 s and is cleared only by the long clear timer.
        AppLog.d(TAG, "(onRemoteHolderChanged) - New remote: " + newRemoteHolder);
        // Returns early when detached, because the tray views and the handler must be in place.
        if (!isAdded()) {
            return;
        }

        // The id "0" parses to 0 below, so a missing holder shows the remote-free panel.
        if (newRemoteHolder == null) {
            // Pick an id that will not return any current user so we get the correct msg
            newRemoteHolder = new RemoteHolder("0", "");
        }

        // With no current hang or a featured hang, remote panels are never shown; a text superchat
        // on screen keeps its own timer.
        if (HangManager.getInstance().currentHang() == null
                || HangManager.getInstance().currentHang().isFeatured()) {

            // Handle the non host view
            if (mCurrentSuperchatMsgType == CHAT_ITEM_SUPERTEXT_MSG || mCurrentSuperchatMsgType == CHAT_ITEM_NONE) {
                // Drop any pending remote message
                mNextSuperchatMsgType = CHAT_ITEM_NONE;
                mNextSuperchatTimerDelay = 0;
            } else {

                // Just clear the chat item and do not display anything
                clearSuperChatMsg(true);
            }
            return;
        }

        // A non-numeric or null id throws and leaves 0, so it is treated as free: "42" gives 42
        // and goes on to the holder checks, while "abc" gives the free panel.
        int userId = 0;
        try {
            userId = Integer.valueOf(newRemoteHolder.userId);
        } catch (Exception e) {}
        if (userId == 0) {
            setSuperChatMsgToRemoteFree(CHAT_ITEM_REMOTE_DURATION_SHORT_MS, true, false);
        } else {
            if (AccountManager.getInstance().isCurrentUserId(newRemoteHolder.userId)) {
                setSuperChatMsgToRemoteGrabbedByMe(CHAT_ITEM_REMOTE_DURATION_SHORT_MS, true, false);
            } else {
                // This flag fills the allowGrab parameter, so only the hang owner sees a grab
                // button on another user's remote; the panel itself always animates.
                boolean animate = HangManager.getInstance().currentHang().isOwner(AccountManager.getInstance().getCurrentUser());
                setSuperChatMsgToRemoteGrabbedByOther(newRemoteHolder.userName,CHAT_ITEM_REMOTE_DURATION_SHORT_MS, animate, true, false);
            }
        }
    }

    /**
     * Handles dragging the superchat up and down
     * @param view
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The masked action drops the pointer index, so the switch also works for multi-touch
        // events.
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // Returning true from ACTION_DOWN claims the gesture, so the MOVE and UP events of
                // this touch come here.
                yMouseDown = event.getRawY();
                yFirstSuperchatLocation = mSuperchatContainer.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Any net downward travel opens the tray; zero or upward travel closes it, and
                // both animate over 1 s.
                if (event.getRawY() - yMouseDown > 0) {
                    // Drag down
                    showSuperchatContainer(true, true);
                } else {
                    // Drag up
                    showSuperchatContainer(false, true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float yDrag = event.getRawY() - yMouseDown;
                // Example: closed at -300, the drag starts at -300 and the finger moves 120 px
                // down, so newY is -180, inside the clamp.
                float newY =  yFirstSuperchatLocation + yDrag;

                // Keep the container between its open and closed locations
                float superChatOpenLocation = getSuperchatOpenYLocation();
                float superChatClosedLocation = getSuperchatClosedYLocation();
                // The open Y (0) is the upper bound and the closed Y (negative) the lower bound,
                // so the tray never goes past either end.
                if (newY > superChatOpenLocation) {
                    newY = superChatOpenLocation;
                }
                else if (newY < superChatClosedLocation) {
                    newY = superChatClosedLocation;
                }

                mSuperchatContainer.animate().y(newY).setDuration(0).start();
                return true;

        }
        // Other actions, such as ACTION_CANCEL, are not consumed and leave the tray where the last
        // move put it.
        return false;
    }

    private void setupSuperchatContainer() {
        // Add a listener for dragging
        mSuperchatDragHandle.setOnTouchListener(this);
        mSuperchatMsgContainer.setOnTouchListener(this);

        mRemoteFreeGrabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.d(TAG, "(onClick) - Grab Remote from FREE ");
                // Each button disables itself on tap so a request is sent only once; it is enabled
                // again when the next remote panel of its kind is shown.
                mRemoteFreeGrabButton.setEnabled(false);
                HangManager.getInstance().requestRemote();
            }
        });

        mRemoteGrabbedOtherGrabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.d(TAG, "(onClick) - Grab Remote from other ");
                mRemoteGrabbedOtherGrabButton.setEnabled(false);
                HangManager.getInstance().requestRemote();
            }
        });

        mRemoteGrabbedByMeDropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.d(TAG, "(onClick) - Drop Remote ");
                mRemoteGrabbedByMeDropButton.setEnabled(false);
                HangManager.getInstance().releaseRemote();
            }
        });


        // Created on the main thread inside onViewCreated, so both timer runnables run on the main
        // thread.
        mHandler = new Handler();
        mSuperchatTimerTask = new Runnable() {

            @Override
            public void run() {
                onSuperchatTimerExpiration();
            }
        };

        mSuperchatClearTimerTask = new Runnable() {

            @Override
            public void run() {
                onSuperchatClearTimerExpiration();
            }
        };

        // Setup the default superchat state
        clearSuperChatMsg(false);

        // Registered last, after the views and timers are ready for onRemoteHolderChanged.
        HangManager.getInstance().addOnRemoteChangeLister(this);
        AppLog.d(TAG, "Hangfragment " + this + " is listening to remote msgs");
    }

    private void clearSuperchatContainer() {
        // Removes the remote listener first so no callback arrives after the timers are cancelled.
        HangManager.getInstance().removeOnRemoteChangeLister(this);
        AppLog.d(TAG, "Hangfragment " + this + " is NOT listening to remote msgs");
        cancelSuperchatMsg();
    }

    /**
     * Sets the text, pauses any item on screen (a remote panel keeps its remaining time), shows
     * the text and starts its close timer; when that timer fires, a paused remote panel is resumed
     * first.
     */
    public void setSuperchatMsgToMsg(String msg, long durationMs, boolean animate, boolean clearAndClose) {
        mSuperchatTextMsg.setText(msg);

        // If we have a remote message in progress store it for later
        if (pauseSuperchatMsg()) {
            AppLog.d(TAG, "(setSuperchatMsgToMsg) - Paused current msg");
        }

        // Show the item in the superchat
        showViewInSuperchat(CHAT_ITEM_SUPERTEXT_MSG, animate);

        // Schedule a timer to close the superchat and check for any pending items
        scheduleSuperchatCloseTimer(durationMs, clearAndClose);
    }

    /**
     * cancelSuperchatMsg drops both timers and any pending item, so a remote panel replaces
     * whatever the tray showed, including a superchat text.
     */
    public void setSuperChatMsgToRemoteFree(long durationMs, boolean animate, boolean clearAndClose) {
        // Clear any scheduled messages
        cancelSuperchatMsg();

        mRemoteFreeGrabButton.setEnabled(true);
        showViewInSuperchat(CHAT_ITEM_REMOTE_FREE, animate);

        // Schedule a timer to close the superchat and check for any pending items
        scheduleSuperchatCloseTimer(durationMs, clearAndClose);
    }

    public void setSuperChatMsgToRemoteGrabbedByMe(long durationMs, boolean animate, boolean clearAndClose) {
        // Clear any scheduled messages
        cancelSuperchatMsg();

        // Enables the drop button again, because it disables itself when tapped.
        mRemoteGrabbedByMeDropButton.setEnabled(true);
        showViewInSuperchat(CHAT_ITEM_REMOTE_GRABBED_ME, animate);

        // Schedule a timer to close the superchat and check for any pending items
        scheduleSuperchatCloseTimer(durationMs, clearAndClose);
    }

    public void setSuperChatMsgToRemoteGrabbedByOther(String grabbedBy, long durationMs, boolean allowGrab, boolean animate, boolean clearAndClose) {
        // Clear any scheduled messages
        cancelSuperchatMsg();

        // Fills the remote_was_grabbed resource string with the holder's user name.
        mRemoteGrabbedOtherTextMsg.setText(String.format(AndroidUtils.getStringResources(this, R.string.remote_was_grabbed), grabbedBy));

        if (allowGrab) {
            mRemoteGrabbedOtherGrabButton.setEnabled(true);
            mRemoteGrabbedOtherGrabButton.setVisibility(View.VISIBLE);
        } else {
            // GONE hides the grab button for anyone who is not the owner.
            mRemoteGrabbedOtherGrabButton.setVisibility(View.GONE);
        }

        showViewInSuperchat(CHAT_ITEM_REMOTE_GRABBED_OTHER, animate);

        // Schedule a timer to close the superchat and check for any pending items
        scheduleSuperchatCloseTimer(durationMs, clearAndClose);
    }

    /**
     * closeTray only chooses whether the close animates; the tray is closed either way.
     */
    public void clearSuperChatMsg(boolean closeTray) {
        // Clear any scheduled messages
        cancelSuperchatMsg();

        // Remove all text from the text bubble
        mSuperchatTextMsg.setText("");
        // For NONE the tray is re-opened only if it is already open, and the next line then closes
        // it.
        showViewInSuperchat(CHAT_ITEM_NONE, false);

        // Hide the container
        showSuperchatContainer(false, closeTray);
    }

    @SuppressLint("DefaultLocale")
    public void showSuperchatContainer(boolean visible, boolean animate) {

        // Get y location based on open or close
        if (visible) {
            // Open is Y 0; a call with animate false still goes through the animator with a
            // duration of 0, so the move happens at once.
            float newY = getSuperchatOpenYLocation();
            AppLog.d(TAG, String.format("Show superchat -  chat item: %1$d, newY=%2$f, animate=%3$b", mCurrentSuperchatMsgType, newY, animate));
            if (animate) {
                mSuperchatContainer.animate().y(newY).setDuration(1000).start();
            } else {
                mSuperchatContainer.animate().y(newY).setDuration(0).start();
            }

        } else {
            float newY = getSuperchatClosedYLocation();
            AppLog.d(TAG, String.format("Hide superchat -  chat item: %1$d, newY=%2$f, animate=%3$b", mCurrentSuperchatMsgType, newY, animate));
            if (animate) {
                mSuperchatContainer.animate().y(newY).setDuration(1000).start();
            } else {
                mSuperchatContainer.animate().y(newY).setDuration(0).start();
            }
        }
        // Recorded at once, even while an animation is still running.
        mIsSuperchatOpen = visible;
    }

    /**
     * Order of checks: a paused remote panel is resumed first; if there is none, clearAndClose
     * decides between clearing and only closing.
     */
    public void onSuperchatTimerExpiration() {
        AppLog.d(TAG, "(onSuperchatTimerExpiration)");
        // If another superchat is pending restore it automatically
        if (resumeSuperchatMsg()) {
            return;
        }

        if (mSuperChatTimerClearAndClose) {
           clearSuperChatMsg(true);
        } else {
            // Only slide the container closed; the clear timer clears it later
            showSuperchatContainer(false, true);
        }
    }

    public void onSuperchatClearTimerExpiration() {
        AppLog.d(TAG, "(onSuperchatClearTimerExpiration)");

        clearSuperChatMsg(true);
    }

    /**
     * Example: uptime 50,000 with a 4,000 ms delay fires at 54,000; the uptime clock also stops in
     * deep sleep, so a timer stretches by the time spent asleep.
     */
    public void scheduleSuperchatCloseTimer(long delay, boolean clearAndClose) {

        // Schedule a runnable to do the close after the delay expires
        // Use uptime millis to make sure that changes to a devices runtime clock do not affect our timers
        mSuperchatTimerTaskTime = SystemClock.uptimeMillis() + delay;
        mSuperChatTimerClearAndClose = clearAndClose;
        mHandler.postAtTime(mSuperchatTimerTask, mSuperchatTimerTaskTime);

        // Make sure the superchat gets cleared eventually
        if (clearAndClose == false) {
            // Without clearAndClose the tray would keep its content forever, so a clear is posted
            // 432,000,000 ms out.
            scheduleSuperchatClearTimer(CHAT_ITEM_REMOTE_DURATION_LONG_MS);
        }
    }

    /**
     * Each call posts one more clear runnable; removeCallbacks in cancelSuperchatMsg removes all
     * of them.
     */
    public void scheduleSuperchatClearTimer(long delay) {

        // Schedule a runnable to do the clear after the delay expires
        // Use uptime millis to make sure that changes to a devices runtime clock do not affect our timers
        // mSuperchatTimerTaskTime stays the close time, which pauseSuperchatMsg reads.
        mHandler.postAtTime(mSuperchatClearTimerTask, SystemClock.uptimeMillis() + delay);
    }

    /**
     * Returns true for any item on screen, text included, but only a remote item is saved; for
     * text, any earlier saved item stays pending.
     */
    private boolean pauseSuperchatMsg() {
        if (mCurrentSuperchatMsgType != CHAT_ITEM_NONE) {
            // Cancel any timer
            mHandler.removeCallbacks(mSuperchatTimerTask);

            // Recache the msg and delay as the "next" (pending) msg
            if (mCurrentSuperchatMsgType != CHAT_ITEM_SUPERTEXT_MSG) {
                mNextSuperchatMsgType =  mCurrentSuperchatMsgType;
                // Example: close due at 54,000 and now 51,500 gives 2,500 ms left; if the close
                // timer already ran, the value is negative and the resumed timer fires at once.
                mNextSuperchatTimerDelay = mSuperchatTimerTaskTime - SystemClock.uptimeMillis();
                AppLog.d(TAG, String.format("Pause Superchat. Cur Msg: %3$d, Cur delay:%4$d, Next Msg: %1$d, Delay: %2$d",
                        mNextSuperchatMsgType, mNextSuperchatTimerDelay, mCurrentSuperchatMsgType, mSuperchatTimerTaskTime));
            }
            return true;
        }

        return false;
    }

    /**
     * Resets the timers and the item state only; the tray's views and position are left as they
     * are.
     */
    private void cancelSuperchatMsg() {
        if (mHandler != null) {
            // Cancel any timer
            mHandler.removeCallbacks(mSuperchatTimerTask);
            mHandler.removeCallbacks(mSuperchatClearTimerTask);
            mCurrentSuperchatMsgType = CHAT_ITEM_NONE;
            mSuperchatTimerTaskTime = 0;
            mSuperChatTimerClearAndClose = false;
            mNextSuperchatMsgType =  CHAT_ITEM_NONE;
            mNextSuperchatTimerDelay = 0;
        }
    }

    /**
     * Shows the pending item, snaps the tray open and then animates it closed, so the item waits
     * tucked under the drag handle for its remaining time.
     */
    private boolean resumeSuperchatMsg() {
        // If another superchat is pending restore it automatically
        if (mNextSuperchatMsgType != CHAT_ITEM_NONE) {

            AppLog.d(TAG, String.format("Resume superchat. Next Msg: %1$ds, Delay: %2$d",
                    mNextSuperchatMsgType, mNextSuperchatTimerDelay));

            // Show the item in the superchat
            showViewInSuperchat(mNextSuperchatMsgType, false);

            showSuperchatContainer(false, true);

            // Start timer to close superchat
            scheduleSuperchatCloseTimer(mNextSuperchatTimerDelay, false);

            // Clear the next superchat
            mNextSuperchatMsgType = CHAT_ITEM_NONE;
            mNextSuperchatTimerDelay = 0;

            return true;
        }

        return false;
    }

    private void showViewInSuperchat(@SuperchatChatItem int chatItemToShow, boolean animate) {
        // Set before anything else, because the show and hide logs read it.
        mCurrentSuperchatMsgType = chatItemToShow;
        View superchatPayload = getSuperchatView(chatItemToShow);

        // All four payload views are hidden first so that only the chosen one is visible.
        mSuperchatTextMsg.setVisibility(View.INVISIBLE);
        mRemoteFree.setVisibility(View.INVISIBLE);
        mRemoteGrabbedByMe.setVisibility(View.INVISIBLE);
        mRemoteGrabbedByOther.setVisibility(View.INVISIBLE);

        superchatPayload.setVisibility(View.VISIBLE);

        // If we are purposefully clearing the superchat message, do not show the superchat container
        // We still want to show selected text msgs and remote messages even if superchat item is tucked in
        if (chatItemToShow != CHAT_ITEM_NONE || mIsSuperchatOpen) {
            showSuperchatContainer(true, animate);
        }
    }

    /*
    Returns the height of the superchat container assuming the chat item view has already been set
     */
    private int getSuperchatOpenHeight() {
        int height = mSuperchatDragHandle.getMeasuredHeight();
        View superchatPayload = getSuperchatView(mCurrentSuperchatMsgType);
        if (superchatPayload != null) {
            height += superchatPayload.getMeasuredHeight();
        }

        return height;
    }

    private float getSuperchatOpenYLocation() {
        // The open superchat sits at the top of its parent
        return 0;
    }

    /**
     * Example: a container 200 px tall with a 40 px handle gives -160; before layout both are 0,
     * so the closed Y is 0.
     */
    private float getSuperchatClosedYLocation() {
        // Leave only the drag handle visible
        return -(mSuperchatContainer.getMeasuredHeight() - mSuperchatDragHandle.getMeasuredHeight());
    }

    /**
     * Any value other than the five item constants yields null.
     */
    private View getSuperchatView(@SuperchatChatItem int chatItemToShow) {
        View superchatPayload = null;

        // Pick the respective item for the chat type
        switch (chatItemToShow) {
            case CHAT_ITEM_NONE:
                superchatPayload = mSuperchatTextMsg;
                break;
            case CHAT_ITEM_SUPERTEXT_MSG:

                superchatPayload = mSuperchatTextMsg;
                break;
            case CHAT_ITEM_REMOTE_FREE:
                // remote is free for grabs
                superchatPayload = mRemoteFree;
                break;
            case CHAT_ITEM_REMOTE_GRABBED_ME:
                superchatPayload = mRemoteGrabbedByMe;
                break;
            case CHAT_ITEM_REMOTE_GRABBED_OTHER:
                superchatPayload = mRemoteGrabbedByOther;
                break;

        }

        return superchatPayload;
    }

    /**
     * Moves the tray between containers with full width, wrapped height and top gravity; it does
     * nothing when the tray has no parent, the target is null, or it already sits in the target.
     */
    private void addSuperchatTo(FrameLayout newParent) {

        ViewGroup superchatParent = (ViewGroup) mSuperchatContainer.getParent();

        // Only make changes if the superchat has a parent and it is not the one we want
        if (superchatParent == null || newParent == null || superchatParent == newParent) {
            return;
        }

        superchatParent.removeView(mSuperchatContainer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        newParent.addView(mSuperchatContainer, params);
    }

    @Override
    public void onHangsLoadError(int operation, int status, String msg) {
    }

    @Override
    public void onUserListReady(@NonNull List<User> users) {

    }
}
