// Stand-in for the Leto (com.mgc.leto) SDK (not served by any registry): ads that always fill (Leto has no slot id) and answer with JSON events on the main looper.
package com.mgc.leto.game.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class LetoAdApi
{
    private static final long SPLASH_MILLIS = 3000;

    private final Context mContext;

    public LetoAdApi(Context context)
    {
        mContext = context;
    }

    public RewardedVideo createRewardedVideoAd()
    {
        return new RewardedVideo();
    }

    public FullVideo createFullVideoAd()
    {
        return new FullVideo();
    }

    public InterstitialAd createInterstitialAd()
    {
        return new InterstitialAd();
    }

    /** container: where the feed ad shows; null for the activity's content view. */
    public FeedAd createFeedAd(ViewGroup container)
    {
        return new FeedAd(container);
    }

    public SplashAd createSplashAd(ViewGroup container)
    {
        return new SplashAd(container);
    }

    public interface ILetoAdApiCallback
    {
        void onApiEvent(JSONObject event);
    }

    // What every format shares: its callbacks, a load that always fills, and events posted in order.
    // The placeholder takes no taps, so the click callbacks are accepted and never called.
    abstract class Ad
    {
        final Handler mMain = new Handler(Looper.getMainLooper());
        ILetoAdApiCallback mOnLoad;
        ILetoAdApiCallback mOnShow;
        ILetoAdApiCallback mOnError;
        ILetoAdApiCallback mOnClose;
        boolean mLoaded;
        View mView;

        public void load()
        {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    mLoaded = true;
                    emit(mOnLoad, new JSONObject());
                }
            });
        }

        // Takes the loaded ad for a show; without one the error event is posted instead.
        boolean take()
        {
            if (mLoaded)
            {
                mLoaded = false;
                return true;
            }
            fail("no ad is loaded");
            return false;
        }

        void fail(String message)
        {
            JSONObject error = new JSONObject();
            try
            {
                error.put("errCode", 1);
                error.put("errMsg", message);
            }
            catch (JSONException e)
            {
                throw new IllegalStateException(e);
            }
            post(mOnError, error);
        }

        void post(final ILetoAdApiCallback callback, final JSONObject event)
        {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    emit(callback, event);
                }
            });
        }

        void emit(ILetoAdApiCallback callback, JSONObject event)
        {
            if (callback != null)
                callback.onApiEvent(event);
        }

        void addView(ViewGroup container, ViewGroup.LayoutParams params)
        {
            TextView view = new TextView(mContext);
            view.setText("AD");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFFEF6C00);
            view.setGravity(Gravity.CENTER);
            removeView();
            mView = view;
            container.addView(view, params);
        }

        void removeView()
        {
            if (mView != null && mView.getParent() != null)
                ((ViewGroup) mView.getParent()).removeView(mView);
            mView = null;
        }

        public void destroy()
        {
            mMain.removeCallbacksAndMessages(null);
            removeView();
        }
    }

    public class RewardedVideo extends Ad
    {
        public void onLoad(ILetoAdApiCallback callback) { mOnLoad = callback; }
        public void onShow(ILetoAdApiCallback callback) { mOnShow = callback; }
        public void onError(ILetoAdApiCallback callback) { mOnError = callback; }
        public void onClose(ILetoAdApiCallback callback) { mOnClose = callback; }
        public void onClick(ILetoAdApiCallback callback) { }

        public void show()
        {
            if (!take())
                return;
            // No video plays in this stub: show and close are posted back to back with no user
            // input, where the real SDK closes only when the user leaves the ad.
            post(mOnShow, new JSONObject());
            post(mOnClose, new JSONObject());
        }
    }

    public class FullVideo extends Ad
    {
        public void onLoad(ILetoAdApiCallback callback) { mOnLoad = callback; }
        public void onError(ILetoAdApiCallback callback) { mOnError = callback; }
        public void onClose(ILetoAdApiCallback callback) { mOnClose = callback; }
        public void onClick(ILetoAdApiCallback callback) { }

        public void show()
        {
            // Nothing plays here either; the close event follows the show call at once.
            if (take())
                post(mOnClose, new JSONObject());
        }
    }

    // Same callbacks and show as the rewarded video: show, then close.
    public class InterstitialAd extends RewardedVideo
    {
    }

    public class FeedAd extends Ad
    {
        private final ViewGroup mContainer;

        FeedAd(ViewGroup container)
        {
            mContainer = container;
        }

        public void onLoad(ILetoAdApiCallback callback) { mOnLoad = callback; }
        public void onShow(ILetoAdApiCallback callback) { mOnShow = callback; }
        public void onError(ILetoAdApiCallback callback) { mOnError = callback; }
        public void onClick(ILetoAdApiCallback callback) { }

        /** params: the ad's layout in its container; null for a strip over the bottom quarter of the screen. */
        public void show(ViewGroup.LayoutParams params)
        {
            ViewGroup container = mContainer;
            if (container == null && mContext instanceof Activity)
                container = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
            if (container == null)
            {
                fail("no container to show the feed ad in");
                return;
            }
            if (!take())
                return;
            if (params == null)
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mContext.getResources().getDisplayMetrics().heightPixels / 4, Gravity.BOTTOM);
            addView(container, params);
            post(mOnShow, new JSONObject());
        }

        public void hide()
        {
            removeView();
        }
    }

    public class SplashAd extends Ad
    {
        private final ViewGroup mContainer;

        SplashAd(ViewGroup container)
        {
            mContainer = container;
        }

        public void onLoad(ILetoAdApiCallback callback) { mOnLoad = callback; }
        public void onShow(ILetoAdApiCallback callback) { mOnShow = callback; }
        public void onError(ILetoAdApiCallback callback) { mOnError = callback; }
        public void onClose(ILetoAdApiCallback callback) { mOnClose = callback; }

        public void show()
        {
            if (mContainer == null)
            {
                fail("splash container is null");
                return;
            }
            if (!take())
                return;
            addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            post(mOnShow, new JSONObject());
            mMain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeView();
                    emit(mOnClose, new JSONObject());
                }
            }, SPLASH_MILLIS);
        }
    }
}
