/*
 * Callbacks through which a player reports end of stream, errors, play outcome, metadata and seek
 * completion.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer;

public interface PlayerAdaptorListener {
	void onVideoEOS(int eosData);
	void onVideoErrorDisc(int errType);
	void onPlaySuccessful(int errType);
	void onPlayFailed(int errType);
	void onRcvMetadata(String metadata);
	void onRcvPIPMetadata(byte[] metadata);
	void onSeekCompleted();
}
