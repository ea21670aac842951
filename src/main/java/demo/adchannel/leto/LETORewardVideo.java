/*
 * Drives one Leto rewarded video slot behind IRewardAD and reports progress to script through
 * SysMgr.runJS, with call names built from the slot id. The video ad is made once in creator and
 * reused; its load, show, error, close and click callbacks lead into the on* handlers. _loadstate
 * (0 idle, 1 loading, 2 loaded), _playstate and _waitplay let showAd play a loaded ad, play while
 * a load is in progress, or start a load and play on success. When the video closes, onReward runs
 * first, then 'end' and 'close' are sent and the next load starts.
 */
package demo.adchannel.leto;

import android.content.Context;
import android.util.Log;

import com.mgc.leto.game.base.LetoAdApi;

import demo.adchannel.interfaces.IRewardAD;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class LETORewardVideo implements IRewardAD {
    private String TAG;
    private Context _context;
    private String _id;
    private int _loadstate;// 广告加载状态    0:未加载  1:正在加载  2:加载成功
    private int _playstate;// 广告播放状态    0:未播放  1:正在播放
    private boolean _waitplay;// 广告是否等待播放
    private int _click;
    private JSONObject _info;
    private LetoAdApi _api;
    private LetoAdApi.RewardedVideo _ad;

    /**
     * Creates the single rewarded video and binds load, show, error, close and click to this
     * wrapper; no request is sent until loadAd or showAd.
     */
    public static LETORewardVideo creator(Context context, String id)
    {
        final LETORewardVideo ad=new LETORewardVideo();
        ad.TAG = "LETORewardVideo("+id+"):";
        ad._context=context;
        ad._id=id;
        ad._playstate=0;
        ad._loadstate=0;
        ad._waitplay=false;

        ad._api = new LetoAdApi(context);
        ad._ad = ad._api.createRewardedVideoAd();
        ad._ad.onLoad(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onRewardedVideoAdLoaded(event);
            }
        });
        ad._ad.onShow(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onRewardedVideoAdPlayStart(event);
            }
        });
        ad._ad.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onRewardedVideoAdFailed(event);
            }
        });
        ad._ad.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onRewardedVideoAdClosed(event);
            }
        });

        ad._ad.onClick(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onRewardedVideoAdPlayClicked(event);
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
     * Only state 0 starts a request; calls during a load or after success do nothing.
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
        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_"+_id+"('start')");
    }

    /**
     * At state 1 info needs a boolean 'wait', because getBoolean throws JSONException when it is
     * absent and the exception reaches the caller. At state 0 a load starts and
     * onRewardedVideoAdLoaded plays the ad on success.
     */
    public void showAd(JSONObject info) throws JSONException
    {
        Log.d(TAG,"showAd");
        _info=info;
        if (_loadstate==2)//加载成功后显示广告
            _show();
        else if (_loadstate==1) { //正在加载则记录标志,并直接显示广告
            if (info.getBoolean("wait")) //看看会不会等待广告
                _waitplay = true;
            else
                _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('loading')");
            // _show clears _waitplay, so the load callback will not call show a second time.
            _show();
        }
        else if (_loadstate==0)//如果尚未加载,则也记录标志,开始加载广告,加载成功后在显示广告
        {
            _waitplay=true;
            _load();
        }
    }

    /**
     * Puts the slot back to state 0 with _playstate 1 until the close event clears it and reloads.
     */
    private void _show()
    {
        Log.d(TAG,"_show");
        _ad.show();
        _waitplay=false;
        _loadstate=0;
        _playstate=1;
        // Reset on every show, so a click counts only for the current play.
        _click=0;
    }

    /////////////////////////////////////////////////////////////
    ///广告事件处理
    //广告加载成功
    public void onRewardedVideoAdLoaded(JSONObject event){
        Log.i(TAG,"onRewardedVideoAdLoaded");
        // Sets state 2 and sends 'success' before a pending show, so the notice comes first.
        _loadstate=2;
        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_"+_id+"('success')");
        if (_waitplay)
            _show();
    }
    //广告加载失败
    public void onRewardedVideoAdFailed(JSONObject event){
        Log.i(TAG,"onRewardedVideoAdFailed:"+event.toString());
        // Only the flags change and the same ad object is reused. A pending show gets 'error' on
        // the show callback, otherwise the load callback gets 'fail'.
        _loadstate=0;
        if (_waitplay) {
            _playstate = 0;
            _waitplay=false;
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('error')");
        } else
            SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_"+_id+"('fail')");
    }
    //广告开始播放
    public void onRewardedVideoAdPlayStart(JSONObject event){
        Log.i(TAG,"onRewardedVideoAdPlayStart");
        //回调播放开始
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('start')");

        //上报广告开始播放
        try {
            // Builds a JSON text with cmd 'reportstart' and code set to the slot id, then passes
            // it to the same script function inside single quotes, after the plain 'start'.
            JSONObject obj=new JSONObject();
            obj.put("cmd","reportstart");
            obj.put("code", _id);
            String report=obj.toString();
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('"+report+"')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //广告播放完成（广告关闭）
    public void onRewardedVideoAdClosed(JSONObject event){
        Log.i(TAG,"onRewardedVideoAdClosed");
        //广告完成，回调奖励
        onReward(event);

        _playstate =0;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('end')");
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('close')");
        // Starts the next load right after close, so a later showAd can find state 2.
        _load();
    }
    //广告点击
    public void onRewardedVideoAdPlayClicked(JSONObject event){
        Log.i(TAG,"onRewardedVideoAdPlayClicked");
        // Marks that this play was clicked, then sends 'click'.
        _click=1;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('click')");
    }

    //激励回调
    public void onReward(JSONObject event){
        Log.i(TAG,"onReward");
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('reward')");

        //上报广告播放完成
        try {
            // Same report shape as the start report, with cmd 'reportreward'; the catch only
            // prints the stack trace, so a failure skips just this report.
            JSONObject obj=new JSONObject();
            obj.put("cmd","reportreward");
            obj.put("code", _id);
            String report=obj.toString();
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('"+report+"')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
