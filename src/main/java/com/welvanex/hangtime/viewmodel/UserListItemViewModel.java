/*
 * Backs one row of a user list through data binding. Getters turn a User's fields, friend presence
 * and HangManager's current hang into display text, colors and visibility flags. Click-listener
 * factories send taps either to the UserViewModelListener or to the add, remove and invite
 * actions. Each action sets isProcessingRequest, calls notifyChange so bound views refresh, and
 * sends an asynchronous Retrofit request. Its callback clears the flag, writes the outcome onto
 * the User passed to the constructor and calls notifyChange again.
 */
package com.welvanex.hangtime.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.BindingAdapter;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.ProfileActivity;
import com.welvanex.hangtime.api.FriendRequestApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.api.UserApi;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.FriendRequest;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.presence.FriendsPresence;
import com.welvanex.hangtime.presence.HangPresence;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AppLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserListItemViewModel extends BaseObservable {

    private static final String TAG = "UserListItemViewModel";
    private boolean hideButtons;
    /**
     * True while an add, remove or invite request is in flight. The add and remove click guards
     * refuse to start another request while it is set, and views read it through
     * isProcessingFriendRequest.
     */
    private boolean isProcessingRequest;
    protected Context context;
    protected User user;
    protected UserViewModelListener listener;

    /**
     * Taps that the row hands off to its host: selecting the user, joining a hang by id, and
     * opening the user's options.
     */
    public interface UserViewModelListener {
        void onUserSelected(User user);
        void onHangSelected(String hangId);
        void onUserOptionsClicked(User user);
    }

    public UserListItemViewModel(Context context, UserViewModelListener listener, User user) {
        this.context = context;
        this.user = user;
        this.listener = listener;

        // A friend whose status arrived as "unknown" is resolved once here from FriendsPresence to
        // "online" or "offline". That gives isOnline, getActivity and getUserColor a concrete
        // value. The result is written onto the User object itself.
        if(this.user != null && this.user.isFriendOfCurrentUser && "unknown".equals(this.user.status)) {
            user.status = FriendsPresence.getInstance().isFriendOnline(this.user) ? "online" : "offline";
        }
    }

    public String getAvatar() {
        // Prefer the medium rendition, then small, then large
        if (!TextUtils.isEmpty(user.getAvatarUrl(User.SIZE_MEDIUM))) {
            return user.getAvatarUrl(User.SIZE_MEDIUM);
        } else if (!TextUtils.isEmpty(user.getAvatarUrl(User.SIZE_SMALL))) {
            return user.getAvatarUrl(User.SIZE_SMALL);
        } else if (!TextUtils.isEmpty(user.getAvatarUrl(User.SIZE_LARGE))) {
            return user.getAvatarUrl(User.SIZE_LARGE);
        } else {
            // Null is returned when all three URLs are empty, so the bound image gets no URL at
            // all rather than an empty string.
            return null;
        }

    }

    public String getUserId() {
        // A null user or an empty id both yield null.
        return user != null && !TextUtils.isEmpty(user.id) ? user.id : null;
    }

    public String getName() {
        // Friends are shown by username. For anyone else the full name is preferred, falling back
        // to the username when the full name is empty.
        if (!user.isFriendOfCurrentUser) {
            return !TextUtils.isEmpty(user.fullName) ? user.fullName : user.username;
        } else {
            return user.username;
        }
    }

    public String getLevel() {
        // The numeric level is rendered as text, e.g. a currentLevel of 7 becomes "7"; a null user
        // yields null.
        return user != null ? String.valueOf(user.currentLevel) : null;
    }

    public boolean isOnline() {
        // Status is compared exactly, so "offline" and "unknown" (which stays for non-friends)
        // both count as not online.
        return user.status.equals("online");
    }

    public boolean isCurrentUser() {
        return user.equals(AccountManager.getInstance().getCurrentUser());
    }

    public boolean shouldHideButtons() {
        return hideButtons;
    }

    public boolean isInvited() {
        return user.isInvited();
    }

    public boolean canJoin() {
        // Join is offered only when several conditions all hold. The user must be online and in a
        // hang other than the current user's. That hang's id must be among the members-only hangs
        // HangsProvider says the current user can access, and the user must not be the current
        // user. The provider, list and empty-id checks come before contains and the id comparison,
        // so those later calls never see null.
        return (user != null && AccountManager.getInstance().getCurrentUser() != null && isOnline() && isOnDifferentHang()
                && HangsProvider.getProvider() != null && HangsProvider.getProvider().getMembersOnlyHangsUserHasAccessTo() != null && !TextUtils.isEmpty(user.currentHangId)
                && HangsProvider.getProvider().getMembersOnlyHangsUserHasAccessTo().contains(user.currentHangId)
                && !user.id.equals(AccountManager.getInstance().getCurrentUser().id));
    }

    public boolean hasActivity() {
        // A non-empty currentChannelId is what counts as activity. isOnSameHang,
        // isOnDifferentHang, getActivity and onClickJoin all build on it.
        return !TextUtils.isEmpty(user.currentChannelId);
    }

    public boolean isOnSameHang() {
        // True only when the current user is hanging and both this user's channel id and hang id
        // match HangManager's current hang. Any missing piece gives false.
        if (hasActivity()
        && HangManager.getInstance().isHanging()
        && !TextUtils.isEmpty(user.currentHangId)
        && !TextUtils.isEmpty(user.currentChannelId)) {
            Hang h = HangManager.getInstance().currentHang();
            if (h != null) {
                return user.currentChannelId.equals(h.channel.id) && user.currentHangId.equals(h.id);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isOnDifferentHang() {
        // Covers every active user when the current user is not hanging, because isOnSameHang is
        // then false.
        return hasActivity() && !isOnSameHang();
    }

    public boolean isFriendsWithUser() {
        return user.isFriendOfCurrentUser;
    }

    public boolean isProcessingFriendRequest() {
        return isProcessingRequest;
    }

    public boolean hasPendingFriendRequest() {
        return user.hasPendingFriendRequest;
    }

    public String getActivity() {
        // Online users get the generic online text unless channel, permissions, channel title and
        // hang name are all present. When they are, the text names the channel title and hang
        // name. Offline has its own string, and any other status, such as an unresolved "unknown",
        // shows nothing.
        switch (user.status) {
            case "online":
                if (!hasActivity() || user.currentHangPermissions == null
                || TextUtils.isEmpty(user.currentChannelTitle)
                || TextUtils.isEmpty(user.currentHangName)) {
                    return context.getString(R.string.friend_online);

                } else {
                    return context.getString(R.string.friend_watching_public, user.currentChannelTitle, user.currentHangName);
                }

            case "offline":
                return context.getString(R.string.friend_offline);

            default:
                return "";
        }
    }

    /**
     * Online users take their color from HangPresence, keyed by this user's id and the current
     * hang's id. The hang id is null when the current user is not hanging. Everyone else gets the
     * PinkishGrey resource. matches treats "online" as a full-string pattern, so only that exact
     * word qualifies.
     */
    @ColorInt
    public int getUserColor() {
        if (user.status.matches("online")) {
            String hangId = null;
            Hang h = HangManager.getInstance().currentHang();
            if (h != null && HangManager.getInstance().isHanging()) {
                hangId = h.id;
            }
            return HangPresence.getInstance().getUserColor(hangId,
                    UserListItemViewModel.this.user.id);

        }

        return ResourcesCompat.getColor(context.getResources(), R.color.PinkishGrey, context.getTheme());
    }

    /**
     * Binding adapter for the civ_border_color layout attribute, letting a layout bind
     * getUserColor onto a CircleImageView's border.
     */
    @BindingAdapter("civ_border_color")
    public static void loadColor(CircleImageView imageView, @ColorInt int color) {
        imageView.setBorderColor(color);
    }

    public View.OnClickListener onClickGoToProfile() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the ProfileActivity intent from the context alone; this row's user is not
                // passed along.
                context.startActivity(ProfileActivity.newInstance(context));
            }
        };
    }

    public View.OnClickListener onClickUser() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserSelected(user);
                }
            }
        };
    }

    public View.OnClickListener onClickAdd() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request starts only for a non-friend with no pending request, when nothing is
                // already in flight and someone is logged in. Repeated taps while addFriend runs
                // therefore do nothing.
                if (!user.isFriendOfCurrentUser
                && !isProcessingRequest
                && !user.hasPendingFriendRequest
                && AccountManager.getInstance().isLoggedIn()) {
                    addFriend();
                }
            }
        };
    }

    public View.OnClickListener onClickRemove() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guards as adding, but for an existing friend. Removal waits for the Yes
                // button of a confirmation dialog, and Cancel just dismisses it.
                if (user.isFriendOfCurrentUser
                && !isProcessingRequest
                && !user.hasPendingFriendRequest
                && AccountManager.getInstance().isLoggedIn()) {

                    AlertDialog.Builder builder;
                    // On Lollipop and later the dialog uses the platform Material alert theme;
                    // older versions use the builder's default theme for the context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }

                    builder.setTitle(context.getString(R.string.user_modal_remove_friend))
                            .setMessage(context.getString(R.string.user_modal_remove_friend_confirm))
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removeFriend();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        };
    }

    public View.OnClickListener onClickJoin() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining does not navigate here. The user's current hang id is handed to the
                // listener and an analytics event is logged.
                if (hasActivity() && !TextUtils.isEmpty(user.currentHangId)) {
                    listener.onHangSelected(user.currentHangId);
                    AnalyticsManager.log("hang_first_friends_join");
                }
            }
        };
    }

    public View.OnClickListener onClickInvite() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network invite is sent only while the user is not yet invited. The button is
                // then disabled and greyed out on every tap, and inviteUser marks the user as
                // invited so later taps skip the request.
                if (!user.isInvited()) {
                    inviteFriend();
                }
                v.setClickable(false);
                v.setEnabled(false);
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.greyedOutButton));
                user.inviteUser();
            }
        };
    }

    public View.OnClickListener onMoreOptionsClicked() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserOptionsClicked(user);
                }
            }
        };
    }

    private void goToHang() {
        if (HangManager.getInstance().isHanging()) {
            HangManager.getInstance().finishHang();
        }
        final String hangId = user.currentHangId;
    }

    /**
     * Actions
     */

    private void addFriend() {
        // The current user is dereferenced directly, so callers must first check isLoggedIn, as
        // onClickAdd does.
        final String currentUserId = AccountManager.getInstance().getCurrentUser().id;
        final String friendId = user.id;
        // Raising the flag and notifying before enqueueing lets bound views show progress. The
        // click guards stay blocked until a callback clears it.
        isProcessingRequest = true;
        notifyChange();

        ThorApiClient.getClient().create(FriendRequestApi.class).createFriendRequest(new FriendRequestApi.CreateFriendRequest(currentUserId, friendId))
                .enqueue(new Callback<FriendRequest>() {
                    @Override
                    public void onResponse(Call<FriendRequest> call, Response<FriendRequest> response) {
                        isProcessingRequest = false;
                        // A successful response with a body marks the request pending, which
                        // closes onClickAdd's guard. Any other response clears the mark and toasts
                        // the server's error body, or the status message if reading that body
                        // throws.
                        if (response.isSuccessful() && response.body() != null) {
                            user.hasPendingFriendRequest = true;
                        } else {
                            user.hasPendingFriendRequest = false;

                            String error = response.message();
                            try {
                                error = response.errorBody().string();
                            } catch (IOException e) {
                                // Ignore exception
                            }

                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }

                        notifyChange();
                        // The analytics outcome is read back from hasPendingFriendRequest, which
                        // was just set from this response.
                        AnalyticsManager.log(user.hasPendingFriendRequest ? "friend_request_sent_success" : "friend_request_sent_fail");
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
        // Logged when the tap is handled, before any response, whatever the outcome.
        AnalyticsManager.log("friend_pressed_add");
    }

    private void removeFriend() {
        isProcessingRequest = true;
        notifyChange();

        ThorApiClient.getClient().create(FriendRequestApi.class).unfriend(new FriendRequestApi.UnfriendRequest(user.id))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        isProcessingRequest = false;
                        if (response.isSuccessful()) {
                            // Friendship is cleared only on a successful response.
                            // Online friends are then refreshed so presence drops this user.
                            user.isFriendOfCurrentUser = false;
                            FriendsPresence.getInstance().refreshOnlineFriends();
                        } else {
                            // On an unsuccessful response the friendship is left as it was, and
                            // the error body or status message is toasted.
                            String error = response.message();
                            try {
                                error = response.errorBody().string();
                            } catch (IOException e) {
                                // Ignore exception
                            }

                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }

                        notifyChange();
                        // The outcome is inferred from isFriendOfCurrentUser, which only flips on
                        // success, so a friend who stays a friend logs failure.
                        AnalyticsManager.log(!user.isFriendOfCurrentUser ? "unfriend_request_sent_success" : "unfriend_request_sent_fail");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        isProcessingRequest = false;
                        user.hasPendingFriendRequest = false;
                        notifyChange();
                        Toast.makeText(context, context.getString(R.string.user_modal_remove_friend_error), Toast.LENGTH_SHORT).show();
                        AnalyticsManager.log("unfriend_request_sent_fail");
                    }
                });

        AnalyticsManager.log("unfriend_pressed");
    }

    private void inviteFriend() {

        final String friendId = user.id;
        isProcessingRequest = true;
        notifyChange();

        // The invite carries the current hang's id and its channel title, so HangManager must have
        // a current hang when this runs.
        final Hang h = HangManager.getInstance().currentHang();

        ThorApiClient.getClient().create(UserApi.class).inviteUser(
                new UserApi.UserInvite(h.id, h.channel.title),
                friendId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The flag is cleared and views refreshed before branching, so the button
                        // state updates whatever the result.
                        isProcessingRequest = false;
                        notifyChange();
                        if (response.isSuccessful() && response.body() != null) {

                            AppLog.e(TAG, "(inviteFriend) successful");

                        } else {
                            String error = response.message();
                            try {
                                error = response.errorBody().string();
                            } catch (IOException e) {
                                // Ignore exception
                            }
                            AppLog.e(TAG, "(inviteFriend) error: " + error);
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        isProcessingRequest = false;
                        notifyChange();
                    }
                });

        // The analytics event carries the friend's id and is logged as soon as the request is
        // enqueued.
        Map<String, String> event = new HashMap<>();
        event.put("friend_id", friendId);
        AnalyticsManager.log("hang_friends_invite_friend", event);
    }


}
