/*
 * Wraps a HyAdX motivate video ad for one slot id and reports its load and play progress to the
 * JavaScript side by calling per-id bridge functions through SysMgr.runJS. loadAd and showAd first
 * ask the SDK through checkFill whether an ad is ready. The SDK callbacks, which this object
 * receives as the listener, then move _loadstate between 0 (idle), 1 (requesting) and 2 (filled)
 * and _playstate between 0 and 1. A show with nothing filled answers 'error' at once and starts a
 * load instead of waiting, and closing an ad starts the next load.
 */
package demo.adchannel.hyad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenMotivateVideoAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

import demo.adchannel.interfaces.IRewardAD;
import demo.mpsdk.MpsdkMgr;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class HYADRewardVideo implements IRewardAD, HyAdXOpenListener {

    private String TAG = "";
    private Context _context;
    private String _id;
    private HyAdXOpenMotivateVideoAd _ad; // 激励广告类

    private int _playstate;
    private int _loadstate;
    private boolean _waitplay;

    private JSONObject _info;
    private int _click;

    /**
     * Passing ad itself as the listener routes every SDK callback to the on* methods of this
     * instance, so each slot id gets its own object and state.
     */
    public static HYADRewardVideo creator(Activity context, String id) {
        HYADRewardVideo ad = new HYADRewardVideo();
        ad.TAG = "HYADRewardVideo(" + id +"):";
        ad._context = context;
        ad._id = id;
        ad._playstate = 0;
        ad._loadstate = 0;
        ad._waitplay = false;
        ad._ad = new HyAdXOpenMotivateVideoAd(context, id, ad); // 实例化广告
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
        // A ready ad marks the state as 2 without issuing a new request.
        boolean isCan = _ad.checkFill();
        if (isCan) {
            _loadstate = 2;
            return;
        }
        // Only the idle state starts a request here; states 1 and 2 start nothing, so a pending
        // request is never duplicated by this call.
        if (_loadstate == 0) {
             _load();
        }
    }

    private void _load() {
        Log.d(TAG, "_load");
        // The state moves to 1 before the request, so later loadAd or showAd calls see a load in
        // flight and do not start another.
        _loadstate = 1;
        _ad.load();
        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_"+_id+"('start')");
    }

    @Override
    public void showAd(JSONObject info) throws JSONException {
        Log.d(TAG, "showAd");
        _info = info;

        boolean isCan = _ad.checkFill();
        if (isCan) {
            _show();
        } else {
            // The show is not queued. A load is started unless one is already pending, and
            // JavaScript is told 'error' right away.
            if (_loadstate!=1) {
                _load();
            }
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('error')");
        }
    }

    private void _show() {
        Log.d(TAG, "_show");
        // 显示激励视频广告

        _ad.show();
        _waitplay = false;
        // The shown ad is used up, so the load state returns to idle. _click restarts at 0 for
        // each showing and becomes 1 only in onAdClick.
        _loadstate = 0;
        _playstate = 1;
        _click = 0;
    }

    @Override
    public void onVideoDownloadSuccess(int i, String s) {
        Log.i(TAG, "onVideoDownloadSuccess");
    }

    @Override
    public void onAdFill(int i, String s, View view) {
        Log.i(TAG, "onAdFill");
        // Marks the slot as filled and reports 'success'; a show is made here only if _waitplay
        // was set.
        _loadstate = 2;
        SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_"+_id+"('success')");
        if (_waitplay) {
            _show();
        }
    }

    @Override
    public void onVideoDownloadFailed(int i, String s) {
        Log.i(TAG, "onVideoDownloadFailed:");
    }

    @Override
    public void onVideoPlayStart(int i, String s) {
        Log.i(TAG, "onVideoPlayStart");
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('start')");
        try {
            // For id "123" this sends
            // hw_jsbridge_showrewardvideoback_123('{"cmd":"reportstart","code":"123"}'), after the
            // plain 'start' message.
            JSONObject data = new JSONObject();
            data.put("cmd", "reportstart");
            data.put("code", _id);
            String reportStr = data.toString();
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('"+reportStr+"')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoPlayEnd(int i, String s) {
        Log.i(TAG, "onVideoPlayEnd");
        // For this SDK the reward comes with play end: 'reward' and 'end' go out first, then the
        // reportreward payload, then the conversion report to MpsdkMgr.
        _playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('reward')");
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('end')");
        try {
            JSONObject data = new JSONObject();
            data.put("cmd", "reportreward");
            data.put("code", _id);
            String reportStr = data.toString();
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('"+reportStr+"')");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MpsdkMgr.getInst().reportTransformActive(3); // 上报激活
    }

    @Override
    public void onAdFailed(int i, String s) {
        Log.i(TAG, "onAdFailed:" + s);
        // The return to idle lets the next loadAd or showAd retry. _waitplay decides whether the
        // failure is reported as a show 'error' or a load 'fail'.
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
    public void onAdClose(int i, String s) {
        Log.i(TAG, "onAdClose");
        _playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('close')");
        // Requests the next ad right after 'close', so the slot is loading again for the next
        // show.
        _load();

    }

    @Override
    public void onAdClick(int i, String s) {
        Log.i(TAG, "onAdClick");
        _click = 1;
        SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_"+_id+"('click')");

    }

    @Override
    public void onAdShow(int i, String s) {
        Log.i(TAG, "onAdShow");
    }
}
