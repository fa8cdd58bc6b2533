/*
 * Follows one channel at a time by subscribing to its PubNub channel and running a
 * ChannelStatePoll that repeatedly fetches the channel state over the REST API. Both sources
 * report a current video: PubNub through "new_current_video" messages and the poll through the
 * state body. Each goes to its own check method, which decides whether the reported video should
 * replace the current hang's video. When it should, onNewVideo updates HangManager and sends a
 * local broadcast. Poll objects are kept in a map guarded by a mutex, so the lifecycle tracker can
 * pause and resume them when the app leaves or returns to the foreground.
 */
package com.welvanex.hangtime.presence;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvanex.hangtime.api.ChannelApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.ChannelStateManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.ChannelState;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.ScheduledVideo;
import com.welvanex.hangtime.model.ThorChannel;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.TimeUtil;
import com.pubnub.api.models.consumer.PNStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelPresence
{
	// our interface to notify a listener for the channel
	public interface OnChannelUpdateListener
	{
		void onNewCurrentVideo(ScheduledVideo scheduledVideo);
		void onChannelOccupancyUpdate(ThorChannel channel, int occupancy);

	}

	/**
	 * Local broadcast action sent by onNewVideo, with the ScheduledVideo under the extra
	 * "presencevideochange_scheduledVideo".
	 */
	public static final String BROADCAST_CHANNELPRESENCE_VIDEOCHANGED = "channel_videochanged";
	private static final String PUBNUB_CHANNEL_PREFIX = "channel-";
	private static final String TAG = "ChannelPresence";

	private static ChannelPresence gInstance;
	/**
	 * In seconds; it is used until the first successful response supplies its own pollInterval.
	 */
	private static final int DEFAULT_CHANNEL_STATE_POLL_INTERVAL = 5;

	private final Object mChannelStatePollMapMutex = new Object();
	private final Object mChannelUpdateListenersMutex = new Object();
	/**
	 * Both timestamps use -1 to mean no valid value yet. The PubNub one is stored already divided
	 * by 10000.
	 */
	private long mLastVideoTimeFromPubNub = -1;
	private long mLastVideoTimeFromState = -1;
	/**
	 * The poll of the tracked channel, also stored in mChannelStatePollMap under its channel id.
	 */
	private static ChannelStatePoll channelStatePoll;

	private static String previousChannelTracked;
	private final Map<String, List<OnChannelUpdateListener>> mOnChannelListenerMap;
	private final Map<String, ChannelStatePoll> mChannelStatePollMap;
	private final Handler mChannelStateHandler;


	private ChannelPresence()
	{
		mOnChannelListenerMap = new HashMap<>();
		mChannelStatePollMap = new HashMap<>();
		mChannelStateHandler = new Handler();

	}

	public static ChannelPresence getInstance()
	{
		if (null == gInstance)
		{
			gInstance = new ChannelPresence();
		}
		return gInstance;
	}

	public void startStatusTracking(String channelId)
	{
		if (TextUtils.isEmpty(channelId))
		{
			return;
		}
		// Tracking the channel that is already tracked does nothing, so repeated calls do not
		// resubscribe or start a second poll.
		if (previousChannelTracked != null && channelId.equals(previousChannelTracked)) return;

		// Switching channels first unsubscribes from the old channel and stops its poll.
		if (previousChannelTracked != null) {
			stopStatusTracking();
		}

		// The PubNub channel name is the prefix plus the id, so "abc" becomes "channel-abc".
		PubNubHelper.getInstance().subscribeChannel(getPubNubChannel(channelId), new EventPubNubListener(channelId));

		channelStatePoll = new ChannelStatePoll(channelId);
		synchronized (mChannelStatePollMapMutex)
		{
			mChannelStatePollMap.put(channelId, channelStatePoll);
		}
		channelStatePoll.start();
		previousChannelTracked = channelId;

		AppLog.d("pubnubgr", "starting channelStatusTracking: " + channelId);
	}


	public void stopStatusTracking()
	{
		if (previousChannelTracked != null)
		{
			PubNubHelper.getInstance().unsubscribeChannel(getPubNubChannel(previousChannelTracked));

			AppLog.d("pubnubgr", "stopping channelStatusTracking: " + previousChannelTracked);
		}
		// previousChannelTracked is cleared only when a poll exists to stop.
		if (channelStatePoll != null) {
			channelStatePoll.stop();
			synchronized (mChannelStatePollMapMutex)
			{
				mChannelStatePollMap.remove(channelStatePoll.channelId);
			}
			previousChannelTracked = null;
		}
	}

	private void onNewVideo(String channelId, ScheduledVideo scheduledVideo, long epochOfVideoTimestamp) {
		if (scheduledVideo.video != null) {

			AppLog.d(TAG, "(onNewVideo) " + scheduledVideo.video.id);
			AppLog.d("videoswitch", "---------should switch video ---------");
			Hang hang = HangManager.getInstance().currentHang();
			// HangManager is updated only for the current hang's channel, but the broadcast below
			// goes out whenever a context is available.
			if (!TextUtils.isEmpty(channelId) && scheduledVideo != null && hang != null && channelId.equals(hang.channel.id)) {
				HangManager.getInstance().updateCurrentVideoFromChannelPresence(scheduledVideo, epochOfVideoTimestamp);
			}

			try {
				if (HangManager.getInstance().getCurrentContext() != null) {
					Intent intent = new Intent(BROADCAST_CHANNELPRESENCE_VIDEOCHANGED);
					intent.putExtra("presencevideochange_scheduledVideo", scheduledVideo);
					LocalBroadcastManager.getInstance(HangManager.getInstance().getCurrentContext()).sendBroadcast(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			AppLog.d(TAG, "(onNewVideo) Missing video information");

		}


	}

	private void checkVideoFromState(String channelId, ChannelState channelState)
	{

		if (TextUtils.isEmpty(channelId) || channelState == null)
		{
			return;
		}

		AppLog.d(TAG, "(checkVideoFromState) ch " + channelId + " " + channelState.timestamp);
		AppLog.d("videoswitch", "(checkVideoFromState) ch " + channelId + " " + channelState.timestamp);
		String videoTimeUtc = channelState.timestamp;
		// A result of -1 ends the check with no switch.
		mLastVideoTimeFromState = TimeUtil.parseDateTimeToEpoch(videoTimeUtc);
		if (mLastVideoTimeFromState == -1) {
			return;
		}
		boolean isValidUpdate = channelState.currentVideo != null;
		boolean isChannelVideoSameAsCurrent = isSameAsCurrent(channelId, channelState.currentVideo);
					boolean isNewInfo = true;
		// Only the virtual-start-time comparison in the try block decides isNewInfo, because it
		// overwrites both earlier assignments.
		if (areBothLastTimestampsValid())
		{
			isNewInfo = mLastVideoTimeFromState >= mLastVideoTimeFromPubNub;
		}
		long lastTimeVideoUpdatedInApp = HangManager.getInstance().getLastVideoUpdateTime();
		isNewInfo = mLastVideoTimeFromState >= lastTimeVideoUpdatedInApp;

		// only newer videos (by virtual start time) replace the current one
		try
		{
			// Example: a reported start of 12:05 against a current 12:00 makes isNewInfo true,
			// while an equal start makes it false. Any parse or null failure sets it to false, so
			// nothing switches.
			long scheduledVideoSourceStart = TimeUtil.parseDateTimeToEpoch(channelState.currentVideo.virtualStartTime);
			long currentVideoSourceStart = TimeUtil.parseDateTimeToEpoch(HangManager.getInstance().currentHang().channel.currentVideo.virtualStartTime);
			isNewInfo = scheduledVideoSourceStart > currentVideoSourceStart;

		}
		catch (Exception e)
		{
			e.printStackTrace();
			isNewInfo = false;
		}
		// A switch needs a reported video that differs from what is playing and has a later
		// virtual start time.
		if (isValidUpdate && !isChannelVideoSameAsCurrent && isNewInfo)
		{
			AndroidUtils.makeAndShowDebugToast(HangManager.getInstance().getCurrentContext(),"channelstate videoswitched", Toast.LENGTH_SHORT);
			onNewVideo(channelId, channelState.currentVideo, mLastVideoTimeFromState);
		}

	}

	private void checkVideoFromPubNub(String channelId, ScheduledVideo scheduledVideo, long epochOfVideoTimestamp)
	{

		if (TextUtils.isEmpty(channelId))
		{
			return;
		}

		AppLog.d(TAG, "(checkVideoFromPubNub) ch " + channelId + " " + epochOfVideoTimestamp/ 10000);

		// Example: 15000000000000000 becomes 1500000000000. A zero or negative input becomes -1
		// and ends the check.
		mLastVideoTimeFromPubNub = epochOfVideoTimestamp > 0 ? epochOfVideoTimestamp/ 10000 : -1;
		if (mLastVideoTimeFromPubNub == -1) {
			return;
		}
		AppLog.d("videoswitch", "(checkVideoFromPubNub) ch " + channelId + " " + epochOfVideoTimestamp/ 10000);

		// isVideoInfoValid already rejects a null video, so the switch test below does not repeat
		// the isValidUpdate check used on the state path.
		if (isVideoInfoValid(scheduledVideo) && HangManager.getInstance().currentHang() != null)
			{
				boolean isChannelVideoSameAsCurrent = isSameAsCurrent(channelId, scheduledVideo);
				boolean isNewInfo = true;
				if (areBothLastTimestampsValid())
				{
					isNewInfo = mLastVideoTimeFromState >= mLastVideoTimeFromPubNub;
				}
				long lastTimeVideoUpdatedInApp = HangManager.getInstance().getLastVideoUpdateTime();
				isNewInfo = mLastVideoTimeFromPubNub >= lastTimeVideoUpdatedInApp;

				try
				{
					long scheduledVideoSourceStart = TimeUtil.parseDateTimeToEpoch(scheduledVideo.virtualStartTime);
					long currentVideoSourceStart = TimeUtil.parseDateTimeToEpoch(HangManager.getInstance().currentHang().channel.currentVideo.virtualStartTime);
					isNewInfo = scheduledVideoSourceStart > currentVideoSourceStart;

				}
				catch (Exception e)
				{
					e.printStackTrace();
					isNewInfo = false;
				}

				if (scheduledVideo != null && scheduledVideo.video != null && !TextUtils.isEmpty(scheduledVideo.video.id))
				{
					AppLog.d("videoswitch", "video id from pubnub:" + scheduledVideo.video.id);
				}
				if (!isChannelVideoSameAsCurrent && isNewInfo)
				{
					AndroidUtils.makeAndShowDebugToast(HangManager.getInstance().getCurrentContext(), "pubnub videoswitched", Toast.LENGTH_SHORT);
					onNewVideo(channelId, scheduledVideo, mLastVideoTimeFromPubNub);
				}
			}

	}

	/**
	 * True only when every condition holds, including the media player's source id and
	 * HangManager's id and virtual start time matching. Any missing piece gives false, which lets
	 * a switch go ahead.
	 */
	private boolean isSameAsCurrent(String channelId, ScheduledVideo scheduledVideo)
	{

		Hang currentHang = HangManager.getInstance().currentHang();
		return scheduledVideo != null && scheduledVideo.video != null && !TextUtils.isEmpty(channelId)
				&& currentHang != null && currentHang.hasVideo()
							&& !TextUtils.isEmpty(scheduledVideo.video.sourceId)
				&& channelId.equals(currentHang.channel.id)
						&& (scheduledVideo.video.id != null && scheduledVideo.virtualStartTime != null)
						&& HangManager.getInstance().isSameSourceIdAsPlayingInSyncMediaPlayer(scheduledVideo.video.sourceId)
							&& HangManager.getInstance().isSameIdAndVST(scheduledVideo.video.id , scheduledVideo.virtualStartTime);
	}

	/**
	 * Missing data is logged and also reported to Crashlytics as a non-fatal exception.
	 */
	private boolean isVideoInfoValid(ScheduledVideo scheduledVideo) {
		String error = null;
		if (scheduledVideo == null) {
			error = "(isVideoInfoValid) invalid Null Pointer input data (ScheduledVideo), check pubnub or channelState";
		} else if (scheduledVideo.video == null) {
					error = "(isVideoInfoValid) invalid Null Pointer input data ((ScheduledVideo.video), check pubnub or channelState.";
		}

			if (error != null) {
				AppLog.e(TAG, error);
				Crashlytics.logException(new Exception(error));
				return false;
			}
			return true;
	}

	private boolean areBothLastTimestampsValid()
	{
		return mLastVideoTimeFromState != -1 && mLastVideoTimeFromPubNub != -1;
	}

	private String getPubNubChannel(String channelId)
	{
		// An empty id yields null instead of a bare prefix.
		return !TextUtils.isEmpty(channelId) ? PUBNUB_CHANNEL_PREFIX + channelId : null;
	}

	public void resumeStatePolling()
	{
		synchronized (mChannelStatePollMapMutex)
		{
			if (mChannelStatePollMap.isEmpty())
			{
				return;
			}
			// keySet is a live view of the map. The loop only reads entries while holding the
			// mutex, so the view is not changed during iteration.
			Set<String> pollKeySetCopy = mChannelStatePollMap.keySet();
			for (String key : pollKeySetCopy)
			{
				ChannelStatePoll currentPoll = mChannelStatePollMap.get(key);
				// Stopped polls stay stopped; only polls still enabled are rescheduled.
				if (currentPoll != null && currentPoll.mIsEnabled)
				{
					currentPoll.resume();
				}
			}
		}
	}

	public void pauseStatePolling()
	{
		synchronized (mChannelStatePollMapMutex)
		{
			if (mChannelStatePollMap.isEmpty())
			{
				return;
			}
			Set<String> pollKeySetCopy = mChannelStatePollMap.keySet();
			for (String key : pollKeySetCopy)
			{
				ChannelStatePoll currentPoll = mChannelStatePollMap.get(key);
				if (currentPoll != null && currentPoll.mIsEnabled)
				{
					currentPoll.pause();
				}
			}
		}
	}

	/**
	 * Each run sends one asynchronous request and immediately schedules the next run mPollInterval
	 * seconds later, without waiting for the response.
	 */
	private class ChannelStatePoll implements Runnable
	{
		private String channelId;

		private boolean mIsEnabled;
		private int mPollInterval;


		private ThorChannel mChannel;


		ChannelStatePoll(String channelId_)
		{
			channelId = channelId_;
			mPollInterval = DEFAULT_CHANNEL_STATE_POLL_INTERVAL;
		}

		@Override
		public void run()
		{
			if (!mIsEnabled)
			{
				return;
			}
			executePoll();

			triggerNextPoll();
		}

		void start()
		{
			mIsEnabled = true;
			// The first run happens about 10 ms later on mChannelStateHandler.
			executeNowish();
		}

		void stop()
		{
			mIsEnabled = false;
			// A response still in flight is dropped by the mIsEnabled check in onResponse.
			mChannelStateHandler.removeCallbacks(this);
		}

		void resume()
		{
			// Removing first keeps at most one pending run after resume.
			mChannelStateHandler.removeCallbacks(this);
			executeNowish();
		}

		void pause()
		{
			// mIsEnabled stays true, so resume can restart the poll and resumeStatePolling will
			// still pick it up.
			mChannelStateHandler.removeCallbacks(this);

		}

		void executePoll()
		{

			AppLog.d("pingstothor", "starting channelstate call:" + channelId);

			ThorApiClient.getDataClient().create(ChannelApi.class).getChannelState(channelId).enqueue(new Callback<ChannelState>() {
				@Override
				public void onResponse(@NonNull Call<ChannelState> call, @NonNull Response<ChannelState> response) {
					if (!mIsEnabled)
					{
						return;
					}
					ChannelState channelState = response.body();
					if (response.isSuccessful() && channelState != null)
					{
						AppLog.d("pingstothor", "ending channelstate call");

						// The next run was already scheduled with the old interval, so a new value
						// applies from the run after it. For example, 5 gives 5000 ms. A value of
						// 0 calls stop, which also removes the run already queued.
						mPollInterval = channelState.pollInterval; // next poll interval comes from the response; polling stops if it is not positive
						if (mPollInterval<=0) stop();

						AppLog.d("occupancy", "channel state occupancy: " + channelState.occupancy);
						ChannelStateManager.getInstance().addToChannelStateList(channelId, channelState);
						checkVideoFromState(channelId, channelState);

					}
					else {
						AppLog.e(TAG, "(ChannelStatePoll) There was an issue getting the channel state. " + response.message());
					}
				}

				@Override
				public void onFailure(@NonNull Call<ChannelState> call, @NonNull Throwable t) {
					AppLog.e(TAG, "(ChannelStatePoll) There was an issue getting the channel state. " + t.getMessage());
				}
			});


		}

		private void executeNowish()
		{
			if (mIsEnabled)
			{
				mChannelStateHandler.postDelayed(this, 10);
			}
		}

		private void triggerNextPoll()
		{
			if (mIsEnabled)
			{
				// mPollInterval is in seconds, so 5 becomes 5000 ms.
				mChannelStateHandler.postDelayed(this, mPollInterval * 1000);
			}
		}
	}


	private class EventPubNubListener implements PubNubHelper.PubNubListener
	{

		private String mChannelId;

		private ThorChannel mChannel;

		EventPubNubListener(String channelId_)
		{
			mChannelId = channelId_;
		}

		private static final String TAG = "PubNubListener_CHANNEL_STATUS";

		@Override
		public void onMessage(String channelName, JsonElement messageJson, long pubNubTimeStamp)
		{
			if (messageJson == null || !messageJson.isJsonObject())
			{
				return;
			}

			AppLog.d(TAG, channelName + " - " + "message: " + messageJson.toString());
			JsonObject messageObject = messageJson.getAsJsonObject();

			// Only messages carrying "new_current_video" are acted on; other keys and non-object
			// messages are ignored.
			if (messageObject.has("new_current_video"))
			{
				Gson gson = new Gson();
				ScheduledVideo scheduledVideo = gson.fromJson(messageObject.get("new_current_video"), ScheduledVideo.class);

				Hang currentHang = HangManager.getInstance().currentHang();
				// ignore videos that belong to a channel other than the current hang's
				if (scheduledVideo!=null && currentHang != null &&  ((TextUtils.isEmpty(scheduledVideo.channelId) || scheduledVideo.channelId.equals(currentHang.channel.id))) ) {
					checkVideoFromPubNub(mChannelId, scheduledVideo, pubNubTimeStamp);
				}
			}
		}

		/**
		 * Status and presence events are received but not acted on.
		 */
		@Override
		public void onStatus(PNStatus pnStatus)
		{

		}

		@Override
		public void onPresence(String channelName, String uuid, JsonElement stateJson, int occupancy)
		{
		}

	}
}
