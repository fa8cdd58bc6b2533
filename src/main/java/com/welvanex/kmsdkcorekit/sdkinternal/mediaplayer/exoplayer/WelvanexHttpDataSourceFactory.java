/*
 * Creates ExoPlayer HTTP data sources that send the given user agent and report transfers to the
 * bandwidth meter. The key string is decoded once in the constructor. When it yields 16 bytes,
 * each source serves any URI whose path ends in ".key" from those bytes. open, read, getUri and
 * close switch between local and network mode by whether mKeyUri is set.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.exoplayer;

import android.net.Uri;
import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * Builds the HTTP data sources for the HLS playlists and segments. The bandwidth meter hears
 * every transfer. When the event's media key is a Base64 AES-128 key, requests for the stream's
 * key file (a path ending in ".key") are answered with it locally instead of over the network.
 */
public class WelvanexHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private static final int AES_128_KEY_LENGTH = 16;
    private static final String KEY_FILE_SUFFIX = ".key";

    private final String mUserAgent;
    private final DefaultBandwidthMeter mListener;
    /**
     * Null when no usable key was given; the data sources then go to the network for every
     * request.
     */
    private final byte[] mKey;

    public WelvanexHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener, String encryptionKey) {
        mUserAgent = userAgent;
        mListener = listener;
        mKey = decodeKey(encryptionKey);
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        // Makes a new source per call, so each keeps its own key URI and read position.
        WelvanexHttpDataSource dataSource = new WelvanexHttpDataSource(mUserAgent, defaultRequestProperties, mKey);
        if (mListener != null) {
            dataSource.addTransferListener(mListener);
        }
        return dataSource;
    }

    /**
     * Returns the key bytes, or null when the string is not a Base64 AES-128 key.
     */
    private static byte[] decodeKey(String encryptionKey) {
        if (encryptionKey == null || encryptionKey.isEmpty()) {
            return null;
        }
        try {
            byte[] key = Base64.decode(encryptionKey, Base64.DEFAULT);
            // Any other decoded length is refused. A 24-character padded Base64 string decodes to
            // exactly the 16 bytes needed.
            return (key.length == AES_128_KEY_LENGTH) ? key : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static class WelvanexHttpDataSource extends DefaultHttpDataSource {

        private final byte[] mKey;
        private Uri mKeyUri;
        private int mKeyReadPosition;

        WelvanexHttpDataSource(String userAgent, RequestProperties defaultRequestProperties, byte[] key) {
            // The false flag keeps redirects from switching between HTTP and HTTPS.
            super(userAgent, DEFAULT_CONNECT_TIMEOUT_MILLIS, DEFAULT_READ_TIMEOUT_MILLIS,
                    false, defaultRequestProperties);
            mKey = key;
        }

        @Override
        public long open(DataSpec dataSpec) throws HttpDataSourceException {
            String path = dataSpec.uri.getPath();
            if (mKey != null && path != null && path.endsWith(KEY_FILE_SUFFIX)) {
                mKeyUri = dataSpec.uri;
                // The requested position is clamped to the key length. For example, position 4
                // reports 12 bytes left, and a position past the end reports 0.
                mKeyReadPosition = (int) Math.min(dataSpec.position, mKey.length);
                return mKey.length - mKeyReadPosition;
            }
            // Clearing the flag sends read, getUri and close to the network connection for every
            // other file.
            mKeyUri = null;
            return super.open(dataSpec);
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
            if (mKeyUri == null) {
                return super.read(buffer, offset, readLength);
            }
            // A zero-length read returns 0 before the end check, as the DataSource contract asks.
            if (readLength == 0) {
                return 0;
            }
            int remaining = mKey.length - mKeyReadPosition;
            if (remaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            // From position 4 with reads of 8, the first read copies bytes 4 to 11, the next the
            // last 4, and the third gets END_OF_INPUT.
            int count = Math.min(remaining, readLength);
            System.arraycopy(mKey, mKeyReadPosition, buffer, offset, count);
            mKeyReadPosition += count;
            return count;
        }

        @Override
        public Uri getUri() {
            return (mKeyUri != null) ? mKeyUri : super.getUri();
        }

        @Override
        public void close() throws HttpDataSourceException {
            if (mKeyUri != null) {
                mKeyUri = null;
                // No network connection was opened for the key, so super.close is skipped.
                return;
            }
            super.close();
        }
    }
}
