// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): mediation adapter that loads the rewarded video from the CSJ (bytedance) SDK.
package com.anythink.rewardvideo.api;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

final class CSJRewardAdapter implements TTAdNative.RewardVideoAdListener
{
    /** Network firm id of CSJ. */
    static final int FIRM_ID = 15;

    private final ATRewardVideoAd mOwner;
    // The network's ad object, once loaded.
    private TTRewardVideoAd e;

    CSJRewardAdapter(ATRewardVideoAd owner)
    {
        mOwner = owner;
    }

    void load(Activity activity, String placementId)
    {
        TTAdSdk.getAdManager().createAdNative(activity)
                .loadRewardVideoAd(new AdSlot.Builder().setCodeId(placementId).build(), this);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad)
    {
        e = ad;
        mOwner.onAdapterLoaded(this);
    }

    @Override
    public void onRewardVideoCached()
    {
    }

    @Override
    public void onError(int code, String msg)
    {
        mOwner.onAdapterFailed(this, new AdError("NETWORK_ERROR", String.valueOf(code), msg));
    }
}
