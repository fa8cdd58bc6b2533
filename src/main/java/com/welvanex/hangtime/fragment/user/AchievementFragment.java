/*
 * Shows one achievement through a data-bound view model and lets the user share it as an image
 * plus a link. onCreate reads the achievement and the current-user flag from the arguments,
 * onCreateView hands them to AchievementViewModel, and share clicks come back through the view
 * model listener. A share runs in this order: check the write permission, render the bound card to
 * a PNG in the public Pictures folder, wrap the file in a FileProvider content URI, ask
 * DeepLinkApi for a link, then start an ACTION_SEND intent. An analytics duration timer runs from
 * onCreate to onDestroy.
 */
package com.welvanex.hangtime.fragment.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.FragmentAchievementBinding;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.Achievement;
import com.welvanex.hangtime.model.Deeplink;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.DeepLinkApi;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.viewmodel.fragment.AchievementViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AchievementFragment extends Fragment implements AchievementViewModel.AchievementModelListener {
    public static final String TAG = "AchievementFragment";

    /**
     * Argument keys written by newInstance and read back by onCreate; both sides must use the same
     * constant.
     */
    public static final String EXTRA_ACHIEVEMENT = "extra_the_achievement";
    public static final String EXTRA_IS_CURRENT_USER = "extra_is_currrent_user";

    /**
     * Checked in onRequestPermissionsResult to pick out the write-permission request made by
     * onShareClicked from other results delivered to this fragment.
     */
    private static final int REQUEST_PERMISSION = 12324;

    /**
     * Root view of the achievement card. saveAchievementBitMap renders this view, and its width
     * and height set the crop size of the shared image.
     */
    @BindView(R.id.achievement_fragment_achievement) ViewGroup mAchievementLayout;

    private boolean mIsCurrentUser;
    private Achievement mAchievement;

    /**
     * Stores the achievement as a Parcelable and the flag in the arguments bundle, so both survive
     * fragment recreation, which constructor fields would not.
     */
    public static AchievementFragment newInstance(Achievement achievement, boolean isCurrentUser) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_ACHIEVEMENT, achievement);
        arguments.putBoolean(EXTRA_IS_CURRENT_USER, isCurrentUser);

        AchievementFragment fragment = new AchievementFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.d(TAG, "(onCreate) called " + toString());
        super.onCreate(savedInstanceState);

        // Without arguments, mAchievement stays null and mIsCurrentUser stays false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mAchievement = arguments.getParcelable(EXTRA_ACHIEVEMENT);
            mIsCurrentUser = arguments.getBoolean(EXTRA_IS_CURRENT_USER);
        }

        // create analytics event
        AnalyticsManager.start("achievement_detail_duration");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.d(TAG, "(onCreateView) called " + toString());
        super.onCreateView(inflater, container, savedInstanceState);

        // The fragment passes itself as the view model's listener, which is how onShareClicked is
        // reached.
        AchievementViewModel viewModel = new AchievementViewModel(getContext(), this, mAchievement, mIsCurrentUser);

        FragmentAchievementBinding binding = DataBindingUtil.inflate(inflater,
                                                                     R.layout.fragment_achievement, container, false);

        binding.setViewModel(viewModel);

        View fragmentView = binding.getRoot();
        // Binding must follow inflation so mAchievementLayout points into this fragment's layout.
        ButterKnife.bind(this, fragmentView);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called" + toString());
        super.onDestroy();
        // Ends the timer started in onCreate; the event name must match exactly.
        AnalyticsManager.end("achievement_detail_duration");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is read because onShareClicked asks for a single permission.
        // On grant, the share uses mAchievement from the arguments, since the achievement passed
        // to onShareClicked is not kept.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareAchievement(mAchievement);
            } else {
                Toast.makeText(getContext(), "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setListener(AchievementFragmentListener listener) {}

    /**
     * With write permission already held the share starts at once; otherwise the system dialog is
     * shown and the share resumes in onRequestPermissionsResult.
     */
    @Override
    public void onShareClicked(Achievement achievement) {
        if (hasWritePermissions()) {
            shareAchievement(achievement);
        } else {
            requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                               REQUEST_PERMISSION
            );
        }
    }

    private boolean hasWritePermissions() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns silently when the fragment is detached. getUriForFile needs the authority string to
     * match the FileProvider declared for the app, and the file must lie inside a path that
     * provider exposes, or the call throws.
     */
    private void shareAchievement(Achievement achievement) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        File file = saveAchievementBitMap();
        if (file != null && file.exists()) {
            // share the saved image's content uri together with a generated deeplink
            Uri uri = FileProvider.getUriForFile(context, "com.welvanex.hangtime.provider", file);

            generateShareLinkAndShare(achievement, uri);
        } else {
            Toast.makeText(context, "Could not share achievement", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing unless an account is logged in, because the deeplink is built from the current
     * user's id. The toast covers the wait while the link is created asynchronously; the callback
     * then builds the share intent.
     */
    private void generateShareLinkAndShare(Achievement achievement, Uri uri) {
        Context context = getContext();

        if (!AccountManager.getInstance().isLoggedIn() || context == null) {
            return;
        }

        Toast.makeText(getContext(), R.string.deeplink_sharing, Toast.LENGTH_SHORT).show();
        User user = AccountManager.getInstance().getCurrentUser();
        String title = context.getString(R.string.hangtime_share_link_title, context.getString(R.string.app_name));
        String descrption = context.getString(R.string.hangtime_share_link_description);
        DeepLinkApi.with(getActivity()).createLink(new Deeplink("page",
                                                                "home",
                                                                user.id),
                                                   title,
                                                   descrption,
                                                   null,
                                                   new DeepLinkApi.OnLinkCreatedListener() {
                                                       @Override
                                                       public void onLinkCreated(String shareUrl) {
                                                           // The link can arrive after the fragment is
                                                           // detached, which is why
                                                           // shareAchievementImageandLink checks the context
                                                           // again.
                                                           shareAchievementImageandLink(achievement, uri, shareUrl);
                                                       }
                                                   });
    }

    /**
     * Sends the formatted text (achievement name, app name, link) together with the image URI. The
     * image/png type matches the PNG written by saveAchievementBitMap. The share event is logged
     * only after startActivity returns.
     */
    private void shareAchievementImageandLink(Achievement achievement, Uri uri, String shareUrl) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.user_modal_achievements_share,
                                                          achievement.name,
                                                          getString(R.string.app_name),
                                                          shareUrl));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // temp permission for receiving app to read this file
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/png");
        context.startActivity(shareIntent);

        AnalyticsManager.log("achievement_share");
    }

    /**
     * Renders mAchievementLayout into a bitmap and crops it to a rounded rectangle the size of the
     * layout. The result is written as a PNG under Pictures/Hangtime, named from the achievement
     * name plus the current time in milliseconds, for example "Marathon_<millis>.png", so repeated
     * shares do not overwrite each other. Returns null when detached or when any step fails.
     */
    private File saveAchievementBitMap() {
        if (getContext() == null) {
            return null;
        }
        Bitmap bitmap = LayoutUtil.cropRoundedRectangle(LayoutUtil.getBitmapFromView(mAchievementLayout),
                                                        mAchievementLayout.getWidth(),
                                                        mAchievementLayout.getHeight(),
                                                        120
        );

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hangtime");
        // The folder is created on first use. If creation fails, null makes shareAchievement show
        // its error toast.
        if (!dir.exists()) {
            boolean doSave = dir.mkdirs();
            if (!doSave) {
                AppLog.i(TAG, "Can't create directory to save the image");
                return null;
            }
        }

        String filePath = dir.getPath() + File.separator + mAchievement.name + "_" + System.currentTimeMillis() + ".png";
        File file = new File(filePath);
        FileOutputStream fileOutputStream = null;
        try {
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.i(TAG, "There was an issue saving the image.");
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            file.delete();
            return null;
        }

        return file;
    }

    public interface AchievementFragmentListener {}
}
