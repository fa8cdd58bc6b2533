// Stand-in for the Branch SDK's io.branch.indexing.BranchUniversalObject. generateShortUrl builds
// the link itself, without Branch's server: the "$deeplink_path" custom metadata
// (http://<host>/<type>/<content>) with "?ht_sender=<sender>" added when an ht_sender is given,
// which Branch.initSession reads back. Without a "$deeplink_path" the callback gets a null url and
// an error, as when Branch can't make a link.
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.util.Map;

public class BranchUniversalObject {

    private static final String TAG = "BranchUniversalObject(stub)";

    private String mCanonicalIdentifier;
    private String mTitle;
    private String mDescription;
    private String mImageUrl;
    private ContentMetadata mMetadata = new ContentMetadata();

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        mCanonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        mTitle = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        mDescription = description;
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        return this;
    }

    public BranchUniversalObject setContentMetadata(ContentMetadata metadata) {
        mMetadata = metadata;
        return this;
    }

    /** Hands the link to the callback on the main thread. */
    public void generateShortUrl(Context context, LinkProperties linkProperties,
                                 final Branch.BranchLinkCreateListener callback) {
        Map<String, String> custom = mMetadata.getCustomMetadata();
        String path = custom.get("$deeplink_path");
        String sender = custom.get("ht_sender");
        final String url;
        final BranchError error;
        if (TextUtils.isEmpty(path)) {
            url = null;
            error = new BranchError("Trouble creating a URL: no $deeplink_path");
        } else {
            Uri.Builder builder = Uri.parse(path).buildUpon();
            if (!TextUtils.isEmpty(sender)) {
                builder.appendQueryParameter("ht_sender", sender);
            }
            url = builder.build().toString();
            error = null;
        }
        Log.i(TAG, "generateShortUrl " + mCanonicalIdentifier + " \"" + mTitle + "\" ("
                + mDescription + ", " + mImageUrl + ") " + linkProperties + " -> " + url);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onLinkCreate(url, error);
                }
            });
        }
    }
}
