/*
 * Loads and plays a Kuaishou rewarded video for one numeric slot id and tells JavaScript about
 * each stage through per-id bridge callbacks. It adds JSON report messages when play starts and
 * when the reward is granted. Readiness comes from the held ad's isAdEnable; without an enabled
 * ad, showAd answers 'error' at once and only starts a load. After a show, the SDK interaction
 * callbacks drive the rest: onRewardVerify grants the reward, onVideoPlayEnd reports a conversion
 * through MpsdkMgr, and onPageDismiss drops the ad and requests the next one.
 */
package demo.adchannel.ks;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import demo.adchannel.interfaces.IRewardAD;
import demo.adchannel.utils.ADInfoGetUtils;
import demo.mpsdk.MpsdkMgr;
import demo.sys.SysMgr;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KSRewardVideo implements IRewardAD, KsLoadManager.RewardVideoAdListener, KsRewardVideoAd.RewardAdInteractionListener{

    private String TAG = "";
    private Activity _context;
    private String _id;

    private int _playstate;
    private KsScene _adScene;
    private KsRewardVideoAd _ad;
    private int _loadstate;

    private boolean _waitplay;

    private JSONObject _info;
    /**
     * Set to 0 by every _show and to 1 by onAdClicked, so it tracks a click on the current showing
     * only.
     */
    private int _click;

    public static KSRewardVideo creator(Activity context, String id) {
        KSRewardVideo ad = new KSRewardVideo();
        ad.TAG = "KSRewardVideo(" + id +"):";
        ad._context = context;
        ad._id = id;
        ad._playstate = 0;
        ad._loadstate = 0;
        ad._waitplay = false;
        // Long.valueOf(id) throws NumberFormatException for a non-numeric id, so creation fails
        // for such ids.
        ad._adScene = new KsScene.Builder(Long.valueOf(id)).build();
        return ad;
    }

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

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");
        // An enabled held ad marks the slot as loaded without a new request.
        if (_ad!=null && _ad.isAdEnable()) {
            _loadstate = 2;
            return;
        }
        // Any state but an in-flight load reloads, including state 2 whose ad is no longer enabled.
        if (_loadstate != 1) {
             _load();
        }
    }

    private void _load() {
        Log.d(TAG, "_load");
        // State 1 is set before the request so the != 1 checks in loadAd and showAd do not start a
        // second one.
        _loadstate = 1;
        KsAdSDK.getLoadManager().loadRewardVideoAd(this._adScene, this);
        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_"+_id+"('start')");
    }

    @Override
    public void showAd(JSONObject info) throws JSONException {
        Log.d(TAG, "showAd");
        _info = info;

        if (_ad!=null && _ad.isAdEnable()) {
            _show();
        } else {
            // The show is not queued. A load starts unless one is pending, and JavaScript gets
            // 'error' immediately.
            if (_loadstate!=1) {
                _load();
            }
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('error')");
        }
    }

    private void _show() {
        Log.d(TAG, "_show");
        // showLandscape(false) builds a portrait play configuration.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();

        this._ad.setRewardAdInteractionListener(this);
        this._ad.showRewardVideoAd(this._context, config);
        _waitplay = false;
        // _loadstate returns to idle since the ad is now playing. _ad stays set until
        // onPageDismiss.
        _loadstate = 0;
        _playstate = 1;
        _click = 0;
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        Log.i(TAG, "onRewardedVideoAdLoaded");
        if (list != null && list.size() > 0) {
            // Only the first ad of the returned list is kept.
            this._ad = list.get(0);
        } else {
            onError(0, "onRewardVideoAdLoad->null");
            return;
        }
        _loadstate = 2;
        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_"+_id+"('success')");
        if (_waitplay) {
            _show();
        }
    }

    @Override
    public void onError(int i, String s) {
        Log.i(TAG, "onRewardedVideoAdFailed:" + s);
        // The return to idle allows a retry. _waitplay picks a show 'error' over a load 'fail'.
        _loadstate = 0;
        if (_waitplay) {
            _playstate = 0;
            _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('error')");
        } else {
            SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_"+_id+"('fail')");
        }
    }

    @Override
    public void onVideoPlayStart() {
        Log.i(TAG, "onRewardedVideoAdPlayStart");
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('start')");
        // For id "123" this sends
        // hw_jsbridge_showrewardvideoback_123('{"cmd":"reportstart","code":"123"}') right after
        // 'start'.
        try {
            JSONObject data = new JSONObject();
            data.put("cmd", "reportstart");
            data.put("code", _id);
            String reportStr = data.toString();
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('" + reportStr + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 统计广告信息
        ADInfoGetUtils.GetAdInfo_KS(_ad, _id, _id);
    }

    @Override
    public void onVideoPlayEnd() {
        Log.i(TAG, "onRewardedVideoAdPlayEnd");
        // Play end sends no reward, since the reward comes from onRewardVerify. This handler only
        // ends play and reports a conversion to MpsdkMgr with 3.
        _playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('end')");
        MpsdkMgr.getInst().reportTransformActive(3); // 上报激活
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        Log.i(TAG, "onRewardedVideoAdPlayFailed");
        // All three state fields are reset and 'error' is sent, but no reload is started here.
        _loadstate = 0;
        _playstate = 0;
        _waitplay = false;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('error')");
    }

    @Override
    public void onPageDismiss() {
        Log.i(TAG, "onRewardedVideoAdClosed");
        _playstate = 0;
        // Dropping _ad keeps the dismissed ad out of the isAdEnable checks, and the next load
        // starts right after 'close'.
        _ad = null;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('close')");
        _load();
    }

    @Override
    public void onAdClicked() {
        Log.i(TAG, "onRewardedVideoAdPlayClicked");
        _click = 1;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('click')");
    }

    @Override
    public void onRewardVerify() {
        Log.i(TAG, "onReward");
        // 'reward' is sent first, then the reportreward payload in the same form as the
        // reportstart one.
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('reward')");
        try {
            JSONObject data = new JSONObject();
            data.put("cmd", "reportreward");
            data.put("code", _id);
            String reportStr = data.toString();
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('"+reportStr+"')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
