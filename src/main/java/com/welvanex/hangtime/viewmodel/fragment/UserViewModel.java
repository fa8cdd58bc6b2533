/*
 * Backs a data-bound user card: it holds one User, either passed in or fetched by id, and exposes
 * getters that layouts bind to for avatar, name, level progress, presence and hang activity, plus
 * click listeners for adding, removing, reporting and inviting. The getters build on each other:
 * isLoadingUser() guards most of them, hasActivity() needs the user online and in a hang, and
 * isOnSameHang() compares against HangManager's current hang. Each network call sets isLoadingUser
 * or isProcessingRequest, calls notifyChange() so bound views re-read every getter, and clears the
 * flag in its Retrofit callback. Results go back to the host through UserModalListener, toasts and
 * dialogs.
 */
package com.welvanex.hangtime.viewmodel.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BaseObservable;
import androidx.databinding.BindingAdapter;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.ProfileActivity;
import com.welvanex.hangtime.api.FriendRequestApi;
import com.welvanex.hangtime.api.HangsApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.api.UserApi;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.FriendRequest;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.presence.FriendsPresence;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.UserUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses BaseObservable's notifyChange() for every update, so all bound properties are re-read at
 * once rather than notified one field at a time.
 */
public class UserViewModel extends BaseObservable {

    /**
     * Tag for the AppLog error lines written by the invite and report callbacks.
     */
    private static final String TAG = "UserViewModel";

    /**
     * Used for strings, drawables, toasts, dialogs and starting activities, including inside async
     * callbacks that can arrive after the screen has gone.
     */
    protected Context context;

    /**
     * Receives load results and close or option events; most call sites check it for null before
     * use.
     */
    private UserModalListener listener;

    /**
     * Null until a fetch returns; loadUser replaces it with the response body, which is null on an
     * unsuccessful response.
     */
    protected User user;
    /**
     * True while a getUser call is in flight; isLoadingUser() also treats a null user as loading.
     */
    private boolean isLoadingUser;
    /**
     * True while an add, remove or invite call is in flight; it drives the pending CTA state and
     * makes refreshUser skip reloading.
     */
    private boolean isProcessingRequest;

    // Display Fields
    public String getAvatar() {
        // isLoadingUser() returns true for a null user, so this check also guards the dereferences
        // below; the medium avatar is preferred and the small one is the fallback.
        if (isLoadingUser()) return null;
        if (!TextUtils.isEmpty(user.getAvatarUrl(User.SIZE_MEDIUM))) {
            return user.getAvatarUrl(User.SIZE_MEDIUM);
        } else if (!TextUtils.isEmpty(user.getAvatarUrl(User.SIZE_SMALL))) {
            return user.getAvatarUrl(User.SIZE_SMALL);
        } else {
            return null;
        }
    }

    /**
     * A tinted placeholder is returned only when there is no avatar URL, and its colour is taken
     * from UserUtil for the user's id.
     */
    public Drawable getAvatarBackground(){
        if(getAvatar() == null && user != null && !TextUtils.isEmpty(user.id)){
            // mutate() gives this drawable its own state, so the colour filter does not carry over
            // to other drawables loaded from the same resource.
            Drawable d = context.getResources().getDrawable(R.drawable.ic_avatar_icon).mutate();
            d.setColorFilter(UserUtil.getTintColor(user.id), PorterDuff.Mode.DARKEN);
            return d;
        }
        else{
            return null;
        }
    }

    public String getName() {
        if (!isLoadingUser() && user != null) {
            // Friends are shown by username, and non-friends by full name when one is set; a
            // non-friend with an empty full name falls back to the username.
            if (user.isFriendOfCurrentUser || TextUtils.isEmpty(user.fullName)) {
                return user.username;
            } else {
                return user.fullName;
            }
        } else {
            return null;
        }
    }

    public boolean isOnline() {
        // isLoadingUser() short-circuits before user.status is read, so a missing user reads as
        // offline.
        return !isLoadingUser() && user.status.equals("online");
    }

    public String getLevel() {
        return (user != null) ? String.valueOf(user.currentLevel) : null;
    }

    public int getLevelProgress() {
        // Integer percent, multiplied before dividing so precision is kept: 45 of 120 points gives
        // 4500 / 120 = 37, whereas 45 / 120 * 100 would be 0. Math.max keeps the divisor at least
        // 1 when totalLevelPoints is 0.
        return (user == null) ? 0 : user.levelProgress * 100 / Math.max(user.totalLevelPoints,1);
    }

    // returns float between 0 to 1
    public float getLevelProgressPercentage() {
        // Float fraction of the same values: 45 of 120 gives 0.375; a zero total divides by 1.
        return (user == null) ? 0.0f : user.levelProgress / (float) Math.max(user.totalLevelPoints,1);
    }

    /**
     * Lets layouts set a TextView's horizontal bias through a custom attribute; the view's layout
     * params must be ConstraintLayout params or the cast throws ClassCastException.
     */
    @BindingAdapter("custom_layout_constraintHorizontal_bias")
    public static void setLayoutConstraintHorizontalBias(TextView view, float horizontalBias) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.horizontalBias = horizontalBias;
        // The params are set again so the view re-lays itself out with the new bias.
        view.setLayoutParams(layoutParams);
    }

    public String getLevelPoints() {
        // Formats the current progress and the level total into one label, or an empty string when
        // there is no user.
        return (user != null) ?  context.getString(R.string.user_modal_points, String.valueOf(user.levelProgress), String.valueOf(user.totalLevelPoints)) : "";
    }

    public String getLevelCurrent() {
        return (user != null) ? context.getString(R.string.user_modal_level, String.valueOf(user.currentLevel)) : "";
    }

    public String getLevelNext() {
        // The next level is shown as the current level plus one.
        return (user != null) ? context.getString(R.string.user_modal_level, String.valueOf(user.currentLevel+1)) : "";
    }

    public String getEarnings() {
        return (user != null) ? user.getFormattedTotalEarnings() : null;
    }

    public String getPointsEarnings() {
        // "%,d" groups digits with the default locale's separator, so 1234567 becomes "1,234,567"
        // in an English locale.
        return (user != null) ? String.format("%,d", user.totalPoints) : null;
    }

    public String getFriendsCount() {
        return (user != null) ? String.valueOf(user.friendsCount) : null;
    }

    public String getWeeklyRank() {
        return (user != null) ? String.valueOf(user.weeklyRank) : null;
    }

    public boolean hasCta() {
        // Shown for any other user who is not yet a friend, or whose request is pending or in
        // flight, so the pending state stays visible. While loading, isCurrentUser() and
        // isFriendsWithUser() are both false, so this returns true.
        return (!isCurrentUser() && (!isFriendsWithUser() || hasPendingFriendRequest() || isProcessingRequest));
    }

    /**
     * Same condition as hasCta, kept as a separate binding name.
     */
    public boolean shouldShowAddFriendButton(){
        return ( !isCurrentUser() &&
                ( !isFriendsWithUser() || hasPendingFriendRequest() || isProcessingRequest ) );
    }

    /**
     * Three outcomes: a non-friend with nothing pending gets the add text; a non-friend with a
     * pending or in-flight request gets the pending text, so the label flips as soon as addFriend
     * starts; friends get null.
     */
    public String getCtaText() {
        if (!isFriendsWithUser() && !hasPendingFriendRequest() && !isProcessingRequest) {
            return context.getString(R.string.friend_add);
        } else if (!isFriendsWithUser() && (hasPendingFriendRequest() || isProcessingRequest)) {
            return context.getString(R.string.friend_pending);
        }  else {
            return null;
        }
    }

    /**
     * Only matters while the current user is hanging: the invite text appears if the other user is
     * in a different hang or in none at all, and the same-hang text appears if both share hang and
     * channel. Otherwise it returns null.
     */
    public String getHangingText() {
        if((HangManager.getInstance().isHanging() && isOnDifferentHang()) || (HangManager.getInstance().isHanging() && !hasActivity())) {
            return context.getString(R.string.friend_invite_to_hang);
        }else if (HangManager.getInstance().isHanging() && isOnSameHang()) {
            return context.getString(R.string.friend_same_hang);
        } else {
            return null;
        }
    }

    // Enabled if the user can still be added as a friend,
    // or is a friend who is not on the same hang and has not been invited yet
    public boolean isCtaEnabled() {
        boolean userCanAddFriend = (!isFriendsWithUser() && !hasPendingFriendRequest() && !isProcessingFriendRequest());
        // alreadyInvited() is set as soon as inviteFriend starts, so the CTA disables before the
        // server answers.
        boolean userCanInviteFriend = (isFriendsWithUser() && (isOnDifferentHang() || !hasActivity()) && !alreadyInvited());
        return  (userCanAddFriend || userCanInviteFriend);
    }

    public boolean isCurrentUser() {
        if(isLoadingUser()) return false;
        // Relies on User.equals against the account's current user; it is false while loading.
        return user.equals(AccountManager.getInstance().getCurrentUser());
    }

    public boolean alreadyInvited(){
        if(user == null) return false;
        // The flag lives on the User object: inviteFriend sets it, and it is cleared again only
        // when the invite call fails to send.
        return user.isInvited();
    }

    /**
     * Needs the user online and in a different hang, and that hang must be either public or in the
     * list of members-only hangs the current user can access; the last clause compares ids to
     * exclude the current user.
     */
    public boolean canJoin() {
        // Invite button should be displayed only if user is online and in a different hang
        return user != null && isOnline() && (isOnDifferentHang()) &&
                ((!TextUtils.isEmpty(user.currentHangPermissions) && user.currentHangPermissions.equalsIgnoreCase("Public")) ||  // Show button if user is in a global hang
                (HangsProvider.getProvider()!= null && HangsProvider.getProvider().getMembersOnlyHangsUserHasAccessTo()!= null && //List of private hangs the current user has access to
                        (!TextUtils.isEmpty(user.currentHangId) && HangsProvider.getProvider().getMembersOnlyHangsUserHasAccessTo().contains(user.currentHangId)))) && // If the user is in a hang
                !user.id.equals(AccountManager.getInstance().getCurrentUser().id); // Do not show Invite/Join button if user is same
    }

    public boolean hasActivity() {
        // User has activity only if they are online & in a hang
        return !isLoadingUser && user != null && isOnline() && !TextUtils.isEmpty(user.currentHangId);
    }

    public String getHangOwnerAvatar(){
        if(!this.hasActivity()) return null;
        // Falls back to the viewed user's own avatar when the hang owner's avatar is empty.
        return TextUtils.isEmpty(user.currentHangOwnerAvatar) ? this.getAvatar() : user.currentHangOwnerAvatar;
    }

    public boolean isOnSameHang() {
        Hang currentHang = HangManager.getInstance().currentHang();

        // Returns false whenever either side lacks data. When the current user is not hanging,
        // currentHang is null, so this is false.
        if( isLoadingUser || user == null || !hasActivity() || currentHang == null || TextUtils.isEmpty(user.currentHangId) || TextUtils.isEmpty(user.currentChannelId) ) {
            return false;
        } else {
            // Both the hang id and the channel id must match; the same hang on a different channel
            // counts as a different hang.
            return user.currentHangId.equals(currentHang.id) && user.currentChannelId.equals(currentHang.channel.id);
        }
    }

    public boolean isOnDifferentHang() {
        // True for a user who is active anywhere the current user is not, including when the
        // current user is in no hang, because isOnSameHang() is then false.
        return hasActivity() && !isOnSameHang();
    }

    public boolean isFriendsWithUser() {
        return !isLoadingUser() && user != null && user.isFriendOfCurrentUser;
    }

    public boolean isLoadingUser() {
        // Treating a null user as loading lets the getters use this single call as their null
        // guard.
        return isLoadingUser || user == null;
    }

    public boolean isProcessingFriendRequest() {
        return isProcessingRequest;
    }

    public boolean hasPendingFriendRequest() {
        // Set locally by addFriend's results as well as by the loaded user data.
        return !isLoadingUser() && user.hasPendingFriendRequest;
    }

    public String getActivity() {
        if (isLoadingUser()) return "";

        // online: with a hang, chooses public, own private or someone else's private wording;
        // without a hang it shows plain online. offline has its own text. Any other status, such
        // as "unknown", gives an empty string.
        switch (user.status) {
            case "online":
                if (hasActivity() && user.currentHangName != null && user.currentHangPermissions != null) {
                    if (user.currentHangPermissions.equalsIgnoreCase("Public")) {
                        return context.getString(R.string.friend_watching_public, user.currentHangName);
                    } else {
                        // The hang counts as the user's own when their id matches the hang owner
                        // id.
                        if(user.id != null && user.id.equals(user.currentHangOwnerId)) {
                            return context.getString(R.string.friend_watching_private_mine, user.currentHangName);
                        } else {
                            return context.getString(R.string.friend_watching_private_others, user.currentHangName);
                        }
                    }
                } else {
                    return context.getString(R.string.friend_online);
                }
            case "offline":
                return context.getString(R.string.friend_offline);
            default:
                return "";
        }
    }

    public String getHangName(){
        // Public hangs are labelled with the hang's name, and other hangs are labelled with the
        // owner's name.
        if (isLoadingUser() || user == null || !hasActivity()) return "";
        if ("Public".equalsIgnoreCase(user.currentHangPermissions)) {
            return context.getString(R.string.hang_global_name, user.currentHangName);
        } else {
            if(user.id != null && user.id.equals(user.currentHangOwnerId)) {
                return context.getString(R.string.hang_name, user.currentHangOwnerName);
            } else {
                return context.getString(R.string.hang_name, user.currentHangOwnerName);
            }
        }
    }

    // Constructors
    public UserViewModel(Context context, UserModalListener listener, String userId) {
        // Starts the async fetch at once; until it returns, the getters give their loading
        // defaults and the listener hears the outcome.
        this.context = context;
        this.listener = listener;
        loadUser(userId);
    }

    public UserViewModel(Context context, UserModalListener listener, User user) {
        // No network call: the caller provides a complete user, so the model starts out loaded.
        isLoadingUser = false;
        this.context = context;
        this.listener = listener;
        this.user = user;
    }

    private void initialize() {
    }

    private void loadUser(String userId) {
        // Raise the flag and notify before enqueueing, so bound views show the loading state at
        // once.
        isLoadingUser = true;
        notifyChange();

        AppLog.d("pingstothor", "calling getUser from userviewmodel");
        // Retrofit on Android delivers these callbacks on the main thread, so notifyChange() and
        // the listener calls run on the UI thread.
        ThorApiClient.getClient().create(UserApi.class).getUser(userId).enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                isLoadingUser = false;
                // The body replaces user even when the response is unsuccessful; it is then null,
                // and isLoadingUser() keeps returning true.
                user = response.body();
                if (response.isSuccessful() && user != null) {
                    // Friends whose status came back as "unknown" get their state merged from the
                    // FriendsPresence online cache.
                    if(user != null && user.isFriendOfCurrentUser && "unknown".equals(user.status)){
                        // Look for the online buddy in the cache and use its state
                        user.updateUserState(FriendsPresence.getInstance().getOnlineFriendWithId(user.id));
                    }
                    // Bindings are refreshed before the listener is told, so the host sees the
                    // updated views.
                    notifyChange();
                    listener.onUserLoaded();
                } else {
                    if (listener != null) listener.onUserLoadError();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // A transport failure leaves any previous user in place and only clears the
                // loading flag.
                isLoadingUser = false;
                notifyChange();
                if (listener != null) listener.onUserLoadError();
            }
        });
    }

    // Click Listeners
    public View.OnClickListener onClickGoToProfile() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent comes from ProfileActivity.newInstance with only the context; no user
                // id is passed to it.
                context.startActivity(ProfileActivity.newInstance(context));
            }
        };
    }

    public View.OnClickListener onCtaClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors isCtaEnabled(): add when no friendship or request exists; otherwise
                // invite only if the current user is hanging, the other user is elsewhere or idle,
                // and no invite has been sent.
                if (!isFriendsWithUser() && !hasPendingFriendRequest() && !isProcessingRequest) {
                    addFriend();
                } else {
                    // Invite the buddy to the current hang
                    if ((HangManager.getInstance().isHanging()) && (isOnDifferentHang() || !hasActivity()) && !alreadyInvited()) {
                        inviteFriend();
                    }
                }
            }
        };
    }

    public boolean doesUserOwnHangs(){
        // True only when the viewed user is someone other than the current user (compared by
        // username, ignoring case) and HangsProvider lists at least one hang owned by the current
        // user.
        boolean doesUserOwnHangs = false;

        //check if user owns private hangs on which the buddy has permissions
        if(HangsProvider.getProvider()!= null && AccountManager.getInstance().getCurrentUser()!= null && AccountManager.getInstance().getCurrentUser().username!= null
                && HangsProvider.getProvider().getHangsOwnedByUser(AccountManager.getInstance().getCurrentUser().username)!= null){
            if (user != null && !TextUtils.isEmpty(user.username) && !user.username.equalsIgnoreCase(AccountManager.getInstance().getCurrentUser().username)){
                if(HangsProvider.getProvider().getHangsOwnedByUser(AccountManager.getInstance().getCurrentUser().username).size()>0){
                    doesUserOwnHangs = true;
                }
            }
        }
        return doesUserOwnHangs;
    }

    public String getTextForInviteToHangBtn(){
        if(HangsProvider.getProvider()!= null && AccountManager.getInstance().getCurrentUser()!= null && AccountManager.getInstance().getCurrentUser().username!= null
                && HangsProvider.getProvider().getHangsOwnedByUser(AccountManager.getInstance().getCurrentUser().username)!= null) {
            // Only the first owned hang is named in the button text; with no owned hangs the text
            // is empty.
            if (HangsProvider.getProvider().getHangsOwnedByUser(AccountManager.getInstance().getCurrentUser().username).size() >= 1) {
                return String.format(AndroidUtils.getStringResources(context, R.string.friend_invite_to_pvt_hang), HangsProvider.getProvider().getHangsOwnedByUser(AccountManager.getInstance().getCurrentUser().username).get(0).name);
            } else return "";
        }else{
            return "";
        }
    }

    public View.OnClickListener onInviteToHangClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The modal is closed first, so the result of the invite is reported only through
                // toasts.
                if (listener != null) listener.onCancel();

                // Only the first owned hang is targeted, matching the name shown by
                // getTextForInviteToHangBtn().
                if(AccountManager.getInstance().getCurrentUser()!= null && AccountManager.getInstance().getCurrentUser().username!= null && HangsProvider.getProvider().getHangsOwnedByUser(AccountManager.getInstance().getCurrentUser().username).size() >= 1) {
                    String hangId = HangsProvider.getProvider().getHangsOwnedByUser(AccountManager.getInstance().getCurrentUser().username).get(0).id;
                    String hangname = HangsProvider.getProvider().getHangsOwnedByUser(AccountManager.getInstance().getCurrentUser().username).get(0).name;
                    String user_name = user.username;
                    if(hangId != null) {
                        AnalyticsManager.log("hang_first_friends_invite");
                        ThorApiClient.getClient().create(HangsApi.class).inviteUserToHang(new HangsApi.RequestInviteUserToHang(hangId, user_name)).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // 200 with a body counts as success; 400, 401, 402 and 403 each
                                // get their own message, and any other code gets the generic
                                // failure.
                                if (response.code() == 200 && response.body() != null) {
                                    Toast.makeText(context, user_name + " has now been invited to the hang: " + hangname, Toast.LENGTH_SHORT).show();
                                } else if (response.code() == 400) {
                                    Toast.makeText(context, "Could not send Invite", Toast.LENGTH_SHORT).show();
                                    AppLog.e(TAG, "Bad Request");
                                } else if (response.code() == 401) {
                                    Toast.makeText(context, "The hang " + hangname + " does not exist", Toast.LENGTH_SHORT).show();
                                    AppLog.e(TAG, "Hang does not exist");
                                } else if (response.code() == 402) {
                                    Toast.makeText(context, user_name + " no longer exists", Toast.LENGTH_SHORT).show();
                                    AppLog.e(TAG, "User Name does not exist");
                                } else if (response.code() == 403) {
                                    Toast.makeText(context, "Cannot invite. You are not the owner of this hang", Toast.LENGTH_SHORT).show();
                                    AppLog.e(TAG, "Cannot invite. You are not the owner of this hang");
                                } else {
                                    Toast.makeText(context, "Could not send Invite", Toast.LENGTH_SHORT).show();
                                    AppLog.e(TAG, "Could not send Invite");

                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // A transport failure shows the same generic toast as an
                                // unexpected status code.
                                Toast.makeText(context, "Could not send Invite", Toast.LENGTH_SHORT).show();
                                AppLog.e(TAG, "(onResponse) Could not send Invite. Reason: " + t);
                            }
                        });
                    } else{
                        // An owned hang without an id is only logged; the user sees no toast.
                        AppLog.e(TAG, "(getHangInfo) Lack of HangId to send invite");
                    }
                } else {
                    Toast.makeText(context, "Could not send Invite", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    public View.OnClickListener onClickReport() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the modal, then offers the confirmation only for another loaded user
                // while logged in and with no request in flight.
                if (listener != null) listener.onCancel();
                if (!isLoadingUser() && !isCurrentUser() && !isProcessingRequest && AccountManager.getInstance().isLoggedIn()) {
                    AlertDialog.Builder builder;
                    // On API 21 and later the dialog uses the platform Material alert theme;
                    // earlier versions use the default builder theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle(context.getString(R.string.user_modal_report_user))
                            .setMessage(context.getString(R.string.user_modal_report_confirm))
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The report is sent only after the user confirms.
                                    reportUser();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        };
    }

    public View.OnClickListener onMoreOptionsClicked() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current user object, which is null while a fetch is pending or after
                // a failed one.
                if (listener != null)
                    listener.onUserOptionsClicked(user);
            }
        };
    }

    public View.OnClickListener onClickCancel() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onCancel();
            }
        };
    }

    public View.OnClickListener onClickAdd() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the raw fields with an explicit null check, and proceeds only for a
                // logged-in user who is not yet a friend and has no pending or in-flight request.
                if(user != null && !user.isFriendOfCurrentUser && !isProcessingRequest && !user.hasPendingFriendRequest && AccountManager.getInstance().isLoggedIn()) {
                    addFriend();
                }
            }
        };
    }

    public View.OnClickListener onClickRemove() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onCancel();
                // Removal is offered only for current friends with no pending or in-flight
                // request.
                if(user != null && user.isFriendOfCurrentUser && !isProcessingRequest && !user.hasPendingFriendRequest && AccountManager.getInstance().isLoggedIn()) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle(context.getString(R.string.user_modal_remove_friend))
                            .setMessage(context.getString(R.string.user_modal_remove_friend_confirm))
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    removeFriend();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        };
    }

    public View.OnClickListener onRedeemButtonClicked() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRedeemButtonClicked();
                // Analytics is logged after the host has handled the click.
                AnalyticsManager.log("redemption_view_from_profile");
            }
        };
    }


    // Network Calls
    private void addFriend() {
        // Reads the current account's id, so it needs a logged-in account.
        String myUserId = AccountManager.getInstance().getCurrentUser().id;
        String otherUserId = user.id;

        // Set before enqueueing so getCtaText() switches to pending at once.
        isProcessingRequest = true;
        notifyChange();

        FriendRequestApi friendApi = ThorApiClient.getClient().create(FriendRequestApi.class);
        friendApi.createFriendRequest(new FriendRequestApi.CreateFriendRequest(myUserId, otherUserId)).enqueue(new Callback<FriendRequest>() {
            @Override
            public void onResponse(Call<FriendRequest> call, Response<FriendRequest> response) {
                isProcessingRequest = false;
                if (response.isSuccessful() && response.body() != null) {
                    // Success is recorded only on the local user object; no reload follows.
                    user.hasPendingFriendRequest = true;
                } else {
                    user.hasPendingFriendRequest = false;
                    // Starts from the HTTP status message and replaces it with the error body when
                    // that can be read.
                    String error = response.message();
                    try {
                        error = response.errorBody().string();
                    } catch (IOException e) {
                        // Ignore
                    }
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
                notifyChange();

                // The analytics outcome is taken from the pending flag just set: true means the
                // request was created.
                AnalyticsManager.log(user.hasPendingFriendRequest ?
                        "friend_request_sent_success" :
                        "friend_request_sent_fail");
            }

            @Override
            public void onFailure(Call<FriendRequest> call, Throwable t) {
                isProcessingRequest = false;
                user.hasPendingFriendRequest = false;
                notifyChange();

                Toast.makeText(context, context.getString(R.string.error_internet_connection), Toast.LENGTH_SHORT).show();

                AnalyticsManager.log("friend_request_sent_fail");
            }
        });

        // Logged at click time, before any response arrives.
        AnalyticsManager.log("friend_pressed_add");
    }

    private void removeFriend() {

        String otherUserId = user.id;

        isProcessingRequest = true;
        // Notifying here lets bound views reflect the in-flight state while the unfriend call
        // runs.
        notifyChange();

        FriendRequestApi friendApi = ThorApiClient.getClient().create(FriendRequestApi.class);
        friendApi.unfriend(new FriendRequestApi.UnfriendRequest(otherUserId)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                isProcessingRequest = false;
                if (response.isSuccessful()) {
                    if (user != null) {
                        // Clears the friendship locally and refreshes the presence cache so friend
                        // lists drop this user.
                        user.isFriendOfCurrentUser = false;
                    }
                    FriendsPresence.getInstance().refreshOnlineFriends();
                } else {
                    String error = response.message();
                    try {
                        error = response.errorBody().string();
                    } catch (IOException e) {
                        // Ignore
                    }
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
                notifyChange();

                // Success is inferred from the friendship flag cleared above.
                AnalyticsManager.log(!user.isFriendOfCurrentUser ?
                        "unfriend_request_sent_success" :
                        "unfriend_request_sent_fail");
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                isProcessingRequest = false;
                user.hasPendingFriendRequest = false;
                notifyChange();

                // A transport failure is reported with the dedicated remove-friend error string.
                Toast.makeText(context, context.getString(R.string.user_modal_remove_friend_error), Toast.LENGTH_SHORT).show();

                AnalyticsManager.log("unfriend_request_sent_fail");
            }
        });

        AnalyticsManager.log("unfriend_pressed");
    }

    private void reportUser() {
        // Without an id no request is sent and nothing is logged.
        if (TextUtils.isEmpty(user.id)) return;

        ThorApiClient.getClient().create(UserApi.class).report(user.id).enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            // The dialog and toast are wrapped so that, as the log line says, a response arriving
            // after the screen has finished is logged instead of crashing.
            try {
                if (response.isSuccessful()) {

                        AlertDialog.Builder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(context);
                        }
                        builder.setTitle(context.getString(R.string.user_modal_report_success_title))
                                .setMessage(context.getString(R.string.user_modal_report_success))
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();

                        AnalyticsManager.log("user_report_success");

                } else {
                    Toast.makeText(context, context.getString(R.string.user_modal_report_fail), Toast.LENGTH_SHORT).show();

                    AnalyticsManager.log("user_report_fail");
                }
            }catch (Exception e){
                AppLog.e(TAG, "(onResponse): Alert Dialog or Toast not shown as the activity had already finished by the time the response came");
            }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            try {
                Toast.makeText(context, context.getString(R.string.user_modal_report_fail), Toast.LENGTH_SHORT).show();
                AnalyticsManager.log("user_report_fail");
            }catch (Exception e){
                AppLog.e(TAG, "(onFailure) - Toast not shown as the activity had already finished by the time the response came");
            }
        }
    });
        // Logged once the request is queued, whatever its result.
        AnalyticsManager.log("user_report_clicked");
    }

    private void inviteFriend(){
        // Guards against sending a second invite to the same user.
        if(alreadyInvited()) return;

        // Marked invited before the request so the CTA disables immediately; only onFailure
        // reverts it, so an error response leaves it set.
        user.inviteUser();
        String otherUserId = user.id;

        isProcessingRequest = true;
        notifyChange();

        // The caller checks isHanging(), so a current hang is expected here; the request sends its
        // id and its channel's title.
        Hang hang = HangManager.getInstance().currentHang();
        UserApi userApi = ThorApiClient.getClient().create(UserApi.class);
        userApi.inviteUser(new UserApi.UserInvite(hang.id, hang.channel.title), otherUserId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                isProcessingRequest = false;
                notifyChange();
                // Success requires a non-null body as well as a successful status.
                if (response.isSuccessful() && response.body() != null) {
                    AppLog.e(TAG, "(inviteFriend) successful");
                } else {
                    String error = response.message();
                    try {
                        error = response.errorBody().string();
                    } catch (IOException e) {
                        // Ignore
                    }
                    AppLog.e(TAG, "(inviteFriend) error: " + error);
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Nothing was sent, so the invite can be tried again.
                user.uninviteUser();
                isProcessingRequest = false;
                notifyChange();
            }
        });

        // Carries the invited friend's id as an event property.
        Map<String,String> eventProperties = new HashMap<>();
        eventProperties.put("friend_id", otherUserId);
        AnalyticsManager.log("hang_friends_invite_friend", eventProperties);
    }

    public void updateUserPresence(User user){
        // Presence updates are merged into the loaded user and ignored if nothing is loaded yet.
        if(this.user != null && user != null)
        {
            this.user.updateUserState(user);
            notifyChange();
        }
    }

    public void refreshUser(String userId){
        // Skipped while a load or request is in flight, so a reload cannot overwrite state an
        // in-progress call is about to set.
        if(!TextUtils.isEmpty(userId) && !isLoadingUser && !isProcessingRequest)
        {
            loadUser(userId);
        }
    }

    /**
     * Implemented by the host that shows the card.
     */
    public interface UserModalListener {
        /**
         * Called after a successful fetch, once bindings have been refreshed.
         */
        void onUserLoaded();
        /**
         * Called on an unsuccessful response or a transport failure during the fetch.
         */
        void onUserLoadError();

        /**
         * Receives the user object as held at click time, which may be null.
         */
        void onUserOptionsClicked(User user);

        void onRedeemButtonClicked();
        /**
         * Asks the host to close the card; report, remove and hang-invite clicks call it before
         * doing their work.
         */
        void onCancel();
    }
}
