/*
 * Loads and plays a Kuaishou full-screen video ad in portrait for one numeric slot id, reporting
 * each stage to JavaScript through per-id bridge callbacks. Readiness is judged by the held ad's
 * isAdEnable rather than by _loadstate alone. The SDK's load result arrives in
 * onFullScreenVideoAdLoad, which keeps the first ad and plays it if _waitplay is set. Play
 * callbacks then clear _playstate, and onPageDismiss drops the ad and requests the next one.
 */
package demo.adchannel.ks;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import demo.adchannel.interfaces.IFullScreenAD;
import demo.sys.SysMgr;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KSFullVideo implements IFullScreenAD, KsLoadManager.FullScreenVideoAdListener, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    private String TAG = "";
    private Activity _context;
    private String _id;

    private int _playstate;
    private int _loadstate;
    private boolean _waitplay; // 等待加载完成就播放

    private KsScene _adScene;
    private  KsFullScreenVideoAd _ad;

    /**
     * Long.valueOf(id) throws NumberFormatException for a non-numeric id, so creation fails for
     * such ids.
     */
    public static KSFullVideo creator(Activity context, String id) {
        KSFullVideo ad = new KSFullVideo();
        ad.TAG = "KSFullVideo(" + id +"):";
        ad._context = context;
        ad._id = id;
        ad._playstate = 0;
        ad._loadstate = 0;
        ad._waitplay = false;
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
        // A held ad that the SDK still reports as enabled marks the slot as loaded without a new
        // request.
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
        // Setting state 1 before the request is what the != 1 checks in loadAd and showAd rely on
        // to avoid a second request.
        _loadstate = 1;
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(this._adScene, this);
        SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_"+_id+"('start')");
    }

    @Override
    public void showAd(JSONObject info) throws JSONException {
        Log.d(TAG, "showAd");
        if (_ad!=null && _ad.isAdEnable()) {
            _show();
        } else {
            // Starts a load in any state but an in-flight load, including state 2 whose ad is no
            // longer enabled. The show is answered with 'error' right away and is not queued.
            if (_loadstate != 1) {
                _load();
            }
            SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('error')");
        }
    }

    private void _show() {
        Log.d(TAG, "_show");
        // showLandscape(false) builds a portrait play configuration.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();

        // The listener is attached before showing so the start, end, skip, error, click and
        // dismiss callbacks reach this object.
        this._ad.setFullScreenVideoAdInteractionListener(this);
        this._ad.showFullScreenVideoAd(this._context, config);
        _waitplay = false;
        // _ad is kept after showing, and only onPageDismiss clears it. _loadstate returns to idle
        // because the ad is being played.
        _loadstate = 0;
        _playstate = 1;
    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
        Log.i(TAG, "onFullScreenVideoAdLoad");
        if (list != null && list.size() > 0) {
            // Only the first ad of the list is kept, even if the SDK returns several.
            this._ad = list.get(0);
        } else {
            onError(0, "onFullScreenVideoAdLoad->null");
            return;
        }
        _loadstate = 2;
        // Reports 'success' and plays at once only when a show was waiting.
        SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_"+_id+"('success')");
        if (_waitplay) {
            _show();
        }
    }

    @Override
    public void onError(int i, String s) {
        Log.i(TAG, "onFullScreenVideoAdFailed:" + s);
        // The return to idle lets the next loadAd or showAd retry. A waiting show gets a show
        // 'error', and a plain load gets a load 'fail'.
        _loadstate = 0;
        if (_waitplay) {
            _playstate = 0;
            _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('error')");
        } else {
            SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_"+_id+"('fail')");
        }
    }

    @Override
    public void onVideoPlayStart() {
        Log.i(TAG, "onFullScreenVideoAdPlayStart");
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('start')");
    }

    @Override
    public void onVideoPlayEnd() {
        Log.i(TAG, "onFullScreenVideoAdPlayEnd");
        // End and skip only clear _playstate. The ad is released and the next load starts in
        // onPageDismiss.
        _playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('end')");
    }
    @Override
    public void onSkippedVideo() {
        Log.i(TAG, "onSkippedFullScreenVideo");
        _playstate = 0;
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('skip')");
    }
    @Override
    public void onVideoPlayError(int i, int i1) {
        Log.i(TAG, "onFullScreenVideoAdPlayFailed");
        // All three state fields are reset and 'error' is sent, but no reload is started here.
        _loadstate = 0;
        _playstate = 0;
        _waitplay = false;
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('error')");
    }

    @Override
    public void onPageDismiss() {
        Log.i(TAG, "onFullScreenVideoAdClosed");
        _playstate = 0;
        // _ad is cleared so the dismissed ad is not picked up again by the isAdEnable checks, and
        // then a fresh load is started.
        _ad = null;
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('close')");
        _load();
    }

    @Override
    public void onAdClicked() {
        Log.i(TAG, "onFullScreenVideoAdPlayClicked");
        SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_"+_id+"('click')");
    }
}
