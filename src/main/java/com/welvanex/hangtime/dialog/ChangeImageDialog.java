/*
 * Shows a list dialog that offers to take a photo with the camera or pick an existing image, and
 * reports the choice to a single listener once the dialog is gone. The click and cancel delegates
 * only record the chosen action in mAction. The dismiss delegate then forwards that action with
 * the caller's request code. A selection is therefore recorded before dismissal, because an
 * AlertDialog list click runs the click listener and then dismisses the dialog.
 */
package com.welvanex.hangtime.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.DialogsItemsAdapter;

public class ChangeImageDialog {

    /**
     * These action codes are passed to OnDismissListener. ACTION_CANCEL is also what gets reported
     * when no item was picked.
     */
    public static final int ACTION_CANCEL = 0;
    public static final int ACTION_CAMERA = 1;
    public static final int ACTION_SELECT = 2;

    /**
     * Must equal the length of both arrays below. Index i of each array describes list position i,
     * which OnClickDelegate maps to an action.
     */
    private static final int OPTION_COUNT = 2;
    private static final @StringRes int[] OPTION_LABELS = new int[] {
            R.string.change_image_option_camera,
            R.string.change_image_option_select
    };
    private static final @DrawableRes int[] OPTION_ICONS = new int[] {
            android.R.drawable.ic_menu_camera,
            android.R.drawable.ic_menu_gallery
    };

    private Context mContext;
    private AlertDialog mDialog;
    private int mRequestCode;
    private int mAction;
    private OnDismissListener mOnDismissListener;

    public ChangeImageDialog(Activity activity) {
        mContext = activity;
        // Starts as cancel so that a dismissal with no item click reports ACTION_CANCEL.
        mAction = ACTION_CANCEL;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setRequestCode(final int code) {
        mRequestCode = code;
    }

    public void show() {
        // Builds the dialog only once per instance. mDialog is never cleared, so later calls do
        // nothing, even after dismissal.
        if (mDialog != null) { return; }

        final String[] optionLabels = new String[OPTION_COUNT];
        final Drawable[] optionIcons = new Drawable[OPTION_COUNT];
        // Resolves the resources up front: position 0 gets the camera label and icon, position 1
        // the gallery ones.
        for (int i = 0; i < OPTION_COUNT; i++) {
            optionLabels[i] = getString(OPTION_LABELS[i]);
            optionIcons[i] = getDrawable(OPTION_ICONS[i]);
        }

        final OptionsAdapter adapter = new OptionsAdapter(mContext, optionLabels, optionIcons);

        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.dialog_title_change_image)
                .setAdapter(adapter, new OnClickDelegate())
                .setOnCancelListener(new OnCancelDelegate())
                .setOnDismissListener(new OnDismissDelegate())
                .setCancelable(true)
                .show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    protected void onDismiss() {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(ChangeImageDialog.this, mRequestCode, mAction);
        }
    }

    protected String getString(@StringRes int resId) {
        return mContext.getString(resId);
    }

    protected Drawable getDrawable(@DrawableRes int resId) {
        return ResourcesCompat.getDrawable(mContext.getResources(), resId, mContext.getTheme());
    }

    // Listener Delegates
    private class OnClickDelegate implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Positions follow the option arrays: 0 is camera and 1 is select. Any other position
            // leaves mAction unchanged.
            switch (which) {
                case 0: mAction = ACTION_CAMERA; break;
                case 1: mAction = ACTION_SELECT; break;
            }
        }
    }

    private class OnCancelDelegate implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // A back press or a touch outside cancels the dialog. The framework then dismisses it,
            // so onDismiss reports this cancel.
            mAction = ACTION_CANCEL;
        }
    }

    private class OnDismissDelegate implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            ChangeImageDialog.this.onDismiss();
        }
    }

    // List Adapter Class
    private class OptionsAdapter extends DialogsItemsAdapter {

        public OptionsAdapter(Context context, @NonNull String[] listItems, Drawable[] leftImages) {
            super(context, listItems, leftImages);
        }

        /**
         * Returning false tells the list that items may be disabled one by one, so it asks
         * isEnabled for each position.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }
    }

    // Delegate Callbacks
    public interface OnDismissListener {
        void onDismiss(ChangeImageDialog dialog, int requestCode, int action);
    }
}
