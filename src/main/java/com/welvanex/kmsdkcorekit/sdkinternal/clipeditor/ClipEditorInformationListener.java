/*
 * A callback that receives an event id, an access token and a begin/end range.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.clipeditor;

public interface ClipEditorInformationListener {
    void onReceivedClipEditorInformation(String p_EventId, String accessToken, long begin, long end);
}
