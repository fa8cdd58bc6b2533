/*
 * Shows a dialog that asks for a delivery email before a reward, looked up by id in
 * RewardsCatalog, is redeemed. newInstance stores the id in the arguments, onCreate reads it back
 * and fetches the reward, and getDialogContentView fills in the reward's name and points. The
 * button runs sendResult, which validates the trimmed email and, when a target fragment is set,
 * passes the reward id and email to that fragment's onActivityResult. The dialog stays open until
 * the email passes.
 */
package com.welvanex.hangtime.fragment.redeem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.provider.RewardsCatalog;
import com.welvanex.hangtime.util.StringUtil;

public class EmailRedeemDialogFragment extends ColoredBorderBaseDialogFragment {

    /**
     * ARG_REWARD_ID and EXTRA_REWARD_ID hold the same key string, so a result reader can use
     * either name to get the id.
     */
    public static final String ARG_REWARD_ID = "redeem.rewardname";

    public static final String EXTRA_REWARD_ID = "redeem.rewardname";
    public static final String EXTRA_DELIVERY_EMAIL = "redeem.email";

    private EditText mDeliveryEmailEditText;
    private int mRewardId;
    private RewardsCatalog.Reward mReward;

    public EmailRedeemDialogFragment() {}

    public static EmailRedeemDialogFragment newInstance(int rewardId) {

        Bundle args = new Bundle();
        args.putInt(ARG_REWARD_ID, rewardId);

        EmailRedeemDialogFragment fragment = new EmailRedeemDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the fragment having been built by newInstance; a fragment created through the
        // bare constructor has no arguments bundle here.
        Bundle args = getArguments();
        mRewardId = args.getInt(ARG_REWARD_ID);
        mReward = RewardsCatalog.getCatalog().getReward(mRewardId);
    }

    @Override
    protected View getDialogContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.dialog_redeem_email, container, false);

        Button btnOkay = (Button) v.findViewById(R.id.dialog_button);
        TextView pointsTextView = (TextView) v.findViewById(R.id.dialog_swag_points);
        mDeliveryEmailEditText = (EditText) v.findViewById(R.id.dialog_user_email);

        String dialogMsg = String.format(getResources().getString(R.string.dialog_swag_points_format), mReward.getDisplayName(), mReward.getPoints());
        pointsTextView.setText(dialogMsg);

        String buttonText = String.format(getResources().getString(R.string.dialog_swag_button), mReward.getDisplayName());
        btnOkay.setText(buttonText);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal happens only when sendResult returns true, so an invalid email leaves
                // the dialog up with the error shown on the field.
                if (sendResult(Activity.RESULT_OK)) {
                    dismiss();
                }
            }
        });

        return v;
    }

    private boolean sendResult(int resultCode) {

        String deliveryEmailAddr = mDeliveryEmailEditText.getText().toString().trim();
        if (!StringUtil.validateEmail(deliveryEmailAddr)) {
            mDeliveryEmailEditText.setError(getResources().getString(R.string.dialog_missing_email_addr));
            return false;
        } else {
            // Clears any error left from an earlier failed attempt; with no target fragment the
            // dialog just closes without reporting the email.
            mDeliveryEmailEditText.setError(null);
            if (getTargetFragment() == null)
                return true;
        }

        Intent i = new Intent();
        i.putExtra(ARG_REWARD_ID, mRewardId);
        i.putExtra(EXTRA_DELIVERY_EMAIL, deliveryEmailAddr);

        getTargetFragment()
                .onActivityResult(getTargetRequestCode(), resultCode, i);

        return true;
    }
}
