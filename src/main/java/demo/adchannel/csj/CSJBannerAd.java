/*
 * Wraps one banner placement of the ad SDK. creator builds a one-ad request sized to the screen
 * width, and loadAd sends it. The SDK then calls onNativeExpressAdLoad, which renders the first
 * ad, and onRenderSuccess, which keeps the rendered view. showAd attaches that view to the shared
 * banner container; with no view yet, it flags a pending show and loads, so onRenderSuccess
 * attaches the view when it arrives. _loadstate, _playstate and _waitplay are shared between the
 * calls and the callbacks, and both failure callbacks return all three to their starting values.
 */
package demo.adchannel.csj;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import demo.MainActivity;
import demo.adchannel.interfaces.IBannerAD;
import demo.utils.Utils;
import demo.view.ViewMgr;

import java.util.List;

public class CSJBannerAd implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, IBannerAD
{
    private String TAG;
    private Activity _context;
    private String _id;
    private View _adView;
    private TTAdNative _mTTAdNative;
    private TTNativeExpressAd _ad;
    private AdSlot _adslot;
    /**
     * Holds 0 before any request or after a failure, 1 while a request is out, and 2 once a view
     * has rendered. loadAd only sends a request at 0.
     */
    private int _loadstate;
    private int _playstate;
    private boolean _waitplay;

    public static  CSJBannerAd creator(Activity context, String id)
    {
        CSJBannerAd ret = new CSJBannerAd();

        ret.TAG = "CSJBannerExpressAd(" + id + "):";
        ret._context = context;
        ret._id = id;

        ret._loadstate = 0;
        ret._playstate = 0;
        ret._waitplay = false;

        float fWid = Utils.getScreenWidth();
        // Asks for one ad per request, so onNativeExpressAdLoad only needs the first element of
        // the list.
        ret._adslot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(fWid, 0).setImageAcceptedSize(640, 320).build();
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
    public void destroyAd() {
        Log.d(TAG, "destroyAd");

        // Only empties the shared banner container. The state fields and _adView are kept, so a
        // later showAd can attach the same view again.
        ViewMgr.getInst().getBannerContainer().removeAllViews();
    }

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");

        // At 1 or 2 nothing happens: a request already out finishes on its own, and a rendered
        // view is reused by _show rather than loaded again.
        if (this._loadstate == 0) {
            this._load();
        }
    }
    private void _load()
    {
        Log.d(TAG, "_load");

        // 可以被单独调用
        // Marked loading first, so an error reported during the call keeps its reset to 0.
        this._loadstate = 1;

        _mTTAdNative.loadBannerExpressAd(_adslot, this);
    }

    @Override
    public void showAd()
    {
        Log.d(TAG, "showAd");

        this._show();
    }
    private void _show()
    {
        Log.d(TAG, "_show");

        // The container is emptied first so it holds only this banner's view, even if another
        // banner put its view there.
        if (_adView != null) {
            ViewMgr.getInst().getBannerContainer().removeAllViews();
            ViewMgr.getInst().getBannerContainer().addView(_adView);
            this._waitplay = false;
            this._playstate = 1;
        }
        else
        {
            // With no view yet, the show is remembered and onRenderSuccess calls _show once a view
            // exists. If a request is already out, loadAd sends no second one.
            this._waitplay = true;
            this._playstate = 0;
            this.loadAd();
        }
    }

    @Override
    public void closeAd()
    {
        this._playstate = 0;
        this._waitplay = false;

        // Detaches the banner but keeps _adView, so the next showAd shows it again at once.
        ViewMgr.getInst().getBannerContainer().removeAllViews();
    }

    private FrameLayout.LayoutParams getADParams()
    {
        Point po = new Point();
        MainActivity.Inst.getWindowManager().getDefaultDisplay().getSize(po);

        // Full display width by width / 6.4; for example, 1080 px wide gives round(168.75) = 169
        // px high.
        return new FrameLayout.LayoutParams(po.x, Math.round(po.x / 6.4f));
    }

    //
    // 广告加载回调
    //
    @Override
    public void onError(int code, String msg)
    {
        Log.d(TAG, "onError:" + msg + "   code: " + code);

        // Back to 0 so the next loadAd or showAd sends a new request. A pending show is dropped
        // and not retried.
        this._loadstate = 0;
        this._playstate = 0;
        this._waitplay = false;
    }
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
    {
        Log.d(TAG, "onNativeExpressAdLoad" + ads + "   ads size: " + ads.size());

        // An empty list is routed through onError with code 0, so it resets state like any other
        // failure.
        if (ads == null || ads.size() == 0) {
            this.onError(0, "onNativeExpressAdLoad->null");
            return;
        }
        // Only the first ad is kept. Its render() ends in onRenderSuccess or onRenderFail on this
        // object, which is registered as its listener just before.
        _ad = ads.get(0);
        _ad.setSlideIntervalTime(30 * 1000);
        _ad.setExpressInteractionListener(this);

        _ad.render();
    }
    @Override
    public void onAdClicked(View view, int type)
    {
        Log.d(TAG, "onAdClicked:");
    }
    @Override
    public void onAdShow(View view, int type) {
        Log.d(TAG, "onAdShow:");
    }
    @Override
    public void onRenderFail(View view, String msg, int code)
    {
        Log.d(TAG, "onRenderFail:");

        this._loadstate = 0;
        this._playstate = 0;
        this._waitplay = false;
    }

    @Override
    public void onRenderSuccess(View view, float width, float height)
    {
        Log.d(TAG, "onRenderSuccess:");

        // Stored before _show so that _show finds a non-null view and attaches it.
        this._adView = view;
        if (this._waitplay) {
            this._show();
        }

        // Applied after _show, so these values hold whether or not a show was pending. The play
        // state is left to _show, which sets it only when the view is attached.
        this._loadstate = 2;
        this._waitplay = false;
    }
}
