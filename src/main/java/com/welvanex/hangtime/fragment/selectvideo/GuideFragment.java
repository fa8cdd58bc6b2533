/*
 * Shows a vertically scrolling guide of channels, each row holding a horizontally scrolling strip
 * of programs whose first tile is the one now playing, and turns taps on those tiles into channel
 * or hang changes. Channel rows come page by page from a ChannelGuideProvider, which reports back
 * through the ChannelGuideConsumer methods; the fragment then refreshes the outer adapter and
 * switches between list, progress bar and error message. A tap runs through checks on who holds
 * the remote and who owns the current hang. It then either calls the host activity's Callbacks
 * directly or opens a dialog whose answer returns through onActivityResult, keyed by request code.
 * The host must implement Callbacks, the provider must exist before the adapter is built, and the
 * fragment is registered as consumer only while its view exists.
 */
package com.welvanex.hangtime.fragment.selectvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.api.HangsApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.databinding.FragmentGuideBinding;
import com.welvanex.hangtime.databinding.ListItemChannelProgamListBinding;
import com.welvanex.hangtime.databinding.ListItemGuideNowPlayingProgramBinding;
import com.welvanex.hangtime.databinding.ListItemGuideScheduleProgramBinding;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.fragment.hang.HangsShowingChannelDialogFragment;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.GuideChannel;
import com.welvanex.hangtime.model.GuideProgram;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.PlaylistChannel;
import com.welvanex.hangtime.model.PlaylistProgram;
import com.welvanex.hangtime.model.RemoteHolder;
import com.welvanex.hangtime.provider.ChannelGuideProvider;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LinearFirstSnapHelper;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.view.GlideApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuideFragment extends Fragment implements ChannelGuideProvider.ChannelGuideConsumer {

    /**
     * Request codes given to dialogs through setTargetFragment; onActivityResult branches on them
     * to decide whether to finish the activity and which callback, if any, to fire, so each value
     * must stay distinct.
     */
    private static final int REQUEST_GOTO_MY_PRIVATE_HANG = 1;
    private static final int REQUEST_CREATE_PRIVATE_HANG = 2;
    private static final int REQUEST_GOTO_HOME = 3;
    private static final int REQUEST_GOTO_HOME_PRIVATE_HANG = 4;
    private static final int REQUEST_GOTO_HOME_CREATE_HANG = 5;
    private static final int REQUEST_GOTO_HANG = 6;


    /**
     * Tile types of ProgramListAdapter: position 0 of a channel's program list is the now-playing
     * tile and every later position is a scheduled tile. The same values tell
     * ProgramViewModel.onProgramClicked whether a tap should play or show details.
     */
    public static final int VIEW_TYPE_NOW_PLAYING = 1;
    public static final int VIEW_TYPE_SCHEDULED_PROGRAM = 2;
    /**
     * Bundle key under which the chosen channel id rides inside the dialog's bundle;
     * onActivityResult reads it back from the "dialog.return_params" extra.
     */
    public static final String ARG_CHANNEL_ID_SELECTED = "channnelid_selected";

    /**
     * Sizes in dp for the hang picker dialog, multiplied by display density in joinCandidateHangs.
     * At density 2 on a 1080 px wide screen the width is 1080 - 2*50*2 = 880 px, above the 275*2 =
     * 550 px floor; six hangs are capped at four rows, giving a list height of 4*60*2 = 480 px.
     */
    private static final int HANG_DIALOG_MIN_MARGIN_HORIZ = 50;
    private static final int HANG_DIALOG_MIN_WIDTH = 275;
    private static final int HANG_DIALOG_BUTTON_HEIGHT = 60;
    private static final int HANG_DIALOG_MAX_LIST_ITEMS = 4;

    @IntDef({VIEW_TYPE_NOW_PLAYING, VIEW_TYPE_SCHEDULED_PROGRAM})
    @Retention(RetentionPolicy.SOURCE)
    private @interface GuideViewType {}

    // Fragment initialization parameters
    private static final String ARG_CURRENT_CHANNEL = "current_channel";
    private static final String ARG_GUIDE_TYPE = "guide_type";

    private static final String TAG = "GuideFragment";


    /**
     * Height in dp assumed for one channel row when sizing a page. A 1920 px tall screen at
     * density 3 is 640 dp, and 640/150 = 4.27 rounds up to a page of 5 channels, so the first page
     * covers the screen.
     */
    private static final int TILE_HEIGHT = 150;

    /**
     * Channel the user is on, taken from the arguments; stays 0 when the one-argument factory is
     * used, because Bundle.getInt defaults to 0. Compared against channel ids to highlight the
     * current row, to label its now-playing tile, and to treat a repeat selection as the current
     * channel.
     */
    private int mCurrentChannelId;
    private FragmentGuideBinding mFragmentGuideBinding;
    private ChannelGuideProvider mChannelGuideProvider;
    private Callbacks mListener;
    private ChannelGuideAdapter mChannelGuideAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Captured once in onCreate and reused for the page size and for sizing the hang picker
     * dialog.
     */
    private DisplayMetrics mDisplayMetrics;
    private int mGuideType;

    /**
     * Outer adapter row types: one row per loaded channel, plus a trailing loading row while the
     * provider reports more pages.
     */
    private static final int TYPE_CHANNEL = 1;
    private static final int TYPE_LOADING = 2;

    @IntDef({TYPE_CHANNEL, TYPE_LOADING})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ChannelRecordType {}

    /**
     * Stores both the current channel and the guide type in the arguments, so they survive
     * recreation and are read back in onCreate.
     */
    public static GuideFragment newInstance(int currentChannelId, int guidetype) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CURRENT_CHANNEL, currentChannelId);
        args.putInt(ARG_GUIDE_TYPE, guidetype);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant without a current channel; onCreate then leaves mCurrentChannelId at 0.
     */
    public static GuideFragment newInstance(int guidetype) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_GUIDE_TYPE, guidetype);
        fragment.setArguments(args);
        return fragment;
    }

    public GuideFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments, works out how many channels fit on screen, obtains the provider for
        // that guide type and page size, and only then builds the adapter. The order matters
        // because the adapter copies mChannelGuideProvider into its own field when constructed and
        // would hold null if created first.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCurrentChannelId = getArguments().getInt(ARG_CURRENT_CHANNEL);
            mGuideType = getArguments().getInt(ARG_GUIDE_TYPE);
        }

        // onCreate runs after onAttach, so getActivity returns the host here and its default
        // display gives the screen metrics.
        Display dis = getActivity().getWindowManager().getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        dis.getMetrics(mDisplayMetrics);

        //We want to fill the entire screen and enable scrolling for the next set.

        int pageSize = (int)Math.ceil(((float)mDisplayMetrics.heightPixels / mDisplayMetrics.density) / TILE_HEIGHT);

        AppLog.d(TAG, String.format("(onCreate) - Setting page size to %1$d", pageSize));

        // The adapter created next reads this field in its initializer, so this assignment must
        // come first.
        mChannelGuideProvider = ChannelGuideProvider.getProvider(getActivity(), mGuideType, pageSize);


        //Now that we've retrieved the provider, we can initialize the adapter.
        mChannelGuideAdapter = new ChannelGuideAdapter();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToParent false because the fragment framework adds the returned root
        // itself. The binding is kept so later code can reach the list, progress bar, error text
        // and refresh control.
        mFragmentGuideBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_guide,
                container, false);

        return mFragmentGuideBinding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Vertical manager for the channel rows; the scroll listener also queries it to find how
        // close the user is to the end of the loaded channels.
        mLinearLayoutManager =
                new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);

        mFragmentGuideBinding.guideContainer.setLayoutManager(mLinearLayoutManager);
        mFragmentGuideBinding.guideContainer.setAdapter(mChannelGuideAdapter);

        //Snap to the first visible item.

        SnapHelper snapHelperTop = new LinearFirstSnapHelper();
        snapHelperTop.attachToRecyclerView(mFragmentGuideBinding.guideContainer);

        // Prefetches the next page when at most one loaded channel lies below the last fully
        // visible row. With 10 channels and row 8 fully visible, 10 - 8 - 1 = 1, so a fetch
        // starts. isLoading stops a second request while one is in flight, and hasMorePages stops
        // fetching past the end. If no row is fully visible the position is -1, so recordsBelow
        // equals the channel count and loading waits unless at most one channel is loaded.
        mFragmentGuideBinding.guideContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super. onScrolled(recyclerView, dx, dy);

                int numRecords = mChannelGuideProvider.getChannels().size();

                int lastVisiblePosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                int recordsBelow = numRecords - lastVisiblePosition - 1;
                if (!mChannelGuideProvider.isLoading() && mChannelGuideProvider.hasMorePages()
                        && recordsBelow <= 1) {
                    loadNextPage();
                }
            }
        });

        // Registered before the first fetch so the provider's callbacks reach this fragment;
        // onDestroyView clears it again so no callback updates views that are gone.
        mChannelGuideProvider.setChannelGuideConsumer(this);

        //Load the initial data.
        mFragmentGuideBinding.guideRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh control restarts from the first page and shows the progress bar
                // until the provider answers.
                loadFirstPage();
            }
        });

        // Initial load. showProgressbar hides the list and error text until onChannelListUpdated,
        // onChannelListCleared or onChannelListLoadError switches the view.
        loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters so provider callbacks stop after the view is torn down; a new view registers
        // again in onViewCreated.
        mChannelGuideProvider.setChannelGuideConsumer(null);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement Callbacks. Any other context fails with a RuntimeException at
        // attach time rather than later on a tap.
        if (context instanceof Callbacks) {
            mListener = (Callbacks)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement Callbacks interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onChannelSelected and the network callback check it for null before
        // use.
        mListener = null;
    }

    /**
     * Decides how a channel tap is handled. Id 0 is ignored. Choosing the current channel while no
     * YouTube video is playing reports the current channel, and so does having no hang or a hang
     * without an owner. If the current user holds the remote, the host switches channels directly.
     * Otherwise, including when no remote holder is known, handleChannelChangeWithoutRemote
     * prompts the user.
     */
    public void onChannelSelected(int selectedChannel) {
        if (selectedChannel == 0) return;

        if (mListener != null) {
            // If we select the current channel, we don't automatically switch to the channel.

            if (selectedChannel == mCurrentChannelId && !HangManager.getInstance().isYouTubeVideo()) {
                mListener.onCurrentChannelSelected();
            } else {
                // Falls back to the provider's own hang when the manager has no current hang.
                Hang hang = HangManager.getInstance().currentHang();
                if (hang == null) {
                    hang = HangsProvider.getProvider().getMyHang();
                }

                //Since sometimes remote for other users comes out to be null, we have to check currenthang
                //owner
                RemoteHolder remoteHolder = HangManager.getInstance().getCurrentRemoteHolder();

                // A hang with no owner data is treated like staying on the current channel, so
                // nothing switches.
                if (hang == null || hang.owner == null) {
                    mListener.onCurrentChannelSelected();
                } else if (remoteHolder != null) {
                    //User has the remote just change the channel.
                    if (AccountManager.getInstance().isCurrentUserId(remoteHolder.userId)) {
                        mListener.onChannelSelected(selectedChannel);
                    } else {
                        handleChannelChangeWithoutRemote(selectedChannel);
                    }

                } else {    //User does not have remote.
                    handleChannelChangeWithoutRemote(selectedChannel);
                }
            }
        } else {
            AppLog.e(TAG, "(onChannelSelected) Unexpected state. No callback interface set.");
        }
    }

    /**
     * Shows a dialog listing the program's fields; an empty details string produces no dialog at
     * all.
     */
    public void onProgramSelected(GuideProgram program) {

        SpannableStringBuilder spannableStringBuilder = getProgramDetails(program);

        showSpannableTextInDialog(AndroidUtils.getStringResources(this, R.string.program_info_title),
                spannableStringBuilder);
    }

    @Override
    public void onChannelListUpdated(int startRow, int totalRows) {
        // The whole outer list is refreshed regardless of startRow and totalRows, which are only
        // logged. An empty channel list swaps the list for the "no channel" message.
        List<GuideChannel> channels = mChannelGuideProvider.getChannels();
        AppLog.d(TAG, String.format("onChannelListUpdated - Received %1$d channel starting row: %2$d",
                channels.size(), startRow));

        if (channels.size() > 0) {
            mChannelGuideAdapter.notifyDataSetChanged();
            showPrograms();
        } else {
            showMessage(R.string.select_video_no_channel);
        }
    }

    @Override
    public void onChannelListCleared() {
        // Refreshes the rows so the adapter reflects the emptied list, and keeps the list showing
        // rather than an error.
        mChannelGuideAdapter.notifyDataSetChanged();
        showPrograms();
    }

    @Override
    public void onChannelListLoadError(int errorCode, String errorMsg) {
        // Load failures show a generic message in place of the list; the refresh control lets the
        // user retry from the first page.
        AppLog.e(TAG, String.format("(onChannelListLoadError) - Error loading channels. errorCode: %1$d, " +
                "errorMsg: %2$s", errorCode, errorMsg));
        showMessage(R.string.error_generic_load);
    }

    //Prompts the user when changing the channel without holding the remote.
    private void handleChannelChangeWithoutRemote(int selectedChannel) {
        //For user that is not on a hang. There is no remote in the background.

        String msg = "";
        // Builds a prompt for a user who does not hold the remote. The message, buttons, bundle
        // and request code are chosen by case: in a featured hang with or without a private hang
        // of one's own, owner of the current hang, or a non-owner with or without a private hang.
        // Where a bundle is made it carries the selected channel so onActivityResult can act on
        // it. requestCode starts at REQUEST_CREATE_PRIVATE_HANG, but every branch below sets its
        // own.
        String leftBtn = "";
        String rightBtn = "";
        Bundle bundle = null;
        int requestCode = REQUEST_CREATE_PRIVATE_HANG;

        String currState = HangManager.getInstance().getHangState();

        // On the home screen without a hang, the channel is switched straight away with no prompt.
        // If no listener is attached, the code falls through to the prompt instead.
        if (currState.equals("home_screen_not_hanging")) {
            if (mListener != null) {
                mListener.onChannelSelected(selectedChannel);
                return;
            }
        }

        // First hang owned by the logged-in user, or null; decides between "go to your hang" and
        // "create a hang" wording.
        Hang myHang = getUsersPrivateHang();

        // In a featured hang the left button either goes to the user's private hang or creates
        // one, and in both cases the channel travels in the bundle.
        if (HangManager.getInstance().currentHang() != null &&
                HangManager.getInstance().currentHang().isFeatured()) {  //Featured hang, we pass it all the way through.
            if (myHang != null) {
                msg = AndroidUtils.getStringResources(this, R.string.select_video_in_featured_change_msg);
                // select_video_goto_hang is a format string filled with the short name of the
                // user's hang.
                leftBtn = String.format(AndroidUtils.getStringResources(this, R.string.select_video_goto_hang), myHang.getShortHangName());

                //Go to the private hang, we pass the channel through.
                bundle = new Bundle();
                bundle.putInt(ARG_CHANNEL_ID_SELECTED, selectedChannel);

                requestCode = REQUEST_GOTO_MY_PRIVATE_HANG;

            } else {    //Don't have a private hang, but still need to pass the channel. We specified that they are
                        //currently watching a featured hang.
                msg = AndroidUtils.getStringResources(this, R.string.select_video_in_featured_change_msg_no_private);
                leftBtn = AndroidUtils.getStringResources(this, R.string.select_video_create_hang_now);

                //Create a private hang, we pass everything through.
                bundle = new Bundle();
                bundle.putInt(ARG_CHANNEL_ID_SELECTED, selectedChannel);

                requestCode = REQUEST_CREATE_PRIVATE_HANG;
            }

        } else if (HangManager.getInstance().currentHang() != null &&
                AccountManager.getInstance().isCurrentUserId(HangManager.getInstance().currentHang().owner.id)) {
            //owner of private hang.
            msg = AndroidUtils.getStringResources(this, R.string.select_video_without_remote_change_msg_owner);
            leftBtn = AndroidUtils.getStringResources(this, R.string.select_video_go_back);

            // Owner of the current hang without the remote gets only a "go back" choice and no
            // bundle; REQUEST_GOTO_HOME just finishes the activity.
            requestCode = REQUEST_GOTO_HOME;

        } else if (myHang != null) {
            //Non-owner of hang.
            msg = AndroidUtils.getStringResources(this, R.string.select_video_non_owner_change_msg);
            leftBtn = String.format(AndroidUtils.getStringResources(this, R.string.select_video_goto_hang), myHang.getShortHangName());
            // The non-owner branches add a second "go back" button; the owner and featured
            // branches leave rightBtn empty.
            rightBtn = AndroidUtils.getStringResources(this, R.string.select_video_go_back);

            //Go to the private hang, we pass the channel through.
            bundle = new Bundle();
            bundle.putInt(ARG_CHANNEL_ID_SELECTED, selectedChannel);

            requestCode = REQUEST_GOTO_HOME_PRIVATE_HANG;
        } else {
            //Non-owner of hang with no private hang.
            msg = AndroidUtils.getStringResources(this, R.string.select_video_non_owner_change_msg_no_private);
            leftBtn = AndroidUtils.getStringResources(this, R.string.select_video_create_hang_now);
            rightBtn = AndroidUtils.getStringResources(this, R.string.select_video_go_back);

            //Create a private hang, we pass everything through.
            bundle = new Bundle();
            bundle.putInt(ARG_CHANNEL_ID_SELECTED, selectedChannel);

            requestCode = REQUEST_GOTO_HOME_CREATE_HANG;
        }
        // Empty title; the target fragment and request code route the dialog's result back to
        // onActivityResult here.
        ColoredBorderBaseDialogFragment frag = ColoredBorderBaseDialogFragment.newInstance("",
                msg, leftBtn, rightBtn, bundle);
        frag.setTargetFragment(this, requestCode);
        frag.show(getFragmentManager(), "dialog");
    }

    //Handles a channel change requested from the guide.
    private void handleChannelChange(int selectedChannel) {
        //Handle channel selection with regards to the user hosting or not, and the type of hang
        //we are changing to and from.

        AppLog.d(TAG, String.format("(handleChannelChange) - %1$d", selectedChannel));

        // Handles play on a now-playing tile. The hang and remote holder are read before the id
        // check, and ids of 0 or less are ignored.
        final Hang currentHang = HangManager.getInstance().currentHang();
        RemoteHolder remoteHolder = HangManager.getInstance().getCurrentRemoteHolder();

        //No valid channel selected.
        if (selectedChannel <= 0) return;

        // Selecting the current channel again, while no YouTube video is playing, just reports the
        // current channel.
        if (selectedChannel == mCurrentChannelId && !HangManager.getInstance().isYouTubeVideo()) {

            AppLog.d(TAG, String.format("(handleChannelChange) - calling current channel selected"));
            mListener.onCurrentChannelSelected();
        } else {

            // Holding the remote means the channel can change without asking anyone.
            if (remoteHolder != null && AccountManager.getInstance().isCurrentUserId(remoteHolder.userId)) {

                    //Already got the remote. Do nothing except switch channels.
                mListener.onChannelSelected(selectedChannel);
            } else {
                // With no hang or a featured hang, the picker lists hangs on that channel. Passing
                // true for changeChanelOnly lets a single result switch without showing the
                // picker.
                if (currentHang == null || currentHang.isFeatured()) {

                    //Not in a private hang. We will pull up the picker for any hang on this channel.
                    AppLog.d(TAG, String.format("(handleChannelChange) - not in private hang. Calling joinCandidateHang"));
                    joinCandidateHangs(selectedChannel, AndroidUtils.getStringResources(this, R.string.hang_selection_title), true);
                } else {

                    // Owner of a private hang who lacks the remote gets a single "go back" prompt
                    // that finishes the activity through REQUEST_GOTO_HOME.
                    if (currentHang.owner != null && AccountManager.getInstance().isCurrentUserId(currentHang.owner.id)) {
                        AppLog.d(TAG, String.format("(handleChannelChange) - own hang but not remote owner. Prompt to grab remote"));
                        ColoredBorderBaseDialogFragment frag = ColoredBorderBaseDialogFragment.newInstance("",
                                AndroidUtils.getStringResources(this, R.string.select_video_without_remote_change_msg_owner),
                                AndroidUtils.getStringResources(this, R.string.select_video_go_back), "",
                                null);
                        frag.setTargetFragment(this, REQUEST_GOTO_HOME);
                        frag.show(getFragmentManager(), "dialog");

                    } else {
                        String title = "";

                        // A remote holder whose user id parses to 0 counts as no holder. Otherwise
                        // the title asks to request the remote from that user's name. Either way
                        // changeChanelOnly is false, so joinCandidateHangs shows the picker for
                        // one or more hangs.
                        if (remoteHolder != null && Integer.parseInt(remoteHolder.userId) != 0) {
                            if (!AccountManager.getInstance().isCurrentUserId(remoteHolder.userId)){
                                AppLog.d(TAG, String.format("(handleChannelChange) - other remote owner. calling joinCandidateHang"));
                                title = String.format(AndroidUtils.getStringResources(this, R.string.hang_selection_title_request_remote), remoteHolder.userName);
                            }
                        } else {            //No remote owner.

                            AppLog.d(TAG, String.format("(handleChannelChange) - no remote owner. Calling joinCandidateHang"));
                            title = AndroidUtils.getStringResources(this, R.string.hang_selection_title_grab_remote);
                        }

                        //Other people's hang.
                        joinCandidateHangs(selectedChannel, title, false);
                    }
                }

            }
        }
    }

    private void joinCandidateHangs(final int selectedChannel, final String defaultTitle, final boolean changeChanelOnly) {

        AppLog.d(TAG, String.format("(joinCandidateHangs) - %1$d", selectedChannel));

        // Requests the hangs showing this channel, passing null as the second argument. The
        // response arrives asynchronously in the callback below, and the fragment may be detached
        // by then, so the listener and fragment manager are checked there.
        HangsApi hangApi = ThorApiClient.getClient().create(HangsApi.class);
        Call<HangsApi.HangListResponse> hangListCall = hangApi.getHangsList(selectedChannel, null);

        hangListCall.enqueue(new Callback<HangsApi.HangListResponse>() {
            @Override
            public void onResponse(Call<HangsApi.HangListResponse> call, Response<HangsApi.HangListResponse> response) {
                HangsApi.HangListResponse body = response.body();

                if (response.isSuccessful()) {
                    AppLog.d(TAG, "(joinCandidateHangs) - Returned successful");

                    // Hangs come grouped by category and are flattened into one list for counting
                    // and for the picker.
                    List<HangsProvider.HangCategory> hangCategories = body.getHangCategoryList();
                    ArrayList<Hang> hangList = new ArrayList<>();
                    for (HangsProvider.HangCategory hangCategory : hangCategories) {
                        hangList.addAll(hangCategory.getHangs());
                    }

                    AppLog.d(TAG, String.format("(joinCandidateHangs) - Total hangs returned: %1$d", hangList.size()));

                    // Picks one of three outcomes. Two or more hangs, or exactly one when the
                    // caller wants a prompt, show the picker. Exactly one with changeChanelOnly
                    // switches straight to it. None leaves the user on the current channel. The
                    // non-short-circuit | and & give the same result as || and && here.
                    if (hangList.size() > 1 | (hangList.size() == 1 & !changeChanelOnly)) {
                        //get Width-DisplayMargin(twice) but use a min width. We don't care about the height.
                        float width = mDisplayMetrics.widthPixels - (2 * HANG_DIALOG_MIN_MARGIN_HORIZ * mDisplayMetrics.density);
                        // Width is the screen width minus a 50 dp margin on each side, but never
                        // below 275 dp. On a 600 px screen at density 2, 600 - 200 = 400 px is
                        // under 550 px, so 550 px is used.
                        if (width < (HANG_DIALOG_MIN_WIDTH * mDisplayMetrics.density)) {
                            width = HANG_DIALOG_MIN_WIDTH * mDisplayMetrics.density;
                        }
                        int buttonHeight = HANG_DIALOG_BUTTON_HEIGHT;
                        // At most four rows count toward the list height, so six hangs still give
                        // a four-row height.
                        int numItemsShowing = hangList.size() <= HANG_DIALOG_MAX_LIST_ITEMS ? hangList.size() : HANG_DIALOG_MAX_LIST_ITEMS;
                        int height = Math.round(numItemsShowing * buttonHeight * mDisplayMetrics.density);

                        HangsShowingChannelDialogFragment frag =
                                HangsShowingChannelDialogFragment.newInstance(hangList, selectedChannel);
                        // The picked hang and channel return to onActivityResult under
                        // REQUEST_GOTO_HANG.
                        frag.setTargetFragment(GuideFragment.this, REQUEST_GOTO_HANG);
                        frag.setWidth(Math.round(width));
                        frag.setListHeight(height);
                        frag.setMessage(defaultTitle);

                        // getFragmentManager returns null once the fragment is no longer attached,
                        // and then the picker is skipped.
                        if (getFragmentManager() != null) {
                            frag.show(getFragmentManager(), "dialog");
                        }
                    } else if (hangList.size() == 1 && changeChanelOnly) {
                        Hang hang = hangList.get(0);

                        if (mListener != null) {

                            // A non-zero channel is sent with the hang so both change together;
                            // with channel 0 only the hang changes.
                            if (!TextUtils.isEmpty(hang.id) && selectedChannel != 0) {
                                mListener.onChangeHangAndChannel(hang.id, String.valueOf(selectedChannel));
                            } else if (!TextUtils.isEmpty(hang.id)) {
                                mListener.onChangeHang(hang.id);
                            }
                        }
                    } else {
                        // An empty result reports the current channel so the host stays where it
                        // is.
                        AppLog.e(TAG, "No hangs returned for the given channel. Staying on the current channel");

                        if (mListener != null) {
                            mListener.onCurrentChannelSelected();
                        }
                    }
                } else {
                    AppLog.e(TAG, "(joinCandidateHangs) Failed to retrieve hang list. Return code: "
                            + response.code() + ", Message: " + response.message());

                    // A failed HTTP status replaces the guide with the generic error message.
                    showMessage(R.string.error_generic_load);
                }
            }

            @Override
            public void onFailure(Call<HangsApi.HangListResponse> call, Throwable t) {
                // Placeholder texts keep the log line readable when the throwable or its cause is
                // null.
                String message = "<null>";
                String cause = "<null>";
                if (t != null) {
                    message = t.getMessage();

                    if (t.getCause() != null) {
                        cause = t.getCause().getMessage();
                    }
                }

                AppLog.e(TAG, "(joinCandidateHangs) Failed to retrieve hang list due to internal error. Message: " +
                        message + ", Cause: " + cause);

                // A call that fails without any response shows the same generic error as an HTTP
                // failure.
                showMessage(R.string.error_generic_load);
            }
        });
    }

    /**
     * Returns the first hang the provider lists as owned by the logged-in user's username. It
     * returns null when there is none, when the first entry is null, or when any exception occurs
     * during the lookup; the exception is only printed.
     */
    private Hang getUsersPrivateHang() {

        try {
            List<Hang> loggedInUserHangs = HangsProvider.getProvider()
                    .getHangsOwnedByUser(AccountManager.getInstance().getCurrentUser().username);

            if (loggedInUserHangs.size() > 0 && loggedInUserHangs.get(0) != null) {
                return loggedInUserHangs.get(0);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    private void loadFirstPage() {
        showProgressbar();
        // Progress bar first, then the fetch; the provider answers through the consumer methods.
        mChannelGuideProvider.fetchFirstChannelPage();
    }

    private void loadNextPage() {
        // No progress bar here, since the outer adapter already shows a trailing loading row while
        // more pages exist.
        mChannelGuideProvider.fetchNextChannelPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and RESULT_CANCELED are acted on; any other result code is ignored.
        if (resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
               return;
        }

        // When going to the private hang, the activity finishes on both OK and cancel, but only OK
        // switches. finish does not end this method, so the switch below still runs.
        if (requestCode == REQUEST_GOTO_MY_PRIVATE_HANG || requestCode == REQUEST_GOTO_HOME_PRIVATE_HANG) {
            if(getActivity() != null) {
                getActivity().finish();
            }

            if (resultCode == Activity.RESULT_OK) {

                    // Requires a logged-in user, and nothing more happens if the user is already
                    // on their private hang. Otherwise a channel above 0 from the returned bundle
                    // moves the user to their private hang on that channel through HangManager.
                    if (AccountManager.getInstance().isLoggedIn()) {

                    //If the user is already on his private hang, do nothing, and stay on the same hang.

                    if (HangManager.getInstance().isCurrentHang(getUsersPrivateHang().id)) {
                        return;
                    }

                    Bundle fragBundle = data.getBundleExtra("dialog.return_params");
                    if (fragBundle != null) {
                        int selectedChannel = fragBundle.getInt(ARG_CHANNEL_ID_SELECTED);
                        if (!TextUtils.isEmpty(getUsersPrivateHang().id) && selectedChannel > 0) {
                            HangManager.getInstance().switchChannelAndHang(String.valueOf(selectedChannel),
                                    getUsersPrivateHang().id);
                        }
                    }
                }
            }
        } else if ((requestCode == REQUEST_CREATE_PRIVATE_HANG  || requestCode == REQUEST_GOTO_HOME_CREATE_HANG)) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if(getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                // OK after a create prompt asks the host to create a new hang on the returned
                // channel; cancel just closes the activity.
                Bundle fragBundle = data.getBundleExtra("dialog.return_params");
                if (fragBundle != null) {
                    int selectedChannel = fragBundle.getInt(ARG_CHANNEL_ID_SELECTED);
                    if (selectedChannel > 0) {
                        mListener.onCreateNewHang(selectedChannel);
                    }
                }
            }
        } else if (requestCode == REQUEST_GOTO_HANG) {

            if (resultCode == Activity.RESULT_OK) {

                // A hang chosen from the picker closes the guide activity, then passes the choice
                // to the host.
                if (getActivity() != null) {
                    getActivity().finish();
                }

                Hang selectedHang = data.getParcelableExtra("selected_hang");

                if (selectedHang != null) {
                    // Choosing one's own hang also switches to the tapped channel, read from
                    // "selected_channel"; a missing or zero channel does nothing. Any other hang
                    // is joined without changing channel.
                    if (HangsProvider.getProvider().getMyHang() != null &&
                            !TextUtils.isEmpty(HangsProvider.getProvider().getMyHang().id) &&
                            selectedHang.id.equals(HangsProvider.getProvider().getMyHang().id)) {

                            int selectedChannel = data.getIntExtra("selected_channel", 0);
                            if (selectedChannel > 0) {
                                mListener.onChangeHangAndChannel(selectedHang.id, String.valueOf(selectedChannel));
                            }
                    } else {
                        mListener.onChangeHang(selectedHang.id);
                    }
                }
            }
        } else if (requestCode == REQUEST_GOTO_HOME) {

            // The "go back" prompt only closes the guide activity.
            if(getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void showProgressbar() {
        // Progress bar, list and error text are mutually exclusive. These three helpers show one
        // and hide the other two with INVISIBLE, which keeps their layout space. The visibility
        // guard skips the work when the wanted view is already showing.
        if (mFragmentGuideBinding.guideProgressBar.getVisibility() != View.VISIBLE) {

            mFragmentGuideBinding.guideContainer.setVisibility(View.INVISIBLE);
            mFragmentGuideBinding.guideErrorMessage.setVisibility(View.INVISIBLE);
            mFragmentGuideBinding.guideProgressBar.setVisibility(View.VISIBLE);

        }

    }

    private void showPrograms() {
        if (mFragmentGuideBinding.guideContainer.getVisibility() != View.VISIBLE) {

            mFragmentGuideBinding.guideContainer.setVisibility(View.VISIBLE);
            mFragmentGuideBinding.guideErrorMessage.setVisibility(View.INVISIBLE);
            mFragmentGuideBinding.guideProgressBar.setVisibility(View.INVISIBLE);
        }

    }

    private void showMessage(@StringRes int message) {
        // Text is set even when the message is already visible, so a second error replaces the
        // first.
        mFragmentGuideBinding.guideErrorMessage.setText(message);
        if (mFragmentGuideBinding.guideErrorMessage.getVisibility() != View.VISIBLE) {
            mFragmentGuideBinding.guideContainer.setVisibility(View.INVISIBLE);
            mFragmentGuideBinding.guideErrorMessage.setVisibility(View.VISIBLE);
            mFragmentGuideBinding.guideProgressBar.setVisibility(View.INVISIBLE);
        }
    }


    private void showSpannableTextInDialog(String title, SpannableStringBuilder spannableStringBuilder) {
        // A null or empty builder shows nothing.
        if (spannableStringBuilder != null && spannableStringBuilder.length() > 0) {
            ColoredBorderBaseDialogFragment frag =
                    ColoredBorderBaseDialogFragment.newInstance(title, "", "", null);

            frag.setSpannableMsg(spannableStringBuilder);
            frag.show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Bindable data for one program tile, also used to build the details dialog text. Only
     * setProgram calls notifyChange; channel id and now-playing are plain setters. Holders
     * therefore set all three and then call executePendingBindings, so the layout reads the final
     * values together.
     */
    public class ProgramViewModel extends BaseObservable {

        private final DateFormat timeFormat = new SimpleDateFormat("h:mma z");
        private final DateFormat dateFormat = new SimpleDateFormat("EEEE MM/dd");

        /**
         * Most getters guard against a null program, but the visibility getters and
         * isProgramStarted need a non-null program.
         */
        private GuideProgram mProgram = null;
        /**
         * Channel the tile belongs to; compared with mCurrentChannelId for the "now watching"
         * label and passed to handleChannelChange on play.
         */
        private int mChannelId = 0;
        /**
         * True only for a row's first tile. getProgramDetails leaves it false, so the dialog
         * always shows a formatted start time.
         */
        private boolean mNowPlaying;

        public GuideProgram getProgram() {
            return mProgram;
        }

        public void setProgram(GuideProgram program) {
            mProgram = program;
            notifyChange();
        }

        public int getChannelId() {
            return mChannelId;
        }

        public void setChannelId(int channelId) {
            mChannelId = channelId;
        }

        public boolean isNowPlaying() {
            return mNowPlaying;
        }

        public void setNowPlaying(boolean nowPlaying) {
            mNowPlaying = nowPlaying;
        }

        @Bindable
        public String getProgramName() {
            return mProgram != null && !TextUtils.isEmpty(mProgram.getName()) ? mProgram.getName() : "";
        }

        /**
         * Start label. A started now-playing tile reads "now watching" on the current channel and
         * "now playing" elsewhere, and every other tile shows the start time formatted by
         * TimeUtil. An empty string comes back when there is no program or start time, which also
         * hides the time view.
         */
        @Bindable
        public String getStartTime() {
            
            String startTime = "";
            if (mProgram != null && mProgram.getStartTime() != null) {
                if (isProgramStarted() && mNowPlaying) {
                    if (mChannelId == mCurrentChannelId) {
                        startTime = AndroidUtils.getStringResources(GuideFragment.this, R.string.program_now_watching);
                    } else {
                        startTime = AndroidUtils.getStringResources(GuideFragment.this, R.string.program_now_playing);
                    }
                } else {
                    startTime = TimeUtil.formatEasyReadDateTime(getActivity(),
                            mProgram.getStartTime());
                }
            }
            return startTime;
        }

        /**
         * Adds the "start" prefix only to programs that have not started, so a started program
         * shows its bare label.
         */
        @Bindable
        public String getStartTimeLabelled() {

            String startTime = getStartTime();

            //Programs that have not started yet.
            if (!isProgramStarted() && !TextUtils.isEmpty(startTime)) {
                startTime = AndroidUtils.getStringResources(GuideFragment.this, R.string.program_start) + startTime;
            }

            return startTime;
        }

        @Bindable
        public String getDuration() {
            return mProgram != null ? TimeUtil.getTimeDifferenceAsString2(getActivity(), mProgram.getDuration()) : "";
        }

        @Bindable
        public String getShortDescription() {
            return mProgram != null && !TextUtils.isEmpty(mProgram.getShortDesc()) ? mProgram.getShortDesc() : "";
        }

        @Bindable
        public String getDescription() {
            return mProgram != null && !TextUtils.isEmpty(mProgram.getDescription()) ? mProgram.getDescription() : "";
        }

        @Bindable
        public String getPrize() {
            return mProgram != null && !TextUtils.isEmpty(mProgram.getPrize()) ? mProgram.getPrize() : "";
        }

        /**
         * Playlist programs show a duration line when time display is enabled; other programs show
         * a prize line when prize display is enabled. Either way an empty value gives an empty
         * string.
         */
        @Bindable
        public String getProgramDetails() {
            String programDetails = "";
            //playlists show "duration", scheduled programs "prize"
            if (mProgram instanceof PlaylistProgram) {
                String duration = getDuration();
                if (mProgram.isDisplayTime() && !TextUtils.isEmpty(duration)) {
                    programDetails = AndroidUtils.getStringResources(GuideFragment.this, R.string.program_duration) + duration;
                }
            } else {
                String prize = getPrize();
                if (mProgram.isDisplayPrize() && !TextUtils.isEmpty(prize)) {
                    programDetails = AndroidUtils.getStringResources(GuideFragment.this, R.string.program_prize) + prize;
                }
            }

            return programDetails;
        }

        /**
         * Each visibility getter shows its view only when the program's display flag is set and
         * the matching text is non-empty. Otherwise it uses GONE, so the view takes no space.
         */
        @Bindable
        public int getNameVisibility() {
            int visibility = View.GONE;

            if (mProgram.isDisplayName() && !getProgramName().equals("")) {

                visibility = View.VISIBLE;
            }

            return visibility;
        }

        @Bindable
        public int getShortDescVisibility() {
            int visibility = View.GONE;

            if (mProgram.isDisplayShortDesc() && !getShortDescription().equals("")) {

                visibility = View.VISIBLE;
            }

            return visibility;
        }

        @Bindable
        public int getDescVisibility() {
            int visibility = View.GONE;

            if (mProgram.isDisplayDesc() && !getDescription().equals("")) {

                visibility = View.VISIBLE;
            }

            return visibility;
        }

        @Bindable
        public int getTimeVisibility() {
            int visibility = View.GONE;

            if (mProgram.isDisplayTime() && !getStartTime().equals("")) {

                visibility = View.VISIBLE;
            }

            return visibility;
        }

        @Bindable
        public int getDurationVisibility() {
            int visibility = View.GONE;

            if (mProgram.isDisplayTime() && !getDuration().equals("")) {

                visibility = View.VISIBLE;
            }

            return visibility;
        }

        @Bindable
        public int getPrizeVisibility() {
            int visibility = View.GONE;

            if (mProgram.isDisplayPrize() && !getPrize().equals("")) {

                visibility = View.VISIBLE;
            }

            return visibility;
        }

        @Bindable
        public int getProgramDetailsVisibility() {
            int visibility = View.GONE;

            // Shown if either flag is set and getProgramDetails produced text; the type check
            // inside getProgramDetails decides which flag actually applies.
            if ((mProgram.isDisplayPrize() || mProgram.isDisplayTime()) && !getProgramDetails().equals("")) {

                visibility = View.VISIBLE;
            }

            return visibility;
        }

        /**
         * Uses the early start time rather than the start time, so a tile counts as started once
         * that earlier moment has passed by the device clock.
         */
        @Bindable
        public boolean isProgramStarted() {
            return mProgram.getEarlyStartTime().getTime() < System.currentTimeMillis();
        }


        /**
         * Scheduled tiles always open details. A now-playing tile plays once started and opens
         * details before that.
         */
        public void onProgramClicked(@GuideViewType int viewType) {
            switch (viewType) {
                case VIEW_TYPE_SCHEDULED_PROGRAM:
                    GuideFragment.this.onProgramSelected(mProgram);
                    break;
                case VIEW_TYPE_NOW_PLAYING:
                    if (isProgramStarted()) {
                        onPlayClicked();
                    } else {
                        onInfoClicked();
                    }
                    break;
                default:
                    break;
            }

            AppLog.d(TAG, String.format("(onProgramClicked) - Name: %1$s, Starttime: %2$s", getProgramName(), getStartTime()));
        }

        public void onInfoClicked() {
            GuideFragment.this.onProgramSelected(mProgram);

            AppLog.d(TAG, String.format("(onInfoClicked) - Name: %1$s, Starttime: %2$s", getProgramName(), getStartTime()));
        }

        /**
         * Play goes through the full channel-change checks with this tile's channel id.
         */
        public void onPlayClicked() {
            GuideFragment.this.handleChannelChange(mChannelId);

            AppLog.d(TAG, String.format("(onPlayClicked) - Name: %1$s, Starttime: %2$s", getProgramName(), getStartTime()));
        }

    }

    /**
     * Bindable channel name for a row header; setChannel notifies so the name rebinds.
     */
    public class ProgramListViewModel extends BaseObservable {

        private GuideChannel mChannel = null;

        public GuideChannel getChannel() {
            return mChannel;
        }

        public void setChannel(GuideChannel channel) {
            mChannel = channel;
            notifyChange();
        }

        @Bindable
        public String getChannelName() {
            return mChannel != null ? mChannel.getName() : "";
        }
    }


    /**
     * Outer adapter with one row per loaded channel, plus a loading row while more pages exist. It
     * also keeps per-channel scroll positions, so recycled rows restore the strip the user left.
     */
    private class ChannelGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Captured when the adapter is constructed, so mChannelGuideProvider must be set first.
         */
        private ChannelGuideProvider mProvider = mChannelGuideProvider;
        /**
         * Maps a channel id to the last program position seen in that channel's strip; the entry
         * outlives row recycling.
         */
        private HashMap<Integer, Integer> mPlaylistPositionMap = new HashMap<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Unknown view types are logged and leave the holder null.
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                case TYPE_CHANNEL:
                    ListItemChannelProgamListBinding channelViewBinding =
                            DataBindingUtil.inflate(inflater, R.layout.list_item_channel_progam_list, parent, false);
                    viewHolder = new ChannelProgramListHolder(channelViewBinding);
                    break;
                case TYPE_LOADING:
                    View progressView =
                            inflater.inflate(R.layout.list_item_progress_bar, parent, false);

                    // The loading row needs no binding, so an anonymous holder around the progress
                    // layout is enough.
                    viewHolder = new RecyclerView.ViewHolder(progressView) {

                    };
                    break;
                default:
                    AppLog.e(TAG, "(onCreateViewHolder) Unexpected viewType: " + viewType);
                    break;

            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            int playlistItemType = getItemViewType(position);

            switch (playlistItemType) {
                case TYPE_CHANNEL:
                    // Positions map one to one onto the provider's channel list; the loading row
                    // sits just past its end and is never bound to a channel.
                    GuideChannel channel = mProvider.getChannels().get(position);

                    ((ChannelProgramListHolder)holder).bind(channel);

                    break;
                case TYPE_LOADING:
                    //Doing nothing here.
                    break;
                default:
                    AppLog.e(TAG, "(onBindViewHolder) Unexpected viewType: " + playlistItemType);
                    break;

            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position equal to the channel count is the loading row. With 5 channels and more
            // pages, getItemCount is 6, positions 0 to 4 are channels and position 5 is the
            // loading row.
            @ChannelRecordType int ret_val = TYPE_CHANNEL;

            //We tack on an additional progress bar if there is more pages.
            if (position == mProvider.getChannels().size())
                ret_val = TYPE_LOADING;

            return ret_val;
        }

        @Override
        public int getItemCount() {
            // Count is the channel count, plus one when hasMorePages is true, matching
            // getItemViewType.
            int records = mProvider.getChannels().size();

            //We show a "bottom" state.
            if (mProvider.hasMorePages()) {
                records++;
            }

            return records;
        }

        public void setPlaylistViewPosition(int channelId, int position) {
            mPlaylistPositionMap.put(channelId, position);
        }

        /**
         * Returns the remembered position, or -1 when this channel has none yet.
         */
        public int getPlaylistViewPosition(int channelId) {

            Integer storedPosition = mPlaylistPositionMap.get(channelId);
            int position = 0;

            if (storedPosition != null) {
                position = Integer.valueOf(storedPosition);
            } else {
                position = -1;
            }

            return position;
        }

        /**
         * Forgets all remembered positions, so every row's next bind starts at the first program.
         */
        public void clearChannelPlaylistStates() {
            mPlaylistPositionMap.clear();
        }
    }


    private class ChannelProgramListHolder extends RecyclerView.ViewHolder {

        ListItemChannelProgamListBinding mDataBinding = null;

        public ChannelProgramListHolder(ListItemChannelProgamListBinding dataBinding) {
            super(dataBinding.getRoot());

            mDataBinding = dataBinding;
            // Each row gets its own view model and inner adapter, created once and reused when the
            // row is rebound to another channel.
            mDataBinding.setViewModel(new ProgramListViewModel());

            RecyclerView recyclerView = mDataBinding.programlistContainer;
            LinearLayoutManager llm =
                    new LinearLayoutManager(GuideFragment.this.getActivity(), LinearLayoutManager.HORIZONTAL, false);

            recyclerView.setLayoutManager(llm);
            // One ProgramListAdapter per row; bind swaps its channel instead of creating a new
            // adapter.
            recyclerView.setAdapter(new ProgramListAdapter());

            //Snap to the first visible item.

            SnapHelper snapHelperTop = new LinearFirstSnapHelper();
            snapHelperTop.attachToRecyclerView(recyclerView);


            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    GuideChannel channel = mDataBinding.getViewModel().getChannel();

                    // The position is stored only when scrolling settles, keyed by the channel
                    // currently bound to this row. If no tile is fully visible,
                    // findLastCompletelyVisibleItemPosition returns -1 and the last partly visible
                    // tile is stored instead.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

                        //We remember the last view we saw.
                        int curPosition = lm.findLastCompletelyVisibleItemPosition();

                        if (curPosition < 0) {
                            curPosition = lm.findLastVisibleItemPosition();
                        }

                        mChannelGuideAdapter.setPlaylistViewPosition(channel.getId(), curPosition);
                    }
                }
            });
        }

        /**
         * Updates the header, swaps the inner adapter's channel, then restores the remembered
         * position. A stored position outside the new program list, or none at all (-1), scrolls
         * back to 0. For example, a stored 7 with only 5 programs resets to the start.
         */
        public void bind(GuideChannel item) {
            mDataBinding.getViewModel().setChannel(item);
            mDataBinding.executePendingBindings();

            //We bind the adapter here.
            List<? extends GuideProgram> programs = item.getProgramList();

            ProgramListAdapter adapter = (ProgramListAdapter)mDataBinding.programlistContainer.getAdapter();
            adapter.setProgramList(item);

            //Set the position of the recyclerview for scrolling the current item into view.
            int viewPosition = mChannelGuideAdapter.getPlaylistViewPosition(item.getId());

            if (viewPosition > -1 && viewPosition < programs.size()) {
                mDataBinding.programlistContainer.scrollToPosition(viewPosition);
            } else {
                mDataBinding.programlistContainer.scrollToPosition(0);
            }
        }
    }

    private class ProgramListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts with a new PlaylistChannel rather than null, so the adapter can be queried before
         * the first bind.
         */
        GuideChannel mChannel = new PlaylistChannel();

        public void setProgramList(GuideChannel channel) {
            mChannel = channel;
            // Refreshes the whole strip, since the new channel may have a different number of
            // programs.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                case VIEW_TYPE_NOW_PLAYING:
                    ListItemGuideNowPlayingProgramBinding nowPlayingViewBinding =
                            DataBindingUtil.inflate(inflater, R.layout.list_item_guide_now_playing_program, parent, false);

                    viewHolder = new ProgramListNowPlayingProgramHolder(nowPlayingViewBinding);
                    break;
                case VIEW_TYPE_SCHEDULED_PROGRAM:
                    ListItemGuideScheduleProgramBinding scheduledViewBinding =
                            DataBindingUtil.inflate(inflater, R.layout.list_item_guide_schedule_program, parent, false);

                    viewHolder = new ProgramListScheduledProgramHolder(scheduledViewBinding);
                    break;
                default:

                    break;

            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Both tile kinds bind the same way; only the holder class differs, and with it the
            // now-playing flag and the highlight.
            switch (getItemViewType(position)) {
                case VIEW_TYPE_NOW_PLAYING:
                    ((ProgramListNowPlayingProgramHolder)holder).bind(mChannel.getId(), (GuideProgram)mChannel.getProgramList().get(position));
                    break;
                case VIEW_TYPE_SCHEDULED_PROGRAM:
                    ((ProgramListScheduledProgramHolder)holder).bind(mChannel.getId(), (GuideProgram)mChannel.getProgramList().get(position));
                    break;
                default:
                    break;

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first program of a channel is the now-playing tile.
            @GuideViewType int ret_val = position == 0 ? VIEW_TYPE_NOW_PLAYING : VIEW_TYPE_SCHEDULED_PROGRAM;

            return ret_val;
        }

        @Override
        public int getItemCount() {
            // Zero tiles when there is no channel or no program list.
            return mChannel != null && mChannel.getProgramList() != null ? mChannel.getProgramList().size() : 0;
        }
    }

    private class ProgramListNowPlayingProgramHolder extends RecyclerView.ViewHolder {

        ListItemGuideNowPlayingProgramBinding mDataBinding = null;

        public ProgramListNowPlayingProgramHolder(ListItemGuideNowPlayingProgramBinding dataBinding) {
            super(dataBinding.getRoot());
            mDataBinding = dataBinding;
            mDataBinding.setViewModel(new ProgramViewModel());
        }

        public void bind(int channelId, GuideProgram program) {

            // All three setters run before executePendingBindings, so the bindings see the channel
            // id, program and now-playing flag together.
            mDataBinding.getViewModel().setChannelId(channelId);
            mDataBinding.getViewModel().setProgram(program);
            mDataBinding.getViewModel().setNowPlaying(true);
            mDataBinding.executePendingBindings();

            String brandImageUrl = program.getBrandImageUrl();
            if(brandImageUrl == null)
                brandImageUrl = "";

            // Loads the brand image through Glide with the application context, center-cropped
            // with a cross-fade, showing the default tile background while loading.
            GlideApp.with(getActivity().getApplicationContext())
                    .load(brandImageUrl)
                    .placeholder(getResources().getDrawable(R.drawable.guide_tile_default_background))
                    .transforms(new CenterCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mDataBinding.programImage);

            //Programs on the current channel are highlighted.
            if (channelId == mCurrentChannelId) {

                // Rows are recycled, so the background is set both ways: the highlight on the
                // current channel, and cleared on every other channel.
                mDataBinding.programContainer.setBackground(getResources().getDrawable(R.drawable.guide_tile_background_selected));
            } else {
                mDataBinding.programContainer.setBackground(null);
            }

        }
    }

    /**
     * Holder for every tile after the first; it never highlights.
     */
    private class ProgramListScheduledProgramHolder extends RecyclerView.ViewHolder {

        ListItemGuideScheduleProgramBinding mDataBinding = null;

        public ProgramListScheduledProgramHolder(ListItemGuideScheduleProgramBinding dataBinding) {
            super(dataBinding.getRoot());
            mDataBinding = dataBinding;
            mDataBinding.setViewModel(new ProgramViewModel());
        }

        public void bind(int channelId, GuideProgram program) {

            mDataBinding.getViewModel().setChannelId(channelId);
            mDataBinding.getViewModel().setProgram(program);
            // False makes getStartTime format the time even for a started program.
            mDataBinding.getViewModel().setNowPlaying(false);
            mDataBinding.executePendingBindings();

            String brandImageUrl = program.getBrandImageUrl();
            if(brandImageUrl == null)
                brandImageUrl = "";

            GlideApp.with(getActivity().getApplicationContext())
                    .load(brandImageUrl)
                    .placeholder(getResources().getDrawable(R.drawable.guide_tile_default_background))
                    .transforms(new CenterCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mDataBinding.programImage);

        }
    }

    /**
     * Builds the details dialog text through a fresh ProgramViewModel, so the same empty-field
     * rules apply as on the tiles. Fields appear in a fixed order: name, short description, start,
     * duration, prize, description, each only when non-empty. Because the model's now-playing flag
     * is false, the start is always a formatted time.
     */
    private SpannableStringBuilder getProgramDetails(GuideProgram program) {

        DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy  h:mma z");
        SpannableStringBuilder programDetails = new SpannableStringBuilder("");

        // The model is given the program before the null check; setProgram accepts null, and a
        // null program returns the empty builder.
        ProgramViewModel programViewModel = new ProgramViewModel();
        programViewModel.setProgram(program);

        if (program == null) {
            return programDetails;
        }

        String fieldValue = programViewModel.getProgramName();
        if (!TextUtils.isEmpty(fieldValue)) {
            programDetails = addNameValue(programDetails, AndroidUtils.getStringResources(this, R.string.program_name), fieldValue);
        }

        fieldValue = programViewModel.getShortDescription();
        if (!TextUtils.isEmpty(fieldValue)) {
            programDetails = addNameValue(programDetails, AndroidUtils.getStringResources(this, R.string.program_desc), fieldValue);
        }

        fieldValue = programViewModel.getStartTime();
        if (!TextUtils.isEmpty(fieldValue)) {

            programDetails = addNameValue(programDetails, AndroidUtils.getStringResources(this, R.string.program_start), fieldValue);
        }

        fieldValue = programViewModel.getDuration();
        if (!TextUtils.isEmpty(fieldValue)) {
            programDetails = addNameValue(programDetails, AndroidUtils.getStringResources(this, R.string.program_duration), fieldValue);
        }

        fieldValue = programViewModel.getPrize();
        if (!TextUtils.isEmpty(fieldValue)) {
            programDetails = addNameValue(programDetails, AndroidUtils.getStringResources(this, R.string.program_prize), fieldValue);
        }

        fieldValue = programViewModel.getDescription();
        if (!TextUtils.isEmpty(fieldValue)) {
            programDetails = addNameValue(programDetails, AndroidUtils.getStringResources(this, R.string.program_info), fieldValue);
        }

        //Remove the trailing new line
        if (programDetails.length() > 0) {
            // Each addNameValue ends with a newline, so removing one character drops only the last
            // newline.
            programDetails.delete(programDetails.length() - 1, programDetails.length());
        }

        return programDetails;
    }

    /**
     * Appends one label and value pair and returns the same builder. For an empty builder, a
     * six-character label and the value "Show", the accent color spans 0 to 6, the value spans 6
     * to 10 in the default color, normal style and 0.8 size, and the newline lands at 10.
     * EXCLUSIVE_EXCLUSIVE keeps later appended text from picking up these spans.
     */
    private SpannableStringBuilder addNameValue(SpannableStringBuilder stringBuilder, String field, String fieldValue) {

        int start = stringBuilder.length();
        stringBuilder.append(field);

        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent3));
        stringBuilder.setSpan(fcs, start, start + field.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = stringBuilder.length();
        stringBuilder.append(fieldValue);

        fcs = new ForegroundColorSpan(getResources().getColor(R.color.defaultTextColor));
        stringBuilder.setSpan(fcs, start, start + fieldValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), start, start + fieldValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new RelativeSizeSpan(0.8f), start, start + fieldValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        stringBuilder.append("\n");

        return stringBuilder;

    }

    /**
     * Implemented by the host activity and required by onAttach. The guide calls onChannelSelected
     * for a direct channel switch, and onChangeHang or onChangeHangAndChannel with a hang id and,
     * for the latter, a channel id as a string. It calls onCreateNewHang to request a new hang on
     * a channel, and onCurrentChannelSelected when the user stays on the current channel.
     */
    public interface Callbacks {
        void onChannelSelected(int channelId);
        void onChangeHang(String hangID);
        void onChangeHangAndChannel(String hangId, String channelId);
        void onCreateNewHang(int channelId);
        void onCurrentChannelSelected();
    }
}
