/*
 * Shows one user's details in a bottom sheet dialog for the user id passed to newInstance. The id
 * is read in onCreate. setupDialog then inflates the layout, binds it to a UserViewModel built
 * from that id and, in landscape, forces the sheet fully open. The view model reports back through
 * UserModalListener: a load error closes the sheet with a toast, and a loaded user with no avatar
 * gets a tinted placeholder. A duration metric starts in onCreate and ends in onDestroy under the
 * same key.
 */
package com.welvanex.hangtime.fragment.bottom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.BottomSheetUserBinding;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.viewmodel.fragment.UserViewModel;

public class UserBottomSheetFragment extends BottomSheetDialogFragment implements UserViewModel.UserModalListener {
	public static final String TAG = UserBottomSheetFragment.class.getSimpleName();
	private static final String EXTRA_USER_ID = "user_modal_extra_id";
	UserViewModel viewModel;
	BottomSheetUserBinding binding;

	/**
	 * Stays null unless the arguments carry an id; setupDialog and onUserLoaded both depend on it.
	 */
	private String mUserId;

	public UserBottomSheetFragment() {
		this.mUserId = null;
	}

	public static UserBottomSheetFragment newInstance(String userId) {
		AppLog.d(TAG, "newInstance()");

		Bundle args = new Bundle();
		args.putString(EXTRA_USER_ID, userId);
		UserBottomSheetFragment fragment = new UserBottomSheetFragment();
		// The id travels in the arguments, so it is still there when the system recreates the
		// fragment.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.d(TAG, "onCreate()");

		Bundle args = getArguments();
		if (args != null) {
			mUserId = args.getString(EXTRA_USER_ID);
		}

		// Null and empty ids both close the sheet at once; the matching guard in setupDialog keeps
		// the view model from being built without an id.
		if (TextUtils.isEmpty(mUserId)) {
			closeWithError();
		}

        AnalyticsManager.start("user_modal_duration");
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.d(TAG, "onDestroy()");

        // Must use the same key as the start call in onCreate to close that measurement.
        AnalyticsManager.end("user_modal_duration");
    }

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppLog.d(TAG, "onViewCreated()");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AppLog.d(TAG, "onCreateDialog()");

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLog.d(TAG, "onStart()");
	}

	@Override
	@SuppressLint("RestrictedApi")
	public void setupDialog(Dialog dialog, int style) {
		super.setupDialog(dialog, style);
		AppLog.d(TAG, "setupDialog()");

		View contentView = View.inflate(getContext(), R.layout.bottom_sheet_user, null);
		dialog.setContentView(contentView);
		ButterKnife.bind(this, contentView);

		// Make the parent view's background transparent.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
		} else {
			((View) contentView.getParent()).setBackgroundColor(
				getResources().getColor(android.R.color.transparent, getContext().getTheme()));
		}

		// Without an id or an attached fragment, binding and viewModel stay null and no view model
		// exists to report back, so onUserLoaded never runs in that case.
		if (TextUtils.isEmpty(mUserId) || !isAdded()) {
			return;
		}

		binding = BottomSheetUserBinding.bind(contentView);
		// Passing this makes the fragment the view model's listener, which is how onUserLoaded and
		// onUserLoadError get called.
		viewModel = new UserViewModel(getContext(), this, mUserId);
		binding.setViewModel(viewModel);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			setupLandscapeBehavior(dialog);
	}

	@Override
	public void onUserLoaded() {
	    // Reads viewModel and binding, so it relies on setupDialog having created both.
	    AppLog.d("bottomIcon", "userId: " + mUserId + "(getAvatar(): " + (viewModel.getAvatar() == null));
        if(viewModel.getAvatar() == null) {
            binding.bottomSheetUserAvatar.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_avatar_icon));
            // The tint is derived from mUserId through UserUtil; DARKEN keeps the darker of
            // drawable and tint for each colour channel.
            binding.bottomSheetUserAvatar.setColorFilter(UserUtil.getTintColor(mUserId), PorterDuff.Mode.DARKEN);
        }
	}

	@Override
	public void onUserLoadError() {
		closeWithError();
	}

	@Override
	public void onRedeemButtonClicked() {
	}

	@Override
	public void onUserOptionsClicked(User user) {
	}

	@Override
	public void onCancel() {
	}

	private void closeWithError() {
		// The toast needs a context, so it is skipped when the fragment is detached; dismiss runs
		// either way.
		if (isAdded() && getContext() != null) {
			Toast.makeText(getContext(), R.string.error_user_load, Toast.LENGTH_SHORT).show();
		}

		dismiss();
	}

	public void setupLandscapeBehavior(final Dialog dialog) {
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				BottomSheetDialog d = (BottomSheetDialog) dialog;
				// design_bottom_sheet is the material library's container for the sheet content,
				// and its behavior controls the sheet state.
				FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
				if (bottomSheet != null) {
					BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
					// Opens the sheet to full height when shown instead of at its peek height.
					behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
					// setBottomSheetCallback replaces any earlier callback on this behavior.
					behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
						@Override
						public void onStateChanged(@NonNull View bottomSheet, int newState) {
							// A drag released or flung short of a stable state makes the sheet
							// settle; here that closes the dialog instead of letting it snap back
							// or collapse.
							if (newState == BottomSheetBehavior.STATE_SETTLING) {
								dismiss();
							}
						}

						@Override
						public void onSlide(@NonNull View bottomSheet, float slideOffset) {

						}
					});
				}
			}
		});
	}
}
