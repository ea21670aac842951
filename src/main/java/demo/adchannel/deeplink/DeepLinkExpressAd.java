/*
 * Shows one deeplink-channel ad view inside the express container held by ViewMgr and reports
 * events to JS through hw_jsbridge_loadexpressback_<id> and hw_jsbridge_showexpressback_<id>. The
 * DeepLinkExpressADView made in creator calls back into this object, and onADLoaded asks it to
 * render. onRenderSuccess then marks the ad loaded and shows it if a showAd call is waiting.
 * showAd stores a position value and extra data, then shows the ad, waits for it or loads it,
 * depending on the load state.
 */
package demo.adchannel.deeplink;

import android.content.Context;
import android.util.Log;

import demo.adchannel.deeplink.interfaces.DeepLinkExpressADListener;
import demo.adchannel.deeplink.view.DeepLinkExpressADView;
import demo.adchannel.interfaces.IExpressAD;
import demo.sys.SysMgr;
import demo.utils.Utils;
import demo.view.ViewMgr;

import org.json.JSONObject;

public class DeepLinkExpressAd implements DeepLinkExpressADListener, IExpressAD {
    private String TAG;
    private String                   _id;
    private Context                  _context;
    private DeepLinkExpressADView   _ad;
    /**
     * Passed to loadAD on every load. It holds what the last showAd supplied, or null before the
     * first showAd.
     */
    private JSONObject             _extra;
    /**
     * Handed to Utils.setViewPoistion when the view is placed.
     */
    private int                     _param;

    private int                  _loadstate;      //广告加载状态：0未加载，1加载中，2加载成功
    private int                  _playstate;      //广告播放状态：0未播放，1播放中
    private boolean              _waitplay;       //加载完成是否马上播放

    public static DeepLinkExpressAd creator(Context context, String advertID) {
        DeepLinkExpressAd ad = new DeepLinkExpressAd();
        ad.TAG = "DeepLinkExpressAd(" + advertID + "):";

        ad._context    = context;
        ad._id    = advertID;
        ad._loadstate   = 0;
        ad._playstate  = 0;
        ad._waitplay   = false;

        ad._ad = new DeepLinkExpressADView(context, advertID, ad);

        return ad;
    }

    //-------------------------------------------------------------------------------------------------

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
    public void destroyAd() {
        Log.d(TAG, "destroyAd");

        closeAd();
    }


    //-------------------------------------------------------------------------------------------------

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");
        // Only state 0 starts a load, so repeated calls neither reload a ready ad nor duplicate a
        // request in flight.
        if (_loadstate == 2) {  //加载成功
            return;
        }

        if (_loadstate == 0) {     //未加载
            _load();
        }
    }

    private void _load() {
        Log.d(TAG, "_load");
        _loadstate = 1;

        _ad.loadAD(_extra);
    }

    @Override
    public void showAd(int param, JSONObject extra) {
        Log.d(TAG, "showAd");
        this._param = param;
        this._extra = extra;
        // A call during play is ignored. A rendered ad is shown now; an idle or loading slot sets
        // _waitplay so that onRenderSuccess shows it, and only an idle slot starts a load, using
        // the extra just stored.
        if (_playstate == 1) {
            Log.e(TAG, "showAd:广告正在播放中");
        } else {

            if (_loadstate == 2) {  //加载成功
                _show();
            } else if (_loadstate == 1) {     //加载中
                _waitplay = true;
            } else if (_loadstate == 0){     //未加载
                _waitplay = true;
                _load();
            }
        }
    }

    //显示广告
    private void _show() {
        Log.d(TAG, "_show");
        // The container is emptied first so that it holds only this view, which is then positioned
        // with the showAd param.
        ViewMgr.getInst().getExpressContainer().removeAllViews();
        ViewMgr.getInst().getExpressContainer().addView(_ad);
        Utils.setViewPoistion(ViewMgr.getInst().getExpressContainer(), getADParams());

        // The load state drops to 0, so a later showAd loads and renders again.
        _waitplay = false;
        _loadstate = 0;
        _playstate = 1;
    }


    @Override
    public void closeAd() {
        Log.d(TAG, "closeAd");
        // Clears the play and wait flags but leaves the load state, which _show already set to 0.
        ViewMgr.getInst().getExpressContainer().removeView(_ad);
        _playstate = 0;
        _waitplay = false;
    }

    private int getADParams() {
        return _param;
    }


    //-------------------------------------------------------------------------------------------------
    @Override
    public void onADLoaded() {
        Log.i(TAG, "onADLoaded: ");
        // A load alone does not make the ad ready; it counts as loaded only after rendering
        // succeeds.
        _ad.render();
    }

    @Override
    public void onRenderFail() {
        Log.i(TAG, "onRenderFail");
        _loadstate = 0;
        // Same reporting as onNoAD: a waiting showAd gets 'error' on the show callback, and
        // otherwise the load callback gets 'fail'.
        if (_waitplay) {
            _playstate = 0;
            _waitplay = false;

            SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('error')");
        } else {

            SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_" + _id + "('fail')");
        }
    }

    @Override
    public void onRenderSuccess() {
        Log.i(TAG, "onRenderSuccess");

        _loadstate = 2;

        SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_" + _id + "('success')");

        if (_waitplay) {
            _show();
        }
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");

        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('start')");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");

        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('click')");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");

        // Only sends 'end'. _playstate stays 1 until closeAd runs, so showAd ignores calls until
        // then.
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('end')");
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");
    }

    @Override
    public void onNoAD() {
        Log.i(TAG, "onNoAD");
        _loadstate = 0;
        if (_waitplay) {
            _playstate = 0;
            _waitplay = false;

            SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('error')");
        } else {

            SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_" + _id + "('fail')");
        }
    }
}
