/*
 * Wraps a LetoAdApi splash ad that is bound to the splash container ViewMgr holds when the
 * instance is created. showAd only starts a load, and the load callback shows the ad at once. An
 * error or close callback runs closeAd, which restores the splash dialog's text, empties the
 * container and destroys the ad. The four callbacks are registered once, in creator, and pass
 * their event JSON on to the instance methods.
 */
package demo.adchannel.leto;

import android.content.Context;
import android.util.Log;

import com.mgc.leto.game.base.LetoAdApi;

import demo.adchannel.interfaces.ISplashAD;
import demo.view.ViewMgr;

import org.json.JSONObject;

/**
 * Splash ad from LetoAdApi, shown in the splash container from ViewMgr as soon as it loads.
 */
public class LETOSplashAd implements ISplashAD {
    private String TAG;
    private Context _context;
    private String _id;
    private LetoAdApi _api;
    private LetoAdApi.SplashAd _ad;

    public static LETOSplashAd creator(Context context, String id)
    {
        final LETOSplashAd ad=new LETOSplashAd();
        ad.TAG = "LETOSplashAd("+id+"):";
        ad._context=context;
        ad._id=id;

        ad._api = new LetoAdApi(context);
        // Must run after _api is set, because _creatAd uses it. The container is read here rather
        // than at show time, so a later change of container is not seen.
        _creatAd(ad);
        return ad;
    }

    private static void _creatAd(final LETOSplashAd ad) {
        // Each callback below captures the final ad reference and forwards to one public handler,
        // so the handling can change without touching the registration.
        ad._ad = ad._api.createSplashAd(ViewMgr.getInst().getSplashContainer());

        //广告加载成功回调
        ad._ad.onLoad(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onSplashAdLoaded(event);
            }
        });
        //广告展示
        ad._ad.onShow(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onSplashAdShow(event);
            }
        });
        //广告错误回调
        ad._ad.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onSplashAdError(event);
            }
        });
        //关闭广告回调
        ad._ad.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onSplashAdClose(event);
            }
        });
    }

    @Override
    public String getId() {
        return _id;
    }

    @Override
    public void showAd() {
        Log.d(TAG, "showAd");
        _load();
    }

    private void _load()
    {
        Log.d(TAG, "_load");
        // Nothing appears until onLoad fires. On a failed load the error callback runs instead.
        _ad.load();
    }

    public void closeAd()
    {
        Log.d(TAG, "closeAd");
        // Brings back the splash text that stays visible while no ad covers it.
        ViewMgr.getInst().getSplashDialog().showTextInfo(true);
        if (ViewMgr.getInst().getSplashContainer() != null)
            ViewMgr.getInst().getSplashContainer().removeAllViews();
        if (_ad != null)
            _ad.destroy();
    }

    /////////////////////////////////////////////////////////////
    ///广告事件处理

    //广告加载成功, 立即显示
    public void onSplashAdLoaded(JSONObject event){
        Log.i(TAG,"onSplashAdLoaded:");
        // Because the ad is shown inside the load callback, there is no separate loaded state: a
        // successful load always leads straight to display.
        _ad.show();
    }

    //广告展示
    public void onSplashAdShow(JSONObject event){
        Log.i(TAG,"onSplashAdShow:");
    }

    //广告错误, 恢复开屏文字
    public void onSplashAdError(JSONObject event){
        Log.i(TAG,"onSplashAdError:" + event);
        // Error and close share closeAd, so the dialog text comes back however the ad ends.
        closeAd();
    }

    //广告关闭
    public void onSplashAdClose(JSONObject event){
        Log.i(TAG,"onSplashAdClose:");
        closeAd();
    }
}
