/*
 * Adapts a View click to a shared Listener callback, tagging each click with the sourceId given at
 * construction so one listener can tell many views apart.
 */
package com.welvanex.hangtime.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        this.mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
