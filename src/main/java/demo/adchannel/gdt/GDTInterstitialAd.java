/*
 * Drives one GDT unified interstitial ad from the same load and play state machine as the other
 * GDT wrappers: _loadstate 0, 1 or 2, _playstate, and _waitplay for a show requested during
 * loading. showAd shows a loaded ad, waits on one being loaded, or starts a load and waits.
 * onADReceive marks the ad loaded and runs a pending show. After the ad closes, onADClosed resets
 * the play state and starts loading the next one, so a later show usually finds an ad ready. Load
 * and show results go to JavaScript through SysMgr.runJS, under function names keyed by the ad id.
 */
package demo.adchannel.gdt;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import demo.adchannel.interfaces.IInterstitialAD;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

// 插屏
public class GDTInterstitialAd implements UnifiedInterstitialADListener, IInterstitialAD {
    private String TAG;

    private Activity _context;
    private String _id;
    private int _loadstate; // 加载状态 [ 0:未加载 1:正在加载 2:加载完成 ]
    private int _playstate; // 播放状态 [ 0:未播放 1:正在播放 ]
    private boolean _waitplay;

    private UnifiedInterstitialAD _ad;

    public static GDTInterstitialAd creator(Activity context, String id) {
        GDTInterstitialAd thiz = new GDTInterstitialAd();
        thiz.TAG = "GDTInterstitialAd(" + id + "):";
        thiz._context = context;
        thiz._id = id;
        thiz._loadstate = 0;
        thiz._playstate = 0;
        thiz._waitplay = false;
        // This object is the SDK listener, so every callback below updates this instance's state.
        thiz._ad = new UnifiedInterstitialAD(context, id, thiz);
        return thiz;
    }

    public String getId() {
        return this._id;
    }

    public int getLoadState() {
        return this._loadstate;
    }

    public int getPlayState() {
        return this._playstate;
    }

    public boolean getWaitplay() {
        return this._waitplay;
    }

    // 销毁
    public void destroyAd() {
        Log.d(TAG, "destroyAd");
        // Closes first so that play state and any open ad are cleared before the SDK object is
        // destroyed.
        this.closeAd();
        _ad.destroy();
    }

    // 加载
    public void loadAd() {
        Log.d(TAG, "loadAd");
        // Loaded and loading ads are kept, so a repeated loadAd never issues a second request.
        if (this._loadstate == 2) {
            return;
        }
        if (this._loadstate == 0) {
            this._load();
        }
    }

    private void _load() {
        Log.d(TAG, "_load");
        this._ad.loadAD();
        this._loadstate = 1;
        SysMgr.getInst().runJS( "hw_jsbridge_loadinterstitialback_" + _id + "('start')" );
    }

    // 播放
    public void showAd(JSONObject args) throws JSONException {
        Log.d(TAG, "showAd");

        // A show rejected while playing is only logged; JS is not told.
        if (this._playstate == 1) { // 正在播放
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

        // Example: a call in state 1 sets _waitplay and returns, and onADReceive later sets state
        // 2 and shows the ad.
        if (this._loadstate == 2) {
            this._show();
        } else if (this._loadstate == 1) {
            this._waitplay = true;
        } else if (this._loadstate == 0) {
            this._waitplay = true;
            this._load();
        }
    }

    private void _show() {
        Log.d(TAG, "_show");
        this._ad.show();

        this._waitplay = false;
        // Load state returns to idle because a shown interstitial is used up; onADClosed starts
        // the next load.
        this._loadstate = 0;
        this._playstate = 1;
    }

    // 关闭
    public void closeAd() {
        Log.d(TAG, "closeAd");
        this._playstate = 0;
        this._waitplay = false;
        // Resets state even when no ad is open, and asks the SDK to close its ad when the object
        // exists.
        if (this._ad != null) {
            this._ad.close();
        }
    }

    @Override
    public void onADReceive() {
        Log.d(TAG, "onADReceive");
        // A show deferred during loading runs now.
        _loadstate = 2;
        SysMgr.getInst().runJS( "hw_jsbridge_loadinterstitialback_" + _id + "('success')" );

        if(this._waitplay) {
            this._show();
        }
    }

    @Override
    public void onVideoCached() {
        Log.d(TAG, "onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG, "onNoAD");
        this._loadstate = 0;
        // A pending show turns into a show error; otherwise the failure counts as a load failure.
        // Both leave the ad idle, so the next call retries.
        if(this._waitplay) {
            this._playstate = 0;
            this._waitplay = false;
            SysMgr.getInst().runJS( "hw_jsbridge_showinterstitialback_" + _id + "('error')" );
        }
        else {
            SysMgr.getInst().runJS( "hw_jsbridge_loadinterstitialback_" + _id + "('fail')" );
        }
    }

    @Override
    public void onADOpened() {
        Log.d(TAG, "onADOpened");
        // Opening, not exposure, is what reports the show start to JS; onADExposure only logs.
        SysMgr.getInst().runJS( "hw_jsbridge_showinterstitialback_" + _id + "('start')" );
    }

    @Override
    public void onADExposure() {
        Log.d(TAG, "onADExposure");
    }

    @Override
    public void onADClicked() {
        Log.d(TAG, "onADClicked");
        SysMgr.getInst().runJS( "hw_jsbridge_showinterstitialback_" + _id + "('click')" );
    }

    @Override
    public void onADLeftApplication() {
        Log.d(TAG, "onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        Log.d(TAG, "onADClosed");
        SysMgr.getInst().runJS( "hw_jsbridge_showinterstitialback_" + _id + "('end')" );

        // 重置播放状态
        this._playstate = 0;
        this._waitplay = false;

        // Called without checking _loadstate, since _show already set it to 0, and this starts
        // preloading the next interstitial.
        _load();
    }
}
