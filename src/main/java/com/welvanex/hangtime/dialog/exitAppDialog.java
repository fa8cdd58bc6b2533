/*
 * Shows a bordered exit confirmation dialog whose OK button dismisses it and finishes the hosting
 * activity. newInstance stores the title, message, OK label and context in static fields, and
 * onCreate and getDialogContentView read them back. Every instance therefore shares the values
 * from the most recent newInstance call. onCreate sets up the window, inflates the bordered frame
 * and inserts the message content built by getDialogContentView.
 */
package com.welvanex.hangtime.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.NonNull;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;

public class exitAppDialog extends Dialog {

    private static final String TAG = Activity.class.getSimpleName();

    /**
     * These fields are static, so all instances share them and they outlive any single dialog.
     */
    private static String mTitle;
    private static String mMsg;
    private static SpannableStringBuilder mSpannableMsg = null;
    private static String mButtonOkText;
    private static String mButtonCancelText;
    private static Bundle mReturnParams;

    /**
     * Read by the OK handler and by the fallback title. The OK handler casts it to Activity.
     */
    private static Context activityContext;

    private static TextView titleTextView;
    private static TextView messageTextView;
    private static Button dialogOkButton;
    private static Button dialogCancelButton;


    ImageView closeButton;
    FrameLayout dialogContent;

    public static exitAppDialog newInstance(Context context, String dialogTitle, String dialogMsg, String buttonOkText, Bundle returnParams) {


        // Stored before construction, so the static values are in place when onCreate runs on the
        // first show.
        activityContext = context;

        mTitle = dialogTitle;
        mMsg = dialogMsg;
        mButtonOkText = buttonOkText;


        return new exitAppDialog(context);
    }

    public exitAppDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature is requested before setContentView below, as the platform requires.
        if( getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setCanceledOnTouchOutside(false);

        }
        // Uses the same bordered frame as the fragment dialog. The close icon dismisses without
        // finishing the activity.
        setContentView(R.layout.dialog_with_border);

        closeButton = (ImageView)findViewById(R.id.modal_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialogContent = (FrameLayout)findViewById(R.id.modal_content_container);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        dialogContent.addView(getDialogContentView(getLayoutInflater(), dialogContent), lp);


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

        // setSpannableMsg takes effect here only if called before the dialog is first shown,
        // because onCreate builds this content once. Being static, the value also carries over to
        // later instances.
        if (mSpannableMsg != null){
            messageTextView.setGravity(Gravity.LEFT);
            messageTextView.setText(mSpannableMsg);
        }else
        {
            messageTextView.setText(mMsg);
        }




        // An empty or null title falls back to the generic info title string.
        if (!TextUtils.isEmpty(mTitle)) {
            titleTextView.setText(mTitle);
        } else {
            titleTextView.setText(AndroidUtils.getStringResources(activityContext, R.string.generic_info_title));
        }


        if (!TextUtils.isEmpty(mButtonOkText)) {
            dialogOkButton.setVisibility(View.VISIBLE);
            dialogOkButton.setText(mButtonOkText);
            // Dismisses first, then finishes the activity held in activityContext if one was
            // given.
            dialogOkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    //Close actual dialog
                    dismiss();
                    // End the app
                    if (activityContext != null)
                        ((Activity) activityContext).finish();

                }
            });
        } else {
            dialogOkButton.setVisibility(View.GONE);
        }

        // The cancel button appears only with a non-empty label, and pressing it just dismisses.
        if (!TextUtils.isEmpty(mButtonCancelText)) {
            dialogCancelButton.setVisibility(View.VISIBLE);
            dialogCancelButton.setText(mButtonCancelText);
            dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            dialogCancelButton.setVisibility(View.GONE);
        }



        return content;

    }

    /**
     * Only stores the message; nothing is refreshed on a dialog that is already created.
     */
    public void setSpannableMsg(SpannableStringBuilder spannableMsg) {
        mSpannableMsg = spannableMsg;
    }
}
