// Stand-in for the HYAD (com.hytt.hyadxopensdk) SDK (not served by any registry): image ad that fills any non-empty id with a placeholder view.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

public class HyAdXOpenImageAd
{
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mId;
    private final int mWidth;
    private final int mHeight;
    private final HyAdXOpenListener mListener;
    private View mView;

    /** The placeholder is sized width x height; type, maxWidth and maxHeight are not used by the stand-in. */
    public HyAdXOpenImageAd(Context context, String id, int type, int maxWidth, int maxHeight, int width, int height,
                            HyAdXOpenListener listener)
    {
        mContext = context;
        mId = id;
        mWidth = width;
        mHeight = height;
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
                TextView view = new TextView(mContext);
                view.setText("AD");
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(0xFF6A1B9A);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
                mView = view;
                mListener.onAdFill(0, "", view);
            }
        });
    }

    /** The filled ad's view, null before the first fill. */
    public View getView()
    {
        return mView;
    }

    public void show()
    {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mView == null)
                    mListener.onAdFailed(2, "no ad is filled");
                else
                    mListener.onAdShow(0, "");
            }
        });
    }
}
