// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): which network served an ad, and that network's adapter.
package com.anythink.core.api;

public class ATAdInfo
{
    private final int mNetworkFirmId;
    private final String mNetworkPlacementId;
    // The network adapter holding the network's ad object; null for ads this stand-in serves itself.
    private final Object mBaseAdapter;

    /** networkFirmId 0 means the ad is served by this stand-in itself, not by a mediated network. */
    public ATAdInfo(int networkFirmId, String networkPlacementId, Object baseAdapter)
    {
        mNetworkFirmId = networkFirmId;
        mNetworkPlacementId = networkPlacementId;
        mBaseAdapter = baseAdapter;
    }

    public int getNetworkFirmId()
    {
        return mNetworkFirmId;
    }

    public String getNetworkPlacementId()
    {
        return mNetworkPlacementId;
    }

    public String printInfo()
    {
        return "ATAdInfo{networkFirmId=" + mNetworkFirmId + ", networkPlacementId=" + mNetworkPlacementId
                + ", adapter=" + (mBaseAdapter == null ? "none" : mBaseAdapter.getClass().getSimpleName()) + "}";
    }
}
