/*
 * Hosts the embedded YouTube player view inside a retained fragment and offers a few calls that
 * forward to the player's UI controller. The layout is inflated once in onCreateView and kept.
 * onStart then binds the player view from it a single time, attaches any queued listeners and
 * stores the player once it reports ready. Every forwarding call checks the view first, so calls
 * made before the first onStart do nothing. All presence callbacks are empty.
 */
package com.welvanex.hangtime.ytplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.Chat;
import com.welvanex.hangtime.model.Emote;
import com.welvanex.hangtime.model.PlayerSync;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.presence.HangPresence;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.ytplayer.player.YouTubePlayer;
import com.welvanex.hangtime.ytplayer.player.listeners.AbstractYouTubePlayerListener;
import com.welvanex.hangtime.ytplayer.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

public class YouTubeMediaPlayerFragment extends Fragment implements HangPresence.HangPresenceListener
{
    public static final String TAG = "YouTubeMediaPlayerFragment";

    /**
     * Inflated only on the first onCreateView. Because the instance is retained, this field
     * outlives view recreation, and the same layout, with its player view inside, is returned each
     * time.
     */
    private FrameLayout mYouTubePlayerFragmentLayout = null;
    /**
     * Null until the first onStart. This null check is what limits initYouTubePlayer to a single
     * run and turns the forwarding methods into no-ops.
     */
    private YouTubePlayerView mYouTubePlayerView = null;
    /**
     * Set from the ready callback, so it stays null between initYouTubePlayer and the moment the
     * player reports ready.
     */
    private YouTubePlayer mYouTubePlayer = null;
    /**
     * Listeners queued here are copied to the player view only inside initYouTubePlayer, so one
     * added after the first onStart stays in this list and is not passed on.
     */
    private ArrayList<AbstractYouTubePlayerListener> mYouTubePlayerListeners = new ArrayList<>();

    public static YouTubeMediaPlayerFragment newInstance()
    {
        return new YouTubeMediaPlayerFragment();
    }

    public YouTubeMediaPlayerFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppLog.d(TAG, "(onCreate) called " + toString());

        // Keeps this instance across configuration changes, which is what lets the layout, player
        // view and player fields survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        AppLog.d(TAG, "(onCreateView) called " + toString());

        if (mYouTubePlayerFragmentLayout == null)
        {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            mYouTubePlayerFragmentLayout = (FrameLayout) inflater.inflate(R.layout.fragment_youtube_player, container, false);
        }

        return mYouTubePlayerFragmentLayout;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        AppLog.d(TAG, "(onStart) called " + toString());

        // onCreateView has already run by onStart, so the layout that initYouTubePlayer searches
        // is present.
        if (mYouTubePlayerView == null)
        {
            initYouTubePlayer();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        AppLog.d(TAG, "(onResume) called" + toString());

        if (mYouTubePlayerView != null)
        {
            // Reapplied on each resume with the current orientation value, so the seek bar follows
            // the orientation after a rotation recreates the view.
            mYouTubePlayerView.getPlayerUiController().setSeekbarPosition(getResources().getConfiguration().orientation);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        AppLog.d(TAG, "(onPause) called" + toString());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        AppLog.d(TAG, "(onDestroy) called" + toString());

        if (mYouTubePlayerView != null)
        {
            // Runs only when the retained fragment is finally destroyed, not on rotation, because
            // retention skips onDestroy for configuration changes.
            mYouTubePlayerView.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        AppLog.d(TAG, "(onSaveInstanceState) called" + toString());
    }

    public void addYouTubeListener(AbstractYouTubePlayerListener listener)
    {
        mYouTubePlayerListeners.add(listener);
    }

    public void showUi(boolean visible)
    {
        if (mYouTubePlayerView != null)
        {
            mYouTubePlayerView.getPlayerUiController().showUi(visible);
        }
    }

    public void setVideoTitle(String title)
    {
        if (mYouTubePlayerView != null)
        {
            mYouTubePlayerView.getPlayerUiController().setVideoTitle(title);
        }
    }

    public void showCuedPosition(float second, float duration)
    {
        if (mYouTubePlayerView != null)
        {
            mYouTubePlayerView.getPlayerUiController().showCuedPosition(second, duration);
        }
    }

    /**
     * Returns whatever the UI controller answers for the given flag, and false when the player
     * view is not bound yet.
     */
    public boolean isUserAction(boolean userAction)
    {
        if (mYouTubePlayerView != null)
        {
            return mYouTubePlayerView.getPlayerUiController().isUserAction(userAction);
        }

        return false;
    }

    private void initYouTubePlayer()
    {
        AppLog.d(TAG, "(initYouTubePlayer) called");

        // Relies on onCreateView having set the layout, and the cast requires the view with this
        // id to be a YouTubePlayerView.
        mYouTubePlayerView = (YouTubePlayerView) mYouTubePlayerFragmentLayout.findViewById(R.id.youtube_player_view);

        for (AbstractYouTubePlayerListener listener: mYouTubePlayerListeners)
        {
            mYouTubePlayerView.addYouTubePlayerListener(listener);
        }

        // The callback fires later, so mYouTubePlayer is filled only once loading finishes and not
        // when this method returns.
        mYouTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> {
            /**
             * This will get called at the point in time the YouTubePlayer is ready.
             * This should be taken as the starting point of your interaction with the player.
             */
            mYouTubePlayer = youTubePlayer;
        });
    }

    /**
     * Presence events are accepted but ignored, and each callback below is empty as well.
     */
    @Override
    public void onNewChat(Chat chat)
    {
        // Do nothing
    }

    @Override
    public void onNewEmotes(List<Emote> emotes)
    {
        // Do nothing
    }

    @Override
    public void onNewPlayerSync(PlayerSync playerSync)
    {
        // Do nothing
    }

    @Override
    public void onOccupancyCountUpdated(int occupants)
    {
        // Do nothing
    }

    @Override
    public void onUserJoined(User user)
    {
        // Do nothing
    }

    @Override
    public void onUserLeft(User user)
    {
        // Do nothing
    }

    @Override
    public void onChatDeleted(Chat chat)
    {
        // Do nothing
    }

    @Override
    public void onUserListReady(List<User> users)
    {
        // Do nothing
    }
}
