package com.welvanex.hangtime.provider;

/**
 * This interface is responsible for retrieving data pages
 * from the DB to send back to the provider
 *
 */
interface ChannelGuideDBIntf {
    /**
     * Paging starts at 1. Results come back through the callback set by setDBCallback.
     */
    void fetchPage(int pageNum, int pageSize);
    void fetchChannel(int channelId, ChannelGuideProvider.SingleChannelGuideConsumer consumer);

    void setDBCallback(ChannelGuideDBCallback callback);
}
