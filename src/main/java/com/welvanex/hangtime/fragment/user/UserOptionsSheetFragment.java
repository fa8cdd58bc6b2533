/*
 * Bottom sheet with options for a User passed as a Parcelable argument. The content is built in
 * setupDialog rather than onCreateView, and a UserViewModel is bound with this sheet as its
 * listener. Of the listener callbacks, only cancel and load error act; the rest are ignored. In
 * landscape the sheet opens fully expanded and dismisses as soon as it starts settling.
 */
package com.welvanex.hangtime.fragment.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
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
import com.welvanex.hangtime.databinding.FragmentUserOptionsBinding;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.viewmodel.fragment.UserViewModel;

public class UserOptionsSheetFragment extends BottomSheetDialogFragment implements UserViewModel.UserModalListener {
    public static final String TAG = "UserOptionsSheetFragment";

    private static final String EXTRA_USER = "user_modal_extra_user";

    private User mUser = null;

    public static UserOptionsSheetFragment newInstance(User user) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_USER, user);

        UserOptionsSheetFragment fragment = new UserOptionsSheetFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mUser = arguments.getParcelable(EXTRA_USER);
        }

        // A missing user closes the sheet at once with an error toast; setupDialog then skips
        // binding because mUser is still null.
        if (mUser == null) {
            closeWithError();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View userOptionsView = View.inflate(getContext(), R.layout.fragment_user_options, null);
        dialog.setContentView(userOptionsView);
        ButterKnife.bind(this, userOptionsView);

        if (Build.VERSION.SDK_INT < 23) {
            ((View) userOptionsView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else {
            ((View) userOptionsView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent, getContext().getTheme()));
        }

        if (mUser != null && isAdded()) {
            FragmentUserOptionsBinding binding = FragmentUserOptionsBinding.bind(userOptionsView);
            binding.setViewModel(new UserViewModel(getContext(), this, mUser));

            // Only landscape gets the expanded behavior; portrait keeps the default
            // BottomSheetDialog behavior.
            if (getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
                setupLandscapeBehavior(dialog);
            }
        } else {
            return;
        }
    }

    @Override
    public void onCancel() {
        if (isAdded()) {
            dismiss();
        }
    }

    @Override
    public void onUserOptionsClicked(User user) {
        // do nothing
    }

    @Override
    public void onRedeemButtonClicked() {}

    @Override
    public void onUserLoadError() {
        closeWithError();
    }

    /**
     * The toast is shown only when the sheet is attached.
     */
    private void closeWithError() {
        if (isAdded() && getContext() != null) {
            Toast.makeText(getContext(), R.string.error_user_load, Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }

    @Override
    public void onUserLoaded() {
        // do nothing
    }

    /**
     * The bottom sheet container is looked up in onShow, once the dialog is displayed. The sheet
     * is forced to expanded, and any later move into STATE_SETTLING, such as a drag being
     * released, dismisses it.
     */
    public void setupLandscapeBehavior(Dialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);

                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                            if (newState == BottomSheetBehavior.STATE_SETTLING) {
                                dismiss();
                            }
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                            // do nothing
                        }
                    });
                }
            }
        });

    }
}
