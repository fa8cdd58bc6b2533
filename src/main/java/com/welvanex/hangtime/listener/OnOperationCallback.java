package com.welvanex.hangtime.listener;

import androidx.annotation.Nullable;

/**
 * Callback for the result of an asynchronous operation.
 */
public interface OnOperationCallback<T> {

    /**
     *
     * @param exception if errors happened
     * @param result is the returned object
     */
    void onCompleted(@Nullable Exception exception, @Nullable T result);

}
