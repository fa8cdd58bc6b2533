/*
 * Shows an information screen about freebies and lets a logged-in user share an app link. onCreate
 * inflates the layout and binds the share button's click to shareAppClicked. onResume and onPause
 * open and close an analytics duration timer, so each visible span is measured. Sharing takes two
 * steps: a deep link is created asynchronously, and only its callback builds and launches the
 * plain-text share intent.
 */
package com.welvanex.hangtime.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.Deeplink;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.DeepLinkApi;
import com.welvanex.hangtime.util.IntentUtil;

public class FreebiesInfoActivity extends AppCompatActivity {
    private static final String TAG = FreebiesInfoActivity.class.getSimpleName();

    /**
     * Request code passed with the share intent to startActivityForResult, so its result can be
     * told apart from other results.
     */
    public static final int REQUEST_SHARE_APP_LINK = 234;

    public static Intent newInstance(Context context) {
        return new Intent(context, FreebiesInfoActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled before setContentView so vector drawables referenced from the layout can inflate
        // through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_freebies_info);
        // Must follow setContentView, because the binding looks up freebie_info_share among the
        // inflated views.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        AnalyticsManager.log("freebie_info_view");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.start("freebie_info_duration");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.end("freebie_info_duration");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            // The action bar's up arrow behaves exactly like the back button.
            case android.R.id.home: {
                FreebiesInfoActivity.this.onBackPressed();
                break;
            }
            default: return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @OnClick(R.id.freebie_info_share)
    public void shareAppClicked() {
        // Checked first because the link embeds the current user's id; a logged-out tap does
        // nothing, not even show the toast.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }

        User user = AccountManager.getInstance().getCurrentUser();
        final String shareTitle = getString(R.string.hangtime_share_link_title, getString(R.string.app_name));
        final String shareDescription = getString(R.string.hangtime_share_link_description);
        final Deeplink deeplink = new Deeplink("page", "home", user.id);
        // The toast appears at once because link creation is asynchronous and the share sheet
        // opens only when onLinkCreated fires.
        Toast.makeText(this, getString(R.string.deeplink_sharing), Toast.LENGTH_SHORT).show();
        DeepLinkApi.with(this)
                .createLink(deeplink, shareTitle, shareDescription, null, new DeepLinkApi.OnLinkCreatedListener() {
                    @Override
                    public void onLinkCreated(String url) {
                        shareLink(url);
                    }
                });
    }

    private void shareLink(String url) {
        // Reads the current user again at callback time; the username is wrapped in double quotes
        // inside the share text.
        final User user = AccountManager.getInstance().getCurrentUser();
        String appName = getString(R.string.app_name);
        String shareTitle = getString(R.string.deeplink_share_title);
        String shareSubject = getString(R.string.deeplink_share_app, appName);
        String shareMessage = getString(R.string.hangtime_share_sheet_text, appName, url, "\"" + user.username + "\"");

        Intent intent = IntentUtil.createSharePlainTextIntent(shareTitle, shareSubject, shareMessage);

        // With no matching app, startActivityForResult would throw, so that case shows an error
        // toast instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_SHARE_APP_LINK);
        } else {
            AppLog.e(TAG, "(onClick) Share client not found!");
            Toast.makeText(this, getString(R.string.deeplink_app_error), Toast.LENGTH_SHORT)
                    .show();
        }

        // Logged whether or not a share app was found.
        AnalyticsManager.log("freebie_info_share_app");
    }
}
