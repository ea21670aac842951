/*
 * Wraps a TopOn splash ad as an ISplashAD. The static creator builds the ATSplashAd inside the
 * splash container held by ViewMgr and registers this same object as the ad's listener. The
 * no-fill callback and the dismissal callback both funnel into closeAd; the remaining callbacks
 * only log. closeAd restores the splash dialog text, clears the container and destroys the ad.
 */
package demo.adchannel.topon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

import demo.adchannel.interfaces.ISplashAD;
import demo.view.ViewMgr;

public class TOPONSplashAd implements ATSplashAdListener, ISplashAD {

    private String TAG ;
    private Context _context;
    private String _id;
    private ATSplashAd _ad;

    /**
     * Use this instead of the constructor, since it fills in the tag, context, id and the
     * ATSplashAd that the other methods rely on.
     */
    public static TOPONSplashAd creator(Context context, String id)
    {
        TOPONSplashAd ad = new TOPONSplashAd();
        ad.TAG = "TOPONSplashAd(" + id + "):";
        ad._context = context;
        ad._id = id;
        // The cast to Activity throws ClassCastException for any other kind of Context. The splash
        // container is read from ViewMgr at this moment, so it must already exist when the ad is
        // created.
        ad._ad = new ATSplashAd((Activity) context, ViewMgr.getInst().getSplashContainer(), id, ad);
        return ad;
    }

    @Override
    public String getId() {
        return _id;
    }

    @Override
    public void showAd() {
        Log.d(TAG,"showAd");

        _show();
    }

    private void _show()
    {
        Log.d(TAG,"_show");
    }

    /**
     * Reached from both onNoAdError and onAdDismiss, so it can run before anything was shown. The
     * null checks let it finish when the container or the ad is absent.
     */
    public void closeAd()
    {
        Log.d(TAG,"closeAd");
        ViewMgr.getInst().getSplashDialog().showTextInfo(true);
        if (ViewMgr.getInst().getSplashContainer() != null)
            ViewMgr.getInst().getSplashContainer().removeAllViews();
        if (_ad != null)
            _ad.onDestory();
    }

    @Override
    public void onAdLoaded() {
        Log.i(TAG, "onAdLoaded");
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.i(TAG, "onNoAdError:" + adError.getDesc());
        closeAd();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdShow");
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdDismiss");
        closeAd();
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdClick");
    }

    @Override
    public void onAdTick(long l) {
        Log.i(TAG, "onAdTick");
    }
}
