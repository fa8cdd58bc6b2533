/*
 * Plays a bundled video resource in a texture view with a transparent WebView showing an
 * onboarding page stacked above it. The hosting activity must implement OnCompletionListener, and
 * it is told when the video finishes or when the page calls HTApp.onboardingDone. Both views are
 * built in onCreateView, then attached and started in onViewCreated, and the WebView is torn down
 * in onDestroyView. pauseVideo, resumeVideo and the prepared callback share mResumePosition to
 * restore playback.
 */
package com.welvanex.hangtime.fragment.misc;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.PreferencesManager;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.view.CenterCropVideoView;

import java.util.HashMap;
import java.util.Map;

public class AndroidPlayerFragment extends Fragment {

    public static final String TAG = AndroidPlayerFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the raw resource id of the video.
     */
    private static final String EXTRA_VIDEO = "extra_video_name";

    private CenterCropVideoView mVideoTextureView;
    private WebView mWebView;
    /**
     * -1 means no position is saved. pauseVideo stores a position, and resumeVideo or onPrepared
     * seeks to it and then resets it to -1. Because both check for a value above 0, a saved
     * position of 0 is never restored.
     */
    private int mResumePosition = -1;
    private String mOnboardingUrl;

    public interface OnCompletionListener {
        void onVideoCompletion();
    }

    private OnCompletionListener mListener;

    /**
     * The id is later turned into an android.resource URI in onViewCreated, so it must name a
     * resource in this app's package.
     */
    public static AndroidPlayerFragment newInstance(int videoResId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_VIDEO, videoResId);
        AndroidPlayerFragment fragment = new AndroidPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the interface fails at attach time with a message naming
        // the context, not later when a completion is reported.
        try {
            mListener = (OnCompletionListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompletionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_android_player, container, false);

        // Both views are created in code and only added to the layout in onViewCreated.
        mVideoTextureView = new CenterCropVideoView(getContext());
        mWebView = new WebView(getContext());
        // Colour 0 is fully transparent, so the video beneath shows through the page.
        mWebView.setBackgroundColor(0);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // The page reaches HTAppInterface as HTApp, and onDestroyView removes it under the same
        // name.
        mWebView.addJavascriptInterface(new HTAppInterface(), "HTApp");

        mOnboardingUrl = this.getResources().getString(R.string.onboard_content_url) +
                this.getResources().getString(R.string.onboard_content_url_parameters);

        return v;
    }

    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FrameLayout layout = (FrameLayout)view.findViewById(R.id.androidPlayerView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Order matters: the WebView is added second, so it is drawn above the video.
        layout.addView(mVideoTextureView, params);
        layout.addView(mWebView, params);

        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The page is requested in the account's language rather than relying on the WebView
        // default header.
        extraHeaders.put("Accept-Language", AccountManager.getInstance().getAcceptLanguage());
        mWebView.loadUrl(mOnboardingUrl, extraHeaders);

        toggleKeepScreenOn(true);

        Bundle extras = getArguments();

        // The video starts invisible and is faded in only when the confetti feature flag is on;
        // otherwise it plays while staying transparent.
        mVideoTextureView.setAlpha(0f);

        mVideoTextureView.setSource(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + extras.getInt(EXTRA_VIDEO, 0)));
        mVideoTextureView.requestFocus();

        mVideoTextureView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                toggleKeepScreenOn(false);
                mListener.onVideoCompletion();
            }
        });

        mVideoTextureView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                FeatureUtil.getInstance();
                if(FeatureUtil.getshowConfettiBGVideoInOnboarding()) {
                    // The video fades in over 125 ms after a 300 ms delay.
                    mVideoTextureView.animate().alpha(1f).setStartDelay(300).setDuration(125);
                }

                mVideoTextureView.adjustAspectRatio(mp.getVideoWidth(), mp.getVideoHeight());

                // Restores a position saved by pauseVideo before the player was prepared again.
                if (mResumePosition > 0) {
                    mVideoTextureView.seekTo(mResumePosition);
                    mResumePosition = -1;
                }

                mVideoTextureView.start();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The WebView is detached from its parent and its bridge removed before destroy(). The
        // field is nulled, so a later onDestroyView skips this block.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeJavascriptInterface("HTApp");
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    public void pauseVideo() {
        if (mVideoTextureView != null) {
            // stopVideo does not save the position, but this method does, so playback can resume
            // where it paused.
            mResumePosition = mVideoTextureView.getCurrentPosition();
            mVideoTextureView.clearFocus();
            mVideoTextureView.pause();
        }
    }

    public void stopVideo() {
        if (mVideoTextureView != null) {
            mVideoTextureView.clearFocus();
            mVideoTextureView.stopPlayback();
        }
    }

    public void resumeVideo() {
        if (mVideoTextureView != null) {
            // If nothing is saved or the view is not yet available, the prepared callback handles
            // any seek and start instead.
            if (mResumePosition > 0 && mVideoTextureView.isAvailable()) {
                mVideoTextureView.requestFocus();
                mVideoTextureView.seekTo(mResumePosition);
                mVideoTextureView.start();
                mResumePosition = -1;
            }
        }
    }

    public void toggleKeepScreenOn(boolean bKeepScreenOn) {

        // getActivity() is null while the fragment is detached, so the flag is then left
        // unchanged.
        if( (getActivity() != null) && (getActivity().getWindow() != null)){
            if (bKeepScreenOn) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

    }

    public class HTAppInterface {
        @JavascriptInterface
        public void onboardingDone(final String percentCompleteStr) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    AppLog.d(TAG, "Called from javascript with " + percentCompleteStr);

                    toggleKeepScreenOn(false);
                    // The host is notified before the percentage is parsed and saved.
                    mListener.onVideoCompletion();

                    // An unparsable string leaves 0.0, so "abc" stores 0 while "87.5" stores 87.5.
                    float percentComplete = 0.0f;

                    try {
                        percentComplete = Float.valueOf(percentCompleteStr);
                    }
                    catch(NumberFormatException e) {
                        AppLog.e(TAG, "(onboardingDone) bad float value returned from javascript code: " + percentCompleteStr);
                    }

                    // apply() writes the preference asynchronously, and the value overwrites any
                    // earlier video_pct.
                    PreferencesManager.getPreferences(PreferencesManager.Preferences.DEFAULT).edit().putFloat("video_pct", percentComplete).apply();
                }
            });
        }
    }
}
