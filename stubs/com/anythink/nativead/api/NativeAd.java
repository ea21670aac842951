// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): a loaded native ad, rendered by the app's renderer into an ATNativeAdView.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * prepare() posts an impression even for an unseen view and never reports clicks, unlike the SDK,
 * which tracks the shown view.
 */
public class NativeAd
{
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final ATAdInfo mInfo;
    private final CustomNativeAd mAd = new CustomNativeAd();
    private ATNativeEventListener mListener;

    NativeAd(Context context, ATAdInfo info)
    {
        mContext = context;
        mInfo = info;
    }

    public void setNativeEventListener(ATNativeEventListener listener)
    {
        mListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer)
    {
        View content = renderer.createView(mContext, mInfo.getNetworkFirmId());
        renderer.renderAdView(content, mAd);
        view.removeAllViews();
        view.addView(content);
    }

    public void prepare(final ATNativeAdView view)
    {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    mListener.onAdImpressed(view, mInfo);
            }
        });
    }
}
