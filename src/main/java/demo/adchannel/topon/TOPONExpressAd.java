/*
 * Wraps an AnyThink native ad as an express banner shown inside the view manager's express
 * container, and reports each step to JavaScript through SysMgr.runJS calls named with the ad id.
 * A load state (0 idle, 1 requesting, 2 loaded) and a play state (0 finished, 1 showing) drive
 * every decision. showAd either renders at once, waits on the pending request by setting
 * _waitplay, or starts a request and waits. The SDK callbacks onNativeAdLoaded and
 * onNativeAdLoadFail resolve that wait, and closeAd removes the view and, if an ad was showing,
 * requests the next one.
 */
package demo.adchannel.topon;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import demo.adchannel.interfaces.IExpressAD;
import demo.adchannel.topon.weight.NativeRender;
import demo.sys.SysMgr;
import demo.utils.Utils;
import demo.view.ViewMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TOPONExpressAd implements ATNativeNetworkListener, ATNativeEventListener, IExpressAD
{
    private String      TAG;
    private Context     _context;

    private String      _id;
    private int         _loadstate;//0.nothing, 1.request, 2.response,
    private int         _playstate;//0.finish, 1.showing
    /**
     * Set when showAd arrives before an ad is loaded, so onNativeAdLoaded shows the ad straight
     * away; _show, closeAd and a failed load clear it.
     */
    private boolean     _waitplay;
    private ATNative _ad;
    private NativeRender            _adRender;
    private ATNativeAdView _adView;
    /**
     * Position value from the last showAd, handed to Utils.setViewPoistion through getADParams
     * each time the view is placed.
     */
    private int         _param;

    ///////////////////////////IExpressAD//////////////////////////////////////////////////////
    public static TOPONExpressAd creator(Context context, String id)
    {
        // Both states start idle, and this object is bound as the native loader's network
        // listener. The render and the ad view are made once here and reused by every _show.
        TOPONExpressAd ad = new TOPONExpressAd();
        ad.TAG = "TOPONExpressAd(" + id + "):";
        ad._context = context;
        ad._id = id;
        ad._loadstate = 0;
        ad._playstate = 0;
        ad._waitplay = false;
        ad._ad = new ATNative(context, id, ad);
        Map<String, Object> localParams = new HashMap<String, Object>();
        // Image sizes of 640 by 320 dp are converted by Utils.dp2px and set as local extras before
        // any request is made.
        localParams.put("tt_image_width", Utils.dp2px(context, 640.0F));
        localParams.put("tt_image_height", Utils.dp2px(context, 320.0F));
        ad._ad.setLocalExtra(localParams);

        ad._adRender = new NativeRender(context);
        ad._adView = new ATNativeAdView(context);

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
        // Cleared first, so closing an ad that is being destroyed starts no new request.
        _playstate = 0;
        closeAd();
    }

    @Override
    public void loadAd()
    {
        Log.d(TAG, "loadAd");
        // A load state of 1 also does nothing, since the check below only passes at 0, so repeated
        // calls during a request start only one.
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
        // Marked loading first, so a loaded callback fired during the request keeps its state 2.
        _loadstate = 1;
        _ad.makeAdRequest();

        SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_" + _id + "('start')");
    }

    @Override
    public void showAd(int param, JSONObject info)
    {
        Log.d(TAG, "showAd");
        _param = param;
        // While an ad is showing, a further showAd is dropped, not queued.
        if (_playstate == 1)
        {
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

        // State 2 shows now. State 1 lets onNativeAdLoaded show the ad when the pending request
        // ends. State 0 starts a request and waits the same way.
        if (_loadstate == 2)
            _show();
        else if (_loadstate == 1)
            _waitplay = true;
        else if (_loadstate == 0)
        {
            _waitplay = true;
            _load();
        }
    }

    private void _show()
    {
        Log.d(TAG,"_show");
        NativeAd nativeAd = _ad.getNativeAd();//Retrieve displayable NativeAd.
        // The container holds only this ad: whatever is in it is cleared before _adView is
        // attached.
        ViewMgr.getInst().getExpressContainer().removeAllViews();
        ViewMgr.getInst().getExpressContainer().addView(_adView);
        // With no ad ready, the empty _adView is still attached and made visible, and the states
        // below still change.
        if (nativeAd != null)
        {
            nativeAd.setNativeEventListener(this);
            nativeAd.renderAdView(_adView, _adRender);
            nativeAd.prepare(_adView);
        }

        _adView.setVisibility(View.VISIBLE);
        Utils.setViewPoistion(ViewMgr.getInst().getExpressContainer(), getADParams());

        // The loaded ad is used up, so the load state drops to 0; the next ad is requested when
        // closeAd runs while this one is showing.
        _waitplay = false;
        _loadstate = 0;
        _playstate = 1;
    }

    @Override
    public void closeAd()
    {
        Log.d(TAG, "closeAd");
        if(_adView != null)
        {
            Utils.removeSelf(_adView);
        }
        // A request is made only when an ad was showing, so calling closeAd twice starts at most
        // one request.
        if (_playstate == 1)
            _load();

        _playstate = 0;
        _waitplay = false;
    }

    private int getADParams()
    {
        return _param;
    }

    ///////////////////////////ATNative/////////////////////////////////////////////////
    @Override
    public void onNativeAdLoaded() {
        Log.i(TAG, "onNativeAdLoaded");
        // State 2 lets the next showAd render at once; if a showAd is already waiting, the ad is
        // shown here and _show resets the load state to 0.
        _loadstate = 2;
        SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_" + _id + "('success')");

        if(_waitplay)
        {
            _show();
        }
    }

    @Override
    public void onNativeAdLoadFail(AdError adError)
    {
        Log.i(TAG, "onNativeAdLoadFail, "+adError.getDesc());
        // A waiting caller hears a show 'error', otherwise a load 'fail' is sent; either way the
        // load state returns to 0, so the next loadAd or showAd retries.
        _loadstate = 0;
        if(_waitplay)
        {
            _playstate = 0;
            _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('error')");
        }
        else
        {
            SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_" + _id + "('fail')");
        }
    }

    @Override
    public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
        Log.i(TAG, "onAdImpressed:" + entity.printInfo());
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('start')");
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
        Log.i(TAG, "onAdClicked");
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('click')");
    }

    @Override
    public void onAdVideoStart(ATNativeAdView view)
    {
        Log.i(TAG, "onAdVideoStart");
        // Video start and end only move the play state; neither sends anything to JavaScript.
        _playstate = 1;
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView view)
    {
        Log.i(TAG, "onAdVideoEnd");
        _playstate = 0;
        _waitplay = false;
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView view, int progress)
    {
        Log.i(TAG, "onAdVideoProgress");
    }

}
