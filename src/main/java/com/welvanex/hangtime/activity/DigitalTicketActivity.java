/*
 * Shows a digital ticket for one channel through DigitalTicketViewModel and reports the outcome to
 * whoever started it. createViewModel builds the view model from the channel id and more-info URL
 * in the launching intent, and onCreate binds it to the layout with an animated rebind. The view
 * model reports back through the listener methods: starting validation hides the keyboard, success
 * returns RESULT_OK and finishes, and cancel acts like Back.
 */
package com.welvanex.hangtime.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.OnRebindCallback;
import androidx.databinding.ViewDataBinding;

import butterknife.ButterKnife;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.base.ViewModelActivity;
import com.welvanex.hangtime.databinding.ActivityDigitalTicketBinding;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.viewmodel.activity.DigitalTicketViewModel;
import com.welvanex.hangtime.viewmodel.base.ActivityViewModel;

public class DigitalTicketActivity extends ViewModelActivity implements DigitalTicketViewModel.TicketViewModelListener {

    private static final String TAG = DigitalTicketActivity.class.getSimpleName();
    private static final String EXTRA_CHANNEL_ID = "the_channel_id_extra";
    private static final String EXTRA_MORE_INFO_URL = "more_info_url_extra";
    private DigitalTicketViewModel mViewModel;

    /**
     * The channel id and URL placed here are what createViewModel reads back under the same extra
     * keys.
     */
    public static Intent newInstance (Context context, int channelId, String moreInfoURL) {
        Intent intent = new Intent(context, DigitalTicketActivity.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_MORE_INFO_URL, moreInfoURL);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(TAG, "(onCreate) called");

        ActivityDigitalTicketBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_digital_ticket);
        // mViewModel is assigned only in createViewModel, so that method must have run before this
        // line for the layout to get a non-null view model.
        binding.setViewModel(mViewModel);
        // Before each rebind, a 120 ms AutoTransition starts on the root so layout changes driven
        // by the view model animate. Returning super's result lets the rebind go ahead.
        binding.addOnRebindCallback(new OnRebindCallback() {
            @Override
            public boolean onPreBind(ViewDataBinding binding) {
                AutoTransition autoTransition = new AutoTransition();
                autoTransition.setDuration(120);
                TransitionManager.beginDelayedTransition((ViewGroup) binding.getRoot(), autoTransition);
                return super.onPreBind(binding);
            }
        });
        ButterKnife.bind(this);

        // Touches outside the window do not close the activity; onCancel and Back remain the ways
        // to leave it.
        setFinishOnTouchOutside(false);
        // Forces the status bar to stay visible, and the next line clears any system UI hiding
        // flags on the decor view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // The duration is timed from onCreate to onDestroy, so it covers the whole lifetime, not
        // just the time in the foreground.
        AnalyticsManager.start("digital_ticket_duration");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsManager.end("digital_ticket_duration");
    }

    @Nullable
    @Override
    protected ActivityViewModel createViewModel(@Nullable ActivityViewModel.State state) {
        // Channel 1 and an empty URL are used when there is no intent. getIntExtra also falls back
        // to 1 when the extra is missing, but getStringExtra returns null then, so moreInfoURL can
        // be null.
        int channelId = 1;
        String moreInfoURL = "";
        if (getIntent() != null) {
            channelId = getIntent().getIntExtra(EXTRA_CHANNEL_ID, 1);
            moreInfoURL = getIntent().getStringExtra(EXTRA_MORE_INFO_URL);
        }
        this.mViewModel = new DigitalTicketViewModel(this, this, state, channelId, moreInfoURL);
        return mViewModel;
    }

    @Override
    public void onAttemptingValidation() {
        // The keyboard is left alone once the activity is finishing.
        if (!isFinishing()) {
            LayoutUtil.hideKeyboard(this);
        }
    }

    @Override
    public void onValidationSuccess() {
        // RESULT_OK tells the caller the ticket validated before this activity closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCancel() {
        onBackPressed();
    }

}
