/*
 * Shows a vertical list of channels with what each one is playing now, with the current channel
 * moved to the top, and routes a tap on a channel to the host activity. The fragment subscribes
 * itself to a ChannelProvider when its view is created; the provider's callbacks fill the
 * adapter's list and switch between a progress bar, the list and a message. A tap goes through
 * onChannelSelected, which either calls the host's Callbacks directly or, when someone else holds
 * the remote, shows a dialog whose result comes back through onActivityResult keyed by a request
 * code. The host must implement Callbacks or attaching fails.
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
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.FragmentNowPlayingBinding;
import com.welvanex.hangtime.databinding.ListItemNowPlayingProgramBinding;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.RemoteHolder;
import com.welvanex.hangtime.model.ThorChannel;
import com.welvanex.hangtime.provider.ChannelProvider;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LinearFirstSnapHelper;
import com.welvanex.hangtime.view.GlideApp;
import com.welvanex.hangtime.view.RoundedCornerGlideTransform;

import java.util.ArrayList;
import java.util.List;

public class NowPlayingFragment extends Fragment implements ChannelProvider.Subscriber {

    private static final String TAG = "NowPlayingFragment";

    private static final String ARG_CURRENT_CHANNEL = "current_channel";

    /**
     * Key under which the chosen channel id travels in the dialog's return bundle, so
     * onActivityResult can read it back after the user answers.
     */
    public static final String ARG_CHANNEL_ID_SELECTED = "channnelid_selected";

    /**
     * Request codes passed to the dialog as its target request code; each one names which of the
     * dialog variants in handleChannelChangeWithoutRemote produced the result, and
     * onActivityResult switches on them.
     */
    private static final int REQUEST_GOTOMY_PRIVATEHANG = 1;
    private static final int REQUEST_CREATE_PRIVATE_HANG = 2;
    private static final int REQUEST_GOTO_HOME = 3;
    private static final int REQUEST_GOTO_HOME_PRIVATE_HANG = 4;
    private static final int REQUEST_GOTO_HOME_CREATE_HANG = 5;

    private FragmentNowPlayingBinding mFragmentNowPlayingBinding;

    private LinearLayoutManager mLinearLayoutManager;
    private NowPlayingProgramAdapter mNowPlayingProgramAdapter;

    private ChannelProvider mChannelProvider;

    /**
     * Id of the channel now playing, compared as a string with ThorChannel.id to reorder the list
     * and to pick the watch label.
     */
    private String mCurrentChannel;
    /**
     * Host activity set in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    private Callbacks mListener;

    /**
     * The channel id is stored in the arguments bundle so onCreate can read it back after the
     * fragment is recreated.
     */
    public static NowPlayingFragment newInstance(String currenChannel) {
        NowPlayingFragment fragment = new NowPlayingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CURRENT_CHANNEL, currenChannel);
        fragment.setArguments(args);
        return fragment;
    }

    public NowPlayingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCurrentChannel = getArguments().getString(ARG_CURRENT_CHANNEL);
        }
        // The provider and adapter are created here rather than in onCreateView, so they outlive a
        // destroyed and recreated view of the same fragment instance.
        mChannelProvider = new ChannelProvider();

        mNowPlayingProgramAdapter = new NowPlayingProgramAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentNowPlayingBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_now_playing, container, false);
        return mFragmentNowPlayingBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFragmentNowPlayingBinding.nowPlayingRecyclerView.setLayoutManager(mLinearLayoutManager);
        mFragmentNowPlayingBinding.nowPlayingRecyclerView.setAdapter(mNowPlayingProgramAdapter);

        // The snap helper is attached after the adapter is set so scrolling settles on a row.
        LinearFirstSnapHelper snapHelper = new LinearFirstSnapHelper();
        snapHelper.attachToRecyclerView(mFragmentNowPlayingBinding.nowPlayingRecyclerView);

        // The subscriber must be set before the refresh starts, otherwise the provider's results
        // would have nowhere to go.
        mChannelProvider.setSubscriber(this);
        startDataRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Callbacks makes attaching throw, so every later call on
        // mListener can assume the interface once attached.
        if (context instanceof Callbacks) {
            mListener = (Callbacks)context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement Callbacks interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /***************************************************************
     *
     * ChannelProvider.Subscriber methods
     *
     **************************************************************/
    @Override
    public void onChannelsObtained(List<ThorChannel> thorChannelList) {
        // This is the adapter's own list, not a copy, so adding to it here changes what the
        // adapter shows; new results are appended to any rows already loaded.
        List<ThorChannel> tmpThorChannelList = mNowPlayingProgramAdapter.getProgramList();
        if (thorChannelList != null) {
            tmpThorChannelList.addAll(thorChannelList);
        }

        if (tmpThorChannelList.size() > 0) {
            // Move the current channel to the top of the list.
            ThorChannel currentChannel = null;
            int indx = 0;
            // After the loop indx holds the match's position, or equals the size when nothing
            // matched and currentChannel stays null.
            for (indx = 0; indx < tmpThorChannelList.size(); ++indx) {
               if (tmpThorChannelList.get(indx).id.equals(mCurrentChannel)) {
                   currentChannel = tmpThorChannelList.get(indx);
                   break;
               }
            }
            // Example: with channels A, B, C and current channel B, indx is 1, B is removed and
            // reinserted at 0, giving B, A, C. With no match the order is left as it arrived.
            if (currentChannel != null && indx < tmpThorChannelList.size()) {
                tmpThorChannelList.remove(indx);
                tmpThorChannelList.add(0, currentChannel);
            }

            mNowPlayingProgramAdapter.notifyDataSetChanged();
            showPrograms();
        }
        else {
            showMessage(R.string.select_video_no_channel);
        }
    }

    @Override
    public void onChannelsCleared() {
        // The list is emptied in place and the empty list is still shown, rather than the
        // no-channel message.
        mNowPlayingProgramAdapter.getProgramList().clear();
        mNowPlayingProgramAdapter.notifyDataSetChanged();
        showPrograms();
    }

    @Override
    public void onChannelsInvalidated(List<ThorChannel> thorChannelList) {
        // A refresh starts again from page 1, so the old list is emptied first. With null,
        // onChannelsObtained then finds nothing and shows the no-channel message.
        mNowPlayingProgramAdapter.setProgramList(new ArrayList<>());
        onChannelsObtained(thorChannelList);
    }

    @Override
    public void onFailure(String errorMessage) {
        // The detailed message only goes to the log; the user sees a generic load error.
        AppLog.e(TAG, String.format("(onFailure) - ErrorMsg: %1$s", errorMessage));
        showMessage(R.string.error_generic_load);
    }

    /***************************************************************
     *
     * onChannelSelected() callback helper methods
     *
     **************************************************************/
    public void onChannelSelected(ThorChannel channel) {
        // A channel without an id cannot be compared or parsed, so the tap is ignored.
        if (channel == null || channel.id == null) {
            return;
        }
        if (mListener != null) {
            // Tapping the channel already playing is reported as a reselection, unless a YouTube
            // video is playing, in which case it is treated like choosing any other channel.
            if (channel != null && channel.id.equals(mCurrentChannel) && !HangManager.getInstance().isYouTubeVideo()) {
                mListener.onCurrentChannelSelected();
            }
            else {
                Hang currentHang = HangManager.getInstance().currentHang();
                RemoteHolder rhRemote = HangManager.getInstance().getCurrentRemoteHolder();
                // No current hang or no hang owner, so let the user play.
                if (currentHang == null || currentHang.owner == null) {
                    mListener.onChannelSelected(Integer.valueOf(channel.id));
                }
                else if (rhRemote != null) {
                    // The current user is in control so let them set a channel.
                    if (AccountManager.getInstance().isCurrentUserId(rhRemote.userId)) {
                        mListener.onChannelSelected(Integer.valueOf(channel.id));
                    }
                    // Someone else holds the remote so ask the user what to do.
                    else {
                        handleChannelChangeWithoutRemote(channel.id);
                    }
                }
                else {
                    handleChannelChangeWithoutRemote(channel.id);
                }
            }
        }
        else {
            AppLog.e(TAG, "(onChannelSelected) Unexpected state. No callback interface set.");
        }
    }

    /**
     * Reached only from onChannelSelected after a non-null current hang with a non-null owner was
     * found, which the currentHang() and owner.id calls below rely on. It picks one of five dialog
     * variants from three facts: whether the hang is featured, whether the user owns it, and
     * whether the user has a private hang. An empty negative label means the variant offers only
     * one button.
     */
    private void handleChannelChangeWithoutRemote(String channelId) {
        String messageStr = "";
        String positiveStr = "";
        String negativeStr = "";
        int requestCode;

        Bundle returnParams;

        Hang myPrivateHang = getUsersPrivateHang();
        // Checked first, so in a featured hang the owner test below is never reached and the user
        // is only offered their own hang or a new one.
        boolean isCurrentHangFeatured = HangManager.getInstance().currentHang().isFeatured();
        // The current hang is a featured hang.
        if (isCurrentHangFeatured) {
            // The user has a private hang.
            if (myPrivateHang != null) {
                messageStr = AndroidUtils.getStringResources(this, R.string.select_video_in_featured_change_msg);
                positiveStr = String.format(AndroidUtils.getStringResources(this, R.string.select_video_goto_hang), myPrivateHang.getShortHangName());

                returnParams = new Bundle();
                returnParams.putString(ARG_CHANNEL_ID_SELECTED, channelId);

                requestCode = REQUEST_GOTOMY_PRIVATEHANG;
            }
            // The user doesn't have a private hang.
            else {
                messageStr = AndroidUtils.getStringResources(this, R.string.select_video_in_featured_change_msg_no_private);
                positiveStr = AndroidUtils.getStringResources(this, R.string.select_video_create_hang_now);

                returnParams = new Bundle();
                returnParams.putString(ARG_CHANNEL_ID_SELECTED, channelId);

                requestCode = REQUEST_CREATE_PRIVATE_HANG;
            }
        }
        else if (AccountManager.getInstance().isCurrentUserId(HangManager.getInstance().currentHang().owner.id)) {
            messageStr = AndroidUtils.getStringResources(this, R.string.select_video_without_remote_change_msg_owner);
            positiveStr = AndroidUtils.getStringResources(this, R.string.select_video_go_back);

            returnParams = null;

            requestCode = REQUEST_GOTO_HOME;
        }
        // The user has a private hang.
        else if (myPrivateHang != null) {
            messageStr = AndroidUtils.getStringResources(this, R.string.select_video_non_owner_change_msg);
            positiveStr = String.format(AndroidUtils.getStringResources(this, R.string.select_video_goto_hang), myPrivateHang.getShortHangName());
            negativeStr = AndroidUtils.getStringResources(this, R.string.select_video_go_back);

            returnParams = new Bundle();
            returnParams.putString(ARG_CHANNEL_ID_SELECTED, channelId);

            requestCode = REQUEST_GOTO_HOME_PRIVATE_HANG;
        }
        // The user does NOT have a private hang.
        else {
            messageStr = AndroidUtils.getStringResources(this, R.string.select_video_non_owner_change_msg_no_private);
            positiveStr = AndroidUtils.getStringResources(this, R.string.select_video_create_hang_now);
            negativeStr = AndroidUtils.getStringResources(this, R.string.select_video_go_back);

            returnParams = new Bundle();
            returnParams.putString(ARG_CHANNEL_ID_SELECTED, channelId);

            requestCode = REQUEST_GOTO_HOME_CREATE_HANG;
        }

        // Setting this fragment as target with the request code makes the dialog's answer arrive
        // in onActivityResult with the same code.
        ColoredBorderBaseDialogFragment dialogFragment = ColoredBorderBaseDialogFragment.newInstance("",
                messageStr,
                positiveStr,
                negativeStr,
                returnParams);
        dialogFragment.setTargetFragment(this, requestCode);
        dialogFragment.show(getFragmentManager(), "dialog");
    }

    /**
     * Takes the first hang listed as owned by the current user's username and returns null when
     * the list is empty, its first entry is null, or any exception is thrown, including when no
     * user is logged in and getCurrentUser fails. Each call queries the provider again.
     */
    private Hang getUsersPrivateHang() {
        Hang userPrivateHang = null;
        try {
            HangsProvider hangsProvider = HangsProvider.getProvider();
            List<Hang> privateHangList = hangsProvider.getHangsOwnedByUser(AccountManager.getInstance().getCurrentUser().username);
            if (privateHangList.size() > 0 && privateHangList.get(0) != null) {
                userPrivateHang = privateHangList.get(0);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return userPrivateHang;
    }

    /**
     * Shows the spinner first, so the list or a message replaces it when the provider reports back
     * through the Subscriber methods.
     */
    private void startDataRefresh() {
        showProgressbar();
        mChannelProvider.getChannels();
        mChannelProvider.query();
    }

    /***************************************************************
     *
     * Adapter, view holder and view model
     *
     **************************************************************/
    private class NowPlayingProgramAdapter extends RecyclerView.Adapter<NowPlayingProgramHolder> {
        /**
         * Owned by the adapter but mutated by the fragment through getProgramList; callers that
         * change it must call notifyDataSetChanged themselves.
         */
        private List<ThorChannel> mNowPlayingProgramList = new ArrayList<>();

        public NowPlayingProgramAdapter() {}

        /**
         * The list is stored as given, not copied, and the raw type accepts any List, so its
         * elements must be ThorChannel for onBindViewHolder to work.
         */
        public void setProgramList(List thorChannelList) {
            mNowPlayingProgramList = thorChannelList;
            notifyDataSetChanged();
        }

        public List<ThorChannel> getProgramList() {
            return mNowPlayingProgramList;
        }

        @Override
        public NowPlayingProgramHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListItemNowPlayingProgramBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.list_item_now_playing_program,
                    parent,
                    false);

            return new NowPlayingProgramHolder(binding);
        }

        @Override
        public void onBindViewHolder(NowPlayingProgramHolder holder, int position) {
            ThorChannel channel = mNowPlayingProgramList.get(position);
            holder.bind(channel);
        }

        @Override
        public int getItemCount() {
            return mNowPlayingProgramList.size();
        }
    }

    private class NowPlayingProgramHolder extends RecyclerView.ViewHolder {
        ListItemNowPlayingProgramBinding mBinding;

        public NowPlayingProgramHolder(ListItemNowPlayingProgramBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
            // One view model per holder, reused across binds; it captures mCurrentChannel when the
            // holder is created, so holders made before a change to that field keep the old value.
            this.mBinding.setViewModel(new NowPlayingFragment.ProgramViewModel(mCurrentChannel));
        }

        public void bind(ThorChannel channel) {
            // Pending bindings are applied at once so a recycled row never shows the previous
            // channel's text while the new image loads.
            mBinding.getViewModel().setChannel(channel);
            mBinding.executePendingBindings();

            String imageUrl = null;
            String thumbnail = channel.currentVideo.video.thumbnailUrl;
            // Prefers the current video's thumbnail and falls back to the channel's large brand
            // image when the thumbnail is null or empty. This reads currentVideo.video without a
            // null check, so each channel must carry both.
            if (thumbnail != null && !TextUtils.isEmpty(thumbnail)) {
                imageUrl = thumbnail;
            }
            else {
                imageUrl = channel.getBrandUrl(ThorChannel.SIZE_LARGE);
            }

            RoundedCornerGlideTransform roundedCornerGlideTransform = new RoundedCornerGlideTransform(0, 10, true, true, true, true);

            // Loaded with the application context so the request is not tied to this fragment's
            // lifecycle; the image is center-cropped first and then given rounded corners, with
            // the default tile shown until it arrives.
            GlideApp.with(NowPlayingFragment.this.getActivity().getApplicationContext())
                    .load(imageUrl)
                    .placeholder(getResources().getDrawable(R.drawable.hang_tile_default_background))
                    .transforms(new CenterCrop(), roundedCornerGlideTransform)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mBinding.programImage);
        }
    }

    /**
     * Backs one list row through data binding; setChannel calls notifyChange so every bound getter
     * is read again for the new channel.
     */
    public class ProgramViewModel extends BaseObservable {
        private ThorChannel mChannel = null;
        private String mCurrentChannel;

        public ProgramViewModel(String currentChannel) {
            mCurrentChannel = currentChannel;
        }

        public ThorChannel getChannel() {
            return mChannel;
        }

        public void setChannel(ThorChannel channel) {
            mChannel = channel;
            notifyChange();
        }

        @Bindable
        public String getProgramChannel() {
            return mChannel != null ? mChannel.title : "";
        }

        @Bindable
        public SpannableStringBuilder getProgramDetails() {
            // The label is the status for the current channel, otherwise depends on who holds the
            // remote, mirroring the routing in onChannelSelected.
            String watchStatus = "";
            String description = "";
            if (mChannel != null) {
                description = TextUtils.isEmpty(mChannel.currentVideo.video.description) ? "" : mChannel.currentVideo.video.description;

                if (mChannel.id.equals(mCurrentChannel)) {
                    watchStatus = AndroidUtils.getStringResources(NowPlayingFragment.this, R.string.select_video_watching);
                }
                else {
                    Hang currentHang = HangManager.getInstance().currentHang();
                    RemoteHolder rhRemote = HangManager.getInstance().getCurrentRemoteHolder();
                    // The current hang has an owner and someone holds the remote.
                    if (currentHang != null && currentHang.owner != null && rhRemote != null) {
                        // The current user is in control so show watch.
                        if (AccountManager.getInstance().isCurrentUserId(rhRemote.userId)) {
                            watchStatus = AndroidUtils.getStringResources(NowPlayingFragment.this, R.string.select_video_watch);
                        }
                        // Someone else is in control of their remote so show showing.
                        else {
                            watchStatus = AndroidUtils.getStringResources(NowPlayingFragment.this, R.string.select_video_showing);
                        }
                    }
                    else {
                        watchStatus = AndroidUtils.getStringResources(NowPlayingFragment.this, R.string.select_video_showing);
                    }
                }
            }

            // The label and the description are joined with one space. Example: a 5-character
            // label and a 10-character description give a 16-character string; the accent colour
            // and bold cover 0 to 5, and the default colour with normal style covers 16 - 10 - 1 =
            // 5 to 16, which is the space plus the description.
            String watchStatusAndDescription = String.format("%1$s %2$s", watchStatus, description);
            SpannableStringBuilder programDetails = new SpannableStringBuilder(watchStatusAndDescription);
            programDetails.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent2)),
                    0,
                    watchStatus.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            programDetails.setSpan(new StyleSpan(Typeface.BOLD),
                    0,
                    watchStatus.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            programDetails.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.defaultTextColor)),
                    watchStatusAndDescription.length() - description.length() - 1,
                    watchStatusAndDescription.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            programDetails.setSpan(new StyleSpan(Typeface.NORMAL),
                    watchStatusAndDescription.length() - description.length() - 1,
                    watchStatusAndDescription.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return programDetails;
        }

        @Bindable
        public int getProgramDetailsVisibility() {
            // Hides the details line when the current video has no description; like the other
            // getters it needs a channel and its current video to be set.
            return TextUtils.isEmpty(mChannel.currentVideo.video.description) ? View.GONE : View.VISIBLE;
        }

        /**
         * Bound to the row's watch action, so a tap on a row follows the same routing as any other
         * channel selection.
         */
        public void onWatchClicked(View view) {
            onChannelSelected(mChannel);
        }
    }
    /***************************************************************
     *
     * Helper methods
     *
     **************************************************************/
    /**
     * Handles the result of the channel change dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than OK or CANCELED is ignored.
        if (resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_GOTOMY_PRIVATEHANG:
            case REQUEST_GOTO_HOME_PRIVATE_HANG:
                // The activity is finished for both answers; the switch below still runs in this
                // call and happens after finish is requested.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                // Switch to the user's private hang with the chosen channel.
                if (resultCode == Activity.RESULT_OK) {
                    // The switch only happens when logged in and the private hang is not already
                    // current; each getUsersPrivateHang call queries again, so the hang id is
                    // looked up three times here.
                    if (AccountManager.getInstance().isLoggedIn() && !HangManager.getInstance().isCurrentHang(getUsersPrivateHang().id)) {
                        // The dialog returns the bundle given in handleChannelChangeWithoutRemote
                        // under this extra, carrying the chosen channel id.
                        Bundle rParams = data.getBundleExtra("dialog.return_params");
                        if (rParams != null) {
                            String channelId = rParams.getString(ARG_CHANNEL_ID_SELECTED);
                            if (!TextUtils.isEmpty(getUsersPrivateHang().id) && !TextUtils.isEmpty(channelId)) {
                                HangManager.getInstance().switchChannelAndHang(channelId, getUsersPrivateHang().id);
                            }
                        }
                    }
                }
                break;
            case REQUEST_CREATE_PRIVATE_HANG:
            case REQUEST_GOTO_HOME_CREATE_HANG:
                // Declining hang creation leaves the screen; accepting passes the chosen channel
                // to the host so the new hang can start on it.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                else {
                    Bundle rParams = data.getBundleExtra("dialog.return_params");
                    if (rParams != null) {
                        String channelId = rParams.getString(ARG_CHANNEL_ID_SELECTED);
                        if (!TextUtils.isEmpty(channelId)) {
                            // Integer.valueOf requires the stored id to be numeric, as in
                            // onChannelSelected.
                            mListener.onCreateNewHang(Integer.valueOf(channelId));
                        }
                    }
                }
                break;
            // The owner-without-remote dialog carries no channel, so both answers just leave the
            // screen.
            case REQUEST_GOTO_HOME:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The three view helpers keep exactly one of the progress bar, the list and the message
     * visible; each skips the change when its own view is already shown.
     */
    private void showProgressbar() {
        if (mFragmentNowPlayingBinding.nowPlayingProgressBar.getVisibility() != View.VISIBLE) {
            mFragmentNowPlayingBinding.nowPlayingRecyclerView.setVisibility(View.INVISIBLE);
            mFragmentNowPlayingBinding.nowPlayingErrorMessage.setVisibility(View.INVISIBLE);
            mFragmentNowPlayingBinding.nowPlayingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showPrograms() {
        if (mFragmentNowPlayingBinding.nowPlayingRecyclerView.getVisibility() != View.VISIBLE) {
            mFragmentNowPlayingBinding.nowPlayingRecyclerView.setVisibility(View.VISIBLE);
            mFragmentNowPlayingBinding.nowPlayingErrorMessage.setVisibility(View.INVISIBLE);
            mFragmentNowPlayingBinding.nowPlayingProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The text is set even when the message is already visible, so a newer message replaces an
     * older one without a visibility change.
     */
    private void showMessage(@StringRes int message) {
        mFragmentNowPlayingBinding.nowPlayingErrorMessage.setText(message);
        if (mFragmentNowPlayingBinding.nowPlayingErrorMessage.getVisibility() != View.VISIBLE) {
            mFragmentNowPlayingBinding.nowPlayingRecyclerView.setVisibility(View.INVISIBLE);
            mFragmentNowPlayingBinding.nowPlayingErrorMessage.setVisibility(View.VISIBLE);
            mFragmentNowPlayingBinding.nowPlayingProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface Callbacks {

        /**
         * Receives the chosen channel id when the user accepts creating a new hang.
         */
        void onCreateNewHang(int channelId);

        /**
         * Called when the user may switch to this channel directly, with the id parsed as an
         * integer.
         */
        void onChannelSelected(int channelId);

        /**
         * Called when the channel already playing is tapped and no YouTube video is playing.
         */
        void onCurrentChannelSelected();
    }
}
