// Stand-in for the Sigmob (com.sigmob.windad) SDK (not served by any registry): shared rewarded video that fills any non-empty placement; showing runs the callbacks in order.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd
{
    private static WindRewardedVideoAd sInstance;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Set<String> mReady = new HashSet<String>();
    private WindRewardedVideoAdListener mListener;

    public static synchronized WindRewardedVideoAd sharedInstance()
    {
        if (sInstance == null)
            sInstance = new WindRewardedVideoAd();
        return sInstance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener)
    {
        mListener = listener;
    }

    public boolean isReady(String placementId)
    {
        return mReady.contains(placementId);
    }

    /**
     * Unlike the real SDK, which fetches the video over the network and may fail to fill, this
     * stub readies any non-empty placement id at once.
     */
    public void loadAd(WindRewardAdRequest request)
    {
        final String id = request.placementId;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                boolean fill = id != null && !id.isEmpty();
                if (fill)
                    mReady.add(id);
                if (mListener == null)
                    return;
                if (fill)
                    mListener.onVideoAdLoadSuccess(id);
                else
                    mListener.onVideoAdLoadError(new WindAdError(1, "placement id is empty"), id);
            }
        });
    }

    public void show(Activity activity, WindRewardAdRequest request)
    {
        final String id = request.placementId;
        final boolean ready = mReady.remove(id);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null)
                    return;
                if (!ready)
                {
                    mListener.onVideoAdPlayError(new WindAdError(2, "no rewarded video is loaded"), id);
                    return;
                }
                mListener.onVideoAdPlayStart(id);
                mListener.onVideoAdPlayEnd(id);
                // Here the reward info always reports the video as complete, whereas the real SDK
                // plays the video and reports whether it was watched to the end.
                mListener.onVideoAdClosed(new WindRewardInfo(true), id);
            }
        });
    }
}
