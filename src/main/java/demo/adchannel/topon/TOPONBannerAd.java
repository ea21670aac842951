/*
 * Drives one TopOn ATBannerView through a small state machine and reports each step to the game by
 * running JavaScript functions named with the placement id, such as
 * hw_jsbridge_showbanneradback_<id>('start'). showAd shows the banner at once if it is loaded.
 * Otherwise it starts or waits on a load and sets _waitplay, so that onBannerLoaded shows it.
 * Showing adds the view to ViewMgr's banner container and resets load state to 0, so each later
 * show needs a new load. closeAd and a load failure both clear _waitplay.
 */
package demo.adchannel.topon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import demo.adchannel.interfaces.IBannerAD;
import demo.sys.SysMgr;
import demo.view.ViewMgr;

/**
 * Banner ad. Load state is 0 idle, 1 loading, 2 loaded. A show requested before loading finishes
 * is held in _waitplay until onBannerLoaded.
 */
public class TOPONBannerAd implements ATBannerListener, IBannerAD {
    private String TAG;

    private Context _context;
    private ATBannerView _ad;
    private String _id;
    private int _loadstate;	// 加载状态 [ 0:未加载 1:正在加载 2:加载完成 ]
    private int _playstate;	// 播放状态 [ 0:未播放 1:正在播放 ]
    private boolean _waitplay;

    public static TOPONBannerAd creator(Context context, String id) {
        TOPONBannerAd thiz = new TOPONBannerAd();
        thiz.TAG = "TOPONBannerAd(" + id + "):";
        thiz._context = context;
        thiz._id = id;
        thiz._loadstate = 0;
        thiz._playstate = 0;
        thiz._waitplay = false;
        // The view and listener are bound once here. The instance is its own ATBannerListener, so
        // every SDK callback updates these same fields.
        thiz._ad = new ATBannerView(context);
        thiz._ad.setPlacementId(id);
        thiz._ad.setBannerAdListener(thiz);
        return thiz;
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
    public boolean getWaitplay() {
        return this._waitplay;
    }

    @Override
    public void destroyAd() {
        Log.d(TAG, "destroyAd");
        this._ad.destroy();
    }

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");
        this._load();
    }

    private void _load() {
        // A load starts only from state 0. In state 1 or 2 the call does nothing, so repeated
        // loadAd calls never send a second request.
        if(this._loadstate == 0) {
            Log.d(TAG, "_load");
            this._loadstate = 1;
            this._ad.loadAd();
        }
    }

    @Override
    public void showAd() {
        Log.d(TAG, "showAd");
        // A second show while a banner is on screen is refused and reported to the game as
        // 'error'. The current banner keeps playing.
        if(_playstate == 1) {
            Log.d(TAG, "error:正在播放banner");
            SysMgr.getInst().runJS( "hw_jsbridge_showbanneradback_" + _id + "('error')" );
            return;
        }

        if(this._loadstate == 2) {
            this._show();
        }
        else if(this._loadstate == 0) {
            this._load();
            this._waitplay = true;
        }
        else if(this._loadstate == 1) {
            // A load is already running, so only the show request is recorded.
            this._waitplay = true;
        }
    }

    private void _show() {
        Log.d(TAG, "_show");

        // removeAllViews drops any other view in the shared container, so only one banner is shown
        // at a time.
        ViewMgr.getInst().getBannerContainer().removeAllViews();
        ViewMgr.getInst().getBannerContainer().addView(this._ad, this.getADParams());

        this._waitplay = false;
        // Load state returns to 0 on show, so getLoadState reads 0 while the banner is visible and
        // the next show must load again.
        this._loadstate = 0;
        this._playstate = 1;
    }

    @Override
    public void closeAd() {
        // Only this banner's view is removed. Load state is not touched.
        this._playstate = 0;
        this._waitplay = false;
        ViewMgr.getInst().getBannerContainer().removeView(this._ad);
    }

    /**
     * Uses the full display width and a height of width / 6.4, the 640x100 banner ratio. For
     * example, a 1080 px wide display gives 1080 / 6.4 = 168.75, rounded to 169 px. The context
     * must be an Activity, or the cast throws.
     */
    private FrameLayout.LayoutParams getADParams() {
        Point point = new Point();
        ((Activity)_context).getWindowManager().getDefaultDisplay().getSize(point);
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
    }

    @Override
    public void onBannerLoaded() {
        Log.d(TAG, "onBannerLoaded");
        this._loadstate = 2;

        // The game is told the load succeeded before any pending show, and that show then follows
        // at once.
        SysMgr.getInst().runJS( "hw_jsbridge_loadbannerback_" + _id + "('success')" );

        if (this._waitplay) {
            this._show();
        }
    }

    @Override
    public void onBannerFailed(AdError adError) {
        Log.d(TAG, "onBannerFailed " + adError.getDesc());
        this._loadstate = 0;
        // A failed load resets to idle and drops any pending show, so the next loadAd or showAd
        // can retry. The failure is reported through the show callback as 'error'.
        this._waitplay = false;
        SysMgr.getInst().runJS( "hw_jsbridge_showbanneradback_" + _id + "('error')" );
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        Log.d(TAG, "onBannerShow");
        SysMgr.getInst().runJS( "hw_jsbridge_showbanneradback_" + _id + "('start')" );
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        Log.d(TAG, "onBannerClicked");
        SysMgr.getInst().runJS( "hw_jsbridge_showbanneradback_" + _id + "('click')" );
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        Log.d(TAG, "onBannerClose");
        SysMgr.getInst().runJS( "hw_jsbridge_showbanneradback_" + _id + "('close')" );
    }
}
