// Stand-in for the Branch SDK's io.branch.referral.Branch (no Branch service here). A session reads
// the opened link's own data instead of asking Branch's server:
// - a link carrying ht_sender, or ht_type and ht_content, in its query (as the links made by
//   BranchUniversalObject.generateShortUrl do) is a Branch link: the init params get
//   "+clicked_branch_link": true, ht_sender / ht_type / ht_content (type and content taken from
//   the path /TYPE/CONTENT when the query lacks them), "$deeplink_path" and
//   "$canonical_identifier" ("<sender>/<type>/<content>"), and the link's other query parameters
//   as they are (an ad link's android_tracker_id, ~campaign, ~channel, ~feature);
// - any other link with a path /TYPE/CONTENT is a non-Branch link: "+non_branch_link" holds it;
// - anything else gives only "+clicked_branch_link": false.
// The first session's params are kept for the process as the first referring params.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Branch {

    private static final String TAG = "Branch(stub)";

    private static Branch sInstance;

    private JSONObject mFirstReferringParams;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public static synchronized Branch getInstance() {
        if (sInstance == null) {
            sInstance = new Branch();
        }
        return sInstance;
    }

    /** Reads the link and hands its params to the callback on the main thread. */
    public boolean initSession(final BranchReferralInitListener callback, Uri data, Activity activity) {
        final JSONObject params;
        try {
            params = readLink(data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, "initSession " + data + " -> " + params);
        synchronized (this) {
            if (mFirstReferringParams == null) {
                mFirstReferringParams = params;
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onInitFinished(params, null);
                }
            });
        }
        return true;
    }

    /** The params of the first session of this process, or an empty object before one. */
    public synchronized JSONObject getFirstReferringParams() {
        try {
            return mFirstReferringParams == null ? new JSONObject()
                    : new JSONObject(mFirstReferringParams.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setIdentity(String userId) {
        Log.i(TAG, "setIdentity " + userId);
    }

    private static JSONObject readLink(Uri uri) throws JSONException {
        JSONObject params = new JSONObject();
        if (uri == null || uri.isOpaque()) {
            params.put("+clicked_branch_link", false);
            return params;
        }
        String sender = uri.getQueryParameter("ht_sender");
        String type = uri.getQueryParameter("ht_type");
        String content = uri.getQueryParameter("ht_content");
        boolean branchLink = !TextUtils.isEmpty(sender)
                || (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(content));

        List<String> segments = uri.getPathSegments();
        boolean hasPath = segments.size() >= 2;
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(content) && hasPath) {
            type = segments.get(0);
            content = segments.get(1);
        }

        if (branchLink) {
            params.put("+clicked_branch_link", true);
            params.put("~referring_link", uri.toString());
            if (!TextUtils.isEmpty(sender)) {
                params.put("ht_sender", sender);
            }
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(content)) {
                params.put("ht_type", type);
                params.put("ht_content", content);
                params.put("$deeplink_path", new Uri.Builder().scheme(uri.getScheme())
                        .encodedAuthority(uri.getEncodedAuthority())
                        .appendPath(type).appendPath(content).build().toString());
                params.put("$canonical_identifier", (sender == null ? "" : sender) + "/" + type + "/" + content);
            }
            for (String name : uri.getQueryParameterNames()) {
                if (!params.has(name)) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
        } else {
            params.put("+clicked_branch_link", false);
            if (hasPath) {
                params.put("+non_branch_link", uri.toString());
            }
        }
        return params;
    }
}
