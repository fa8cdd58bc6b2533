/*
 * Presents one chat message and drives its delivery to the server. The constructor decides whether
 * the chat is the current user's own, starts delivery if the chat is pending, starts a hide timer
 * in landscape, sizes moniker icons from the default chat font size, and marks the author verified
 * if any moniker is "verified". getMessage builds one styled line: a bold coloured name, inline
 * moniker images, then coloured message text. Colours and font size come from the current hang
 * when it sets them and from app defaults otherwise. Delivery results and timer expiry change the
 * shared Chat and call notifyChange so bound views refresh.
 */
package com.welvanex.hangtime.viewmodel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.analytics.HTStatsTracker;
import com.welvanex.hangtime.api.ChatApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Chat;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.AppInfoProvider;
import com.welvanex.hangtime.provider.MonikerProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.ocpsoft.prettytime.PrettyTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("Convert2Lambda")
public class ChatViewModel extends BaseObservable {

    private static final String MONIKER_VERIFIED = "verified";
    private static final String TAG = "ChatViewModel";

    private Context context;
    private ChatViewModelListener listener;
    private boolean isChatFromSelf;
    /**
     * Stops deliverIfNeeded from starting a second request while one is in flight. Both the
     * response and failure callbacks clear it.
     */
    private boolean isDeliveringChat = false;
    private boolean isVerified = false;
    private boolean isLandscape;

    private Chat chat;
    private String hangId;

    private int MONIKER_HEIGHT_DP;
    private int MONIKER_HEIGHT_PX;

    public ChatViewModel(Context c, ChatViewModelListener l, Chat chat, String hangId, boolean isLandscape) {
        this.context = c;
        this.listener = l;
        this.chat = chat;
        this.hangId = hangId;
        this.isLandscape = isLandscape;
        User currentUser = AccountManager.getInstance().getCurrentUser();
        // With no signed-in user, the chat counts as not from self.
        this.isChatFromSelf = currentUser != null && currentUser.getId().equals(chat.user.id);

        // isChatFromSelf must be set before these calls. setupHideTimerIfNeeded reads isExpired,
        // which depends on it while the chat has no time yet.
        deliverIfNeeded();
        setupHideTimerIfNeeded();

        // Set moniker size
        this.MONIKER_HEIGHT_DP = (int) AppInfoProvider.getsAppInfoProvider().getDefaultChatFontSize(this.context) + 4;
        // The (int) cast truncates before 4 is added. For example, a default size of 14.5 gives 18
        // dp, and at density 3.0 that is 54 px. listener must be non-null at construction,
        // although the click handlers allow it to be null.
        this.MONIKER_HEIGHT_PX = Math.round(listener.getPxDensity() * MONIKER_HEIGHT_DP);

        // Handle verified
        if (this.chat.user != null && this.chat.user.mMoniker != null) {
            for (String moniker : this.chat.user.mMoniker) {
                if (moniker.equals(MONIKER_VERIFIED)) {
                    // One matching entry is enough and the flag never resets. It picks which
                    // colour pair getUserColor and getMessageColor return.
                    isVerified = true;
                }
            }
        }
    }

    public String getAuthorAvatarUrl() {
        return chat.user.getAvatarUrl(User.SIZE_SMALL);
    }

    public Drawable getAvatarBackground() {
        Drawable defaultAvatar = null;
        // Same placeholder rule as the hang avatars: the placeholder is built only when the author
        // has no avatar URL but has a non-empty id, and the tint is derived from that id.
        if (getAuthorAvatarUrl() == null && chat != null && chat.user != null && !TextUtils.isEmpty(chat.user.id)) {
            defaultAvatar = context.getResources().getDrawable(R.drawable.ic_avatar_icon).mutate();
            defaultAvatar.setColorFilter(UserUtil.getTintColor(this.chat.user.id), PorterDuff.Mode.DARKEN);
        }
        return defaultAvatar;
    }

    @Bindable
    public boolean isLandscape() {
        return isLandscape;
    }

    @Bindable
    public boolean isExpired() {
        // A chat with no server time has not been delivered yet. The sender's own copy stays
        // visible, while anyone else's counts as expired. Once a time exists, the Chat's own
        // expired state decides.
        if (TextUtils.isEmpty(chat.time))
            return !isChatFromSelf;
        return chat.isExpired();
    }

    public Spannable getAuthor() {
        String authorTxt = context.getString(R.string.chat_author_format, chat.user.username);
        Spannable spannable = new SpannableString(authorTxt);
        // The bold span covers the first username.length() characters. It lines up with the name
        // only when chat_author_format puts the name first.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, chat.user.username.length(), 0);
        return spannable;
    }

    @Bindable
    public SpannableStringBuilder getMessage() {

        // Add the Name + Moniker Space + Message
        // The size of the moniker spaces are set when loading chat
        // Not all Hangtime users will have monikers, so extra empty spaces could be created that are whitespace
        int mSize = chat.user.mMoniker != null ? chat.user.mMoniker.size() : 0;
        // One space is reserved per moniker, cut from a ten-space literal, so substring requires
        // mSize to be at most ten.
        String monikerSpace = "          ".substring(0, mSize);
        // Example: username "ann", two monikers and message "hi" give "ann" + " " + "  " + " " +
        // "hi" = "ann    hi", which has length 9. The name covers indexes 0–2 and the moniker
        // slots are indexes 4 and 5.
        String chatMessage = String.format("%s " + monikerSpace + " %s", chat.user.username, chat.message);
        SpannableStringBuilder spannableChat = new SpannableStringBuilder(chatMessage);

        // Set User Name Color & Bold
        spannableChat.setSpan(new ForegroundColorSpan(getUserColor()), 0, chat.user.username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableChat.setSpan(new StyleSpan(Typeface.BOLD), 0, chat.user.username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Add Moniker Painters
        Log.d(TAG, "moniker size = " + mSize);
        for (int i = 0; i < mSize; i++) {
            // Display Moniker
            Drawable monikerDrawable = MonikerProvider.getMonikerProvider().getMoniker(chat.user.mMoniker.get(i));
            if (monikerDrawable != null) {
                // Height is fixed at MONIKER_HEIGHT_PX and width is scaled by the intrinsic aspect
                // ratio. At 54 px, a 40×20 icon becomes 54 / 20 × 40 = 108 wide.
                monikerDrawable.setBounds(0, 0, Math.round((float) MONIKER_HEIGHT_PX / monikerDrawable.getIntrinsicHeight() * monikerDrawable.getIntrinsicWidth()), MONIKER_HEIGHT_PX);    // Retain aspect ratio, adjust image width
                // Each image replaces one reserved space after the name. When the provider returns
                // null for a moniker, its space stays as plain whitespace.
                spannableChat.setSpan(new ImageSpan(monikerDrawable, ImageSpan.ALIGN_BOTTOM),
                        chat.user.username.length() + i + 1,
                        chat.user.username.length() + i + 2, // Add one to mimic space
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Set Message Color
        spannableChat.setSpan(new ForegroundColorSpan(getMessageColor()), chatMessage.length() - chat.message.length() - 1, chatMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableChat.setSpan(new StyleSpan(Typeface.NORMAL), chatMessage.length() - chat.message.length() - 1, chatMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableChat;
    }

    /**
     * Returns time text or error message based on the status of the message
     * @return - message status
     */
    public String getMessageStatus() {
        String messageStatus = "";
        // Any other status, or an unparseable time, gives an empty string.
        switch (chat.status) {
            case Chat.STATUS_DELIVERED:
                Date date = TimeUtil.parseStringToDate(chat.time);
                if (date != null) {
                    // PrettyTime formats the delivery time as a relative phrase measured from now.
                    messageStatus = new PrettyTime().format(date);
                }
                break;
            case Chat.STATUS_PENDING_DELIVERY:
            case Chat.STATUS_DELIVERING:
                messageStatus = context.getString(R.string.chat_delivering);
                break;
            case Chat.STATUS_DELIVERY_ERROR:
                messageStatus = context.getString(R.string.chat_deliver_error);
                break;
        }
        return messageStatus;
    }

    @Bindable
    public float getChatFontSize() {
        Hang currentHang = null;
        if (HangManager.getInstance().isHanging())
            currentHang = HangManager.getInstance().currentHang();
        // The hang's size is used only when it is above 5. A size of 5 or less, including an unset
        // 0, falls back to the app default.
        return currentHang != null && currentHang.chatFontSize > 5
                ? currentHang.chatFontSize
                : AppInfoProvider.getsAppInfoProvider().getDefaultChatFontSize(context);
    }

    @BindingAdapter("textSize")
    public static void setTextSize(TextView view, float textSize) {
        // Adapter for the "textSize" binding attribute. Sizes are applied as dip, so
        // getChatFontSize values act as dp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public boolean isChatFromSelf() {
        return isChatFromSelf;
    }

    public boolean hasDeliveryError() {
        return chat.status == Chat.STATUS_DELIVERY_ERROR;
    }

    @ColorInt
    public int getMessageColor() {

        Hang currentHang = null;
        if (HangManager.getInstance().isHanging())
            currentHang = HangManager.getInstance().currentHang();

        if (isVerified) {
            // A stored colour of 0 counts as unset and falls back to the app default. The same
            // rule holds for the unverified branch.
            return currentHang != null && currentHang.verifiedChatMsgColor != 0
                    ? currentHang.verifiedChatMsgColor
                    : AppInfoProvider.getsAppInfoProvider().getDefaultVerifiedChatMsgColor(context);
        } else {
            return currentHang != null && currentHang.chatMsgColor != 0
                    ? currentHang.chatMsgColor
                    : AppInfoProvider.getsAppInfoProvider().getDefaultChatMsgColor(context);
        }
    }

    @ColorInt
    public int getUserColor() {

        Hang currentHang = null;
        if (HangManager.getInstance().isHanging())
            currentHang = HangManager.getInstance().currentHang();

        // Same fallback rule as getMessageColor, applied to name colours. Verified authors get a
        // separate pair of name and message colours.
        if (isVerified) {
            return currentHang != null && currentHang.verifiedChatNameColor != 0
                    ? currentHang.verifiedChatNameColor
                    : AppInfoProvider.getsAppInfoProvider().getDefaultVerifiedChatNameColor(context);
        } else {
            return currentHang != null && currentHang.chatNameColor != 0
                    ? currentHang.chatNameColor
                    : AppInfoProvider.getsAppInfoProvider().getDefaultChatNameColor(context);
        }
    }

    @BindingAdapter("borderColor")
    public static void loadColor(CircleImageView view, int borderColor) {
        // Adapter for the "borderColor" binding attribute on circular avatar images.
        view.setBorderColor(borderColor);
    }

    public View.OnClickListener onClickChat() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callOnUserSelected();
            }
        };
    }

    public View.OnClickListener onClickAuthor() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callOnUserSelected();
            }
        };
    }

    private void callOnUserSelected() {
        // Both click handlers route here, so the author is reported whether the bubble or the
        // avatar is tapped.
        if (listener != null)
            listener.onUserSelected(chat.user);
    }

    private void deliverIfNeeded() {
        // Only deliver a pending chat that is not already being delivered
        if (this.chat.status != Chat.STATUS_PENDING_DELIVERY || isDeliveringChat)
            return;
        isDeliveringChat = true;

        // The status changes before the request is queued. getMessageStatus then shows the
        // delivering text, and any later call to deliverIfNeeded returns early.
        chat.status = Chat.STATUS_DELIVERING;
        // Retrofit's enqueue runs the request asynchronously, and on Android its callbacks arrive
        // on the main thread, so notifyChange runs there.
        ThorApiClient.getClient().create(ChatApi.class).deliver(hangId, chat).enqueue(new Callback<ChatApi.ChatBody>() {
            @Override
            public void onResponse(@NonNull Call<ChatApi.ChatBody> call, @NonNull Response<ChatApi.ChatBody> response) {
                ChatApi.ChatBody responChat = response.body();
                if (response.isSuccessful() && responChat != null) {
                    // On success, the server's copy replaces id, time, message and user. The chat
                    // then has a time, so isExpired no longer depends on isChatFromSelf.
                    chat.id = responChat.chat.id;
                    chat.time = responChat.chat.time;
                    chat.message = responChat.chat.message;
                    chat.user = responChat.chat.user;
                    chat.status = Chat.STATUS_DELIVERED;

                    AnalyticsManager.log("chat_sent_success", HangManager.getInstance().currentHang());
                    HTStatsTracker.getInstance().increaseChatCount(1);
                }
                // Handle Error
                else {
                    // Returned moderated error
                    if (response.code() == 403) {
                        chat.status = Chat.STATUS_DELIVERY_ERROR;

                        AnalyticsManager.log("chat_sent_fail", HangManager.getInstance().currentHang());
                        if (listener != null)
                            listener.onModeratedUserChat();
                    } else {
                        chat.status = Chat.STATUS_DELIVERY_ERROR;

                        AnalyticsManager.log("chat_sent_fail", HangManager.getInstance().currentHang());
                    }
                }
                // The flag is cleared after the status is set in every response path. notifyChange
                // then refreshes every bound field, including the message status.
                isDeliveringChat = false;
                notifyChange();
            }
            @Override
            public void onFailure(@NonNull Call<ChatApi.ChatBody> call, @NonNull Throwable t) {
                // Covers network or conversion failure with no response. Unlike a failed response,
                // the analytics event here carries no hang.
                isDeliveringChat = false;
                chat.status = Chat.STATUS_DELIVERY_ERROR;

                notifyChange();
                AnalyticsManager.log("chat_sent_fail");
            }
        });
    }

    private void setupHideTimerIfNeeded() {
        if (this.isLandscape && !isExpired()) {
            // Only landscape chats that are not already expired get a timer. After 5200 ms on the
            // main thread, the chat is marked expired and views refresh. The subscription is not
            // stored anywhere, so this class cannot stop it.
            Observable.timer(5200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    AppLog.d(TAG, "Expiring chat... " + chat.id);
                    chat.setExpired(true);
                    notifyChange();
                }
            }).subscribe();
        }
    }

    /**
     * Implemented by the hosting screen. It receives moderation notices and author taps, and it
     * supplies the pixel density used to size monikers.
     */
    public interface ChatViewModelListener {
        void onModeratedUserChat();
        void onUserSelected(User user);
        float getPxDensity();
    }
}
