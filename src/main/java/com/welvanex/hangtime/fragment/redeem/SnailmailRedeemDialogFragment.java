/*
 * Shows a dialog that collects an email and a postal address for redeeming one catalog reward,
 * then hands them back to the fragment that opened it. newInstance stores the reward id in the
 * arguments. onCreate reads that id and resolves the reward from the catalog, which must happen
 * before getDialogContentView uses the reward's name and points. The button runs sendResult, which
 * validates both fields and, on success, passes an Intent to the target fragment's
 * onActivityResult. The dialog dismisses only when sendResult reports success.
 */
package com.welvanex.hangtime.fragment.redeem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.provider.RewardsCatalog;
import com.welvanex.hangtime.util.StringUtil;

/**
 * Allows the user to choose where we should send them
 * the SWAG.  Gathers information they need,
 * the email and postal address.
 */
public class SnailmailRedeemDialogFragment extends ColoredBorderBaseDialogFragment {

  public static final String ARG_REWARD_ID = "redeem.rewardname";

  /**
   * Same key string as ARG_REWARD_ID; one is used in the arguments Bundle and the other in the
   * result Intent.
   */
  public static final String EXTRA_REWARD_ID = "redeem.rewardname";

  public static final String EXTRA_DELIVERY_EMAIL = "redeem.email";

  public static final String EXTRA_DELIVERY_ADDRESS = "redeem.address";

  private EditText mDeliveryEmailEditText;

  private EditText mDeliveryAddressEditText;

  /**
   * Kept so that the id, not the resolved reward, can be returned in the result Intent.
   */
  private int mRewardId;

  private RewardsCatalog.Reward mReward;

  public static SnailmailRedeemDialogFragment newInstance(int rewardId) {
    Bundle args = new Bundle();
    args.putInt(ARG_REWARD_ID, rewardId);

    SnailmailRedeemDialogFragment fragment = new SnailmailRedeemDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public SnailmailRedeemDialogFragment() {
    super();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mRewardId = getArguments().getInt(ARG_REWARD_ID);
    mReward = RewardsCatalog.getCatalog().getReward(mRewardId);
  }

  @Override
  protected View getDialogContentView(LayoutInflater inflater, ViewGroup container) {
    View swagSnailmailDialog = inflater.inflate(R.layout.dialog_redeem_snailmail, container, false);

    Button button = (Button) swagSnailmailDialog.findViewById(R.id.dialog_button);
    TextView swagPointsTextView = (TextView) swagSnailmailDialog.findViewById(R.id.dialog_swag_points);
    TextView messageTextView = (TextView) swagSnailmailDialog.findViewById(R.id.dialog_message);
    mDeliveryEmailEditText = (EditText) swagSnailmailDialog.findViewById(R.id.dialog_user_email);
    mDeliveryAddressEditText = (EditText) swagSnailmailDialog.findViewById(R.id.dialog_user_snailmail);

    // The second setImeOptions call replaces the first, leaving the Done action in effect.
    mDeliveryAddressEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
    mDeliveryAddressEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    // Disabling horizontal scrolling lets a long address wrap visually, while the plain text input
    // type keeps it as a single logical line.
    mDeliveryAddressEditText.setHorizontallyScrolling(false);
    mDeliveryAddressEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);

    // The format string receives the display name first and the point cost second, in that order.
    swagPointsTextView.setText(
        String.format(
            getResources().getString(R.string.dialog_swag_points_format),
            mReward.getDisplayName(),
            mReward.getPoints()
        )
    );

    button.setText(
        String.format(
            getResources().getString(R.string.dialog_swag_button),
            mReward.getDisplayName()
        )
    );
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A false result leaves the dialog open so that the field error just set stays visible to
        // the user.
        if (sendResult(Activity.RESULT_OK)) {
          dismiss();
        }
      }
    });
    return swagSnailmailDialog;
  }

  private boolean sendResult(int resultCode) {
    String email = mDeliveryEmailEditText.getText().toString().trim();
    String address = mDeliveryAddressEditText.getText().toString().trim();

    // The email is checked first, and failure returns immediately. This means at most one field
    // shows an error per click, and the address is not validated until the email passes.
    if (!StringUtil.validateEmail(email)) {
      mDeliveryEmailEditText.setError(getResources().getString(R.string.dialog_missing_email_addr));
      return false;
    } else {
      // Clearing a previous error here removes a stale message once the user corrects the field.
      mDeliveryEmailEditText.setError(null);
    }

    if (TextUtils.isEmpty(address)) {
      mDeliveryAddressEditText.setError(getResources().getString(R.string.dialog_missing_snailmail_addr));
      return false;
    } else {
      mDeliveryAddressEditText.setError(null);
    }

    // With no target fragment, valid input still counts as success, so the dialog dismisses
    // without delivering any data.
    if (null == getTargetFragment()) {
      return true;
    }

    Intent intent = new Intent();

    intent.putExtra(EXTRA_REWARD_ID, mRewardId);
    intent.putExtra(EXTRA_DELIVERY_EMAIL, email);
    intent.putExtra(EXTRA_DELIVERY_ADDRESS, address);

    // The target's request code is passed back so the receiver can tell this result apart from
    // others it handles.
    getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    return true;
  }
}
