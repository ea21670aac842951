// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): native ad request that fills any non-empty placement.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

import java.util.Map;

public class ATNative
{
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;
    private NativeAd mNativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener)
    {
        mContext = context;
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra)
    {
        // The extras size network images; the stand-in's placeholder takes its container's size.
    }

    public void makeAdRequest()
    {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.noPlacement(mPlacementId))
                {
                    mListener.onNativeAdLoadFail(StandIn.noPlacementError());
                    return;
                }
                mNativeAd = new NativeAd(mContext, new ATAdInfo(0, mPlacementId, null));
                mListener.onNativeAdLoaded();
            }
        });
    }

    /** The loaded ad, handed out once; null if none is loaded. */
    public NativeAd getNativeAd()
    {
        NativeAd ad = mNativeAd;
        mNativeAd = null;
        return ad;
    }
}
