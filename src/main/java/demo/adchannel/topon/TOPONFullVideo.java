/*
 * Wraps an AnyThink interstitial as a full-screen video, tracking a load state (0 idle, 1
 * requesting, 2 loaded) and a play state (0 finished, 1 showing). Load and show steps are reported
 * to JavaScript through SysMgr.runJS calls named with the ad id. showAd does not wait on a load:
 * if no ad is loaded, it reports a show error at once and starts a load when none is running.
 * Closing the ad reports 'end' and requests the next ad, so a fresh ad can be ready for the next
 * showAd.
 */
package demo.adchannel.topon;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import demo.adchannel.interfaces.IFullScreenAD;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class TOPONFullVideo implements ATInterstitialListener, IFullScreenAD
{
    private String      TAG;
    private Context     _context;

    private String      _id;
    private int         _loadstate;//0.nothing, 1.request, 2.response,
    private int         _playstate;//0.finish, 1.showing
    private boolean     _waitplay;
    private ATInterstitial _ad;

    ///////////////////////////IFullScreenAD//////////////////////////////////////////////////////
    public static TOPONFullVideo creator(Context context, String id)
    {
        // Starts idle and registers this object as the interstitial's listener, so every load and
        // show callback below reaches it.
        TOPONFullVideo ad = new TOPONFullVideo();
        ad.TAG = "TOPONFullVideo(" + id + "):";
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

    public void destroyAd()
    {
        // Only resets the play flags through closeAd; the SDK object stays in place.
        Log.d(TAG, "destroyAd");
        closeAd();
    }

    @Override
    public void loadAd()
    {
        Log.d(TAG, "loadAd");
        // A load state of 1 also does nothing here, so repeated calls during a request start only
        // one.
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

        SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_" + _id + "('start')");
    }

    @Override
    public void showAd(JSONObject info) throws JSONException
    {
        Log.d(TAG, "showAd");
        // A 'more' value of 1 shows at once, skipping the play-state and load-state checks below;
        // any other value, or a missing key, takes the normal path. getInt throws JSONException
        // when the value cannot be read as an int.
        if(info.has("more") && info.getInt("more") == 1)
        {
            _show();
            return;
        }

        if (_playstate == 1)
        {
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

        // When no ad is loaded, a show error goes out straight away. From state 0 a load is also
        // started so a later call can succeed, while state 1 leaves the running request alone.
        if (_loadstate == 2)
            _show();
        else
        {
            if (_loadstate == 0)
                _load();
            SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_" + _id + "('error')");
        }
    }

    private void _show()
    {
        Log.d(TAG,"_show");
        _ad.show();

        // The shown ad is used up: the load state stays 0 until onInterstitialAdClose requests the
        // next ad.
        _waitplay = false;
        _loadstate = 0;
        _playstate = 1;
    }

    public void closeAd()
    {
        Log.d(TAG, "closeAd");
        // Neither hides the ad nor starts a load; reloading happens in onInterstitialAdClose.
        _playstate = 0;
        _waitplay = false;
    }

    ///////////////////////////ATInterstitialListener////////////////////////////////////

    @Override
    public void onInterstitialAdLoaded() {
        Log.i(TAG, "onInterstitialAdLoaded:");
        // State 2 lets the next showAd show at once.
        _loadstate = 2;
        SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_" + _id + "('success')");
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
            SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_" + _id + "('error')");
        }
        else
        {
            SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_" + _id + "('fail')");
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity)
    {
        Log.i(TAG, "onInterstitialAdClicked:");
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_" + _id + "('click')");
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        Log.i(TAG, "onInterstitialAdShow:");
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_" + _id + "('start')");
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        Log.i(TAG, "onInterstitialAdClose:");
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_" + _id + "('end')");
        _playstate = 0;
        _waitplay = false;
        // Reloads right after the close so an ad can be ready for the next showAd.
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
            SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_" + _id + "('error')");
        }
        else
        {
            SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_" + _id + "('fail')");
        }
    }
}
