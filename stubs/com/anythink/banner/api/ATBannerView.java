// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): banner view that fills any non-empty placement with a placeholder and reports the show once it is on screen.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

public class ATBannerView extends FrameLayout
{
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mPlacementId;
    private ATBannerListener mListener;
    private View mAd;
    private boolean mShown;

    public ATBannerView(Context context)
    {
        super(context);
    }

    public void setPlacementId(String placementId)
    {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener)
    {
        mListener = listener;
    }

    public void loadAd()
    {
        final String placementId = mPlacementId;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.noPlacement(placementId))
                {
                    if (mListener != null)
                        mListener.onBannerFailed(StandIn.noPlacementError());
                    return;
                }
                destroy();
                mAd = StandIn.placeholder(getContext());
                addView(mAd);
                mShown = false;
                if (mListener != null)
                    mListener.onBannerLoaded();
                reportShow();
            }
        });
    }

    public void destroy()
    {
        if (mAd != null)
            removeView(mAd);
        mAd = null;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        reportShow();
    }

    // Once per load, when the loaded banner is on a window.
    private void reportShow()
    {
        if (mAd == null || mShown || !isAttachedToWindow())
            return;
        mShown = true;
        // Firm id 0 and no adapter, so listeners never see a mediated network here, whereas TopOn
        // reports the network that actually served the banner.
        final ATAdInfo info = new ATAdInfo(0, mPlacementId, null);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    mListener.onBannerShow(info);
            }
        });
    }
}
