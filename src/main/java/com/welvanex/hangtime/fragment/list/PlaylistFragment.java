/*
 * Shows one hang's channel playlist inside a dialog. newInstance packs the hang and guide type
 * into the arguments, and onCreate reads them back and derives a default dialog size in pixels
 * from the display metrics. setupDialog inflates and binds the layout, applies that size, wires
 * the adapter and refresh callbacks, then sets the title and starts the fetch.
 * ChannelGuideProvider answers through the inner ProgramListCallbackHandler, which routes to
 * showPlaylist or showError; both refill the adapter, set the message panel and stop the spinner.
 * Pull-to-refresh and the try-again button share onRefresh.
 */
package com.welvanex.hangtime.fragment.list;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.ArrayRecyclerAdapter;
import com.welvanex.hangtime.adapter.PlaylistAdapter;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.model.GuideProgram;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.provider.ChannelGuideProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;
import com.welvanex.hangtime.viewmodel.PlaylistRowViewModel;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class PlaylistFragment
        extends DialogFragment
        implements ArrayRecyclerAdapter.OnBindItemListener,
                   CustomSwipeRefreshLayout.CanChildScrollUpCallback,
                   SwipeRefreshLayout.OnRefreshListener,
                   PlaylistRowViewModel.PlaylistRowViewModelListener
{
    /**
     * Log tag for every AppLog call in this class, including the inner callback handler.
     */
    public final static String TAG = "PlaylistFragment";

    /**
     * Argument keys written by newInstance and read back in onCreate, so both sides must use the
     * same constants.
     */
    private final static String EXTRA_HANG = "modal_extra_hang";
    private final static String ARG_GUIDE_TYPE = "guide_type";

    /**
     * Sizes in dp; setupDefaultDialogDimensions multiplies each by the display density to get
     * pixels, and a minimum replaces the margin-based size whenever the margins would leave less
     * room than it.
     */
    private final static int PLAYLIST_DIALOG_MIN_MARGIN_HORIZ = 50;
    private final static int PLAYLIST_DIALOG_MIN_MARGIN_VERT = 100;
    private final static int PLAYLIST_DIALOG_MIN_WIDTH = 275;
    private final static int PLAYLIST_DIALOG_MIN_HEIGHT = 400;

    /**
     * Title sizes in dip, chosen in setupHangInfo: names longer than 20 characters get the smaller
     * 16.
     */
    private final static float HANG_TITLE_FONT_REGULAR = 16;
    private final static float HANG_TITLE_FONT_MEDIUM  = 18;

    /**
     * Filled by ButterKnife.bind in setupDialog; until then these fields are null, which
     * setMessagePanelVisible checks for.
     */
    @BindView(R.id.modal_content_container)    FrameLayout mContentContainer;
    @BindView(R.id.playlist_refreshLayout)     CustomSwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.playlist_recyclerView)      RecyclerView mRecyclerView;
    @BindView(R.id.playlist_messagePanel)      View          mMessagePanel;
    @BindView(R.id.playlist_messagePanel_text) TextView      mMessagePanelText;
    @BindView(R.id.playlist_messagePanel_button) Button mTryAgainButton;
    @BindView(R.id.playlist_hang_title)          TextView   mHangTitle;
    @BindView(R.id.modal_close_button)           ImageView  closeButton;

    /**
     * Restored from the arguments in onCreate; with no hang, setupHangInfo and queryPlaylist both
     * return without doing anything.
     */
    private  Hang                       mHang;
    private  int                        mGuideType;

    private  PlaylistAdapter            mAdapter;
    private  ProgramListCallbackHandler mProgramListCallbackHandler;
    private  DisplayMetrics             mDisplayMetrics;

    /**
     * Content size in pixels, where 0 on an axis means keep the layout's own size; onCreate
     * overwrites both with computed defaults.
     */
    private  int                        mWidth         = 0;
    private  int                        mHeight        = 0;

    /**
     * The framework re-creates fragments through this no-argument constructor, so all input must
     * travel in the arguments built by newInstance.
     */
    public PlaylistFragment()
    {
    }

    public static PlaylistFragment newInstance(Hang hang, int guideType)
    {
    	Bundle        args     = new Bundle();
        PlaylistFragment fragment = new PlaylistFragment();

        args.putParcelable(EXTRA_HANG, hang);
        args.putInt(ARG_GUIDE_TYPE, guideType);

        fragment.setArguments(args);

    	return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppLog.d(TAG, "(onCreate) called" + toString());

        // Arguments survive re-creation, so reading them here restores the hang and guide type
        // after a configuration change as well as on first creation.
        Bundle args = getArguments();
        //recover params from recreated fragment
        if (args != null) {
            mHang = args.getParcelable(EXTRA_HANG);
            mGuideType = getArguments().getInt(ARG_GUIDE_TYPE);
        }

        mProgramListCallbackHandler = new ProgramListCallbackHandler();

        // Metrics are read once per onCreate; nothing else in this class recomputes the dialog
        // size from them.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        display.getMetrics(mDisplayMetrics);

        // Has to run before setupDialog, which applies mWidth and mHeight to the content
        // container.
        setupDefaultDialogDimensions();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Hides the panel; passing false for noResults also resets its text to the generic load
        // error and hides the try-again button.
        setMessagePanelVisible(false, false);
    }

    /**
     * Builds all dialog content here rather than in onCreateView: window styling, then inflate and
     * bind, size, adapter and listeners, and last the title and first fetch.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style)
    {
        super.setupDialog(dialog, style);

        if (dialog != null && dialog.getWindow() != null) {

            // make translucent
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // remove title bar
            dialog.getWindow().requestFeature(STYLE_NO_TITLE);

            // not cancelable by touching outside
            dialog.setCanceledOnTouchOutside(false);
        }

        // Inflated without a parent; setContentView then places it inside the dialog, which is
        // what gives view.getParent() a value further down.
        View view = View.inflate(getContext(), R.layout.bottom_sheet_channel_playlist, null);

        dialog.setContentView(view);

        //bind views
        ButterKnife.bind(this, view);

        //size the playlist
        setDialogToDimensions();

        // From here on the code uses the bound fields, so it depends on ButterKnife.bind having
        // run just above.
        Context context = getContext();

        // Starts empty; showPlaylist fills it once the provider answers.
        mAdapter = new PlaylistAdapter(new ArrayList<>(), mHang, context, this);
        mAdapter.setOnBindItemListener(this);

        // The refresh layout asks canChildScrollUp before treating a pull as a refresh, and calls
        // onRefresh when one completes.
        mRefreshLayout.setCanChildScrollUpCallback(this);
        mRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        mRecyclerView.setLayoutManager(layoutManager);
        // Rows slide up when inserted; the animation adapter wraps mAdapter, so binding still goes
        // through it.
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new DecelerateInterpolator(1f)));

        SlideInBottomAnimationAdapter animationAdapter = new SlideInBottomAnimationAdapter(mAdapter);

        animationAdapter.setInterpolator(new DecelerateInterpolator());
        mRecyclerView.setAdapter(animationAdapter);
        mRecyclerView.setHasFixedSize(true);
        // A positive dy means the list is moving toward later rows; nested scrolling is turned off
        // then and back on for upward or zero movement, so an outer scrolling parent only takes
        // part while scrolling up.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy <= 0) {
                    //scrolling up: allow nested scrolling
                    mRecyclerView.setNestedScrollingEnabled(true);
                } else {
                    //scrolling down: disable nested scrolling
                    mRecyclerView.setNestedScrollingEnabled(false);
                }
            }
        });

        // Makes the dialog's container transparent; below M the older getColor overload is used,
        // while on M and later the themed one needs a context and is skipped without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((View)view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else {
            if (context != null) {
                ((View)view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent, context.getTheme()));
            }
        }

        // close button

        final int deviceOrientation = getResources().getConfiguration().orientation;

        // A fetch still in flight after dismiss() is dropped by the isAdded() checks in
        // showPlaylist and showError.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            };
        });

        //fetch content
        setupHangInfo();
        // Title first, then the request; both return early when the hang or its channel id is
        // missing.
        queryPlaylist();
    }

    /**
     * Bound both to the try-again button and to the pull gesture. When not logged in no query is
     * made and the spinner is simply stopped.
     */
    @OnClick(R.id.playlist_messagePanel_button)
    @Override
    public void onRefresh()
    {
        setMessagePanelVisible(false, false);

        if (AccountManager.getInstance().isLoggedIn()) {
            queryPlaylist();
        } else {
            LayoutUtil.setRefreshing(mRefreshLayout, false);
        }
    }

    @Override
    public boolean canChildScrollUp(CustomSwipeRefreshLayout swipeRefreshLayout)
    {
        // Direction -1 asks about scrolling toward the top, so a pull starts a refresh only while
        // the list is already at its first row.
        return ViewCompat.canScrollVertically(mRecyclerView, -1);
    }

    ///////////////////////////////////////////////////////////////////////////
    // getters and setters
    ///////////////////////////////////////////////////////////////////////////

    public int getWidth() {
        return mWidth;
    }

    /**
     * A zero width, or a call before the fragment is added, is only stored; setDialogToDimensions
     * applies stored values later. A call before onCreate is lost because onCreate replaces
     * mWidth.
     */
    public void setWidth(int width) {
        mWidth = width;

        if (!isAdded() || mWidth == 0) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentContainer.getLayoutParams();
        params.width = mWidth;
        mContentContainer.setLayoutParams(params);
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Same rules as setWidth, applied to the height.
     */
    public void setHeight(int height) {
        mHeight = height;

        if (!isAdded() || mHeight == 0) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentContainer.getLayoutParams();
        params.height = mHeight;
        mContentContainer.setLayoutParams(params);
    }

    ///////////////////////////////////////////////////////////////////////////
    // recyclerview item click listener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onBoundItem(ArrayRecyclerAdapter adapter, int position)
    {
    }

    /**
     * Selecting a program has no effect in this dialog.
     */
    @Override
    public void onVideoSelected(GuideProgram program)
    {
    }

    ///////////////////////////////////////////////////////////////////////////
    // private helpers
    ///////////////////////////////////////////////////////////////////////////

    private void setupDefaultDialogDimensions() {

        AppLog.d(TAG, String.format("Screen size: %1$fw x %2$fh", mDisplayMetrics.widthPixels / mDisplayMetrics.density, mDisplayMetrics.heightPixels / mDisplayMetrics.density));

        // Example at density 2 on a 720x1280 px screen: width is 720 - 50*2*2 = 520, below the
        // 275*2 = 550 minimum, so 550; height is 1280 - 100*2*2 = 880, above 400*2 = 800, so it
        // stays 880.
        float width = mDisplayMetrics.widthPixels - (PLAYLIST_DIALOG_MIN_MARGIN_HORIZ * mDisplayMetrics.density * 2);
        if (width < (PLAYLIST_DIALOG_MIN_WIDTH * mDisplayMetrics.density)) {
            width = PLAYLIST_DIALOG_MIN_WIDTH * mDisplayMetrics.density;
        }
        float height = mDisplayMetrics.heightPixels - (PLAYLIST_DIALOG_MIN_MARGIN_VERT * mDisplayMetrics.density * 2);
        if (height < (PLAYLIST_DIALOG_MIN_HEIGHT * mDisplayMetrics.density)) {
            height = PLAYLIST_DIALOG_MIN_HEIGHT * mDisplayMetrics.density;
        }

        AppLog.d(TAG, String.format("Dialog size: %1$fw x %2$fh", width / mDisplayMetrics.density, height / mDisplayMetrics.density));

        // Rounded to whole pixels; these become the defaults applied in setupDialog.
        mWidth = Math.round(width);
        mHeight = Math.round(height);
    }

    /**
     * An axis left at 0 keeps the layout's own value, and with both at 0 the params are not
     * touched at all.
     */
    private void setDialogToDimensions() {

        if (mWidth == 0 && mHeight == 0) {
            return;
        }

        ViewGroup.LayoutParams params = mContentContainer.getLayoutParams();

        if (mWidth != 0) {
            params.width = mWidth;
        }

        if (mHeight != 0) {
            params.height = mHeight;
        }

        mContentContainer.setLayoutParams(params);
    }

    /**
     * Example: a 25-character name gets 16dip and a 12-character one 18dip; exactly 20 characters
     * still gets 18 because the test is strictly greater.
     */
    private void setupHangInfo() {

        if (mHang == null || TextUtils.isEmpty(mHang.channel.id)) {
            return;
        }

        // set title size based on length
        if (mHang.name.length() > 20) {
            mHangTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, HANG_TITLE_FONT_REGULAR);
        }
        else {
            mHangTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, HANG_TITLE_FONT_MEDIUM);
        }

        mHangTitle.setText(mHang.name);
    }

    /**
     * The channel id is parsed as a decimal integer, so a non-numeric id makes Integer.valueOf
     * throw NumberFormatException. The result comes back through mProgramListCallbackHandler.
     */
    private void queryPlaylist() {

        if (mHang == null || TextUtils.isEmpty(mHang.channel.id)) {
            AppLog.w(TAG, "(queryPlaylist) can't query with empty channel id");
            return;
        }

        ChannelGuideProvider.fetchChannel(Integer.valueOf(mHang.channel.id), mGuideType, mProgramListCallbackHandler);
        onStartLoading();
    }

    /**
     * Replaces the whole list rather than appending. A result leaving zero or one adapter item
     * shows the panel with the empty-playlist text.
     */
    private void showPlaylist(List<? extends GuideProgram> guideProgramList) {

        if (!isAdded() || getContext() == null) {
            return;
        }

        mAdapter.clear();
        mAdapter.addAll(guideProgramList);
        setMessagePanelVisible(mAdapter.getItemCount() <= 1, true);
        onFinishLoading();
    }

    /**
     * Always shows the panel: ERROR_NO_PROGRAMS gets the empty-playlist text, any other code gets
     * the generic error text with the try-again button.
     */
    private void showError(int errorCode) {

        if (!isAdded() || getContext() == null) {
            return;
        }

        mAdapter.clear();
        // error code -2 is shown as an empty playlist
        setMessagePanelVisible(true, errorCode == ChannelGuideProvider.ERROR_NO_PROGRAMS);
        onFinishLoading();
    }

    private void onStartLoading() {
        LayoutUtil.setRefreshing(mRefreshLayout, true);
    }

    /**
     * Scrolls back to the first row so a reloaded list starts at the top.
     */
    private void onFinishLoading() {

        if (!isAdded()) {
            return;
        }

        LayoutUtil.setRefreshing(mRefreshLayout, false);
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Returns while unbound or detached. The try-again button is only changed in the error branch,
     * so with noResults it keeps whatever visibility it had before.
     */
    private void setMessagePanelVisible(final boolean visible, boolean noResults)
    {
        if (mMessagePanel == null || !isAdded()) {
            return;
        }

        mMessagePanel.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (noResults) {
            mMessagePanelText.setText(getString(R.string.playlist_empty));
        }
        else {
            mMessagePanelText.setText(getString(R.string.error_generic_load));
            mTryAgainButton.setVisibility(!visible ? View.GONE : View.VISIBLE);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner Classes
    ///////////////////////////////////////////////////////////////////////////

    private class ProgramListCallbackHandler implements ChannelGuideProvider.SingleChannelGuideConsumer
    {
        /**
         * Inner class so the provider's answers can reach the private showPlaylist and showError;
         * it is created in onCreate and reused for every query.
         */
        @Override
        public void onChannelFetched(List<? extends GuideProgram> guideProgramList) {
            showPlaylist(guideProgramList);
        }

        /**
         * The message is only logged; only the code decides which text the panel shows.
         */
        @Override
        public void onChannelLoadError(int errorCode, String errorMsg) {
            AppLog.e(PlaylistFragment.TAG, String.format("(onChannelLoadError) - errorCode: %1$d, errorMsg: %2$s", errorCode, errorMsg));
            showError(errorCode);
        }
    }
}
