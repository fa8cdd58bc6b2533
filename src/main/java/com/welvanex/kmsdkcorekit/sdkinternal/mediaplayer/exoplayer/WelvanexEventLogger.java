/*
 * Logs each load the media source reports (start, completion, cancellation, error) and each change
 * of the downstream format, tagged with the callback name. It only reads the event data and, for
 * format changes, the track selector's current mapping. It changes nothing in playback, and the
 * window and period arguments go unused.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.exoplayer;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

import java.io.IOException;

/**
 * Logs the loads of the HLS media source (playlists and segments) and its format changes, for
 * debugging playback.
 */
public class WelvanexEventLogger implements MediaSourceEventListener {
    private static final String TAG = "WelvanexEventLogger";

    /**
     * Consulted only to count renderers for the format log, and may be null.
     */
    private final DefaultTrackSelector mTrackSelector;

    public WelvanexEventLogger(DefaultTrackSelector trackSelector) {
        mTrackSelector = trackSelector;
    }

    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                              LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        WelvanexLog.d(TAG, "(onLoadStarted) " + loadEventInfo.uri);
    }

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Logs the bytes loaded and the load time in ms, which together give the transfer rate of
        // each playlist or segment.
        WelvanexLog.d(TAG, "(onLoadCompleted) " + loadEventInfo.uri + " bytes: " + loadEventInfo.bytesLoaded
                + " in " + loadEventInfo.loadDurationMs + "ms");
    }

    @Override
    public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                               LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        WelvanexLog.d(TAG, "(onLoadCanceled) " + loadEventInfo.uri);
    }

    @Override
    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                            LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
                            IOException error, boolean wasCanceled) {
        // The error is passed as the throwable so its stack trace is kept. wasCanceled tells
        // whether the error canceled the load.
        WelvanexLog.e(TAG, "(onLoadError) " + loadEventInfo.uri + " canceled: " + wasCanceled, error);
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                          MediaLoadData mediaLoadData) {
        Format format = mediaLoadData.trackFormat;
        WelvanexLog.d(TAG, "(onDownstreamFormatChanged) " + Format.toLogString(format)
                + " renderers: " + getRendererCount());
    }

    private int getRendererCount() {
        // Gives 0 when no selector was given or no tracks have been mapped yet, as before the
        // first track selection, so the log line never throws.
        MappingTrackSelector.MappedTrackInfo trackInfo =
                (mTrackSelector != null) ? mTrackSelector.getCurrentMappedTrackInfo() : null;
        return (trackInfo != null) ? trackInfo.getRendererCount() : 0;
    }
}
