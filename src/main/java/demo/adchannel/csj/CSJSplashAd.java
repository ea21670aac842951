/*
 * Loads a splash ad through TTAdSdk each time showAd runs and, once it loads, puts its view in the
 * splash container held by ViewMgr. The object is both the load listener and the interaction
 * listener. Load error, timeout, skip and countdown end all run closeAd, which restores the splash
 * dialog's text and empties the container.
 */
package demo.adchannel.csj;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import demo.adchannel.interfaces.ISplashAD;
import demo.view.ViewMgr;

/**
 * Splash ad with no load state. Each showAd loads and shows in the splash container from ViewMgr.
 */
public class CSJSplashAd implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener, ISplashAD {
    private String TAG;

    private Activity _context;
    private String _id;
    private AdSlot _adslot;
    private TTAdNative _mTTAdNative;

    /**
     * Builds the ad slot and native loader once, and every later showAd reuses them, so the id and
     * the requested 1080x1920 image size are fixed for the instance.
     */
    public static CSJSplashAd creator(Activity context, String id)
    {
        CSJSplashAd ad = new CSJSplashAd();
        ad.TAG = "CSJSplashAd(" + id + "):";

        ad._context = context;
        ad._id = id;

        ad._adslot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        ad._mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        return ad;
    }

    @Override
    public String getId() {return _id;}

    @Override
    public void showAd() {
        Log.d(TAG, "showAd");
        _show();
    }

    private void _show()
    {
        Log.d(TAG, "_show");
        // The third argument is the load timeout in milliseconds: if no ad arrives within 3000 ms,
        // onTimeout fires and closeAd runs.
        _mTTAdNative.loadSplashAd(_adslot, this, 3000);
    }

    public void closeAd()
    {
        Log.d(TAG, "closeAd");
        ViewMgr.getInst().getSplashDialog().showTextInfo(true);
        if(ViewMgr.getInst().getSplashContainer() != null) ViewMgr.getInst().getSplashContainer().removeAllViews();
    }

    @Override
    public void onError(int code, String message) {
        Log.d(TAG, "onError " + code + " " + message);
        closeAd();
    }

    @Override
    public void onTimeout() {
        Log.d(TAG, "onTimeout");
        closeAd();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        Log.d(TAG, "onSplashAdLoad");
        // Clears the container first so that a second load does not stack views. The container
        // must exist here, because it is used without the null check that closeAd makes.
        ViewMgr.getInst().getSplashContainer().removeAllViews();
        ViewMgr.getInst().getSplashContainer().addView(ad.getSplashView());
        // The interaction listener is attached after the view is added, so a skip or the end of
        // the countdown reaches closeAd.
        ad.setSplashInteractionListener(this);
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.d(TAG, "onAdClicked");
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.d(TAG, "onAdShow");
    }

    @Override
    public void onAdSkip() {
        Log.d(TAG, "onAdSkip");
        closeAd();
    }

    @Override
    public void onAdTimeOver() {
        Log.d(TAG, "onAdTimeOver");
        closeAd();
    }
}
