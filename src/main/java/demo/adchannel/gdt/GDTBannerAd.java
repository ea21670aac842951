/*
 * Wraps one GDT UnifiedBannerView and shows it as the only child of the shared banner container
 * from ViewMgr. Two state fields drive everything: _loadstate (0 idle, 1 loading, 2 loaded) and
 * _playstate, with _waitplay marking a show requested before loading finished. showAd either shows
 * at once, starts a load, or waits; onADReceive then sets loaded and runs the waiting show. The
 * SDK callbacks report results to the JavaScript side through SysMgr.runJS, calling functions
 * whose names end in this ad id, so each slot has its own callbacks. The context must be an
 * Activity, because both the view constructor and the size lookup cast it.
 */
package demo.adchannel.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import demo.adchannel.interfaces.IBannerAD;
import demo.sys.SysMgr;
import demo.view.ViewMgr;

public class GDTBannerAd implements UnifiedBannerADListener, IBannerAD {
    private String TAG;

    private Context _context;
    private UnifiedBannerView _ad;
    private String _id;
    private int _loadstate;	// 加载状态 [ 0:未加载 1:正在加载 2:加载完成 ]
    private int _playstate;	// 播放状态 [ 0:未播放 1:正在播放 ]
    private boolean _waitplay;

    public static GDTBannerAd creator(Context context, String id) {
        GDTBannerAd thiz = new GDTBannerAd();
        thiz.TAG = "GDTBannerAd(" + id + "):";
        thiz._context = context;
        thiz._id = id;
        thiz._loadstate = 0;
        thiz._playstate = 0;
        thiz._waitplay = false;
        // Passing this as the listener routes all SDK callbacks below to this object; the cast
        // fails for a context that is not an Activity.
        thiz._ad = new UnifiedBannerView((Activity)thiz._context, id, thiz);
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
        Log.d(TAG, "销毁广点通banner" + _id);
        this._ad.destroy();
    }

    // 加载
    public void loadAd() {
        Log.d(TAG, "加载广点通banner" + _id);
        this._load();
    }
    /**
     * Only an idle ad starts a request, so repeated loadAd or showAd calls while loading or loaded
     * never issue a second loadAD.
     */
    private void _load() {
        if(this._loadstate == 0) {
            Log.d(TAG, "开始加载广点通banner" + _id);
            this._ad.loadAD();
            this._loadstate = 1;
        }
    }

    // 播放
    public void showAd() {
        Log.d(TAG, "播放广点通banner" + _id);
        // A second show while one is playing is reported to JS as an error; closeAd is the only
        // shown path that clears the playing state.
        if(_playstate == 1) { // 正在播放
            Log.d(TAG, "error:正在播放banner" + _id);
            SysMgr.getInst().runJS( "hw_jsbridge_showbanneradback_" + _id + "('error')" );
            return;
        }

        // Example: showAd on a fresh ad (state 0) starts a load and sets _waitplay; when
        // onADReceive arrives it sets state 2 and calls _show.
        if(this._loadstate == 2) {
            this._show();
        }
        else if(this._loadstate == 0) {
            this._load();
            this._waitplay = true;
        }
        else if(this._loadstate == 1) {
            this._waitplay = true;
        }
    }
    private void _show() {
        Log.d(TAG, "开始播放广点通banner" + _id);

        // Clearing the container first keeps at most one banner visible, even one owned by another
        // banner object.
        ViewMgr.getInst().getBannerContainer().removeAllViews();
        ViewMgr.getInst().getBannerContainer().addView(this._ad, this.getADParams());

        this._waitplay = false;
        // Setting load state back to 0 means the next showAd starts a new request instead of
        // showing the same view again.
        this._loadstate = 0;
        this._playstate = 1;
    }

    // 关闭
    public void closeAd() {
        this._playstate = 0;
        this._waitplay = false;
        // Only removes the view; load state is left unchanged, so a later showAd reloads and does
        // not reuse the old ad.
        ViewMgr.getInst().getBannerContainer().removeView(this._ad);
    }

    private FrameLayout.LayoutParams getADParams() {
        Point point = new Point();
        ((Activity)_context).getWindowManager().getDefaultDisplay().getSize(point);
        // Full screen width with height width / 6.4, rounded: a 1080-pixel-wide display gives 1080
        // / 6.4 = 168.75, so the banner is 1080 by 169.
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
    }

    // 加载完成
    @Override
    public void onADReceive() {
        Log.d(TAG, "预加载完成");
        this._loadstate = 2;

        SysMgr.getInst().runJS( "hw_jsbridge_loadbannerback_" + _id + "('success')" );

        // Without a pending show the banner stays loaded (state 2) until showAd is called.
        if (this._waitplay) {
            this._show();
        }
    }

    @Override
    public void onADExposure() {
        Log.d(TAG,"onADExpose");
        SysMgr.getInst().runJS( "hw_jsbridge_showbanneradback_" + _id + "('start')" );
    }

    @Override
    public void onADClicked() {
        Log.d(TAG,"onADClick");
        SysMgr.getInst().runJS( "hw_jsbridge_showbanneradback_" + _id + "('click')" );
    }

    @Override
    public void onADClosed() {
        Log.d(TAG,"onADClose");
        SysMgr.getInst().runJS( "hw_jsbridge_showbanneradback_" + _id + "('close')" );
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpenOverlay() {
    }

    @Override
    public void onADCloseOverlay() {
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG,"onError " + adError.getErrorMsg());
        // Resetting to idle lets the next loadAd or showAd retry. The failure is always sent on
        // the show callback channel, even when no show was waiting.
        this._loadstate = 0;
        this._waitplay = false;
        SysMgr.getInst().runJS( "hw_jsbridge_showbanneradback_" + _id + "('error')" );
    }
}
