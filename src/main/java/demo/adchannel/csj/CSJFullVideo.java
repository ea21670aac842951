/*
 * Manages one full-screen video placement and reports its steps to the game's JavaScript through
 * SysMgr.runJS: hw_jsbridge_loadfullscreenvideoback_<id> for load steps and
 * hw_jsbridge_showfullscreenvideoback_<id> for playback steps. _load asks the SDK for a video, and
 * onFullScreenVideoAdLoad keeps it and marks it ready. showAd plays a ready video on the stored
 * Activity. Otherwise it reports a show 'error' at once and starts a load if none is out. Closing
 * the video clears the play state and requests the next one.
 */
package demo.adchannel.csj;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import demo.adchannel.interfaces.IFullScreenAD;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class CSJFullVideo implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, TTAdNative.FullScreenVideoAdListener, IFullScreenAD
{
    private String TAG;
    private Activity _context;
    private String _id;
    private TTAdNative _mTTAdNative;
    private TTFullScreenVideoAd _ad;
    private AdSlot _adslot;
    /**
     * Holds 0 when idle, after a failure or after a show, 1 while a request is out, and 2 once a
     * video has arrived.
     */
    private int _loadstate;
    private int _playstate;
    private boolean _waitplay;

    public static CSJFullVideo creator(Activity context, String id)
    {
        CSJFullVideo ret = new CSJFullVideo();

        ret.TAG = "CSJFullVideo(" + id + "):";
        ret._context = context;
        ret._id = id;

        ret._playstate = 0;
        ret._loadstate = 0;
        ret._waitplay = false;

        ret._adslot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("")
                .setOrientation(1).build();

        ret._mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        return ret;
    }

    @Override
    public String getId() {
        return this._id;
    }

    @Override
    public int getLoadState() {
        return this._loadstate;
    }

    @Override
    public int getPlayState() {
        return this._playstate;
    }

    @Override
    public boolean getWaitplay()
    {
        return this._waitplay;
    }

    @Override
    public void loadAd()
    {
        Log.d(TAG, "loadAd");

        // A ready video is kept for the next show. At 1, the request already out is left to
        // finish.
        if (this._loadstate == 2) {
            return;
        }
        if (this._loadstate == 0) {
            this._load();
        }
    }

    private void _load()
    {
        Log.d(TAG, "_load");

        this._loadstate = 1;
        _mTTAdNative.loadFullScreenVideoAd(_adslot, this);

        SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_"+ this._id + "('start')");
    }

    @Override
    public void showAd(JSONObject adparam) throws JSONException
    {
        Log.d(TAG, "showAd");

        // For example, showAd at state 0 calls _load, which sets 1 and sends a load 'start', and
        // then a show 'error' goes out. The video that arrives is played by a later showAd.
        if (this._loadstate == 2) {
            this._show();
        }
        else {
            if (this._loadstate == 0) {
                this._load();
            }
            SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_" + this._id + "('error')");
        }
    }

    private void _show()
    {
        Log.d(TAG, "_show" + this._id);

        if (this._ad != null) {
            // Registers this object for playback callbacks before showing, so onAdShow,
            // onVideoComplete, onSkippedVideo, onAdClose and onAdVideoBarClick arrive here.
            this._ad.setFullScreenVideoAdInteractionListener(this);
            this._ad.showFullScreenVideoAd(this._context);
        }
        // These updates run even when _ad is null, so the video counts as shown and spent either
        // way.
        this._waitplay = false;

        this._loadstate = 0;  // 播放后作废
        this._playstate = 1;
    }

    // 广告加载回调
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad)
    {
        Log.i(TAG, "onFullScreenVideoAdLoad");

        this._ad = ad;
        // State 2 lets the next showAd play this video right away.
        this._loadstate = 2;

        SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_"+ this._id + "('success')");
        // A show that is pending when the video arrives is played at once.
        if (this._waitplay) {
            this._show();
        }
    }
    @Override
    public void onFullScreenVideoCached() {
        Log.i(TAG, "onRewardVideoCached");
    }
    @Override
    public void onError(int code, String msg)
    {
        Log.i(TAG, "onError:" + msg);

        this._loadstate = 0;

        // A failure while a show is pending is reported as a show 'error'; otherwise it is
        // reported as a load 'fail'.
        if (this._waitplay)
        {
            this._playstate = 0;
            this._waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+ this._id + "('error')");
        }
        else
        {
            SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_"+ this._id + "('fail')");
        }
    }

    // 全屏视频流程回调
    @Override
    public void onAdShow() {
        Log.i(TAG, "onAdShow");

        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+ this._id + "('start')");
    }
    @Override
    public void onVideoComplete()
    {
        Log.i(TAG, "onVideoComplete");

        // Completion ends the play state even before the close callback, which clears it again.
        this._playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+ this._id + "('end')");
    }
    @Override
    public void onSkippedVideo() {
        Log.d(TAG, "onSkippedVideo");

        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+ this._id + "('skip')");
    }
    @Override
    public void onAdClose()
    {
        Log.i(TAG, "onAdClose");

        this._playstate = 0;
        // The reload that follows sets the state to 1 and sends a load 'start', so the game sees a
        // new load right after the 'close'.
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+ this._id + "('close')");

        // 被关闭游戏自动重新拉取一下
        this._load();
    }
    @Override
    public void onAdVideoBarClick()
    {
        Log.i(TAG, "onAdVideoBarClick");

        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+ this._id + "('click')");
    }
}
