/*
 * Shows one hang category as a vertical, snapping list and keeps it in step with the shared
 * HangsProvider. On view creation the fragment registers itself as a consumer and starts a load;
 * the provider's list and error callbacks then swap the adapter's list and switch between the
 * progress, list and error-message views. Each row binds a HangViewModel whose getters compute
 * text and button visibility and whose click handlers route back into the fragment or to the host
 * activity. Leaving a hang goes through a confirmation dialog that targets this fragment, then
 * onActivityResult, a REST call, and a provider reload. The host activity must implement
 * Callbacks, which onAttach enforces.
 */
package com.welvanex.hangtime.fragment.hang;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.api.HangsApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.databinding.FragmentHangManagementBinding;
import com.welvanex.hangtime.databinding.ListItemHangBinding;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.fragment.list.PlaylistFragment;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.AppInfoProvider;
import com.welvanex.hangtime.provider.ChannelGuideProvider;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.LinearFirstSnapHelper;
import com.welvanex.hangtime.view.GlideApp;
import com.welvanex.hangtime.view.RoundedCornerGlideTransform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*************************************
 * Fragment to display individual hang management panel
 */
public class HangManagementPageFragment extends Fragment implements HangsProvider.HangConsumer {
	/**
	 * Tag for every AppLog call in this file, including those made from the inner view model and
	 * the network callbacks.
	 */
	private static final String TAG = com.welvanex.hangtime.fragment.hang.HangManagementPageFragment.class.getSimpleName();

    /**
     * Argument key for the category index that onCreate reads back; the same index is used to look
     * up the category in the provider and to filter provider notifications.
     */
    public static final String ARG_HANG_CATEGORY = "hangCategory";
    /**
     * Key used both when putting the hang id into the confirmation dialog's parameter bundle and
     * when reading it back from the dialog result.
     */
    public static final String ARG_HANG_ID = "hangId";

    /**
     * Request code passed with setTargetFragment in startRemoveMeFromHang; onActivityResult acts
     * on OK results carrying only this code.
     */
    public static final int REQUEST_CODE_REMOVE_ME = 1;

    /**
     * Source-retention IntDef that limits an annotated int to the two view-type constants declared
     * below.
     */
    @IntDef({VIEW_TYPE_FEATURED_HANG, VIEW_TYPE_PRIVATE_HANG})
    @Retention(RetentionPolicy.SOURCE)
    private @interface HangViewType {}
    private static final int VIEW_TYPE_FEATURED_HANG = 1;
    private static final int VIEW_TYPE_PRIVATE_HANG = 2;

    /**
     * Shared provider singleton; this fragment both reads category lists from it and receives its
     * notifications.
     */
    private HangsProvider mHangsProvider;
    private HangManagementAdapter mHangManagementAdapter;
    private FragmentHangManagementBinding mDataBinding;
    /**
     * Index into the provider's categories; the value 2 is also what onHangsListUpdated tests
     * before offering the new-hang button.
     */
    private int mHangCategoryId;
    public static int sHangFeaturedTileWidth;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Set in onAttach; the new-hang button and the settings click call it without a null check, so
     * they rely on the fragment being attached.
     */
    private Callbacks mCallback;

    // An activity that calls this must implement the callbacks defined in this interface.
    public interface Callbacks {
        void showNewHangFragment();
        void showHangSettingsFragment(Hang hang);
    }

    // Create a new fragment for the given hang category
    public static HangManagementPageFragment newInstance(int hangCategory) {
        HangManagementPageFragment fragment = new HangManagementPageFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_HANG_CATEGORY, hangCategory);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Public no-argument constructor the framework needs to re-create the fragment; state comes
     * from the arguments bundle instead.
     */
    public HangManagementPageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page falls back to category index 0.
        if (getArguments() != null) {
            mHangCategoryId = getArguments().getInt(ARG_HANG_CATEGORY);
        } else {
            mHangCategoryId = 0;
        }

        mHangsProvider = HangsProvider.getProvider();
        List<Hang> hangList = null;
        // getCategoryAt can return null for a category not yet loaded; the adapter then starts
        // with a null list and reports zero items until onHangsListUpdated supplies one.
        if (mHangsProvider.getCategoryAt(mHangCategoryId) != null) {
            hangList = HangsProvider.getProvider().getCategoryAt(mHangCategoryId).getHangs();
        }
        mHangManagementAdapter = new HangManagementAdapter( hangList );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hang_management, container, false);
		return mDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    	AppLog.d(TAG, String.format("(onViewCreated) - Hang category ID: %1$d", mHangCategoryId));
        super.onViewCreated(view, savedInstanceState);

        mLinearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mDataBinding.hangCategoryContainer.setLayoutManager( mLinearLayoutManager );
        mDataBinding.hangCategoryContainer.setAdapter( mHangManagementAdapter );

        // snap the recycler view items
        LinearFirstSnapHelper helper = new LinearFirstSnapHelper();
        helper.attachToRecyclerView( mDataBinding.hangCategoryContainer );

        mDataBinding.hangNewHangButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.showNewHangFragment();
            }
        } );

        // Registers before startDataRefresh so the notifications produced by that load reach this
        // fragment; onDestroyView unregisters so the provider stops calling into a fragment whose
        // views are gone.
        mHangsProvider.addHangConsumer( this );
        startDataRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHangsProvider.removeHangConsumer( this );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so every later mCallback use can assume a host that
        // implements both methods.
        if (context instanceof HangManagementPageFragment.Callbacks) {
            mCallback = (HangManagementPageFragment.Callbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement Callbacks");
        }
    }

    /**
     * Per-hang updates are ignored; this page reacts only to whole-list reloads and load errors.
     */
    @Override
    public void onHangUpdated(int hangCategoryId, Hang hang) {
        // Not interested
    }

    @Override
    public void onHangUpdateError(int hangCategoryId, Hang hang, int errorCode, String errorMsg) {
        // Not interested
    }

    @Override
    public void onHangsListUpdated(int notifiedHangCategoryId) {
        AppLog.d(TAG, String.format("(onHangsListUpdated). CategoryId: %3$d, Categories: %1$d, User owned hangs: %2$d", mHangsProvider.getHangsCategories().size(), mHangsProvider.getHangCountOwnedByUser(AccountManager.getInstance().getCurrentUser().username), notifiedHangCategoryId));

        // Refresh the list when it is updated.
        List<Hang> hangList = null;
        // Re-reads the list from the provider on each notification rather than keeping a copy.
        if (mHangsProvider.getCategoryAt(mHangCategoryId) != null) {
            hangList = HangsProvider.getProvider().getCategoryAt(mHangCategoryId).getHangs();
        }

        // -1 means the notification covers every category. For example, a notification for
        // category 1 on the page for category 2 leaves the adapter alone, but the button and empty
        // checks below still run against this page's list.
        if ((notifiedHangCategoryId == -1) || (notifiedHangCategoryId == mHangCategoryId)) {
            mHangManagementAdapter.setHangList( hangList );
        }

        // Only show the add hang button in private hangs (User created). User can only create 1 hang
        if (mHangCategoryId == 2 &&
            mHangsProvider.getHangCountOwnedByUser(AccountManager.getInstance().getCurrentUser().username) < 1) {
            mDataBinding.hangNewHangButton.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.hangNewHangButton.setVisibility(View.GONE);
        }

        // A null or empty list reuses the error view to show the empty-category message instead of
        // an empty list.
        if ((hangList != null) && (hangList.size() > 0)) {
            showHangs();
        } else {
            // Set the default message for empty category.
            showLoadError(getResources().getString(R.string.hang_empty_category_msg));
        }
    }

    @Override
    public void onHangsLoadError(int hangCategoryId, int errorCode, String errorMsg) {
        AppLog.e(TAG, "(onHangsLoadError) Failed to load hangs. Errorcode: " + errorCode + ". Message: " + errorMsg);

        // Errors for other categories are logged above but do not change this page's views.
        if ((hangCategoryId == -1) || (hangCategoryId == mHangCategoryId)) {
            showLoadError(getResources().getString(R.string.error_generic_load));
        }
    }

    /**
     * Shows the progress bar first, then asks the provider to load this category with -1 as the
     * second argument; the outcome arrives through onHangsListUpdated or onHangsLoadError.
     */
    public void startDataRefresh() {
        // Start data loading. We will handle any notifications from the provider
        showProgressbar();
        mHangsProvider.startDataLoad( mHangCategoryId, -1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or other non-OK dialog results are dropped with no message.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_REMOVE_ME) {
            // Reads the parameter bundle back from the dialog result under this key; the hang id
            // inside it was placed under ARG_HANG_ID by startRemoveMeFromHang.
            Bundle dialogResults = intent.getBundleExtra("dialog.return_params");
            if (dialogResults == null) {
                AppLog.e(TAG, "No params returned from confirmation fragment. Cannot delete user.");
                showTextInDialog(AndroidUtils.getStringResources(this, R.string.hang_remove_me_button), AndroidUtils.getStringResources(this, R.string.hang_remove_member_error));
                return;
            }

            String hangId = dialogResults.getString(ARG_HANG_ID);
            if (hangId == null) {
                AppLog.e(TAG, "No hang Id returned from confirmation fragment. Cannot delete user.");
                showTextInDialog(AndroidUtils.getStringResources(this, R.string.hang_remove_me_button), AndroidUtils.getStringResources(this, R.string.hang_remove_member_error));
                return;
            }

            removeMeFromHang(hangId);
        }
    }

    /**
     * The three show methods switch among mutually exclusive states: progress, list, or message.
     * The visibility guard makes a repeat call a no-op.
     */
    private void showProgressbar() {
        if (mDataBinding.hangProgressBar.getVisibility() != View.VISIBLE) {
            mDataBinding.hangCategoryContainer.setVisibility(View.INVISIBLE);
            mDataBinding.hangErrorMessage.setVisibility(View.INVISIBLE);
            mDataBinding.hangProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on load success and after a failed removal, to restore the list that showProgressbar
     * hid.
     */
    private void showHangs() {
        if (mDataBinding.hangCategoryContainer.getVisibility() != View.VISIBLE) {
            mDataBinding.hangCategoryContainer.setVisibility(View.VISIBLE);
            mDataBinding.hangErrorMessage.setVisibility(View.INVISIBLE);
            mDataBinding.hangProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void showLoadError(String msg) {
        // The text is set before the guard, so a new message replaces the old one even when the
        // error view is already showing.
        mDataBinding.hangErrorMessage.setText(msg);
        if (mDataBinding.hangErrorMessage.getVisibility() != View.VISIBLE) {
            mDataBinding.hangCategoryContainer.setVisibility(View.INVISIBLE);
            mDataBinding.hangErrorMessage.setVisibility(View.VISIBLE);
            mDataBinding.hangProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Featured hangs open the playlist fragment, as a playlist or a schedule depending on the
     * feature flag. Other hangs get a text dialog built from the host and description.
     */
    public void showHangInfo(Hang hang) {
    	if (hang.isFeatured == true) {
			PlaylistFragment.newInstance(hang, FeatureUtil.isShowGuideAsPlaylist() ? ChannelGuideProvider.GUIDE_TYPE_PLAYLIST : ChannelGuideProvider.GUIDE_TYPE_SCHEDULE).show(getFragmentManager(), PlaylistFragment.TAG);
        } else {
            SpannableStringBuilder strBuilder = getHangInfoDetails(hang);
            showSpannableTextInDialog( AndroidUtils.getStringResources(this,R.string.hang_info_title), strBuilder );
        }
    }

    /**
     * Builds "label value" lines for the host, shown only when a username exists and
     * displayHangHost is set, and for the description. If neither applies the builder stays empty,
     * and showSpannableTextInDialog then shows no dialog.
     */
    private SpannableStringBuilder getHangInfoDetails( Hang hang ) {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder("");
        if ((TextUtils.isEmpty(hang.owner.username) == false) && (hang.displayHangHost)) {
            strBuilder = addNameValue(strBuilder, AndroidUtils.getStringResources(this,R.string.hang_hosted_by), hang.owner.username);
        }

        if (TextUtils.isEmpty(hang.description) == false) {
            strBuilder = addNameValue(strBuilder, AndroidUtils.getStringResources(this,R.string.hang_description), hang.description);
        }

        // Remove the last linefeed character
        if (strBuilder.length() > 0) {
            strBuilder.delete( strBuilder.length() - 1, strBuilder.length() );
        }

        return strBuilder;
    }

    /**
     * Appends the name in the accent colour and the value in the default colour, normal style and
     * unchanged size, then a newline. No separator is inserted, so any spacing has to come from
     * the label strings. Exclusive-exclusive spans do not stretch over text appended later.
     */
    private SpannableStringBuilder addNameValue( SpannableStringBuilder strBuilder, String name, String val ) {
        int start = strBuilder.length();
        strBuilder.append( name );
        strBuilder.setSpan( new ForegroundColorSpan( getResources().getColor( R.color.colorAccent3 ) ), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        start = strBuilder.length();
        strBuilder.append( val );
        strBuilder.setSpan( new ForegroundColorSpan( getResources().getColor( R.color.defaultTextColor ) ), start, start + val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        strBuilder.setSpan ( new StyleSpan ( Typeface.NORMAL ), start, start + val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        strBuilder.setSpan( new RelativeSizeSpan(1.0f), start, start + val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        strBuilder.append("\n");

        return strBuilder;
    }

    private void showTextInDialog( String title, String message ) {
        // Returns only when both title and message are empty; one non-empty part is enough to show
        // the dialog.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message))
            return;

        ColoredBorderBaseDialogFragment newFragment = ColoredBorderBaseDialogFragment.newInstance( title, message, "", null );
        newFragment.show( getFragmentManager(), "dialog" );
    }

    private void showSpannableTextInDialog( String title, SpannableStringBuilder message ) {
        // An empty message shows nothing, even if a title is given.
        if (message == null || message.length() <= 0)
            return;

        ColoredBorderBaseDialogFragment newFragment = ColoredBorderBaseDialogFragment.newInstance( title, "", "", null );
        newFragment.setSpannableMsg( message );
        newFragment.show( getFragmentManager(), "dialog" );
    }

    /**
     * Opens a confirmation dialog carrying the hang id in its parameter bundle. Targeting this
     * fragment with REQUEST_CODE_REMOVE_ME makes the confirmed result come back through
     * onActivityResult, which then calls removeMeFromHang.
     */
    private void startRemoveMeFromHang( String hangId ) {
        Bundle dialogParams = new Bundle();
        dialogParams.putString( ARG_HANG_ID, hangId);
        ColoredBorderBaseDialogFragment newFragment = ColoredBorderBaseDialogFragment.newInstance( "", AndroidUtils.getStringResources(this,R.string.hang_remove_me_prompt), AndroidUtils.getStringResources(this,R.string.hang_remove_me_button), dialogParams );
        newFragment.setTargetFragment( this, REQUEST_CODE_REMOVE_ME );
        newFragment.show( getFragmentManager(), "dialog" );
    }

    /**
     * Sends the server request that removes the current user from the given hang. Both null checks
     * show the same error dialog and return before any network work starts.
     */
    private void removeMeFromHang( String hangId ) {
        if (AccountManager.getInstance().getCurrentUser() == null) {
            // Something is seriously wrong if we get here!
            AppLog.e(TAG, "(removeMeFromHang) User not logged in. Cannot remove member.");
            showTextInDialog(AndroidUtils.getStringResources(this,R.string.hang_remove_me_button), AndroidUtils.getStringResources(this,R.string.hang_remove_member_error));
            return;
        }

        String username = AccountManager.getInstance().getCurrentUser().username;

        if (hangId == null) {
            // Something is seriously wrong if we get here!
            AppLog.e(TAG, "(removeMeFromHang) Missing hang or hang id. Cannot remove member");
            showTextInDialog(AndroidUtils.getStringResources(this,R.string.hang_remove_me_button), AndroidUtils.getStringResources(this,R.string.hang_remove_member_error));
            return;
        }

        // Make a REST API call to remove this member from this hang on the server.
        showProgressbar();

        HangsApi apiService = ThorApiClient.getClient().create(HangsApi.class);

        HangsApi.HangRequestParams params = new HangsApi.HangRequestParams( hangId, username );
        Call<ResponseBody> call = apiService.removeUserFromHang( params );
        // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread, which is why they can touch views directly.
        call.enqueue( new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Force a data refresh for all hang listings.
                    mHangsProvider.invalidateCache();
                    mHangsProvider.startDataLoad( mHangCategoryId, -1 );
                } else {
                    AppLog.e(TAG, "(removeMeFromHang) Failed to remove member. Return code: " + response.code() + ", Message: " + response.message());
                    showHangs();
                    AndroidUtils.makeAndShowToast( getActivity(), R.string.hang_remove_member_error, Toast.LENGTH_LONG );
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Placeholders keep the log line readable when there is no throwable or no cause.
                String message = "<null>";
                String cause = "<null>";

                if (t != null) {
                    message = t.getMessage();
                    if (t.getCause() != null) {
                        cause = t.getCause().getMessage();
                    }
                }

                AppLog.e(TAG, "(removeMeFromHang) Failed to remove member due to internal error. Message: " + message + ", Cause: " + cause);
                showHangs();
                AndroidUtils.makeAndShowToast(getActivity(), R.string.hang_remove_member_error, Toast.LENGTH_LONG);
            }
        } );
    }

    public class HangViewModel extends BaseObservable {
        private Hang mHang;

        public HangViewModel() {
            super();
        }

        public Hang getHang() {
            return mHang;
        }

        public void setHang( Hang hang ) {
            mHang = hang;
            notifyChange();
        }

        @Bindable
        public String getHangTitle() {
        	return mHang != null ? mHang.name : "";
        }

        @Bindable
        public String getHangSubtitle() {
        	// Fills the subtitle format string with the owner's username.
        	return mHang != null ? String.format(AndroidUtils.getStringResources(HangManagementPageFragment.this, R.string.hang_subtitle), mHang.owner.username) : "";
        }

        @Bindable
        public String getUserCountString() {
            return mHang != null ? String.format(AndroidUtils.getStringResources(HangManagementPageFragment.this, R.string.hang_user_count_str), mHang.activeCount) : "";
        }

        @Bindable
        public int getInfoVisibility() {
            if (mHang == null) {
                return View.GONE;
            }

            // Info button is hidden if the user is the owner of the hang, or there is no description to display and the hang is not meant to show the host name.
            User loggedInUser = AccountManager.getInstance().getCurrentUser();
            // Shown only when the hang belongs to someone else and there is something to show. For
            // example, another user's hang with an empty description and displayHangHost false
            // gives GONE.
            if ((mHang.owner.username.equals(loggedInUser.getUsername()) == false) &&
                    ((TextUtils.isEmpty(mHang.description) == false) || mHang.displayHangHost)) {
                return View.VISIBLE;
            }

            return View.GONE;
        }

        @Bindable
        public int getSetupVisibility() {
            // Setup button is only visible if the user is the owner of the hang.
            User loggedInUser = AccountManager.getInstance().getCurrentUser();
            // The setup button appears only on hangs the logged-in user owns.
            if (mHang != null && (loggedInUser != null) && (mHang.owner.username.equals(loggedInUser.getUsername())) ) {
                return View.VISIBLE;
            } else
                return View.GONE;
        }

        @Bindable
        public int getUninviteVisibility() {
            // The user can only remove themself from private hangs
            User loggedInUser = AccountManager.getInstance().getCurrentUser();
            // Shown only on non-featured hangs the user does not own, which leaves owners unable
            // to remove themselves from their own hang.
            if (mHang != null && (loggedInUser != null) && !mHang.isFeatured() && !mHang.owner.username.equals(loggedInUser.getUsername())) {
                return View.VISIBLE;
            } else
                return View.GONE;
        }

        @Bindable
        public int getImageFilterVisibility() {
            return (mHang != null) && !mHang.isFeatured() ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public int getDisplayNameVisibility() {
            // A null hang gives VISIBLE here; only an explicit false flag hides the name.
            return (mHang != null) && (mHang.displayHangName == false) ? View.GONE : View.VISIBLE;
        }

        @Bindable
        public int getDisplayHostVisibility() {
            // Same rule as the name: only an explicit false displayHangHost hides the host.
            return (mHang != null) && (mHang.displayHangHost == false) ? View.GONE : View.VISIBLE;
        }

        /**
         * Builds "hint name" with the hint bold in the now-playing colour and the rest in the
         * default colour. The second span starts at length minus name length minus one, covering
         * the space and the name. With hint "Now" and name "News", the string "Now News" has
         * length 8, so the span runs from 3 to 8.
         */
        @Bindable
        public SpannableStringBuilder getProgramDetails() {
            String programHint = AndroidUtils.getStringResources(HangManagementPageFragment.this, R.string.hang_now_playing);
            // A missing program name becomes an empty string, so the second span then covers only
            // the separating space.
            String programName = mHang.nowPlayingProgramName==null ? "" : mHang.nowPlayingProgramName;
            String stringToDisplay = String.format("%1$s %2$s", programHint, programName);
            SpannableStringBuilder programDetails = new SpannableStringBuilder(stringToDisplay);
            programDetails.setSpan( new ForegroundColorSpan( getResources().getColor(R.color.nowPlayingColor) ), 0, programHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            programDetails.setSpan( new StyleSpan( Typeface.BOLD ), 0, programHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            programDetails.setSpan( new ForegroundColorSpan( getResources().getColor(R.color.defaultTextColor) ), stringToDisplay.length() - programName.length() - 1, stringToDisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            programDetails.setSpan( new StyleSpan( Typeface.NORMAL ), stringToDisplay.length() - programName.length() - 1, stringToDisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            return programDetails;
        }

        /**
         * Hands the hang to the host activity, which decides how to show its settings.
         */
        public void onSettingsClicked() {
            AppLog.d(TAG, String.format("(onSettingsClicked) - %1$s", mHang.name));
            mCallback.showHangSettingsFragment( mHang );
        }

        public void onUninviteClicked() {
            startRemoveMeFromHang( mHang.id );
        }

        public void onInfoClicked() {
            showHangInfo( mHang );
        }

        /**
         * Does nothing when no user is logged in or this hang is already the current one;
         * otherwise asks HangManager to switch to it.
         */
        public void onHangClicked(View view) {
            // Switch to this hang
            if (AccountManager.getInstance().isLoggedIn() == false || HangManager.getInstance().isCurrentHang( mHang.id ) == true)
                return;

            HangManager.getInstance().isHanging();

            HangManager.getInstance().switchHang( mHang.id );
        }
    }

    /**
     * Creates its view model once per holder, so recycling a row only swaps the hang that model
     * points at.
     */
    private class HangHolder extends RecyclerView.ViewHolder {
        ListItemHangBinding mDataBinding;

        public HangHolder( ListItemHangBinding binding ) {
            super( binding.getRoot() );
            mDataBinding = binding;
            mDataBinding.setViewModel( new HangViewModel() );
        }

        public void bind( Hang hang ) {
            mDataBinding.getViewModel().setHang( hang );
            // Applies the bindings immediately, so a recycled row does not briefly show the
            // previous hang's text.
            mDataBinding.executePendingBindings();

            String imgUrl = hang.hangImageUrl;
            // Hangs without an image URL use the app-wide default tile.
            if (TextUtils.isEmpty(imgUrl))
                imgUrl = AppInfoProvider.getsAppInfoProvider().getDefaultHangTile();

            mDataBinding.hangImage.setVisibility( View.VISIBLE );
            // Glide uses the application context and loads into the row's image view. It crops to
            // centre before rounding the corners, shows the placeholder drawable while loading,
            // and cross-fades the result in.
            GlideApp.with(getActivity().getApplicationContext())
                    .load(imgUrl)
                    .placeholder( getResources().getDrawable(R.drawable.hang_tile_default_background ))
                    .transforms( new CenterCrop(), new RoundedCornerGlideTransform(0, 10, true, true, true, true) )
                    .transition( DrawableTransitionOptions.withCrossFade() )
                    .into(mDataBinding.hangImage);
        }
    }

    /**
     * Holds the provider's list reference directly; setHangList replaces it and redraws every row,
     * because no per-item change information is available.
     */
    private class HangManagementAdapter extends RecyclerView.Adapter<HangHolder> {
        private List<Hang> mHangList;

        public HangManagementAdapter(List<Hang> hangList) {
            mHangList = hangList;
        }

        public void setHangList(List<Hang> hangList) {
            mHangList = hangList;
            notifyDataSetChanged();
        }

        @Override
        public HangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ListItemHangBinding dataBinding = DataBindingUtil.inflate( inflater, R.layout.list_item_hang, parent, false );
            return new HangHolder( dataBinding );
        }

        @Override
        public void onBindViewHolder(HangHolder holder, int position) {
            Hang hang = mHangList.get(position);
            holder.bind(hang);
        }

        @Override
        public int getItemCount() {
            // A null list, as set when the category is missing from the provider, counts as zero
            // rows.
            return (mHangList == null) ? 0 : mHangList.size();
        }
    }
}
