/*
 * Opens a user's details from either a fragment or an activity and derives ARGB colors for user
 * display. A feature flag picks between a bottom sheet and a separate modal activity. Colors come
 * in three kinds: a fixed default, a random one, and one fixed per id, from the id's MD5 hash.
 */
package com.welvanex.hangtime.util;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welvanex.hangtime.activity.ModalContainerActivity;
import com.welvanex.hangtime.fragment.bottom.UserBottomSheetFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserUtil {

	private static final String TAG = "UserUtil";

	public static void openUserModal(Fragment source, String userId) {
		// Null sources and empty ids are ignored silently instead of opening an empty view.
		if (source == null) {
			return;
		}

		if (TextUtils.isEmpty(userId)) {
			return;
		}

		if (FeatureUtil.getInstance().isShowUserDetailsInProfile()) {
			final UserBottomSheetFragment fragment = UserBottomSheetFragment.newInstance(userId);
			// Uses the child fragment manager so the sheet belongs to the calling fragment.
			fragment.show(source.getChildFragmentManager(), UserBottomSheetFragment.TAG);
		} else {
			source.startActivity(ModalContainerActivity.newUserInstance(source.getContext(), userId));
		}
	}

	public static void openUserModal(AppCompatActivity source, String userId) {
		if (source == null) {
			return;
		}

		if (TextUtils.isEmpty(userId)) {
			return;
		}

		if (FeatureUtil.getInstance().isShowUserDetailsInProfile()) {
			final UserBottomSheetFragment fragment = UserBottomSheetFragment.newInstance(userId);
			fragment.show(source.getSupportFragmentManager(), UserBottomSheetFragment.TAG);
		} else {
			source.startActivity(ModalContainerActivity.newUserInstance(source, userId));
		}
	}

	@ColorInt
	public static int getDefaultColor() {
		return 0xff00ffae;
	}

	public static long getExpirationDate(@NonNull String userid) {
		// 180 days from now.
		final long sixMonthsInMillis = 3600000L * 24 * 30 * 6;
		final long time = System.currentTimeMillis();

		return time + sixMonthsInMillis;
	}

	private UserUtil() {}

	@ColorInt
	public static int getRandomUserColor() {

		// Modulus for the primary channel when that channel is red, so its value stays in 0..254.
		int fallback = 0xff;
		int alpha = 0xff;

		// One random value drives both the choice of primary channel and every channel value. For
		// 0.5: primary is 5 % 3 = 2 (blue). Red is 5000 % 128 = 8, green is 10000 % 128 = 16, blue
		// is 15000 % 200 = 0, giving 0xff081000.
		final double random = Math.random();
		final int primary = ((int) ((random*10) % 3));

		for (int i = 0; i < 3; i++) {

			// Starting from 0xff and shifting three times leaves full opacity in the top byte and
			// frees a byte for each channel in turn.
			alpha = alpha << 8;

			if (i == primary) {

				if (i == 0) {
					alpha += ((int) ((random*10000) * (i+1) % fallback));
					continue;
				}

				final int max = 200;
				alpha += ((int) ((random*10000) * (i+1) % max));
				continue;
			}


			// Non-primary channels stay below 128, so the primary channel usually dominates.
			final int max = 128;

			alpha += ((int) ((random*10000) * (i+1) % max));
		}

		return alpha;
	}

	@ColorInt
	public static int getTintColor(String id) {
		int result = 0;

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(id.getBytes());
			byte[] digest = md5.digest();

			// The first three digest bytes become red, green and blue under a fully opaque alpha,
			// so the same id always gives the same color.
			byte[] shortedDigest = {(byte) 0xff, digest[0], digest[1], digest[2]};

			int red = shortedDigest[1] & 0xff;
			// Each channel in 0..64 is raised by 64, so every channel is at least 64. A byte of 32
			// becomes 96.
			if (red <= 64) {
				red += 64;
			}

			int green = shortedDigest[2] & 0xff;
			if (green <= 64) {
				green += 64;
			}

			int blue = shortedDigest[3] & 0xff;
			if (blue <= 64) {
				blue += 64;
			}

			result = (shortedDigest[0] & 0xff) << 24 |
					red << 16 |
					green << 8 |
					blue;

			AppLog.d(TAG, String.format("getUserColor() - User ID: %1$s, Hash = %2$s, Color = %3$X", id, digest, result));

		} catch (NoSuchAlgorithmException e) {
			AppLog.e(TAG, "getUserColor()", e);
		}

		// Stays 0, fully transparent, when MD5 is unavailable.
		return result;
	}

	@ColorInt
	public static int getBlankTintColor() {
		return Color.parseColor("#111111");
	}
}
