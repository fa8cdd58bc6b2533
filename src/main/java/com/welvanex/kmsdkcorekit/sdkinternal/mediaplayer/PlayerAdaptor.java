package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer;

/**
 * PlayerAdaptor is the basic media player interface for the SDK.
 * It defines the basic form of a player, and some of its information.
 * All the player implementations shall inherit from this interface.
 */
public interface PlayerAdaptor {
	int getNetworkBitrate(boolean calculate);
	boolean isLiveStream();
	boolean isVodStream();
	boolean isPlaying();
	boolean isPaused();
	boolean isPlayerBusy();
	int getPlayerState();
	long getRenderPosition();
	long getVideoPTime();
	int getAbrIndex();
	long getLastSeekPosition();
	long getVideoEpochTime();

	/***
	 * "Open" the specified stream for play, but the player will be paused.
	 * @param url   the stream URL
	 * @param streamName   flv or m3u8 stream name
	 * @param rtmpBuffTime  the RTMP buffer time
	 * @param agentId  the agentID or playerId
	 * @param userID  the userID
	 */
	void open(String url, String streamName, long rtmpBuffTime, int agentId, int userID);

	/***
	 *
	 * @param immediateClose
	 * true: close the stream immediately
	 * false: close the stream after last seek is completed.
	 */
	void stop(Boolean immediateClose);

	/***
	 * Start playing.
	 */
	void play();

	/***
	 * Pause the playing. Media will be paused. Could be resumed by play().
	 */
	void pause();

	/***
	 * Close the stream.
	 */
	void close();
	void seekTo(long seekPlayhead);

	/***
	 * Set the player view.
	 * @param visibility
	 * View.VISIBLE   Visual element of the player will be visible(show)
	 * View.INVISIBLE Visual element of the player will be invisible, but the view will still occupy its place.(hide)
	 * View.GONE      Visual element of the player will be invisible, and the view will be removed from the view.(remove)
	 */
	void setVisibility(int visibility);

	/***
	 * Set a listener to be called when player has failed to play the media.
	 * @param  listener
	 *            The listener for a play failed event.
	 */
	void setOnPlayFailedListener(PlayerAdaptorListener listener);

	/***
	 * Set a listener to be called when player has just started playing the media.
	 * @param  listener
	 *            The listener for a play successful event.
	 */
	void setOnPlaySuccessfulListener(PlayerAdaptorListener listener);

	/***
	 * Set a listener to be called when player has just received the metadata.
	 * @param  listener
	 *            The listener for a metadata event.
	 */
	void setOnRcvMetadataListener(PlayerAdaptorListener listener);
	/**
	 * Unlike onRcvMetadata, which delivers a String, PIP metadata arrives as raw bytes through
	 * PlayerAdaptorListener.onRcvPIPMetadata.
	 */
	void setOnRcvPIPMetadataListener(PlayerAdaptorListener listener);

	/***
	 * When to PIP mode with mark mode, there are two players.
	 * Please use this function to set the peer player.
	 */
	void setPeerPlayer(PlayerAdaptor player);

	/***
	 * Get snapshot of player position.
	 * @return Position of player.
	 */
	Position getPlayerPosition();

	/**
	 * Plain mutable holder. getPlayerPosition returns a snapshot, so these values do not follow
	 * the player afterwards.
	 */
	class Position {
		/// the first position of the player
		private long first;
		/// the current position of the player
		private long current;
		/// the last position of the player
		private long last;
		/// the duration of the player
		private long duration;

		/**
		 * Leaves all four fields at zero; callers fill them with the setters.
		 */
		public Position() {
		}

		/**
		 * Values are stored as given, with no check that first <= current <= last.
		 */
		public Position(long first, long current, long last, long duration) {
			this.first = first;
			this.current = current;
			this.last = last;
			this.duration = duration;
		}

		public long getFirst() {
			return first;
		}
		public void setFirst(long first) {
			this.first = first;
		}
		public long getCurrent() {
			return current;
		}
		public void setCurrent(long current) {
			this.current = current;
		}
		public long getLast() {
			return last;
		}
		public void setLast(long last) {
			this.last = last;
		}
		public long getDuration() {
			return duration;
		}
		public void setDuration(long duration) {
			this.duration = duration;
		}
	}
}
