/*
 * Manages one GDT native express (feed) ad: it requests a single ad, renders it, and places its
 * view in the express container from ViewMgr. _loadstate goes 0 (idle), then 1 (requested), then 2
 * only after the SDK reports a successful render. A showAd issued earlier sets _waitplay, so
 * onRenderSuccess shows the ad as soon as it is ready. Results go to JavaScript through
 * SysMgr.runJS under two function names keyed by the ad id, one for loading and one for showing.
 * _adView holds the one live ad view; it is destroyed whenever it is replaced or closed.
 */
package demo.adchannel.gdt;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import demo.adchannel.interfaces.IExpressAD;
import demo.sys.SysMgr;
import demo.utils.Utils;
import demo.view.ViewMgr;

import java.util.List;

import org.json.JSONObject;

/**
 * 信息流广告
 */
public class GDTExpressAd implements NativeExpressAD.NativeExpressADListener,IExpressAD {
    private String TAG;

    private Context _context;
    private NativeExpressAD _ad;
    private NativeExpressADView _adView;
    private String _id;
    private int _param;
    private int _loadstate;	// 加载状态 [ 0:未加载 1:正在加载 2:加载完成 ]
    private int _playstate;	// 播放状态 [ 0:未播放 1:正在播放 ]
    private boolean _waitplay;

    public static GDTExpressAd creator(Context context, String id) {
        GDTExpressAd thiz = new GDTExpressAd();
        thiz.TAG = "GDTExpressAd(" + id + "):";
        thiz._context = context;
        thiz._id = id;
        thiz._loadstate = 0;
        thiz._playstate = 0;
        thiz._waitplay = false;

        // The ad is sized to the full screen width, with its height left to the SDK.
        int width = (int) Utils.getScreenWidth();
        // 宽度为屏幕宽度，高度自适应
        ADSize adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
        thiz._ad = new NativeExpressAD(thiz._context, adSize, id, thiz);
        // 可选：设置视频参数
        thiz._ad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // 可选：设置视频播放策略
        thiz._ad.setVideoPlayPolicy(1);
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
        // Cleared first, so closing an ad that is being destroyed starts no new request.
        this._playstate = 0;
        closeAd();
    }

    // 加载
    public void loadAd() {
        Log.d(TAG, "loadAd");
        // A rendered ad waiting to be shown is kept, and an ad already loading (state 1) is left
        // alone, so only an idle ad triggers a request.
        if(this._loadstate == 2) {
            return;
        }
        if(this._loadstate == 0) {
            this._load();
        }
    }
    private void _load() {
        Log.d(TAG, "_load");
        // Asks for exactly one ad, matching onADLoaded, which only uses the first element of the
        // returned list.
        this._ad.loadAD(1);
        this._loadstate = 1;
        SysMgr.getInst().runJS( "hw_jsbridge_loadexpressback_" + _id + "('start')" );
    }

    // 播放
    public void showAd(int param, JSONObject args) {
        Log.d(TAG, "showAd");
        // Stored before the playing check, so a rejected call still replaces the value later
        // passed to the container positioning in _show.
        _param = param;

        // Unlike the banner, a show rejected here sends nothing back to JS.
        if(_playstate == 1) { // 正在播放
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

        // Example: with state 0 this sets _waitplay and requests an ad; onADLoaded renders it, and
        // onRenderSuccess sees _waitplay and calls _show.
        if(this._loadstate == 2) {
            this._show();
        }
        else if(this._loadstate == 1) {
            this._waitplay = true;
        }
        else if(this._loadstate == 0) {
            this._waitplay = true;
            this._load();
        }
    }
    private void _show() {
        Log.d(TAG, "_show");
        // If no view exists the container is left alone, but the state still moves to playing.
        if(this._adView != null) {
            ViewMgr.getInst().getExpressContainer().removeAllViews();
            ViewMgr.getInst().getExpressContainer().addView(this._adView);
            // Positions the container with the param from the latest showAd call, after the view
            // has been added to it.
            Utils.setViewPoistion(ViewMgr.getInst().getExpressContainer(), this.getADParams());
        }

        this._waitplay = false;
        // Back to idle so that the next show needs a new request; the displayed view stays in
        // _adView until it is closed or replaced.
        this._loadstate = 0;
        this._playstate = 1;
    }

    // 关闭
    public void closeAd() {
        Log.d(TAG, "closeAd");
        if(_adView != null) {
            // 移除广告
            Utils.removeSelf(_adView);
            _adView.destroy();
            _adView = null;
        }
        // 正在播放时关闭，立即加载下一个
        if(_playstate == 1) {
            _load();
        }

        this._playstate = 0;
        this._waitplay = false;
    }

    private int getADParams() {
        return _param;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i(TAG, "onADLoaded: " + adList.size());
        // Assumes a non-empty list, which matches the single-ad request in _load.
        NativeExpressADView ad = adList.get(0);

        // 必须要调用！！！
        ad.render();

        // 释放前一个展示的NativeExpressADView的资源
        if (_adView != null) {
            Utils.removeSelf(_adView);
            _adView.destroy();
        }

        _adView = ad;
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderFail");
        this._loadstate = 0;
        // With a show pending, the failure is reported as a show error and the pending show is
        // dropped; otherwise it is reported as a load failure. Either way the state is idle again,
        // so the next call retries.
        if(this._waitplay) {
            this._playstate = 0;
            this._waitplay = false;
            SysMgr.getInst().runJS( "hw_jsbridge_showexpressback_" + _id + "('error')" );
        }
        else {
            SysMgr.getInst().runJS( "hw_jsbridge_loadexpressback_" + _id + "('fail')" );
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "onRenderSuccess:");
        // Only here does the ad count as loaded, because a delivered but unrendered view cannot be
        // shown.
        this._loadstate = 2;

        SysMgr.getInst().runJS( "hw_jsbridge_loadexpressback_" + _id + "('success')" );

        if (this._waitplay) {
            this._show();
        }
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        Log.i(TAG, "onADExposure");
        SysMgr.getInst().runJS( "hw_jsbridge_showexpressback_" + _id + "('start')" );
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        Log.i(TAG, "onADClicked");
        SysMgr.getInst().runJS( "hw_jsbridge_showexpressback_" + _id + "('click')" );
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        Log.i(TAG, "onADClosed");
        SysMgr.getInst().runJS( "hw_jsbridge_showexpressback_" + _id + "('end')" );
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {
        Log.i(TAG, "onADCloseOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        // Follows the same split as onRenderFail: a pending show gets a show error, while a plain
        // preload gets a load failure.
        this._loadstate = 0;
        if(this._waitplay) {
            this._playstate = 0;
            this._waitplay = false;
            SysMgr.getInst().runJS( "hw_jsbridge_showexpressback_" + _id + "('error')" );
        }
        else {
            SysMgr.getInst().runJS( "hw_jsbridge_loadexpressback_" + _id + "('fail')" );
        }
    }
}
