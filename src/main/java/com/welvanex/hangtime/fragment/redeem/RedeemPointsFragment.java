/*
 * Shows the user's available points and a vertical list of reward categories, each with its own
 * horizontally scrolling row of reward cards and page dots, and runs the redemption flow for a
 * tapped reward. The fragment registers itself with the shared RewardsCatalog and AccountManager,
 * starts a catalog load and a user refresh in onCreateView, and switches between progress,
 * catalog, load-error and empty states as the catalog callbacks arrive. Tapping a reward checks
 * the balance and opens a dialog chosen by the reward's delivery method, tagged with a matching
 * request code. onActivityResult turns that dialog's result into a redeem request sent through
 * Retrofit, whose outcome is reported in a feedback dialog before the catalog is shown again.
 */
package com.welvanex.hangtime.fragment.redeem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.api.CatalogApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.RewardsCatalog;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LinearFirstSnapHelper;
import com.welvanex.hangtime.view.GlideApp;
import com.welvanex.hangtime.view.NestedScrollingParentRecyclerView;
import com.welvanex.hangtime.view.RoundedCornerGlideTransform;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both listener interfaces so the catalog and account singletons can push updates into
 * this fragment; the host must call setListener for the history button to do anything.
 */
public class RedeemPointsFragment extends Fragment implements RewardsCatalog.CatalogChangeListener,
        AccountManager.OnCurrentUserChangedListener {
    public static final String TAG = "RedeemPointsFragment";
    /**
     * Request codes passed to setTargetFragment in getDialogFromDeliveryMethod and matched again
     * in onActivityResult; each must stay distinct so a result reaches the right branch.
     */
    private static final int REQUEST_REDEEM_INSTANT = 1;
    private static final int REQUEST_REDEEM_SNAIL_MAIL = 2;
    private static final int REQUEST_REDEEM_EMAIL = 3;
    private static final int REQUEST_REDEEM_PAYPAL = 4;
    /**
     * Compared with Reward.getDeliveryMethod() by exact, case-sensitive equals; a method matching
     * none of these opens no dialog, logs no analytics event and gets a success dialog with no
     * message.
     */
    private static final String DELIVERY_METHOD_INSTANT = "instant";
    private static final String DELIVERY_METHOD_SNAIL_MAIL = "snail_mail";
    private static final String DELIVERY_METHOD_EMAIL = "email";
    private static final String DELIVERY_METHOD_PAYPAL = "paypal";
    private static final String REWARD_DELIVERY_PAYPAL = "paypal";

    /**
     * Implemented by the host to open the points history; supplied through setListener.
     */
    public interface RedeemPointsListener {
        void onHistorySelected();
    }

    /**
     * Bound by ButterKnife in onCreateView, so these views are null before that call.
     */
    @BindView(R.id.redeem_category_container)
    NestedScrollingParentRecyclerView mCategoryRecyclerView;
    @BindView(R.id.redeem_available_points)
    TextView mRedeemPoints;
    @BindView(R.id.redeem_error_message)
    TextView mRedeemErrorTextView;
    @BindView(R.id.redeem_error_message_noitems)
    TextView redeem_error_message_noitems;
    @BindView(R.id.redeem_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.pts_history_button)
    ImageView mPointsHistoryButton;

    /**
     * Created once in onCreate over the shared catalog, so it outlives view re-creation and is
     * attached to each new RecyclerView.
     */
    private RedeemPointsAdapter mRedeemPointsAdapter;
    /**
     * Null until setListener is called; while null, the history button does nothing.
     */
    private RedeemPointsListener mListener;

    public static RedeemPointsFragment newInstance() {
        return new RedeemPointsFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRedeemPointsAdapter = new RedeemPointsAdapter(RewardsCatalog.getCatalog());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_redeem_points, container, false);
        ButterKnife.bind(this, view);

        mCategoryRecyclerView.setHorizSensitivity(2);

        mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mCategoryRecyclerView.setAdapter(mRedeemPointsAdapter);

        new LinearFirstSnapHelper().attachToRecyclerView(mCategoryRecyclerView);

        // Fills the balance from whatever user is cached now; the API refresh below may replace it
        // later through onCurrentUserUpdate.
        updateUserInfo();
        AccountManager.getInstance().addOnCurrentUserChangedListener(this);

        // Started after the listener is registered, so a refreshed user can reach this fragment.
        AccountManager.getInstance().updateUserFromApi();

        // The progress state goes up before the load starts, so a catalog callback that arrives
        // during or after the load call decides the final state instead of being covered by the
        // spinner.
        showProgressbar();

        // The listener must be set before loading so the updated, error or no-items callback is
        // delivered here.
        RewardsCatalog.getCatalog().setCatalogChangeListener(this);
        RewardsCatalog.getCatalog().loadRewardCataglog();

        updateUserInfo();
        AccountManager.getInstance().addOnCurrentUserChangedListener(this);

        mPointsHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The analytics event is logged only when a listener actually handled the tap.
                if (mListener != null) {
                    mListener.onHistorySelected();
                    AnalyticsManager.log("points_activity_view");
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the account manager stops calling into
        // this fragment once it is destroyed.
        AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
    }

    public void setListener(final RedeemPointsListener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityResult(final int request, final int result, final Intent i) {
        super.onActivityResult(request, result, i);

        // Ignore if not a success result
        if (result != Activity.RESULT_OK) {
            return;
        }

        final int rewardId;

        if (request == REQUEST_REDEEM_INSTANT) {
            rewardId = i.getIntExtra("redeem.rewardname", -1);
            // Instant rewards need no contact details, so address and contact info are both sent
            // as empty strings.
            redeemReward(RewardsCatalog.getCatalog().getReward(rewardId), 1, "", "");
        } else if (request == REQUEST_REDEEM_PAYPAL) {
            rewardId = i.getIntExtra("redeem.rewardname", -1);
            final String paypalId = i.getStringExtra("redeem.paypal");
            // The id read from redeem.paypal travels in the contact-info slot, with an empty
            // address.
            redeemReward(RewardsCatalog.getCatalog().getReward(rewardId), 1, "", paypalId);
        } else if (request == REQUEST_REDEEM_EMAIL) {
            rewardId = i.getIntExtra("redeem.rewardname", -1);
            final String email = i.getStringExtra("redeem.email");
            redeemReward(RewardsCatalog.getCatalog().getReward(rewardId), 1, "", email);
        } else if (request == REQUEST_REDEEM_SNAIL_MAIL) {
            rewardId = i.getIntExtra("redeem.rewardname", -1);
            final String email = i.getStringExtra("redeem.email");
            final String address = i.getStringExtra("redeem.address");
            // Snail mail is the only branch that fills the address; the email still goes in as
            // contact info.
            redeemReward(RewardsCatalog.getCatalog().getReward(rewardId), 1, address, email);
        }
    }

    /**
     * Called from a reward card tap. A balance exactly equal to the cost is enough: with 500
     * points a 500-point reward opens its dialog, while a 501-point reward shows the
     * insufficient-funds dialog. redeemReward still handles a 412 rejection from the server
     * separately.
     */
    public void initiatePointExchangeForReward(final RewardsCatalog.Reward reward) {
        // Without a user, the same error as redeemReward's is shown.
        if (AccountManager.getInstance().getCurrentUser() == null) {
            showFeedback(AndroidUtils.getStringResources(this, R.string.dialog_error_title),
                    AndroidUtils.getStringResources(this, R.string.error_generic));
            return;
        }
        final long userPoints = AccountManager.getInstance().getCurrentUser().getPointsAvailable();

        if (reward.getPoints() > userPoints) {
            showInsufficientPointsMsg(reward);
        } else {
            // Null for an unrecognised delivery method, in which case the tap shows nothing.
            DialogFragment dialog = getDialogFromDeliveryMethod(reward);
            if (dialog != null) {
                dialog.show(getFragmentManager(), "dialog");
            }
        }
    }

    @Override
    public void onCatalogUpdated() {
        mRedeemPointsAdapter.notifyDataSetChanged();
        showCatalog();
    }

    @Override
    public void onCatalogLoadError(final int code, final String msg) {
        AppLog.d(TAG, "(onCatalogLoadError) Could not retrieve reward catalog. Errorcode: " + code +
                ". Message: " + msg);
        showCatalogLoadError();
    }

    @Override
    public void onCatalogNoItemsError() {
        AppLog.d(TAG, "(onCatalogLoadError) catalog has no items.)");
        showCatalogNoItemsError();
    }

    /**
     * Reached both before a redemption starts, when the local balance is too low, and from a 412
     * response.
     */
    private void showInsufficientPointsMsg(final RewardsCatalog.Reward reward) {
        // Skipped once the fragment is detached, as showFeedback is: a late 412 has no screen.
        if (!isAdded()) return;
        InsufficientFundsDialogFragment dialog = InsufficientFundsDialogFragment.newInstance();
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Maps the reward's delivery method to its dialog and ties the dialog to this fragment with
     * the matching request code, which is how the chosen details come back to onActivityResult.
     */
    private DialogFragment getDialogFromDeliveryMethod(final RewardsCatalog.Reward reward) {
        DialogFragment dialog = null;
        String deliveryMethod = reward.getDeliveryMethod();

        if (deliveryMethod.equals(DELIVERY_METHOD_INSTANT)) {
            dialog = InstantRedeemDialogFragment.newInstance(reward.getId());
            dialog.setTargetFragment(this, REQUEST_REDEEM_INSTANT);
        } else if (deliveryMethod.equals(DELIVERY_METHOD_SNAIL_MAIL)) {
            dialog = SnailmailRedeemDialogFragment.newInstance(reward.getId());
            dialog.setTargetFragment(this, REQUEST_REDEEM_SNAIL_MAIL);
        } else if (deliveryMethod.equals(DELIVERY_METHOD_EMAIL)) {
            dialog = EmailRedeemDialogFragment.newInstance(reward.getId());
            dialog.setTargetFragment(this, REQUEST_REDEEM_EMAIL);
        } else if (deliveryMethod.equals(DELIVERY_METHOD_PAYPAL)) {
            dialog = PaypalRedeemDialogFragment.newInstance(reward.getId());
            dialog.setTargetFragment(this, REQUEST_REDEEM_PAYPAL);
        }
        return dialog;
    }

    /**
     * Initial loading state, with the catalog hidden outright. INVISIBLE rather than GONE keeps
     * each view's space, so the layout does not jump between states.
     */
    private void showProgressbar() {
        mCategoryRecyclerView.setVisibility(View.INVISIBLE);
        mRedeemErrorTextView.setVisibility(View.INVISIBLE);
        redeem_error_message_noitems.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Used while a redemption is in flight: it leaves the catalog's visibility untouched but
     * disables it, with the spinner shown over it.
     */
    private void showProgressbarWithCatalog() {
        mRedeemErrorTextView.setVisibility(View.INVISIBLE);
        redeem_error_message_noitems.setVisibility(View.INVISIBLE);
        mCategoryRecyclerView.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the catalog after loading or after a redemption, re-enabling it because
     * showProgressbarWithCatalog disabled it.
     */
    private void showCatalog() {
        mRedeemErrorTextView.setVisibility(View.INVISIBLE);
        redeem_error_message_noitems.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mCategoryRecyclerView.setEnabled(true);
        mCategoryRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Like the other state methods except showProgressbarWithCatalog, this leaves exactly one of
     * the catalog, spinner and two messages visible.
     */
    private void showCatalogLoadError() {
        mCategoryRecyclerView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        redeem_error_message_noitems.setVisibility(View.INVISIBLE);
        mRedeemErrorTextView.setVisibility(View.VISIBLE);
    }

    private void showCatalogNoItemsError() {
        mCategoryRecyclerView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        redeem_error_message_noitems.setVisibility(View.VISIBLE);
        mRedeemErrorTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends one redeem request for the reward and reports the outcome in a dialog. The call is
     * enqueued, so the callbacks below run later, on the main thread as Retrofit does on Android,
     * once the response or failure arrives.
     */
    private void redeemReward(final RewardsCatalog.Reward reward, int quantity, String address, String contactinfo) {

        // Checked before the spinner appears, so a logged-out user never sees the catalog
        // disabled.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AppLog.e(TAG, "(redeemPaypal) Could not redeem points as user not logged in");
            showFeedback(AndroidUtils.getStringResources(this, R.string.dialog_error_title),
                    AndroidUtils.getStringResources(this, R.string.error_generic));
            return;
        }

        showProgressbarWithCatalog();

        // A new service proxy is created from the shared client for each redemption.
        final CatalogApi service = ThorApiClient.getClient().create(CatalogApi.class);

        Call<ResponseBody> api = service.redeemReward(new CatalogApi.RedeemRequest(reward.getId(), quantity, address, contactinfo));
        api.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Any 2xx status counts as success.
                if (response.isSuccessful()) {
                    logToFlurry(reward);

                    showSuccessFeedback(reward);
                    // Refetches the user so the lowered balance can reach the points label through
                    // onCurrentUserUpdate.
                    AccountManager.getInstance().updateUserFromApi();
                    AppLog.d(TAG, String.format("(redeemPaypal) Redeemed Item {%1$d, %2$s} for %3$d points",
                            reward.getId(), reward.getDisplayName(), reward.getPoints()));
                }
                else {
                    // Show insufficient error if status is 412 (rejected insufficient balance)
                    if (response.code() == 412) {
                        showInsufficientPointsMsg(reward);
                        AppLog.e(TAG, "(redeemPaypal) Could not redeem points. Error code: " + response.code() +
                                ", Error Msg: " + response.message());
                    } else {
                        AppLog.e(TAG, "(redeemPaypal) Could not redeem points. Error code: " + response.code() +
                                ", Error Msg: " + response.message());
                        showFeedback(AndroidUtils.getStringResources(RedeemPointsFragment.this, R.string.dialog_error_title),
                                AndroidUtils.getStringResources(RedeemPointsFragment.this, R.string.error_generic));
                    }
                }
                // Runs after success and after every error status alike, taking the catalog out of
                // its disabled in-flight state.
                showCatalog();
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                // Guards the log line against a null throwable; the user sees only the generic
                // error either way.
                String errorMsg = t != null ? t.getMessage() : "<null>";
                AppLog.e(TAG, "(redeemPaypal) Could not redeem points. Error Msg: " + errorMsg);
                showFeedback(AndroidUtils.getStringResources(RedeemPointsFragment.this, R.string.dialog_error_title),
                        AndroidUtils.getStringResources(RedeemPointsFragment.this, R.string.error_generic));
                showCatalog();
            }
        });

    }

    /**
     * Picks the success text for the reward's delivery method. For an unrecognised method msg
     * stays null, but the non-empty title still makes showFeedback show the dialog.
     */
    private void showSuccessFeedback(RewardsCatalog.Reward reward) {
        String msg = null;
        String deliveryMethod = reward.getDeliveryMethod();

        if (deliveryMethod.equals(DELIVERY_METHOD_INSTANT)) {
            msg = AndroidUtils.getStringResources(RedeemPointsFragment.this, R.string.dialog_success_instant);
        } else if (deliveryMethod.equals(DELIVERY_METHOD_SNAIL_MAIL)) {
            msg = AndroidUtils.getStringResources(RedeemPointsFragment.this, R.string.dialog_success_snailmail);
        } else if (deliveryMethod.equals(DELIVERY_METHOD_EMAIL)) {
            msg = AndroidUtils.getStringResources(RedeemPointsFragment.this, R.string.dialog_success_email);
        } else if (deliveryMethod.equals(DELIVERY_METHOD_PAYPAL)) {
            msg = AndroidUtils.getStringResources(RedeemPointsFragment.this, R.string.dialog_success_paypal);
        }
        showFeedback(AndroidUtils.getStringResources(RedeemPointsFragment.this, R.string.dialog_success_title), msg);
    }

    /**
     * Logs one analytics event per successful redemption, keyed by delivery method; unknown
     * methods log nothing.
     */
    private void logToFlurry(RewardsCatalog.Reward reward) {
        String deliveryMethod = reward.getDeliveryMethod();

        if (deliveryMethod.equals(DELIVERY_METHOD_INSTANT)) {
            AnalyticsManager.log("redemption_delivery_instant");
        } else if (deliveryMethod.equals(DELIVERY_METHOD_SNAIL_MAIL)) {
            AnalyticsManager.log("redemption_delivery_snailmail");
        } else if (deliveryMethod.equals(DELIVERY_METHOD_EMAIL)) {
            AnalyticsManager.log("redemption_delivery_email");
        } else if (deliveryMethod.equals(DELIVERY_METHOD_PAYPAL)) {
            AnalyticsManager.log("redemption_delivery_paypal");
        }
    }

    /**
     * Shows nothing only when both title and message are null or empty; either one alone is enough
     * for a dialog with the generic close-button label.
     */
    private void showFeedback(final String title, final String msg) {
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(msg)) {
            ColoredBorderBaseDialogFragment dialog = ColoredBorderBaseDialogFragment.newInstance(title, msg,
                    AndroidUtils.getStringResources(this, R.string.dialog_generic_close_button_label), null);
            dialog.show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Formats the balance with locale grouping, so 12345 shows as 12,345 in an English locale.
     * With no current user the label is cleared rather than showing 0.
     */
    private void updateUserInfo() {
        User user = AccountManager.getInstance().getCurrentUser();

        if (user != null) {
            mRedeemPoints.setText(String.format("%,d", user.getPointsAvailable()));
        } else {
            mRedeemPoints.setText("");
        }
    }

    @Override
    public void onCurrentUserUpdate(final User u) {
        updateUserInfo();
    }

    /**
     * One reward card inside a category's horizontal row. The click listener is set once and reads
     * mReward only when tapped, so a recycled holder redeems whichever reward it was last bound
     * to.
     */
    private class RewardHolder extends RecyclerView.ViewHolder {
        private RewardsCatalog.Reward mReward;

        private ImageView mRewardImage;

        private TextView mTitle;
        private TextView mSubtitle;

        private TextView mPoints;

        public RewardHolder(final View itemView) {
            super(itemView);

            mTitle = (TextView) itemView.findViewById(R.id.reward_title);
            mSubtitle = (TextView) itemView.findViewById(R.id.reward_subtitle);
            mPoints = (TextView) itemView.findViewById(R.id.reward_points);
            mRewardImage = (ImageView) itemView.findViewById(R.id.reward_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    initiatePointExchangeForReward(mReward);
                }
            });
        }

        public void bind(final RewardsCatalog.Reward reward) {
            mReward = reward;

            mTitle.setText(reward.getDisplayName());
            mSubtitle.setText(reward.getDescription());

            // Uses the same grouped formatting as the balance, so a 2500-point reward reads 2,500.
            mPoints.setText(String.format("%,d", reward.getPoints()));

            // Loads through the application context rather than the activity. The image is
            // center-cropped first and then given rounded corners, with a placeholder until it
            // arrives and a cross-fade when it does.
            GlideApp.with(getActivity().getApplicationContext())
                    .load(reward.getImageUrl())
                    .placeholder(getResources().getDrawable(R.drawable.redeem_image_placeholder))
                    .transforms(new CenterCrop(), new RoundedCornerGlideTransform(0, 10, true, false, true, false))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mRewardImage);
        }
    }

    /**
     * Adapter for one category's horizontal reward row; it holds no list until setData is called
     * from RewardCategoryHolder.bind.
     */
    private class RewardCategoryAdapter extends RecyclerView.Adapter<RewardHolder> {

        private List<RewardsCatalog.Reward> mRewardsList;

        public RewardCategoryAdapter() {
        }

        public void setData(List<RewardsCatalog.Reward> rewardList) {
            // Compared by reference, so rebinding a holder to the same list object skips the
            // refresh, while a new list with identical contents still triggers one.
            if (mRewardsList != rewardList) {
                mRewardsList = rewardList;
                notifyDataSetChanged();
            }
        }

        @Override
        public RewardHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.list_item_reward, viewGroup, false);
            return new RewardHolder(view);
        }

        @Override
        public void onBindViewHolder(final RewardHolder viewHolder, final int i) {
            viewHolder.bind(mRewardsList.get(i));
        }

        @Override
        public int getItemCount() {
            return mRewardsList.size();
        }
    }

    /**
     * One category row made of a label, a horizontal reward RecyclerView and one dot per reward
     * marking the scroll position. The nested adapter is created once per holder and refilled on
     * each bind.
     */
    private class RewardCategoryHolder extends RecyclerView.ViewHolder {
        private RewardsCatalog.RewardCategory mRewardCategory;

        private RecyclerView mRedeemRewardContainer;
        private TextView mCategoryLabel;
        private LinearLayout mDotsPanel;
        private ImageView[] mDotImages;

        public RewardCategoryHolder(final View itemView) {
            super(itemView);

            mCategoryLabel = (TextView) itemView.findViewById(R.id.redeem_category_label);
            mRedeemRewardContainer = (RecyclerView) itemView.findViewById(R.id.redeem_reward_container);

            mRedeemRewardContainer.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

            mDotsPanel = itemView.findViewById(R.id.reward_dots);

            new LinearFirstSnapHelper().attachToRecyclerView(mRedeemRewardContainer);

            mRedeemRewardContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRedeemRewardContainer.getLayoutManager();

                    // The dots are updated only once the horizontal scroll settles, not on every
                    // frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Uses the last fully visible card, and if none is fully visible (the call
                        // returns -1), the last partly visible one. For a 4-reward row scrolled to
                        // the end, pos is 3 and the fourth dot becomes active.
                        int pos = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (pos < 0) {
                            pos = mLayoutManager.findLastVisibleItemPosition();
                        }
                        selectDot(pos);
                    }
                }
            });

            mRedeemRewardContainer.setAdapter(new RewardCategoryAdapter());
        }

        /**
         * The dots are rebuilt before the adapter gets the new list, so the first dot is active
         * again after every bind.
         */
        public void bind(final RewardsCatalog.RewardCategory category) {
            mRewardCategory = category;

            mCategoryLabel.setText(mRewardCategory.getCategory());

            setupDots(category.getRewards());


            RewardCategoryAdapter adapter = (RewardCategoryAdapter) mRedeemRewardContainer.getAdapter();
            adapter.setData(mRewardCategory.getRewards());
        }

        /**
         * Builds one dot per reward, with the first one active. With zero or one reward, or a null
         * list, the panel is GONE so it takes no space. Earlier dots are removed first because a
         * recycled holder may still hold dots from another category. The 4-unit margins are
         * pixels, the unit LayoutParams.setMargins takes.
         */
        private void setupDots(List<RewardsCatalog.Reward> category) {
            int count = category != null ? category.size() : 0;

            if (count > 1) {
                mDotsPanel.setVisibility(View.VISIBLE);

                if (mDotImages != null) {
                    mDotsPanel.removeAllViews();
                }

                mDotImages = new ImageView[count];

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(4, 0, 4, 0);

                for (int i = 0; i < count; i++) {
                    mDotImages[i] = new ImageView(getContext());

                    if (i == 0) {
                        mDotImages[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                    } else {
                        mDotImages[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.inactive_dot));
                    }

                    mDotsPanel.addView(mDotImages[i], params);
                }
            } else {
                mDotsPanel.setVisibility(View.GONE);
            }
        }

        /**
         * Marks dot idx active and every other dot inactive, so an idx of -1 or any index past the
         * row leaves all dots inactive. The activity check skips the update when the scroll
         * settles after the fragment has left its activity, since the drawables are loaded from
         * it.
         */
        private void selectDot(final int idx) {
            if (RedeemPointsFragment.this.getActivity() != null) {
                int count = mRewardCategory.getRewards() != null ? mRewardCategory.getRewards().size() : 0;

                if (count > 1) {
                    for (int i = 0; i < count; i++) {
                        if (i == idx) {
                            mDotImages[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                        } else {
                            mDotImages[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.inactive_dot));
                        }
                    }
                }
            }
        }
    }

    /**
     * Top-level adapter with one row per category of the shared catalog. It reads the catalog on
     * every bind and count, so it shows catalog changes once onCatalogUpdated calls
     * notifyDataSetChanged.
     */
    private class RedeemPointsAdapter extends RecyclerView.Adapter<RewardCategoryHolder> {
        private RewardsCatalog mRewardsCatalog;

        public RedeemPointsAdapter(final RewardsCatalog catalog) {
            mRewardsCatalog = catalog;
        }

        @Override
        public RewardCategoryHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.list_item_reward_category, viewGroup, false);

            return new RewardCategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RewardCategoryHolder viewHolder, final int i) {
            viewHolder.bind(mRewardsCatalog.getCategoryAt(i));
        }

        @Override
        public int getItemCount() {
            return mRewardsCatalog.getRewardCategories().size();
        }
    }
}
