package com.welvanex.hangtime.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.manager.AnalyticsManager;

/**
 * Shown once at the end of sign-up when the server awarded points for finishing onboarding.
 * Continue opens the main screen.
 */
public class OnboardingCompleteActivity extends AppCompatActivity {

    private static final String EXTRA_POINTS_AWARDED = "extra_points_awarded";

    public static Intent newIntent(Context ctx, int pointsAwarded) {
        Intent i = new Intent(ctx, OnboardingCompleteActivity.class);
        i.putExtra(EXTRA_POINTS_AWARDED, pointsAwarded);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_complete);

        int points = getIntent().getIntExtra(EXTRA_POINTS_AWARDED, 0);
        ((TextView) findViewById(R.id.onboarding_complete_points)).setText(
                getResources().getQuantityString(R.plurals.onboarding_complete_points, points, points));

        findViewById(R.id.onboarding_complete_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.log("onboarding_complete_continue");
                startActivity(HangsContainerActivity.newIntent(OnboardingCompleteActivity.this));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        findViewById(R.id.onboarding_complete_continue).performClick();
    }
}
