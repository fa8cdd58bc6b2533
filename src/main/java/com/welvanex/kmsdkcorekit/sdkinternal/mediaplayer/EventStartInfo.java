/*
 * Mutable holder for how an event's playback begins: start position, stream name, whether to start
 * paused, and whether playback controls are offered. Its fields are package-visible, so code in
 * the same package can also set them directly.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer;

public class EventStartInfo {
	
	public int getStartPosition() { return mStartPosition; }
	public void setStartPosition(int position) { mStartPosition = position; }
	public String getStartVideoStream() { return mStartVideoStream; }
	public void setStartVideoStream(String stream) { mStartVideoStream = stream; }
	public boolean getIsPause() { return mIsPause; }
	public boolean getHasPlaybackControl() { return mHasPlaybackControl; }

	/**
	 * This is the writer paired with getIsPause.
	 */
	public void setPausedStart(boolean pause) { mIsPause = pause; }
	public void setHasPlaybackControl(boolean bHasPlaybackControl) { mHasPlaybackControl = bHasPlaybackControl; }

	int mStartPosition;
	String mStartVideoStream;
	boolean mIsPause;
	boolean mHasPlaybackControl;
}
