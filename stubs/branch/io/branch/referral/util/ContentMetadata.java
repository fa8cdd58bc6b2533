// Stand-in for the Branch SDK's io.branch.referral.util.ContentMetadata: custom key/values of a
// link.
package io.branch.referral.util;

import java.util.HashMap;

public class ContentMetadata {

    private final HashMap<String, String> mCustomMetadata = new HashMap<>();

    public ContentMetadata addCustomMetadata(String key, String value) {
        mCustomMetadata.put(key, value);
        return this;
    }

    public HashMap<String, String> getCustomMetadata() {
        return mCustomMetadata;
    }
}
