// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): rewarded video mediated to the CSJ stand-in; showing runs the callbacks in order.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

/**
 * Loads through a CSJRewardAdapter, keeps the latest load's adapter as the ready ad, and show
 * hands that ad out once.
 */
public class ATRewardVideoAd
{
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final String mPlacementId;
    private ATRewardVideoListener mListener;
    private CSJRewardAdapter mLoading;
    private CSJRewardAdapter mReady;

    public ATRewardVideoAd(Activity activity, String placementId)
    {
        mActivity = activity;
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener)
    {
        mListener = listener;
    }

    public boolean isAdReady()
    {
        return mReady != null;
    }

    public void load()
    {
        if (StandIn.noPlacement(mPlacementId))
        {
            final AdError error = StandIn.noPlacementError();
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null)
                        mListener.onRewardedVideoAdFailed(error);
                }
            });
            return;
        }
        mLoading = new CSJRewardAdapter(this);
        mLoading.load(mActivity, mPlacementId);
    }

    // The adapter answers on the main looper; only the latest load counts.
    void onAdapterLoaded(CSJRewardAdapter adapter)
    {
        if (adapter != mLoading)
            return;
        mLoading = null;
        mReady = adapter;
        if (mListener != null)
            mListener.onRewardedVideoAdLoaded();
    }

    void onAdapterFailed(CSJRewardAdapter adapter, AdError error)
    {
        if (adapter != mLoading)
            return;
        mLoading = null;
        if (mListener != null)
            mListener.onRewardedVideoAdFailed(error);
    }

    public void show()
    {
        final CSJRewardAdapter adapter = mReady;
        mReady = null;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null)
                    return;
                if (adapter == null)
                {
                    mListener.onRewardedVideoAdPlayFailed(new AdError("NOT_READY", "", "no rewarded video is loaded"), null);
                    return;
                }
                // Unlike TopOn, where these follow real playback and the user closing it, all four
                // run at once here and no video is shown.
                ATAdInfo info = new ATAdInfo(CSJRewardAdapter.FIRM_ID, mPlacementId, adapter);
                mListener.onRewardedVideoAdPlayStart(info);
                mListener.onReward(info);
                mListener.onRewardedVideoAdPlayEnd(info);
                mListener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
