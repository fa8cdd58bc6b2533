/*
 * Posts client statistics JSON to a server URL over HTTP and reports the outcome to one registered
 * OnDispatchedListener. Both public dispatch overloads turn their JSON into a string and pass it
 * to the private dispatch, which starts a background task only while the active network is
 * connected; otherwise the payload is dropped and no callback fires. The task reports failures
 * through onCompleted straight from its background thread, and reports status codes from
 * onPostExecute on the main thread. onCompleted maps only HTTP 200 to success.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * WelvanexCStatsDispatcher
 * Posts client statistics samples to the server.
 */
class WelvanexCStatsDispatcher implements CStatsDispatcher, onCstatsDispatchComplete {

    private Context mContext;
    private OnDispatchedListener mListener;

    private final static String TAG = "WelvanexCStatsDispatcher";

    /**
     * Constructor
     * @param context {@link Context}
     */
    public WelvanexCStatsDispatcher(Context context) {
        // Used only to look up the connectivity service before each dispatch.
        mContext = context;
    }

    @Override
    public void setOnDispatchedListener(OnDispatchedListener listener) {
        this.mListener = listener;
    }

    @Override
    public OnDispatchedListener getOnDispatchedListener() {
        return mListener;
    }

    @Override
    public void dispatch(@NonNull String server,  JsonObject sample) {
        dispatch(server, sample.toString());
    }

    @Override
    public void dispatch(@NonNull String server,  JsonArray samples) {
        dispatch(server, samples.toString());
    }

    @Override
    public void onCompleted(final Exception ex, final int status) {
        // With no listener, results are discarded, including the failure log below.
        if(mListener == null) {
            return; //Early out.
        }

        // Exceptions come from doInBackground with status 0; the status is ignored on this path.
        if (ex != null) {
            WelvanexLog.w(TAG, "Failed to dispatch client statistics", ex);
            mListener.onDispatched(false);
            return;
        }
        // Only 200 counts as success, so a 204 or 201 reply is logged and reported as a failure.
        switch (status) {
            case HttpURLConnection.HTTP_OK:
                mListener.onDispatched(true);
                break;
            default:
                WelvanexLog.w(TAG, String.format("Error dispatching samples: %d ", status));
                mListener.onDispatched(false);
        }
    }

    private void dispatch(@NonNull String server,  String toJsonString) {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no connected network, no task is started and the listener is never called for this
        // payload, so the caller cannot tell it was dropped.
        if (networkInfo != null && networkInfo.isConnected()) {
            // Arguments are passed as server then body, matching the two-element check in
            // doInBackground.
            new DispatchCstats(this).execute(server, toJsonString);
        }
    }

    /**
     * Internal task that posts a batch of samples to the server.
     */
    private class DispatchCstats extends AsyncTask<String, Void, Integer> {

        /**
         * Shadows the outer listener field; here it is the dispatcher itself, whose onCompleted
         * forwards to the real listener.
         */
        private onCstatsDispatchComplete mListener;

        public DispatchCstats(onCstatsDispatchComplete listener) {
            mListener = listener;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // 0 stays the result on every failure path, and onPostExecute treats it as "already
            // reported".
            int response = 0;

            if (params.length != 2) {
                mListener.onCompleted(new Exception("missing required input"), 0);
                return response;
            }

            HttpURLConnection urlConnection = null;
            try {
                URL requestUrl = new URL(params[0]);
                urlConnection = (HttpURLConnection) requestUrl.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                // The fixed length is the UTF-8 byte count, not the character count; a body
                // containing "é" is one character but two bytes, and the writer below also encodes
                // UTF-8 so the sizes match.
                urlConnection.setFixedLengthStreamingMode(params[1].getBytes(StandardCharsets.UTF_8).length);
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream(), StandardCharsets.UTF_8);
                out.write(params[1]);
                out.close();

                // Reading the status code completes the request after the body stream is closed.
                response = urlConnection.getResponseCode();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Called on the background thread, so the listener's onDispatched also runs off
                // the main thread here.
                mListener.onCompleted(e, 0);
            } catch (IOException e) {
                e.printStackTrace();
                mListener.onCompleted(e, 0);
            } finally {
                // Runs on success and on both failure paths, so the connection is released either
                // way.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return response;
        }

        /**
         * Runs on the main thread after doInBackground returns.
         */
        protected void onPostExecute(Integer response) {
            WelvanexLog.d(TAG, "response = " + response);
            // A response of 0 means a failure was already reported from doInBackground.
            if (response != 0) {
                mListener.onCompleted(null, response);
            }
        }
    }
}
