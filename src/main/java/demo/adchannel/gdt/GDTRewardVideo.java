/*
 * Wraps one GDT rewarded-video placement and reports its lifecycle to JavaScript through
 * SysMgr.runJS, calling per-id functions for load and show events. loadAd and showAd drive a small
 * state machine in _loadstate (idle, loading, loaded) and _playstate, and the SDK listener
 * callbacks below move it forward. onADLoad marks the ad loaded, _show uses it up, and onADClose
 * or an expired or already-shown ad starts the next request. showAd never defers to a later load:
 * it shows only an ad that is already loaded, and otherwise reports 'error' at once.
 */
package demo.adchannel.gdt;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import demo.adchannel.interfaces.IRewardAD;
import demo.adchannel.utils.ADInfoGetUtils;
import demo.mpsdk.MpsdkMgr;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTRewardVideo implements RewardVideoADListener, IRewardAD {
    private String TAG;

    private Context _context;
    private String _id;
    private int _loadstate;// 0:空闲 1:加载中 2:加载中完成
    private int _playstate;// 0:空闲 1:播放中
    private boolean _waitplay;
    private RewardVideoAD _ad;
    private JSONObject _info;
    private int _click;

    /**
     * Each instance starts idle with no pending show, and the new instance is passed to the SDK as
     * its listener, so the ad's events arrive at the overrides below.
     */
    public static GDTRewardVideo creator(Context context, String id)
    {
        GDTRewardVideo ad = new GDTRewardVideo();
        ad.TAG = "GDTRewardVideo("+id+"):";

        ad._context = context;
        ad._id = id;
        ad._loadstate = 0;
        ad._playstate = 0;
        ad._waitplay = false;

        ad._ad = new RewardVideoAD(ad._context, id, ad);
        return ad;
    }

    @Override
    public String getId() {return _id;}
    @Override
    public int getLoadState() {return _loadstate;}
    @Override
    public int getPlayState() {return _playstate;}
    @Override
    public boolean getWaitplay() {return _waitplay;}

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");
        // A loaded ad is kept for showAd, and a call while loading matches neither check, so at
        // most one request is in flight.
        if(_loadstate == 2) return;
        if(_loadstate == 0) _load();
    }

    private void _load()
    {
        Log.d(TAG, "_load");
        _loadstate = 1;
        _ad.loadAD();
        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_" + _id + "('start')");
    }

    @Override
    public void showAd(JSONObject info) throws JSONException {
        Log.d(TAG, "showAd");
        _info = info;

        if(_loadstate == 2)
        {
            if(!_ad.hasShown())
            {
                long delta = 1000;
                // An ad within delta (1000 ms) of its expiry counts as expired: with an expire
                // timestamp of 60000 and elapsedRealtime 59500, the test 59500 < 59000 fails and
                // the else branch reports 'error' and reloads.
                if (SystemClock.elapsedRealtime() < (_ad.getExpireTimestamp() - delta)) _show();
                else
                {
                    Log.d(TAG, "激励视频广告已过期，请再次请求广告后进行广告展示！");
                    SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('error')");
                    _load();
                }
            }
            else
            {
                Log.d(TAG, "此条广告已经展示过，请再次请求广告后进行广告展示！");
                SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('error')");
                _load();
            }
        }
        else if(_loadstate == 1)
        {
            // A request is already in flight, so none is started; the caller has to ask again
            // after the load 'success' callback.
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('error')");
        }
        else
        {
            // From idle a request is started first, so JS receives the load 'start' callback
            // before this show 'error'.
            _load();
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('error')");
        }
    }

    /**
     * The loaded ad is used up here, so _loadstate returns to idle and a later showAd needs a new
     * load, unless onADClose has already started one.
     */
    private void _show()
    {
        Log.d(TAG, "_show");
        _ad.showAD();
        _waitplay = false;
        _loadstate = 0;
        _playstate = 1;
        _click = 0;
    }

    @Override
    public void onADLoad() {
        Log.d(TAG, "onADLoad");
        _loadstate = 2;
        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_" + _id + "('success')");
        if(_waitplay) _show();
    }
    @Override
    public void onVideoCached() {
        Log.d(TAG, "onVideoCached");
    }
    @Override
    public void onADShow() {
        Log.d(TAG, "onADShow");

        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('start')");
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", "reportstart");
            obj.put("code", _id);
            String str = obj.toString();
            // JS gets two messages in order: the plain 'start' tag, then a JSON object whose cmd
            // is reportstart and whose code is the placement id, passed as a string to the same
            // function.
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('"+str+"')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ADInfoGetUtils.GetAdInfo_GDT(_ad, _id, _id);
    }
    @Override
    public void onADExpose() {
        Log.d(TAG, "onADExpose");
    }
    @Override
    public void onReward() {
        Log.d(TAG, "onReward id:");
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('reward')");
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", "reportreward");
            obj.put("code", _id);
            String str = obj.toString();
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('"+str+"')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onADClick() {
        Log.d(TAG, "onADClick");
        _click = 1;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('click')");
    }
    @Override
    public void onVideoComplete() {
        Log.d(TAG, "onVideoComplete");
        _playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('end')");
        MpsdkMgr.getInst().reportTransformActive(3); // 广点通激励视频
    }
    @Override
    public void onADClose() {
        _playstate = 0;
        Log.d(TAG, "onADClose");
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('close')");
        // Closing always queues the next ad, so a later showAd usually finds the state loading or
        // loaded.
        _load();
    }
    @Override
    public void onError(AdError adError) {
        Log.d(TAG, "onError " + adError.getErrorMsg());

        // A failure counts as a show error when a show was pending and as a load failure
        // otherwise; either way all state returns to idle so loadAd can retry.
        if (_waitplay) SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('error')");
        else SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_" + _id + "('fail')");

        _loadstate = 0;
        _playstate = 0;
        _waitplay = false;
    }
}
