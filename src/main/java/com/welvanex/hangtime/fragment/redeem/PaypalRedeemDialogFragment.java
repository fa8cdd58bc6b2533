/*
 * Collects a PayPal email before redeeming a catalog reward. newInstance puts the reward id in the
 * arguments, onCreate reads it and looks the reward up, and getDialogContentView shows the
 * reward's name and points and wires the button. The button runs sendResult, which checks the
 * trimmed address and, when a target fragment is set, delivers the address and reward id to that
 * fragment's onActivityResult. Dismissal follows only an address that passes.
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

public class PaypalRedeemDialogFragment extends ColoredBorderBaseDialogFragment {

    public static final String ARG_REWARD_ID = "redeem.rewardname";

    /**
     * Equal to ARG_REWARD_ID, so the id written under ARG_REWARD_ID in the result Intent can be
     * read with this name.
     */
    public static final String EXTRA_REWARD_ID = "redeem.rewardname";
    public static final String EXTRA_PAYPAL_EMAIL = "redeem.paypal";

    private EditText mPaypalEmailEditText;
    private int mRewardId;
    private RewardsCatalog.Reward mReward;

    public PaypalRedeemDialogFragment() {}

    public static PaypalRedeemDialogFragment newInstance(int rewardId) {

        Bundle args = new Bundle();
        args.putInt(ARG_REWARD_ID, rewardId);

        PaypalRedeemDialogFragment fragment = new PaypalRedeemDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Requires the arguments from newInstance; the reward lookup depends on this id, and
        // getDialogContentView later reads mReward's name and points.
        mRewardId = args.getInt(ARG_REWARD_ID);
        mReward = RewardsCatalog.getCatalog().getReward(mRewardId);
    }

    @Override
    protected View getDialogContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.dialog_redeem_paypal, container, false);

        mPaypalEmailEditText = (EditText) v.findViewById(R.id.paypal_email);

        TextView pointsTextView = (TextView) v.findViewById(R.id.dialog_swag_points);
        String formattedText = String.format(getResources().getString(R.string.dialog_swag_points_format), mReward.getDisplayName(), mReward.getPoints());
        pointsTextView.setText(formattedText);

        Button paypalButton = (Button) v.findViewById(R.id.dialog_button);
        paypalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendResult(Activity.RESULT_OK)) {
                    dismiss();
                }
            }
        });

        return v;
    }

    private boolean sendResult(int resultCode) {
        String paypalEmailAddr = mPaypalEmailEditText.getText().toString().trim();
        if (!StringUtil.validateEmail(paypalEmailAddr)) {
            // Shows the error on the field and returns false so the click handler keeps the dialog
            // open for correction.
            mPaypalEmailEditText.setError(getResources().getString(R.string.dialog_missing_email_addr));
            return false;
        } else {
            mPaypalEmailEditText.setError(null);
            // With no target fragment the address is accepted but sent nowhere, and the dialog
            // still closes.
            if (getTargetFragment() == null)
                return true;
        }

        Intent i = new Intent();
        i.putExtra(EXTRA_PAYPAL_EMAIL, paypalEmailAddr);
        i.putExtra(ARG_REWARD_ID, mRewardId);

        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);

        return true;
    }
}
