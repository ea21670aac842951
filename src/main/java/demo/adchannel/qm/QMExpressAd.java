/*
 * Wraps a locally rendered express ad view so the JS side can load, show and close it, and reports
 * each step back through SysMgr.runJS calls named by the ad id. showAd stores the ad JSON and
 * param, and loading passes that JSON to QMExpressADView. The view answers through the listener
 * methods in this class, and onRenderSuccess shows the ad when a show is pending. _loadstate,
 * _playstate and _waitplay move together, and _show resets them for the next cycle.
 */
package demo.adchannel.qm;

import android.content.Context;
import android.util.Log;

import demo.adchannel.interfaces.IExpressAD;
import demo.adchannel.qm.interfaces.QMNativeExpressADListener;
import demo.adchannel.qm.view.QMExpressADView;
import demo.sys.SysMgr;
import demo.utils.Utils;
import demo.view.ViewMgr;

import org.json.JSONObject;

public class QMExpressAd implements QMNativeExpressADListener, IExpressAD {
    private String TAG;
    private Context _context;
    private QMExpressADView _ad;
    private String _id;

    private int _loadstate; // 加载状态(0:无, 1：加载中, 2：已加载)
    private int _playstate; // 播放状态(0：无播放广告， 1：播放广告中)
    /**
     * Set when showAd arrives before the ad is rendered, so a later onRenderSuccess shows it at
     * once; cleared on show, close and failure.
     */
    private boolean _waitplay;

    private JSONObject _extra;  // 保存传入的广告数据, 加载时传给广告视图
    /**
     * Handed to Utils.setViewPoistion for the container on show; holds the value from the latest
     * showAd, even a rejected one.
     */
    private int _param = 0;


    // ------------------------------------------------------------------------
    public static QMExpressAd creator(Context context, String id) {
        // The view is built last, with this object as its listener, so its callbacks see the id
        // and states set above.
        QMExpressAd ad = new QMExpressAd();
        ad.TAG = "QMExpressAd("+id+"):";
        ad._context = context;
        ad._id = id;
        ad._loadstate = 0;
        ad._playstate = 0;
        ad._waitplay = false;
        ad._ad= new QMExpressADView(context,id,ad);
        return ad;
    }

    public String getId() {
        return _id;
    }

    // ------------------------------------------------------------------------
    @Override
    public int getLoadState() { return _loadstate; }
    public int getPlayState() { return _playstate; }
    public boolean getWaitplay() { return _waitplay; }

    // ------------------------------------------------------------------------
    //  广告销毁
    public void destroyAd() {
        Log.d(TAG, "destroyAd");
        // Only detaches the view and clears play state; _loadstate is kept.
        closeAd();
    }

    // ------------------------------------------------------------------------
    // 加载广告
    public void loadAd() {
        Log.d(TAG, "loadAd");
        // A rendered ad is kept as is, and state 1 falls through without a second request.
        if (_loadstate == 2) {
            return;
        }

        if (_loadstate == 0) {
            _load();
        }
    }

    private void _load() {
        Log.d(TAG, "_load");
        _loadstate = 1;
        // _extra stays null until the first showAd, and the view answers null with onNoAD, so a
        // loadAd before any showAd ends in a load 'fail' callback.
        _ad.loadAD(_extra);
    }

    // ------------------------------------------------------------------------
    public void showAd(int param, JSONObject extra) {
        Log.d(TAG, "showAd");
        _param = param;
        _extra = extra;

        // The new param and extra were already stored above, even though this call is rejected.
        if (_playstate == 1) {
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

        // With state 0 the view calls back synchronously, so the ad may be shown before showAd
        // returns.
        if (_loadstate == 2) {
            _show();
        } else if (_loadstate == 1) {
            _waitplay = true;
        } else if (_loadstate == 0) {
            _waitplay = true;
            _load();
        }
    }

    private void _show() {
        Log.d(TAG, "_show");
        // Clearing the shared container leaves this ad as its only child.
        ViewMgr.getInst().getExpressContainer().removeAllViews();
        ViewMgr.getInst().getExpressContainer().addView(_ad);
        Utils.setViewPoistion(ViewMgr.getInst().getExpressContainer(), getADParams());
        _waitplay = false;
        // A shown ad counts as used, so the next showAd loads again with its own extra.
        _loadstate = 0;
        _playstate = 1;
    }
    // ------------------------------------------------------------------------
    // 关闭广告
    public void closeAd() {
        Log.d(TAG, "closeAd");
        // _loadstate is untouched, so an ad rendered but not yet shown stays ready.
        ViewMgr.getInst().getExpressContainer().removeView(_ad);
        _playstate = 0;
        _waitplay = false;
    }

    private int getADParams() {
        return _param;
    }

    // ------------------------------------------------------------------------
    // 广告加载完成
    public void onADLoaded(){
        Log.i(TAG, "onADLoaded: ");
        // render calls onRenderSuccess and then onADExposure on this object.
        _ad.render();
    }
    // 广告渲染失败
    public void onRenderFail(){
        Log.i(TAG, "onRenderFail");
        _loadstate = 0;
        // A pending show is reported as a show 'error', otherwise as a load 'fail'; onNoAD follows
        // the same rule.
        if (_waitplay) {
            _playstate = 0;
            _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('error')");
        } else {
            SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_" + _id + "('fail')");
        }
    }

    // 广告渲染成功
    public void onRenderSuccess() {
        Log.i(TAG, "onRenderSuccess");
        _loadstate = 2;
        // 'success' is sent before _show, and exposure 'start' follows only after render returns
        // to the view.
        SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_"+_id+"('success')");
        if (_waitplay) {
            _show();
        }
    }

    // 广告曝光
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+_id+"('start')");
    }

    // 广告点击
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+_id+"('click')");
    }

    // 广告关闭
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+_id+"('end')");
    }

    // 广告离开
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    // 广告弹层
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");
    }

    // 弹层关闭时的回调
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
