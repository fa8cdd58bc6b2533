/*
 * Shows a confirmation dialog for redeeming a reward that needs no extra input. The reward id
 * travels through the arguments set by newInstance, and onCreate resolves it to a catalog entry.
 * getDialogContentView formats a message, the points line and the button label from that entry's
 * name and points. Pressing the button hands the reward id to the target fragment's
 * onActivityResult, if one is set, and then dismisses.
 */
package com.welvanex.hangtime.fragment.redeem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.provider.RewardsCatalog;

public class InstantRedeemDialogFragment extends ColoredBorderBaseDialogFragment {

    /**
     * Same key string as EXTRA_REWARD_ID, so the id put under ARG_REWARD_ID in the result Intent
     * is readable by either constant.
     */
    public static final String ARG_REWARD_ID = "redeem.rewardname";

    public static final String EXTRA_REWARD_ID = "redeem.rewardname";
    private int mRewardId;
    private RewardsCatalog.Reward mReward;

    public InstantRedeemDialogFragment() {}

    public static InstantRedeemDialogFragment newInstance(int rewardId) {

        Bundle args = new Bundle();
        args.putInt(ARG_REWARD_ID, rewardId);

        InstantRedeemDialogFragment fragment = new InstantRedeemDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Needs the arguments bundle from newInstance; Bundle.getInt yields 0 when the key is
        // absent, and that 0 would then be looked up in the catalog.
        mRewardId = args.getInt(ARG_REWARD_ID);
        mReward = RewardsCatalog.getCatalog().getReward(mRewardId);
    }

    @Override
    protected View getDialogContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.dialog_redeem_instant, container, false);

        Button btnOkay = (Button) v.findViewById(R.id.dialog_button);
        TextView msgTextView = (TextView) v.findViewById(R.id.dialog_message);
        TextView pointsTextView = (TextView) v.findViewById(R.id.dialog_swag_points);

        String message = String.format(getResources().getString(R.string.dialog_swag_purchase_instant_msg), mReward.getDisplayName());
        msgTextView.setText(message);

        // The one message variable is reused for all three texts; each is set on its view before
        // being overwritten.
        message = String.format(getResources().getString(R.string.dialog_swag_points_format), mReward.getDisplayName(), mReward.getPoints());
        pointsTextView.setText(message);

        message = String.format(getResources().getString(R.string.dialog_swag_button), mReward.getDisplayName());
        btnOkay.setText(message);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendResult(Activity.RESULT_OK)) {
                    dismiss();
                }
            }
        });

        return v;
    }

    /**
     * Never refuses, since there is nothing to validate, so the click handler always dismisses;
     * the result code and the target request code are passed through unchanged.
     */
    private boolean sendResult(int resultCode) {

        if (getTargetFragment() == null)
            return true;

        Intent i = new Intent();
        i.putExtra(ARG_REWARD_ID, mRewardId);

        getTargetFragment()
                .onActivityResult(getTargetRequestCode(), resultCode, i);

        return true;
    }
}
