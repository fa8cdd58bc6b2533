/*
 * Shows a static dialog whose whole content is the dialog_insufficient_points layout, framed by
 * the base class. It takes no arguments, wires no buttons here and reports no result to any
 * fragment.
 */
package com.welvanex.hangtime.fragment.redeem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;

public class InsufficientFundsDialogFragment extends ColoredBorderBaseDialogFragment {

    public InsufficientFundsDialogFragment() {}

    public static InsufficientFundsDialogFragment newInstance() {
        return new InsufficientFundsDialogFragment();
    }

    @Override
    protected View getDialogContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_insufficient_points, container, false);
    }
}
