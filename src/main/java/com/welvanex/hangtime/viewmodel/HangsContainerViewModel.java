/*
 * Holds the observable state for the home screen container and exposes bindable getters that a
 * data-binding layout reads. When a selection screen view model is attached, most display getters
 * (title, member count, background, live indicator, FAB enabled, playlist) defer to it. Otherwise
 * they fall back to the current Hang, then to local flags or app defaults. Each state setter
 * except setCallbacks calls notifyChange(), which makes every bound property re-read, not just the
 * changed one. Context and user actions go through the Callbacks interface, so resource-based
 * getters return empty strings until callbacks are set.
 */
package com.welvanex.hangtime.viewmodel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.SelectionScreenViewModel;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.AppInfoProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Main data holder for the entire Hangs container screen (i.e. app's home screen). Has
 * references to the other view models
 */

public class HangsContainerViewModel extends BaseObservable {

    private static final String TAG = HangsContainerViewModel.class.getSimpleName();

    // owned properties
    private User mUser;
    /**
     * Only ever replaced by a non-null Hang through setHang, so once a hang is set it stays set.
     */
    private Hang mHang;
    private boolean mRefreshVisible;
    private boolean mLiveIndVisible;
    private boolean mMenuVisible;
    private boolean mPlaylistVisible;
    /**
     * These flags only matter when no selection screen view model is attached, because the
     * matching getters defer to it first.
     */
    private boolean mFabEnabled;
    private boolean mFabLeftVisible;

    // references to other view models
    private SelectionScreenViewModel mSelectionScreenViewModel;

    // our callbacks
    private Callbacks mCallbacks;

    public void setUser(User user) {
        mUser = user;
        notifyChange();
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Keeps a two-way link: the child gets this as its parent. Passing null clears the old child's
     * parent reference before dropping it, so the detached child holds no pointer back here.
     * notifyChange runs in every case, even when nothing was attached or detached.
     */
    public void setSelectionScreenViewModel(SelectionScreenViewModel selectionScreenViewModel) {
        AppLog.d(TAG, String.format("(setSelectionScreenViewModel) to %1$s", selectionScreenViewModel));
        if (selectionScreenViewModel != null) {
            mSelectionScreenViewModel = selectionScreenViewModel;
            mSelectionScreenViewModel.setParentViewModel(this);
        }
        else {
            if (mSelectionScreenViewModel != null) {
                mSelectionScreenViewModel.setParentViewModel(null);
                mSelectionScreenViewModel = null;
            }
        }
        notifyChange();
    }

    /**
     * Returns null until setCallbacks has been called, which callers that use resources must
     * tolerate.
     */
    public Context getContext() {
        if (mCallbacks != null) {
            return mCallbacks.getContext();
        }
        return null;
    }

    @Bindable
    public String getShortHangName() {
        if (mHang != null && !TextUtils.isEmpty(mHang.name)) {
            return mHang.getShortHangName();
        }
        return "";
    }

    @Bindable
    public String getTitle() {
        // The selection screen title is used only while the hang state is exactly
        // "home_screen_not_hanging"; in any other state the hang name wins even with a selection
        // screen attached.
        if (mSelectionScreenViewModel != null && HangManager.getInstance().getHangState().equals("home_screen_not_hanging")) {
            return mSelectionScreenViewModel.getTitle();
        }
        else if (mHang != null && !TextUtils.isEmpty(mHang.name)) {
            return mHang.name;
        } else {
            return "";
        }
    }

    @Bindable
    public int getMenuVisibility() {
        return View.VISIBLE;
    }

    @Bindable
    public int getRefreshVisibility() {
        return View.GONE;
    }

    @Bindable
    public int getHorLogoVisibility() {
        return (mSelectionScreenViewModel != null) ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getMemberCount() {
        // Prefers the selection screen's count, then the hang's activeCount, e.g. activeCount 7
        // gives "7"; with neither, the text is empty.
        if (mSelectionScreenViewModel != null) {
            return String.valueOf(mSelectionScreenViewModel.getMemberCount());
        }
        else if (mHang != null) {
            return String.valueOf(mHang.activeCount);
        }
        return "";
    }

    @Bindable
    public String getAvatarUrl() {
        // Returns null when there is no user, unlike getSmallAvatarUrl which returns an empty
        // string.
        if (mUser != null) {
            return mUser.getAvatarUrl(User.SIZE_LARGE);
        }
        return null;
    }

    @Bindable
    public String getSmallAvatarUrl() {
        if (mUser != null) {
            return mUser.getAvatarUrl(User.SIZE_SMALL);
        }
        return "";
    }

    public Drawable getAvatarBackground() {
        // A tinted default icon is built only when the small avatar URL is null and the user has
        // an id. The tint comes from the user id, so one user always gets the same colour.
        // mutate() keeps the colour filter from changing the shared resource drawable.
        if (getSmallAvatarUrl() == null && mUser != null && !TextUtils.isEmpty(mUser.id)) {
            CircleImageView imageView = new CircleImageView(getContext());
            imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_avatar_icon).mutate());
            Drawable bkg = imageView.getDrawable();
            bkg.setColorFilter(UserUtil.getTintColor(mUser.id), PorterDuff.Mode.DARKEN);
            return bkg;
        }
        return null;
    }

    @Bindable
    public String getUserName() {
        return mUser != null ? mUser.username : "";
    }

    @Bindable
    public String getPoints() {
        if (mUser != null && mCallbacks != null) {
            // The resource string is a format pattern that receives the user's available points.
            return String.format(mCallbacks.getContext().getResources().getString(R.string.slidein_user_points), mUser.getPointsAvailable());
        }
        return "";
    }

    @Bindable
    public String getFreebies() {
        if (mUser != null && mCallbacks != null) {
            return String.format(mCallbacks.getContext().getResources().getString(R.string.slidein_user_freebies), mUser.freebiesCount);
        }
        return "";
    }

    public void showSlideInMenu(View view) {
        if (mCallbacks != null) {
            mCallbacks.onShowMenu(true);
        }
    }

    public void showSlideInAvatars(View view) {
        if (mCallbacks != null) {
            mCallbacks.onShowAvatars(true);
        }
    }

    public void onRefresh(View view) {
        if (mCallbacks != null) {
            // Tells the container whether the selection screen is currently shown, so it can
            // refresh the right content.
            mCallbacks.onRefresh((mSelectionScreenViewModel != null));
        }
    }

    @Bindable
    public String getBackgroundUrl() {
        // Lookup order is selection screen, then the hang's own background, then the app-wide
        // default, then an empty string.
        if (mSelectionScreenViewModel != null) {
            return mSelectionScreenViewModel.getBackgroundUrl();
        }
        else if (mHang != null && !TextUtils.isEmpty(mHang.hang_background)) {
            return mHang.hang_background;
        }
        else if (!TextUtils.isEmpty(AppInfoProvider.getsAppInfoProvider().getDefaultHangBackground())){
            return AppInfoProvider.getsAppInfoProvider().getDefaultHangBackground();
        }
        return "";
    }

    @Bindable
    public int getLiveIndVisibility() {
        if (mSelectionScreenViewModel != null) {
            return mSelectionScreenViewModel.getLiveIndVisibility();
        }
        return mLiveIndVisible ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getHangnameVisibility() {
        return (mSelectionScreenViewModel != null) ? View.GONE: View.VISIBLE;
    }

    @Bindable
    public boolean isFabEnabled() {
        if (mSelectionScreenViewModel != null) {
            return mSelectionScreenViewModel.isFabEnabled();
        }
        return mFabEnabled;
    }

    @Bindable
    public int getFabLeftVisibilty() {
        // INVISIBLE rather than GONE keeps the left FAB's space in the layout when hidden.
        return mFabLeftVisible ? View.VISIBLE : View.INVISIBLE;
    }

    @Bindable
    public int getFabLeftDisableVisibilty() {
        // The left disabled overlay needs the left FAB to be visible and disabled. The right
        // overlay below depends only on the enabled state.
        return (mFabLeftVisible && !isFabEnabled()) ? View.VISIBLE : View.INVISIBLE;
    }

    @Bindable
    public int getFabRighttDisableVisibilty() {
        return !isFabEnabled() ? View.VISIBLE : View.INVISIBLE;
    }

    @Bindable
    public int getPlaylistVisibility() {
        if (mSelectionScreenViewModel != null) {
            return mSelectionScreenViewModel.getPlaylistVisibility();
        }
        return mPlaylistVisible ? View.VISIBLE : View.GONE;
    }

    public void setFabLeftVisible(boolean fabLeftVisible) {
        mFabLeftVisible = fabLeftVisible;
        notifyChange();
    }

    public void setFabEnabled(boolean fabEnabled) {
        mFabEnabled = fabEnabled;
        notifyChange();
    }

    public void setRefreshVisible(boolean refreshVisible) {
        mRefreshVisible = refreshVisible;
        notifyChange();
    }

    public void setLiveIndVisible(boolean liveIndVisible) {
        mLiveIndVisible = liveIndVisible;
        notifyChange();
    }

    public void setMenuVisible(boolean menuVisible) {
        mMenuVisible = menuVisible;
        notifyChange();
    }

    public void setPlaylistVisible(boolean playlistVisible) {
        mPlaylistVisible = playlistVisible;
        notifyChange();
    }

    public int getUserCountIconTintColor() {
        // A non-featured hang gets the accent colour. A featured hang or no hang at all gets the
        // default text colour.
        if (mHang != null && !mHang.isFeatured()) {
            return ContextCompat.getColor(getContext(), R.color.colorAccent3);
        }
        else {
            return ContextCompat.getColor(getContext(), R.color.defaultTextColor);
        }
    }

    public void setHang(Hang hang) {
        // Null is ignored without notifying, so the previous hang and bound values remain.
        if (hang != null) {
            mHang = hang;
            notifyChange();
        }
    }

    /**
     * Container callbacks to inform our container activity of state and other changes
     */
    public interface Callbacks {
        /**
         * Used by getContext and the resource-based getters. While no Callbacks is set, those
         * getters return null or empty strings.
         */
        Context getContext();
        void onShowMenu(boolean showMenu);
        void onShowAvatars(boolean showAvatars);
        void onRefresh(boolean hangSelectionVisible);
    }
}
