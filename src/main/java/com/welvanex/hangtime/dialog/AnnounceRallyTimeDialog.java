/*
 * Shows a bordered dialog where the user types a rally-time message for the current hang and, on
 * OK, announces it through HangManager. A factory stores the title, message, button texts and
 * return params as fragment arguments, and onCreate reads them back. onCreateView builds the frame
 * and calls getDialogContentView, which fills the texts, builds the input header from the current
 * username and hang name, and wires the buttons. Pressing OK trims the input, checks its length
 * against what the header leaves of a 256-character budget, announces header and message, reports
 * RESULT_OK and dismisses.
 */
package com.welvanex.hangtime.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;

/**
 * Dialog that lets the user type a rally-time message and announces it to the current hang.
 * The result goes to the target fragment if there is one, otherwise to the hosting Activity
 * implementing AnnounceRallyTimeDialog.Callbacks, where requestCode is the request code
 * registered with setRequestCode.
 */
public class AnnounceRallyTimeDialog extends DialogFragment {

    /** The tag to use for logging */
    private static final String TAG = "AnnounceRallyTimeDialog";

    /** Key for the dialog arguments */
    private static final String ARG_TITLE = "dialog.title";
    /** Key for the dialog arguments */
    private static final String ARG_MSG = "dialog.msg";
    /** Key for the dialog arguments */
    private static final String ARG_BUTTON_OK_TEXT = "dialog.ok.buttontext";
    /** Key for the dialog arguments */
    private static final String ARG_BUTTON_CANCEL_TEXT = "dialog.cancel.buttontext";
    /** Key for the dialog arguments */
    private static final String ARG_RETURN_PARAMS = "dialog.return_params";

    /** Result intent extra holding the return params */
    public static final String EXTRA_RETURN_PARAMS = "dialog.return_params";

    /**
     * The close 'x' dismisses without calling sendResult, so no result reaches the target fragment
     * or the listener on that path.
     */
    ImageView closeButton;
    /**
     * Receives the inflated message-and-input content; setWidth and setHeight resize this
     * container.
     */
    FrameLayout dialogContent;

    private String mTitle;
    private String mMsg;
    private String mButtonOkText;
    private String mButtonCancelText;
    /**
     * When set, this is shown instead of mMsg and is left-aligned.
     */
    private SpannableStringBuilder mSpannableMsg = null;

    /**
     * Zero means no request code, which stops sendResult from using the Activity callback.
     */
    private int mRequestCode = 0;
    /**
     * Applied only when a non-empty title is given; the fallback title keeps the gravity from the
     * layout.
     */
    private int mTitleGravity = Gravity.CENTER;
    /**
     * A width or height of zero means the layout's own size is kept; only non-zero values override
     * it.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Handed back unchanged in the OK result under EXTRA_RETURN_PARAMS; the cancel result carries
     * no extras.
     */
    private Bundle mReturnParams;
    private TextView titleTextView;
    private TextView messageTextView;
    private Button dialogOkButton;
    private Button dialogCancelButton;
    /**
     * Set only while the fragment is attached to a Context that implements Callbacks.
     */
    private Callbacks mListener;
    private TextView inputHeaderTextView;

    private EditText inputEditTextView;
    /**
     * Error label that checkIfInputValid shows or hides.
     */
    private TextView dialog_inputerror;

    /**
     * Leaves the cancel text out of the arguments, so mButtonCancelText is null and the cancel
     * button is hidden, leaving only OK and the close 'x'.
     */
    public static AnnounceRallyTimeDialog newInstance(String title, String message, String okButtonText, Bundle returnParams) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MSG, message);
        args.putString(ARG_BUTTON_OK_TEXT, okButtonText);
        args.putBundle(ARG_RETURN_PARAMS, returnParams);
        AnnounceRallyTimeDialog frag = new AnnounceRallyTimeDialog();
        frag.setArguments(args);
        return frag;
    }

    /**
     * With a non-empty cancel text the cancel button is shown, and pressing it reports
     * RESULT_CANCELED.
     */
    public static AnnounceRallyTimeDialog newInstance(String title, String message, String okButtonText, String cancelButtonText, Bundle returnParams) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MSG, message);
        args.putString(ARG_BUTTON_OK_TEXT, okButtonText);
        args.putString(ARG_BUTTON_CANCEL_TEXT, cancelButtonText);
        args.putBundle(ARG_RETURN_PARAMS, returnParams);
        AnnounceRallyTimeDialog frag = new AnnounceRallyTimeDialog();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every text field stays null: the title falls back to the generic info
        // string and both buttons are hidden.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mMsg = getArguments().getString(ARG_MSG);
            mButtonOkText = getArguments().getString(ARG_BUTTON_OK_TEXT);
            mButtonCancelText = getArguments().getString(ARG_BUTTON_CANCEL_TEXT);
            mReturnParams = getArguments().getBundle(ARG_RETURN_PARAMS);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_with_border, container, false);
        closeButton = (ImageView) rootView.findViewById(R.id.modal_close_button);

        // Set listener for the close 'x' button.
        closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialogContent = (FrameLayout) rootView.findViewById(R.id.modal_content_container);
        // Generate the content for the content frame
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content fills the frame's width and wraps its height unless mWidth or mHeight was
        // set beforehand.
        dialogContent.addView(getDialogContentView(inflater, dialogContent), lp);
        // Override the size of the content frame.
        if (mWidth != 0 || mHeight != 0) {
            ViewGroup.LayoutParams params = dialogContent.getLayoutParams();
            if (mWidth != 0) {
                params.width = mWidth;
            }
            if (mHeight != 0) {
                params.height = mHeight;
            }
            dialogContent.setLayoutParams(params);
        }

        // Transparent background
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // remove title bar
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // prevent outside clicks from cancelling the dialog
            getDialog().setCanceledOnTouchOutside(false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Callbacks leaves mListener null, so results then go only
        // to a target fragment if one is set.
        if (context instanceof Callbacks) {
            mListener = (Callbacks) context;
        } else {
            mListener = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so a finished Activity is not called back.
        mListener = null;
    }


    /**
     * Must be non-zero and set before a button is pressed for the Activity listener to receive the
     * result.
     */
    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    /**
     * When called before the view exists, the value is stored and getDialogContentView applies it;
     * once the fragment is added, the message view is updated directly.
     */
    public void setSpannableMsg(SpannableStringBuilder spannableMsg) {
        mSpannableMsg = spannableMsg;
        // Update if we're already on screen
        if (isAdded()) {
            this.messageTextView.setGravity(Gravity.LEFT);
            this.messageTextView.setText(mSpannableMsg);
        }
    }

    /**
     * Follows the same pattern: the value is stored and, once the fragment is added, applied to
     * the title view at once.
     */
    public void setTitleGravity(int gravity) {
        mTitleGravity = gravity;
        if (isAdded()) {
            this.titleTextView.setGravity(gravity);
        }
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Setting 0 after display leaves the current width in place rather than restoring the layout's
     * value.
     */
    public void setWidth(int width) {
        this.mWidth = width;
        // Update if we're already on screen
        if (isAdded() && mWidth != 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialogContent.getLayoutParams();
            params.width = mWidth;
            dialogContent.setLayoutParams(params);
        }
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * As with width, 0 after display keeps the current height instead of reverting it.
     */
    public void setHeight(int height) {
        this.mHeight = height;
        // Update if we're already on screen
        if (isAdded() && mHeight != 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialogContent.getLayoutParams();
            params.height = mHeight;
            dialogContent.setLayoutParams(params);
        }
    }

    /**
     * Protected so a subclass can replace the content; onCreateView adds whatever this returns to
     * the frame. This method assigns every view field the other methods touch, so those methods
     * rely on it having run.
     */
    protected View getDialogContentView(LayoutInflater inflater, ViewGroup container) {
        //layout
        View rootView = inflater.inflate(R.layout.dialog_generic_message_withinput, container, false);
        titleTextView = (TextView) rootView.findViewById(R.id.dialog_title);
        messageTextView = (TextView) rootView.findViewById(R.id.dialog_message);
        inputHeaderTextView = (TextView) rootView.findViewById(R.id.dialog_inputHeader);
        inputEditTextView = (EditText) rootView.findViewById(R.id.dialog_input);
        dialog_inputerror = (TextView) rootView.findViewById(R.id.dialog_inputerror);
        dialogOkButton = (Button) rootView.findViewById(R.id.dialog_ok_button);
        dialogCancelButton = (Button) rootView.findViewById(R.id.dialog_cancel_button);

        AppLog.d(TAG, String.format("title: %1$s, msg=%2$s, ok=%3$s, canc=%4$s", mTitle, mMsg, mButtonOkText, mButtonCancelText));

        // A spannable message takes precedence over mMsg and is left-aligned, while the plain
        // message keeps the layout's alignment.
        if (mSpannableMsg != null){
            messageTextView.setGravity(Gravity.LEFT);
            messageTextView.setText(mSpannableMsg);
        } else {
            messageTextView.setText(mMsg);
        }

        //additional input things
        populateHeader();

        //title and ok/cancel buttons
        if (!TextUtils.isEmpty(mTitle)) {
            titleTextView.setText(mTitle);
            // Titles longer than 15 characters drop to 18sp; for example, a 22-character title
            // such as "Rally time at the lake" is shrunk, while a 10-character title keeps the
            // layout size.
            if (!TextUtils.isEmpty(mTitle) && mTitle.length() > 15) {
                titleTextView.setTextSize(18);
            }
            titleTextView.setGravity(mTitleGravity);
        } else {
            // Fallback title used when none was given.
            titleTextView.setText(AndroidUtils.getStringResources(this, R.string.generic_info_title));
        }
        // Without OK text the button is gone, and the dialog can then only be closed or cancelled.
        if (!TextUtils.isEmpty(mButtonOkText)) {
            dialogOkButton.setVisibility(View.VISIBLE);
            dialogOkButton.setText(mButtonOkText);
            dialogOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming comes first, so both the validity check and the announced text use
                    // the trimmed message.
                    clearMsgBoxOfSpaces();

                    // announce only while in a hang
                    if(HangManager.getInstance().isHanging() && inputEditTextView != null && inputEditTextView.getText() != null && checkIfInputValid(inputHeaderTextView.getText().toString(), inputEditTextView.getText().toString())) {
                            // Header and message are joined with a blank line. When the user is
                            // not in a hang nothing is announced, no error is shown and the dialog
                            // stays open.
                            HangManager.getInstance().announceRallyTime(inputHeaderTextView.getText().toString()+ "\n\n" +inputEditTextView.getText().toString());
                            Intent result = new Intent();
                            result.putExtra(AnnounceRallyTimeDialog.EXTRA_RETURN_PARAMS, mReturnParams);

                            // sendResult returns true in every case, so the dialog always
                            // dismisses after a valid announcement.
                            if (sendResult(Activity.RESULT_OK, result)) {
                                dismiss();
                            }
                    }
                }
            });
        } else {
            dialogOkButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mButtonCancelText)) {
            dialogCancelButton.setVisibility(View.VISIBLE);
            dialogCancelButton.setText(mButtonCancelText);
            dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel sends an empty Intent, so mReturnParams is not returned on this path.
                    if (sendResult(Activity.RESULT_CANCELED, new Intent())) {
                        dismiss();
                    }
                }
            });
        } else {
            dialogCancelButton.setVisibility(View.GONE);
        }

        return rootView;
    }



    /**
     * Expects a logged-in user and an active hang, since getCurrentUser() and currentHang() are
     * dereferenced directly. The string resource formats the username and hang name into the
     * header.
     */
    private void populateHeader() {
        inputHeaderTextView.setText(getResources().getString(R.string.rallytime_inputHeader,
                AccountManager.getInstance().getCurrentUser().username,
                HangManager.getInstance().currentHang().name
        ));
    }

    /**
     * Trims a message of any leading and trailing spaces.
     */
    private void clearMsgBoxOfSpaces() {
        // Null or empty input is left untouched.
        if (inputEditTextView == null || inputEditTextView.getText() == null || TextUtils.isEmpty(inputEditTextView.getText().toString()))
            return;
        // Writing the trimmed text back also changes what the user sees in the field.
        inputEditTextView.setText(inputEditTextView.getText().toString().trim());
    }

    /**
     * Returns true if the input is valid and false if otherwise.
     */
    private boolean checkIfInputValid(String header, String msg) {

        // Header and message share a 256-character budget. For example, a 56-character header
        // leaves 200, so a 201-character message fails and the error shows 200; a header of 256 or
        // more characters leaves no room at all.
        int maxLengthOfMessagebox = 256 - header.length();

        // An empty message also fails and shows the same limit text.
        if (TextUtils.isEmpty(msg) || msg.length() > maxLengthOfMessagebox) {
            dialog_inputerror.setVisibility(View.VISIBLE);
            dialog_inputerror.setText(getResources().getString(R.string.rallytime_inputTooLongError,
                    String.valueOf(maxLengthOfMessagebox)));
            return false;
        } else {
            // Hides any error left over from an earlier failed attempt.
            dialog_inputerror.setVisibility(View.GONE);
            return true;
        }
    }

    protected boolean sendResult(int resultCode, Intent data) {
        // A target fragment takes precedence and receives the target request code; the Activity
        // listener is used only when there is no target fragment.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
        } else if (mRequestCode != 0 && mListener != null) {
            // Use our listener itself
            mListener.onDialogDismissed(mRequestCode, resultCode, data);
        }
        // Returns true even when neither receiver exists, in which case the result is dropped.
        return true;
    }

    /**
     * Implemented by the host Activity to receive results when no target fragment is set.
     */
    public interface Callbacks {
        /**
         * When the dialog is closed, inform the listener of the result
         * @param requestCode The request code of this dialog instance
         * @param resultCode The result of the dialog
         * @param data Any data that needs to be returned back to the caller
         */
        void onDialogDismissed(int requestCode, int resultCode, Intent data);

    }
}
