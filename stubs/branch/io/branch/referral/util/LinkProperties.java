// Stand-in for the Branch SDK's io.branch.referral.util.LinkProperties: the analytics labels of a
// link, only logged here.
package io.branch.referral.util;

public class LinkProperties {

    private String mFeature;
    private String mCampaign;
    private String mChannel;

    public LinkProperties setFeature(String feature) {
        mFeature = feature;
        return this;
    }

    public LinkProperties setCampaign(String campaign) {
        mCampaign = campaign;
        return this;
    }

    public LinkProperties setChannel(String channel) {
        mChannel = channel;
        return this;
    }

    @Override
    public String toString() {
        return "feature=" + mFeature + " campaign=" + mCampaign + " channel=" + mChannel;
    }
}
