/*
 * Wraps an AnyThink rewarded video and reports load, show, click, reward and error steps to
 * JavaScript through SysMgr.runJS calls named with the ad id, some of them as JSON strings
 * carrying a 'cmd' field. Readiness comes from the SDK's isAdReady; the local load state still
 * marks a request in flight (1) or a finished load (2). showAd plays a ready ad, waits on a
 * running request when the 'wait' field of info is true, or starts a request and waits.
 * onRewardedVideoAdLoaded then plays a waiting ad. Closing the video reports 'close' and starts
 * the next load.
 */
package demo.adchannel.topon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import demo.adchannel.interfaces.IRewardAD;
import demo.adchannel.utils.ADInfoGetUtils;
import demo.mpsdk.MpsdkMgr;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class TOPONRewardVideo implements ATRewardVideoListener, IRewardAD
{
    private String      TAG;
    private Context     _context;

    private String              _id;
    /**
     * Load state: 0 idle, 1 requesting, 2 loaded, as set by _load, loadAd, the load callbacks and
     * _show.
     */
    private int                 _loadstate;
    private int                 _playstate;
    private boolean             _waitplay;
    private JSONObject          _info;
    private int                 _click;
    private ATRewardVideoAd     _ad;

    ///////////////////////////IRewardAD//////////////////////////////////////////////////////
    public static TOPONRewardVideo creator(Context context, String id)
    {
        // The context is cast to Activity for the SDK constructor, so a context that is not an
        // Activity makes this throw ClassCastException.
        TOPONRewardVideo ad = new TOPONRewardVideo();
        ad.TAG = "TOPONRewardVideo(" + id + "):";
        ad._context = context;
        ad._id = id;
        ad._playstate = 0;
        ad._loadstate = 0;
        ad._waitplay = false;

        ad._ad = new ATRewardVideoAd((Activity)context, id);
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
    public void loadAd()
    {
        Log.d(TAG, "loadAd");
        // A ready ad marks state 2 even if no loaded callback was seen, and no request is made;
        // otherwise a request starts only from state 0.
        if (_ad.isAdReady())
        {
            _loadstate = 2;
            return;
        }

        if (_loadstate == 0)
        {
            _load();
        }
    }

    private void _load()
    {
        Log.d(TAG, "_load");
        _loadstate = 1;
        _ad.load();

        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_" + _id + "('start')");
    }

    @Override
    public void showAd(JSONObject info) throws JSONException
    {
        Log.d(TAG, "showAd");
        _info = info;

        // isAdReady decides first, so a ready ad plays whatever the local state is. A state of 2
        // with no ready ad matches none of the branches, and the call does nothing.
        if (_ad.isAdReady())
            _show();
        else if (_loadstate == 1)
        {
            // 'wait' must be present, since getBoolean throws JSONException otherwise and showAd
            // passes it on. When true, the pending load plays the ad; when false, only 'loading'
            // is reported.
            if (info.getBoolean("wait"))
                _waitplay = true;
            else
                _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('loading')");
        }
        else if (_loadstate == 0)
        {
            // From state 0 the wait is always set, so the ad plays as soon as it loads.
            _waitplay = true;
            _load();
        }
    }

    private void _show()
    {
        Log.d(TAG, "_show");
        _ad.show();
        _waitplay = false;
        _loadstate = 0;
        _playstate = 1;
        // Reset for each new showing; the click callback sets it to 1.
        _click = 0;
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        Log.i(TAG, "onRewardedVideoAdLoaded");
        _loadstate = 2;
        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_" + _id + "('success')");
        if(_waitplay)
        {
            _show();
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError)
    {
        Log.i(TAG, "onRewardedVideoAdFailed:" + adError.getDesc());
        // A waiting caller gets a show 'error', otherwise a load 'fail' is sent; either way a
        // second message follows with the SDK error code and platform code as JSON.
        _loadstate = 0;
        if(_waitplay)
        {
            _playstate = 0;
            _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('error')");
        }
        else
        {
            SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_" + _id + "('fail')");
        }
        try
        {
            // The JSON text is wrapped in single quotes inside the script, so the call carries it
            // as one string argument.
            JSONObject Obj = new JSONObject();
            Obj.put("cmd", "reporterrorcode");
            Obj.put("code", adError.getCode());
            Obj.put("pfcode", adError.getPlatformCode());
            String jsonString = Obj.toString();
            SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_" + _id + "('" + jsonString + "')");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo info) {
        Log.i(TAG, "onRewardedVideoAdPlayStart");
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('start')");
        // A second 'start' message carries the network placement id as JSON; after that,
        // ADInfoGetUtils receives the ad info together with this id.
        try{
            JSONObject Obj = new JSONObject();
            Obj.put("cmd", "reportstart");
            Obj.put("code", info.getNetworkPlacementId());
            String jsonString = Obj.toString();
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('" + jsonString + "')");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        ADInfoGetUtils.GetAdInfo_TOPON(info, _id);
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
        Log.i(TAG, "onRewardedVideoAdPlayEnd");
        // Play end clears only the play state and calls MpsdkMgr.reportTransformActive with 3;
        // reloading waits for the close callback.
        _playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('end')");
        MpsdkMgr.getInst().reportTransformActive(3);
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo info) {
        Log.i(TAG, "onRewardedVideoAdPlayFailed");
        // All three states are reset, so the next showAd starts a fresh load from state 0.
        _loadstate = 0;
        _playstate = 0;
        _waitplay = false;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('error')");

        try
        {
            JSONObject Obj = new JSONObject();
            Obj.put("cmd", "reporterrorcode");
            Obj.put("code", adError.getCode());
            Obj.put("pfcode", adError.getPlatformCode());
            String jsonString = Obj.toString();
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('" + jsonString + "')");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo info) {
        Log.i(TAG, "onRewardedVideoAdClosed");
        _playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('close')");
        // Starts the next load right after the close, without checking the load state.
        _load();
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo info) {
        Log.i(TAG, "onRewardedVideoAdPlayClicked");
        _click = 1;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('click')");
    }

    @Override
    public void onReward(ATAdInfo info) {
        Log.i(TAG, "onReward");
        // The plain 'reward' message is followed by a JSON one that carries the network placement
        // id.
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('reward')");

        try{
            JSONObject Obj = new JSONObject();
            Obj.put("cmd", "reportreward");
            Obj.put("code", info.getNetworkPlacementId());
            String jsonString = Obj.toString();
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('" + jsonString + "')");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
