/*
 * Core variant whose analytics use the debug tracker resource and whose stats manager targets the
 * server named by the debug string resource.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.internal;

import android.content.Context;
import android.content.res.Resources;

import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.analytics.AnalyticsManager;
import com.welvanex.kmsdkcorekit.sdkinternal.analytics.CStatsManager;

class DebugCore extends Core {

	public DebugCore(Context context) {
		super(context);
	}

	@Override
	protected AnalyticsManager initAnalyticsManager() {
		// Differs from ProdCore only in the tracker resource; the screens resource is shared.
		return new AnalyticsManager(getAppContext(), R.xml.sdk_debug_tracker, R.xml.sdk_screens);
	}

	@Override
	protected CStatsManager initCStatsManager() {
		// Runs from the Core constructor, where getAppContext() is already assigned.
		Resources res = getAppContext().getResources();
		return new CStatsManager(getAppContext(), res.getString(R.string.debugClientStatsServer));
	}
}
