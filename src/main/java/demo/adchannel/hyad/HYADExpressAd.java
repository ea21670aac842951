/*
 * Wraps one HyAdX image ad placement that is shown inline in ViewMgr's express container, and
 * reports load and show events to JavaScript through per-id runJS callbacks. showAd either shows a
 * loaded ad or sets _waitplay, so that onAdFill shows it when the load finishes. _show uses up the
 * ad, putting the load state back to idle. closeAd removes the view and, if an ad was playing,
 * starts the next load, while onAdClose only resets the play flags.
 */
package demo.adchannel.hyad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenImageAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

import demo.adchannel.interfaces.IExpressAD;
import demo.sys.SysMgr;
import demo.utils.Utils;
import demo.view.ViewMgr;

import org.json.JSONObject;

public class HYADExpressAd implements HyAdXOpenListener, IExpressAD {
    private String TAG;

    private Context _context;
    private String _id;
    private int _loadstate;// 0:空闲 1:加载中 2:加载中完成
    private int _playstate;// 0:空闲 1:播放中
    private boolean _waitplay;
    private HyAdXOpenImageAd _ad;
    private int _param;

    public static HYADExpressAd creator(Activity context, String id)
    {
        HYADExpressAd ad = new HYADExpressAd();
        ad.TAG = "HYADExpressAd("+id+"):";

        ad._context = context;
        ad._id = id;
        ad._loadstate = 0;
        ad._playstate = 0;
        ad._waitplay = false;

        // 根据设备分辨率
        WindowManager wm = context.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // Integer division is done first: on a 1080x2400 screen the four size arguments come to
        // 864, 960, 864 and 432.
        ad._ad = new HyAdXOpenImageAd(context, id, 2, point.x / 5 * 4, point.y / 5 * 2, point.x / 5 * 4, point.x / 5 * 2, ad);
        return ad;
    }

    @Override
    public String getId() {return _id;}
    @Override
    public int getLoadState() {return _loadstate;}
    @Override
    public int getPlayState() {return _playstate;}
    @Override
    public boolean getWaitplay() {return _waitplay;}

    @Override
    public void destroyAd() {
        Log.d(TAG, "destroyAd:");
        // Cleared first, so closing an ad that is being destroyed starts no new request.
        _playstate = 0;
        closeAd();
    }

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");
        // Calls while loading or loaded start nothing, so only one request is pending at a time.
        if(_loadstate == 2) return;
        if(_loadstate == 0) _load();
    }

    private void _load()
    {
        Log.d(TAG, "_load");
        _ad.load();
        _loadstate = 1;
        SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_" + _id + "('start')");
    }

    @Override
    public void showAd(int nParams, JSONObject obj) {
        Log.d(TAG, "showAd");
        // The value is stored before the busy check, so even a call that is turned away changes
        // where the next _show places the container.
        _param = nParams;

        if(_playstate == 1) {
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

        // A loaded ad shows now; otherwise the show is deferred to onAdFill, and a request is
        // started first when idle.
        if(_loadstate == 2) _show();
        else if(_loadstate == 1) _waitplay = true;
        else if(_loadstate == 0) {
            _waitplay = true;
            _load();
        }
    }

    private void _show()
    {
        Log.d(TAG, "_show");
        View view = _ad.getView();
        if(view != null){
            // The container is emptied first so it holds only this ad's view, then it is
            // positioned from the value given to showAd.
            ViewMgr.getInst().getExpressContainer().removeAllViews();
            ViewMgr.getInst().getExpressContainer().addView(view);
            Utils.setViewPoistion(ViewMgr.getInst().getExpressContainer(), getADParams());

            _ad.show();
        }

        _waitplay = false;
        // The ad is used up, so the next show after a close needs a new fill.
        _loadstate = 0;
        _playstate = 1;
    }

    @Override
    public void closeAd() {
        Log.d(TAG, "closeAd");

        if(_ad.getView() != null) ViewMgr.getInst().getExpressContainer().removeView(_ad.getView());

        // Only an ad that was on screen triggers a reload, so closing an idle placement issues no
        // request.
        if(_playstate == 1) _load();
        _playstate = 0;
        _waitplay = false;
    }

    private int getADParams()
    {
        return _param;
    }

    @Override
    public void onAdFill(int i, String s, View view) {
        Log.d(TAG, "onAdFill: ");
        _loadstate = 2;
        SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_" + _id + "('success')");
        if(_waitplay) _show();
    }

    @Override
    public void onAdShow(int i, String s) {
        Log.d(TAG, "onAdShow: ");
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('start')");
    }

    @Override
    public void onAdClick(int i, String s) {
        Log.d(TAG, "onAdClick: ");
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('click')");
    }

    @Override
    public void onAdClose(int i, String s) {
        Log.d(TAG, "onAdClose: ");
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('end')");
        // Unlike closeAd, this SDK close leaves the view in the container and starts no new load.
        _playstate = 0;
        _waitplay = false;
    }

    @Override
    public void onAdFailed(int i, String s) {
        Log.d(TAG, "onAdFailed: " + i + " " + s);
        _loadstate = 0;

        // A failure while a show was pending reports a show 'error', and otherwise a load 'fail';
        // either way the load state is idle again, so loadAd or showAd can retry.
        if (_waitplay) {
            _playstate = 0;
            _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + _id + "('error')");
        }
        else SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_" + _id + "('fail')");
    }

    @Override
    public void onVideoDownloadSuccess(int i, String s) {
        Log.d(TAG, "onVideoDownloadSuccess: ");
    }

    @Override
    public void onVideoDownloadFailed(int i, String s) {
        Log.d(TAG, "onVideoDownloadFailed: ");
    }

    @Override
    public void onVideoPlayStart(int i, String s) {
        Log.d(TAG, "onVideoPlayStart: ");
    }

    @Override
    public void onVideoPlayEnd(int i, String s) {
        Log.d(TAG, "onVideoPlayEnd: ");
    }
}
