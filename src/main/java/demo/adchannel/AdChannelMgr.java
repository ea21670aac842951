/*
 * Starts the ad network SDKs and then serves ad placements to the script side of the app. For each
 * ad kind it keeps a map of wrapper objects keyed by channel plus "_" plus placement id, building
 * a wrapper on first request by comparing the channel against ADChannelDef constants. Public load
 * and show methods fetch or create the wrapper and delegate to it; when none can be made, most of
 * them call a script callback through SysMgr.runJS named after the id. Init must run before any ad
 * call because it creates the maps, and creators and trackers take MainActivity.Inst, which must
 * already be set.
 */
package demo.adchannel;

import android.app.Application;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hytt.hyadxopensdk.HyAdXOpenSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.e.comm.managers.GDTADManager;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import config.PackageConfig;

import demo.MainActivity;
import demo.adchannel.csj.CSJBannerAd;
import demo.adchannel.csj.CSJExpressAd;
import demo.adchannel.csj.CSJFullVideo;
import demo.adchannel.csj.CSJInterstitialAd;
import demo.adchannel.csj.CSJRewardVideo;
import demo.adchannel.csj.CSJSplashAd;
import demo.adchannel.deeplink.DeepLinkExpressAd;
import demo.adchannel.def.ADChannelDef;
import demo.adchannel.gdt.GDTBannerAd;
import demo.adchannel.gdt.GDTExpressAd;
import demo.adchannel.gdt.GDTInterstitialAd;
import demo.adchannel.gdt.GDTRewardVideo;
import demo.adchannel.gdt.GDTSplashAd;
import demo.adchannel.hyad.HYADExpressAd;
import demo.adchannel.hyad.HYADInterstitialAd;
import demo.adchannel.hyad.HYADRewardVideo;
import demo.adchannel.interfaces.IBannerAD;
import demo.adchannel.interfaces.IExpressAD;
import demo.adchannel.interfaces.IFullScreenAD;
import demo.adchannel.interfaces.IInterstitialAD;
import demo.adchannel.interfaces.IRewardAD;
import demo.adchannel.interfaces.ISplashAD;
import demo.adchannel.ks.KSExpressAd;
import demo.adchannel.ks.KSFullVideo;
import demo.adchannel.ks.KSRewardVideo;
import demo.adchannel.leto.LETOExpressAd;
import demo.adchannel.leto.LETOFullVideo;
import demo.adchannel.leto.LETOInterstitialAd;
import demo.adchannel.leto.LETORewardVideo;
import demo.adchannel.leto.LETOSplashAd;
import demo.adchannel.qm.QMExpressAd;
import demo.adchannel.sigmob.SIGMOBRewardVideo;
import demo.adchannel.topon.TOPONBannerAd;
import demo.adchannel.topon.TOPONExpressAd;
import demo.adchannel.topon.TOPONFullVideo;
import demo.adchannel.topon.TOPONInterstitialAd;
import demo.adchannel.topon.TOPONRewardVideo;
import demo.adchannel.topon.TOPONSplashAd;
import demo.sys.SysMgr;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AdChannelMgr {
    private static String TAG = "AdChannelMgr";
    /**
     * Built lazily on the first getInst call and kept for the life of the process, so the caches
     * below persist between ad requests.
     */
    static private AdChannelMgr _inst = null;
    private Application _application;
    static public AdChannelMgr getInst() {
        if (_inst == null) {
            _inst = new AdChannelMgr();
        }
        return _inst;
    }

    /**
     * All six maps use the key channel + "_" + id; a channel value C with id 1001 gives "C_1001",
     * so the same id under two channels gets two separate wrappers.
     */
    private HashMap<String, ISplashAD> _splashADMap;
    private HashMap<String, IRewardAD> _rewardADMap;
    private HashMap<String, IFullScreenAD> _fullADMap;
    private HashMap<String, IBannerAD> _bannerADMap;
    private HashMap<String, IExpressAD> _expressADMap;
    private HashMap<String, IInterstitialAD> _intersitialADMap;
    /**
     * Reads ids from PackageConfig, so MyApplication.initConfig must have filled them first. The
     * sigmob permission request uses MainActivity.Inst at this point.
     */
    public void Init(Application app) {
        //初始化Sdk
        TTAdSdk.init(app, new TTAdConfig.Builder()
                .appId(PackageConfig.csjAppId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(PackageConfig.TT_CONVERSION_CHANNEL)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许Sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程,true支持
                .build());

        //优量汇注册
        GDTADManager.getInstance().initWith(app, PackageConfig.gdtAppId);

        //HYAD
        HyAdXOpenSdk.getInstance().init(app, PackageConfig.HYAD_APPID);

        //topon
        ATSDK.init(app, PackageConfig.TOPON_APP_ID, PackageConfig.TOPON_APP_KEY);
        ATSDK.setNetworkLogDebug(true);

        //sigmob
        WindAds ads = WindAds.sharedAds();
        // sigmobAppId and sigmobAppKey are not among the fields initConfig fills, so they keep the
        // values held in PackageConfig.
        ads.startWithOptions(app, new WindAdOptions(PackageConfig.sigmobAppId, PackageConfig.sigmobAppKey));
        //动态权限申请
        WindAds.requestPermission(MainActivity.Inst);

        //快手
        KsAdSDK.init(app, new SdkConfig.Builder()
                .appId(PackageConfig.ksAppid)
                .appName(PackageConfig.KS_CONVERSION_APPNAME)
                .showNotification(true) // 是否显示下载通知
                .debug(true) // 是否是debug环境，debug环境能获得更多日志
                .build());

        // The maps are created only here; any load, show or close call before Init hits a null map
        // and throws NullPointerException. Calling Init again replaces them and drops every cached
        // wrapper.
        _splashADMap = new HashMap<>();
        _rewardADMap = new HashMap<>();
        _fullADMap = new HashMap<>();
        _bannerADMap = new HashMap<>();
        _expressADMap = new HashMap<>();
        _intersitialADMap = new HashMap<>();
    }

    /**
     * Kept apart from Init because both conversion trackers take MainActivity.Inst, so this can
     * only run once that activity exists.
     */
    public void InitActive() {
        // 初始化字节数据
        initBytedanceApplog();
        // 初始化快手数据
        initKsActive();
    }

    private void initKsActive() {
        // The app channel passed to the Kuaishou tracker is the fixed text "appChannel", not the
        // channel read from the APK.
        TurboAgent.init(
                TurboConfig.TurboConfigBuilder.create(MainActivity.Inst)
                        .setAppId(PackageConfig.KS_CONVERSION_APPID)
                        .setAppName(PackageConfig.KS_CONVERSION_APPNAME).setAppChannel("appChannel")
                        // 是否开启本地debug 可以查看本地日志
                        .setEnableDebug(true).build());
    }

    private void initBytedanceApplog() {
        // Uses TT_CONVERSION_AID and TT_CONVERSION_CHANNEL, which initConfig fills from the other
        // JSON when present.
        final InitConfig config = new InitConfig(PackageConfig.TT_CONVERSION_AID, PackageConfig.TT_CONVERSION_CHANNEL);
        // 域名选择
        config.setUriConfig(0);
        config.setEnablePlay(true);
        //关闭log日志
        AppLog.setEnableLog(false);

        AppLog.init(MainActivity.Inst, config);
    }

    /**
     * On a cache miss the channel is compared in order against the supported constants; an
     * unsupported channel leaves splashAD null. A null channel builds the key "null_" + id and
     * then throws NullPointerException at channel.equals.
     */
    private ISplashAD _getOrCreatorSplahAD(String id,String channel){
        //创建开屏
        String splashKey = channel + "_" + id;
        ISplashAD splashAD = _splashADMap.get(splashKey);
        if(splashAD == null){
            if(channel.equals(ADChannelDef.GDT)){
                splashAD = GDTSplashAd.creator(MainActivity.Inst,id);
            }else if(channel.equals(ADChannelDef.CSJ)){
                splashAD = CSJSplashAd.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.TOPON)){
                splashAD = TOPONSplashAd.creator(MainActivity.Inst,id);
            }
            else if (channel.equals(ADChannelDef.LETO)){
                splashAD = LETOSplashAd.creator(MainActivity.Inst, id);
            }
            // Only a created wrapper is cached, so an unsupported channel or a creator returning
            // null is tried again on the next call instead of being remembered as a failure.
            if(splashAD!=null){
                _splashADMap.put(splashKey,splashAD);
            }
        }
        return splashAD;
    }

    /**
     * Seven channels are supported for reward video, the most of any kind except express; the
     * cache rule matches the splash lookup above.
     */
    private IRewardAD _getOrCreatorRewardAD(String id,String channel){
        //先找在看有没有
        String rewardKey = channel + "_" + id;
        IRewardAD rewardAD = _rewardADMap.get(rewardKey);
        if(rewardAD == null){
            if(channel.equals(ADChannelDef.GDT)){
                rewardAD = GDTRewardVideo.creator(MainActivity.Inst,id);
            }else if(channel.equals(ADChannelDef.CSJ)){
                rewardAD = CSJRewardVideo.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.TOPON)){
                rewardAD = TOPONRewardVideo.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.HYAD)){
                rewardAD = HYADRewardVideo.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.SIGMOB)){
                rewardAD = SIGMOBRewardVideo.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.KS)){
                rewardAD = KSRewardVideo.creator(MainActivity.Inst,id);
            } else if(channel.equals(ADChannelDef.LETO)){
                rewardAD = LETORewardVideo.creator(MainActivity.Inst,id);
            }
            if(rewardAD!=null){
                _rewardADMap.put(rewardKey,rewardAD);
            }
        }
        return rewardAD;
    }

    /**
     * Supports four channels only; a GDT full-screen request returns null because no GDT branch
     * exists here.
     */
    private IFullScreenAD _getOrCreatorFullAD(String id,String channel){
        String fullKey = channel+"_"+id;
        IFullScreenAD fullAD = _fullADMap.get(fullKey);
        if(fullAD == null){
            if(channel.equals(ADChannelDef.CSJ)){
                fullAD = CSJFullVideo.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.KS)){
                fullAD = KSFullVideo.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.LETO)){
                fullAD = LETOFullVideo.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.TOPON)){
                fullAD = TOPONFullVideo.creator(MainActivity.Inst,id);
            }
            if(fullAD!=null){
                _fullADMap.put(fullKey,fullAD);
            }
        }
        return fullAD;
    }

    /**
     * Supports three channels; the others return null and nothing is cached.
     */
    private IBannerAD _getOrCreatorBannerAD(String id,String channel){
        String key = channel + "_" + id;
        IBannerAD bannerAD = _bannerADMap.get(key);
        if(bannerAD == null){
            if(channel.equals(ADChannelDef.GDT)){
                bannerAD = GDTBannerAd.creator(MainActivity.Inst,id);
            }else if(channel.equals(ADChannelDef.CSJ)){
                bannerAD = CSJBannerAd.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.TOPON)){
                bannerAD = TOPONBannerAd.creator(MainActivity.Inst,id);
            }
            if(bannerAD!=null){
                _bannerADMap.put(key,bannerAD);
            }
        }
        return bannerAD;
    }

    /**
     * Supports eight channels, the widest set of any ad kind.
     */
    private IExpressAD _getOrCreatorExpressAD(String id,String channel){
        String key = channel+"_"+id;
        IExpressAD expressAD = _expressADMap.get(key);
        if(expressAD == null){
            if(channel.equals(ADChannelDef.GDT)){
                expressAD = GDTExpressAd.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.CSJ)){
                expressAD = CSJExpressAd.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.TOPON)){
                expressAD = TOPONExpressAd.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.HYAD)){
                expressAD = HYADExpressAd.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.QM)){
                expressAD = QMExpressAd.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.KS)){
                expressAD = KSExpressAd.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.DEEPLINK)){
                expressAD = DeepLinkExpressAd.creator(MainActivity.Inst,id);
            }
            else if (channel.equals(ADChannelDef.LETO)) {
                expressAD = LETOExpressAd.creator(MainActivity.Inst, id);
            }
            if(expressAD != null){
                _expressADMap.put(key, expressAD);
            }
        }
        return expressAD;
    }

    /**
     * Supports five channels; the map field name is spelled _intersitialADMap.
     */
    private IInterstitialAD _getOrCreatorInterstitialAD(String id, String channel){
        String key = channel+"_"+id;
        IInterstitialAD interstitialAD = _intersitialADMap.get(key);
        if(interstitialAD == null){
            if(channel.equals(ADChannelDef.GDT)){
                interstitialAD = GDTInterstitialAd.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.CSJ)){
                interstitialAD = CSJInterstitialAd.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.TOPON)){
                interstitialAD = TOPONInterstitialAd.creator(MainActivity.Inst,id);
            }
            else if(channel.equals(ADChannelDef.HYAD)){
                interstitialAD = HYADInterstitialAd.creator(MainActivity.Inst,id);
            } else if (channel.equals(ADChannelDef.LETO)) {
                interstitialAD = LETOInterstitialAd.creator(MainActivity.Inst, id);
            }
            if(interstitialAD != null){
                _intersitialADMap.put(key, interstitialAD);
            }
        }
        return interstitialAD;
    }

    /**
     * Unlike the other load methods, a failure here is only logged and the script side gets no
     * callback.
     */
    public void loadBannerAd(String id, String channel) {
        IBannerAD bannerAD = _getOrCreatorBannerAD(id,channel);
        if(bannerAD == null){
            Log.e(TAG,"showRewardedVideoAd->创建banner失败 channel:"+channel+" id:"+id);
            return;
        }
        bannerAD.loadAd();
    }

    /**
     * Same key as loadBannerAd, so this shows the wrapper that load prepared; a wrapper that was
     * never loaded is created and shown directly.
     */
    public void showBannerAd(String id, String channel) {
        IBannerAD bannerAD = _getOrCreatorBannerAD(id,channel);
        if(bannerAD == null){
            Log.e(TAG,"showBannerAd->创建banner失败 channel:"+channel+" id:"+id);
            return;
        }
        bannerAD.showAd();
    }

    /**
     * The id goes straight into the callback name: id 1001 runs
     * hw_jsbridge_loadinterstitialback_1001('fail'), so an id must consist of characters valid in
     * a script function name.
     */
    public void loadInterstitialAd(String id, String channel) {
        IInterstitialAD interstitialAD = _getOrCreatorInterstitialAD(id, channel);
        if(interstitialAD == null){
            Log.e(TAG,"loadInterstitialAd->加载Interstitial失败 channel:"+channel+" id:"+id);
            SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_" + id + "('fail')");
            return;
        }
        interstitialAD.loadAd();
    }

    /**
     * getString throws JSONException when id or channel is missing and turns a number such as 1001
     * into "1001"; the whole obj is then passed on to the wrapper.
     */
    public void showInterstitialAd(JSONObject obj) throws JSONException {
        String id = obj.getString("id");
        String channel = obj.getString("channel");
        IInterstitialAD interstitialAD = _getOrCreatorInterstitialAD(id, channel);
        if(interstitialAD == null){
            Log.e(TAG,"showInterstitialAd->创建Interstitial失败 channel:"+channel+" id:"+id);
            // Show failures report 'error' whereas load failures report 'fail', so the script side
            // can tell which step failed.
            SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_" + id + "('error')");
            return;
        }
        interstitialAD.showAd(obj);
    }

    /**
     * Like banners, a splash failure is only logged and sends no script callback.
     */
    public void showSplashAd(String id,String channel) {
        ISplashAD splashAD = _getOrCreatorSplahAD(id,channel);
        if(splashAD == null){
            Log.e(TAG,"showSplashAd->创建开屏失败 channel:"+channel+" id:"+id);
            return;
        }
        splashAD.showAd();
    }

    /**
     * Creates and caches the wrapper if needed, so a later showRewardedVideoAd with the same id
     * and channel reuses this loaded instance.
     */
    public void loadRewardVideoAd(String id,String channel) {
        IRewardAD rewardAD = _getOrCreatorRewardAD(id,channel);
        if(rewardAD == null){
            Log.e(TAG,"loadRewardVideoAd->创建视频失败 channel:"+channel+" id:"+id);
            SysMgr.getInst().runJS("hw_jsbridge_loadrewardvideoback_" + id + "('fail')");
            return;
        }
        rewardAD.loadAd();
    }

    /**
     * Reads id and channel from obj and passes the whole obj to the wrapper, unlike the load
     * method, which takes them as plain arguments.
     */
    public void showRewardedVideoAd(JSONObject obj) throws JSONException {
        String id = obj.getString("id");
        String channel = obj.getString("channel");
        IRewardAD rewardAD = _getOrCreatorRewardAD(id,channel);
        if(rewardAD == null){
            Log.e(TAG,"showRewardedVideoAd->创建视频失败 channel:"+channel+" id:"+id);
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + id + "('error')");
            return;
        }
        rewardAD.showAd(obj);
    }

    /**
     * Failure sends hw_jsbridge_loadfullscreenvideoback_ plus the id with 'fail'.
     */
    public void loadFullScreenVideo(String id, String channel) {
        IFullScreenAD fullAd = _getOrCreatorFullAD(id,channel);
        if(fullAd == null){
            Log.e(TAG,"loadFullScreenVideo->创建全屏视频失败 channel:"+channel+" id:"+id);
            SysMgr.getInst().runJS("hw_jsbridge_loadfullscreenvideoback_" + id + "('fail')");
            return;
        }
        fullAd.loadAd();
    }

    /**
     * Shares the cache with loadFullScreenVideo through the key channel + "_" + id.
     */
    public void showFullScreenVideo(JSONObject obj) throws JSONException {
        String id = obj.getString("id");
        String channel = obj.getString("channel");
        IFullScreenAD fullscreenAd = _getOrCreatorFullAD(id,channel);
        if(fullscreenAd == null){
            Log.e(TAG,"showFullScreenVideo->创建全屏视频失败 channel:"+channel+" id:"+id);
            SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_" + id + "('error')");
            return;
        }
        fullscreenAd.showAd(obj);
    }

    /**
     * Failure sends hw_jsbridge_loadexpressback_ plus the id with 'fail'.
     */
    public void loadExpressAd(String id, String channel) {
        IExpressAD expressAD = _getOrCreatorExpressAD(id, channel);
        if(expressAD == null){
            Log.e(TAG,"loadExpressAd->创建视频流失败 channel:"+channel+" id:"+id);
            SysMgr.getInst().runJS("hw_jsbridge_loadexpressback_" + id + "('fail')");
            return;
        }
        expressAD.loadAd();
    }

    /**
     * top and obj are passed to the ad unchanged.
     */
    public void showExpressAd(String id,String channel,int top,JSONObject obj) {
        // Takes id and channel as plain arguments, so unlike the other show methods this one
        // cannot throw JSONException.
        IExpressAD expressAD = _getOrCreatorExpressAD(id, channel);
        if(expressAD == null){
            Log.e(TAG,"showExpressAd->创建视频流失败 channel:"+channel+" id:"+id);
            SysMgr.getInst().runJS("hw_jsbridge_showexpressback_" + id + "('error')");
            return;
        }
        expressAD.showAd(top,obj);
    }

    public void closeExpressAd(String id,String channel) {
        if(id != "" ){
            IExpressAD expressAD = _expressADMap.get(id);
            if(expressAD!=null){
                expressAD.closeAd();
            }
        }
        // Closes every cached express ad whatever its id or channel; entries stay in the map, so a
        // later show reuses them. ad is never null because only non-null wrappers are put into the
        // map.
        Set<String> set = _expressADMap.keySet();
        for(String key : set){
            IExpressAD ad = _expressADMap.get(key);
            ad.closeAd();
        }
    }

    /**
     * Only looks the wrapper up and never creates one, so an unknown id or channel does nothing;
     * the wrapper stays cached for a later show.
     */
    public void closeBanner(String id,String channel) {
        IBannerAD bannerAD = _bannerADMap.get(channel + "_" + id);
        if(bannerAD != null){
            bannerAD.closeAd();
        }
    }
}
