/*
 * Shows referred friends as a row of avatars. setReferredFriendList replaces the list and redraws
 * everything. Each bind shows either a tinted placeholder, for a null entry or a missing image
 * URL, or starts a background download whose bitmap is applied only if the view's tag still holds
 * the same URL.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.api.ReferAFriendApi;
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

public class ReferredFriendsAdapter extends RecyclerView.Adapter<ReferredFriendsAdapter.ReferredFriendsHolder> {

    private static final String TAG = ReferredFriendsAdapter.class.getSimpleName();
    /**
     * May be set to null through the setter; getItemCount then reports zero rows.
     */
    List<ReferAFriendApi.ReferAFriendUser>referredFriendList = new ArrayList<>();
    private Context context;

    @NonNull
    @Override
    public ReferredFriendsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.referredfriends_item, parent, false);
        // Captured when a holder is created, which RecyclerView always does before binding, so it
        // is set before onBindViewHolder uses it.
        context = parent.getContext();
        return new ReferredFriendsHolder(v);
    }

    public void setReferredFriendList(List<ReferAFriendApi.ReferAFriendUser> referredFriendList) {
        this.referredFriendList = referredFriendList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ReferredFriendsHolder holder, int position) {
        ReferAFriendApi.ReferAFriendUser referredFriend = referredFriendList.get(position);

        if (referredFriendList.get(position) == null || TextUtils.isEmpty(referredFriendList.get(position).getUser_image())){
            // Clearing the tag makes a pending download for the old URL fail its check in
            // onPostExecute.
            holder.referredFriendImage.setTag(null);
            holder.referredFriendImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_avatar_icon));
            if (referredFriendList.get(position) != null)
                holder.referredFriendImage.setColorFilter(UserUtil.getTintColor(referredFriendList.get(position).getUser_id()), PorterDuff.Mode.DARKEN);
        } else {
            // The download runs off the UI thread; the result is set if the row still shows
            // this URL. A null result is set on the view as-is.
            final String imageUrl = referredFriendList.get(position).getUser_image();
            final CircleImageView imageView = holder.referredFriendImage;
            // The previous drawable is not cleared here, so a recycled row shows its old image
            // until the download finishes.
            imageView.clearColorFilter();
            // Set before execute so the comparison in onPostExecute sees this URL.
            imageView.setTag(imageUrl);
            new getImageBitmap() {
                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    if (imageUrl.equals(imageView.getTag()))
                        imageView.setImageBitmap(bitmap);
                }
            }.execute(imageUrl);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield zero rows.
        if (referredFriendList != null && !referredFriendList.isEmpty())
            return referredFriendList.size();
        else
            return 0;
    }

    class ReferredFriendsHolder extends RecyclerView.ViewHolder{

        private CircleImageView referredFriendImage;

        public ReferredFriendsHolder(@NonNull View itemView) {
            super(itemView);
            referredFriendImage = (CircleImageView) itemView.findViewById(R.id.referredFriendImage);
        }
    }

    /**
     * Fetches the first URL given and decodes it into a bitmap off the UI thread. An IOException
     * is logged and the result is null, as it also is for data that cannot be decoded.
     * onPostExecute is empty here and is meant to be overridden at the call site.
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
