/*
 * A full-width dialog anchored to the bottom of the screen, holding one edit field whose keyboard
 * action is Send. The text and the editor-action listener can be set before or after the dialog is
 * created. Before onCreate they are only kept in fields and applied once the view exists; after
 * onCreate they go straight to the edit field.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welvanex.kmsdkcorekit.R;

public class InputDialog extends Dialog {

    private EditText mEditText;
    private Context mContext;
    private String mContent;
    private TextView.OnEditorActionListener mListener;

    public InputDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_chat_input);
        setCancelable(true);

        mEditText = (EditText) findViewById(R.id.dialog_chat_input_text);
        mEditText.requestFocus();
        mEditText.setMinLines(1);
        mEditText.setMaxLines(4);
        // Caps input at the number of characters held in the chat_input_max_character integer
        // resource; any longer typed or pasted text is cut to that limit.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                mContext.getResources().getInteger(R.integer.chat_input_max_character))});
        mEditText.setHorizontallyScrolling(false);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);

        if (mListener != null) {
            mEditText.setOnEditorActionListener(mListener);
        }

        // Empty or null content leaves the field blank. Otherwise the text is shown with the
        // cursor placed after its last character.
        if (!TextUtils.isEmpty(mContent)) {
            mEditText.setText(mContent);
            mEditText.setSelection(mContent.length());
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The first mode set is replaced by this one, which also asks for the soft keyboard to
        // open together with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Bottom gravity with MATCH_PARENT width turns the dialog into a bar along the screen's
        // lower edge.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * Null or empty content is kept as "". The live field, once it exists, still receives the
     * argument as passed.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            mContent = content;
        } else {
            mContent = "";
        }

        if (mEditText != null) {
            mEditText.setText(content);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mListener = listener;
        if (mEditText != null) {
            mEditText.setOnEditorActionListener(mListener);
        }
    }
}
