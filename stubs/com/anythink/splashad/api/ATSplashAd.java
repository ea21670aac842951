// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): splash that loads and shows a placeholder in its container on creation and dismisses it after 3 s.
package com.anythink.splashad.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

/**
 * Shows a fixed placeholder instead of a fetched ad as soon as it is constructed, removes it after
 * a fixed 3 s and never calls onAdTick or onAdClick.
 */
public class ATSplashAd
{
    private static final long SHOW_MILLIS = 3000;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final ViewGroup mContainer;
    private final View mView;
    private final ATSplashAdListener mListener;
    private final ATAdInfo mInfo;
    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            removeView();
            mListener.onAdDismiss(mInfo);
        }
    };

    public ATSplashAd(Activity activity, ViewGroup container, final String placementId, ATSplashAdListener listener)
    {
        mContainer = container;
        mView = StandIn.placeholder(activity);
        mListener = listener;
        mInfo = new ATAdInfo(0, placementId, null);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.noPlacement(placementId) || mContainer == null)
                {
                    mListener.onNoAdError(StandIn.noPlacement(placementId) ? StandIn.noPlacementError()
                            : new AdError("NO_CONTAINER", "", "splash container is null"));
                    return;
                }
                mListener.onAdLoaded();
                mContainer.addView(mView);
                mListener.onAdShow(mInfo);
                mMain.postDelayed(mDismiss, SHOW_MILLIS);
            }
        });
    }

    public void onDestory()
    {
        mMain.removeCallbacksAndMessages(null);
        removeView();
    }

    private void removeView()
    {
        if (mView.getParent() != null)
            ((ViewGroup) mView.getParent()).removeView(mView);
    }
}
