/*
 * Wraps one HyAdX image ad placement that is shown as an interstitial inside a Dialog built at
 * creation, and reports load and show events to JavaScript through per-id runJS callbacks. showAd
 * shows a loaded ad, or marks the show as waiting and lets onAdFill show it once the load
 * finishes. _show puts the ad view into the dialog and opens it. Every dismissal of the dialog,
 * whether from the cancel button, closeAd or destroyAd, runs the dismiss listener, which calls
 * onAdClose to report 'end' and start the next load.
 */
package demo.adchannel.hyad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenImageAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.qm.xmkl.R;

import demo.adchannel.interfaces.IInterstitialAD;
import demo.sys.SysMgr;
import demo.view.ViewMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class HYADInterstitialAd implements HyAdXOpenListener, IInterstitialAD {
    private String TAG;

    private Activity _context;
    private String _id;
    private int _loadstate;// 0:空闲 1:加载中 2:加载中完成
    private int _playstate;// 0:空闲 1:播放中
    private boolean _waitplay;
    private HyAdXOpenImageAd _ad;
    private int _param;

    private Dialog _dialog;

    public static HYADInterstitialAd creator(Activity context, String id)
    {
        HYADInterstitialAd ad = new HYADInterstitialAd();
        ad.TAG = "HYADInterstitialAd("+id+"):";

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

        // On a 1080x2400 screen the size arguments come to 864, 1920, 864 and 784, the last being
        // the width-based value minus 80.
        ad._ad = new HyAdXOpenImageAd(context, id, 2, point.x / 5 * 4, point.y / 5 * 4, point.x / 5 * 4, point.x / 5 * 4-80, ad);

        Activity activity=ad._context;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_image_ad, null);
        ad._dialog=new Dialog(activity);
        ad._dialog.setContentView(view);
        // The cancel button only dismisses the dialog; reporting and reloading happen in the
        // dismiss listener.
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad._dialog.dismiss();
            }
        });
        ad._dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Sending every dismissal through onAdClose means JS gets 'end' and a new load
                // starts, however the dialog was closed.
                ad.onAdClose(0,"");
            }
        });

        android.view.WindowManager.LayoutParams p = ad._dialog.getWindow().getAttributes();
        // The dialog window takes 45% of the display height and 90% of its width, for example 1080
        // by 972 pixels on a 1080x2400 screen, with the (int) cast truncating.
        p.height = (int) (display.getHeight() * 0.45);
        p.width = (int) (display.getWidth() * 0.9);
        ad._dialog.getWindow().setAttributes(p);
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
        closeAd();
    }

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");
        // Calls while loading or loaded start nothing, so at most one request is pending.
        if(_loadstate == 2) return;
        if(_loadstate == 0) _load();
    }

    private void _load()
    {
        Log.d(TAG, "_load");
        _ad.load();
        _loadstate = 1;
        SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_" + _id + "('start')");
    }

    @Override
    public void showAd(JSONObject info) throws JSONException {
        Log.d(TAG, "showAd");

        // A show while the dialog is up is dropped with only a log line, and JS gets no callback
        // for it.
        if(_playstate == 1) {
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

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
            // The SDK's show is called before the view goes into the dialog's ll_image_ad layout,
            // which is emptied first so only the current ad appears.
            _ad.show();
            LinearLayout ll_image_ad = _dialog.findViewById(R.id.ll_image_ad);
            ll_image_ad.removeAllViews();
            ll_image_ad.addView(view);

            _dialog.show();
        }
        else SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_" + _id + "('error')");

        _waitplay = false;
        _loadstate = 0;
        // The play state is set only when a view was shown, so with no view both states end idle
        // and a later showAd starts a new request.
        _playstate = view != null ? 1 : 0;
    }

    @Override
    public void closeAd() {
        Log.d(TAG, "closeAd");

        if(_ad.getView() != null) ViewMgr.getInst().getExpressContainer().removeView(_ad.getView());
        // The ad shows in the dialog, so the dialog is dismissed too.
        if(_dialog.isShowing()) _dialog.dismiss();

        // The dismiss above fires the dismiss listener, so onAdClose still reports 'end' and
        // starts a new load.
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
        SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_" + _id + "('success')");
        if(_waitplay) _show();
    }

    @Override
    public void onAdShow(int i, String s) {
        Log.d(TAG, "onAdShow: ");
        SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_" + _id + "('start')");
    }

    @Override
    public void onAdClick(int i, String s) {
        Log.d(TAG, "onAdClick: ");
        SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_" + _id + "('click')");
    }

    @Override
    public void onAdClose(int i, String s) {
        Log.d(TAG, "onAdClose: ");
        SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_" + _id + "('end')");
        _playstate = 0;
        _waitplay = false;
        // Each close starts the next request, so the following showAd usually finds the ad loading
        // or loaded.
        _load();
    }

    @Override
    public void onAdFailed(int i, String s) {
        Log.d(TAG, "onAdFailed: " + i + " " + s);
        _loadstate = 0;

        // A failure with a show pending reports a show 'error', and otherwise a load 'fail'; the
        // load state is idle again either way, so a retry can start.
        if (_waitplay) {
            _playstate = 0;
            _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_" + _id + "('error')");
        }
        else SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_" + _id + "('fail')");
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
