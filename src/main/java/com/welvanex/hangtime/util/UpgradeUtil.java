/*
 * Decides whether a server response code means the installed app is too old, and if so shows a
 * blocking dialog that sends the user to the store listing and closes the current screen.
 * requiresUpdate is the check and showUpgradeDialog the reaction to it. preferencesManagerUpgrade
 * takes the preference map as a hook but makes no changes.
 */
package com.welvanex.hangtime.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.PreferencesManager;

import java.util.Map;

/**
 * 
 * <p>Upgrade util class for preference upgrades and the update required dialog
 * that opens the marketplace for update.</p>
 *
 */
public class UpgradeUtil {

	/**
	 * Response code that requiresUpdate compares against. Only an exact match triggers the update
	 * path.
	 */
	public static final int BELOW_MINIMAL_VERSION_ERROR = 424;
	private static final String PREF_VERSION_CODE = PreferencesManager.newKey(PreferencesManager.Preferences.DEFAULT, "credentials_version_code");

	/**
	 * Performs no upgrade.
	 * 
	 * @param app The application context.
	 * @param mMappedPreferences The mapped preferences.
	 * @return Always false.
	 */
	public static boolean preferencesManagerUpgrade(Context app, Map<String, SharedPreferences> mMappedPreferences) {
		return false;
	}

	public static boolean requiresUpdate(int code) {
		return code == BELOW_MINIMAL_VERSION_ERROR;
	}

	public static void showUpgradeDialog(final Activity currentActivity) {
		// A dialog cannot be attached to a missing or finishing activity, so nothing is shown.
		if (currentActivity == null || currentActivity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(currentActivity).setTitle(R.string.dialog_title_update_required)
		.setMessage(R.string.dialog_message_update_required)
		.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String packageName = currentActivity.getPackageName();
				// Strips the stage and dev suffixes so every build variant opens the base
				// package's listing, turning "a.b.dev" into "a.b".
				packageName = packageName.replace(".stage", "").replace(".dev", "");
				Intent intent = IntentUtil.createMarketplaceIntent(currentActivity.getPackageManager(), packageName);
				currentActivity.startActivity(intent);
				// The dialog is non-cancelable and has only this button, so the user cannot
				// dismiss it and stay on the screen.
				currentActivity.finish();
			}
		}).setCancelable(false).show();
	}

}
