/*
 * Drives one Leto full-screen video slot behind IFullScreenAD and reports each stage to script
 * through SysMgr.runJS, with call names built from the slot id. The video ad object is made once
 * in creator and reused for every load; errors only reset the flags. _loadstate (0 idle, 1
 * loading, 2 loaded), _playstate and _waitplay link showAd with the load callback, so a show asked
 * before any load starts one and plays on success. Closing the video clears _playstate and starts
 * loading the next one.
 */
package demo.adchannel.leto;

import android.app.Activity;
import android.util.Log;

import com.mgc.leto.game.base.LetoAdApi;

import demo.adchannel.interfaces.IFullScreenAD;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class LETOFullVideo implements IFullScreenAD {
    private String TAG;
    private Activity _context;
    private String _id;
    private int _loadstate;// 广告加载状态    0:未加载  1:正在加载  2:加载成功
    private int _playstate;// 广告播放状态    0:未播放  1:正在播放
    private boolean _waitplay;// 广告是否等待播放
    private LetoAdApi _api;
    private LetoAdApi.FullVideo _ad;

    /**
     * Creates the single video ad and binds its load, error, close and click callbacks to this
     * wrapper; no request starts here.
     */
    public static LETOFullVideo creator(Activity context, String id)
    {
        final LETOFullVideo ad=new LETOFullVideo();
        ad.TAG = "LETOFullVideo("+id+"):";
        ad._context=context;
        ad._id=id;
        ad._playstate=0;
        ad._loadstate=0;
        ad._waitplay=false;

        ad._api = new LetoAdApi(context);
        ad._ad = ad._api.createFullVideoAd();
        ad._ad.onLoad(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onFullScreenVideoAdLoad(event);
            }
        });
        ad._ad.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onError(event);
            }
        });
        ad._ad.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onPageDismiss(event);
            }
        });
        ad._ad.onClick(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onAdClicked(event);
            }
        });

        return ad;
    }

    public String getId()
    {
        return _id;
    }

    public int getLoadState()
    {
        return _loadstate;
    }

    public int getPlayState()
    {
        return _playstate;
    }

    public boolean getWaitplay()
    {
        return _waitplay;
    }

    /**
     * Only state 0 starts a request; a call during a load or after success does nothing.
     */
    public void loadAd()
    {
        Log.d(TAG,"loadAd");
        if (_loadstate==2) //如果广告已经加载成功则直接返回
            return;
        if (_loadstate==0)//未加载
            _load();
    }

    private void _load()
    {
        Log.d(TAG,"_load");
        _loadstate=1;
        _ad.load();
        SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_"+_id+"('start')");
    }

    /**
     * At state 1 info must hold a boolean 'wait', since getBoolean throws JSONException when it is
     * missing and the exception reaches the caller before anything is shown. At state 0 a load
     * starts and onFullScreenVideoAdLoad plays the ad on success.
     */
    public void showAd(JSONObject info) throws JSONException
    {
        Log.d(TAG,"showAd");
        if (_loadstate==2)//加载成功后显示广告
            _show();
        else if (_loadstate==1) { //正在加载则记录标志,并直接显示广告
            if (info.getBoolean("wait")) //看看会不会等待广告
                _waitplay = true;
            else
                _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('loading')");
            // _show clears _waitplay, so the later load callback does not call show a second time.
            _show();
        }
        else if (_loadstate==0)//如果尚未加载,则也记录标志,开始加载广告,加载成功后在显示广告
        {
            _waitplay=true;
            _load();
        }
    }

    /**
     * Leaves the slot at state 0 and _playstate 1 until onPageDismiss clears it and loads again.
     */
    private void _show()
    {
        Log.d(TAG,"_show");
        _ad.show();
        _waitplay=false;
        _loadstate=0;
        _playstate=1;
    }

    /////////////////////////////////////////////////////////////
    ///广告事件处理

    ///广告加载成功
    public void onFullScreenVideoAdLoad(JSONObject event) {
        Log.i(TAG,"onRewardedVideoAdLoaded");
        // Sets state 2 before the pending show, so script gets 'success' ahead of the show.
        _loadstate=2;
        SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_"+_id+"('success')");
        if (_waitplay)
            _show();
    }

    ///广告加载失败
    public void onError(JSONObject event) {
        Log.i(TAG,"onRewardedVideoAdFailed:");
        // Only the flags change and the same ad object is used for the next load. A pending show
        // gets 'error' on the show callback, otherwise the load callback gets 'fail'.
        _loadstate=0;
        if (_waitplay) {
            _playstate = 0;
            _waitplay=false;
            SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('error')");
        } else
            SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_"+_id+"('fail')");
    }

    ///广告未播放完成(跳过)
    public void onSkippedVideo() {
        Log.i(TAG,"onSkippedVideo");
        _playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('skip')");
    }

    ///广告播放完成(关闭)
    public void onPageDismiss(JSONObject event) {
        Log.i(TAG,"onRewardedVideoAdClosed");
        // Clears the play flag and sends 'close' before starting the next load, so a later showAd
        // can find the slot loaded.
        _playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('close')");
        _load();
    }

    ///广告点击
    public void onAdClicked(JSONObject event) {
        // Sends 'click' to script and changes no state.
        Log.i(TAG,"onRewardedVideoAdPlayClicked");
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('click')");
    }

}
