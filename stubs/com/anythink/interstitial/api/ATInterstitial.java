// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): interstitial that fills any non-empty placement; showing runs the callbacks in order.
package com.anythink.interstitial.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

/**
 * Fills any non-empty placement without a network request; show() displays nothing and fires show,
 * video start, video end and close together, while the SDK closes only when the user does.
 */
public class ATInterstitial
{
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private ATInterstitialListener mListener;
    private boolean mReady;

    public ATInterstitial(Context context, String placementId)
    {
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener)
    {
        mListener = listener;
    }

    public void load()
    {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                boolean fill = !StandIn.noPlacement(mPlacementId);
                mReady = mReady || fill;
                if (mListener == null)
                    return;
                if (fill)
                    mListener.onInterstitialAdLoaded();
                else
                    mListener.onInterstitialAdLoadFail(StandIn.noPlacementError());
            }
        });
    }

    public void show()
    {
        final boolean ready = mReady;
        mReady = false;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null)
                    return;
                if (!ready)
                {
                    mListener.onInterstitialAdVideoError(new AdError("NOT_READY", "", "no interstitial is loaded"));
                    return;
                }
                ATAdInfo info = new ATAdInfo(0, mPlacementId, null);
                mListener.onInterstitialAdShow(info);
                mListener.onInterstitialAdVideoStart(info);
                mListener.onInterstitialAdVideoEnd(info);
                mListener.onInterstitialAdClose(info);
            }
        });
    }
}
