/*
 * Shows pending referred friends, one row each, with an avatar, a formatted message carrying the
 * friend's name, and a button that invites that friend into a hang the current user owns. Each
 * time a view holder is created, the adapter looks up the user's owned hangs and caches whether
 * one exists, plus the first one's id and name. Binding reads that cached flag to show or hide the
 * button, and the click listener reads the cached id and name when it sends the invite through the
 * hangs API. Avatars are either a tinted placeholder or a bitmap downloaded in a background task
 * keyed to its URL.
 */
package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.api.HangsApi;
import com.welvanex.hangtime.api.ReferAFriendApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingFriendsAdapter extends RecyclerView.Adapter<PendingFriendsAdapter.PendingFriendsHolder> {

    private static final String TAG = PendingFriendsAdapter.class.getSimpleName();
    /**
     * Replaced wholesale by setPendingFriendList and may become null that way; getItemCount treats
     * null as zero rows.
     */
    List<ReferAFriendApi.ReferAFriendUser> pendingFriendList = new ArrayList<>();
    private Context context;
    /**
     * These three fields are shared by every row and refreshed only in setUsersPrivateHang.
     * Binding and clicks read whatever value is current at that moment.
     */
    private boolean doesUserHaveAPrivateHang = false;
    private String usersPrivateHang_id;
    private String usersPrivateHang_name;


    @NonNull
    @Override
    public PendingFriendsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pendingfriends_item, parent, false);
        // Stored here because RecyclerView creates a holder before binding it, so onBindViewHolder
        // and the click toasts can rely on it being set.
        context = parent.getContext();

        // The owned-hang lookup runs on each holder creation, not on each bind. A hang created
        // later is seen only once a new holder is inflated.
        setUsersPrivateHang();
        return new PendingFriendsHolder(v);
    }

    /**
     * Takes the first hang in the owned list. For a null or empty list it clears the flag but
     * keeps the old id and name. Any exception, such as no current user, is printed and leaves all
     * three fields unchanged.
     */
    private void setUsersPrivateHang()
    {
        try {
            List<Hang> userOwnedHangList = HangsProvider.getProvider().getHangsOwnedByUser(AccountManager.getInstance().getCurrentUser().username);

            if (userOwnedHangList != null && userOwnedHangList.size() > 0)
            {
                this.doesUserHaveAPrivateHang = true;
                this.usersPrivateHang_id = userOwnedHangList.get(0).id;
                this.usersPrivateHang_name = userOwnedHangList.get(0).name;
            }
            else
                this.doesUserHaveAPrivateHang = false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void setPendingFriendList(List<ReferAFriendApi.ReferAFriendUser> pendingFriendList) {
        this.pendingFriendList = pendingFriendList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PendingFriendsHolder holder, int position) {
        ReferAFriendApi.ReferAFriendUser referAFriendUser = pendingFriendList.get(position);

        // A null entry or an empty image URL gets the placeholder. Clearing the tag makes any
        // download still in flight for this recycled view fail its URL check, so the download is
        // discarded.
        if (pendingFriendList.get(position) == null || TextUtils.isEmpty(pendingFriendList.get(position).getUser_image())){
            holder.pendingFriendImage.setTag(null);
            holder.pendingFriendImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_avatar_icon));
            // The tint colour is derived from the user id, so the same user always gets the same
            // placeholder colour. A null entry has no id and stays untinted.
            if (pendingFriendList.get(position) != null)
                holder.pendingFriendImage.setColorFilter(UserUtil.getTintColor(pendingFriendList.get(position).getUser_id()), PorterDuff.Mode.DARKEN);
        } else {
            // The download runs in the background and the result is shown only if the view is
            // still bound to the same URL. A null bitmap from a failed download is passed
            // straight to the view.
            final String imageUrl = pendingFriendList.get(position).getUser_image();
            final CircleImageView imageView = holder.pendingFriendImage;
            // Clearing the tint removes any placeholder colour filter left from a previous bind.
            // Clearing the drawable removes the old avatar while the new one loads.
            imageView.clearColorFilter();
            // The tag must be set before the task starts, because onPostExecute compares its URL
            // against it to skip results for views rebound meanwhile.
            imageView.setTag(imageUrl);
            imageView.setImageDrawable(null);
            new getImageBitmap() {
                @Override
                protected void onPostExecute(Bitmap bm) {
                    if (imageUrl.equals(imageView.getTag()))
                        imageView.setImageBitmap(bm);
                }
            }.execute(imageUrl);
        }

        // A null entry formats the message with an empty name.
        holder.pendingFriend_msg.setText(String.format(AndroidUtils.getStringResources(context,R.string.pendingFriend_msg), referAFriendUser != null ? referAFriendUser.getUser_name() : ""));

        // if user has no current private hang, do not display "Add to <hang> button"
        if (this.doesUserHaveAPrivateHang)
            holder.pendingFriend_InviteToHang.setVisibility(View.VISIBLE);
        else
            holder.pendingFriend_InviteToHang.setVisibility(View.GONE);

        try {
            // For a null entry getUser_name throws, the empty catch swallows the exception, and no
            // new listener is attached.
            holder.pendingFriend_InviteToHang.setOnClickListener(onInviteToHangClick(pendingFriendList.get(position).getUser_name()));
        } catch (Exception ex) {
        }
    }

    /**
     * The username is captured when the listener is built, but the hang id and name are read from
     * the adapter fields at click time.
     */
    public View.OnClickListener onInviteToHangClick(final String usernameToInvite)
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The invite is sent only if there is a current user with a username, a non-empty
                // invitee, and a cached hang with a non-empty id and name. Otherwise only the
                // generic failure toast is shown.
                if (AccountManager.getInstance().getCurrentUser() != null && AccountManager.getInstance().getCurrentUser().username != null && !TextUtils.isEmpty(usernameToInvite) && doesUserHaveAPrivateHang &&
                        !TextUtils.isEmpty(usersPrivateHang_name) && !TextUtils.isEmpty(usersPrivateHang_id)) {
                    final String hangId = usersPrivateHang_id;
                    final String hangname = usersPrivateHang_name;

                    if (hangId != null) {
                        String eventTitle = "hang_first_friends_invite";
                        // The analytics event is logged before the request is sent, so it is
                        // recorded even when the invite fails.
                        AnalyticsManager.log(eventTitle);
                        // enqueue sends the request asynchronously. On Android, Retrofit delivers
                        // the callbacks on the main thread, so the toasts can be shown directly.
                        ThorApiClient.getClient().create(HangsApi.class).inviteUserToHang(new HangsApi.RequestInviteUserToHang(hangId, usernameToInvite)).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // A 200 response counts as success only when it has a body. A 200
                                // with no body falls through to the generic message. Codes 400 to
                                // 403 each get their own toast, and every other code gets the
                                // generic one.
                                if (response.code() == 200 && response.body() != null) {
                                    AndroidUtils.makeAndShowToast(context, usernameToInvite + " has now been invited to the hang: " + hangname, Toast.LENGTH_SHORT);
                                } else if (response.code() == 400) {
                                    AndroidUtils.makeAndShowToast(context, "Could not send Invite", Toast.LENGTH_SHORT);
                                    AppLog.e(TAG, "Bad Request");
                                } else if (response.code() == 401) {
                                    AndroidUtils.makeAndShowToast(context, "The hang " + hangname + " does not exist", Toast.LENGTH_SHORT);
                                    AppLog.e(TAG, "Hang does not exist");
                                } else if (response.code() == 402) {
                                    AndroidUtils.makeAndShowToast(context, usernameToInvite + " no longer exists", Toast.LENGTH_SHORT);
                                    AppLog.e(TAG, "User Name does not exist");
                                } else if (response.code() == 403) {
                                    AndroidUtils.makeAndShowToast(context, "Cannot invite. You are not the owner of this hang", Toast.LENGTH_SHORT);
                                    AppLog.e(TAG, "Cannot invite. You are not the owner of this hang");
                                } else {
                                    AndroidUtils.makeAndShowToast(context, "Could not send Invite", Toast.LENGTH_SHORT);
                                    AppLog.e(TAG, "Could not send Invite");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Reached on transport errors such as no network, as opposed to a
                                // server error status.
                                AndroidUtils.makeAndShowToast(context, "Could not send Invite", Toast.LENGTH_SHORT);
                                AppLog.e(TAG, "(onResponse) Could not send Invite. Reason: " + t);
                            }
                        });
                    }
                    else
                    {
                        AppLog.e(TAG,"(getHangInfo) Lack of HangId to send invite");
                    }
                }
                else
                {
                    Toast.makeText(context, "Could not send Invite", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        if (pendingFriendList != null && !pendingFriendList.isEmpty())
            return pendingFriendList.size();
        else
            return 0;
    }

    /**
     * Looks up the avatar, message and invite button once per inflated row, so binding does not
     * search the view tree again.
     */
    class PendingFriendsHolder extends RecyclerView.ViewHolder {

        private CircleImageView pendingFriendImage;
        private TextView pendingFriend_msg;
        private Button pendingFriend_InviteToHang;

        public PendingFriendsHolder(@NonNull View itemView) {
            super(itemView);

            pendingFriendImage = (CircleImageView) itemView.findViewById(R.id.pendingFriendImage);
            pendingFriend_msg = (TextView) itemView.findViewById(R.id.pendingFriend_msg);
            pendingFriend_InviteToHang = (Button) itemView.findViewById(R.id.pendingFriend_InviteToHang);
        }
    }

    /**
     * Downloads one image URL, the first argument, off the UI thread and decodes it. An
     * IOException is logged and returns null, and a stream that does not decode also yields null.
     * The base onPostExecute does nothing, so callers override it to use the bitmap.
     */
    class getImageBitmap extends AsyncTask<String, Void, Bitmap> {
        private Exception exception;

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bm = null;
            try {
                URL url = new URL(urls[0]);
                URLConnection ucon = url.openConnection();
                ucon.connect();
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                bm = BitmapFactory.decodeStream(bis);
                bis.close();
                is.close();
            } catch (IOException e) {
                AppLog.e(TAG, "Error getting bitmap", e);
            }

            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
        }
    }
}
