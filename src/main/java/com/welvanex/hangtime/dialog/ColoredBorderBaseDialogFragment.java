/*
 * Displays a bordered message dialog with a title, a message and up to two buttons. The button
 * choice goes either to a target fragment or to a host activity that implements Callbacks.
 * onCreate reads the title, message, button labels and return parameters from the arguments
 * bundle, while the request code is kept in saved state. onCreateView inflates the bordered frame
 * and fills it with the view from getDialogContentView, which subclasses can override to supply
 * other content. Button handlers call sendResult and then dismiss; the close icon dismisses
 * without sending any result.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;

public class ColoredBorderBaseDialogFragment extends DialogFragment {

    private static final String TAG = ColoredBorderBaseDialogFragment.class.getSimpleName();

    private static final String ARG_TITLE = "dialog.title";
    private static final String ARG_MSG = "dialog.msg";
    private static final String ARG_BUTTON_OK_TEXT = "dialog.ok.buttontext";
    private static final String ARG_BUTTON_CANCEL_TEXT = "dialog.cancel.buttontext";
    /**
     * This key is the same string as EXTRA_RETURN_PARAMS. One names the argument, the other the
     * result Intent extra that carries the same bundle back.
     */
    private static final String ARG_RETURN_PARAMS = "dialog.return_params";
    private static final String STATE_REQUEST_CODE = "dialog.state.request_code";

    public static final String EXTRA_RETURN_PARAMS = "dialog.return_params";
    private Callbacks mListener;
    private String mTitle;
    private String mMsg;
    private SpannableStringBuilder mSpannableMsg = null;
    private String mButtonOkText;
    private String mButtonCancelText;
    private Bundle mReturnParams;
    /**
     * Zero means no request code, and sendResult then skips the activity callback.
     */
    private int mRequestCode = 0;
    private int mTitleGravity = Gravity.CENTER;
    /**
     * A width or height of zero keeps the size from the layout. Any other value overrides that
     * dimension of the content container.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private TextView titleTextView;
    private TextView messageTextView;
    private Button dialogOkButton;
    private Button dialogCancelButton;

    ImageView closeButton;
    FrameLayout dialogContent;

    /**
     * No cancel label is stored here, so the cancel button is hidden and only OK is offered.
     */
    public static ColoredBorderBaseDialogFragment newInstance(String dialogTitle, String dialogMsg, String buttonOkText, Bundle returnParams) {
        Bundle args = new Bundle();

        args.putString(ARG_TITLE, dialogTitle);
        args.putString(ARG_MSG, dialogMsg);
        args.putString(ARG_BUTTON_OK_TEXT, buttonOkText);
        args.putBundle(ARG_RETURN_PARAMS, returnParams);
        ColoredBorderBaseDialogFragment fragment = new ColoredBorderBaseDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ColoredBorderBaseDialogFragment newInstance(String dialogTitle, String dialogMsg, String buttonOkText, String buttonCancelText, Bundle returnParams) {
        Bundle args = new Bundle();

        args.putString(ARG_TITLE, dialogTitle);
        args.putString(ARG_MSG, dialogMsg);
        args.putString(ARG_BUTTON_OK_TEXT, buttonOkText);
        args.putString(ARG_BUTTON_CANCEL_TEXT, buttonCancelText);
        args.putBundle(ARG_RETURN_PARAMS, returnParams);
        ColoredBorderBaseDialogFragment fragment = new ColoredBorderBaseDialogFragment();
        fragment.setArguments(args);
        return fragment;

    }

    public ColoredBorderBaseDialogFragment() {
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mMsg = getArguments().getString(ARG_MSG);
            mButtonOkText = getArguments().getString(ARG_BUTTON_OK_TEXT);
            mButtonCancelText = getArguments().getString(ARG_BUTTON_CANCEL_TEXT);
            mReturnParams = getArguments().getBundle(ARG_RETURN_PARAMS);
        }
        if (savedInstanceState != null) {
            // Restores the request code set through setRequestCode, because it is not part of the
            // arguments.
            mRequestCode = savedInstanceState.getInt(STATE_REQUEST_CODE, mRequestCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_REQUEST_CODE, mRequestCode);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_with_border, container, false);

        closeButton = (ImageView) view.findViewById(R.id.modal_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        dialogContent = (FrameLayout) view.findViewById(R.id.modal_content_container);

        // The supplied content fills the container. The container's own size is then adjusted from
        // mWidth and mHeight below.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        dialogContent.addView(getDialogContentView(inflater, dialogContent), lp);

        if(mWidth != 0 || mHeight != 0) {
            ViewGroup.LayoutParams lparam = dialogContent.getLayoutParams();
            if(mWidth != 0) lparam.width = mWidth;
            if(mHeight != 0) lparam.height = mHeight;
            dialogContent.setLayoutParams(lparam);
        }

        // The window is set up here, before the fragment places this view into the dialog, because
        // a window feature must be requested before content is set. The transparent background
        // lets the bordered layout show its own shape.
        if( getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // The dialog can then be closed only by the close icon, the buttons or a back press.
            getDialog().setCanceledOnTouchOutside(false);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity becomes the listener only if it implements Callbacks. Otherwise
        // results go only to a target fragment.
        if (context instanceof Callbacks) {
            mListener = (Callbacks) context;
        }else {
            mListener = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
    }

    public void setSpannableMsg(SpannableStringBuilder spannableMsg) {
        this.mSpannableMsg = spannableMsg;
        // Once the fragment is added, the view is updated directly. Before that, the value is
        // applied when the content view is built.
        if(isAdded()) {
            messageTextView.setGravity(Gravity.LEFT);
            messageTextView.setText(mSpannableMsg);
        }
    }

    public void setTitleGravity(int gravity) {
        this.mTitleGravity = gravity;
        if(isAdded()) {
            titleTextView.setGravity(gravity);
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
        if(isAdded()) {
            // A value of zero is stored but not applied to a live view, so the current width stays
            // until the view is rebuilt.
            if(mWidth != 0) {
                FrameLayout.LayoutParams lparam = (FrameLayout.LayoutParams) dialogContent.getLayoutParams();
                lparam.width = this.mWidth;
                dialogContent.setLayoutParams(lparam);
            }

        }
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
        if(isAdded()) {
            if(mHeight != 0) {
                FrameLayout.LayoutParams lparam = (FrameLayout.LayoutParams) dialogContent.getLayoutParams();
                lparam.height = this.mHeight;
                dialogContent.setLayoutParams(lparam);
            }

        }
    }

    /**
     * Inflates a dialog with the content of the FrameLayout to avoid duplicating the common views
     * of the AlertDialog without changing the Dialog visual form
     */
    protected View getDialogContentView(LayoutInflater inflater, ViewGroup container){

        View content =  inflater.inflate(R.layout.dialog_generic_message, container, false);

        titleTextView = (TextView) content.findViewById(R.id.dialog_title);
        messageTextView = (TextView) content.findViewById(R.id.dialog_message);

        dialogOkButton = (Button) content.findViewById(R.id.dialog_ok_button);
        dialogCancelButton = (Button)content.findViewById(R.id.dialog_cancel_button);

        AppLog.d(TAG, String.format("title: %1$s, msg=%2$s, ok=%3$s, canc=%4$s",mTitle, mMsg, mButtonOkText, mButtonCancelText));

        // A spannable message takes precedence over the plain message and is left-aligned.
        if (mSpannableMsg != null){
            messageTextView.setGravity(Gravity.LEFT);
            messageTextView.setText(mSpannableMsg);
        }else
        {
            messageTextView.setText(mMsg);
        }




        if (!TextUtils.isEmpty(mTitle)) {
            titleTextView.setText(mTitle);
            // Long titles get smaller text: a 16-character title is set to size 18, while a
            // 15-character one keeps the layout size.
            if (!TextUtils.isEmpty(mTitle) && mTitle.length() > 15) {
                titleTextView.setTextSize(18);
            }
            // Custom title gravity applies only to a supplied title. The generic fallback title
            // keeps the layout's gravity.
            titleTextView.setGravity(mTitleGravity);
        } else {
            titleTextView.setText(AndroidUtils.getStringResources(this, R.string.generic_info_title));
        }


        // An empty or null label hides the button. A dialog may then show no buttons and close
        // only through the close icon or back.
        if (!TextUtils.isEmpty(mButtonOkText)) {
            dialogOkButton.setVisibility(View.VISIBLE);
            dialogOkButton.setText(mButtonOkText);
            dialogOkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent result = new Intent();
                    // The return bundle from the arguments goes back unchanged, so the receiver
                    // can tell which dialog answered.
                    result.putExtra(EXTRA_RETURN_PARAMS, mReturnParams);
                    if (sendResult(Activity.RESULT_OK, result)) {
                        dismiss();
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
                public void onClick(View view) {
                    if (sendResult(Activity.RESULT_CANCELED, new Intent())) {
                        dismiss();
                    }
                }
            });
        } else {
            dialogCancelButton.setVisibility(View.GONE);
        }



        return content;
    }


    /**
     * Prefers the target fragment, which receives the target request code. Otherwise the Callbacks
     * activity receives mRequestCode, but only when it is nonzero. Returns true on every path, so
     * the button handlers always dismiss afterward.
     */
    protected boolean sendResult(int resultCode, Intent i) {
        Fragment frag = getTargetFragment();
        if (frag != null) {
            frag.onActivityResult(getTargetRequestCode(), resultCode, i);
        } else if (mRequestCode != 0 && mListener != null) {
            mListener.onDialogDismissed(mRequestCode, resultCode, i);
        }
        return true;
    }

    public interface Callbacks {
        void onDialogDismissed(int requestCode, int resultCode, Intent result);
    }






}
