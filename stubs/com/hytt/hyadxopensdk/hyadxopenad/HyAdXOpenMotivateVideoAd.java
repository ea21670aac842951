// Stand-in for the HYAD (com.hytt.hyadxopensdk) SDK (not served by any registry): rewarded video that fills any non-empty id; showing runs the callbacks in order.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

public class HyAdXOpenMotivateVideoAd
{
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String mId;
    private final HyAdXOpenListener mListener;
    private boolean mFilled;

    public HyAdXOpenMotivateVideoAd(Context context, String id, HyAdXOpenListener listener)
    {
        mId = id;
        mListener = listener;
    }

    public void load()
    {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mId == null || mId.isEmpty())
                {
                    mListener.onAdFailed(1, "ad id is empty");
                    return;
                }
                mFilled = true;
                mListener.onAdFill(0, "", null);
                mListener.onVideoDownloadSuccess(0, "");
            }
        });
    }

    /** True once filled and not yet shown. */
    public boolean checkFill()
    {
        return mFilled;
    }

    public void show()
    {
        final boolean filled = mFilled;
        mFilled = false;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (!filled)
                {
                    mListener.onAdFailed(2, "no ad is filled");
                    return;
                }
                // Nothing plays in this stub; the real SDK calls these as the video runs and the
                // user closes it, not in one task.
                mListener.onAdShow(0, "");
                mListener.onVideoPlayStart(0, "");
                mListener.onVideoPlayEnd(0, "");
                mListener.onAdClose(0, "");
            }
        });
    }
}
