package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Extractor factory for the HLS segments. It uses ExoPlayer's default extractors, whose MPEG-TS
 * extractor reads the ID3 timed metadata track; that is what delivers the Welvanex binary frames
 * (video timestamp, epoch time, clickables) to ExoPlayerAdaptor.onMetadata.
 */
public class WelvanexHlsExtractorFactory implements HlsExtractorFactory {

    private final HlsExtractorFactory mDefaultFactory;

    public WelvanexHlsExtractorFactory() {
        mDefaultFactory = new DefaultHlsExtractorFactory();
    }

    @Override
    public HlsMediaChunkExtractor createExtractor(Uri uri,
                                                  Format format,
                                                  List<Format> muxedCaptionFormats,
                                                  TimestampAdjuster timestampAdjuster,
                                                  Map<String, List<String>> responseHeaders,
                                                  ExtractorInput sniffingExtractorInput) throws IOException {
        return mDefaultFactory.createExtractor(uri, format, muxedCaptionFormats, timestampAdjuster,
                responseHeaders, sniffingExtractorInput);
    }
}
