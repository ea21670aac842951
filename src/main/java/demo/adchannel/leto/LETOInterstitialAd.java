/*
 * Drives one Leto interstitial slot behind IInterstitialAD and reports each stage to script as
 * calls built from the slot id and run through SysMgr.runJS. The ad object is replaced by _creatAd
 * after a close event, an error and an explicit closeAd, and each replacement binds the five
 * callbacks again. _loadstate (0 idle, 1 loading, 2 loaded), _playstate and _waitplay let showAd
 * show at once, wait for a load in progress, or start a load; onInterstitialAdLoaded then finishes
 * a pending show. After the close event the wrapper loads the next ad at once.
 */
package demo.adchannel.leto;

import android.content.Context;
import android.util.Log;

import com.mgc.leto.game.base.LetoAdApi;

import demo.adchannel.interfaces.IInterstitialAD;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class LETOInterstitialAd implements IInterstitialAD {
    private String TAG;
    private Context _context;
    private String _id;
    private int _loadstate;// 广告加载状态    0:未加载  1:正在加载  2:加载成功
    private int _playstate;// 广告播放状态    0:未播放  1:正在播放
    private boolean _waitplay;// 广告是否等待播放
    private LetoAdApi _api;
    private LetoAdApi.InterstitialAd _ad;

    /**
     * Returns a wrapper with flags cleared and an interstitial already bound; nothing loads yet.
     */
    public static LETOInterstitialAd creator(Context context, String id)
    {
        final LETOInterstitialAd ad=new LETOInterstitialAd();
        ad.TAG = "LETOInterstitialAd("+id+"):";
        ad._context=context;
        ad._id=id;
        ad._loadstate=0;
        ad._playstate=0;
        ad._waitplay=false;

        ad._api = new LetoAdApi(context);
        _creatAd(ad);
        return ad;
    }

    /**
     * Builds a new interstitial on the shared _api and binds load, error, close, click and show to
     * this wrapper; the state flags are left for the caller to set.
     */
    private static void _creatAd(final LETOInterstitialAd ad) {
        ad._ad = ad._api.createInterstitialAd();

        ad._ad.onLoad(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onInterstitialAdLoaded(event);
            }
        });
        ad._ad.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onInterstitialAdVideoError(event);
            }
        });
        //关闭广告回调
        ad._ad.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onInterstitialAdClose(event);
            }
        });

        //广告点击回调
        ad._ad.onClick(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onInterstitialAdClicked(event);
            }
        });
        //广告展示
        ad._ad.onShow(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onInterstitialAdShow(event);
            }
        });
    }

    public String getId()
    {
        return _id;
    }

    public int getLoadState()
    {
        return _loadstate;
    }

    public int getPlayState()
    {
        return _playstate;
    }

    public boolean getWaitplay()
    {
        return _waitplay;
    }

    /**
     * Hands off to closeAd, which starts no new load.
     */
    public void destroyAd() {
        Log.d(TAG,"destroyAd");
        closeAd();
    }

    /**
     * Only state 0 starts a request, so repeated calls during a load send one request.
     */
    public void loadAd()
    {
        Log.d(TAG,"loadAd");
        if (_loadstate==2) //如果广告已经加载成功则直接返回
            return;
        if (_loadstate==0)//未加载
            _load();
    }

    private void _load()
    {
        Log.d(TAG,"_load");
        // Loading is marked before load(), so a load callback fired synchronously inside load()
        // keeps its own state.
        _loadstate=1;
        _ad.load();
        SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_"+_id+"('start')");
    }

    /**
     * Checks run in order: an optional 'more' of 1, or an ad already playing, calls _show whatever
     * the load state is. Example: _playstate 1 with _loadstate 0 still calls _show. Only after
     * both checks does _loadstate decide between showing, waiting for the load, or starting one.
     * 'more' is read only when has() finds it, so info without it goes on to the later checks.
     */
    public void showAd(JSONObject info) throws JSONException
    {
        Log.d(TAG,"showAd");
        if (info.has("more")&&info.getInt("more")==1) {//如果已经有一个广告在显示中,再请求一次显示,则立刻显示这个广告
            _show();
            return;
        }

        //如果广告已经播放中,但被再次请求显示,则立刻显示这个广告
        if (_playstate==1) {
            Log.e(TAG, "showAd:广告正在播放中");
            _show();
            return;
        }
        if (_loadstate==2)//加载成功后显示广告
            _show();
        else if (_loadstate==1) { //正在加载则记录标志,加载成功后再显示广告
            _waitplay=true;
        }
        else if (_loadstate==0){//如果尚未加载,则也记录标志,开始加载广告,加载成功后在显示广告
            _waitplay=true;
            _load();
        }
    }

    /**
     * Returns the slot to state 0 with _playstate 1; the close event clears the play flag and
     * reloads.
     */
    private void _show()
    {
        Log.d(TAG,"_show");
        _ad.show();
        _waitplay=false;
        _loadstate=0;
        _playstate=1;
    }

    /**
     * Replaces the ad object and clears the load and play flags, since the new object holds no ad.
     */
    public void closeAd()
    {
        Log.d(TAG,"closeAd");
        // Unlike the close event handler, this sends nothing to script and starts no new load.
        _ad.destroy();
        _creatAd(this);
        _loadstate=0;
        _playstate=0;
        _waitplay=false;
    }

    /////////////////////////////////////////////////////////////
    ///广告事件处理

    //广告加载成功
    public void onInterstitialAdLoaded(JSONObject event){
        Log.i(TAG,"onInterstitialAdLoaded:");
        // Sets state 2 and sends 'success' before any pending show, so the success notice comes
        // first.
        _loadstate=2;
        SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_"+_id+"('success')");
        if (_waitplay)
            _show();
    }

    //广告点击
    public void onInterstitialAdClicked(JSONObject event){
        Log.i(TAG,"onInterstitialAdClicked:");
        SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_"+_id+"('click')");
    }

    //广告展示
    public void onInterstitialAdShow(JSONObject event){
        // The ad's show event, not the call in _show, is what sends 'start' to script.
        Log.i(TAG,"onInterstitialAdShow:");
        SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_"+_id+"('start')");
    }

    //广告关闭
    public void onInterstitialAdClose(JSONObject event){
        Log.i(TAG,"onInterstitialAdClose:");
        // Sends 'end' before the ad object is swapped; the new object is then loaded at once, and
        // _load sets _loadstate to 1.
        SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_"+_id+"('end')");
        _ad.destroy();
        _creatAd(this);
        _playstate=0;
        _waitplay=false;
        _load();
    }

    //视屏播放错误回调
    public void onInterstitialAdVideoError(JSONObject event){
        Log.i(TAG,"onInterstitialAdVideoError:");
        // The failed object is replaced so the next load uses a new one. A pending show gets
        // 'error' on the show callback, otherwise the load callback gets 'fail'.
        _ad.destroy();
        _creatAd(this);
        _loadstate=0;
        if (_waitplay) {
            _playstate=0;
            _waitplay=false;
            SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_"+_id+"('error')");
        } else
            SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_"+_id+"('fail')");
    }
}
