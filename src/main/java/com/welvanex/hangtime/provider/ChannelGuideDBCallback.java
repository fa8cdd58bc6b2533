package com.welvanex.hangtime.provider;

import com.welvanex.hangtime.model.GuideChannel;

import java.util.List;

/**
 * Callback interface that handles the DB query responses
 * and propagates them to the provider
 *
 */
interface ChannelGuideDBCallback {
    /**
     * currentPage is the page just loaded. The provider stores it as its current page.
     */
    void onChannelFetched(int currentPage, List<? extends GuideChannel> channelList, boolean hasNextPage);
    /**
     * Only code and message are passed on to the consumer.
     */
    void onChannelLoadError(int errorCode, int code, String message);
}
