/*
 * Manages one interstitial express ad placement and reports its steps to the game's JavaScript
 * through SysMgr.runJS: hw_jsbridge_loadinterstitialback_<id> for load steps and
 * hw_jsbridge_showinterstitialback_<id> for show steps. A load runs from _load to
 * onNativeExpressAdLoad, which renders the first ad, and then to onRenderSuccess, which marks it
 * ready and shows it if a show is pending. showAd shows a ready ad, waits for one being loaded, or
 * starts a load and waits; a show while one is on screen is refused. A shown ad is spent, and its
 * dismissal clears the play state and requests the next one.
 */
package demo.adchannel.csj;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import demo.adchannel.interfaces.IInterstitialAD;
import demo.sys.SysMgr;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CSJInterstitialAd implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener, IInterstitialAD
{
    private String TAG;
    private Activity _context;
    private String _id;
    private TTAdNative _mTTAdNative;
    private TTNativeExpressAd _ad;
    private View _adView;
    private int _param;
    private AdSlot _adslot;
    /**
     * Holds 0 when idle, after a failure or after a show, 1 while a request is out, and 2 once the
     * ad has rendered.
     */
    private int _loadstate;
    private int _playstate;
    private boolean _waitplay;

    public static CSJInterstitialAd creator(Activity context, String id)
    {
        CSJInterstitialAd ret = new CSJInterstitialAd();

        ret.TAG = "CSJInterstitialAd(" + id + "):";
        ret._context = context;
        ret._id = id;

        ret._loadstate = 0;
        ret._playstate = 0;
        ret._waitplay = false;

        ret._adslot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(350, 320).setImageAcceptedSize(640, 320).build();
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

        // Resets the play flags and releases the held express ad.
        this.closeAd();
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
        _mTTAdNative.loadInteractionExpressAd(_adslot, this);

        SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_"+ this._id + "('start')");
    }

    @Override
    public void showAd(JSONObject adparam) throws JSONException
    {
        Log.d(TAG, "showAd");

        // A show while one is on screen is refused until onAdDismiss or closeAd clears the play
        // state.
        if (this._playstate == 1) {
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

        // For example, showAd at state 1 only sets _waitplay. onRenderSuccess then sets 2 and
        // calls _show, which returns the load state to 0 and sets the play state to 1.
        if (this._loadstate == 2) {
            this._show();
        }
        else
        if (this._loadstate == 1) {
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

        // _ad is set by this point: state 2 only comes from onRenderSuccess, which follows
        // render() on the stored _ad.
        _ad.showInteractionExpressAd(_context);
        this._waitplay = false;

        this._loadstate = 0;  // 播放后作废
        this._playstate = 1;
    }

    @Override
    public void closeAd()
    {
        Log.d(TAG, "closeAd");
        // Only the local flags change. Nothing is taken off the screen here, since the ad is shown
        // through showInteractionExpressAd rather than placed in a container.
        this._playstate = 0;
        this._waitplay = false;
    }

    //
    // 广告加载回调
    //
    @Override
    public void onError(int code, String msg)
    {
        Log.d(TAG, "onError:" + msg + "   code: " + code);

        this._loadstate = 0;

        // A failure while a show is pending is reported as a show 'error'; otherwise it is
        // reported as a load 'fail'.
        if (this._waitplay)
        {
            this._playstate = 0;
            this._waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_"+ this._id + "('error')");
        }
        else
        {
            SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_"+ this._id + "('fail')");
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
    public void onAdDismiss()
    {
        Log.d(TAG, "onAdDismiss:");

        // 'end' is sent before the reload, whose _load then sends a load 'start'.
        SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_"+ this._id + "('end')");

        this._playstate = 0;
        this._waitplay = false;

        // 被关闭游戏自动重新拉取一下
        this._load();
    }
    @Override
    public void onAdClicked(View view, int type)
    {
        Log.d(TAG, "onAdClicked:");
        SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_"+ this._id + "('click')");
    }
    @Override
    public void onAdShow(View view, int type) {
        Log.d(TAG, "onAdShow:");
        SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_"+ this._id + "('start')");
    }
    @Override
    public void onRenderFail(View view, String msg, int code)
    {
        Log.d(TAG, "onRenderFail:");

        this._loadstate = 0;

        if (this._waitplay) {
            this._playstate = 0;
            this._waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_"+ this._id + "('error')");
        }
        else
        {
            SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_"+ this._id + "('fail')");
        }
    }
    @Override
    public void onRenderSuccess(View view, float width, float height)
    {
        Log.d(TAG, "onRenderSuccess:");

        // The game is told 'success' first; then the state becomes 2 and a pending show is played.
        SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_"+ this._id + "('success')");
        this._loadstate = 2;

        if (this._waitplay) {
            this._show();
        }
    }
}
