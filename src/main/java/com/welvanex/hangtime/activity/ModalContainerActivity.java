/*
 * Hosts a stack of screens in one container, with the first screen chosen by a mode string carried
 * in the starting intent. The static factory methods build intents holding that mode plus any
 * extras. onCreate and onNewIntent pass the intent to processStartActivityIntent, which maps the
 * mode to a setup method that adds the root fragment. Hosted fragments call back through the
 * listener interfaces either to push further fragments with addFragment or to finish with a
 * result. A fragment counter, kept in step by addFragment and removeLastFragment, decides whether
 * back pops a fragment or closes the activity, and which icon the back button shows.
 */
package com.welvanex.hangtime.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.fragment.bottom.UserBottomSheetFragment;
import com.welvanex.hangtime.fragment.hang.CreateEditHangFragment;
import com.welvanex.hangtime.fragment.hang.HangManagementPageFragment;
import com.welvanex.hangtime.fragment.hang.HangManagementTabsFragment;
import com.welvanex.hangtime.fragment.hang.HangSettingsFragment;
import com.welvanex.hangtime.fragment.list.LeaderboardFragment;
import com.welvanex.hangtime.fragment.main.FriendsFragment;
import com.welvanex.hangtime.fragment.main.InAppLeaderboardFragment;
import com.welvanex.hangtime.fragment.main.NotificationsFragment;
import com.welvanex.hangtime.fragment.misc.ProfileFragment;
import com.welvanex.hangtime.fragment.misc.ReferAFriendFragment;
import com.welvanex.hangtime.fragment.redeem.PointsHistoryFragment;
import com.welvanex.hangtime.fragment.redeem.RedeemPointsFragment;
import com.welvanex.hangtime.fragment.selectvideo.GuideFragment;
import com.welvanex.hangtime.fragment.selectvideo.NowPlayingFragment;
import com.welvanex.hangtime.fragment.socialpanel.SocialPanelFragment;
import com.welvanex.hangtime.fragment.user.AchievementFragment;
import com.welvanex.hangtime.fragment.user.UserFragment;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Achievement;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.ThorChannel;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.presence.AppLifecycleTracker;
import com.welvanex.hangtime.provider.ChannelGuideProvider;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements each hosted fragment's listener interface so that every navigation request from those
 * fragments comes back here. The activity then pushes, pops or finishes, so fragments never manage
 * the container themselves.
 */
public class ModalContainerActivity extends AppCompatActivity implements
        UserFragment.UserFragmentListener,
        HangManager.OnNewRoomListener,
        AchievementFragment.AchievementFragmentListener,
        SocialPanelFragment.SocialPanelListener,
        RedeemPointsFragment.RedeemPointsListener,
        InAppLeaderboardFragment.InAppLeaderboardFragmentListener,
        NotificationsFragment.NotificationsFragmentListener,
        ReferAFriendFragment.ReferAFriendFragmentListener,
        ProfileFragment.ProfileFragmentListener,
        FriendsFragment.FriendsFragmentListener,
        NowPlayingFragment.Callbacks,
        LeaderboardFragment.Callbacks, GuideFragment.Callbacks, HangManagementPageFragment.Callbacks
{
    private static final String TAG = ModalContainerActivity.class.getSimpleName();

    /**
     * Values for EXTRA_INITIAL_STATE, compared with equals in processStartActivityIntent. An
     * absent or unmatched mode adds no fragment at all.
     */
    private static final String MODE_SOCIAL_PANEL = "social_panel";
    private static final String MODE_NOTIFICATIONS = "notifications";
    private static final String MODE_REFERAFRIEND = "referAFriend";
    private static final String MODE_TVREMOTE = "tvremote";
    private static final String MODE_PROFILE = "profile";
    private static final String MODE_LEADERBOARD = "leaderboard";
    private static final String MODE_REDEEM_POINTS = "redeem_points";
    private static final String MODE_HANGS = "hangs";
    private static final String MODE_FRIENDS = "friends";
    private static final String MODE_GUIDE = "select_video";
    private static final String MODE_USER = "user";
    private static final String MODE_MYHANGSETTINGS = "myHangSettings";
    /**
     * Holds a channel id as a string. In guide mode a non-empty value is parsed with
     * Integer.valueOf, so it must be a decimal integer.
     */
    private static final String EXTRA_CURRENT_CHANNEL = "extra_current_channel";


    /**
     * Character budget for a default hang name, covering the username plus the suffix resource.
     * The username is cut to whatever length the suffix leaves over.
     */
    public static final int MAX_HANG_NAME_LEN = 18;

    /**
     * Static, so the value outlives this instance. The SocialPanel callbacks set and clear it, and
     * onStop reads it to keep the activity open while another app is in front.
     */
    private static boolean startingExternalApp;

    private static final String EXTRA_INITIAL_USER = "extra_initial_user";
    private static final String EXTRA_INITIAL_STATE = "extra_initial_state";
    private static final String EXTRA_MYHANG = "extra_myhang";
    /**
     * Mode read from the most recent intent, whether it came from onCreate or onNewIntent.
     */
    private String mMode;

    /**
     * addFragment should be the function to get called when MCA starts a fragment.
     * We use this to keep track of the total number of fragments within MCA. It should only be decremented
     * by removeLastFragment.
     */
    private short mNumberOfFragments = 0;

    /**
     * If a parameter needs to be passed to MCA from one of the "hosted" fragments, it can be set/get with
     * this map. Currently it only holds the channel to switch to when a new hang is created.
     */
    private Map<String, Object> mFragmentParams = new HashMap<>();

    /**
     * Key in mFragmentParams. onCreateNewHang writes it, and showNewHangFragment reads it through
     * getSwitchToChannel.
     */
    private static final String FP_SWITCH_CHANNEL_ID = "fp_switch_channel_id";



    /**
     * Bound by ButterKnife in onCreate, so it is only usable after bind. checkBackButton swaps its
     * icon, and clicks on it go to onBackPressed.
     */
    @BindView(R.id.modal_container_back_button) ImageView mBackButton;

    // Set once a result has been set explicitly, so onStop doesn't finish with a plain OK result
    private boolean finishActivityCalled = false;

    /**
     * User mode needs the id. If it is empty, processStartActivityIntent shows an error toast and
     * closes instead of adding a fragment.
     */
    public static Intent newUserInstance(final Context c, final String userId) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_USER, userId);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_USER);
        return i;
    }

    public static Intent newSocialPanelInstance(final Context c) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_SOCIAL_PANEL);
        return i;
    }

    public static Intent newRedeemPointsInstance(final Context c) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_REDEEM_POINTS);
        return i;
    }

    public static Intent newLeaderboardInstance(final Context c) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_LEADERBOARD);
        return i;
    }

    public static Intent newNotificationsInstance(final Context c) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_NOTIFICATIONS);
        // With REORDER_TO_FRONT, an existing instance in the task is brought forward and gets this
        // intent through onNewIntent. Notifications mode uses addWithRemove so that repeat
        // delivery does not stack a second notifications screen.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        return i;
    }

    public static Intent newReferAFriendInstance(final Context c) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_REFERAFRIEND);
        return i;
    }

    public static Intent newTVRemoteInstance(final Context c) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_TVREMOTE);
        return i;
    }

    public static Intent newProfileInstance(final Context c) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_PROFILE);
        return i;
    }

    public static Intent newHangsInstance(final Context c) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_HANGS);
        return i;
    }

    public static Intent newFriendsInstance(final Context c) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_FRIENDS);
        return i;
    }

    /**
     * ch is passed to Integer.valueOf when non-empty, so it must hold a numeric channel id.
     */
    public static Intent newGuideInstance(final Context c, String ch) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_GUIDE);
        i.putExtra(EXTRA_CURRENT_CHANNEL, ch);
        return i;
    }

    /**
     * Without a channel extra, the guide is built with the overload that takes only the guide
     * type.
     */
    public static Intent newGuideInstance(final Context c) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_GUIDE);

        return i;
    }

    /**
     * Resolves at start time to either the settings of the user's own hang or the new-hang form;
     * see setupMyHangSettings.
     */
    public static Intent newMyHangSettingsInstance(final Context c) {
        Intent i = new Intent(c, ModalContainerActivity.class);
        i.putExtra(EXTRA_INITIAL_STATE, MODE_MYHANGSETTINGS);

        return i;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored; the root fragment is rebuilt from the intent below, with
        // listeners set and the counter in step.
        super.onCreate(null);

        AppLog.d("touchedactivity", "ModalContainerActivity - oncreate");
        Crashlytics.log("ModalContainerActivity - oncreate");

        // Enables vector drawables from resources. It is set before setContentView so that
        // inflating the layout already uses it.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Passing true sets the status bar color to 0 on API 21 and above; see setStatusBarDim.
        setStatusBarDim(true);

        setContentView(R.layout.activity_modal_container);

        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Registered here and removed in onDestroy. While registered, a new room reported by
        // HangManager closes this activity.
        HangManager.getInstance().addOnNewRoomListener(this);

        // A missing intent is replaced by an empty one. The mode is then null and no fragment is
        // added.
        processStartActivityIntent(getIntent() != null ? getIntent() : new Intent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Processes the new intent on top of the current stack. The root fragment for the new mode
        // is added over whatever is already shown, and the counter grows.
        processStartActivityIntent(intent);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Stay open while the app is only being backgrounded, an external app was started,
        // or a result has already been set; otherwise finish with an OK result.
        if (AppLifecycleTracker.isBackgroundingButStillInApp() || startingExternalApp || finishActivityCalled)
        {
            AppLog.d("lifecycle", "NOT finishing mca. externalApp true");
            return;
        }

        AppLog.d("lifecycle", "setting mca result as ok and finishing mca");
        // The result is set before finish so that the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy()
    {
        // Unregistered first so that no room callback reaches an activity that is being destroyed.
        HangManager.getInstance().removeOnNewRoomListener(this);

        AppLog.d("touchedactivity", "ModalContainerActivity - ondestroy");
        Crashlytics.log("ModalContainerActivity - ondestroy");
        super.onDestroy();
    }

    /**
     * Also serves as the click handler for the back button and is reached from onDismiss. With
     * more than one counted fragment it pops the top one; otherwise it closes. After closing, when
     * the hang state is "home_screen_not_hanging", it starts a hangs data load with -1, -1.
     */
    @Override
    @OnClick(R.id.modal_container_back_button)
    public void onBackPressed()
    {
        if (hasFragmentsToBackTo()) {
            removeLastFragment();
        } else {
            this.finish();

            if (HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {
                HangsProvider.getProvider().startDataLoad(-1, -1);
            }
        }
    }

    /**
     * Every exit, including the close button, comes through this override. As a result, all of
     * them use the slide-down animation set right after super.finish.
     */
    @Override
    @OnClick(R.id.modal_container_close_button)
    public void finish() {
        super.finish();
        AppLog.d("touchedactivity", "ModalContainerActivity - finish()");
        Crashlytics.log("ModalContainerActivity - finish()");

        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    @Override
    public void onNewRoom(@Nullable final Hang hang)
    {
        // The isFinishing check stops repeat room callbacks from calling finish again on an
        // activity that is already closing.
        if (!isFinishing()) {
            AppLog.d("touchedactivity", "modalcontaineractivity.onnewroom. modalcontainerActivity.finish()");
            this.finish();
        }
    }

    @Override
    public void onNewRoomWithId(@Nullable String ignored) {
        if (!isFinishing()) {
            AppLog.d("touchedactivity", "modalcontaineractivity.onnewroomwithId. modalcontainerActivity.finish()");
            this.finish();
        }
    }

    //--- UserProfileFragment Listener -----------------------------------------------------------//
    @Override
    public void onAchievementSelected(Achievement a, boolean isMine) {
        // A null achievement is ignored, so no empty screen is pushed.
        if (a == null) {
            return;
        }

        // Pushed with animation. The counter passes 1, so the back button turns into an arrow.
        AchievementFragment d = AchievementFragment.newInstance(a, isMine);
        d.setListener(this);
        addFragment(d, true);
    }

    @Override
    public void onUserSelected(final User user)
    {
        if (user != null) {
            onUserSelected(user.id);
        }
    }

    @Override
    public void onUserSelected(final String userId)
    {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // The feature flag picks the view. A bottom sheet is shown as a dialog through the
        // fragment manager and is not counted in mNumberOfFragments. A UserFragment is pushed onto
        // the counted stack.
        if (FeatureUtil.getInstance().isShowUserDetailsInProfile())
        {
            UserBottomSheetFragment f = UserBottomSheetFragment.newInstance(userId);
            f.show(getSupportFragmentManager(), UserBottomSheetFragment.TAG);
        }
        else
        {
            UserFragment f = UserFragment.newInstance(userId);
            f.setListener(this);
            addFragment(f, true);
        }
    }

    @Override
    public void onHistorySelected() {
        // No listener is set on the points history screen, so it makes no callbacks into this
        // activity.
        Fragment f = PointsHistoryFragment.newInstance();
        addFragment(f, true);
    }

    @Override
    public void onRedemptionClicked() {
        RedeemPointsFragment f = RedeemPointsFragment.newInstance();
        f.setListener(this);
        addFragment(f, true);
    }

    @Override
    public void onGoToHangSettingsClicked() {

        // Uses the same branching as setupMyHangSettings: settings for an existing own hang,
        // otherwise the new-hang form.
        Hang hang = HangsProvider.getProvider().getMyHang();
        if(hang != null) {
            showHangSettingsFragment( hang);
        } else {
            showNewHangFragment();
        }
    }

    /**
     * Needs a hang with a non-empty id. It passes 2 to HangSettingsFragment, where the new-hang
     * path passes 1.
     */
    public void showHangSettingsFragment(Hang hang) {
        if(hang == null || TextUtils.isEmpty(hang.id)) {
            return;
        }

        HangSettingsFragment d = HangSettingsFragment.newInstance(hang, 2);
        addFragment(d, true);
    }

    public void showNewHangFragment() {
        // Without a signed-in user no default name can be built, so nothing is shown.
        final User me = AccountManager.getInstance().getCurrentUser();

        if(me == null) {
            return;
        }

        // A fresh channel keeps its default id unless a channel was stored by onCreateNewHang.
        ThorChannel channel = new ThorChannel();
        // A hang created from the guide starts on the channel picked there.
        if (mFragmentParams.containsKey(FP_SWITCH_CHANNEL_ID)) { channel.id = String.valueOf(getSwitchToChannel()); }
        Hang hang = new Hang(channel);

        String uname = me.username;

        String suffix = AndroidUtils.getStringResources(this, R.string.hang_default_name_suffix);
        // Example: with a 7-character suffix, uMaxlen is 18 − 7 = 11. A 16-character username is
        // then cut to its first 11 characters before formatting.
        int uMaxlen = MAX_HANG_NAME_LEN - suffix.length();

        uname = StringUtil.left(uname, uMaxlen );
        final String nameFmt = AndroidUtils.getStringResources(this, R.string.hang_default_name_format);
        // The format resource receives the trimmed username first and the suffix second.
        String hName = String.format(nameFmt, uname,suffix);

        hang.name = hName;

        // The unsaved hang is passed with 1, unlike the existing-hang screens, which pass 2.
        HangSettingsFragment d = HangSettingsFragment.newInstance(hang, 1);
        addFragment(d, true);
    }

    /**
     * Needs a hang that has a channel. The target fragment and request code let the
     * CreateEditHangFragment deliver its result back to the fragment that asked for the edit.
     */
    public void showUpdateHangFragment(Hang hang, Fragment targetFragment, int requestCode) {
        if(hang == null || hang.channel == null) {
            return;
        }

        final ThorChannel ch = hang.channel;

        CreateEditHangFragment hFragment = CreateEditHangFragment.newInstance(hang, 2);
        hFragment.setTargetFragment(targetFragment, requestCode);
        addFragment(hFragment, true);
    }

    /**
     * Opens the same HangSettingsFragment with 2 as showHangSettingsFragment and applies the same
     * non-empty id check.
     */
    public void showAddFriendsFragment(Hang hang) {
        if(hang == null || TextUtils.isEmpty(hang.id)) {
            return;
        }

        HangSettingsFragment d = HangSettingsFragment.newInstance(hang, 2);
        addFragment(d, true);
    }


    //--- SocialPanel Listener -------------------------------------------------------------------//

    @Override
    public void onDismiss() {
        // Routes through the back logic. A dismissed panel pops one fragment if others lie beneath
        // it; otherwise the activity closes.
        this.onBackPressed();
    }

    @Override
    public void onStartingExternalApp() {
        // Must later be cleared by onEndingExternalApp. Until then, every onStop leaves the
        // activity open.
        startingExternalApp = true;
    }
    @Override
    public void onEndingExternalApp() {
        startingExternalApp = false;
    }


    //--------------------------------------------------------------------------------------------//


    //--------------------------------------------------------------------------------------------//
    //-- Methods for determining what type of fragment goes at the root level                     //
    //--------------------------------------------------------------------------------------------//
    private void processStartActivityIntent(final Intent intent) {
        Bundle extras;

        // getExtras is null when no extras were put on the intent. The empty bundle then makes
        // every getString below return null.
        if (intent.getExtras() != null) {
            extras = intent.getExtras();
        } else {
            extras = new Bundle();
        }

        final String user = extras.getString(EXTRA_INITIAL_USER);
        mMode = extras.getString(EXTRA_INITIAL_STATE);

        AppLog.d(TAG, String.format ("(processStartActivityIntent) -  mode = %1$s", mMode));

        // User mode without a user id cannot show anything, so it shows the user-load error and
        // finishes.
        if (MODE_USER.equals(mMode)) {
            if (TextUtils.isEmpty(user)) {
                closeWithError();
            } else {
                // The screen-name call is wrapped so that any exception from it is only printed
                // and the fragment is still set up.
                try {
                    if (FeatureUtil.getInstance().getHasAppsee()) {
                        HangManager.getInstance().setAppseeScreenname("User");
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }


                setupInitialUserFragment(user);
            }
        } else if(MODE_SOCIAL_PANEL.equals(mMode)) {
            try {
                if (FeatureUtil.getInstance().getHasAppsee()) {
                    HangManager.getInstance().setAppseeScreenname("Social Panel");
                }
            } catch(Exception e) {
                e.printStackTrace();
            }


            setupInitialPanelFragment();
        } else if(MODE_REDEEM_POINTS.equals(mMode)) {
            try {
                if (FeatureUtil.getInstance().getHasAppsee()) {
                    HangManager.getInstance().setAppseeScreenname("Redeem Points");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            setupRedeemPointsFragment();
        } else if (MODE_LEADERBOARD.equals(mMode)) {
            try {
                if (FeatureUtil.getInstance().getHasAppsee()) {
                    HangManager.getInstance().setAppseeScreenname("Leaderboard");
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            setupLeaderboardFragment();
        } else if (MODE_NOTIFICATIONS.equals(mMode)) {
            try {
                if (FeatureUtil.getInstance().getHasAppsee()) {
                    HangManager.getInstance().setAppseeScreenname("Notifications");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            setupNotificationsFragment();
        } else if(MODE_TVREMOTE.equals(mMode)) {
            try {
                if (FeatureUtil.getInstance().getHasAppsee()) {
                    HangManager.getInstance().setAppseeScreenname("TV Remote");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            setupTVRemoteFragment();
        } else if(MODE_REFERAFRIEND.equals(mMode)) {
            try {
                if (FeatureUtil.getInstance().getHasAppsee()) {
                    HangManager.getInstance().setAppseeScreenname("Refer A Friend");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            setupReferAFriendFragment();
        } else if(MODE_PROFILE.equals(mMode)) {
            try {
                if (FeatureUtil.getInstance().getHasAppsee()) {
                    HangManager.getInstance().setAppseeScreenname("Profile");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            setupProfileFragment();
        } else if(MODE_HANGS.equals(mMode)) {
            try {
                if (FeatureUtil.getInstance().getHasAppsee()) {
                    HangManager.getInstance().setAppseeScreenname("Hangs");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            setupHangsFragment();
        } else if(MODE_FRIENDS.equals(mMode)) {
            try {
                if (FeatureUtil.getInstance().getHasAppsee()) {
                    HangManager.getInstance().setAppseeScreenname("Friends");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            setupFriendsFragment();
        } else if(MODE_GUIDE.equals(mMode)) {
            try {
                if (FeatureUtil.getInstance().getHasAppsee()) {
                    HangManager.getInstance().setAppseeScreenname("Channels");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A non-empty channel extra opens the guide on that channel; otherwise the guide uses
            // its default.
            String ch = extras.getString(EXTRA_CURRENT_CHANNEL);
            if(!TextUtils.isEmpty(ch)) {
                setupGuideFragment(Integer.valueOf(ch));
            } else {
                setupGuideFragment();
            }
        } else if(MODE_MYHANGSETTINGS.equals(mMode)) {
            // My-hang-settings mode sets no screen name and goes straight to setup.
            setupMyHangSettings();
        }
    }

    /**
     * Root fragments added with false appear without the slide animation. The counter becomes 1,
     * so the button shows the close icon.
     */
    private void setupInitialUserFragment(final String user) {
        UserFragment f = UserFragment.newInstance(user);
        f.setListener(this);
        addFragment(f, false);
    }

    private void setupInitialPanelFragment() {
        SocialPanelFragment f = SocialPanelFragment.newInstance();
        f.setListener(this);
        addFragment(f, false);
    }

    /**
     * Public, and adds with animation even when used as the root.
     */
    public void setupRedeemPointsFragment() {
        RedeemPointsFragment f = RedeemPointsFragment.newInstance();
        f.setListener(this);
        addFragment(f, true);
    }

    /**
     * Added without a listener, so this screen makes no callbacks into the activity.
     */
    public void setupHangsFragment() {
        HangManagementTabsFragment f = HangManagementTabsFragment.newInstance();
        addFragment(f, true);
    }

    public void setupFriendsFragment() {
        FriendsFragment f = FriendsFragment.newInstance(true);
        addFragment(f, true);
    }

    private void setupTVRemoteFragment() {
    }

    public void setupGuideFragment(int switchToChannel) {
        Fragment f;
        // A static feature check picks the guide type, either playlist or schedule. The same
        // choice is made in the overload without a channel.
        if(FeatureUtil.isShowGuideAsPlaylist()) {
            f = GuideFragment.newInstance(switchToChannel, ChannelGuideProvider.GUIDE_TYPE_PLAYLIST);
        }
        else {
            f = GuideFragment.newInstance(switchToChannel, ChannelGuideProvider.GUIDE_TYPE_SCHEDULE);
        }
        addFragment(f, true);
    }

    public void setupGuideFragment() {
        Fragment f;
        if(FeatureUtil.isShowGuideAsPlaylist()) {
            f = GuideFragment.newInstance(ChannelGuideProvider.GUIDE_TYPE_PLAYLIST);
        }
        else {
            f = GuideFragment.newInstance(ChannelGuideProvider.GUIDE_TYPE_SCHEDULE);
        }
        addFragment(f, true);
    }

    public void setupMyHangSettings() {
        // Uses the same branching as onGoToHangSettingsClicked. Both the first screen and the
        // later button lead to the same two outcomes.
        if(HangsProvider.getProvider().getMyHang() != null) {
            showHangSettingsFragment(HangsProvider.getProvider().getMyHang());
        }
        else {
            showNewHangFragment();
        }

    }


    //--- FriendsFragment Listener ---------------------------------------------------------------//

    @Override
    public void onFriendClicked(User user) {
        // Friend taps take the same path as any user selection, including the empty-id check and
        // the bottom sheet flag.
        onUserSelected(user);
    }

    @Override
    public void onFriendInvite() {
        // When referral freebies are enabled, the referral screen is pushed. Otherwise the
        // activity returns RESULT_OK with extra_shareapp set to true. finishActivityCalled is set
        // before finish so that onStop does not replace the result with a plain OK.
        if (FeatureUtil.getInstance().gethasFreebiesForFriendReferral()) {
            ReferAFriendFragment f = ReferAFriendFragment.newInstance();
            f.setListener(this);
            addFragment(f, true);
        }
        else {
            final Intent intent = new Intent();
            intent.putExtra("extra_shareapp",true);
            setResult(RESULT_OK, intent);
            finishActivityCalled = true;
            this.finish();

        }
    }

    //--- GuideFragment Listener ---------------------------------------------------------------//

    @Override
    public void onChannelSelected(int channelId) {

        // Channel ids of zero or below are ignored, and the activity stays open.
        if(channelId <= 0) {
            return;
        }

        // "0" is sent as the hang id when there is no current hang with an id.
        String hangId = "0";


        if(HangManager.getInstance() != null
                && HangManager.getInstance().currentHang() != null
                && !TextUtils.isEmpty(HangManager.getInstance().currentHang().id)) {
            hangId = HangManager.getInstance().currentHang().id;
        }



        // When not in a hang and on the home screen, owning a hang with an id means switching the
        // channel and joining that hang in one call. In every other case the channel switch uses
        // hangId as resolved above.
        if(HangManager.getInstance().currentHang() == null
                && HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {
            Hang h = HangsProvider.getProvider().getMyHang();
            if(h != null && !TextUtils.isEmpty(h.id)) {
                hangId = h.id;

                HangManager.getInstance().switchChannelAndHang(String.valueOf(channelId),hangId);

                AnalyticsManager.log("hang_first_owner_channel_switch");

                setResult(RESULT_OK);
                ModalContainerActivity.this.finish();
                return;
            }
        }



        // Both branches log the same analytics event and close with RESULT_OK.
        HangManager.getInstance().switchChannel(String.valueOf(channelId),hangId);

        AnalyticsManager.log("hang_first_owner_channel_switch");

        setResult(RESULT_OK);
        ModalContainerActivity.this.finish();
    }

    //--- NowPlayingFragment Listener ---------------------------------------------------------------//

    @Override
    public void onChangeHang(String hangId) {
        // An empty hangId skips the switch, but the activity still closes with RESULT_OK.
        if(!TextUtils.isEmpty(hangId)) {
            HangManager.getInstance().switchHang(hangId);
            AnalyticsManager.log("hang_first_hang_switch");
        }
        setResult(RESULT_OK);
        ModalContainerActivity.this.finish();
    }

    @Override
    public void onChangeHangAndChannel(String hangId,String channelId) {
        if(!TextUtils.isEmpty(hangId)) {
            // Only hangId is checked. channelId is passed to switchChannelAndHang as given.
            HangManager.getInstance().switchChannelAndHang(channelId,hangId);
            AnalyticsManager.log("hang_first_hang_switch");
        }
        setResult(RESULT_OK);
        ModalContainerActivity.this.finish();
    }

    @Override
    public void onCreateNewHang(int initialGuideChannel) {
        // Pops the top fragment first, so the new-hang form takes its place rather than stacking
        // on it. The channel is stored before showNewHangFragment runs because that method reads
        // it from the map.
        removeLastFragment();
        mFragmentParams.put(FP_SWITCH_CHANNEL_ID, initialGuideChannel);
        showNewHangFragment();
    }

    /**
     * Unboxes the value stored by onCreateNewHang. showNewHangFragment calls it only after
     * checking containsKey. Example: onCreateNewHang(42) leads to a new hang whose channel id is
     * "42".
     */
    public int getSwitchToChannel() {
        int ret = 0;

        ret = (int) mFragmentParams.get(FP_SWITCH_CHANNEL_ID);

        return ret;
    }


    //--- Leaderboard Listener ---------------------------------------------------------------//


    @Override
    public void onCurrentChannelSelected() {
        // Picking the current channel needs no switch, so the activity just closes with RESULT_OK.
        setResult(RESULT_OK);
        ModalContainerActivity.this.finish();
    }



    //--------------------------------------------------------------------------------------------//
    //-- Methods that set up the fragments for the Activity                                       //
    //--------------------------------------------------------------------------------------------//
    private void setupLeaderboardFragment() {
        InAppLeaderboardFragment f = InAppLeaderboardFragment.newInstance();
        f.setListener(this);
        addFragment(f, false);
    }

    private void setupNotificationsFragment() {
        NotificationsFragment f = NotificationsFragment.newInstance();
        f.setListener(this);
        // Uses addWithRemove so that a repeated notifications intent, delivered through
        // onNewIntent, replaces a notifications screen already on top instead of adding a
        // duplicate.
        addWithRemove(f, false);
    }



    private void setupReferAFriendFragment() {
        ReferAFriendFragment f = ReferAFriendFragment.newInstance();
        f.setListener(this);
        addFragment(f, false);
    }

    public void setupProfileFragment() {
        ProfileFragment f = ProfileFragment.newInstance();
        f.setListener(this);
        addFragment(f, false);
    }
    //--------------------------------------------------------------------------------------------//

    //--------------------------------------------------------------------------------------------//
    //-- Methods for handling the fragments in and out.                                           //
    //--------------------------------------------------------------------------------------------//

    /**
     * Hides keyboard and adds a fragment to the screen.
     * @param f the fragment to add
     * @param anim whether to animate the fragment in
     */
    private void addFragment(final Fragment f, final boolean anim) {
        // Hides the keyboard before the change, so it does not stay open over the incoming screen.
        LayoutUtil.hideKeyboard(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (anim) {
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        // add, not replace: earlier fragments stay in the container underneath, and
        // removeLastFragment later takes them off in reverse order.
        ft.add(R.id.modal_container_container, f).commit();
        // Counted as soon as the commit is queued, before the transaction has actually run.
        mNumberOfFragments++;
        checkBackButton();
    }

    /**
     * Hides keyboard and removes the top fragment from the screen. Uses last in, first out to decide
     * which one to pull.
     */
    private void removeLastFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Does nothing while finishing, so the counter is not lowered for a screen that is going
        // away anyway.
        if (isFinishing() || fm == null) {
            return;
        }
        List<Fragment> fragList = fm.getFragments();
        // An empty fragment list leaves the counter untouched.
        if (fragList.size() == 0) {
            return;
        }
        LayoutUtil.hideKeyboard(this);

        // The last entry in getFragments is taken as the top of the stack.
        Fragment f = fragList.get(fragList.size() - 1);

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .remove(f)
                .commit();
        mNumberOfFragments--;

        checkBackButton();
    }


    /**
     * Example: with the notifications screen on top and the counter at 1, a new notifications
     * fragment first pops the old one (counter 0) and then adds the new one (counter 1). The stack
     * depth is unchanged.
     */
    private void addWithRemove(final Fragment f, final boolean anim) {
        FragmentManager fm = getSupportFragmentManager();
        if (isFinishing() || fm == null) {
            return;
        }
        List<Fragment> fragList = fm.getFragments();
        if (fragList.size() > 0) {
            Fragment curr = fragList.get(fragList.size() - 1);
            // Only the exact class is compared, so a fragment of a different class on top is kept
            // and the new one stacks over it.
            if (f.getClass().equals(curr.getClass())) {
                // Same class, remove first
                AppLog.d(TAG, "(addWithRemove) - Removed");
                removeLastFragment();
            }
        }

        addFragment(f, anim);
    }

    /**
     * Runs after every counter change so that the icon always reflects whether back will pop or
     * close.
     */
    private void checkBackButton() {
        if (hasFragmentsToBackTo()) {
            mBackButton.setImageResource(R.drawable.ic_arrow_back_white);
        } else {
            mBackButton.setImageResource(R.drawable.ic_close_white);
        }
    }

    // You need at least 2 fragments to pull the back-arrow
    private boolean hasFragmentsToBackTo() {
        return mNumberOfFragments > 1;
    }

    /**
     * Shows the user-load error even though it is only reached from user mode.
     */
    private void closeWithError() {
        Toast.makeText(this, R.string.error_user_load, Toast.LENGTH_SHORT).show();
        this.finish();
    }

    /**
     * setStatusBarColor exists from API 21. Passing true gives color 0, which is fully
     * transparent. Passing false gives the theme's colorPrimaryDark.
     */
    private void setStatusBarDim(boolean useDim) {
        if (Build.VERSION.SDK_INT >= 21) {
            int color = 0;
            if (!useDim) {
                color = ContextCompat.getColor(this, getThemedResId(R.attr.colorPrimaryDark));
            }
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }

    /**
     * Resolves a theme attribute to its resource id, returning 0 when the theme does not set it.
     * The TypedArray is recycled before returning.
     */
    private int getThemedResId(@AttrRes int attr) {
        TypedArray ta = this.getTheme().obtainStyledAttributes(new int[]{attr});
        int resId = ta.getResourceId(0, 0);
        ta.recycle();
        return resId;
    }

    /**
     * The online friend count is not used by this activity, so the callback does nothing.
     */
    @Override
    public void onOnlineFriendCountUpdate(int count) {
    }

}
