/*
 * Drives one Leto feed ad slot behind IExpressAD and reports each stage to script by building
 * calls named after the slot id and passing them to SysMgr.runJS. creator makes a LetoAdApi and a
 * feed ad whose load, error, click and show callbacks lead into the on* handlers. _loadstate,
 * _playstate and _waitplay tie showAd to the load callback: a show asked before the ad is loaded
 * sets _waitplay, and onNativeAdLoaded then shows it. Closing and failed loads destroy the feed ad
 * and build a new one through _creatAd.
 */
package demo.adchannel.leto;

import android.content.Context;
import android.util.Log;

import com.mgc.leto.game.base.LetoAdApi;

import demo.adchannel.interfaces.IExpressAD;
import demo.sys.SysMgr;

import org.json.JSONObject;

public class LETOExpressAd implements IExpressAD {
    private String TAG;
    private Context _context;
    private String _id;
    private int _loadstate;// 广告加载状态    0:未加载  1:正在加载  2:加载成功
    private int _playstate;// 广告播放状态    0:未曝光  1:正在曝光
    private boolean _waitplay;// 广告是否等待播放
    private int _param; // 广告展示参数
    private LetoAdApi _api;
    private LetoAdApi.FeedAd _ad;

    /**
     * Returns a wrapper with every flag cleared and one feed ad already bound; no request is sent
     * until loadAd or showAd.
     */
    public static LETOExpressAd creator(Context context, String id)
    {
        final LETOExpressAd ad=new LETOExpressAd();
        ad.TAG = "LETOExpressAd("+id+"):";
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
     * Makes a new feed ad on the shared _api and binds its four callbacks to this wrapper, so each
     * replacement made after a destroy reports back too; the state flags are left for the caller
     * to reset.
     */
    private static void _creatAd(final LETOExpressAd ad) {
        ad._ad = ad._api.createFeedAd(null);
        ad._ad.onLoad(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onNativeAdLoaded();
            }
        });
        ad._ad.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onNativeAdLoadFail(event);
            }
        });
        ad._ad.onClick(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onAdClicked(event);
            }
        });
        ad._ad.onShow(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ad.onAdImpressed(event);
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
    public void destroyAd() {
        Log.d(TAG,"destroyAd");
        // Cleared first, so closing an ad that is being destroyed starts no new request.
        _playstate=0;
        closeAd();
    }

    /**
     * Only state 0 starts a request; during a load (state 1) the call does nothing, so repeated
     * calls send a single request.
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
        // Set before load() so that a loadAd arriving during the request is ignored.
        _loadstate=1;
        _ad.load();
        SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_"+_id+"('start')");
    }

    /**
     * Only state 2 shows at once. Example: at state 0 it sets _waitplay and loads, and when the
     * load callback arrives onNativeAdLoaded calls _show.
     */
    public void showAd(int param, JSONObject info)
    {
        Log.d(TAG,"showAd");
        _param=param;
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
     * Sets the slot back to state 0, so the next show must go through another load.
     */
    private void _show()
    {
        Log.d(TAG,"_show");
        _ad.show(null);
        _waitplay=false;
        _loadstate=0;
        _playstate =1;
    }

    /**
     * Hides and destroys the ad and swaps in a new one; if an ad was on screen it also starts the
     * next load right away, so a later showAd can find state 2.
     */
    public void closeAd()
    {
        Log.d(TAG,"closeAd");
        _ad.hide();
        _ad.destroy();
        _creatAd(this);
        // The new object holds no ad, so the slot is idle until the next _load.
        _loadstate=0;
        if (_playstate ==1) //标志尚未播放结束后再加载下一个广告
            _load();
        _playstate=0;
        _waitplay=false;
    }

    private int getADParams()
    {
        return _param;
    }

    /////////////////////////////////////////////////////////////
    ///广告事件处理

    //广告加载成功
    public void onNativeAdLoaded(){
        Log.i(TAG,"onNativeAdLoaded");
        // Sends 'success' before the pending show, so script gets it even when the ad is shown at
        // once.
        _loadstate=2;
        SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_"+_id+"('success')");
        if (_waitplay)
            _show();
    }

    //广告加载失败
    public void onNativeAdLoadFail(JSONObject event){
        // The failed ad is replaced as in closeAd. With a pending show the show callback gets
        // 'error', otherwise the load callback gets 'fail'.
        Log.i(TAG,"onNativeAdLoadFail"+event.toString());
        _ad.hide();
        _ad.destroy();
        _creatAd(this);
        _loadstate=0;
        if (_waitplay) {
            _playstate =0;
            _waitplay=false;
            SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+_id+"('error')");
        } else
            SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_"+_id+"('fail')");
    }
    //广告曝光
    public void onAdImpressed(JSONObject event){
        Log.i(TAG,"onAdImpressed:");
        // The ad's show event, not the call in _show, is what sends 'start' to script.
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+_id+"('start')");
    }
    //广告点击
    public void onAdClicked(JSONObject event){
        Log.i(TAG,"onAdClicked");
        SysMgr.getInst().runJS("hw_jsbridge_showexpressback_"+_id+"('click')");
    }
}
