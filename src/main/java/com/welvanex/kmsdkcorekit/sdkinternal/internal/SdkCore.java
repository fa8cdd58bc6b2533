/*
 * Keeps one process-wide Core, created by the first initialize call and returned by getCore. The
 * mode picks DebugCore or ProdCore. Because getSdkMode returns PROD_RELEASE, initialize builds a
 * ProdCore.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.internal;

import android.content.Context;

import androidx.annotation.NonNull;

public final class SdkCore {

	private static final String TAG = SdkCore.class.getSimpleName();

	@Deprecated
	private enum ServerConfig {
		DEV_SERVER,
		PRODUCTION_SERVER,
		STAGE_SERVER,
	}

	private enum SdkMode {
		PROD_RELEASE,
		PROD_TEST,
		DEBUG,
		MOCK,
	}

	private static Core sCore;

	/**
	 * Later calls are ignored, so the context from the first call is the one used.
	 */
	public static void initialize(Context context) {
		if (!wasInitialized()) {
			sCore = initCore(context, getSdkMode(context));
		}
	}

	@NonNull
	public static Core getCore() {
		if (!wasInitialized()) {
			// No lazy creation: initialize must run before any caller asks for the core.
			throw new RuntimeException("The core has not been initialized!");
		}

		return sCore;
	}

	public static boolean wasInitialized() {
		return (sCore != null);
	}

	private static SdkMode getSdkMode(Context context) {
		// Always runs in production release mode.
		return SdkMode.PROD_RELEASE;
	}

	private static Core initCore(Context context, SdkMode mode) {
		Core core;
		switch(mode) {
			case PROD_TEST:
			case DEBUG:
			case MOCK:
				core = new DebugCore(context);
				break;

			case PROD_RELEASE:
			// Any mode without its own case also falls back to the production core.
			default:
				core = new ProdCore(context);
				break;
		}

		return core;
	}

	private SdkCore() {} // not allowed!
}
