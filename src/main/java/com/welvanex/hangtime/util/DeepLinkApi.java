/*
 * Turns incoming links into type, content, sender and query parameters for a DeepLinkListener; it
 * also creates share links for the current user and reports registrations credited to a referrer,
 * all through the Branch SDK. handleLink starts a Branch session whose result arrives in
 * BranchIoDelegate.onInitFinished. That method first forwards attribution data to Adjust, then
 * reads either the ht_ custom fields or a /TYPE/CONTENT path. createLink writes those same fields
 * and that path into the link's metadata, so links made here can be read back by this code.
 * fireRegistrationComplete reads the first session's referring params to find who shared the link,
 * then logs a Branch event with the device id from AndroidUtils.
 */
package com.welvanex.hangtime.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.model.Deeplink;
import com.welvanex.hangtime.model.User;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkApi {

    private static final String TAG = DeepLinkApi.class.getSimpleName();

    public interface DeepLinkListener {
        void onLinkEmpty();

        void onLinkError(String message);

        /**
         * channel carries the link type and url_id its content. When the link came from a path,
         * sender_id is null and int_params holds the query parameters. When it came from the ht_
         * fields, int_params is null.
         */
        void onLinkProcessed(String channel, String url_id, String sender_id, HashMap<String, String> int_params);
    }

    public interface OnLinkCreatedListener {
        void onLinkCreated(String url);
    }

    /**
     * Custom metadata keys written by createLink and read back in onInitFinished and
     * fireRegistrationComplete.
     */
    private static final String DEEPLINK_HT_SENDER = "ht_sender";
    private static final String DEEPLINK_HT_TYPE = "ht_type";
    private static final String DEEPLINK_HT_CONTENT = "ht_content";

    private static final String DEEPLINK_CONTENT_DEPRECATED = "$deeplink_path";

    /**
     * Indexes into the path split on "/". The leading slash produces an empty token at 0, so type
     * and content sit at 1 and 2.
     */
    private static final int TOKEN_TYPE = 1;
    private static final int TOKEN_CONTENT = 2;

    /**
     * Supplies the application context and string resources, and is the activity passed to Branch.
     */
    private final Activity mActivity;

    public static DeepLinkApi with(@NonNull Activity activity) {
        return new DeepLinkApi(activity);
    }

    private DeepLinkApi(Activity activity) {
        mActivity = activity;
    }

    private static class BranchIoDelegate implements Branch.BranchReferralInitListener {
        private final DeepLinkListener mListener;

        BranchIoDelegate(@NonNull DeepLinkListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onInitFinished(JSONObject params, BranchError error) {
            if (error != null) {
                AppLog.e(TAG, "(onInitFinished) " + error.getMessage());
                mListener.onLinkError(error.getMessage());
            } else {
                sendAdjustLinkData(params);

                // A non-Branch link still counts as a link. The result is treated as empty only
                // when Branch reports no click and no other link is present.
                boolean has_non_branch_link = params.has("+non_branch_link");

                if (!params.optBoolean("+clicked_branch_link") && !has_non_branch_link) {
                    AppLog.w(TAG, "(onInitFinished) Link was empty!");
                    mListener.onLinkEmpty();
                } else {
                    try {
                        String sender = params.optString(DEEPLINK_HT_SENDER);
                        String type = params.optString(DEEPLINK_HT_TYPE);
                        String content = params.optString(DEEPLINK_HT_CONTENT);
                        // The ht_ fields take priority, and the URL is parsed only when one of
                        // them is missing. For a Branch link the URL is the stored $deeplink_path;
                        // otherwise it is the raw non-Branch link.
                        if (!handleDeeplink(sender, type, content)) {
                            String url_string = !has_non_branch_link ? params.optString(DEEPLINK_CONTENT_DEPRECATED) : params.optString("+non_branch_link");

                            handleDeeplinkUrl(url_string);
                        }
                    } catch (Throwable e) {
                        AppLog.e(TAG, "Could not parse deeplink path.");
                        mListener.onLinkError("Invalid channel.");
                    }
                }
            }
        }

        private boolean handleDeeplink(String sender, String type, String content) {
            // All three fields are required, so a link without a sender falls through to URL
            // parsing even when type and content are present.
            if (TextUtils.isEmpty(sender) || TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
                return false;
            }

            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(content)) {
                mListener.onLinkProcessed(type, content, sender, null);
                return true;
            } else {
                return false;
            }
        }

        // Expects a path of the form /TYPE/CONTENT
        private void handleDeeplinkUrl(String url_string) {
            if (TextUtils.isEmpty(url_string)) {
                mListener.onLinkError("Invalid deeplink.");
                return;
            }

            // Example: path "/video/42" splits into "", "video" and "42", giving type "video" and
            // content "42". Extra segments after the content are ignored. "/video" or "/video/"
            // splits into only two tokens and is reported as an error.
            Uri url = Uri.parse(url_string);
            String path = url.getPath();
            String[] tokens = path.split("/");
            HashMap<String, String> int_params = getUriParameters(url);
            if(tokens.length >= 3) {
                mListener.onLinkProcessed(tokens[TOKEN_TYPE], tokens[TOKEN_CONTENT], null, int_params);
            } else {
                mListener.onLinkError("Invalid deeplink.");
            }
        }

        /**
         * A URL is rebuilt and passed to Adjust only when the "+clicked_branch_link" string parses
         * as true and the params carry "android_tracker_id". A missing "+clicked_branch_link" or
         * "~referring_link" throws a JSONException. The exception is only printed, which skips the
         * Adjust call, and the listener never sees it.
         */
        private void sendAdjustLinkData(JSONObject json_params) {
            try {
                boolean had_adjust_opt_in = Boolean.parseBoolean(json_params.getString("+clicked_branch_link")) && json_params.has("android_tracker_id");

                if (had_adjust_opt_in) {
                    String campaign = json_params.has("~campaign") ? json_params.getString("~campaign") : null;
                    String channel = json_params.has("~channel") ? json_params.getString("~channel") : null;
                    String feature = json_params.has("~feature") ? json_params.getString("~feature") : null;
                    String adjust_tracker_id = json_params.getString("android_tracker_id");
                    String ref_link = json_params.getString("~referring_link");

                    Uri.Builder adjust_builder = Uri
                        .parse(ref_link)
                        .buildUpon()
                        .appendQueryParameter(
                            ref_link.startsWith("https://") || ref_link.startsWith("http://") ? "adjust_t" : "adjust_tracker",
                            adjust_tracker_id);

                    if (campaign != null) {
                        adjust_builder.appendQueryParameter("adjust_campaign", campaign);
                    }
                    if (channel != null) {
                        adjust_builder.appendQueryParameter("adjust_adgroup", channel);
                    }
                    if (feature != null) {
                        adjust_builder.appendQueryParameter("adjust_creative", feature);
                    }

                    Uri adjust_deeplink = adjust_builder.build();

                    Adjust.appWillOpenUrl(adjust_deeplink);
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Tries the ht_sender param first, then falls back to the first segment of the canonical id.
     * Nothing is logged when no referrer is found or the user has no id.
     */
    public void fireRegistrationComplete(User newUser) {
        JSONObject json_params = Branch.getInstance().getFirstReferringParams();

        String referrer = extractSenderFromParams(json_params);

        if (TextUtils.isEmpty(referrer)) {
            referrer = extractSenderFromParamsUsingCanId(json_params);
        }

        if (!TextUtils.isEmpty(referrer) && newUser != null && !TextUtils.isEmpty(newUser.id)) {
            final String finalReferrer = referrer;
            // The event is sent only after the device id task finishes, from its onPostExecute.
            // The transaction id is the user id prefixed with "tx", so user "123" gives "tx123".
            AndroidUtils.getDeviceIdAsync(mActivity.getApplicationContext(), new AndroidUtils.OnDeviceIdListener() {
                @Override
                public void onDeviceIdReady(String deviceId) {
                    new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                            .setTransactionID(String.format("tx%s", newUser.id))
                            .setDescription("User created an account")
                            .addCustomDataProperty("ht_referrer", finalReferrer)
                            .addCustomDataProperty("ht_user", newUser.id)
                            .addCustomDataProperty("device_id", deviceId)
                            .logEvent(mActivity.getApplicationContext());
                }
            });
        }
    }

    /**
     * A null uri reports an empty link at once, without touching Branch.
     */
    public void handleLink(@Nullable Uri uri, @NonNull DeepLinkListener listener) {
        if (uri == null) {
            AppLog.i(TAG, "(onInitFinished) Link is null");
            listener.onLinkEmpty();
        } else {
            handleDeepLink(uri, listener);
        }
    }

    public void createLink(Deeplink deeplink, String title, String description, String imageUrl, final OnLinkCreatedListener listener) {
        User currentUser = AccountManager.getInstance().getCurrentUser();
        // With no signed-in user or no deeplink, the method returns without ever calling the
        // listener.
        if (currentUser != null && deeplink != null) {
            LinkProperties linkProperties = new LinkProperties()
                    .setFeature("sharing")
                    .setCampaign("user-" + currentUser.id)
                    .setChannel(deeplink.type + "-" + deeplink.content);

            // Example: user "7" sharing type "video" with content "42" gets canonical id
            // "7/video/42". extractSenderFromParamsUsingCanId later splits this to recover "7" as
            // the referrer.
            String canonicalId = String.format("%s/%s/%s", currentUser.id, deeplink.type, deeplink.content);
            // Stored under $deeplink_path so that onInitFinished can parse it when the ht_ fields
            // are missing. It is built in the /TYPE/CONTENT form that handleDeeplinkUrl expects.
            String deeplinkPath = String.format("http://%s/%s/%s", mActivity.getString(R.string.deeplink_domain), deeplink.type, deeplink.content);

            ContentMetadata contentMetaData = new ContentMetadata();
            contentMetaData.addCustomMetadata(DEEPLINK_CONTENT_DEPRECATED, deeplinkPath);

            contentMetaData.addCustomMetadata(DEEPLINK_HT_SENDER, deeplink.sender_id);
            contentMetaData.addCustomMetadata(DEEPLINK_HT_TYPE, deeplink.type);
            contentMetaData.addCustomMetadata(DEEPLINK_HT_CONTENT, deeplink.content);

            BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                    .setCanonicalIdentifier(canonicalId)
                    .setTitle(title)
                    .setContentDescription(description)
                    .setContentImageUrl(imageUrl)
                    .setContentMetadata(contentMetaData);

            branchUniversalObject.generateShortUrl(mActivity, linkProperties, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    // The listener is called only when the link was created.
                    if (url == null) {
                        // A failed creation is only logged, so the caller's listener gets no
                        // callback on failure.
                        AppLog.e(TAG, "(onLinkCreate) " + (error != null ? error.getMessage() : "no url"));
                        return;
                    }
                    listener.onLinkCreated(url);
                }
            });
        }
    }

    private void handleDeepLink(@NonNull Uri uri, @NonNull DeepLinkListener listener) {
        Branch.BranchReferralInitListener branchReferralInitListener = new BranchIoDelegate(listener);
        // When initSession returns false, the listener gets an error at once. Otherwise the
        // outcome arrives later through BranchIoDelegate.onInitFinished.
        if (!Branch.getInstance().initSession(branchReferralInitListener, uri, mActivity)) {
            listener.onLinkError("Invalid uri received.");
        }
    }

    /**
     * Null names and null values are skipped. A repeated parameter keeps only the first value,
     * which is what getQueryParameter returns.
     */
    public static HashMap<String, String> getUriParameters(Uri url) {
        HashMap<String, String> params_map = new HashMap<>();
        Set<String> param_names = url.getQueryParameterNames();
        for(String name : param_names) {
            if(name != null) {
                String value = url.getQueryParameter(name);
                if(value != null) {
                    params_map.put(name, value);
                }
            }
        }
        return params_map;
    }

    /**
     * Reads "$canonical_identifier" and takes the text before the first "/", so "7/video/42" gives
     * "7". An id without a slash, or a missing key, yields null.
     */
    private String extractSenderFromParamsUsingCanId(JSONObject json_params) {
        String canonical_id = null;
        try {
            canonical_id = json_params.getString("$canonical_identifier");
        } catch (JSONException je) {
            AppLog.w(TAG, "Could not get sender from referring params!");
        }

        String sender = null;

        if (!TextUtils.isEmpty(canonical_id) && canonical_id.contains("/")) {
            // id looks like: USER_ID/CHANNEL_TYPE/CHANNEL_ID
            String[] tokens = canonical_id.split("/");
            sender = tokens.length == 0 ? null : tokens[0];
        }
        return sender;
    }

    /**
     * Returns null, with a warning, when the params are null, lack ht_sender, or the value cannot
     * be read as a string.
     */
    private String extractSenderFromParams(JSONObject json_params) {
        String sender = null;

        if (json_params != null && json_params.has(DEEPLINK_HT_SENDER)) {
            try {
                sender = json_params.getString(DEEPLINK_HT_SENDER);
            } catch (JSONException e) {
                AppLog.w(TAG, "Could not get sender from referring params!");
            }
        } else {
            AppLog.w(TAG, "Could not get sender from referring params!");
        }

        return sender;
    }

}
