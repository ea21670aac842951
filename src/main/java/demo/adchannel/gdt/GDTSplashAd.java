/*
 * Fetches a GDT splash ad into the splash container held by ViewMgr, and takes the splash display
 * down when the ad ends. showAd starts fetching and showing in one call. onADDismissed and onNoAD
 * both go to closeAd, so a missing ad and a finished one leave the screen in the same state.
 */
package demo.adchannel.gdt;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import demo.adchannel.interfaces.ISplashAD;
import demo.view.ViewMgr;

public class GDTSplashAd implements SplashADListener, ISplashAD {
    private String TAG;

    private Activity _context;
    private String _id;
    private SplashAD _ad;

    public static GDTSplashAd creator(Activity context, String id)
    {
        GDTSplashAd ad = new GDTSplashAd();
        ad.TAG = "GDTSplashAd("+id+"):";

        ad._context = context;
        ad._id = id;

        ad._ad = new SplashAD(ad._context, id, ad);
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
        _ad.fetchAndShowIn(ViewMgr.getInst().getSplashContainer());
    }

    public void closeAd()
    {
        Log.d(TAG, "closeAd");
        // The splash dialog's text is restored even when the container is gone; only the view
        // removal checks for a null container.
        ViewMgr.getInst().getSplashDialog().showTextInfo(true);
        if(ViewMgr.getInst().getSplashContainer() != null) ViewMgr.getInst().getSplashContainer().removeAllViews();
    }

    @Override
    public void onADTick(long l) {
        Log.d(TAG, "onADTick");
    }
    @Override
    public void onADLoaded(long l) {
        Log.d(TAG, "onADLoaded");
    }
    @Override
    public void onADPresent() {
        Log.d(TAG, "onADPresent");
    }
    @Override
    public void onADExposure() {
        Log.d(TAG, "onADExposure");
    }
    @Override
    public void onADClicked() {
        Log.d(TAG, "onADClicked");
    }
    @Override
    public void onADDismissed() {
        Log.d(TAG, "onADDismissed");
        closeAd();
    }
    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG, "onNoAD " + adError.getErrorMsg());
        // With no fill, the splash is cleared the same way as after a dismissal.
        closeAd();
    }
}
