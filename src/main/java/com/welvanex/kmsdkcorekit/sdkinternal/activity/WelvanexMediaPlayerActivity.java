/*
 * Plays one event in a player fragment with a tab-widgets fragment beside it, starting either from
 * a ready event object or from a media id that it resolves over the network. onCreate reads the
 * server config, id or event, orientation and pause flag from the intent or from saved state.
 * onResume then either builds both fragments at once or fetches the event JSON, whose callback
 * asks the event's data host for failover info, which can redirect to another event id that is
 * fetched in turn. mEvent, mEventRaw, mMediaId and mFailoverIds are shared state rewritten by
 * these callbacks, and the player fragment must exist before the widgets are created. Problems
 * reported by the player fragment surface as dialogs and as status reports sent through ReportBus.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ApiClient;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.api.VideoApiRaw;
import com.welvanex.kmsdkcorekit.sdkinternal.api.VideoCDNApi;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.fragment.WelvanexMediaPlayerFragment;
import com.welvanex.kmsdkcorekit.sdkinternal.fragment.WelvanexTabWidgetsFragment;
import com.welvanex.kmsdkcorekit.sdkinternal.reports.ReportBuilders;
import com.welvanex.kmsdkcorekit.sdkinternal.reports.ReportBus;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.NetworkConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelvanexMediaPlayerActivity extends FragmentActivity implements WelvanexMediaPlayerFragment.WelvanexMediaPlayerFragmentListener {
    private final static String TAG = "WelvanexMediaPlayerActivity";

    /**
     * Extra keys for the two newIntent builders; the same keys are reused as saved-state keys in
     * onSaveInstanceState.
     */
    public final static String EXTRA_MEDIA_ID = "MEDIA_ID";
    public final static String EXTRA_SERVER_CONFIG = "SERVER_CONFIG";
    /**
     * The server config travels inside a nested Bundle under this key in the intent, but saved
     * state stores the wrapped config directly under this key.
     */
    public final static String EXTRA_SERVER_CONFIG_BUNDLE = "SERVER_CONFIG_BUNDLE";
    public static final String EXTRA_ORIENTATION = "ORIENTATION";
    public static final String EXTRA_EVENT_OBJ = "EVENT_OBJ";
    public static final String EXTRA_EVENT_RAW = "EVENT_RAW";
    public final static String EXTRA_PAUSE_IN_ONPAUSE = "PAUSE_IN_ONPAUSE";

    /**
     * Id of the event being resolved; during a failover chain it keeps the starting id until
     * onEventReady replaces it with the resolved event's id.
     */
    private String mMediaId;
    private ServerConfig mServerConfig;

    private Event mEvent;
    private String mEventRaw;
    /**
     * Failover ids already followed in the current chain, so a chain that loops back stops instead
     * of fetching forever; it is cleared only when requestEventObj is asked for mMediaId itself.
     */
    private final List<String> mFailoverIds = new ArrayList<>();
    /**
     * Chooses where the player is paused when the activity leaves the foreground: true pauses in
     * onPause, false in onStop.
     */
    private boolean mPausePlayerInOnPause;
    private WelvanexMediaPlayerFragment mWelvanexMediaPlayerFragment;

    /**
     * Builds a launch intent for the media-id path: onResume will fetch the event for mediaId
     * before any fragment is created.
     */
    public static Intent newIntent (Context packageContext, String mediaId, ServerConfig serverConfig, int orientation, boolean pausePlayerInOnPause) {
        Intent i = new Intent(packageContext, WelvanexMediaPlayerActivity.class);
        i.putExtra(EXTRA_MEDIA_ID, mediaId);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SERVER_CONFIG, Parcels.wrap(serverConfig));
        i.putExtra(EXTRA_SERVER_CONFIG_BUNDLE, bundle);
        i.putExtra(EXTRA_ORIENTATION, orientation);
        i.putExtra(EXTRA_PAUSE_IN_ONPAUSE, pausePlayerInOnPause);
        return i;
    }

    /**
     * Builds a launch intent for the event path: eventObj is shown directly, with eventRaw handed
     * to the widgets, and no event fetch or failover lookup happens at start.
     */
    public static Intent newIntent (Context packageContext, Event eventObj, String eventRaw, ServerConfig serverConfig, int orientation, boolean pausePlayerInOnPause) {
        Intent i = new Intent(packageContext, WelvanexMediaPlayerActivity.class);
        i.putExtra(EXTRA_EVENT_OBJ, Parcels.wrap(eventObj));
        i.putExtra(EXTRA_EVENT_RAW, eventRaw);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SERVER_CONFIG, Parcels.wrap(serverConfig));
        i.putExtra(EXTRA_SERVER_CONFIG_BUNDLE, bundle);
        i.putExtra(EXTRA_ORIENTATION, orientation);
        i.putExtra(EXTRA_PAUSE_IN_ONPAUSE, pausePlayerInOnPause);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelvanexLog.d(TAG, "(onCreate) called");

        setContentView(R.layout.activity_welvanex_media_player);

        if (savedInstanceState == null) {
            WelvanexLog.d(TAG, "(onCreate) savedInstanceState not present");

            Intent intent = getIntent();
            // The wrapped Parcels classes come from the SDK, so the extras are given the SDK's
            // class loader before unparceling.
            intent.setExtrasClassLoader(ServerConfig.class.getClassLoader());
            Bundle bundle = intent.getBundleExtra(EXTRA_SERVER_CONFIG_BUNDLE);
            mServerConfig = Parcels.unwrap(bundle.getParcelable(EXTRA_SERVER_CONFIG));
            if (mServerConfig == null) {
                WelvanexLog.e(TAG, "(onCreate) server configuration missing");
                Toast.makeText(this, "(onCreate) server configuration missing", Toast.LENGTH_SHORT).show();
                ReportBus.dispatch(new ReportBuilders.StatusReportBuilder()
                        .setSeverity(3)
                        .setSource("configuration")
                        .setMessage("No server configuration was specified!")
                        .build(this.getApplicationContext()));

                finish();
            }

            mMediaId = getIntent().getStringExtra(EXTRA_MEDIA_ID);
            mEvent = Parcels.unwrap((getIntent().getParcelableExtra(EXTRA_EVENT_OBJ)));

            // Missing orientation defaults to 0, which matches neither constant and leaves
            // rotation free; e.g. Configuration.ORIENTATION_LANDSCAPE locks the screen to
            // landscape.
            int orientation = getIntent().getIntExtra(EXTRA_ORIENTATION, 0);
            mEventRaw = getIntent().getStringExtra(EXTRA_EVENT_RAW);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            mPausePlayerInOnPause = getIntent().getBooleanExtra(EXTRA_PAUSE_IN_ONPAUSE, false);
        } else {
            WelvanexLog.d(TAG, "(onCreate) savedInstanceState present");
            // After recreation all values come from onSaveInstanceState; orientation is not saved
            // and not requested again here.
            mMediaId = savedInstanceState.getString(EXTRA_MEDIA_ID);
            mServerConfig = Parcels.unwrap((savedInstanceState.getParcelable(EXTRA_SERVER_CONFIG_BUNDLE)));
            mEvent = Parcels.unwrap((savedInstanceState.getParcelable(EXTRA_EVENT_OBJ)));
            mEventRaw = savedInstanceState.getString(EXTRA_EVENT_RAW);
            mPausePlayerInOnPause = savedInstanceState.getBoolean(EXTRA_PAUSE_IN_ONPAUSE, false);
        }

        // At least one of the two launch forms must have supplied data; the event object takes
        // priority in onResume when both exist.
        if (mMediaId == null && mEvent == null) {
            WelvanexLog.e(TAG, "(onCreate) event information missing");
            Toast.makeText(this, "(onCreate) event information missing", Toast.LENGTH_SHORT).show();
            ReportBus.dispatch(new ReportBuilders.StatusReportBuilder()
                    .setSeverity(3)
                    .setSource("configuration")
                    .setMessage("No media id or event object provided!")
                    .build(this.getApplicationContext()));

            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WelvanexLog.d(TAG, "(onResume) called");

        // Runs on every resume: with an event the fragments are built or found again by tag;
        // without one the event is fetched anew, so a failed fetch is retried on the next resume.
        if (mEvent != null) {
            setupMediaPlayerFragment();

            createTabWidgets();
        } else {
            if(!NetworkConnection.isConnected(this)) {
                onNoNetworkConnection();
                return;
            }

            // The API flavour is picked from the server URL alone: any API URL containing "sdkv3"
            // uses the v3 endpoint, any other uses the plain one.
            boolean useV3 = mServerConfig.getApiServerUrl().contains("sdkv3");
            VideoApiRaw service = ApiClient.getClient(mServerConfig).create(VideoApiRaw.class);
            if(useV3) {
                Call<ResponseBody> call = service.getVideoFromSdkV3(mMediaId);
                call.enqueue(new EventApiCallback());
            } else {
                Call<ResponseBody> call = service.getVideo(mMediaId);
                call.enqueue(new EventApiCallback());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The player is looked up by tag and paused after the default back handling has run.
        super.onBackPressed();
        WelvanexLog.d(TAG, "(onBackPressed)");

        // pause video from showing if user press back button
        if (mWelvanexMediaPlayerFragment != null) {
            WelvanexMediaPlayerFragment mpf = findMediaPlayerFragment();
            if (mpf != null) {
                mpf.pausePlayer();
            }
        }
    }

    @Override
    public void onPause () {
        super.onPause();
        WelvanexLog.d(TAG, "(onPause)");

        // Skipped during configuration changes so rotation does not pause playback; with the flag
        // false this pause happens in onStop instead.
        if (mPausePlayerInOnPause && !isChangingConfigurations()) {
            WelvanexLog.d(TAG, "(onStop) pause player");

            if (mWelvanexMediaPlayerFragment != null) {
                WelvanexMediaPlayerFragment mpf = findMediaPlayerFragment();
                if (mpf != null) {
                    mpf.pausePlayer();
                }
            }
        }
    }

    @Override
    public void onStop () {
        super.onStop();
        WelvanexLog.d(TAG, "(onStop)");

        // Counterpart of onPause: pauses here only when the flag is false, again skipping
        // configuration changes.
        if (!mPausePlayerInOnPause && !isChangingConfigurations()) {
            WelvanexLog.d(TAG, "(onStop) pause player");

            if (mWelvanexMediaPlayerFragment != null) {
                WelvanexMediaPlayerFragment mpf = findMediaPlayerFragment();
                if (mpf != null) {
                    mpf.pausePlayer();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        WelvanexLog.d(TAG, "(onDestroy) called");

        // when configuration change, activity is destroy and recreate, do not remove fragment when activity is "recreating"
        if (this.isFinishing()) {
            // delete fragment when activity finish
            deleteMediaPlayerFragment();
            // delete widgets fragment when activity finish
            deleteTabWidgets();

            System.gc();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        WelvanexLog.d(TAG, "(onSaveInstanceState) called");
        // mFailoverIds is not saved, so after recreation a failover chain starts with an empty
        // list.
        outState.putString(EXTRA_MEDIA_ID, mMediaId);
        // Stored wrapped directly, not in a nested Bundle, which is the form onCreate unwraps on
        // restore.
        outState.putParcelable(EXTRA_SERVER_CONFIG_BUNDLE, Parcels.wrap(mServerConfig));
        outState.putParcelable(EXTRA_EVENT_OBJ, Parcels.wrap(mEvent));
        outState.putString(EXTRA_EVENT_RAW, mEventRaw);
        outState.putBoolean(EXTRA_PAUSE_IN_ONPAUSE, mPausePlayerInOnPause);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onVideoUnavailable() {
            // Non-cancelable, so the only way out is OK, which removes the player, reports the
            // missing event and finishes.
            new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(R.string.error_event_unavailable)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteMediaPlayerFragment();
                                ReportBus.dispatch(new ReportBuilders.StatusReportBuilder()
                                        .setSeverity(3)
                                        .setSource("database")
                                        .setEventId(mMediaId)
                                        .setMessage("Event could not be retrieved!")
                                        .build(getApplicationContext()));
                                finish();
                            }
                        })
                .show();
    }

    @Override
    public void onPlayingFromCellularNetwork() {
        // Cancelable and informative only; nothing here stops or pauses playback.
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning_onMobileNetworkTitle)
                .setMessage(R.string.warning_onMobileNetworkMessage)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    @Override
    public void onNoNetworkConnection() {
        // Also shown by onResume before any fetch; OK removes the player, reports code 104 with
        // the current media id and finishes.
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning_noNetworkConnectionTitle)
                .setMessage(R.string.warning_noNetworkConnectionMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteMediaPlayerFragment();
                                ReportBus.dispatch(new ReportBuilders.StatusReportBuilder()
                                        .setSource("player")
                                        .setSeverity(3)
                                        .setCode(104)
                                        .setMessage("No network connection found!")
                                        .setEventId(mMediaId)
                                        .build(getApplicationContext()));
                                finish();
                            }
                        })
                .show();
    }

    @Override
    public void onVideoOutOfRegion() {
        // Same flow as the no-network dialog but reports code 105 with the dialog's message text.
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning_outOfRegionTitle)
                .setMessage(R.string.warning_outOfRegionMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteMediaPlayerFragment();
                                ReportBus.dispatch(new ReportBuilders.StatusReportBuilder()
                                        .setSource("player")
                                        .setSeverity(3)
                                        .setCode(105)
                                        .setMessage(getString(R.string.warning_outOfRegionMessage))
                                        .setEventId(mMediaId)
                                        .build(getApplicationContext()));
                                finish();
                            }
                        })
                .show();
    }

    @Override
    public void onPlayerUpdateState(int playerState) {
        // Looked up on each update because the widgets fragment can be removed and recreated
        // during failover.
        WelvanexTabWidgetsFragment tabWidgetsFragment = (WelvanexTabWidgetsFragment)getSupportFragmentManager().findFragmentByTag("TabWidgetsFragment");

        // Per the log texts 0 is idle, 1 playing, 2 paused and 3 completed; idle is the only state
        // that does work, re-pointing the widgets at the current player's widget listener.
        switch (playerState) {
            case 0:
                Toast.makeText(this, "Welvanex Media Player in Idle state", Toast.LENGTH_SHORT);
                WelvanexLog.d(TAG, "(onPlayerUpdateState) Welvanex Media Player in Idle state");
                if (tabWidgetsFragment != null) {
                    // relies on mWelvanexMediaPlayerFragment being set, which holds while the player
                    // fragment is reporting states.
                    tabWidgetsFragment.setWidgetListener(mWelvanexMediaPlayerFragment.getWelvanexWidgetListener());
                }
                break;
            case 2:
                Toast.makeText(this, "Welvanex Media Player in Paused state", Toast.LENGTH_SHORT);
                WelvanexLog.d(TAG, "(onPlayerUpdateState) Welvanex Media Player in Paused state");
                break;
            case 1:
                Toast.makeText(this, "Welvanex Media Player in play state", Toast.LENGTH_SHORT);
                WelvanexLog.d(TAG, "(onPlayerUpdateState) Welvanex Media Player in play state");
                break;
            case 3:
                Toast.makeText(this, "Welvanex Media Player in Completed state", Toast.LENGTH_SHORT);
                WelvanexLog.d(TAG, "(onPlayerUpdateState) Welvanex Media Player in Completed state");
                break;
            default:
                Toast.makeText(this, "Welvanex Media Player in Unknown state(" + playerState + ")", Toast.LENGTH_LONG);
                WelvanexLog.d(TAG, "(onPlayerUpdateState) Welvanex Media Player in Unknown state(" + playerState + ")");
                break;
        }
    }

    @Override
	public void onFailover(String mediaId) {
		if(mediaId == null) {
			return;
		}
		
		// Set before requestEventObj so that its equality check clears mFailoverIds and the new id
		// starts a fresh failover chain.
		mMediaId = mediaId;

        if (mWelvanexMediaPlayerFragment != null) {
            WelvanexMediaPlayerFragment mpf = findMediaPlayerFragment();
            if (mpf != null) {
                mpf.pausePlayer();

                // Shows the failover overlay while the new event is fetched;
                // setupMediaPlayerFragment hides it again once a player is in place.
                findViewById(R.id.activity_welvanex_media_player_failover).setVisibility(View.VISIBLE);

                // Widgets go first because they hold the old player's widget listener.
                deleteTabWidgets();

                deleteMediaPlayerFragment();
                mWelvanexMediaPlayerFragment = null;
            }
        }

        // Fetched even when no player fragment was found, so the new event still loads.
        requestEventObj(mediaId);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

    /**
     * Removes the tagged player fragment if present; commitAllowingStateLoss lets this run from
     * dialog clicks and callbacks that may arrive after state has been saved.
     */
    private void deleteMediaPlayerFragment () {
        FragmentManager fm = getSupportFragmentManager();
        WelvanexMediaPlayerFragment mediaPlayerFragment = (WelvanexMediaPlayerFragment)fm.findFragmentByTag("WelvanexMediaPlayerFragment");
        if (mediaPlayerFragment != null) {
            fm.beginTransaction().remove(mediaPlayerFragment).commitAllowingStateLoss();
            mWelvanexMediaPlayerFragment = null;
        }
    }

    /**
     * Looks up the attached player fragment by its tag rather than trusting the
     * mWelvanexMediaPlayerFragment field.
     */
    private WelvanexMediaPlayerFragment findMediaPlayerFragment () {
        return (WelvanexMediaPlayerFragment) getSupportFragmentManager().findFragmentByTag("WelvanexMediaPlayerFragment");
    }

    /**
     * Starts a fetch for mediaId and clears current event state so later callbacks see only the
     * new event.
     */
    private void requestEventObj(String mediaId) {
        if(mediaId == null) {
            return;
        }
        // Only a request for mMediaId itself restarts the chain; requests for followed failover
        // ids keep the list growing.
        if (mediaId.equals(mMediaId)) {
            mFailoverIds.clear();
        }

        mEvent = null;
        mEventRaw = null;
        // After any refetch the player is paused in onStop, not onPause, whatever the launch
        // intent asked for.
        mPausePlayerInOnPause = false;

        boolean useV3 = mServerConfig.getApiServerUrl().contains("sdkv3");
        VideoApiRaw service = ApiClient.getClient(mServerConfig).create(VideoApiRaw.class);
        if(useV3) {
            Call<ResponseBody> call = service.getVideoFromSdkV3(mediaId);
            call.enqueue(new EventApiCallback());
        } else {
            Call<ResponseBody> call = service.getVideo(mediaId);
            call.enqueue(new EventApiCallback());
        }

    }

    /**
     * Reuses the fragment the FragmentManager already holds under the tag, e.g. after recreation
     * or a second onResume, and only a newly built fragment receives the server config and mEvent.
     */
    private void setupMediaPlayerFragment() {
        FragmentManager fm = getSupportFragmentManager();
        WelvanexMediaPlayerFragment mediaPlayerFragment = (WelvanexMediaPlayerFragment)fm.findFragmentByTag("WelvanexMediaPlayerFragment");
        if (mediaPlayerFragment == null) {
            mWelvanexMediaPlayerFragment = WelvanexMediaPlayerFragment.newInstance(mServerConfig);
            mWelvanexMediaPlayerFragment.setOnStatusUpdateListener(this);
            mWelvanexMediaPlayerFragment.setEventInfo(mEvent);
            fm.beginTransaction().replace(R.id.playerFragmentContainer, mWelvanexMediaPlayerFragment, "WelvanexMediaPlayerFragment").commitAllowingStateLoss();
        } else {
            mWelvanexMediaPlayerFragment = mediaPlayerFragment;
            // Set again so a reused fragment reports to this activity instance.
            mWelvanexMediaPlayerFragment.setOnStatusUpdateListener(this);
        }

        findViewById(R.id.activity_welvanex_media_player_failover).setVisibility(View.GONE);
    }

    /**
     * First stage after the event fetch: stores the event and asks for its failover info before
     * building anything.
     */
    private void onEventDbReceived(Event event, String eventRAW) {
        // Callbacks can arrive after the activity is gone; then nothing is stored or built.
        if(isDestroyed()) {
            finish();
            return;
        }

        mEvent = event;
        mEventRaw = eventRAW;

        if(mEvent != null) {
            // The failover lookup goes to a client built from the event's own data URL, not to the
            // configured API server.
            VideoCDNApi videoCDNApi = ApiClient.getClient(mEvent.getDataUrl()).create(VideoCDNApi.class);
            Call<VideoCDNApi.FailoverInfo> call = videoCDNApi.getFailoverInfo(mEvent.getId());
            call.enqueue(new FailoverInfoCallback());
        } else {
            // With no event the failover lookup is skipped and the player is set up at once
            // without event info.
            mEvent = null;
            mEventRaw = null;

            setupMediaPlayerFragment();
        }
    }

    /**
     * Final stage of event resolution, reached from the failover callbacks whether or not a
     * redirect was followed.
     */
    private void onEventReady() {
        if(isDestroyed()) {
            finish();
            return;
        }

        if (mEvent != null) {
            // Adopts the resolved event's id; e.g. after following A to B, mMediaId becomes B, so
            // later failover checks compare against B.
            mMediaId = mEvent.getId();

            setupMediaPlayerFragment();

            createTabWidgets();
        } else {
            // Without an event only the player is set up and no widgets are created.
            setupMediaPlayerFragment();
        }
    }

    /**
     * Builds the widgets fragment for mEvent and mEventRaw only if none is attached under its tag;
     * an existing one keeps its original event.
     */
    private void createTabWidgets() {
        FragmentManager fm = getSupportFragmentManager();

        WelvanexTabWidgetsFragment tabWidgetsFragment = (WelvanexTabWidgetsFragment)fm.findFragmentByTag("TabWidgetsFragment");
        if (tabWidgetsFragment == null) {
            tabWidgetsFragment = WelvanexTabWidgetsFragment.newInstance(mEvent, mEventRaw, mServerConfig);
            // needs mWelvanexMediaPlayerFragment set, so setupMediaPlayerFragment must run first.
            // Widgets are created once per tag and then kept.
            tabWidgetsFragment.setWidgetListener(mWelvanexMediaPlayerFragment.getWelvanexWidgetListener());
            fm.beginTransaction().replace(R.id.portraitWidgetsContainer, tabWidgetsFragment, "TabWidgetsFragment").commitAllowingStateLoss();
        }
    }

    /**
     * Removes the widgets fragment if attached.
     */
    private void deleteTabWidgets() {
        FragmentManager fm = getSupportFragmentManager();
        WelvanexTabWidgetsFragment tabWidgetsFragment = (WelvanexTabWidgetsFragment)fm.findFragmentByTag("TabWidgetsFragment");
        if (tabWidgetsFragment != null) {
            // Hidden at once because the removal transaction runs later.
            tabWidgetsFragment.getView().setVisibility(View.INVISIBLE);
            fm.beginTransaction().remove(tabWidgetsFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onPlayheadChanged(String s) {
        // nothing more to do!
    }

    @Override
    public void onStreamChanged(String s) {
        // nothing more to do!
    }

    @Override
    public void onUiVisibilityChanged(int i) {
        // nothing more to do!
    }

	/**
	 * Handles the event fetch for both API flavours: the body is JSON whose "event" field is read
	 * as a string and parsed into an Event with Gson.
	 */
	private class EventApiCallback implements Callback<ResponseBody> {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if(response.isSuccessful() && response.body() != null) {
                // Stays null if reading or parsing the body fails; Gson then returns null, so
                // onEventDbReceived gets no event and the player is set up without one, with no
                // status report.
                String eventRaw = null;
                try {
                    String responseString = response.body().string();
                    JSONObject json = new JSONObject(responseString);
                    eventRaw = json.getString("event");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                Event event = gson.fromJson(eventRaw, Event.class);
                // Passes both forms on: the parsed Event for the player and the raw string for the
                // widgets.
                onEventDbReceived(event, eventRaw);
            } else {
                // A non-2xx response or an empty body counts as an unavailable event.
                WelvanexLog.e(TAG, "(EventApiCallback.onResponse) Error while requesting Event: " + response.raw().toString());
                onEventUnavailable();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // the player is set up without an event and the failure is reported; no retry happens
            // here, and a media id launch fetches again on the next onResume while mEvent is still null.
            WelvanexLog.e(TAG, "(EventApiCallback.onFailure) Error while requesting Event: " + t.toString());
            onEventUnavailable();
        }

        /** The player is set up without an event before the failure is reported. */
        private void onEventUnavailable() {
            onEventDbReceived(null, null);
            ReportBus.dispatch(new ReportBuilders.StatusReportBuilder()
                    .setSeverity(3)
                    .setSource("database")
                    .setEventId(mMediaId)
                    .setMessage("Event could not be retrieved!")
                    .build(getApplicationContext()));
        }
    }

    /**
     * Decides whether a received event is replaced by its failover event or kept.
     */
    private class FailoverInfoCallback implements Callback<VideoCDNApi.FailoverInfo> {
        @Override
        public void onResponse(Call<VideoCDNApi.FailoverInfo> call, Response<VideoCDNApi.FailoverInfo> response) {
            // Proceeds only with a successful response that names a failover id; without one the
            // received event is kept.
            if(response.isSuccessful() && response.body() != null && response.body().failoverEventId != null) {
                String foEventId = null;

                if(response.body().failoverEventId != null) {
                    foEventId = response.body().failoverEventId;
                }

                if(foEventId != null) {
                    // A failover id matching the starting media id, or one already followed, means
                    // the chain has looped; e.g. start A, A points to B, B points back to A: the
                    // event is dropped and the player is set up without one.
                    if (mMediaId.matches(foEventId) || mFailoverIds.contains(foEventId)) {
                        mEvent = null;
                        mEventRaw = null;

                        onEventReady();
                    } else {
                        // A new id is recorded and fetched; mMediaId is left unchanged, so the
                        // loop check still compares against the chain's starting id.
                        mFailoverIds.add(foEventId);
                        requestEventObj(foEventId);
                    }
                } else {
                    onEventReady();
                }
            } else {
                // Any unsuccessful or empty failover response keeps the event already received.
                WelvanexLog.d(TAG, "(FailoverInfoCallback.onResponse) Error while requesting FailoverInfo: " + response.message());
                onEventReady();
            }
        }

        @Override
        public void onFailure(Call<VideoCDNApi.FailoverInfo> call, Throwable t) {
            // a failed failover lookup keeps the event already received.
            WelvanexLog.e(TAG, "(FailoverInfoCallback.onFailure) Error while requesting FailoverInfo: " + t.toString());
            onEventReady();
        }
    }
}
