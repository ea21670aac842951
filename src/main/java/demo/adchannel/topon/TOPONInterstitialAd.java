/*
 * Wraps an AnyThink interstitial ad, tracking a load state (0 idle, 1 requesting, 2 loaded) and a
 * play state (0 finished, 1 showing). Each step is reported to JavaScript through SysMgr.runJS
 * calls named with the ad id. showAd shows a loaded ad at once; otherwise it sets _waitplay so
 * onInterstitialAdLoaded shows the ad when the request completes, and it starts that request if
 * none is running. A failed load clears the wait and reports a show error to a waiting caller.
 * Closing the ad reports 'end' and requests the next ad when no request is running.
 */
package demo.adchannel.topon;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import demo.adchannel.interfaces.IInterstitialAD;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class TOPONInterstitialAd implements ATInterstitialListener, IInterstitialAD
{
    private String      TAG;
    private Context     _context;

    private String      _id;
    private int         _loadstate;//0.nothing, 1.request, 2.response,
    private int         _playstate;//0.finish, 1.showing
    /**
     * True while a showAd waits on the request in flight; onInterstitialAdLoaded then shows the
     * ad, and a failure clears the flag.
     */
    private boolean     _waitplay;
    private ATInterstitial _ad;

    ///////////////////////////IInterstitialAD//////////////////////////////////////////////////////
    public static TOPONInterstitialAd creator(Context context, String id)
    {
        // Starts idle and registers this object as the listener, so the callbacks below receive
        // every load and show event.
        TOPONInterstitialAd ad = new TOPONInterstitialAd();
        ad.TAG = "TOPONInterstitialAd(" + id + "):";
        ad._context = context;
        ad._id = id;
        ad._loadstate = 0;
        ad._playstate = 0;
        ad._waitplay = false;

        ad._ad = new ATInterstitial(context, id);
        ad._ad.setAdListener(ad);
        return ad;
    }

    @Override
    public String getId()
    {
        return _id;
    }

    @Override
    public int getLoadState()
    {
        return _loadstate;
    }

    @Override
    public int getPlayState()
    {
        return _playstate;
    }

    @Override
    public boolean getWaitplay()
    {
        return _waitplay;
    }

    @Override
    public void destroyAd()
    {
        Log.d(TAG, "destroyAd");
        // Only resets the flags through closeAd; no reload starts here.
        closeAd();
    }

    @Override
    public void loadAd()
    {
        Log.d(TAG, "loadAd");
        // A load state of 1 also does nothing, so repeated calls during a request start only one.
        if (_loadstate == 2)
            return;

        if (_loadstate == 0)
        {
            _load();
        }
    }

    private void _load()
    {
        Log.d(TAG,"_load");
        // Marked loading first, so a loaded callback fired during load() keeps its state 2.
        _loadstate = 1;
        _ad.load();

        SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_" + _id + "('start')");
    }

    @Override
    public void showAd(JSONObject info) throws JSONException
    {
        // optInt gives 0 when 'more' is missing or not a number, so the log line cannot throw,
        // unlike the getInt check below.
        Log.d(TAG, "showAd " + info.optInt("more"));
        // A 'more' of 1 or higher shows at once without checking play or load state; for example,
        // more=2 also forces a show, while 0 or a missing key goes through the checks.
        if(info.has("more") && info.getInt("more") >= 1)
        {
            _show();
            return;
        }

        if (_playstate == 1)
        {
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

        // State 2 shows now; state 1 waits for the pending request; state 0 starts one and waits.
        if (_loadstate == 2)
            _show();
        else if (_loadstate == 1)
        {
            _waitplay = true;
        }
        else if (_loadstate == 0)
        {
            _waitplay = true;
            _load();
        }
    }

    private void _show()
    {
        Log.d(TAG,"_show");
        _ad.show();

        // The shown ad is used up, so the load state returns to 0 until onInterstitialAdClose
        // requests the next one.
        _waitplay = false;
        _loadstate = 0;
        _playstate = 1;
    }

    @Override
    public void closeAd()
    {
        Log.d(TAG, "closeAd");
        // Clears only the flags; it neither hides the ad nor starts a load.
        _playstate = 0;
        _waitplay = false;
    }

    ///////////////////////////ATInterstitialListener////////////////////////////////////

    @Override
    public void onInterstitialAdLoaded() {
        Log.i(TAG, "onInterstitialAdLoaded:");
        // If a showAd is waiting, the ad is shown here straight after 'success' is sent.
        _loadstate = 2;
        SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_" + _id + "('success')");
        if(_waitplay)
        {
            _show();
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError)
    {
        Log.i(TAG, "onInterstitialAdLoadFail:" + adError.getDesc());
        // A waiting caller gets a show 'error', otherwise a load 'fail' is sent; the load state
        // returns to 0 so a later call retries.
        _loadstate = 0;
        if(_waitplay)
        {
            _playstate = 0;
            _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_" + _id + "('error')");
        }
        else
        {
            SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_" + _id + "('fail')");
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity)
    {
        Log.i(TAG, "onInterstitialAdClicked:");
        SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_" + _id + "('click')");
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        Log.i(TAG, "onInterstitialAdShow:");
        SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_" + _id + "('start')");
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        Log.i(TAG, "onInterstitialAdClose:");
        SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_" + _id + "('end')");
        _playstate = 0;
        _waitplay = false;
        // The check avoids a second request when one is already running, for example one begun by
        // loadAd while this ad was on screen.
        if (_loadstate == 0)
            _load();
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        Log.i(TAG, "onInterstitialAdVideoStart:");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        Log.i(TAG, "onInterstitialAdVideoEnd:");
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        Log.i(TAG, "onInterstitialAdVideoError:" + adError.getDesc());
        // A video error is handled like a load failure: the load state goes to 0, and 'error' or
        // 'fail' is reported depending on _waitplay.
        _loadstate = 0;
        if(_waitplay)
        {
            _playstate = 0;
            _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_" + _id + "('error')");
        }
        else
        {
            SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_" + _id + "('fail')");
        }
    }
}
