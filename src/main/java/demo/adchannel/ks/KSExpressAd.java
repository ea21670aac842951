/*
 * Loads a Kuaishou feed (express) ad for one numeric slot id and shows its view inside the shared
 * express container from ViewMgr. It reports progress to JavaScript through per-id bridge
 * callbacks. showAd shows the ad at once when one is loaded (state 2); otherwise it sets
 * _waitplay, so onFeedAdLoad shows the ad as soon as the load arrives. onError answers a pending
 * show with a show 'error' and otherwise sends a load 'fail'. closeAd removes the view and, if an
 * ad was playing, requests the next one.
 */
package demo.adchannel.ks;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import demo.adchannel.interfaces.IExpressAD;
import demo.sys.SysMgr;
import demo.utils.Utils;
import demo.view.ViewMgr;

import java.util.List;

import org.json.JSONObject;

public class KSExpressAd implements IExpressAD, KsLoadManager.FeedAdListener, KsFeedAd.AdInteractionListener{

    private String TAG = "";
    private Context _context;
    private String _id;

    private int _playstate;
    private KsScene _adScene;
    private KsFeedAd _ad;
    private int _loadstate;

    private boolean _waitplay;
    private int _param;

    private View _adView;

    /**
     * Long.valueOf(id) throws NumberFormatException for a non-numeric id, so creation fails for
     * such ids.
     */
    public static KSExpressAd creator(Context context, String id) {
        KSExpressAd ad = new KSExpressAd();
        ad.TAG = "KSExpressAd(" + id +"):";
        ad._context = context;
        ad._id = id;
        ad._loadstate = 0;
        ad._playstate = 0;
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
    public void destroyAd() {
        Log.d(TAG, "destroyAd");
        // Cleared first, so closing an ad that is being destroyed starts no new request.
        _playstate = 0;
        closeAd();
    }

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");
        // A loaded ad is kept, and state 1 also starts nothing, so only the idle state issues a
        // request.
        if (_loadstate == 2) {
            return;
        }
        if (_loadstate == 0) {
            _load();
        }
    }

    private void _load() {
        Log.d(TAG, "_load");
        KsAdSDK.getLoadManager().loadFeedAd(this._adScene, this);
        _loadstate = 1;
        SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_"+_id+"('start')");
    }

    @Override
    public void showAd(int param, JSONObject info) {
        Log.d(TAG, "showAd");
        // The param is stored even when the call is then ignored; _show reads it through
        // getADParams to position the container.
        _param = param;
        // A second showAd while an ad is visible is ignored and sends no bridge message.
        if (_playstate == 1) {
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

        if (_loadstate == 2) {
            _show();
        } else if (_loadstate == 1) {
            // While loading, the show is queued through _waitplay. From idle, the show is both
            // queued and a load is started.
            _waitplay = true;
        } else if (_loadstate == 0) {
            _waitplay = true;
            _load();
        }
    }

    private void _show() {
        Log.d(TAG, "_show");
        // A missing ad goes through onError, where _waitplay picks show 'error' or load 'fail'.
        if (_ad == null) {
            onError(0, "_show->_ad is null");
            return;
        }
        // The container is cleared first so it holds only this ad's view, replacing whatever was
        // shown before.
        ViewMgr.getInst().getExpressContainer().removeAllViews(); // 移除容器里所有view
        _adView = _ad.getFeedView(_context);
        if (_adView != null) {
            ViewMgr.getInst().getExpressContainer().addView(_adView);

            // The interaction listener is attached on each show so onAdShow, onAdClicked and
            // onDislikeClicked reach this object.
            _ad.setAdInteractionListener(this);
            Utils.setViewPoistion(ViewMgr.getInst().getExpressContainer(), getADParams());
            _waitplay = false;
            // The loaded ad counts as used, so the state goes back to idle; a later showAd after
            // close will request a fresh ad.
            _loadstate = 0;
            _playstate = 1;
        } else {
            // With _waitplay set, onError reports this as a show 'error' rather than a load 'fail'.
            _waitplay = true;
            onError(0, "_show->");
            return;
        }
    }

    @Override
    public void closeAd() {
        Log.d(TAG, "closeAd");
        if (_adView != null) {
            Utils.removeSelf(_adView);
        }
        // Only a playing ad triggers a reload, so closing an idle slot starts no request. For
        // example, closing with _playstate 1 leaves _loadstate at 1.
        if (_playstate == 1) {
            _load();
        }
        _playstate = 0;
        _waitplay = false;
    }

    private int getADParams() {
        return _param;
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> list) {
        Log.i(TAG, "onFeedAdLoad");
        // An empty or null result is handled as a load error.
        if (list == null || list.isEmpty()){
            onError(0, "onFeedAdLoad->null");
            return;
        }

        // The first non-null entry is kept. If every entry is null, _ad is left unchanged and the
        // state still becomes 2.
        for (KsFeedAd ad: list) {
            if (ad != null) {
                this._ad = ad;
                break;
            }
        }

        _loadstate = 2;
        SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_"+_id+"('success')");
        if (_waitplay) {
            _show();
        }
    }

    @Override
    public void onError(int i, String s) {
        // This handler serves SDK load errors and also the internal failures raised by _show and
        // onFeedAdLoad.
        Log.i(TAG, "onNativeAdLoadFail, " + s);
        _loadstate = 0;
        if (_waitplay) {
            _playstate = 0;
            _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+_id+"('error')");
        } else {
            SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_"+_id+"('fail')");
        }
    }

    @Override
    public void onAdShow() {
        Log.i(TAG, "onAdShow:");
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+_id+"('start')");
    }

    @Override
    public void onAdClicked() {
        Log.i(TAG, "onAdClicked");
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+_id+"('click')");
    }

    /**
     * 不喜欢
     */
    @Override
    public void onDislikeClicked() {
        Log.i(TAG, "onDislikeClicked");
    }
}
