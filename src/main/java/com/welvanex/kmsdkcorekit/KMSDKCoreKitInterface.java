package com.welvanex.kmsdkcorekit;

import com.welvanex.kmsdkcorekit.data.Clip;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;

/**
 * Callbacks for the KMSDKCoreKit requests that answer later, one interface per request.
 */
public interface KMSDKCoreKitInterface {

    interface OnClipReceivedListener {
        void onClipReceived(int clipId, Clip clip);
        void onClipFailed(int clipId, String msg);
    }

    interface OnEventReceivedListener {
        void onEventReceived(String eventId, Event event);
        void onEventFailed(String eventId, String msg);
    }
}
