/*
 * Hosts the main screen, where the user either browses hangs on the selection pager or sits in one
 * hang with its chat fragment, member drawer and synchronized video player. Most transitions
 * arrive as local broadcasts from HangManager and the presence and status layers, and each
 * registered receiver turns one outcome into a call to showHangManagementPanel,
 * dontshowHangManagementPanel, onStartHang or a player start. The shared state is mostly the
 * HangManager singleton, whose hang-state string lets receivers drop answers that arrive after the
 * user went home; this activity keeps the fragment references, drawer flags and orientation flags.
 * onStart runs onStartHang, which rebuilds the HangFragment after a recreate or reads the launch
 * extras once to fetch the first hang.
 */
package com.welvanex.hangtime.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.appsee.Appsee;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.auth.onboarding_0chooseyourlogin;
import com.welvanex.hangtime.adapter.SelectionScreenFragmentPagerAdapter;
import com.welvanex.hangtime.databinding.ActivityHangsContainerBinding;
import com.welvanex.hangtime.databinding.MenuSlideinHeaderBinding;
import com.welvanex.hangtime.databinding.MenuitemHangiconBinding;
import com.welvanex.hangtime.dialog.AnnounceRallyTimeDialog;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.dialog.exitAppDialog;
import com.welvanex.hangtime.fragment.hang.HangFragment;
import com.welvanex.hangtime.fragment.hang.HangManagementPageFragment;
import com.welvanex.hangtime.fragment.hang.HangManagementTabsFragment;
import com.welvanex.hangtime.fragment.list.PlaylistFragment;
import com.welvanex.hangtime.fragment.main.AvatarsFragment;
import com.welvanex.hangtime.fragment.selectmedia.SelectYoutube;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Deeplink;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.HangManagementSelectionViewModel;
import com.welvanex.hangtime.model.LinkMenuItem;
import com.welvanex.hangtime.model.PlayerSync;
import com.welvanex.hangtime.model.RemoteHolder;
import com.welvanex.hangtime.model.ScheduledVideo;
import com.welvanex.hangtime.model.ThorChannel;
import com.welvanex.hangtime.model.Token;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.player.SyncMediaPlayer;
import com.welvanex.hangtime.player.SyncYouTubeMediaPlayer;
import com.welvanex.hangtime.presence.AppLifecycleTracker;
import com.welvanex.hangtime.presence.ChannelPresence;
import com.welvanex.hangtime.provider.AppInfoProvider;
import com.welvanex.hangtime.provider.ChannelGuideProvider;
import com.welvanex.hangtime.provider.HangStyleProvider;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.provider.MonikerProvider;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.AppUtil;
import com.welvanex.hangtime.util.DeepLinkApi;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.IntentUtil;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.util.UpgradeUtil;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.view.EmoteCanvasView;
import com.welvanex.hangtime.view.GlideApp;
import com.welvanex.hangtime.viewmodel.HangsContainerViewModel;
import com.welvanex.hangtime.ytplayer.fragment.YouTubePlaylistFragment;
import com.welvanex.kmsdkcorekit.sdkinternal.activity.WelvanexWebBrowserActivity;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Implements the listener interfaces of the player, account, presence, remote-holder, video-view,
 * hang-list and dialog layers, so the same instance is handed to each of them and gets their
 * callbacks; several are registered in onCreate, onStart or setupBottomNavBar and removed in
 * onDestroy.
 */
public class HangsContainerActivity extends AppCompatActivity implements AccountManager.OnSessionChangedListener,
        SyncMediaPlayer.SyncMediaPlayerListener, ChannelPresence.OnChannelUpdateListener, EmoteCanvasView.DrawingViewListener, HangsContainerViewModel.Callbacks, AvatarsFragment.Callbacks, AccountManager.OnCurrentUserChangedListener, HangManager.OnRemoteChangeListener, SelectYoutube.Callbacks, ColoredBorderBaseDialogFragment.Callbacks,
        HangManager.VideoViewChangeListener, HangsProvider.HangConsumer, HangManagementPageFragment.Callbacks{

    private static final String TAG = "HangsContainerActivity";

    public static final int REQUEST_SHARE_HANG_LINK = 1042;

    /**
     * Keys for the launch extras written by the newIntent factories and read in onCreate and
     * onStartHang; EXTRA_INITIAL_HANG carries a Parcelable Hang that the updateIntentBundle
     * overloads rewrite and store back with setIntent.
     */
    public static final String EXTRA_INITIAL_HANG_ID = "extra_container_initial_hang_id";
    public static final String EXTRA_INITIAL_HANG = "extra_container_initial_hang";
    public static final String EXTRA_INITIAL_CHANNEL_ID = "extra_container_initial_channel_id";
    public static final String EXTRA_POSTJOIN_ACTION = "extra_postjoin_action";
    /**
     * These two extras are put on the in-app browser intent opened by the fan video challenge
     * receiver, asking that screen for fullscreen and script injection.
     */
    public static final String EXTRA_REQUEST_FULLSCREEN = "extra_request_fullscreen";
    public static final String EXTRA_INJECT_JS = "extra_inject_js";

    /**
     * Saved-instance keys; FROM_ORIENTATION_CHANGE is stored true only while
     * isChangingConfigurations() holds, and ENTERING_ACTIVITY_AGAIN is stored true on every save,
     * so a recreated instance can tell it is not the first launch.
     */
    public static final String BUNDLE_LOKI_STATE = "loki_state";
    public static final String FROM_ORIENTATION_CHANGE = "fromOrientationChange";
    public static final String ENTERING_ACTIVITY_AGAIN = "enteringActivityAgain";

    public static final String EXTRA_PRIVATE_OWNER = "extra_container_private_owner";

    /**
     * Request codes for startActivityForResult; onActivityResult switches the hang fragment to
     * chat after REQUEST_GUIDE, may trigger a share after REQUEST_MODAL, and retries a pending
     * switch after REQUEST_VALIDATE_TICKET.
     */
    public static final int REQUEST_GUIDE = 1840;
    public static final int REQUEST_MODAL = 1839;
    public static final int REQUEST_VALIDATE_TICKET = 1739;

    /**
     * 1000 * 60 * 2 = 120000 ms; onShowMenu asks the API for a fresh user only when the last
     * update by onCurrentUserUpdate is older than this.
     */
    public static final long USER_UPDATE_TIMEOUT = 1000 * 60 * 2; // Two minutes

    /**
     * Static, so it outlives one instance; it is looked up only in the portrait branch of
     * onCreate, and showLiveIndicatorIfVideoIsLive changes nothing while it is null.
     */
    static volatile LinearLayout mLiveIndicator;
    private ActivityHangsContainerBinding mActivityHangsContainerBinding;
    private HangsContainerViewModel mHangsContainerViewModel;
    private HangManagementSelectionViewModel mHangManagementSelectionViewModel;
    private SelectionScreenFragmentPagerAdapter mSelectionScreenFragmentPagerAdapter;

    /**
     * Page indices of the selection pager; only TAB_PUBLIC_HANG is handled by showSelectionScreen
     * and onRefresh.
     */
    private static final int TAB_PUBLIC_HANG = 0;
    private static final int TAB_PRIVATE_HANG = 1;

    /**
     * Request codes passed to ColoredBorderBaseDialogFragment and returned through
     * onDialogDismissed, not through onActivityResult, so they may overlap the activity request
     * codes.
     */
    private static final int REQUEST_GOTO_MY_PRIVATE_HANG_AND_YOUTUBE = 1;
    private static final int REQUEST_CREATE_PRIVATE_HANG = 2;

    @BindView(R.id.frame_for_hangfragment) FrameLayout frame_for_hangfragment;
    @BindView(R.id.hangs_container_layout) ViewGroup mRootLayout;
    @BindView(R.id.hang_emotes_view) EmoteCanvasView mEmotesView;
    @BindView(R.id.hang_loadingPlaceholderView)
    PercentRelativeLayout mLoadingView;
    @Nullable @BindView(R.id.hang_playlist) View mChannelPlaylistbutton;
    @Nullable @BindView(R.id.hang_member_count)
    TextView hang_member_count;
    @BindView(R.id.hang_notif_chip) TextView mVideoChip;
    @BindView(R.id.hang_video) FrameLayout mVideoFrame;
    @BindView(R.id.hang_video_slate) RelativeLayout mVideoSlate;
    @BindView(R.id.hang_video_slate_image) ImageView mVideoSlateGeoblockedImage;

    /**
     * Hang id read from the launch extras in onStartHang on the first start.
     */
    private String mInitialHangId;
    /**
     * Zero means no user update yet, so the first opening of the menu always passes the timeout
     * test and refreshes the user.
     */
    private long mLastUserUpdate = 0;

    /**
     * Suppresses exactly one sync chip: each chip callback that sees it true resets it to false
     * instead of showing. It starts true, onStop sets it true on a configuration change and false
     * on a real stop.
     */
    private boolean mShouldNotShowToast = true;
    /**
     * True between onStart and onStop; gates dialogs, the ticket toast and fragment removal in
     * stopPlayer and restoreWelvanexPlayer.
     */
    private boolean mIsCurrentActivity = false;
    /**
     * Updated only by the layout watcher from setupKeyboardWatcher, so shown and hidden callbacks
     * fire once per transition.
     */
    private boolean mIsKeyboardShown = false;
    private boolean mIsLoki = false;
    /**
     * Restored from saved state in onCreate; cleared in onStop, onDestroy and at the end of
     * restoreWelvanexPlayer, so it only affects the first onStartHang after a rotation.
     */
    private boolean fromOrientationChange = false;
    private boolean mAddedUpdateListener = false;
    private boolean isLandscape;
    /**
     * Drawer flags that mirror the DrawerLayout; they are set before onShowMenu or onShowAvatars
     * is called from the drawer listener, so those calls do not open or close the drawer a second
     * time.
     */
    private boolean isSlideInMenuOpen = false;
    private boolean isSlideInAvatarViewOpen = false;
    /**
     * Set while the avatar drawer is being forced shut during a slide, so the close and toast
     * happen once; cleared when the slide reaches zero or the drawer reports closed.
     */
    private boolean isSlideInAvatarViewClosing = false;
    private boolean entering_activity_again = false;
    /**
     * Lets onStart and onDestroy skip registering or unregistering when the receivers are already
     * in that state.
     */
    private boolean areBroadcastReceiversRegistered = false;
    /**
     * While true, the channel video change receiver ignores new videos; onStreamChanged resets it
     * to false on the UI thread.
     */
    private volatile boolean callingNetworkForVideo;

    /**
     * Set to this activity in onCreate and onStart; receivers cast it to
     * SyncMediaPlayer.SyncMediaPlayerListener when they build a player.
     */
    private Context activityContext;

    private AvatarsFragment mHangAvatarsFragment;
    /**
     * The HangFragment shown in frame_for_hangfragment; it is replaced on each hang change and
     * cleared in onSaveInstanceState when the save is not for a configuration change.
     */
    private HangFragment mPublicHangFragment;
    private YouTubePlaylistFragment mYouTubePlaylistFragment;

    public static final String OPEN_FANVIDEOCHALLENGE ="openfanvideochallenge";
    private MenuSlideinHeaderBinding mMenuSlideinHeaderBinding;
    private MenuitemHangiconBinding mib;

    public static final String EXTRA_SHAREAPP = "extra_shareapp";

    /**
     * Static, so it outlives the activity: once any instance has read the launch extras in
     * onStartHang, later instances in the same process skip that branch.
     */
    private static boolean intentExtrasProcessed = false;

    /**
     * Sends the user back to the selection screen when the hang is ended from elsewhere, but only
     * while an account is logged in.
     */
    public BroadcastReceiver broadcast_ForceFinishHang = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("forceFinishHang")) {
                if (AccountManager.getInstance().isLoggedIn()) {showHangManagementPanel();}
            }
        }
    };
    /**
     * Tells the user the video could not load and returns to the selection screen, which also sets
     * the home-screen hang state.
     */
    public BroadcastReceiver broadcast_VideoNotLoaded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("broadcast_videonotloaded")) {
                AppLog.d("hcaflow", "---------- broadcast_VideoNotLoaded ------>");
                AndroidUtils.makeAndShowToast(getContext(), R.string.hang_join_videoNotLoaded_message, Toast.LENGTH_LONG);
                showHangManagementPanel();
            }
        }
    };

    /**
     * Lets other components start the invite flow, which picks the referral modal or the plain
     * share according to a feature flag.
     */
    public BroadcastReceiver broadcast_invitefriends_shareapp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("invitefriends_shareapp")) {
                inviteFriend_shareApp();
            }
        }
    };

    /**
     * Finishes a join once the hang data is back: hides the selection screen, shows the member
     * count, hides the loading view and starts the hang. The answer is dropped when the user went
     * home first, because showHangManagementPanel already set the home-screen state.
     */
    public BroadcastReceiver broadcast_join_hangDataResponse = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("joinHangDataResponse")){
                AppLog.d("hcaflow", "---------- broadcast_join_hangDataResponse ------> to hang: "+HangManager.getInstance().currentHang().id +" and channel is: "+HangManager.getInstance().currentHang().channel.id);
                // this might get called if user joins a hang, but then switches to home screen before the response comes back. in this case, we want to ignore the response
                if(HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {AppLog.e("hcaflow", "not processing join hang bc user is on home screen"); return;} else {
                    try{
                        // Any failure while applying the join ends the hang in HangManager and
                        // resets the state to the home screen, so the UI is not left half joined.
                        dontshowHangManagementPanel();
                        updateOccupancy(HangManager.getInstance().currentHang().activeCount);
                        mLoadingView.setVisibility(View.GONE);
                        onStartHang();
                    } catch (Exception e){e.printStackTrace(); HangManager.getInstance().finishHang();HangManager.getInstance().setHangState("home_screen_not_hanging", false);}
                }
            }
        }
    };

    /**
     * A join that the channel's region rule blocks shows the video slate with the channel's
     * geo-block image instead of starting playback; late answers after going home are dropped as
     * above.
     */
    public BroadcastReceiver broadcast_join_hang_geoblocked_DataResponse = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("broadcast_join_geoblocked")){
                AppLog.d("hcaflow", "---------- broadcast_join_hang_geoblocked_DataResponse ------> to hang: "+HangManager.getInstance().currentHang().id +" and channel is: "+HangManager.getInstance().currentHang().channel.id);

                // this might get called if user joins a hang, but then switches to home screen before the response comes back. in this case, we want to ignore the response
                if(HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {AppLog.e("hcaflow", "not processing join hang bc user is on home screen"); return;} else {
                    try{
                        showSlates(true);
                    } catch (Exception e){e.printStackTrace(); HangManager.getInstance().finishHang();HangManager.getInstance().setHangState("home_screen_not_hanging", false);}
                }
            }
        }
    };

    /**
     * The channel needs a digital ticket: returns to the selection screen and opens the ticket
     * screen. The channel id defaults to 0 when the extra is missing, and the "moreInfoUrl" extra
     * is passed as the title argument; the outcome comes back in onActivityResult under
     * REQUEST_VALIDATE_TICKET.
     */
    public BroadcastReceiver broadcast_join_ticketRequired = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.d("hcaflow", "---------- broadcast_join_ticketRequired ------>");
            String action = intent.getAction();
            if (action.equals("joinTicketRequired")){
                showHangManagementPanel();
                int channelId = intent.getIntExtra("channel_id", 0);
                String channelTitle = intent.getStringExtra("moreInfoUrl");
                startActivityForResult(DigitalTicketActivity.newInstance(getContext(), channelId, channelTitle ), REQUEST_VALIDATE_TICKET);
            }
        }
    };

    /**
     * The app may not show this channel, so the user is taken back to the selection screen with an
     * explanation.
     */
    public BroadcastReceiver broadcast_join_409_appCannotViewChannel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.d("hcaflow", "---------- broadcast_join_409_appCannotViewChannel ------>");
            String action = intent.getAction();
            if (action.equals("join409AppCannotViewChannel")){
                showHangManagementPanel();
                AndroidUtils.makeAndShowToast(getContext(), R.string.hang_join_409_appCannotViewChannel_message, Toast.LENGTH_LONG);
            }
        }
    };
    /**
     * Unlike the other join errors this one leaves the user in the current hang and only shows a
     * message.
     */
    public BroadcastReceiver broadcast_join_412_userCantChangeChannel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.d("hcaflow", "---------- broadcast_join_412_userCantChangeChannel ------>");
            String action = intent.getAction();
            if (action.equals("join412UserCantChangeChannel")){
                // here, we do NOT want to leave the hang.
                AndroidUtils.makeAndShowToast(getContext(), R.string.hang_join_412_userCantChangeChannel_message, Toast.LENGTH_LONG);
            }
        }
    };
    /**
     * Ends the hang and restarts login at the chooser screen; NEW_TASK plus CLEAR_TASK removes
     * this activity and the rest of the task from the back stack.
     */
    public BroadcastReceiver broadcast_join_428_userNotPhoneVerified = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.d("hcaflow", "---------- broadcast_join_428_userNotPhoneVerified ------>");
            String action = intent.getAction();
            if (action.equals("join428UserNotPhoneVerified")){
                // they aren't facebook users will be prompted to verify their phone
                HangManager.getInstance().finishHang();
                AppLog.d(TAG, "startupActivity - getUsers() - onboarding_1enterNumberActivity. they aren't facebook user. they need to do phone verification");
                AnalyticsManager.log("app_open_user_logged_in");
                Crashlytics.log("status: 200. they need to do phone verification. going to enter phone number");
                Intent intentStartPhoneNumberActiviy = onboarding_0chooseyourlogin.newIntent(getApplicationContext(), true);
                intentStartPhoneNumberActiviy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentStartPhoneNumberActiviy);
            }
        }
    };
    /**
     * The panel is shown and the hang ended before the action is checked, so any intent delivered
     * here leaves the hang; the upgrade dialog appears only for the matching action.
     */
    public BroadcastReceiver broadcast_join_424_forcedUpgrade = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.d("hcaflow", "---------- broadcast_join_424_forcedUpgrade ------>");showHangManagementPanel();
            HangManager.getInstance().finishHang();
            String action = intent.getAction();
            if (action.equals("join424ForcedUpgrade")){
                UpgradeUtil.showUpgradeDialog(HangsContainerActivity.this);
            }
        }
    };
    /**
     * The join request failed outright, so the user goes back to the selection screen with an
     * error toast.
     */
    public BroadcastReceiver broadcast_join_hangDataFailed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.d("hcaflow", "---------- broadcast_join_hangDataFailed ------>");
            String action = intent.getAction();
            if (action.equals("joinHangDataFailed")){
                showHangManagementPanel();
                AndroidUtils.makeAndShowToast(getContext(), R.string.hang_open_error, Toast.LENGTH_LONG);
            }
        }
    };
    /**
     * Occupancy is applied only while the state is "hanging", so counts arriving on the home
     * screen are dropped; a missing extra yields 0.
     */
    public BroadcastReceiver broadcast_status_updateOccupancy = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("statusUpdateOccupancy")){
                if(HangManager.getInstance().getHangState().equals("hanging")){
                    int occupancy = intent.getIntExtra("occupancy", 0);
                    updateOccupancy(occupancy);
                }
            }
        }
    };

    /**
     * The hang the user was in no longer exists, so the selection screen is shown with a
     * lost-membership message.
     */
    public BroadcastReceiver broadcast_status_hangDeleted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.d("hcaflow", "---------- broadcast_status_hangDeleted ------>");
            String action = intent.getAction();
            if (action.equals("statusHangDeleted")){
                // the hang you were just hanging in has been deleted. take the user to the home screen
                showHangManagementPanel();
                AndroidUtils.makeAndShowToast(getContext(), R.string.hang_error_lost_membership_connection, Toast.LENGTH_LONG);
            }
        }
    };
    /**
     * Another member changed the hang video: the hang is refreshed by switching to the same id,
     * and a toast names the remote holder. Nothing happens without a current hang id.
     */
    public BroadcastReceiver broadcast_status_202_videochanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("statusVideoChanged")){
                AppLog.d("hcaflow", "---------- broadcast_status_202_videochanged ------>");
                if (HangManager.getInstance() == null || HangManager.getInstance().currentHang() == null || TextUtils.isEmpty(HangManager.getInstance().currentHang().id)) {return;}
                // refresh the hang and show toast
                HangManager.getInstance().switchHang(HangManager.getInstance().currentHang().id);
                RemoteHolder remote = HangManager.getInstance().getCurrentRemoteHolder();
                // Falls back to the generic owner string when there is no remote holder or its
                // user id is empty, so the toast never shows a blank name.
                String hangOwnerName = (remote != null && !TextUtils.isEmpty(remote.userId)) ? remote.userName : getString(R.string.hang_generic_hang_owner);
                AndroidUtils.makeAndShowToast(getContext(), getString(R.string.hang_status_202_videochanged_message, hangOwnerName), Toast.LENGTH_SHORT);
            }
        }
    };
    /**
     * The server removed the user from the hang; the return to the selection screen and toast are
     * posted with runOnUiThread.
     */
    public BroadcastReceiver broadcast_status_kickedOutOfHang = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("statusKickedOutOfHang")){
                AppLog.d("hcaflow", "---------- broadcast_status_kickedOutOfHang ------>");
                // here, we take the user back to the hang management screen and display a toast
                HangsContainerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            showHangManagementPanel();
                            AndroidUtils.makeAndShowToast(getContext(), R.string.hang_error_lost_membership_connection, Toast.LENGTH_LONG);
                    }
                });
            }
        }
    };
    /**
     * A rejected status request is handled like being kicked out: back to the selection screen
     * with the lost-membership message.
     */
    public BroadcastReceiver broadcast_status_badRequest = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("statusBadRequest")){
                AppLog.d("hcaflow", "---------- broadcast_status_badRequest ------>");
                // here, we take the user back to the hang management screen and display a toast
                HangsContainerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showHangManagementPanel();
                        AndroidUtils.makeAndShowToast(getContext(), R.string.hang_error_lost_membership_connection, Toast.LENGTH_LONG);
                    }
                });
            }
        }
    };

    /**
     * After a channel switch a new SyncMediaPlayer is installed for the scheduled video sent in
     * the extras, unless the user already went home.
     */
    public BroadcastReceiver broadcast_switchchannel_success = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("switchChannel_Success")){
                AppLog.d("hcaflow", "---------- broadcast_switchchannel_success ------> to channel: "+HangManager.getInstance().currentHang().channel.id);
                // this might get called if user joins a hang, but then switches to home screen before the response comes back. in this case, we want to ignore the response
                if(HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {return;}
                Bundle b = intent.getExtras();
                ScheduledVideo schedVid = b.getParcelable("switchChannel_scheduledVideo");
                // The user counts as owner only when a remote holder exists, has a non-empty id
                // and that id is the current user's; otherwise false.
                boolean isOwner = (HangManager.getInstance().getCurrentRemoteHolder() != null && !TextUtils.isEmpty(HangManager.getInstance().getCurrentRemoteHolder().userId)) ? AccountManager.getInstance().isCurrentUserId(HangManager.getInstance().getCurrentRemoteHolder().userId) : false;
                HangManager.getInstance().setMediaPlayer(new SyncMediaPlayer(isOwner, schedVid,(SyncMediaPlayer.SyncMediaPlayerListener) activityContext));
            }
        }
    };

    // the current video of the channel has changed
    public BroadcastReceiver broadcast_channelpresence_videochanged = new BroadcastReceiver() {
        // The channel moved to a new scheduled video: it is applied through onNewCurrentVideo and
        // the event is reloaded, but only with a video in the extras, a current hang, and no
        // network call for a video in progress.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("channel_videochanged")){
                AppLog.d("hcaflow", "---------- broadcast_channelpresence_videochanged ------> to channel: "+HangManager.getInstance().currentHang().channel.id);

                // this might get called if user joins a hang, but then switches to home screen before the response comes back. in this case, we want to ignore the response
                if(HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {return;}

                Bundle b = intent.getExtras();
                ScheduledVideo scheduledVideo = b.getParcelable("presencevideochange_scheduledVideo");
                if(scheduledVideo != null && !callingNetworkForVideo){
                    if(HangManager.getInstance().currentHang()!=null) {
                        onNewCurrentVideo(scheduledVideo);
                        HangManager.getInstance().loadEvent();
                    }
                }
            }
        }
    };

    // player sync received through hang presence
    public BroadcastReceiver broadcast_hang_presence_player_sync = new BroadcastReceiver() {
        // A player position from hang presence is checked against the local player on the UI
        // thread; it needs a media player, a current hang and its channel, and any failure in
        // reading the extras is only logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("hang_player_sync")) {
            HangsContainerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // this might get called if user joins a hang, but then switches to home screen before the response comes back. in this case, we want to ignore the response
                    if(HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {return;}

                        try {
                            Bundle b = intent.getExtras();
                            PlayerSync playerSync = b.getParcelable("player_sync");
                            if(playerSync != null && HangManager.getInstance().getMediaPlayer() != null && HangManager.getInstance().currentHang()!=null && HangManager.getInstance().currentHang().channel!=null){
                                HangManager.getInstance().checkPlayerSync(playerSync);
                            }
                        }catch (Exception e){e.printStackTrace();}
                }
            });
        }
        }
    };

    // player sync received through hang status
    public BroadcastReceiver broadcast_hang_status_player_sync = new BroadcastReceiver() {
        // Sync data from the hang status channel goes straight to the player's processPlayerSync
        // without a hang-state check; it is skipped when there is no player or no sync in the
        // extras.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("hang_status_player_sync")){
                Bundle b = intent.getExtras();
                PlayerSync playerSync = b.getParcelable("player_sync");
                if(playerSync != null && HangManager.getInstance().getMediaPlayer() != null){
                    AppLog.d("hcaflow", "---------- broadcast_hang_status_player_sync ------> to hang: "+playerSync.contentType);
                    HangManager.getInstance().getMediaPlayer().processPlayerSync(playerSync);
                }
            }
        }
    };

    /**
     * Completes a hang switch: hides the selection screen and loading view, drops the old
     * HangFragment and builds a new one through onCreateHang. Playback starts only when the new
     * hang's channel has a current video.
     */
    public BroadcastReceiver broadcast_switchhang_success = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("switchHang_Success")) {
                AppLog.d("hcaflow", "---------- broadcast_switchhang_success ------> to hang: "+HangManager.getInstance().currentHang().id +" and channel is: "+HangManager.getInstance().currentHang().channel.id);

                // this might get called if user joins a hang, but then switches to home screen before the response comes back. in this case, we want to ignore the response
                if(HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {return;}

                dontshowHangManagementPanel();
                mLoadingView.setVisibility(View.GONE);
                // The removal is committed here, and onCreateHang replaces the fragment again in
                // its own transaction.
                if(mPublicHangFragment!= null){ // its an old PublicHangFragment and we need to blow it away and recreate it
                    FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
                    ft2.remove(mPublicHangFragment);
                    ft2.commitAllowingStateLoss();
                }
                onCreateHang();

                // Each link of the chain is checked in turn so a switch to a hang without a
                // channel or video stops after the fragment is rebuilt instead of throwing.
                if (HangManager.getInstance() == null) { return; }
                if (HangManager.getInstance().currentHang() == null) { return; }
                if (HangManager.getInstance().currentHang().channel == null) { return; }
                if (HangManager.getInstance().currentHang().channel.currentVideo == null) { return; }
                ScheduledVideo sv = HangManager.getInstance().currentHang().channel.currentVideo;
                onStartHang();
                // For a non-YouTube channel the video is also pushed through onNewCurrentVideo,
                // which updates the hang and the intent extras before the player is reset.
                if(!HangManager.getInstance().isYouTubeVideo()) {onNewCurrentVideo(sv);}
            }
        }
    };

    /**
     * Opens the notifications modal; unlike the other receivers it does not compare the action.
     */
    public BroadcastReceiver broadcast_fromsysnotification_opennotificationpanel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.d(TAG, "(onReceive) - broadcast_fromsysnotification_opennotificationpanel");
            startActivityForResult(ModalContainerActivity.newNotificationsInstance(getContext()), REQUEST_MODAL);
        }
    };

    /**
     * Shows how many seconds until the next join retry; a missing extra shows 0.
     */
    public BroadcastReceiver broadcast_retryingHang0InXSecs = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("broadcast_retryingHang0InXSecs")){
                AppLog.d("hcaflow", "---------- broadcast_retryingHang0InXSecs ------>");
                int delay_in_secs_int = intent.getIntExtra("delayinsecs", 0);
                AndroidUtils.makeAndShowToast(getContext(), getContext().getString(R.string.hang_error_retryinginxsecs, String.valueOf(delay_in_secs_int)),
                        Toast.LENGTH_SHORT);
            }
        }
    };
    /**
     * Hang status could not be kept up, so the user returns to the selection screen with a short
     * error toast.
     */
    public BroadcastReceiver broadcast_hangStatusFailure = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("broadcast_hangstatusfailure")){
                AppLog.d("hcaflow", "---------- broadcast_hangStatusFailure ------>");
                showHangManagementPanel();
                AndroidUtils.makeAndShowToast(getContext(), R.string.hang_status_failure, Toast.LENGTH_SHORT);
            }
        }
    };
    /**
     * The two implicit-intent receivers raise and lower a flag in AppLifecycleTracker around
     * launches of outside apps, so leaving for them can be told apart from leaving the app.
     */
    public BroadcastReceiver broadcast_implicitIntentStarted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("broadcast_implicitIntentStarted")){
                AppLog.d("hcaflow", "---------- broadcast_implicitIntentStarted ------>");
                AppLifecycleTracker.setBackgroundingButStillInApp(true);
            }
        }
    };
    /**
     * When the hang list changes, the left menu is refreshed so the my-hang entry shows only while
     * the user owns a hang.
     */
    public BroadcastReceiver broadcast_hangListUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("broadcast_hanglistupdated")){
                AppLog.d("hcaflow", "---------- broadcast_hangListUpdated ------>");
                setVisibilityOfLeftMenuItems();
            }
        }
    };

    public BroadcastReceiver broadcast_implicitIntentEnded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("broadcast_implicitIntentEnded")){
                AppLog.d("hcaflow", "---------- broadcast_implicitIntentEnded ------>");
                AppLifecycleTracker.setBackgroundingButStillInApp(false);
            }
        }
    };
    /**
     * Opens the fan video challenge page in the in-app browser, fullscreen and with script
     * injection. The address is built from the current user id, the session's auth token, the
     * configured server and the video id kept by HangManager, so a logged-in user is assumed.
     */
    public BroadcastReceiver broadcast_openfanvideochallenge = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(OPEN_FANVIDEOCHALLENGE)){
                AppLog.d("hcaflow", "---------- broadcast_openfanvideochallenge ------>");
                String mediaUrl = "https://fvc.example/?userId=" + AccountManager.getInstance().getCurrentUser().id + "&userToken=" + AccountManager.getInstance().getSession().getAuthToken() + "&server=" + AppUtil.getFVCServer()+"&video_id=" + HangManager.getInstance().getFVCVideoId();
                Intent i = WelvanexWebBrowserActivity.newIntent(getContext(),
                        mediaUrl, 0);
                i.putExtra(EXTRA_REQUEST_FULLSCREEN, true);
                i.putExtra(EXTRA_INJECT_JS, true);
                startActivityForResult(i, 1);
            }
        }
    };
    /**
     * A YouTube video picked elsewhere is played in the current hang; the home-screen check runs
     * before the action check, so it applies to any intent delivered here.
     */
    public BroadcastReceiver broadcast_youtube_video_selected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // this might get called if user joins a hang, but then switches to home screen before the response comes back. in this case, we want to ignore the response
            if(HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {return;}

            String action = intent.getAction();
            if (action.equals("broadcast_youtube_video_selected")){
                AppLog.d("hcaflow", "---------- broadcast_youtube_video_selected ------>");
                String content_id = intent.getStringExtra("content_id");
                String delivery_type = intent.getStringExtra("delivery_type");
                String content_title = intent.getStringExtra("content_title");
                playYouTube(content_id, delivery_type, content_title);
            }
        }
    };

    /**
     * The event for the channel is loaded: the selection screen is hidden and the event player
     * fragment is started with the slate removed. Hiding happens before the action check.
     */
    public BroadcastReceiver broadcast_eventObtained = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // this might get called if user joins a hang, but then switches to home screen before the response comes back. in this case, we want to ignore the response
            if(HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {return;}

            // hide hangmanagementpanel
            dontshowHangManagementPanel();

            String action = intent.getAction();
            if (action.equals("broadcast_eventObtained")){
                AppLog.d("hcaflow", "---------- broadcast_eventObtained ------>");
                startWelvanexPlayerFragment();
                hideSlates();
            }
        }
    };

    /**
     * Switches the video area to the YouTube player fragment; the log line reuses the
     * event-obtained wording.
     */
    public BroadcastReceiver broadcast_switch_to_youtube_layout = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // this might get called if user joins a hang, but then switches to home screen before the response comes back. in this case, we want to ignore the response
            if(HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {return;}

            // hide hangmanagementpanel
            dontshowHangManagementPanel();

            String action = intent.getAction();
            if (action.equals("broadcast_switch_to_youtube_layout")){
                AppLog.d("hcaflow", "---------- broadcast_eventObtained ------>");
                startYoutubeFragment();
                hideSlates();
            }
        }
    };

    /**
     * App settings have arrived: link items from them are appended to the slide-in menu, and the
     * left action button follows the YouTube-enabled setting.
     */
    public BroadcastReceiver broadcast_appmodelobtained = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("broadcast_appmodelobtained")){
                AppLog.d("hcaflow", "---------- broadcast_appmodelobtained ------>");
                // add the app model's link items to the slide-in menu
                addMenuItemsIfInAppModel();
                // show the left fab only if YouTube is enabled
                if(AppInfoProvider.getsAppInfoProvider().getIsYouTubeEnabled()) {mHangsContainerViewModel.setFabLeftVisible(true);} else {mHangsContainerViewModel.setFabLeftVisible(false);}
            }
        }
    };

    /**
     * Offers the dialog for announcing rally time to hang members; it is skipped while finishing,
     * and a failure to show it is only logged.
     */
    public BroadcastReceiver broadcast_rallytime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("broadcast_rallytime")){
                AppLog.d("hcaflow", "---------- broadcast_rallytime ------>");
                if (!isFinishing())
                {
                    try {
                        AnnounceRallyTimeDialog.newInstance(getResources().getString(R.string.rallytime_notifyHangMembers), getResources().getString(R.string.rallytime_defaultmsg), getResources().getString(R.string.rallytime_send), null).show(getSupportFragmentManager(), "announcerallytimedialog");
                    } catch (Exception e){AppLog.e(TAG,"problem showing dialog for rally" ); e.printStackTrace();}
                }
            }
        }
    };

    /**
     * This and the next two receivers only report the result of a rally-time announcement with a
     * short toast: sent, failed, or rejected by moderation.
     */
    public BroadcastReceiver broadcast_rallytime_announced = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("broadcast_rallytime_announced")){
                AppLog.d("hcaflow", "---------- broadcast_rallytime_announced ------>");
                AndroidUtils.makeAndShowToast(getContext(), R.string.rallytime_announced, Toast.LENGTH_SHORT);
            }
        }
    };

    public BroadcastReceiver broadcast_rallytime_failuretoannounce = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("broadcast_rallytime_failuretoannounce")){
                AppLog.d("hcaflow", "---------- broadcast_rallytime_failuretoannounce ------>");
                AndroidUtils.makeAndShowToast(getContext(), R.string.rallytime_failuretoannounce, Toast.LENGTH_SHORT);
            }
        }
    };

    public BroadcastReceiver broadcast_rallytime_failuremoderated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("broadcast_rallytime_failuremoderated")){
                AppLog.d("hcaflow", "---------- broadcast_rallytime_failuremoderated ------>");
                AndroidUtils.makeAndShowToast(getContext(), R.string.rallytime_failuremoderated, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Weak references so this list does not keep detached fragments alive; getActiveFragments
     * skips cleared or invisible ones. Entries are only appended.
     */
    List<WeakReference<Fragment>> fragList = new ArrayList<WeakReference<Fragment>>();

    /**
     * Each factory sets NEW_TASK and CLEAR_TASK, so launching this screen replaces the whole task
     * rather than stacking on the caller.
     */
    public static Intent newIntent(Context packageContext){
        AppLog.d("pathtohca", "hca newintent(context)");
        Intent intent = new Intent(packageContext, HangsContainerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * The hang is stored as a Parcelable extra, which updateIntentBundle later reads back and
     * rewrites.
     */
    public static Intent newIntent(Context packageContext, Hang initialHang){
        AppLog.d("pathtohca", "hca newintent(context, initialHang)");
        Intent intent = new Intent(packageContext, HangsContainerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_INITIAL_HANG, (Parcelable) initialHang);
        return intent;
    }

    public static Intent newIntent(Context packageContext, String initialHangId){
        AppLog.d("pathtohca", "hca newintent(context, initialHangId)");
        Intent intent = new Intent(packageContext, HangsContainerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_INITIAL_HANG_ID, initialHangId);
        return intent;
    }

    /**
     * With both ids present onStartHang fetches hang and channel together instead of the hang
     * alone.
     */
    public static Intent newIntent(Context packageContext, String initialHangId, String initialChannelId){
        AppLog.d("pathtohca", "hca newintent(context, initialHangId, initialChannelId)");
        Intent intent = new Intent(packageContext, HangsContainerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_INITIAL_HANG_ID, initialHangId);
        intent.putExtra(EXTRA_INITIAL_CHANNEL_ID, initialChannelId);
        return intent;
    }

    /**
     * The post-join action is read in onCreate; only the friend request and friend accepted values
     * open the notifications modal.
     */
    public static Intent newIntentWithFutureAction(Context packageContext, String hangId, String notificationType_postJoinAction){
        AppLog.d("pathtohca", "hca newintent(context, initialHangId, notificationType)");
        Intent intent = new Intent(packageContext, HangsContainerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_INITIAL_HANG_ID, hangId);
        intent.putExtra(EXTRA_POSTJOIN_ACTION, notificationType_postJoinAction.toString());
        return intent;
    }

    /**
     * Each receiver is paired with the one action it checks, and unregisterBroadcastReceivers must
     * list the same receivers; the flag lets onStart and onDestroy avoid doing this twice.
     */
    private void registerBroadcastReceivers(){
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_ForceFinishHang,
                new IntentFilter("forceFinishHang"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_VideoNotLoaded,
                new IntentFilter("broadcast_videonotloaded"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_invitefriends_shareapp,
                new IntentFilter("invitefriends_shareapp"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_join_hangDataResponse,
                new IntentFilter("joinHangDataResponse"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_join_hangDataFailed,
                new IntentFilter("joinHangDataFailed"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_join_ticketRequired,
                new IntentFilter("joinTicketRequired"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_join_hang_geoblocked_DataResponse,
                new IntentFilter("broadcast_join_geoblocked"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_status_updateOccupancy,
                new IntentFilter("statusUpdateOccupancy"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_status_hangDeleted,
                new IntentFilter("statusHangDeleted"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_status_202_videochanged,
                new IntentFilter("statusVideoChanged"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_join_409_appCannotViewChannel,
                new IntentFilter("join409AppCannotViewChannel"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_join_412_userCantChangeChannel,
                new IntentFilter("join412UserCantChangeChannel"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_join_424_forcedUpgrade,
                new IntentFilter("join424ForcedUpgrade"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_join_428_userNotPhoneVerified,
                new IntentFilter("join428UserNotPhoneVerified"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_status_kickedOutOfHang,
                new IntentFilter("statusKickedOutOfHang"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_status_badRequest,
                new IntentFilter("statusBadRequest"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_switchchannel_success,
                new IntentFilter("switchChannel_Success"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_channelpresence_videochanged,
                new IntentFilter("channel_videochanged"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_hang_presence_player_sync,
                new IntentFilter("hang_player_sync"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_hang_status_player_sync,
                new IntentFilter("hang_status_player_sync"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_switchhang_success,
                new IntentFilter("switchHang_Success"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_fromsysnotification_opennotificationpanel,
                new IntentFilter("broadcast_fromsysnotification_opennotificationpanel"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_retryingHang0InXSecs,
                new IntentFilter("broadcast_retryingHang0InXSecs"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_hangStatusFailure,
                new IntentFilter("broadcast_hangstatusfailure"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_implicitIntentStarted,
                new IntentFilter("broadcast_implicitIntentStarted"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_implicitIntentEnded,
                new IntentFilter("broadcast_implicitIntentEnded"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_hangListUpdated,
                new IntentFilter("broadcast_hanglistupdated"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_openfanvideochallenge,
                new IntentFilter(OPEN_FANVIDEOCHALLENGE));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_youtube_video_selected,
                new IntentFilter("broadcast_youtube_video_selected"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_eventObtained,
                new IntentFilter("broadcast_eventObtained"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_switch_to_youtube_layout,
                new IntentFilter("broadcast_switch_to_youtube_layout"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_appmodelobtained,
                new IntentFilter("broadcast_appmodelobtained"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_rallytime,
                new IntentFilter("broadcast_rallytime"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_rallytime_announced,
                new IntentFilter("broadcast_rallytime_announced"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_rallytime_failuretoannounce,
                new IntentFilter("broadcast_rallytime_failuretoannounce"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast_rallytime_failuremoderated,
                new IntentFilter("broadcast_rallytime_failuremoderated"));

        areBroadcastReceiversRegistered = true;
        AppLog.d("hcaflow", "registered broadcast receivers");
    }

    /**
     * Mirrors the register list and clears the flag; called on configuration changes from onStop,
     * from onSaveInstanceState on a real save, and from onDestroy.
     */
    private void unregisterBroadcastReceivers(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_ForceFinishHang);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_VideoNotLoaded);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_invitefriends_shareapp);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_join_hangDataResponse);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_join_hangDataFailed);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_join_ticketRequired);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_join_hang_geoblocked_DataResponse);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_join_409_appCannotViewChannel);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_join_412_userCantChangeChannel);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_join_424_forcedUpgrade);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_join_428_userNotPhoneVerified);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_status_updateOccupancy);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_status_hangDeleted);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_status_202_videochanged);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_status_kickedOutOfHang);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_status_badRequest);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_switchchannel_success);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_channelpresence_videochanged);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_hang_presence_player_sync);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_hang_status_player_sync);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_switchhang_success);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_fromsysnotification_opennotificationpanel);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_retryingHang0InXSecs);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_hangStatusFailure);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_implicitIntentStarted);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_hangListUpdated);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_implicitIntentEnded);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_openfanvideochallenge);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_youtube_video_selected);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_eventObtained);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_switch_to_youtube_layout);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_appmodelobtained);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_rallytime);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_rallytime_announced);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_rallytime_failuretoannounce);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast_rallytime_failuremoderated);

        areBroadcastReceiversRegistered = false;
        AppLog.d("hcaflow", "unregistered broadcast receivers");
    }

    /**
     * Setup order matters: the binding and view model exist before ButterKnife binds views, the
     * portrait-only parts come next, and receivers are registered before the providers are asked
     * to refresh, so their answers are heard.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(TAG, "(onCreate)");
        AppLog.d("touchedactivity", "hca - oncreate()");
        Crashlytics.log("hca - oncreate()");

        // Lets vector drawables be loaded from resources on older platform versions, as used by
        // setupBottomNavBar.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // HangManager is handed this activity as its current context here and again in onStart, so
        // it works with the visible instance.
        HangManager.getInstance().setCurrentContext(this);
        activityContext = getContext();

        // DataBindingUtil sets the content view and returns the binding whose view model drives
        // visibility of the menu, refresh, action buttons and live indicator.
        mActivityHangsContainerBinding = DataBindingUtil.setContentView(this, R.layout.activity_hangs_container);
        mHangsContainerViewModel = new HangsContainerViewModel();
        mHangsContainerViewModel.setUser(AccountManager.getInstance().getCurrentUser());
        mActivityHangsContainerBinding.setViewModel(mHangsContainerViewModel);
        mHangsContainerViewModel.setCallbacks(this);
        mHangsContainerViewModel.setMenuVisible(true);
        mHangsContainerViewModel.setRefreshVisible(false);
        mHangsContainerViewModel.setFabEnabled(true);
        AccountManager.getInstance().addOnCurrentUserChangedListener(this);
        // Must follow setContentView; the bound fields are read from the inflated layout.
        ButterKnife.bind(this);

        // A saved state means a recreate; the two flags decide whether onStartHang reuses the hang
        // and whether the notifications modal may open again.
        if (savedInstanceState != null) {
            fromOrientationChange = savedInstanceState.getBoolean(FROM_ORIENTATION_CHANGE, false);
            AppLog.d("hcaflow", "fromOrientationChange set to: "+fromOrientationChange);
            entering_activity_again = savedInstanceState.getBoolean(ENTERING_ACTIVITY_AGAIN, false);
        }

        startTrackingPresence();

        // The drawer, toolbar, bottom bar, live indicator and selection pager are set up only in
        // portrait; in landscape those fields stay null and later methods check isLandscape or
        // null first.
        isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if(!isLandscape){
            mMenuSlideinHeaderBinding = MenuSlideinHeaderBinding.bind(mActivityHangsContainerBinding.slideinNavView.getHeaderView(0));
            mMenuSlideinHeaderBinding.setViewModel(mHangsContainerViewModel);
            setSupportActionBar(mActivityHangsContainerBinding.homeToolbar);

            setTitle("");
            setupSlideinDrawerMenu();
            setupBottomNavBar();
            mLiveIndicator = (LinearLayout) findViewById(R.id.hang_video_live_indicator_hca);
            MenuItem itemMyProfile = mActivityHangsContainerBinding.slideinNavView.getMenu().findItem(R.id.menu_item_myprofile);
            // Binds the action view of the profile menu item to the same view model so its badge
            // tracks the user.
            mib = MenuitemHangiconBinding.bind(itemMyProfile.getActionView());
            mib.setViewModel(mHangsContainerViewModel);
            // Registers for video orientation changes and starts in the horizontal layout;
            // onVideoViewChanged then locks orientation and sizes the video frame.
            HangManager.VideoViewManager.getInstance().addListener(this);
            AppLog.d(TAG, "Initial state of view is horizontal. Calling setVerticalView(false)");
            HangManager.VideoViewManager.getInstance().setVerticalView(false);
            setupSelectionScreenContainer();
        }
        setupKeyboardWatcher(mRootLayout);

        // In landscape the navigation bar is hidden for a fuller video view.
        if (isLandscape) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // Falls back to an empty intent and bundle so the extra lookups below cannot fail on
        // missing values.
        Intent intent = null;
        if (getIntent() != null) {
            intent = getIntent();
        } else {
            intent = new Intent();
        }

        Bundle b = null;
        if (intent.getExtras() != null) { b = intent.getExtras(); } else { b = new Bundle(); }

        if (b != null && !TextUtils.isEmpty(b.getString(EXTRA_POSTJOIN_ACTION))) {
            String notificationType_postJoinFutureAction = b.getString(EXTRA_POSTJOIN_ACTION);
            // The notifications modal opens only for friend notifications, only in portrait and
            // only on the first creation, not after a recreate.
            if ((notificationType_postJoinFutureAction.equals("friend_accepted") || notificationType_postJoinFutureAction.equals("friend_request")) && !isLandscape && !entering_activity_again) {
                // The modal opens only for friend notifications, in portrait and on the first
                // creation, not after a recreate.
                AppLog.d(TAG, "(onCreate) - starting notification");
                startActivityForResult(ModalContainerActivity.newNotificationsInstance(getContext()), REQUEST_MODAL);
            }
        }

        registerBroadcastReceivers();

        // Each provider reloads its data only when stale, so calling these on every creation is
        // cheap.
        MonikerProvider.getMonikerProvider().refreshMonikerIfStale(getApplicationContext());
        AppInfoProvider.getsAppInfoProvider().refreshAppInfoIfStale();
        HangStyleProvider.getsHangStyleProvider().refreshHangStylesIfStale();

        AppLog.d("liveindicator", "onCreate() -> showLiveIndicatorIfVideoIsLive()");
        // At this point a player may already exist from an earlier instance, so the indicator can
        // be correct from the start.
        showLiveIndicatorIfVideoIsLive();

        // The view model changes only when the playlist button exists: with the feature on it is
        // shown, with it off hidden. When the button is absent the first branch is taken but the
        // inner check leaves the model untouched.
        if(FeatureUtil.getInstance().isShowPlaylist() || mChannelPlaylistbutton == null){
            if(mChannelPlaylistbutton != null){
                mHangsContainerViewModel.setPlaylistVisible(true);
            }
        } else {
            if(mChannelPlaylistbutton != null){
                mHangsContainerViewModel.setPlaylistVisible(false);
            }
        }

        if(AppInfoProvider.getsAppInfoProvider().getIsYouTubeEnabled()) {mHangsContainerViewModel.setFabLeftVisible(true);} else {mHangsContainerViewModel.setFabLeftVisible(false);}

        // Stores the YouTube key from resources in the app info provider for the YouTube player to
        // use.
        AppInfoProvider.getsAppInfoProvider().setYouTubeApiKey(getResources().getString(R.string.youtube_key));

        try {
            // Tags the session-recording library with the username when the feature is on; a
            // failure such as a missing current user is caught and only printed.
            if(FeatureUtil.getInstance().getHasAppsee()){Appsee.setUserId(AccountManager.getInstance().getCurrentUser().username);}
        }catch (Exception e){e.printStackTrace();}

        // Registers for hang list callbacks such as onHangsListUpdated, then starts loading the
        // hang list.
        HangsProvider.getProvider().addHangConsumer(this);
        HangsProvider.getProvider().startDataLoad(-1,-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        FeatureUtil.getInstance().getHasAppsee();
    }

    /**
     * Runs on every return to the screen: receivers dropped by onSaveInstanceState are registered
     * again, the hang is started or restored, and the selection screen is shown or hidden from
     * HangManager's state.
     */
    @Override
    public void onStart() {
        super.onStart();
        AppLog.d(TAG, "(onStart) called" + toString());
        AppLog.d("touchedactivity", "HangsContainerActivity - onstart");
        Crashlytics.log("HangsContainerActivity - onstart");
        if(!areBroadcastReceiversRegistered){registerBroadcastReceivers();}

        AppLog.d("hcaflow", "2. onstart : calling onstarthang");
        // Called before the state check below so a hang restored here is already in place when the
        // selection screen is hidden.
        onStartHang();

        if(HangManager.getInstance().getHangState().equals("home_screen_not_hanging")){
            showHangManagementPanel();
        } else {
            dontshowHangManagementPanel();
        }

        mIsCurrentActivity = true;
        HangManager.getInstance().setisHCARunning(true);
        HangManager.getInstance().setCurrentContext(this);
        activityContext = getContext();

        // An existing player is pointed at this instance so its callbacks reach the visible
        // screen.
        if(HangManager.getInstance().getMediaPlayer() != null){
            HangManager.getInstance().getMediaPlayer().setListener(this);
        } else if (HangManager.getInstance().currentHang() != null && HangManager.getInstance().currentHang().channel != null
                && HangManager.getInstance().currentHang().channel.currentVideo != null && !HangManager.getInstance().isYouTubeVideo()) {
            // A join answered before this screen existed left the player to be made here, and its
            // event may have been obtained already.
            HangManager.getInstance().setMediaPlayer(new SyncMediaPlayer(false, HangManager.getInstance().currentHang().channel.currentVideo, this));
            // The event player fragment is created only if the event is already loaded; otherwise
            // the event-obtained receiver starts it later.
            startWelvanexPlayerFragment();
        }
    }

    /**
     * Results of the modal, guide and ticket screens started by this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_MODAL:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    if(b!=null){
                        // A modal can ask for the app share flow by setting EXTRA_SHAREAPP in its
                        // result.
                        if(b.getBoolean(EXTRA_SHAREAPP)) { shareAppClicked(); }

                    }
                }
                break;
            case REQUEST_GUIDE:
                if (resultCode == RESULT_OK) {
                    // After a guide choice, the hang fragment is put back on its chat app so the
                    // new video shows with chat.
                    if (mPublicHangFragment != null && mPublicHangFragment.isAdded()) {
                        mPublicHangFragment.selectMediaApp(HangFragment.APP_CHAT);
                    }
                }
                break;
            case REQUEST_VALIDATE_TICKET:
                if (resultCode == RESULT_OK) {
                    // the user entered a valid digital ticket code; retry the switch that required the ticket
                    if(HangManager.getInstance().getIsSwitchingHangForDigitalTicket() && HangManager.getInstance().getIsSwitchingChannelForDigitalTicket()){
                        // Retries the switch the ticket blocked: both flags switch channel and
                        // hang, only the hang flag switches the hang, only the channel flag
                        // switches the channel, and neither flag falls back to switching channel
                        // and hang.
                        AppLog.d("hcaflow", "REQUEST_VALIDATE_TICKET - RESULT_OK - switchChannelAndHang");
                        String hangId = HangManager.getInstance().getHangIdForDigitalTicket();
                        String channelId = HangManager.getInstance().getChannelIdForDigitalTicket();
                        HangManager.getInstance().switchChannelAndHang(channelId,hangId);
                    } else if(HangManager.getInstance().getIsSwitchingHangForDigitalTicket()){
                        AppLog.d("hcaflow", "REQUEST_VALIDATE_TICKET - RESULT_OK - switchHang");
                        String hangId = HangManager.getInstance().getHangIdForDigitalTicket();
                        HangManager.getInstance().switchHang(hangId);
                    } else if(HangManager.getInstance().getIsSwitchingChannelForDigitalTicket()){
                        AppLog.d("hcaflow", "REQUEST_VALIDATE_TICKET - RESULT_OK - switchChannel");
                        String hangId = HangManager.getInstance().getHangIdForDigitalTicket();
                        String channelId = HangManager.getInstance().getChannelIdForDigitalTicket();
                        HangManager.getInstance().switchChannel(channelId, hangId);
                    } else {
                        AppLog.d("hcaflow", "REQUEST_VALIDATE_TICKET - RESULT_OK - switchChannelAndHang");
                        // by default, switch the user to the desired hang and channel
                        String hangId = HangManager.getInstance().getHangIdForDigitalTicket();
                        String channelId = HangManager.getInstance().getChannelIdForDigitalTicket();
                        HangManager.getInstance().switchChannelAndHang(channelId,hangId);
                    }

                    AppLog.d("hcaflow", "REQUEST_VALIDATE_TICKET - RESULT_OK - HIT NONE!!!");
                    // The pending ticket ids and flags are cleared after the retry starts, so a
                    // later ticket result cannot repeat it.
                    HangManager.getInstance().resetDigitalTicketHangIdChannelIdIsSwitchingChannel();
                } else { // if user cancels ticket modal, make sure we show the hang management panel and don't try to switch the hang or channel
                    HangManager.getInstance().resetDigitalTicketHangIdChannelIdIsSwitchingChannel();
                    if(mIsCurrentActivity) {
                        try{Toast.makeText(getApplicationContext(), getString(R.string.ticket_modal_error_requires_ticket), Toast.LENGTH_LONG).show();} catch (Exception e){e.printStackTrace();}
                    }
                    showHangManagementPanel();
                }
                break;
        }
    }

    /**
     * Splits a real stop from a rotation. A real stop tells the hang fragment, pauses the player
     * and allows the next sync chip; a rotation keeps playback, hides the first chip after it and
     * drops the receivers, which the new instance registers in onCreate.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppLog.d(TAG, "(onStop) called" + toString());
        // Cleared first so dialogs and fragment removal gated on it stop as soon as the screen
        // leaves.
        mIsCurrentActivity = false;
        HangManager.getInstance().setisHCARunning(false);
        fromOrientationChange = false;
        AppLog.d("hcaflow", "setting orientationChange to false");
        if(!isChangingConfigurations()){
            if (mPublicHangFragment != null) {
                mPublicHangFragment.onStopNotOrientationChange();
            }
            if(HangManager.getInstance().getMediaPlayer() != null){
                HangManager.getInstance().getMediaPlayer().pausePlayer(true);
            }
            mShouldNotShowToast = false;
        } else {
            mShouldNotShowToast = true;
            // unregister all broadcast receivers
            AppLog.d(TAG, "(AnalyticsManager.Crashlytics.log) CONFIGURATION CHANGE");
            Crashlytics.log("CONFIGURATION CHANGE");
            unregisterBroadcastReceivers();
        }
    }

    /**
     * Undoes the registrations made during creation and setup: view model callbacks, account and
     * remote-holder listeners, receivers, hang consumer and video-view listener, before the
     * platform teardown.
     */
    @Override
    public void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called" + toString());
        mAddedUpdateListener = false;
        fromOrientationChange = false;
        AppLog.d("touchedactivity", "setting orientationChange to false. hca.ondestroy()");
        Crashlytics.log("setting orientationChange to false. hca.ondestroy()");
        // Clears the callbacks so the view model cannot call into a destroyed activity.
        mHangsContainerViewModel.setCallbacks(null);
        AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
        // A finished instance must stop receiving the hang broadcasts.
        if (areBroadcastReceiversRegistered) { unregisterBroadcastReceivers(); }
        HangManager.getInstance().removeOnRemoteChangeLister(this);
        HangsProvider.getProvider().removeHangConsumer(this);
        stopTrackingPresence();
        HangManager.VideoViewManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Back closes the menu first, and the avatar drawer with it if also open; then the avatar
     * drawer alone; then in a hang it returns to the selection screen; only on the selection
     * screen does it ask to exit the app.
     */
    @Override
    public void onBackPressed() {
        if(isSlideInMenuOpen){
            onShowMenu(false);
            if(isSlideInAvatarViewOpen){
                onShowAvatars(false);
            }
        } else if(isSlideInAvatarViewOpen) {
            onShowAvatars(false);
        } else {
            if (HangManager.getInstance().isHanging()){
                showHangManagementPanel();
            } else {
                SpannableStringBuilder spannableStringBuilder_warning_exitApp = new SpannableStringBuilder(getResources().getString(R.string.warning_exitApp));
                exitAppDialog dialog = exitAppDialog.newInstance(HangsContainerActivity.this, getResources().getString(R.string.warning_exitAppTitle), "", "Yes", null);
                dialog.setSpannableMsg(spannableStringBuilder_warning_exitApp);
                dialog.show();
            }
        }
        AnalyticsManager.log("hang_backpress_pressed");
    }

    /**
     * A save not caused by a configuration change is treated as leaving: fragment references are
     * dropped, the player is stopped and receivers are unregistered, and onStart registers them
     * again on return.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLog.d(TAG, "Saved instance");
        if (isChangingConfigurations()) {
            outState.putBoolean(FROM_ORIENTATION_CHANGE, true);
        } else {
            outState.putBoolean(FROM_ORIENTATION_CHANGE, false);
            mPublicHangFragment = null;
            mHangAvatarsFragment = null;
            stopPlayer();
            unregisterBroadcastReceivers();
        }
        // Written on every save so the recreated instance knows it is not the first launch and
        // skips the one-time notifications modal.
        outState.putBoolean(ENTERING_ACTIVITY_AGAIN, true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Records each attached fragment for the debug listing in listallfragments.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        fragList.add(new WeakReference<Fragment>(fragment));
    }

    /**
     * Logging aid: writes tag, id and name of each visible tracked fragment; called after player
     * and stream changes.
     */
    private void listallfragments(){
        AppLog.d("listfragments", ".................................");

        AppLog.d("listfragments", "listing all fragments");
        List<Fragment> fragments = getActiveFragments();
        if(fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                AppLog.d("listfragments", "tag: " + fragment.getTag() + "id: " + fragment.getId() + " tostring: " + fragment.toString());
            }
        }
        AppLog.d("listfragments", ".................................");
    }

    /**
     * Returns only fragments still reachable and visible, so hidden or collected ones are left
     * out.
     */
    public List<Fragment> getActiveFragments() {
        ArrayList<Fragment> ret = new ArrayList<Fragment>();
        for(WeakReference<Fragment> ref : fragList) {
            Fragment f = ref.get();
            if(f != null) {
                if(f.isVisible()) {
                    ret.add(f);
                }
            }
        }
        return ret;
    }

    /**
     * An empty id does nothing; otherwise the loading view is shown until a join or switch success
     * receiver hides it.
     */
    private void getHangInfo(String hangId) {
        if (TextUtils.isEmpty(hangId)) { return; }
        mLoadingView.setVisibility(View.VISIBLE);
        HangManager.getInstance().getHangInfo(hangId);
    }

    /**
     * Both ids must be non-empty, otherwise nothing is requested and no loading view appears.
     */
    private void getHangAndChannelInfo(String hangId, String channelId){
        if(TextUtils.isEmpty(hangId) || TextUtils.isEmpty(channelId)) { return;}
        mLoadingView.setVisibility(View.VISIBLE);
        HangManager.getInstance().getHangAndChannelInfo(hangId, channelId);
    }

    /**
     * True only when the joined hang has a channel with a current video and the new hang has a
     * channel.
     */
    private boolean isValidHang(Hang joinedHang, Hang newHang) {
        if(joinedHang== null || joinedHang.channel == null || joinedHang.channel.currentVideo == null || newHang== null || newHang.channel == null){
            return false;
        } return true;
    }

    /**
     * Only the remote holder may manage the playlist: the hang fragment is removed and the YouTube
     * playlist fragment is added to the same frame.
     */
    private void showYouTubePlaylist() {
        //Make sure that only the owner can manage the playlist.
        if(AccountManager.getInstance().isCurrentUserId(HangManager.getInstance().getCurrentRemoteHolder().userId)) {
            if (mPublicHangFragment != null) {
                FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
                ft2.remove(mPublicHangFragment);
                ft2.commitAllowingStateLoss();
            }
            mYouTubePlaylistFragment = YouTubePlaylistFragment.newInstance();
            FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
            ft3.add(R.id.frame_for_hangfragment, mYouTubePlaylistFragment, "youtube_playlist_fragment");
            ft3.commitAllowingStateLoss();
        }
    }

    /**
     * Builds the hang UI for HangManager's current hang, or returns to the selection screen when
     * there is none.
     */
    private void onCreateHang() {
        AppLog.d("hcaflow", "1. in onCreateHang()");
        if(HangManager.getInstance().currentHang()== null){
            showHangManagementPanel();
        } else {

            // put the HangFragment and the avatars fragment into place for the current hang
            Hang hang = HangManager.getInstance().currentHang();
            if(hang == null) {
                AppLog.e(TAG, "(onCreateHang) Null hang, something went wrong!");
                return;
            }

            // Rebinding after setHang makes the layout pick up the new hang values.
            mHangsContainerViewModel.setHang(hang);
            mActivityHangsContainerBinding.setViewModel(mHangsContainerViewModel);
            setupEmoteView();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            // after an orientation change the HangFragment is reused
            if (!fromOrientationChange) {
                // Outside a recreate the old HangFragment is removed and a new one for this hang
                // replaces it; after a rotation onStartHang does the rebuild instead.
                if(mPublicHangFragment != null){ // its an old PublicHangFragment and we need to blow it away and recreate it
                    FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
                    ft2.remove(mPublicHangFragment);
                    ft2.commitAllowingStateLoss();
                }

                AppLog.d("hcaflow", "2. onCreateHang() - not from orientationChange, so removing and then adding HangFragment");
                mPublicHangFragment = HangFragment.newInstance(hang);
                ft.replace(R.id.frame_for_hangfragment, mPublicHangFragment, "hang_fragment")
                        .commitAllowingStateLoss();
            }

            // Runs on both paths, so the member drawer follows the current hang.
            createAndSetupHangAvatarsFragment();

            if(fromOrientationChange && HangManager.getInstance().isYouTubeVideo()){
                AppLog.d("hcaflow", "onCreateHang() - from orientation change - calling playyoutube()");
            }
        }
    }

    /**
     * Portrait only. A new AvatarsFragment is made only when the current hang has an id; otherwise
     * the previous instance in mHangAvatarsFragment is reused for the replace.
     */
    private void createAndSetupHangAvatarsFragment() {
        if (!isLandscape) {
            FragmentTransaction avatarRequest = getSupportFragmentManager().beginTransaction();
            if (HangManager.getInstance() != null && HangManager.getInstance().currentHang() != null && !TextUtils.isEmpty(HangManager.getInstance().currentHang().id)) {
                mHangAvatarsFragment = AvatarsFragment.newInstance(HangManager.getInstance().currentHang().id);
            }
            FragmentTransaction aftr = getSupportFragmentManager().beginTransaction();
            aftr.replace(R.id.slidein_avatar_view, mHangAvatarsFragment, "hang_avatar_fragment");
            aftr.commitAllowingStateLoss();
        }
    }

    /**
     * Returns early when not in a hang. After a rotation the hang fragment is rebuilt; on the
     * first start of the process the launch extras are read once; then the player is restored or
     * the hang UI created.
     */
    private void onStartHang(){
        AppLog.d("hcaflow", "3. in onStartHang()");

        if(!HangManager.getInstance().isHanging()){
            return;
        }

        // Recreate path: the view model gets the hang again unless the state is home screen, a
        // geo-blocked hang shows its slate, and the fragment restored by the FragmentManager is
        // swapped for a fresh one.
        if(fromOrientationChange && HangManager.getInstance().currentHang()!=null && !TextUtils.isEmpty(HangManager.getInstance().currentHang().id)) { // recreate
            AppLog.d("hcaflow", "1. onStartHang : fromorientationchange ");
            if(mActivityHangsContainerBinding!=null && mHangsContainerViewModel!=null) {
                if(!HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {
                    mHangsContainerViewModel.setHang(HangManager.getInstance().currentHang());
                    mActivityHangsContainerBinding.setViewModel(mHangsContainerViewModel);
                }
            }

            if(HangManager.getInstance().isHangGeoBlocked()){
                showSlates(true);
            }

            AppLog.d("hcaflow", "onStartHang() - orientationChange is true, so reusing HangFragment");
            FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
            // Removing the restored fragment by tag avoids two HangFragments in the frame after a
            // rotation.
            if(getSupportFragmentManager().findFragmentByTag("hang_fragment")!=null) {ft3.remove(getSupportFragmentManager().findFragmentByTag("hang_fragment"));}
            mPublicHangFragment = HangFragment.newInstance(HangManager.getInstance().currentHang());
            ft3.replace(R.id.frame_for_hangfragment, mPublicHangFragment, "hang_fragment")
                    .commitAllowingStateLoss();

        } else if(!intentExtrasProcessed) { // fresh start, process the intent extras once

            // First start only: time handling is set up and the launch extras decide which hang
            // data to fetch.
            TimeUtil.init();

            Intent intent = null;
            if (getIntent() != null) {
                intent = getIntent();
            } else {
                intent = new Intent();
            }

            Bundle b = null;
            if (intent.getExtras() != null) { b = intent.getExtras();} else { b = new Bundle();}

            // With a hang id and a channel id both are fetched; with only a hang id the hang is
            // fetched; with neither nothing is requested and the user stays on the selection
            // screen.
            mInitialHangId = b.getString(EXTRA_INITIAL_HANG_ID);
            if(!TextUtils.isEmpty(mInitialHangId)){
                if(b!=null && !TextUtils.isEmpty(b.getString(EXTRA_INITIAL_CHANNEL_ID))){
                    AppLog.d("hcaflow", "1. onStartHang : calling getHangAndChannelInfo()");
                    getHangAndChannelInfo(mInitialHangId, b.getString(EXTRA_INITIAL_CHANNEL_ID));
                } else {
                    AppLog.d("hcaflow", "1. onStartHang : calling getHangInfo()");
                    getHangInfo(mInitialHangId);                }
            }else{
                AppLog.d("hcaflow", "4. onStartHang : NOT calling switchHang(0)");
            }
            // Set even when no hang id was given, so the extras are not read again.
            intentExtrasProcessed = true;
        }

        // An existing hang fragment means playback only needs restoring: the event player is
        // resumed, or for YouTube the channel's stored player sync is replayed; without a fragment
        // the hang UI is built first.
        if (mPublicHangFragment != null) {
            AppLog.d("hcaflow", "5. onstarthang : hangfragment is not null");
            if(!HangManager.getInstance().isYouTubeVideo()){
                AppLog.d("hcaflow", "6. onstarthang : its not a youtubevideo, so calling restoreWelvanexPlayer");
                restoreWelvanexPlayer();
            } else {
                AppLog.d("hcaflow", "6. onstarthang : it is a youtubevideo, so calling restoreWelvanexPlayer");
                playYouTube(HangManager.getInstance().currentHang().channel.playerSync);
            }
        } else {
            AppLog.d("hcaflow", "4. onstarthang : hangfragment NULLl - calling onCreateHang()");
            onCreateHang();
        }
    }

    /**
     * Leaves the screen when the session ends or the user is no longer logged in.
     */
    @Override
    public void onSessionChanged(Token session) {
        if (session == null || !AccountManager.getInstance().isLoggedIn()) {
            finish();
        }
    }

    /**
     * For non-YouTube video the plain slate, without the geo image, covers the video area and the
     * player is stopped.
     */
    @Override
    public void onVideoUnavailable() {
        if (!HangManager.getInstance().isYouTubeVideo()) {
            showSlates(false);
            stopPlayer();
        }
    }

    /**
     * True when never shown (0) or when more than an hour has passed. Example: shown at 1000000 ms
     * gives 1000000 + 3600000 = 4600000; at 4600000 the strict test is false, at 4600001 it is
     * true.
     */
    public boolean hasOneHourElapsedSinceLastCellularPopupShown(long timeWhenLastCellularPopupShown) {
        if (timeWhenLastCellularPopupShown == 0) { return true; } // if it was never shown before, return true
        long timeSinceLastCellularPopup = timeWhenLastCellularPopupShown + (1000*60*60);
        long currentTime = System.currentTimeMillis();
        return timeSinceLastCellularPopup < currentTime;
    }

    /**
     * Per instance and starting at 0, so a new activity instance shows the warning on its first
     * cellular playback.
     */
    private long timeWhenLastCellularPopupShown;

    /**
     * Warns about mobile data at most once an hour, and only while this screen is current, not
     * finishing, and the user is in a hang.
     */
    @Override
    public void onPlayingFromCellularNetwork() {
        if (!isFinishing() && mIsCurrentActivity && HangManager.getInstance().isHanging()) {
            if (!hasOneHourElapsedSinceLastCellularPopupShown(timeWhenLastCellularPopupShown)) { AppLog.d("hcaflow", "not showing cellular popup. not one hour yet"); return; }
            AppLog.d("hcaflow", "showing cellular popup.");
            ColoredBorderBaseDialogFragment.newInstance(getResources().getString(R.string.warning_onMobileNetworkTitle),
                    getResources().getString(R.string.warning_onMobileNetworkMessage),
                    getResources().getString(R.string.ok), null, null).show(getSupportFragmentManager(), "cellularnetworkdialog");
            timeWhenLastCellularPopupShown = System.currentTimeMillis();
        } else { AppLog.d("hcaflow", "not showing cellular popup. activity not active"); }
    }

    /**
     * A non-cancelable dialog; its button stops the player, and the click does nothing once the
     * activity is destroyed.
     */
    @Override
    public void onNoNetworkConnection() {
        AppLog.e("hcaflow", "ON NO NETWORK CONNECTION!!");
        if (!isFinishing() && mIsCurrentActivity) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.warning_noNetworkConnectionTitle)
                    .setMessage(R.string.warning_noNetworkConnectionMessage)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (dialog == null || isDestroyed()) { return; }
                            dialog.dismiss();
                            stopPlayer();
                        }
                    })
                    .show();
        }
    }

    /**
     * The video may not be played in this region: the geo-blocked slate is shown and the player
     * stopped.
     */
    @Override
    public void onVideoOutOfRegion(){
        showSlates(true);
        stopPlayer();
    }

    /**
     * The player is in sync: the hang fragment is told, the video frame follows the video's
     * orientation, and the live indicator and slate are updated on the UI thread.
     */
    @Override public void onSyncedVideo(boolean isVertical) {
        AppLog.d(TAG, String.format("(onSyncedVideo) - %1$s, hang: %2$s", this, mPublicHangFragment));
        if (mPublicHangFragment != null && mPublicHangFragment.isAdded()) { mPublicHangFragment.onSyncedVideo(isVertical); }

        AppLog.d(TAG, String.format("(onSyncedVideo) - Setting view to video orientation. Calling setVerticalView. HangManager.isVerticalVideo: %1$b", HangManager.getInstance().isVerticalVideo()));
        HangManager.VideoViewManager.getInstance().setVerticalView(HangManager.getInstance().isVerticalVideo());

        this.runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   showLiveIndicatorIfVideoIsLive();
                                   listallfragments();
                                   hideSlates();
                               }
                           });
        }

    /**
     * Passes the end of the video to the hang fragment when it is attached.
     */
    @Override public void onCompleted() {
        AppLog.d(TAG, String.format("(onCompleted) - %1$s, hang: %2$s", this, mPublicHangFragment));
        if (mPublicHangFragment != null && mPublicHangFragment.isAdded()) {
            mPublicHangFragment.onCompleted();
        }
    }

    /**
     * Shows the syncing chip for 1500 ms when the feature allows and the one-shot suppression flag
     * is not set; a suppressed call only clears the flag.
     */
    @Override public void onPlayerSyncing(final String channelName) {
        AppLog.d(TAG, String.format("onPlayerSyncing - %1$s", channelName));
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if(!mShouldNotShowToast && FeatureUtil.getInstance().isShowSynchingYourStreamMessage()) {
                    mVideoChip.setText(getString(R.string.sync_is_syncing));
                    LayoutUtil.popView(mVideoChip, 1500);
                } else mShouldNotShowToast = false;
            }
        });
    }

    /**
     * Same chip and text as onPlayerSyncing, kept on screen for 3500 ms.
     */
    @Override public void onPlayerWontSync() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if(!mShouldNotShowToast && FeatureUtil.getInstance().isShowSynchingYourStreamMessage()) {
                    mVideoChip.setText(getString(R.string.sync_is_syncing));
                    LayoutUtil.popView(mVideoChip, 3500);
                } else mShouldNotShowToast = false;
            }
        });
    }

    @Override public void onStreamChanging(final String channelName) {
        AppLog.d(TAG, String.format("onStreamChanging - %1$s", channelName));
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if(!mShouldNotShowToast && FeatureUtil.getInstance().isShowSynchingYourStreamMessage()) {
                    mVideoChip.setText(getString(R.string.sync_is_syncing));
                    LayoutUtil.popView(mVideoChip, 1500);
                } else mShouldNotShowToast = false;
            }
        });
    }

    /**
     * The new stream is running: the network-wait flag is cleared, the live indicator refreshed
     * and the video frame matched to the stream's orientation.
     */
    @Override public void onStreamChanged() {

        AppLog.d(TAG, String.format("onStreamChanged"));
        runOnUiThread(new Runnable() {
            @Override public void run() {
                callingNetworkForVideo = false;
                AppLog.d("liveindicator", "onStreamChanged() -> showLiveIndicatorIfVideoIsLive()");
                showLiveIndicatorIfVideoIsLive();
                AppLog.d(TAG, String.format("(onStreamChanged) - Setting view to video orientation. Calling setVerticalView. HangManager.isVerticalVideo: %1$b", HangManager.getInstance().isVerticalVideo()));
                HangManager.VideoViewManager.getInstance().setVerticalView(HangManager.getInstance().isVerticalVideo());
                listallfragments();
            }
        });
    }

    /**
     * Shows syncing or paused to viewers; the remote holder controls playback, so owners get no
     * chip.
     */
    @Override public void onIsPlayingChanged(final boolean isPlaying) {

        runOnUiThread(new Runnable() {
            @Override public void run() {
                if(!mShouldNotShowToast && FeatureUtil.getInstance().isShowSynchingYourStreamMessage()) {
                    if(!HangManager.getInstance().isCurrentOwner()){//for owners we don't show it. they are in control of the video.
                        mVideoChip.setText(getString(isPlaying ? R.string.sync_is_syncing : R.string.sync_is_paused));
                        LayoutUtil.popView(mVideoChip, 1500);}
                } else mShouldNotShowToast = false;
            }
        });

    }

    /**
     * Applies a new scheduled video on the UI thread: stores it on the channel, updates the sync
     * ids, rewrites the launch extras, makes sure a player exists, hands it the video and then
     * stops the old playback.
     */
    @Override public void onNewCurrentVideo(final ScheduledVideo scheduledVideo) {
        AppLog.d("hcaflow", "onnewcurrentvideo :");
        runOnUiThread(new Runnable() {
            @Override public void run() {
                AppLog.d("hcaflow", "onnewcurrentvideo : run()");
                if(HangManager.getInstance().currentHang()!=null && HangManager.getInstance().currentHang().channel!=null) {  HangManager.getInstance().currentHang().channel.currentVideo = scheduledVideo; }
                // The sync's playlist and content ids are changed only when the video is complete:
                // a channel id and a video with a non-empty id.
                if (HangManager.getInstance().currentHang()!=null && HangManager.getInstance().currentHang().channel!=null && scheduledVideo != null && !TextUtils.isEmpty(scheduledVideo.channelId) && scheduledVideo.video!=null && !TextUtils.isEmpty(scheduledVideo.video.id)) {
                    if (HangManager.getInstance().currentHang().channel.playerSync != null) {
                        HangManager.getInstance().currentHang().channel.playerSync.playlistId = scheduledVideo.channelId; HangManager.getInstance().currentHang().channel.playerSync.contentId = scheduledVideo.video.id;
                    }
                }
                // Keeps the launch extras in step so a recreate sees the new video instead of the
                // one from launch.
                updateIntentBundle(scheduledVideo);
                // A channel that had no video at join has no player yet.
                if (HangManager.getInstance().getMediaPlayer() == null) { HangManager.getInstance().setMediaPlayer(new SyncMediaPlayer(false, scheduledVideo, HangsContainerActivity.this)); }
                HangManager.getInstance().getMediaPlayer().setVideo(scheduledVideo, null);
                // stopPlayer removes the player fragment while this screen is current and calls
                // destroy on the player; a player fragment is added again elsewhere, for example
                // by the event-obtained receiver.
                stopPlayer();

                // The fragment change can take focus from the chat box, so it is refocused while
                // the keyboard is up.
                if(mIsKeyboardShown && getCurrentHangFragment() != null){
                    getCurrentHangFragment().reFocusChatInput();
                }
            }
        });
    }

    /**
     * Opening refreshes a stale user, clears every check mark and opens the drawer only if the
     * flag says closed; closing uses the same flag, which keeps the drawer listener from looping.
     */
    @Override
    public void onShowMenu(boolean showMenu) {
        if(showMenu) {
            // With mLastUserUpdate still 0 the difference is the current time itself, far above
            // 120000, so the first opening always refreshes.
            if(System.currentTimeMillis() - mLastUserUpdate > USER_UPDATE_TIMEOUT) {
                AccountManager.getInstance().updateUserFromApi();
            }
            Menu menu = mActivityHangsContainerBinding.slideinNavView.getMenu();
            int menuItemCount = menu.size();
            for (int ii = 0; ii < menuItemCount; ii++) { menu.getItem(ii).setChecked(false); }
            if (!isSlideInMenuOpen) { isSlideInMenuOpen = true; mActivityHangsContainerBinding.drawerContainer.openDrawer(mActivityHangsContainerBinding.slideinNavView); }
        } else {
            if (isSlideInMenuOpen) { isSlideInMenuOpen = false; mActivityHangsContainerBinding.drawerContainer.closeDrawer(mActivityHangsContainerBinding.slideinNavView); }
        }
    }

    /**
     * Members are shown only in a non-featured hang, with the list refreshed before opening;
     * otherwise a toast explains featured hangs have no member list.
     */
    @Override
    public void onShowAvatars(boolean showAvatars) {
        if (HangManager.getInstance().isHanging() && !HangManager.getInstance().currentHang().isFeatured) {
            if (showAvatars) {
                if (mHangAvatarsFragment != null && mHangAvatarsFragment.isAdded()) {
                   mHangAvatarsFragment.refreshAvatars();
                }
                if (!isSlideInAvatarViewOpen) { isSlideInAvatarViewOpen = true; mActivityHangsContainerBinding.drawerContainer.openDrawer(mActivityHangsContainerBinding.slideinAvatarView); } else { AppLog.d(TAG, "(onShowAvatars) - Panel already showing."); }
            } else {
                if (isSlideInAvatarViewOpen) { isSlideInAvatarViewOpen = false; mActivityHangsContainerBinding.drawerContainer.closeDrawer(mActivityHangsContainerBinding.slideinAvatarView); } else { AppLog.d(TAG, "(onShowAvatars) - Panel already closed."); }
            }
        } else {AndroidUtils.makeAndShowToast(this, R.string.slidein_no_members_in_featured, Toast.LENGTH_LONG);}
    }

    /**
     * Only a refresh request on the public tab reaches the hang list fragment, and only while it
     * is attached; a false request is only logged.
     */
    @Override
    public void onRefresh(boolean refresh) {
        if (mActivityHangsContainerBinding != null && mActivityHangsContainerBinding.selectionScreenViewPager != null) {
            if (refresh) {
                if (mActivityHangsContainerBinding.selectionScreenViewPager.getCurrentItem() == TAB_PUBLIC_HANG) {
                    HangManagementTabsFragment hangManagementTabsFragment = mSelectionScreenFragmentPagerAdapter.getHangManagementFragment();
                    if (hangManagementTabsFragment != null && hangManagementTabsFragment.isAdded()) {
                        hangManagementTabsFragment.startDataRefresh();
                    }
                }
            } else {
                AppLog.d(TAG, "(onRefresh) - Unexpected state. No refresh while in main hang");// Nothing to do here
            }
        }
    }

    /**
     * Portrait only, since the member count view is bound there; a failure such as the view being
     * absent is caught and printed.
     */
    public void updateOccupancy(int occupancy){
        try{if(!isLandscape){
            hang_member_count.setText(String.valueOf(occupancy));
        }
        } catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onUserSelected(User user) {
        showUserPage(user);
        onShowAvatars(false);
    }

    /**
     * A null user leaves the view model and the timestamp unchanged, so the next menu opening may
     * fetch again.
     */
    @Override public void onCurrentUserUpdate(User user) {
        if(user != null) {
            mHangsContainerViewModel.setUser(user);
            mLastUserUpdate = System.currentTimeMillis();
        }
    }

    private void addTopPadding(){
    }

    private void startTrackingPresence() {
    }

    private void stopTrackingPresence() {
    }

    /**
     * The emote canvas reports drawn emotes to onEmoteDrawn.
     */
    private void setupEmoteView() {
        mEmotesView.setListener(this);
    }

    @Override
    public void onEmoteDrawn() {
    }

    /**
     * With the referral reward feature the refer-a-friend modal opens, otherwise the plain app
     * share starts.
     */
    public void inviteFriend_shareApp(){
        if(FeatureUtil.getInstance().gethasFreebiesForFriendReferral()) {
            Intent intent = ModalContainerActivity.newReferAFriendInstance(getContext());
            startActivityForResult(intent, REQUEST_MODAL);
        } else {
            shareAppClicked();
        }
    }

    /**
     * Replays a stored sync: it is written to the channel, the YouTube fragment is shown, the
     * slate hidden and the sync given to the player if one exists.
     */
    private void playYouTube(final PlayerSync playerSync){
        AppLog.d(TAG, "(playYouTube) called" + toString());
        AppLog.d("hcaflow", "7. playYouTube()");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(HangManager.getInstance().currentHang()!=null && HangManager.getInstance().currentHang().channel!=null){  HangManager.getInstance().currentHang().channel.playerSync = playerSync; }
                startYoutubeFragment();
                hideSlates();
                if(HangManager.getInstance().getMediaPlayer() != null){ HangManager.getInstance().getMediaPlayer().setVideo(null, playerSync); }
            }
        });
    }

    /**
     * Ensures the player is a SyncYouTubeMediaPlayer, reuses its fragment when already added or
     * makes a new one, and places it in the video frame under its tag; a null fragment only logs.
     */
    private void startYoutubeFragment() {
        AppLog.d("hcaflow", "8. starting youtubeplayfragment");
        if(HangManager.getInstance().getMediaPlayer() == null || !(HangManager.getInstance().getMediaPlayer() instanceof SyncYouTubeMediaPlayer)) { HangManager.getInstance().setMediaPlayer(new SyncYouTubeMediaPlayer(HangsContainerActivity.this)); }
        Fragment mediaPlayerFragment = HangManager.getInstance().getMediaPlayer().getFragment();
        if(mediaPlayerFragment == null || !mediaPlayerFragment.isAdded()){
            mediaPlayerFragment = HangManager.getInstance().getMediaPlayer().createFragment();
        }

        if (mediaPlayerFragment == null) { AppLog.e(TAG, "(playYouTube) mediaPlayerFragment is null"); return; }
        FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
        ft3.replace(R.id.hang_video, mediaPlayerFragment, "SyncYouTubeMediaPlayer");
        ft3.commitAllowingStateLoss();
    }

    /**
     * Creates the event player fragment in the video frame only when HangManager has the event; it
     * expects a media player to exist, since the log line reads from it before any check.
     */
    private void startWelvanexPlayerFragment(){
        AppLog.d("hcaflow", "9. kisweplayfragment");
        getSupportFragmentManager().findFragmentByTag("WelvanexMediaPlayer");
        AppLog.d("videoswitch", "videoSourceIdWhenPlayerFragmentStarted: "+HangManager.getInstance().getMediaPlayer().getVideoSourceIdWhenPlayerFragmentStarted()+ " event to start sourceid: ");
        if(HangManager.getInstance().getEvent() != null){
            FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
                ft3.replace(R.id.hang_video, HangManager.getInstance().getMediaPlayer().createFragment(), "WelvanexMediaPlayer");
            ft3.commitAllowingStateLoss();
                AppLog.d("hcaflow", "10. startWelvanexPlayerFragment() - create it");
        }
        listallfragments();
    }

    /**
     * Switches the hang fragment to chat before playing the chosen YouTube video.
     */
    @Override
    public void onPlayYouTube(String contentId, String deliveryType, String contentTitle) {
        if (mPublicHangFragment != null && mPublicHangFragment.isAdded()) { mPublicHangFragment.selectMediaApp(HangFragment.APP_CHAT); }
        playYouTube(contentId, deliveryType, contentTitle);
    }

    /**
     * The user picked a video, so channel status tracking stops, the player becomes a YouTube
     * player owned by this user, and a fresh sync starts the video at offset 0 in the playing
     * state.
     */
    private void playYouTube(final String contentId, final String deliveryType, final String mcontentTitle){
        AppLog.d(TAG, "(playYouTube) called" + toString());
        AppLog.d("hcaflow", "playYouTube()");
        ChannelPresence.getInstance().stopStatusTracking();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.d("hcaflow", "playYouTube() - 1");
                if(HangManager.getInstance().getMediaPlayer() == null || !(HangManager.getInstance().getMediaPlayer() instanceof SyncYouTubeMediaPlayer)) {HangManager.getInstance().setMediaPlayer(new SyncYouTubeMediaPlayer(((SyncMediaPlayer.SyncMediaPlayerListener) activityContext))); HangManager.getInstance().getMediaPlayer().setIsOwner(true);}
                PlayerSync playerSync = new PlayerSync();
                playerSync.contentId = contentId;
                playerSync.deliveryType = deliveryType;
                playerSync.offset = "0.0f";
                playerSync.playerState = "playing";
                // String.valueOf on a Joda DateTime gives its ISO-8601 text, here the current time
                // in UTC.
                playerSync.serverStartTime = String.valueOf(new DateTime(DateTimeZone.UTC));
                playerSync.contentTitle = mcontentTitle;
                HangManager.getInstance().getMediaPlayer().setVideo(null, playerSync);
                startYoutubeFragment();
                hideSlates();
            }
        });
    }

    /**
     * Without a player fragment, a stale event player fragment is removed while the screen is
     * current; with one, a paused player is resumed. The rotation flag is always cleared here.
     */
    private void restoreWelvanexPlayer(){
        if(HangManager.getInstance().getMediaPlayer()!= null) {
            if(HangManager.getInstance().getMediaPlayer().getFragment() == null){
                // only remove the stale player fragment while this activity is current and not finishing
                if (mIsCurrentActivity && !isFinishing())
                {
                    FragmentManager fm = getSupportFragmentManager();
                    Fragment fragment = fm.findFragmentByTag("WelvanexMediaPlayer");
                    if (fragment != null) {
                        FragmentTransaction ft3 = fm.beginTransaction();
                        ft3.remove(fragment);
                        ft3.commitAllowingStateLoss();
                    }
                }

                if(!fromOrientationChange){
                    AppLog.d("hcaflow", "7. restoreWelvanexPlayer() - not from orientationChange. doing nothing");
                } else {
                    AppLog.d("hcaflow", "restoreWelvanexPlayer() - orientationChange is true. doinbg nothing");
                }
            } else{
                if(HangManager.getInstance().getMediaPlayer().isPaused()) {
                    AppLog.d(TAG, "will resume player");
                    AppLog.d("hcaflow", "restoreWelvanexPlayer() -  player.resumeplayer() called");
                    HangManager.getInstance().getMediaPlayer().resumePlayer();
                }
            }
        } else {
            AppLog.d("hcaflow", "restoreWelvanexPlayer() - mSyncMediaPlayer is null");
        }
        AppLog.d("hcaflow", "8. restoreWelvanexPlayer() - setting fromOrientationChange to false");
        fromOrientationChange = false;
        listallfragments();
    }

    /**
     * Does nothing without a player; the fragment is removed only while this screen is current,
     * but destroy is called on the player in either case.
     */
    private void stopPlayer(){
        AppLog.d(TAG, "(stopPlayer) called" + toString());
        if(HangManager.getInstance().getMediaPlayer() == null) {return;}
        if(HangManager.getInstance().getMediaPlayer().getFragment() != null){
            if (mIsCurrentActivity) {
                FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
                ft3.remove(HangManager.getInstance().getMediaPlayer().getFragment());
                ft3.commitAllowingStateLoss();
            }
        }
        HangManager.getInstance().getMediaPlayer().destroy();
    }

    /**
     * True only when the hang fragment is attached and the given hang equals HangManager's current
     * hang.
     */
    private boolean isOnHang(Hang hang) {
        return (mPublicHangFragment!= null && mPublicHangFragment.isAdded() && hang != null) ? hang.equals(HangManager.getInstance().currentHang()) : false;
    }

    private HangFragment getCurrentHangFragment() {
        return mPublicHangFragment;
    }

    /**
     * Detects the keyboard from layout passes: root height minus status bar, navigation bar and
     * visible frame. Example: 2000 - (60 + 120 + 1820) = 0 means hidden; with the keyboard the
     * frame is 1100, giving 720, which counts as shown.
     */
    private void setupKeyboardWatcher(final View root) {
        final ViewTreeObserver vto = root.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int navigationBarHeight = 0;
                int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) { navigationBarHeight = getResources().getDimensionPixelSize(resourceId); }

                int statusBarHeight = 0;
                resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) { statusBarHeight = getResources().getDimensionPixelSize(resourceId); }

                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int heightDiff = root.getRootView().getHeight() - (statusBarHeight
                        + navigationBarHeight + r.height());
                boolean isKeyboardHidden = heightDiff <= 0;
                // Acting only on a change of state keeps repeated layout passes from firing the
                // callbacks again.
                if (isKeyboardHidden && mIsKeyboardShown) { onKeyboardHidden();  mIsKeyboardShown = false; }
                else if (!isKeyboardHidden && !mIsKeyboardShown) { onKeyboardShown(); mIsKeyboardShown = true; }
            }
        });
    }

    /**
     * Hides the bottom bar so it does not sit above the keyboard, then tells the hang fragment.
     */
    private void onKeyboardShown() {
        AppLog.d(TAG, "onKeyboardShown");
        if (mActivityHangsContainerBinding != null && mActivityHangsContainerBinding.bottomNavViewBar != null) {
            mActivityHangsContainerBinding.bottomNavViewBar.setVisibility(View.GONE);
        }
        if (mPublicHangFragment != null && mPublicHangFragment.isAdded()) {
            mPublicHangFragment.onKeyboardShown();
        }
    }

    /**
     * Restores the window flags for the current orientation and tells the hang fragment; in
     * portrait the bottom bar comes back 100 ms later.
     */
    private void onKeyboardHidden() {
        AppLog.d(TAG, "onKeyboardHidden");
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        int flags;
        if (isLandscape) {
             // Before KitKat the sticky immersive flag is not available, so low-profile fullscreen
             // is used; later versions hide the status and navigation bars in sticky immersive
             // mode.
             flags = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ?
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE :
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);

        if (mPublicHangFragment != null && mPublicHangFragment.isAdded()) {
            mPublicHangFragment.onKeyboardHidden();
        }

        if (!isLandscape) {
            if (mActivityHangsContainerBinding != null && mActivityHangsContainerBinding.bottomNavViewBar != null) {
                // The 100 ms delay lets the keyboard finish closing before the bar and chat input
                // are set up again.
                mActivityHangsContainerBinding.bottomNavViewBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivityHangsContainerBinding.bottomNavViewBar.setVisibility(View.VISIBLE);
                        if (mPublicHangFragment != null && mPublicHangFragment.isAdded()) {
                            mPublicHangFragment.showAndSetupChatInput(false);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Shows the live indicator for a live video unless the event is flagged in HangManager;
     * without a player or the indicator view nothing changes.
     */
    private void showLiveIndicatorIfVideoIsLive(){
        if(HangManager.getInstance().getMediaPlayer()!= null && mLiveIndicator != null) {
            if(HangManager.getInstance().getMediaPlayer().isVideoLive() && !HangManager.getInstance().getisEventLoki()) {
                mHangsContainerViewModel.setLiveIndVisible(true);
            } else {
                if(mLiveIndicator!=null) {
                    if (mHangsContainerViewModel != null) {
                        mHangsContainerViewModel.setLiveIndVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Writes the new video into the hang kept in the launch extras and stores the intent with
     * setIntent; without that hang or its channel the intent is left alone.
     */
    private void updateIntentBundle(ScheduledVideo scheduledVideo){
        Intent intent = null;

        if(getIntent()!=null){
            intent = getIntent();
        } else {
            intent = new Intent();
        }

        Bundle b;

        if(intent.getExtras() != null){
            b = intent.getExtras();
        } else {
            b = new Bundle();
        }

        Hang hang = b.getParcelable(EXTRA_INITIAL_HANG);

        if(hang!=null){
            if(hang.channel!=null){
                hang.channel.currentVideo = scheduledVideo;
                intent.putExtra(EXTRA_INITIAL_HANG, (Parcelable) hang);
                setIntent(intent);
            }
        }
    }

    /**
     * Carries the stored hang's channel over to the given hang and writes it into the extras;
     * setIntent runs even when nothing was changed.
     */
    private void updateIntentBundle(Hang hang){
        Intent intent = null;

        if(getIntent()!=null){
            intent = getIntent();
        } else {
            intent = new Intent();
        }

        Bundle b;

        if(intent.getExtras() != null){
            b = intent.getExtras();
        } else {
            b = new Bundle();
        }

        Hang oldHang = b.getParcelable(EXTRA_INITIAL_HANG);

        if(oldHang!=null && oldHang.channel!=null && hang!=null){
            hang.channel = oldHang.channel;
            intent.putExtra(EXTRA_INITIAL_HANG, (Parcelable) hang);

        }
        setIntent(intent);
    }

    /**
     * Stops the player and covers the video area; the geo-blocked image, loaded with a cross-fade
     * from the channel's geo_block_slate address, is shown only when asked, which requires a
     * current hang and channel.
     */
    private void showSlates(boolean showGeoblockedSlate){
        stopPlayer();
        mVideoSlate.setVisibility(View.VISIBLE);
        mVideoSlateGeoblockedImage.setVisibility((showGeoblockedSlate) ? View.VISIBLE : View.GONE);
        if ( showGeoblockedSlate ) {
            String slateUrl = HangManager.getInstance().currentHang().channel.geo_block_slate; // url to image
            Context context=getApplicationContext();
            GlideApp.with(context).load(slateUrl).transition(DrawableTransitionOptions.withCrossFade()).into(mVideoSlateGeoblockedImage);
        }

    }

    private void hideSlates(){
        mVideoSlate.setVisibility(View.GONE);
    }

    /**
     * Vertical video locks the screen to portrait; otherwise rotation is free. In portrait the
     * frame height follows the aspect: a 1080 px width gives 1080 / 9 * 16 = 1920 for vertical and
     * 1080 / 16 * 9 = 607 (607.5 truncated) for horizontal.
     */
    @Override
    public void onVideoViewChanged(boolean isVerticalVideo) {
        AppLog.d(TAG, String.format("(onVideoViewChanged) called. New Vertical Video: %1$b", isVerticalVideo));

        if(isVerticalVideo){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoFrame.getLayoutParams();
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Event sevent = HangManager.getInstance().getEvent();
            int previousHeight = layoutParams.height;
            if (isVerticalVideo) {
                layoutParams.height = (int) (LayoutUtil.getScreenWidth(getContext()) / 9.0f * 16.0f);
                AppLog.d(TAG, String.format("Event:%1$s, Title: %2$s, Vertical Video, New Height=%3$d, Width=%4$d", sevent, ((sevent != null) ? sevent.title : ""), layoutParams.height, LayoutUtil.getScreenWidth(getContext())));
            } else {
                layoutParams.height = (int) (LayoutUtil.getScreenWidth(getContext()) / 16.0f * 9.0f);
                AppLog.d(TAG, String.format("Event:%1$s, Title: %2$s, Not Vertical Video, New Height=%3$d, Width=%4$d", sevent, ((sevent != null) ? sevent.title : ""), layoutParams.height, LayoutUtil.getScreenWidth(getContext())));
            }

            mVideoFrame.setLayoutParams(layoutParams);
        }

    }

    /**
     * Both drawers get the screen height minus 55 dp. Example: 1920 px at density 3 gives 1920 -
     * 165 = 1755 px.
     */
    private void setupSlideinDrawerMenu() {
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int avatarDrawerHeight = screenHeight - (int)(55 * displayMetrics.density);

        ViewGroup.LayoutParams layoutParams = mActivityHangsContainerBinding.slideinNavView.getLayoutParams();
        layoutParams.height = avatarDrawerHeight;

        // Pre-Lollipop: keep the drawer below the status bar
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            // On versions before Lollipop the status bar height is subtracted too, keeping the
            // drawer below it.
            layoutParams.height -= LayoutUtil.getStatusBarHeight(this);
            AppLog.d(TAG, "Status bar height = " + LayoutUtil.getStatusBarHeight(this));
        }
        mActivityHangsContainerBinding.slideinNavView.setLayoutParams(layoutParams);

        try {
          // Menu visibility depends on providers that may not be loaded yet, so a failure is
          // printed and setup continues.
          setVisibilityOfLeftMenuItems();
        } catch (Exception e){e.printStackTrace();}

        // if user has not yet uploaded a photo, give them the default avatars with color-coded background
        if(AccountManager.getInstance().getCurrentUser() != null && AccountManager.getInstance().getCurrentUser().getAvatarUrl(User.SIZE_LARGE)==null){
            // Users without a large avatar get the default icon tinted with a color derived from
            // their id.
            CircleImageView user_avatar = (CircleImageView) mActivityHangsContainerBinding.slideinNavView.getHeaderView(0).findViewById(R.id.user_avatar);
            user_avatar.setImageResource(R.drawable.ic_avatar_icon);
            user_avatar.setColorFilter(UserUtil.getTintColor(AccountManager.getInstance().getCurrentUser().id), PorterDuff.Mode.DARKEN);
        }

        // Marks the tapped entry, opens its screen, and always closes the menu afterwards.
        mActivityHangsContainerBinding.slideinNavView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                item.setChecked(true);

                switch (item.getItemId()) {
                    case R.id.menu_item_myprofile:
                        showUserPage(AccountManager.getInstance().getCurrentUser());
                        break;
                    case R.id.menu_item_notifications:
                        startActivityForResult(ModalContainerActivity.newNotificationsInstance(getContext()), REQUEST_MODAL);
                        break;
                    case R.id.menu_item_leaderboard:
                        startActivityForResult(ModalContainerActivity.newLeaderboardInstance(getContext()), REQUEST_MODAL);
                        break;
                    case R.id.menu_item_store:
                        showPointsStore();
                        break;
                    case R.id.menu_item_refer_friend:
                        inviteFriend_shareApp();
                        break;
                    case R.id.menu_item_settings:
                        startActivityForResult(ModalContainerActivity.newProfileInstance(getContext()), REQUEST_MODAL);
                        break;
                    case R.id.menu_item_myhang:
                        gotoMyHang();
                        break;
                    default:
                        break;
                }
                onShowMenu(false);
                return true;
            }
        });


        ViewGroup.LayoutParams avatarViewLayoutParams = mActivityHangsContainerBinding.slideinAvatarView.getLayoutParams();
        avatarViewLayoutParams.height = avatarDrawerHeight;
        mActivityHangsContainerBinding.slideinAvatarView.setLayoutParams(avatarViewLayoutParams);

        if(FeatureUtil.getInstance().isHasUserLevelBadge()) {
            mMenuSlideinHeaderBinding.userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUserPage(AccountManager.getInstance().getCurrentUser());
                    onShowMenu(false);
                }
            });
        }

        // Keeps the drawer flags in step with the DrawerLayout and blocks the avatar drawer where
        // there is no member list.
        mActivityHangsContainerBinding.drawerContainer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {
                if (view == mActivityHangsContainerBinding.slideinAvatarView) {
                    if (!isSlideInAvatarViewClosing) {
                        // The avatar drawer is pushed shut when it starts sliding open in a
                        // featured hang or at any slide on the home screen; the closing flag makes
                        // this happen once per gesture.
                        if ((HangManager.getInstance().currentHang() != null && HangManager.getInstance().currentHang().isFeatured && v != 0) || HangManager.getHangState().equals("home_screen_not_hanging")) {
                            isSlideInAvatarViewClosing = true;
                            mActivityHangsContainerBinding.drawerContainer.closeDrawer(mActivityHangsContainerBinding.slideinAvatarView);
                            AndroidUtils.makeAndShowToast(HangsContainerActivity.this, R.string.slidein_no_members_in_featured, Toast.LENGTH_LONG);
                        }
                    }

                    // A slide offset of 0 means fully closed, so both avatar flags are reset.
                    if (v == 0) {
                        isSlideInAvatarViewClosing = false;
                        isSlideInAvatarViewOpen = false;
                    }
                }
            }

            // Flags are set before onShowMenu or onShowAvatars runs, so those calls refresh
            // content without opening the drawer again.
            @Override public void onDrawerOpened(@NonNull View view) {
                if (view == mActivityHangsContainerBinding.slideinNavView) { if (!isSlideInMenuOpen) { isSlideInMenuOpen = true; onShowMenu(true); }} else if (view == mActivityHangsContainerBinding.slideinAvatarView) { if (!isSlideInAvatarViewOpen) { isSlideInAvatarViewOpen = true; onShowAvatars(true); }}
            }
            @Override public void onDrawerClosed(@NonNull View view) {
                if (view == mActivityHangsContainerBinding.slideinNavView) { if (isSlideInMenuOpen) { isSlideInMenuOpen = false; onShowMenu(false); }}
                else if (view == mActivityHangsContainerBinding.slideinAvatarView) {
                    if (isSlideInAvatarViewOpen) { isSlideInAvatarViewOpen = false; onShowAvatars(false); }
                    if (isSlideInAvatarViewClosing) { isSlideInAvatarViewClosing = false; }
                }
            }
            @Override public void onDrawerStateChanged(int i) {}
        });
    }

    /**
     * Appends each link from the app settings that has a label and address as a menu entry opening
     * the address in a browser, skipping labels that already match an entry title with double
     * quotes removed.
     */
    private void addMenuItemsIfInAppModel() {
        if(AppInfoProvider.getsAppInfoProvider().arethereMenuItemsToDisplay()) {
            if (mActivityHangsContainerBinding != null && mActivityHangsContainerBinding.slideinNavView != null && mActivityHangsContainerBinding.slideinNavView.getMenu() != null) {
                for (final LinkMenuItem linkMenuItem : AppInfoProvider.getsAppInfoProvider().getMenuItemsToDisplay()) {
                    if (linkMenuItem != null && !TextUtils.isEmpty(linkMenuItem.getLabel()) && !TextUtils.isEmpty(linkMenuItem.getUrl())) {
                        boolean addLink = true;
                        for (int ii = 0; ii < mActivityHangsContainerBinding.slideinNavView.getMenu().size(); ii++) {  if (mActivityHangsContainerBinding.slideinNavView.getMenu().getItem(ii) != null && !TextUtils.isEmpty(mActivityHangsContainerBinding.slideinNavView.getMenu().getItem(ii).getTitle()) && mActivityHangsContainerBinding.slideinNavView.getMenu().getItem(ii).getTitle().equals(linkMenuItem.getLabel().replace("\"", ""))) {addLink = false;}  }
                        if (addLink) {
                            // All added entries share item id 1, so they are told apart only by
                            // their click listeners; returning false lets the menu's normal
                            // handling continue.
                            mActivityHangsContainerBinding.slideinNavView.getMenu().add(Menu.NONE, 1, Menu.NONE, linkMenuItem.getLabel()).setIcon(R.drawable.ic_outlink).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override public boolean onMenuItemClick(MenuItem item) {
                                    try {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW); browserIntent.setData(Uri.parse(linkMenuItem.getUrl())); startActivity(browserIntent);
                                    } catch (Exception e) { e.printStackTrace();} return false;
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Without the user-level badge feature the profile, store and leaderboard entries are hidden;
     * the my-hang entry is visible only while the provider knows a hang owned by the user with an
     * id.
     */
    private void setVisibilityOfLeftMenuItems(){
       if(!FeatureUtil.getInstance().isHasUserLevelBadge()) {
            if (mActivityHangsContainerBinding != null && mActivityHangsContainerBinding.slideinNavView != null && mActivityHangsContainerBinding.slideinNavView.getMenu() != null && mActivityHangsContainerBinding.slideinNavView.getMenu().findItem(R.id.menu_item_myprofile) != null) {
                mActivityHangsContainerBinding.slideinNavView.getMenu().findItem(R.id.menu_item_myprofile).setVisible(false);
            }
            if (mActivityHangsContainerBinding != null && mActivityHangsContainerBinding.slideinNavView != null && mActivityHangsContainerBinding.slideinNavView.getMenu() != null && mActivityHangsContainerBinding.slideinNavView.getMenu().findItem(R.id.menu_item_store) != null) {
                mActivityHangsContainerBinding.slideinNavView.getMenu().findItem(R.id.menu_item_store).setVisible(false);
            }
            if (mActivityHangsContainerBinding != null && mActivityHangsContainerBinding.slideinNavView != null && mActivityHangsContainerBinding.slideinNavView.getMenu() != null && mActivityHangsContainerBinding.slideinNavView.getMenu().findItem(R.id.menu_item_leaderboard) != null) {
                mActivityHangsContainerBinding.slideinNavView.getMenu().findItem(R.id.menu_item_leaderboard).setVisible(false);
            }
       }
        if(HangsProvider.getProvider() == null || HangsProvider.getProvider().getMyHang() == null || TextUtils.isEmpty(HangsProvider.getProvider().getMyHang().id)){
            mActivityHangsContainerBinding.slideinNavView.getMenu().findItem(R.id.menu_item_myhang).setVisible(false);
        }
        if(HangsProvider.getProvider() != null && HangsProvider.getProvider().getMyHang() != null && !TextUtils.isEmpty(HangsProvider.getProvider().getMyHang().id) && mActivityHangsContainerBinding != null && mActivityHangsContainerBinding.slideinNavView != null){
            mActivityHangsContainerBinding.slideinNavView.getMenu().findItem(R.id.menu_item_myhang).setVisible(true);
        }
    }

    private void setupBottomNavBar() {
        // Force background and tint list
        VectorDrawableCompat background = VectorDrawableCompat.create(getResources(), R.drawable.bottom_tab_background, null);
        // The background and icon tint are set in code, and a null tint list keeps the icons' own
        // colors.
        mActivityHangsContainerBinding.bottomNavView.setBackground(background);
        mActivityHangsContainerBinding.bottomNavView.setItemIconTintList(null);

        // Make sure none of the buttons are checkable
        Menu menu = mActivityHangsContainerBinding.bottomNavView.getMenu();
        // All items start non-checkable so none stays highlighted.
        for (int ii = 0; ii < menu.size(); ii++) {
            MenuItem item = menu.getItem(ii);
            item.setCheckable(false);
        }

        // Handle bottom nav selections, re-enabling the item shortly after
        mActivityHangsContainerBinding.bottomNavView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            private Handler mHandler = new Handler();

            // Each tap makes the item checkable and disables it, opens the panel, and 100 ms later
            // unchecks and re-enables it, which blocks double taps.
            @Override public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
                item.setCheckable(true);
                item.setEnabled(false);
                switch (item.getItemId()) {
                    case R.id.menu_item_friends:
                        AnalyticsManager.log("hang_first_friends_button_pressed");
                        showFriendsPanel();
                        break;
                    case R.id.menu_item_guide:
                        AnalyticsManager.log("hang_first_tvremote_button_pressed");
                        showGuidePanel();
                        break;
                    case R.id.menu_item_hangs:
                        AnalyticsManager.log("hang_first_hang_button_pressed");
                        showHangManagementPanel();
                        break;
                }
                mHandler.postDelayed(new Runnable() { @Override public void run() { item.setChecked(false); item.setCheckable(false); item.setEnabled(true); }}, 100);
                return true;
            }
        });

        // The chat button opens the chat input when the hang fragment is already on chat, or
        // switches it to chat first.
        mActivityHangsContainerBinding.fabChat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mPublicHangFragment != null && mPublicHangFragment.isAdded()) {
                    if (mPublicHangFragment.getAppMode() == HangFragment.APP_CHAT) {
                        mPublicHangFragment.showAndSetupChatInput(true);
                    } else {
                        mPublicHangFragment.selectMediaApp(HangFragment.APP_CHAT);
                    }
                }
            }
        });

        // In a featured hang only the remote holder may pick YouTube; others get the dialog
        // pointing to their own hang.
        mActivityHangsContainerBinding.fabLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Hang hang = HangManager.getInstance().currentHang();
                RemoteHolder holder = HangManager.getInstance().getCurrentRemoteHolder();
                if (hang != null) {
                    if (hang.isFeatured() && (holder == null || !AccountManager.getInstance().isCurrentUserId(holder.userId))) {
                        handleShowYoutubeNotAllowed();
                    } else {
                        if (mPublicHangFragment != null && mPublicHangFragment.isAdded()) {
                            mPublicHangFragment.selectMediaApp(HangFragment.APP_YOUTUBE);
                        }
                    }
                } else {
                    AppLog.e(TAG, "(onClick) - FabLeft - Unexpected state. Current Hang is NULL.");
                }
            }
        });

        // Registered here rather than in onCreate, then applied once with the current holder so
        // the guide icon is right from the start.
        HangManager.getInstance().addOnRemoteChangeLister(this);
        onRemoteHolderChanged(HangManager.getInstance().getCurrentRemoteHolder());
    }

    /**
     * The pager starts hidden on the public tab with swiping off; showSelectionScreen and
     * closeSelectionScreen toggle it.
     */
    private void setupSelectionScreenContainer() {
        mSelectionScreenFragmentPagerAdapter = new SelectionScreenFragmentPagerAdapter(getSupportFragmentManager());
        mActivityHangsContainerBinding.selectionScreenViewPager.setAdapter(mSelectionScreenFragmentPagerAdapter);
        mActivityHangsContainerBinding.selectionScreenViewPager.setIsSwipeEnabled(false);
        mHangManagementSelectionViewModel = new HangManagementSelectionViewModel();
        mActivityHangsContainerBinding.selectionScreenViewPager.setCurrentItem(TAB_PUBLIC_HANG);
        mActivityHangsContainerBinding.selectionScreenViewPager.setVisibility(View.GONE);
        AppLog.d(TAG, String.format("(setupSelectionScreenContainer) - Called. HangManagementTabsFragment: %1$s", mSelectionScreenFragmentPagerAdapter.getHangManagementFragment()));
    }

    /**
     * Picks the guide icon and owner flag: featured or no hang keeps the default icon and no
     * ownership; a missing holder or id "0" gives the accent icon; the current user as holder
     * gives the green icon and ownership; any other holder keeps the default.
     */
    @Override public void onRemoteHolderChanged(@Nullable RemoteHolder holder) {
        AppLog.d(TAG, "Remote holder changed: " + holder);
        Hang channel_hang = HangManager.getInstance().currentHang();

        int selectGuideMenuItemResource = R.drawable.ic_guide_white; //default
        if(channel_hang == null || HangManager.getInstance().currentHang().isFeatured()){ changeIsOwnerInMediaPlayerTo(false); }
        else if (holder == null || TextUtils.isEmpty(holder.userId) || Integer.valueOf(holder.userId) == 0) { selectGuideMenuItemResource = R.drawable.ic_guide_accent_color; changeIsOwnerInMediaPlayerTo(false); }
        else if (AccountManager.getInstance().isCurrentUserId(holder.userId)) { selectGuideMenuItemResource = R.drawable.ic_guide_green; changeIsOwnerInMediaPlayerTo(true); }
        else { changeIsOwnerInMediaPlayerTo(false); }

        // Uses the bottom bar, which is set up only in portrait, and this method is first called
        // from setupBottomNavBar.
        mActivityHangsContainerBinding.bottomNavView.getMenu().findItem(R.id.menu_item_guide).setIcon(selectGuideMenuItemResource);

    }

    /**
     * Only confirmed dialogs act: going to the user's own hang also switches it to YouTube, and
     * the create choice opens the hang settings.
     */
    @Override public void onDialogDismissed(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GOTO_MY_PRIVATE_HANG_AND_YOUTUBE) {
                gotoMyHang();
                if (mPublicHangFragment != null && mPublicHangFragment.isAdded()) {
                    mPublicHangFragment.selectMediaApp(HangFragment.APP_YOUTUBE);
                }
            } else if (requestCode == REQUEST_CREATE_PRIVATE_HANG) {
                showMyHangSettings();
            }
        }
    }

    /**
     * Users with a hang of their own are offered to go there; others are offered to create one.
     * The request code tells onDialogDismissed which.
     */
    private void handleShowYoutubeNotAllowed() {
        Hang hang = (HangsProvider.getProvider() != null) ? HangsProvider.getProvider().getMyHang() : null;

        String title;
        String msg;
        String btnYes;
        int request;

        if (hang != null) {
            title = AndroidUtils.getStringResources(this, R.string.youtube_not_allowed_dialog_title);
            msg = AndroidUtils.getStringResources(this, R.string.youtube_non_private_dialog_msg);
            btnYes = String.format(AndroidUtils.getStringResources(this, R.string.select_video_goto_hang), hang.getShortHangName());
            request = REQUEST_GOTO_MY_PRIVATE_HANG_AND_YOUTUBE;
        } else {
            title = AndroidUtils.getStringResources(this, R.string.youtube_not_allowed_dialog_title);
            msg = AndroidUtils.getStringResources(this, R.string.youtube_create_private_dialog_msg);
            btnYes = AndroidUtils.getStringResources(this, R.string.select_video_create_hang_now);
            request = REQUEST_CREATE_PRIVATE_HANG;
        }

        ColoredBorderBaseDialogFragment dialogFragment = ColoredBorderBaseDialogFragment.newInstance(title, msg, btnYes, "", null);
        dialogFragment.setRequestCode(request);
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Only a YouTube player receives the owner flag; other players keep theirs.
     */
    private void changeIsOwnerInMediaPlayerTo(boolean isOwner){
        if(HangManager.getInstance().getMediaPlayer() !=null && HangManager.getInstance().getMediaPlayer() instanceof SyncYouTubeMediaPlayer) { HangManager.getInstance().getMediaPlayer().setIsOwner(isOwner); }
    }

    /**
     * A user without an id is ignored.
     */
    private void showUserPage(User user) {
        if (user == null || TextUtils.isEmpty(user.id)) { return; }
        UserUtil.openUserModal(this, user.id);
    }

    private void showPointsStore() {
        Intent intent = ModalContainerActivity.newRedeemPointsInstance(getApplicationContext());
        startActivityForResult(intent, REQUEST_MODAL);
        AnalyticsManager.log("redemption_view_from_home");
    }
    private void showMyHangSettings() {
        Intent intent = ModalContainerActivity.newMyHangSettingsInstance(getApplicationContext());
        startActivityForResult(intent, REQUEST_MODAL);
        AnalyticsManager.log("home_myhangSettings");
    }
    /**
     * Switches to the user's own hang unless it is unknown or already the current hang.
     */
    private void gotoMyHang(){
            if(HangManager.getInstance()!= null && HangsProvider.getProvider() != null && HangsProvider.getProvider().getMyHang() !=null && !TextUtils.isEmpty(HangsProvider.getProvider().getMyHang().id)){
                String myHangId = HangsProvider.getProvider().getMyHang().id;
                String currentHangId = (HangManager.getInstance().currentHang()!= null && !TextUtils.isEmpty(HangManager.getInstance().currentHang().id)) ? HangManager.getInstance().currentHang().id : "";
                if (myHangId.equals(currentHangId)) { return; }
                HangManager.getInstance().switchHang(myHangId);
                AnalyticsManager.log("home_gotoMyHang");
            }
    }

    @Override
    public void showNewHangFragment() {
        showMyHangSettings();
    }

    @Override
    public void showHangSettingsFragment(Hang hang) {
        showMyHangSettings();
    }

    /**
     * Returns to the selection screen. The home-screen state is set first so late join and switch
     * answers are ignored; then the hang is cleared, the hang and player fragments removed and the
     * screen locked to portrait.
     */
    private void showHangManagementPanel() {
        HangManager.getInstance().setHangState("home_screen_not_hanging",false);

        hideSlates();
        if(mActivityHangsContainerBinding!=null) {
            if(mHangsContainerViewModel!=null) {
                mHangsContainerViewModel.setHang(null);
                mActivityHangsContainerBinding.setViewModel(mHangsContainerViewModel);
            }
        }
        if(mPublicHangFragment!= null){
            FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
            ft2.remove(mPublicHangFragment);
            ft2.commitAllowingStateLoss();
        }

        FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
        // Player fragments are found by tag, so a player fragment left by an earlier instance is
        // removed too.
        if(getSupportFragmentManager().findFragmentByTag("WelvanexMediaPlayer")!=null && getSupportFragmentManager().findFragmentByTag("WelvanexMediaPlayer").isAdded()) { ft3.remove(getSupportFragmentManager().findFragmentByTag("WelvanexMediaPlayer")); }
        if(getSupportFragmentManager().findFragmentByTag("SyncYouTubeMediaPlayer")!=null && getSupportFragmentManager().findFragmentByTag("SyncYouTubeMediaPlayer").isAdded()) {ft3.remove(getSupportFragmentManager().findFragmentByTag("SyncYouTubeMediaPlayer"));}
        ft3.commitAllowingStateLoss();



        AppLog.d("hcaflow", "GOING TO HOMESCREEN");
            showSelectionScreen(TAB_PUBLIC_HANG);

        AnalyticsManager.log("social_panel_hangs_view");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// on returning to home screen, we should NOT be landscape.

    }

    private void dontshowHangManagementPanel() {
        closeSelectionScreen();
    }

    /**
     * Only the public tab is handled: it sets the member count, marks the hangs icon as selected
     * and refreshes the hang list.
     */
    private void showSelectionScreen(int index) {
        AppLog.d(TAG, String.format("Showing Selection Screen: %1$d", index));
        if(mActivityHangsContainerBinding != null && mActivityHangsContainerBinding.selectionScreenViewPager!= null) {
            mActivityHangsContainerBinding.selectionScreenViewPager.setVisibility(View.VISIBLE);
        }

        switch (index) {
            case TAB_PUBLIC_HANG:
                if(mActivityHangsContainerBinding != null && mActivityHangsContainerBinding.selectionScreenViewPager!= null) {
                    mActivityHangsContainerBinding.selectionScreenViewPager.setCurrentItem(TAB_PUBLIC_HANG);}
                if (mHangManagementSelectionViewModel != null && mHangsContainerViewModel != null) {
                    mHangManagementSelectionViewModel.setMemberCount(HangsProvider.getProvider().getTotalAppUserCount());
                    mHangsContainerViewModel.setSelectionScreenViewModel(mHangManagementSelectionViewModel);
                }
                if(mActivityHangsContainerBinding!= null && mActivityHangsContainerBinding.bottomNavView != null && mActivityHangsContainerBinding.bottomNavView.getMenu() != null){
                mActivityHangsContainerBinding.bottomNavView.getMenu().findItem(R.id.menu_item_hangs).setIcon(R.drawable.ic_hang_selection);
                }
                onRefresh(true);
                break;
        }
    }

    /**
     * Portrait only: hides the pager, restores the hangs icon and puts the hang fragment on chat;
     * in both orientations rotation is allowed again.
     */
    private void closeSelectionScreen() {
        AppLog.d(TAG, "Closing Selection Screen");
        if (!isLandscape) {
            if(mActivityHangsContainerBinding != null && mActivityHangsContainerBinding.selectionScreenViewPager!= null) {
                mActivityHangsContainerBinding.selectionScreenViewPager.setVisibility(View.GONE);
            }
            if(mHangsContainerViewModel!=null) {
                mHangsContainerViewModel.setSelectionScreenViewModel(null);
            }

            if(mActivityHangsContainerBinding!= null && mActivityHangsContainerBinding.bottomNavView != null && mActivityHangsContainerBinding.bottomNavView.getMenu() != null){
                MenuItem itemHangs = mActivityHangsContainerBinding.bottomNavView.getMenu().findItem(R.id.menu_item_hangs);
                if(itemHangs!=null){
                    itemHangs.setIcon(R.drawable.ic_hangs);
                }
            }
            if(mPublicHangFragment != null && mPublicHangFragment.isAdded()){
                mPublicHangFragment.selectMediaApp(HangFragment.APP_CHAT);
            }
        }

        // let the user rotate again once the hang management panel is closed
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * Keeps the member count on the selection screen current when the hang list reloads.
     */
    @Override
    public void onHangsListUpdated(int newHangsCount) {
        AppLog.d(TAG, String.format("(onHangsListUpdated). Total user count: %1$d", HangsProvider.getProvider().getTotalAppUserCount()));
        if(mHangManagementSelectionViewModel != null){
            mHangManagementSelectionViewModel.setMemberCount(HangsProvider.getProvider().getTotalAppUserCount());
        }
    }

    private void showFriendsPanel(){
        Intent intent = ModalContainerActivity.newFriendsInstance(getApplicationContext());
        startActivityForResult(intent, REQUEST_MODAL);
        AnalyticsManager.log("social_panel_friends_view");
    }

    /**
     * Featured hangs open their playlist or schedule, as the feature flag picks; other hangs show
     * host and description in a dialog.
     */
    @OnClick(R.id.hang_playlist)
    @Optional
    public void onShowPlaylistPressed() {
        if(HangManager.getInstance().isHanging() && HangManager.getInstance().currentHang() != null && HangManager.getInstance().currentHang().channel != null && !TextUtils.isEmpty(HangManager.getInstance().currentHang().channel.id)) {
            Hang hang = HangManager.getInstance().currentHang();
            if (hang.isFeatured) {
                PlaylistFragment.newInstance(hang, FeatureUtil.isShowGuideAsPlaylist() ? ChannelGuideProvider.GUIDE_TYPE_PLAYLIST : ChannelGuideProvider.GUIDE_TYPE_SCHEDULE).show(getSupportFragmentManager(), PlaylistFragment.TAG);
            } else {
                SpannableStringBuilder myStringBuilder_hangInfo = getHangInfoDetails(hang);
                showSpannableTextInDialog(AndroidUtils.getStringResources(this, R.string.hang_info_title), myStringBuilder_hangInfo);
            }
        }
    }

    /**
     * Builds "host" and "description" lines and drops the last newline. A hang with neither gives
     * an empty builder, which showSpannableTextInDialog skips. The owner object must exist.
     */
    private SpannableStringBuilder getHangInfoDetails(Hang hang) {
        SpannableStringBuilder myStringBuilder_hangInfo = new SpannableStringBuilder("");

        if (!TextUtils.isEmpty(hang.owner.username)) {
            if (hang.displayHangHost) {
                myStringBuilder_hangInfo = addNameValue(myStringBuilder_hangInfo, AndroidUtils.getStringResources(this, R.string.hang_hosted_by), hang.owner.username);
            }
        }

        if (!TextUtils.isEmpty(hang.description)) {
            myStringBuilder_hangInfo = addNameValue(myStringBuilder_hangInfo, AndroidUtils.getStringResources(this, R.string.hang_description), hang.description);
        }
        // drop the trailing newline
        if (myStringBuilder_hangInfo.length() > 0) {
            myStringBuilder_hangInfo.delete(myStringBuilder_hangInfo.length()-1, myStringBuilder_hangInfo.length());
        }
        return myStringBuilder_hangInfo;
    }

    /**
     * Colors the label in the accent color and the value in the default text color. Example: empty
     * builder, 10-character label and 5-character value: label span 0 to 10, value spans 10 to 15,
     * then a newline at 15.
     */
    private SpannableStringBuilder addNameValue(SpannableStringBuilder stringBuilder, String name, String value) {
        int spanStart = stringBuilder.length();
        stringBuilder.append(name);
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent3)), spanStart, spanStart + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStart = stringBuilder.length();
        stringBuilder.append(value);
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.defaultTextColor)), spanStart, spanStart + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), spanStart, spanStart + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new RelativeSizeSpan(1.0f), spanStart, spanStart + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        stringBuilder.append("\n");
        return stringBuilder;
    }

    /**
     * Shows nothing when both title and message are empty.
     */
    private void showTextInDialog(String title, String msg) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(msg)) {
            return;
        }

        ColoredBorderBaseDialogFragment dialogFragment = ColoredBorderBaseDialogFragment.newInstance(title, msg, "", null);
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * An empty or null text shows no dialog.
     */
    private void showSpannableTextInDialog(String title, SpannableStringBuilder spannableStringBuilder) {
        if (spannableStringBuilder == null || spannableStringBuilder.length() <= 0) { return; }
        ColoredBorderBaseDialogFragment dialogFragment = ColoredBorderBaseDialogFragment.newInstance(title, "", "", null);
        dialogFragment.setSpannableMsg(spannableStringBuilder);
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Opens the guide for the current channel when known, otherwise the general guide; both return
     * under REQUEST_GUIDE.
     */
    private void showGuidePanel() {
        Intent intent;
        if(HangManager.getInstance().currentHang() !=null && HangManager.getInstance().currentHang().channel != null && !TextUtils.isEmpty(HangManager.getInstance().currentHang().channel.id)) {
            intent = ModalContainerActivity.newGuideInstance(getApplicationContext(), HangManager.getInstance().currentHang().channel.id);
            startActivityForResult(intent, REQUEST_GUIDE);
            AnalyticsManager.log("select_video_view");
        } else {
            intent = ModalContainerActivity.newGuideInstance(getApplicationContext());
            startActivityForResult(intent, REQUEST_GUIDE);
        }
    }

    /**
     * Logged-in users only: a deep link to the home page for this user is created and, when ready,
     * handed to shareLink.
     */
    public void shareAppClicked() {
        if (!AccountManager.getInstance().isLoggedIn()) { return; }

        User user = AccountManager.getInstance().getCurrentUser();

        Toast.makeText(this, getString(R.string.deeplink_sharing), Toast.LENGTH_SHORT).show();
        DeepLinkApi.with(this).createLink(new Deeplink("page", "home", user.id),
                getString(R.string.hangtime_share_link_title, getString(R.string.app_name)),
                getString(R.string.hangtime_share_link_description),
                null, new DeepLinkApi.OnLinkCreatedListener() {
                    @Override
                    public void onLinkCreated(String url) {
                        shareLink(url); }});
    }

    /**
     * Opens the system share sheet with text holding the app name, link and username; if no app
     * can take it a toast is shown. onActivityResult has no case for 234, so its result is
     * ignored.
     */
    private void shareLink(String url) {
        User user = AccountManager.getInstance().getCurrentUser();

        String shareTitle = getString(R.string.deeplink_share_title);
        String shareChooserText = getString(R.string.deeplink_share_app, getString(R.string.app_name));
        String sharePlainText = getString(R.string.hangtime_share_sheet_text, getString(R.string.app_name), url, "\"" + user.username + "\"");
        Intent intent = IntentUtil.createSharePlainTextIntent(shareTitle, shareChooserText, sharePlainText);

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 234);
        } else {
            AppLog.e(TAG, "(onClick) Share client not found!" );
            Toast.makeText(this, getString(R.string.deeplink_app_error), Toast.LENGTH_SHORT).show();
        }
        AnalyticsManager.log("freebie_info_share_app");
    }

    /**
     * Returns this activity, used by the receivers for toasts and intents.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The remaining callbacks are required by the implemented listeners and have empty bodies, so
     * these events change nothing on this screen.
     */
    @Override
    public void onChannelOccupancyUpdate(ThorChannel channel, int occupancy) {}

    @Override
    public void onFailover(String message) {}

    @Override
    public void onHangUpdateError(int position, Hang hang, int errorCode, String message) {}

    @Override
    public void onHangUpdated(int position, Hang hang) {}

    @Override
    public void onHangsLoadError(int page, int errorCode, String message) {}

    @Override
    public void onPaused() {}

    @Override
    public void onPlayerUpdateState(int state) {}

    @Override
    public void onRemoteHolderPause() {}

    @Override
    public void onRemoteHolderPlay() {}

    @Override
    public void onUiVisibilityChanged(int visibility) {}
}
