/*
 * Drives a Sigmob rewarded video for one placement id and reports load and play progress to the JS
 * side through SysMgr.runJS. loadAd and showAd first ask the shared WindRewardedVideoAd whether an
 * ad is ready, and otherwise start a load. The SDK callbacks below update _loadstate and
 * _playstate and send 'success', 'start', 'reward', 'close' and similar strings. Closing an ad
 * immediately loads the next one.
 */
package demo.adchannel.sigmob;

import android.app.Activity;
import android.util.Log;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import demo.adchannel.interfaces.IRewardAD;
import demo.mpsdk.MpsdkMgr;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class SIGMOBRewardVideo implements WindRewardedVideoAdListener, IRewardAD {
    private String _id;
    private String TAG;
    private Activity _context;
    private WindRewardAdRequest _request;
    private WindRewardedVideoAd _ad;
    /**
     * Reset to 0 on each show and set to 1 by a click.
     */
    private int _click;

    private int _loadstate; // 加载状态(0:无, 1：加载中, 2：已加载)
    private int _playstate; // 播放状态(0：无播放广告， 1：播放广告中)
    private boolean _waitplay;

    /**
     * Extra data from the latest showAd, read by _getTodayCnt.
     */
    private JSONObject _info;


    // ------------------------------------------------------------------------
    public static SIGMOBRewardVideo creator(Activity context, String id) {
        SIGMOBRewardVideo ad = new SIGMOBRewardVideo();
        ad.TAG = "SIGMOBRewardVideo("+id+"):";
        ad._context = context;
        ad._id = id;
        ad._playstate = 0;
        ad._loadstate = 0;
        ad._waitplay = false;

        // The SDK object is shared, and creator sets this instance as its listener.
        ad._ad = WindRewardedVideoAd.sharedInstance();
        ad._ad.setWindRewardedVideoAdListener(ad);
        // One request per placement, reused for every load and show.
        ad._request = new WindRewardAdRequest(id, null, null);
        return ad;
    }

    public String getId() {
        return _id;
    }

    // ------------------------------------------------------------------------
    @Override
    public int getLoadState() { return _loadstate; }
    public int getPlayState() { return _playstate; }
    public boolean getWaitplay() { return _waitplay; }

    // ------------------------------------------------------------------------
    // 加载广告
    public void loadAd() {
        Log.d(TAG, "loadAd");
        // An ad already cached by the SDK is marked loaded without another request.
        if (_ad.isReady(_id)) {
            _loadstate = 2;
            return;
        }

        if (_loadstate == 0) {
            _load();
        }
    }

    private void _load() {
        Log.d(TAG, "_load");
        _loadstate = 1;
        _ad.loadAd(_request);

        // JS is told 'start' each time a load is requested, including the reload after a close.
        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_"+_id+"('start')");
    }

    // ------------------------------------------------------------------------
    public void showAd(JSONObject info) throws JSONException {
        Log.d(TAG, "showAd");
        _info = info;
        // readiness is read from the SDK, not from _loadstate.
        if (_ad.isReady(this._id)) {
            _show();
        } else {
            // A missing ad starts a load unless one is already running, and the caller gets
            // 'error' at once; showAd does not set _waitplay, so the JS side must call showAd
            // again after load 'success'.
            if (_loadstate != 1) {
                _load();
            }
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('error')");
        }
    }

    private void _show() {
        Log.d(TAG, "_show");
        _ad.show(_context,_request);
        _waitplay = false;
        // The shown ad is used up, so load state drops to 0.
        _loadstate = 0;
        _playstate = 1;
        _click = 0;
    }

    /**
     * Returns todaycnt plus one when the key is present, e.g. 3 gives 4, and 0 when the key is
     * absent or cannot be read as an int.
     */
    private int _getTodayCnt() {
        int cnt = 0;
        try {
            if (_info.has("todaycnt")) {
                cnt = _info.getInt("todaycnt");
                cnt++;
            }
        } catch (JSONException e) {
        }
        return cnt;
    }

    /**
     * 激励广告加载数据返回成功时回调。
     * @param placementId  广告位ID。
     */
    @Override
    public void onVideoAdPreLoadSuccess(String placementId) {
        Log.i(TAG, "onVideoAdPreLoadSuccess->激励视频广告数据返回成功");
    }

    /**
     * 激励广告加载数据返回失败时回调。
     * @param placementId  广告位ID。
     */
    @Override
    public void onVideoAdPreLoadFail(String placementId) {
        Log.i(TAG, "onVideoAdPreLoadSuccess->激励视频广告数据返回失败");
    }

    /**
     * 激励视频获取广告成功时回调。
     * @param placementId  广告位ID。
     */
    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        Log.i(TAG, "onRewardedVideoAdLoaded");
        // The video is shown here only if _waitplay was set.
        _loadstate = 2;
        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_"+_id+"('success')");
        if (_waitplay) {
            _show();
        }
    }

    /**
     * 激励视频广告加载失败时回调。
     *
     * @param windAdError 错误信息
     * @param placementId 广告位ID。
     */
    @Override
    public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
        Log.i(TAG, "onRewardedVideoAdFailed:" + windAdError.getMessage());
        _loadstate = 0;
        // A pending show is reported as a show 'error', otherwise as a load 'fail'.
        if (_waitplay) {
            _playstate = 0;
            _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('error')");
        } else {
            SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_"+_id+"('fail')");
        }
    }

    /**
     * 激励视频播放广告开始时回调。
     * @param placementId  广告位ID。
     */
    @Override
    public void onVideoAdPlayStart(String placementId) {
        Log.i(TAG, "onRewardedVideoAdPlayStart");
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('start')");
        try{
            JSONObject param = new JSONObject();
            param.put("cmd","reportstart");
            param.put("code",_id);
            String paramstr = param.toString();
            // JSONObject.toString quotes keys and values with double quotes, so the text can sit
            // inside the single-quoted JS argument.
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('" + paramstr + "')");
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * 激励视频播放广告结束时回调。
     * @param placementId  广告位ID。
     */
    @Override
    public void onVideoAdPlayEnd(String placementId) {
        Log.i(TAG, "onRewardedVideoAdPlayEnd");
        _playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('end')");
        MpsdkMgr.getInst().reportTransformActive(3);
    }

    /**
     * 激励视频播放广告出错时回调。
     * @param windAdError 错误信息
     * @param placementId  广告位ID。
     */
    @Override
    public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
        Log.i(TAG, "onRewardedVideoAdPlayFailed");
        // All three states are reset so that the next loadAd or showAd starts fresh.
        _loadstate = 0;
        _playstate = 0;
        _waitplay = false;

        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('error')");


    }

    /**
     * 激励视频关闭时回调。
     * @param windRewardInfo 激励信息
     * @param placementId 广告位ID。
     */
    @Override
    public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
        Log.i(TAG, "onRewardedVideoAdClosed");
        // The reward and its reportreward message go out only for a fully watched video, and
        // always before 'close'.
        if (windRewardInfo.isComplete()) {
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('reward')");
            try{
                JSONObject param = new JSONObject();
                param.put("cmd","reportreward");
                param.put("code",_id);
                String paramstr = param.toString();
                SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('" + paramstr + "')");
            }catch (JSONException e){
                e.printStackTrace();
            }

        }

        _playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('close')");
        // The reload also sends a load 'start' message to JS.
        _load();   // 关闭后立即load下一个
    }

    /**
     * 激励视频点击时回调。
     * @param placementId 广告位ID。
     */
    @Override
    public void onVideoAdClicked(String placementId) {
        Log.i(TAG, "onRewardedVideoAdPlayClicked");
        // Set when the user clicks, so it shows whether the current video was clicked since _show
        // reset it.
        _click = 1;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('click')");
    }

}
