/*
 * Holds the application context and two managers that subclasses build through hook methods while
 * the object is being constructed. It forwards channel and login requests to the listener most
 * recently set. Subclasses choose the manager configuration, and callers reach the shared instance
 * through SdkCore.getCore.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welvanex.kmsdkcorekit.sdkinternal.analytics.AnalyticsManager;
import com.welvanex.kmsdkcorekit.sdkinternal.analytics.CStatsManager;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.OnRequestChannelListener;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.OnRequestLoginListener;

public abstract class Core {
	private Context mContext;
	private AnalyticsManager mAnalyticsManager;
	private CStatsManager mCStatsManager;
	private OnRequestChannelListener mOnRequestChannelListener;
	private OnRequestLoginListener mOnRequestLoginListener;

	public Core(Context context) {
		// Assigned before the hooks below run, because overrides read it through getAppContext();
		// only the application context is stored, never the passed-in one.
		mContext = context.getApplicationContext();
		// The hooks run inside this constructor, before any subclass field initializers, so
		// overrides may rely only on state set here.
		mAnalyticsManager = initAnalyticsManager();
		mCStatsManager = initCStatsManager();
	}

	protected abstract AnalyticsManager initAnalyticsManager();
	protected abstract CStatsManager initCStatsManager();

	public final Context getAppContext() {
		return mContext;
	}

	@NonNull
	public final AnalyticsManager getAnalyticsManager() {
		return mAnalyticsManager;
	}

	@NonNull
	public final CStatsManager getCStatsManager() {
		return mCStatsManager;
	}

	/**
	 * Each call replaces the previous listener; passing null turns requests into no-ops.
	 */
	public final void setOnRequestChannelListener(OnRequestChannelListener listener) {
		mOnRequestChannelListener = listener;
	}

	/**
	 * Does nothing when no listener is set, so a request made before registration is dropped
	 * rather than queued.
	 */
	public final void requestChannel(Context context, String eventName) {
		if (mOnRequestChannelListener != null) {
			mOnRequestChannelListener.onRequestChannel(context, eventName);
		}
	}

	public final void setOnRequestLoginListener(OnRequestLoginListener listener) { mOnRequestLoginListener = listener; }

	public final void requestLogin(Context context) {
		if (mOnRequestLoginListener != null) {
			mOnRequestLoginListener.onRequestLogin(context);
		}
	}
}
