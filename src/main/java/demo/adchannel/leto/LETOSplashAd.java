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
        LETOSplashAd ad = new LETOSplashAd();
        ad.TAG = "LETOSplashAd(" + id + "):";
        ad._context = context;
        ad._id = id;
        ad._api = new LetoAdApi(context);
        return ad;
    }

    @Override
    public String getId() {
        return _id;
    }

    @Override
    public void showAd() {
        Log.d(TAG, "showAd");
        _show();
    }

    private void _show()
    {
        Log.d(TAG, "_show");
        _ad = _api.createSplashAd(ViewMgr.getInst().getSplashContainer());
        _ad.onLoad(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                Log.d(TAG, "onLoad");
                _ad.show();
            }
        });
        _ad.onShow(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                Log.d(TAG, "onShow");
            }
        });
        _ad.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                Log.d(TAG, "onError " + event);
                closeAd();
            }
        });
        _ad.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                Log.d(TAG, "onClose");
                closeAd();
            }
        });
        _ad.load();
    }

    public void closeAd()
    {
        Log.d(TAG, "closeAd");
        ViewMgr.getInst().getSplashDialog().showTextInfo(true);
        if (ViewMgr.getInst().getSplashContainer() != null)
            ViewMgr.getInst().getSplashContainer().removeAllViews();
        if (_ad != null)
            _ad.destroy();
    }
}
