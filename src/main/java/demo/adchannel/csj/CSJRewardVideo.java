/*
 * Wraps one reward-video placement of the ad SDK and reports its progress to JS through
 * SysMgr.runJS calls to hw_jsbridge_loadrewardvideoback_<id> and
 * hw_jsbridge_showrewardvideoback_<id>. The object is both its own load listener and its own
 * interaction listener, so SDK callbacks set the _loadstate and _playstate values that the getters
 * return. A cycle runs like this: a request puts the slot in state 1, then onRewardVideoAdLoad
 * stores the ad and sets state 2. showAd then displays it and sets the load state back to 0, and
 * onAdClose starts loading the next ad.
 */
package demo.adchannel.csj;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import demo.adchannel.interfaces.IRewardAD;
import demo.adchannel.utils.ADInfoGetUtils;
import demo.mpsdk.MpsdkMgr;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class CSJRewardVideo implements TTRewardVideoAd.RewardAdInteractionListener, TTAdNative.RewardVideoAdListener, IRewardAD {
    private String TAG;
    private String                _id;
    private Activity              _context;
    private AdSlot                _adslot;
    private TTAdNative            _mTTAdNative;
    /**
     * Set by each successful load and not cleared after showing.
     */
    private TTRewardVideoAd       _ad;
    private JSONObject            _info;

    private int                   _loadstate;      //广告加载状态：0未加载，1加载中，2加载成功
    private int                   _playstate;      //广告播放状态：0未播放，1播放中
    private boolean               _waitplay;       //加载完成是否马上播放
    private int                   _click;          //判断是否为点击

    /**
     * Starts idle (not loading, not playing, not waiting) and builds the request parameters once
     * for reuse. Nothing is requested until loadAd or showAd runs.
     */
    public static CSJRewardVideo creator(Activity context, String advertID) {
        CSJRewardVideo ad  = new CSJRewardVideo();
        ad.TAG = "CSJRewardVideo(" + advertID + "):";

        ad._context = context;
        ad._id = advertID;
        ad._playstate = 0;
        ad._loadstate = 0;
        ad._waitplay = false;

        //创建广告请求参数AdSlot
        ad._adslot = new AdSlot.Builder()
                .setCodeId(advertID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("")
                .setOrientation(1)//期望视频的播放方向
                .build();

        //创建TTAdNative对象,用于调用广告请求接口
        ad._mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        return ad;
    }

    //----------------------------------------------------------------------------------------------------------

    @Override
    public String getId() {
        return _id;
    }

    @Override
    public int getLoadState() {
        return _loadstate;
    }


    @Override
    public int getPlayState() {
        return _playstate;
    }

    @Override
    public boolean getWaitplay() {
        return _waitplay;
    }


    //----------------------------------------------------------------------------------------------------------


    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");
        // Only state 0 sends a request. A loaded ad (2) is kept, and a request in flight (1) is
        // not duplicated, so repeated calls are harmless.
        if (_loadstate == 2) {  //加载成功
            return;
        }

        if (_loadstate == 0) {     //未加载
            _load();
        }
    }

    private void _load() {
        Log.d(TAG, "_load");
        // Set before the request so that overlapping calls see state 1. The JS 'start' notice goes
        // out as soon as the request is issued, before any result.
        _loadstate = 1;
        //加载广告
        _mTTAdNative.loadRewardVideoAd(_adslot, this);

        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_" + _id + "('start')");
    }

    @Override
    public void showAd(JSONObject param) throws JSONException {
        Log.d(TAG, "showAd");
        _info = param;
        // Only a loaded ad is shown. Otherwise JS gets 'error' at once, and a load starts unless
        // one is in flight. For example, from state 0 the slot moves to 1, the load callback gets
        // 'start', and the show callback gets 'error'.
        if (_loadstate == 2) {  //加载成功
            _show();
        } else {
            if (_loadstate != 1) {     //未加载
                //重新开始加载，本次播放仍返回错误
                _load();
            }
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('error')");
        }
    }

    //显示广告
    private void _show() {
        Log.d(TAG, "_show" + _id);
        if (_ad != null) {
            //设置广告互动监听回调
            _ad.setRewardAdInteractionListener(this);

            //展示广告
            _ad.showRewardVideoAd(_context);
        }

        // The shown ad is used up, so the load state drops to 0 and the next loadAd fetches a
        // fresh one.
        _waitplay = false;
        _loadstate = 0;
        _playstate = 1;
        _click = 0;
    }


    //-------------------------------------------------------------------------------------------------
    // TTRewardVideoAd.RewardAdInteractionListener

    /**
     * 广告展示监听
     */
    @Override
    public void onAdShow() {
        Log.i(TAG, "onAdShow");
        //广告展示
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('start')");

        // After the plain 'start', a JSON report {"cmd":"reportstart","code":<id>} is wrapped in
        // single quotes and sent through the same show callback. The ad and the id, passed twice,
        // then go to ADInfoGetUtils.
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "reportstart");
            json.put("code", _id);
            String msg = json.toString();
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('" + msg + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ADInfoGetUtils.GetAdInfo_CSJ(_ad, _id, _id);
    }

    @Override
    public void onAdVideoBarClick() {
        Log.i(TAG, "onAdVideoBarClick");
        // Cleared again in _show for each new display.
        _click = 1;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('click')");
    }


    @Override
    public void onAdClose() {
        Log.i(TAG, "onAdClose");
        _playstate = 0;

        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('close')");
        // Closing ends play and immediately requests the next ad, so the slot is usually loading
        // or loaded by the next showAd.
        _load(); //播放完成之后继续加载
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
        _playstate = 0;
        // 'end' is separate from 'close', and a skipped video gets no 'end' because onSkippedVideo
        // only logs.
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('end')");

        //播放广告关联CPS任务
        MpsdkMgr.getInst().reportTransformActive(3);
    }

    @Override
    public void onVideoError() {
        Log.i(TAG, "onVideoError");
        // Every state is reset, so the next loadAd or showAd starts a new request.
        _loadstate = 0;
        _playstate = 0;
        _waitplay = false;

        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('error')");
    }

    /**
     * 视频广告的奖励校验回调，奖励有效时通知JS层
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        Log.i(TAG, "onReward");
        // Only a verified reward reaches JS; the amount, name and error arguments are not used.
        // 'reward' is followed by a reportreward JSON report on the same callback.
        if (rewardVerify) {
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('reward')");

            try {
                JSONObject json = new JSONObject();
                json.put("cmd", "reportreward");
                json.put("code", _id);
                String msg = json.toString();
                SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('" + msg + "')");
            } catch (JSONException e) {
                e.printStackTrace();
            }
       }
    }

    @Override
    public void onSkippedVideo() {
        Log.d(TAG, "onSkippedVideo");
    }

    //-------------------------------------------------------------------------------------------------
    // TTAdNative.RewardVideoAdListener


    /**
     * 广告加载回调
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        Log.i(TAG, "onRewardVideoAdLoad");
        // The ad is marked loaded before 'success' is sent, and it is shown at once only when
        // _waitplay is set.
        _ad = ttRewardVideoAd;
        _loadstate = 2;

        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_" + _id + "('success')");

        if (_waitplay) {
            _show();
        }
    }

    /**
     * 视频缓存到本地时回调
     */
    @Override
    public void onRewardVideoCached() {
        Log.i(TAG, "onRewardVideoCached");
    }

    /**
     * 广告错误回调
     */
    @Override
    public void onError(int code, String msg) {
        Log.i(TAG, "onError:" + msg);
        // A failed load returns to state 0. If a play was waiting, the failure goes to the show
        // callback as 'error'; otherwise it goes to the load callback as 'fail'. The code argument
        // is not used.
        _loadstate = 0;
        if (_waitplay) {
            _playstate = 0;
            _waitplay = false;

            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('error')");
        } else {
            SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_" + _id + "('fail')");
        }
    }
}
