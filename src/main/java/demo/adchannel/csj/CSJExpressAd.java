/*
 * Manages one feed-style express ad placement and reports each step to the game's JavaScript
 * through SysMgr.runJS: hw_jsbridge_loadexpressback_<id> for load steps and
 * hw_jsbridge_showexpressback_<id> for show steps. A load runs from _load to
 * onNativeExpressAdLoad, which renders the first ad, and then to onRenderSuccess, which keeps the
 * view or shows it if a show is pending. showAd stores a position value, then shows a ready ad,
 * waits for one being loaded, or starts a load and waits. A shown ad is spent: _show sets the load
 * state back to 0, and closeAd detaches the view and loads again if an ad was playing.
 */
package demo.adchannel.csj;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import demo.adchannel.interfaces.IExpressAD;
import demo.sys.SysMgr;
import demo.utils.Utils;
import demo.view.ViewMgr;

import java.util.List;

import org.json.JSONObject;

//
// 穿山甲信息流效果广告
//
public class CSJExpressAd implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, IExpressAD
{
    private String TAG;
    private Activity _context;
    private String _id;
    private View _adView;
    private TTAdNative _mTTAdNative;
    private TTNativeExpressAd _ad;
    /**
     * The value from the last showAd call, passed through getADParams to Utils.setViewPoistion
     * when the view is placed.
     */
    private int _param;
    private AdSlot _adslot;
    /**
     * Holds 0 when idle, after a failure or after a show, 1 while a request is out, and 2 once a
     * view has rendered.
     */
    private int _loadstate;
    private int _playstate;
    private boolean _waitplay;

    public static CSJExpressAd creator(Activity context, String id)
    {
        CSJExpressAd ret = new CSJExpressAd();

        ret.TAG = "CSJExpressAd(" + id + "):";
        ret._context = context;
        ret._id = id;

        ret._loadstate = 0;
        ret._playstate = 0;
        ret._waitplay = false;

        float fWid = Utils.getScreenWidth();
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
    public void destroyAd()
    {
        Log.d(TAG, "destroyAd");

        // Cleared first, so closing an ad that is being destroyed starts no new request.
        this._playstate = 0;
        this.closeAd();

        // The SDK ad is destroyed only after closeAd has detached its view.
        if (this._ad != null) this._ad.destroy();
    }

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");

        // A rendered ad is kept until a show spends it. At 1, the request already out is left to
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

        // 可以被单独调用
        // Marked loading first, so an error reported during the call keeps its reset to 0.
        this._loadstate = 1;
        _mTTAdNative.loadNativeExpressAd(_adslot, this);

        SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_"+ this._id + "('start')");
    }

    @Override
    public void showAd(int param, JSONObject adparam)
    {
        Log.d(TAG, "showAd");
        // Stored before the checks, so a show that waits for a load is placed with this value when
        // _show runs later.
        this._param = param;

        // A second show while one is on screen is refused; closeAd has to run first.
        if (this._playstate == 1) {
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

        // For example, showAd at state 0 sets _waitplay and calls _load, which sets 1.
        // onRenderSuccess then sets 2 and, because _waitplay is set, calls _show, which leaves the
        // load state at 0 and the play state at 1.
        if (this._loadstate == 2) {
            this._show();
        }
        else
        if (this._loadstate == 1) {
            // A request is already out, so only the pending flag is set. onRenderSuccess or a
            // failure callback resolves it.
            this._waitplay = true;
        }
        else
        if (this._loadstate == 0) {
            this._waitplay = true;
            this._load();
        }
    }
    private void _show()
    {
        Log.d(TAG, "_show");

        if (this._adView != null) {
            // The express container is emptied first so it holds only this ad's view.
            ViewMgr.getInst().getExpressContainer().removeAllViews();
            ViewMgr.getInst().getExpressContainer().addView(this._adView);

            Utils.setViewPoistion(ViewMgr.getInst().getExpressContainer(), this.getADParams());
        }
        // These updates run whether or not a view was attached.
        this._waitplay = false;

        this._loadstate = 0;  // 播放后作废
        this._playstate = 1;
    }

    @Override
    public void closeAd()
    {
        Log.d(TAG, "closeAd");

        if (this._adView != null) {
            // Utils.removeSelf takes the view off its parent, but the view stays held in _adView.
            Utils.removeSelf(this._adView);
        }

        // 被关闭游戏自动重新拉取一下
        if (this._playstate == 1) {
            this._load();
        }
        // Reset only after the check above, which needs the old play state to decide on the
        // reload.
        this._playstate = 0;
        this._waitplay = false;
    }

    private int getADParams()
    {
        return this._param;
    }

    //
    // 广告加载回调
    //
    @Override
    public void onError(int code, String msg)
    {
        Log.d(TAG, "onError:" + msg + "   code: " + code);

        this._loadstate = 0;

        // A failure while a show is pending is reported as a show 'error' rather than a load
        // 'fail', so the game hears about the show it asked for.
        if (this._waitplay)
        {
            this._playstate = 0;
            this._waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+ this._id + "('error')");
        }
        else
        {
            SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_"+ this._id + "('fail')");
        }
    }
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
    {
        Log.d(TAG, "onNativeExpressAdLoad" + ads + "   ads size: " + ads.size());

        if (ads == null || ads.size() == 0) {
            // An empty list goes through onError with code 0 and is reported like any other
            // failure.
            this.onError(0, "onNativeExpressAdLoad->null");
            return;
        }
        _ad = ads.get(0);
        _ad.setSlideIntervalTime(30 * 1000);
        _ad.setExpressInteractionListener(this);

        _ad.render();
    }
    @Override
    public void onAdClicked(View view, int type)
    {
        Log.d(TAG, "onAdClicked:");
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+ this._id + "('click')");
    }
    @Override
    public void onAdShow(View view, int type) {
        Log.d(TAG, "onAdShow:");
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+ this._id + "('start')");
    }
    @Override
    public void onRenderFail(View view, String msg, int code)
    {
        Log.d(TAG, "onRenderFail:");

        this._loadstate = 0;

        if (this._waitplay) {
            this._playstate = 0;
            this._waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+ this._id + "('error')");
        }
        else
        {
            SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_"+ this._id + "('fail')");
        }
    }
    @Override
    public void onRenderSuccess(View view, float width, float height)
    {
        Log.d(TAG, "onRenderSuccess:");

        // Set before the JavaScript callback, so the state is already 2 when the game is told
        // 'success'.
        this._loadstate = 2;
        SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_"+ this._id + "('success')");

        if (this._waitplay) {
            // The previous view is detached before it is replaced, so it does not stay in the
            // container.
            if (this._adView != null) {
                Utils.removeSelf(this._adView);
            }
            this._adView = view;
            this._show();
        }
        else if (this._playstate != 1)
        {
            // A view on screen stays held, so closeAd detaches it (and then loads again).
            this._adView = view;
        }
    }
}
