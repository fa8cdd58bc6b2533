/*
 * Shows the user's referral code, a referral image downloaded in the background, and counts and
 * lists of referred and pending friends, and lets the user share an invite link. onAttach requires
 * the host to implement ReferAFriendFragmentListener. onCreateView inflates the layout, creates
 * the view model, registers the fragment with it as subscriber and looks up the views. onResume
 * starts the image download. onReferralHistoryLoaded fills in the counts and lists and hides the
 * loading spinner. The invite tap opens a share sheet, and the listener is told when the user
 * leaves for the other app and when the result comes back.
 */
package com.welvanex.hangtime.fragment.misc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.PendingFriendsAdapter;
import com.welvanex.hangtime.adapter.ReferredFriendsAdapter;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.provider.AppInfoProvider;
import com.welvanex.hangtime.provider.ReferralHistoryProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.IntentUtil;
import com.welvanex.hangtime.viewmodel.fragment.ReferAFriendViewModel;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * onReferralHistoryLoaded is the callback this interface requires; the fragment passes itself to
 * the view model as the subscriber.
 */
public class ReferAFriendFragment extends Fragment implements ReferralHistoryProvider.referralHistorySubscriber {

    private static final String TAG = "ReferAFriendFragment";

    /**
     * Set from the host in onAttach or through setListener, and cleared in onDetach; each use
     * checks it for null.
     */
    private ReferAFriendFragmentListener mListener;
    private boolean hasFreebiesForFriendReferral;

    private ReferAFriendViewModel referAFriendViewModel;

    /**
     * Passed to startActivityForResult for the share sheet; onActivityResult does not look at it.
     */
    public static final int REQUEST_SHARE_APP_LINK = 234;
    /**
     * These views are assigned in onCreateView and stay null before that, which is why the
     * callbacks that can arrive late check them for null.
     */
    ProgressBar invite_friend_continueProgressBar;
    ProgressBar loadingReferralImageProgressBar;
    TextView referafriend_title2;
    TextView referafriend_desc;
    ImageView referafriend_centerImage;
    TextView num_of_referredFriends;
    TextView num_of_pendingFriends;
    RecyclerView referredFriends_rv;
    RecyclerView pendingFriends_rv;

    public ReferAFriendFragment() {
        // Required empty public constructor
    }


    /**
     * The arguments bundle is empty; no values are passed in.
     */
    public static ReferAFriendFragment newInstance() {
        ReferAFriendFragment fragment = new ReferAFriendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(TAG, "oncreate()");
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        AppLog.d(TAG, "oncreateview()");
        view = inflater.inflate(R.layout.fragment_referafriend, container, false);
        ButterKnife.bind(this, view);

        // A new view model is created each time the view is built, and the fragment subscribes
        // before the code is read from it.
        referAFriendViewModel = new ReferAFriendViewModel();
        referAFriendViewModel.setSubscriber(this);

        invite_friend_continueProgressBar = (ProgressBar) view.findViewById(R.id.invite_friend_continueProgressBar);
        // The spinner stays visible until onReferralHistoryLoaded hides it.
        invite_friend_continueProgressBar.setVisibility(View.VISIBLE);
        TextView code_textView = (TextView) view.findViewById(R.id.referafriend_code);
        // Long referral codes get a smaller font so they fit
        if (referAFriendViewModel.getCode().length() > 13) {
            // For example, a 14-character code gets body_text_tiny and a 13-character one gets
            // body_text_regular. The sizes are set in pixels because getDimensionPixelSize has
            // already converted them.
            code_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.body_text_tiny));
        } else {
            code_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.body_text_regular));
        }

        code_textView.setText(referAFriendViewModel.getCode());
        loadingReferralImageProgressBar = (ProgressBar) view.findViewById(R.id.loadingReferralImageProgressBar);

        referafriend_centerImage = (ImageView) view.findViewById(R.id.referafriend_centerImage);

        num_of_referredFriends = (TextView) view.findViewById(R.id.referredfriend_count);
        num_of_pendingFriends = (TextView) view.findViewById(R.id.pendingfriend_count);

        referredFriends_rv = (RecyclerView) view.findViewById(R.id.referredfriends_rv);
        // Referred friends scroll sideways and pending friends scroll down. Both lists keep a
        // fixed size, so their own layout does not change with the content.
        LinearLayoutManager referredLayoutManager= new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        referredFriends_rv.setLayoutManager(referredLayoutManager);
        referredFriends_rv.setHasFixedSize(true);

        pendingFriends_rv = (RecyclerView) view.findViewById(R.id.pendingfriends_rv);
        LinearLayoutManager pendingLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        pendingFriends_rv.setLayoutManager(pendingLayoutManager);
        pendingFriends_rv.setHasFixedSize(true);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        AppLog.d(TAG, "onattach");

        // A host that does not implement the listener makes attaching throw a RuntimeException, so
        // a missing listener shows up right away.
        if (context instanceof ReferAFriendFragmentListener) {
            mListener = (ReferAFriendFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);

        AppLog.d(TAG, "onInflate");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.d(TAG, "onstart()");

    }

    @Override
    public void onResume() {
        super.onResume();

        AppLog.d(TAG, "onResume()");

        // The image is fetched again on every resume, but only when the provider exists and
        // returns a non-empty URL.
        if (AppInfoProvider.getsAppInfoProvider() != null) {
            if (AppInfoProvider.getsAppInfoProvider().getReferralImageUrl() != null && !TextUtils.isEmpty(AppInfoProvider.getsAppInfoProvider().getReferralImageUrl())) {
                try {
                    // A new task is created each time, because an AsyncTask instance can be
                    // executed only once; any exception thrown while starting it is printed and
                    // not rethrown.
                    new getImageBitmap().execute(AppInfoProvider.getsAppInfoProvider().getReferralImageUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Called through the binding class. Nothing happens unless a user is logged in and the
     * fragment is attached to an activity.
     */
    @OnClick(R.id.friends_invite_img)
    public void shareAppClicked() {
        AccountManager manager = AccountManager.getInstance();

        if (manager.isLoggedIn() && isAdded()) {
            manager.getCurrentUser();
            Toast.makeText(getActivity(), getString(R.string.deeplink_sharing), Toast.LENGTH_SHORT).show();
            shareLink(getString(R.string.share_link_url));
        }
    }

    private void shareLink(final String linkUrl) {
        if (isAdded() && (referAFriendViewModel != null) && !TextUtils.isEmpty(referAFriendViewModel.getCode())) {
            // The code is wrapped in double quotes and passed as the third format argument, after
            // the app name and the link. For example, the code AB12 appears in the text as "AB12",
            // quotes included.
            Intent shareAppIntent = IntentUtil.createSharePlainTextIntent(getString(R.string.deeplink_share_title), "",
                    getString(R.string.hangtime_share_sheet_text,
                            getString(R.string.app_name),
                            linkUrl,
                            "\"" + referAFriendViewModel.getCode() + "\""));

            // resolveActivity checks that some app can handle the intent; if none can, an error
            // toast is shown instead of starting an activity that cannot open.
            if (shareAppIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // The listener is told before leaving, so the host can prepare for the user going
                // to another app.
                if (mListener != null) {
                    mListener.onStartingExternalApp();
                }
                startActivityForResult(shareAppIntent, REQUEST_SHARE_APP_LINK);
            } else {
                AppLog.e(TAG, "(onClick) Share client not found!");
                Toast.makeText(getActivity(), getString(R.string.deeplink_app_error), Toast.LENGTH_SHORT).show();
            }

            // This event is logged whether or not the share sheet could be opened.
            AnalyticsManager.log("freebie_info_share_app");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result, for any request code, ends the external-app state that shareLink started.
        if (mListener != null) {
            mListener.onEndingExternalApp();
        }
    }

    /**
     * Downloads a single image. onPreExecute shows the spinner on the UI thread, doInBackground
     * fetches and decodes the image off it, and onPostExecute shows the result on the UI thread.
     */
    class getImageBitmap extends AsyncTask<String, Void, Bitmap> {

        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingReferralImageProgressBar.setVisibility(View.VISIBLE);
        }

        protected Bitmap doInBackground(String... url) {
            AppLog.d(TAG, "doinbg");
            Bitmap bitmap = null;
            try {
                // Only the first URL passed to execute is used.
                URL newUrl = new URL(url[0]);
                URLConnection conn = newUrl.openConnection();
                conn.connect();
                InputStream in = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(in);
                // decodeStream returns null for data it cannot decode. An IOException is only
                // logged, so a failed download also returns null, and onPostExecute then clears
                // the image.
                bitmap = BitmapFactory.decodeStream(bis);
                bis.close();
                in.close();
            } catch (IOException e) {
                AppLog.e(TAG, "Error getting bitmap", e);
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            AppLog.d(TAG, "onpostexecute");

            // The download can finish after the fragment has left its activity, so the views are
            // touched only while the fragment is still added.
            if (isAdded()) {
                if (referafriend_centerImage != null) {
                    referafriend_centerImage.setImageBitmap(result);
                }
                if (loadingReferralImageProgressBar != null) {
                    loadingReferralImageProgressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onReferralHistoryLoaded() {

        // The counts and both lists are rebuilt from the view model each time history loads; new
        // adapters replace any set earlier.
        if (isAdded()) {
            if (num_of_referredFriends != null) {
                if (referAFriendViewModel != null) {
                    num_of_referredFriends.setText(String.valueOf(referAFriendViewModel.getNumOfReferredFriends()));
                }
            }

            if (num_of_pendingFriends != null) {
                if (referAFriendViewModel != null) {
                    num_of_pendingFriends.setText(String.valueOf(referAFriendViewModel.getNumOfPendingFriends()));
                }
            }

            ReferredFriendsAdapter referredFriendsAdapter = new ReferredFriendsAdapter();
            if (referAFriendViewModel != null) {
                referredFriendsAdapter.setReferredFriendList(referAFriendViewModel.getReferredFriendsList());
            }
            if (referredFriends_rv != null) {
                referredFriends_rv.setAdapter(referredFriendsAdapter);
            }

            PendingFriendsAdapter pendingFriendsAdapter = new PendingFriendsAdapter();
            if (referAFriendViewModel != null) {
                pendingFriendsAdapter.setPendingFriendList(referAFriendViewModel.getPendingFriendsList());
            }
            if (pendingFriends_rv != null) {
                pendingFriends_rv.setAdapter(pendingFriendsAdapter);
            }

            // Both lists are given to their adapters before these calls, so the RecyclerViews draw
            // the current data.
            referredFriendsAdapter.notifyDataSetChanged();
            pendingFriendsAdapter.notifyDataSetChanged();

            // This hides the spinner that onCreateView made visible, which ends the loading state.
            if (invite_friend_continueProgressBar != null) {
                invite_friend_continueProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This is another way to supply the listener; onAttach overwrites it when the fragment
     * attaches.
     */
    public void setListener(ReferAFriendFragmentListener l) {
        mListener = l;
    }

    /** Define a communication interface between parent activity and ourselves */
    public interface ReferAFriendFragmentListener {
        void onStartingExternalApp();
        void onEndingExternalApp();
        void onDismiss();
    }
}
