/*
 * Exposes static entry points called from the game's JavaScript side and turns their string or
 * JSON messages into splash-screen updates, login, sharing, ads, downloads, device actions and
 * analytics reports. Answers go back through SysMgr.runJS as script calls such as
 * hw_jsbridge_clientreadyback('...'), with the payload wrapped in single quotes. Most methods post
 * their work to m_Handler so it runs on the main thread in call order. Account sync, vibration,
 * clipboard, app jump, purchase report, auth check and the direct call run on the caller's thread
 * instead. Many methods read MainActivity.Inst, so they rely on MainActivity.onCreate having run
 * first.
 */
package demo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.google.gson.Gson;

import config.PackageConfig;

import demo.adchannel.AdChannelMgr;
import demo.adchannel.utils.ADInfoGetUtils;
import demo.bean.OutGameBean;
import demo.bean.ShareInfoBean;
import demo.def.DataDef;
import demo.mob.ShareSDKMgr;
import demo.mpsdk.MpsdkMgr;
import demo.mpsdk.ReportDef;
import demo.mpsdk.ReportUtil;
import demo.sys.SysMgr;
import demo.utils.DownloadMgr;
import demo.utils.Utils;
import demo.view.ViewMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    private static String TAG = "JSBridge";

    /**
     * Bound to the main looper, so each Runnable posted here runs on the UI thread, one after
     * another in the order the bridge calls were made.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    private static HashMap existtagmap = new HashMap<>();

    public static void hideSplash(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //设置字体颜色
    public static void setFontColor(final String color){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB; because parsing
                // happens inside the posted task, a string it rejects throws on the main thread
                // rather than in the caller.
                ViewMgr.getInst().getSplashDialog().setFontColor(Color.parseColor(color));
            }
        });
    }

    //设置提示
    public static void setTips(final JSONArray tips){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The JSON array is copied element by element into a String[]; if any element
                // fails, the exception is printed and the splash tips are left as they were.
                try {
                    String[] str = new String[tips.length()];
                    for(int i = 0; i < tips.length(); i++)
                        str[i] = tips.getString(i);
                    ViewMgr.getInst().getSplashDialog().setTips(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //设置背景颜色
    public static void bgColor(final String color){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                ViewMgr.getInst().getSplashDialog().setBackgroundColor(Color.parseColor(color));
            }
        });
    }

    //设置加载进度条
    public static void loading(final double percent){
        // Logged on the caller's thread before posting, so the log shows when calls arrive, not
        // when the bar updates.
        Log.d(TAG,"percent~~~~~~~~~~~~~~~:"+percent);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The cast truncates the fraction, so 45.9 shows as 45.
                ViewMgr.getInst().getSplashDialog().setPercent((int)percent);
            }
        });
    }

    //设置文字信息是否可见
    public static void showTextInfo(final boolean v){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                ViewMgr.getInst().getSplashDialog().showTextInfo(v);
            }
        });
    }

    //平台通讯提供给jssdk使用
    public static void hw_jsbridge_clientready(String msg){
        Log.d(TAG,"hw_jsbridge_clientready->" + msg);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Builds the reply {"gameid":...,"gamepath":...} from PackageConfig; if building
                // fails, str stays empty and the script still gets
                // hw_jsbridge_clientreadyback('').
                JSONObject object = new JSONObject();
                String str = "";
                try {
                    object.put("gameid", PackageConfig.gameId);
                    object.put("gamepath", PackageConfig.gamePath);
                    str = object.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The game is marked ready in the settings before the reply script is run.
                SysMgr.getInst().getlayaSetting().setGameReady(true);
                String jsstr = "hw_jsbridge_clientreadyback('"+str+"')";
                SysMgr.getInst().runJS(jsstr);
            }
        });
    }

    //登录调用
    public static boolean hw_jsbridge_isauthvalid(String msg){
        Log.d(TAG,"loginPlatform->" + msg);
        // Runs synchronously on the caller's thread and hands ShareSDKMgr's answer straight back,
        // unlike the posted login call below.
        return ShareSDKMgr.getInst().isAuthValid(msg);
    }

    //登录调用
    public static void hw_jsbridge_loginplatform(final String msg){
        Log.d(TAG,"loginPlatform->" + msg);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                ShareSDKMgr.getInst().loginPlatform(msg);
            }
        });
    }

    public static void hw_common_syncaccountinfo(String msg){
        try {
            // Runs on the caller's thread. When openid is present it is copied into
            // ADInfoGetUtils.USERID and ReportUtil.GameOpenid, along with the game id.
            // accountCreateTime is required: if it is missing, the JSONException skips both
            // reports, though the openid fields are already set.
            JSONObject obj = new JSONObject(msg);
            if(obj.has("openid")){
                ADInfoGetUtils.USERID = ReportUtil.GameOpenid = obj.getString("openid");
                ADInfoGetUtils.GAMEID = PackageConfig.gameId;
            }
            long accountCreateTime =  obj.getLong("accountCreateTime");
            // Stored on MpsdkMgr before the activation and next-day retention reports are
            // requested.
            MpsdkMgr.getInst().accountCreateTime = accountCreateTime;
            MpsdkMgr.getInst().reportTransformActive(2);
            MpsdkMgr.getInst().reportTransformNextDayRetention();
        } catch (JSONException e) {
            Log.e(TAG,"hw_common_syncaccountinfo message error  " + e);
        }
    }
    public static void hw_jsbridge_callbridge(String msg){
        Log.d(TAG,"hw_jsbridge_callbridge->" + msg);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every message needs both cmd and index, even for commands that ignore index;
                    // if either is missing, the error is logged and nothing happens. Unknown cmd
                    // values are ignored without a reply.
                    JSONObject obj = new JSONObject(msg);
                    String cmd = obj.getString("cmd");
                    int index = obj.getInt("index");
                    if(cmd.equals("hidelayalogo")) {
                        //隐藏启动到游戏中首屏
                        ViewMgr.getInst().getSplashDialog().dismissSplash();
                        // The callback name carries the caller's index, so index 3 runs
                        // hw_jsbridge_callbridgeback_3('ok'); only hidelayalogo sends a reply.
                        String jsstr = "hw_jsbridge_callbridgeback_" + index + "('ok')";
                        SysMgr.getInst().runJS(jsstr);
                        // IS_NEW_USER is saved as "false" only after the splash has been dismissed
                        // for the first game screen.
                        Utils.saveData(DataDef.IS_NEW_USER, "false");
                    }else
                    if(cmd.equals("loadingProgress")) {
                        int percent = obj.getInt("percent");
                        ViewMgr.getInst().getSplashDialog().setProgress(percent);
                    }else
                    if(cmd.equals("showAuthorizeButton")) {
                        //展示授权登录按钮
                        ViewMgr.getInst().getSplashDialog().showTextInfo(false);
                        // The splash text is hidden first, so the login button replaces it rather
                        // than appearing alongside it.
                        ViewMgr.getInst().getSplashDialog().showLoginButton(true);
                    }else
                    if(cmd.equals("showReloginTips")) {
                        //展示重新登录提示
                        ViewMgr.getInst().getSplashDialog().showTipsView(true);
                    }
                }catch (JSONException e) {
                    Log.e(TAG,"hw_jsbridge_callbridge message error  " + e);
                }
            }
        });
    }

    /**
     * Synchronous call that returns a value to the script; for every input, including "test" and
     * text that fails to parse, the result is an empty string.
     */
    public static String hw_jsbridge_callbridgedirect(String msg){
        try {
            JSONObject obj = new JSONObject(msg);
            String cmd = obj.getString("cmd");
            if(cmd.equals("test")) {
                return "";
            }
        }catch (JSONException e) {
            Log.e(TAG,"hw_jsbridge_callbridge message error  " + e);
        }
        return "";
    }

    //消息提示 参数为提示语字符串
    public static void hw_jsbridge_showtoast(String message){
        Log.d(TAG,"showToast message: " + message);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Needs MainActivity.Inst as the context, so it only works after
                // MainActivity.onCreate has assigned it.
                Toast.makeText(MainActivity.Inst,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    //退出游戏
    public static void hw_jsbridge_exitgame(final String msg){
        Log.d(TAG,"exitGame message: " + msg);
        // Posted, so tasks already queued on the main thread run first; System.exit(0) then ends
        // the whole process.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                System.exit(0);  //直接杀进程
            }
        });
    }

    //震动
    public static void hw_jsbridge_vibrate(String msg){
        Log.e(TAG,"vibrate:"+msg);
        // Runs on the caller's thread and obtains the system vibrator through MainActivity.Inst.
        Vibrator vibrator=(Vibrator) MainActivity.Inst.getSystemService(MainActivity.Inst.VIBRATOR_SERVICE);
        if(msg.equals("1")) {//判断震动参数
            vibrator.vibrate(300);//震动一下
        }else if(msg.equals("2")){
            vibrator.vibrate(1000);//长震动
        }else{
            // Android reads the array as delay, on, off in milliseconds: wait 1000, vibrate 1000,
            // then pause 1000.
            long[] pattern={1000,1000,1000};//震动的状态与非震动的状态
            vibrator.vibrate(pattern,-1);//-1表示非重复震动
        }
    }
    //剪切板 参数为粘贴内容字符串(复制内容)
    public static void hw_jsbridge_setclipboarddata(String msg){
        // Runs on the caller's thread. The script always receives two callbacks: 'success' or
        // 'fail', then 'complete' from the finally block.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) MainActivity.Inst.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", msg);
            clipboardManager.setPrimaryClip(clipData);
            String jsstr = "hw_jsbridge_clipback('success')";
            SysMgr.getInst().runJS(jsstr);
        }catch(Exception e){
            String jsstr = "hw_jsbridge_clipback('fail')";
            SysMgr.getInst().runJS(jsstr);
            e.printStackTrace();
        }finally {
            String jsstr = "hw_jsbridge_clipback('complete')";
            SysMgr.getInst().runJS(jsstr);
        }
    }

    //下载游戏
    public static void hw_jsbridge_downloadgame(final String gameInfo){
        Log.d("downloadGame", "gameInfo: " + gameInfo);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty or null gameInfo is only logged, and no fail callback reaches the
                // script.
                if (TextUtils.isEmpty(gameInfo)) {
                    Log.e(TAG, "请传入游戏信息");
                    return;
                }
                // Gson fills OutGameBean from the JSON; download_url and title go to DownloadMgr,
                // and appid is passed to the download, to every report and to every reply.
                final OutGameBean outGameBean = new Gson().fromJson(gameInfo, OutGameBean.class);
                MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_DOWNLOAD_START,"other",outGameBean.getAppid());
                DownloadMgr.getInstance().downloadByHttps(MainActivity.Inst,outGameBean.getDownload_url(),outGameBean.getAppid(), outGameBean.getTitle(), new DownloadMgr.OnProgressListener() {
                    @Override
                    public void onProgress(float percent) {
                        JSONObject object = new JSONObject();
                        String str = "";
                        try {
                            object.put("appid", outGameBean.getAppid());
                            object.put("percent",percent);
                            str = object.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The end event is reported only when percent equals exactly 1; the two
                        // progress callbacks below still run for every tick.
                        if(percent == 1){
                            MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_DOWNLOAD_END,"other",outGameBean.getAppid());
                        }

                        // Each tick sends two calls: for example, percent 0.5 for appid x gives
                        // hw_jsbridge_downloadpercent('0.5') and
                        // hw_jsbridge_downloadprogress('{"appid":"x","percent":0.5}').
                        String jsstr = "hw_jsbridge_downloadpercent('"+percent+"')";
                        SysMgr.getInst().runJS(jsstr);

                        jsstr = "hw_jsbridge_downloadprogress('"+str+"')";
                        //下载状态更新
                        SysMgr.getInst().runJS(jsstr);
                    }
                    @Override
                    public void onFail() {
                        // On failure the script gets only the appid, as in
                        // hw_jsbridge_downloadfail('x'), and a fail event is reported.
                        String jsstr = "hw_jsbridge_downloadfail('"+outGameBean.getAppid()+"')";
                        SysMgr.getInst().runJS(jsstr);
                        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_DOWNLOAD_FAIL,"other",outGameBean.getAppid());
                    }
                });
            }
        });
    }

    //跳转到其他游戏
    public static void hw_jsbridge_jumpotherapp(String gameInfo){
        Log.d(TAG, "jumpOtherApp: " + gameInfo);
        // Runs on the caller's thread; the appid field is used as the Android package name to
        // launch.
        OutGameBean outGameBean = new Gson().fromJson(gameInfo,OutGameBean.class);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity, and then nothing happens and no reply is sent.
        Intent intent = MainActivity.Inst.getPackageManager().getLaunchIntentForPackage(outGameBean.getAppid());
        if (intent != null) {
            MainActivity.Inst.startActivity(intent);
        }
    }

    //检查游戏是否安装
    public static void hw_jsbridge_checkappinstall(final String app){
        Log.d(TAG,"checkappinstall " + app);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The argument is a comma-separated list of package names: "a.b,c.d" with only a.b
                // installed gives {"a.b":true,"c.d":false}. A repeated name keeps a single key.
                String appArr[] = app.split(",");
                Map<String, Boolean> installed = new HashMap<String, Boolean>();
                // The installed list is fetched once, then scanned in full for each requested
                // name, with names compared case-insensitively; flag 0 requests no extra package
                // details.
                List<PackageInfo> packageInfos = MainActivity.Inst.getPackageManager().getInstalledPackages(0);
                boolean isInstall;
                for (String pName : appArr) {
                    isInstall = false;
                    if (packageInfos != null) {
                        for (int i = 0; i < packageInfos.size(); i++) {
                            if (packageInfos.get(i).packageName.equalsIgnoreCase(pName)) {
                                isInstall = packageInfos.get(i).packageName.equalsIgnoreCase(pName) ? true : false;
                                break;
                            }
                        }
                    }
                    installed.put(pName, isInstall);
                }
                // When the split yields no names at all, as with input made only of commas, no
                // callback is sent.
                if (installed.size() == 0) {
                    return;
                }
                Log.d(TAG, installed.toString());
                JSONObject object = new JSONObject();
                for (Map.Entry<String, Boolean> stringBooleanEntry : installed.entrySet()) {
                    try {
                        object.put(stringBooleanEntry.getKey(), stringBooleanEntry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String jsstr = "hw_jsbridge_checkappinstallcomplete('"+object.toString()+"')";
                SysMgr.getInst().runJS(jsstr);
            }
        });
    }
    //分享
    public static void hw_jsbridge_share(final String shareMsg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "share message: " + shareMsg);
                ShareInfoBean shareInfoBean = new Gson().fromJson(shareMsg, ShareInfoBean.class);
                // The platform codes wx, qq, qqkj and pyq each select a ShareSDKMgr method; any
                // other value is ignored without a reply.
                if (shareInfoBean.getPlatform().equals("wx"))
                {
                    ShareSDKMgr.getInst().shareWX(shareInfoBean);
                }else if (shareInfoBean.getPlatform().equals("qq"))
                {
                    ShareSDKMgr.getInst().shareQQ(shareInfoBean);
                }else if (shareInfoBean.getPlatform().equals("qqkj"))
                {
                    ShareSDKMgr.getInst().shareQZone(shareInfoBean);
                }else if (shareInfoBean.getPlatform().equals("pyq"))
                {
                    ShareSDKMgr.getInst().shareWXPYQ(shareInfoBean);
                }
            }
        });
    }

    //一键分享
    public static void hw_jsbridge_onekeyshare(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"oneKeyShare message: " + msg);
                try {
                    // The fields title, titleUrl, text and imageUrl are all required; if one is
                    // missing, the share is not started and only a log line results.
                    JSONObject shareObject = new JSONObject(msg);
                    ShareSDKMgr.getInst().onekeyShare(
                            shareObject.getString("title"),
                            shareObject.getString("titleUrl"),
                            shareObject.getString("text"),
                            shareObject.getString("imageUrl"));
                }catch (JSONException e) {
                    Log.e(TAG,"oneKeyShare message error  " + e);
                }
            }
        });
    }

    //加载Banner广告
    public static void hw_jsbridge_loadbannerad(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"loadBannerAd" + msg);
                try {
                    // Banner load, show and close all take the same {"id","channel"} message; if
                    // either field is missing, the call stops with a log line.
                    JSONObject bannerobj = new JSONObject(msg);
                    AdChannelMgr.getInst().loadBannerAd(bannerobj.getString("id"),bannerobj.getString("channel"));
                }catch (JSONException e) {
                    Log.e(TAG,"loadBannerAd message error  " + e);
                }
            }
        });
    }
    //显示Banner广告
    public static void hw_jsbridge_showbannerad(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"showBannerAd");
                try {
                    JSONObject bannerobj = new JSONObject(msg);
                    AdChannelMgr.getInst().showBannerAd(bannerobj.getString("id"),bannerobj.getString("channel"));
                }catch (JSONException e) {
                    Log.e(TAG,"showBannerAd message error  " + e);
                }
            }
        });
    }
    //隐藏Banner广告
    public static void hw_jsbridge_closebannerad(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"closeBannerAd");
                try {
                    JSONObject bannerobj = new JSONObject(msg);
                    AdChannelMgr.getInst().closeBanner(bannerobj.getString("id"),bannerobj.getString("channel"));
                }catch (JSONException e) {
                    Log.e(TAG,"closeBannerAd message error  " + e);
                }
            }
        });
    }

    //加载插屏广告
    public static void hw_jsbridge_loadinterstitialad(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"loadinterstitialad " + msg);
                try {
                    JSONObject interstitialObject = new JSONObject(msg);
                    AdChannelMgr.getInst().loadInterstitialAd(interstitialObject.getString("id"),interstitialObject.getString("channel"));
                }catch (JSONException e) {
                    Log.e(TAG,"loadinterstitialad message error  " + e);
                }
            }
        });
    }

    //显示插屏广告
    public static void hw_jsbridge_showinterstitialad(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"showinterstitialad: " + msg);
                try {
                    JSONObject interstitialObject = new JSONObject(msg);
                    // Unlike the load call, the whole parsed object goes to AdChannelMgr, so any
                    // fields beyond id and channel reach the channel code; here parsing only
                    // checks the JSON syntax.
                    AdChannelMgr.getInst().showInterstitialAd(interstitialObject);
                }catch (JSONException e) {
                    Log.e(TAG,"showinterstitialad message error  " + e);
                }
            }
        });
    }
    //加载激励视频广告
    public static void hw_jsbridge_loadrewardvideoad(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"loadrewardvideoad:" + msg );
                try {
                    JSONObject videoObject = new JSONObject(msg);
                    AdChannelMgr.getInst().loadRewardVideoAd(videoObject.getString("id"),videoObject.getString("channel"));
                }catch (JSONException e) {
                    Log.e(TAG,"loadrewardvideoad message error  " + e);
                }
            }
        });
    }

    //显示激励视频广告
    public static void hw_jsbridge_showrewardvideo(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"showRewardVideo" + msg );
                try {
                    JSONObject rewardobj = new JSONObject(msg);
                    // As with interstitials, the reward video receives the full parsed object
                    // rather than just id and channel.
                    AdChannelMgr.getInst().showRewardedVideoAd(rewardobj);
                }catch (JSONException e) {
                    Log.e(TAG,"showRewardVideo message error  " + e);
                }
            }
        });
    }

    //加载全屏视频广告
    public static void hw_jsbridge_loadfullscreenvideo(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"loadFullScreenVideo " + msg);
                try {
                    JSONObject fullscreenobj = new JSONObject(msg);
                    AdChannelMgr.getInst().loadFullScreenVideo(fullscreenobj.getString("id"),fullscreenobj.getString("channel"));
                }catch (JSONException e) {
                    Log.e(TAG,"loadFullScreenVideo message error  " + e);
                }
            }
        });
    }

    //显示全屏视频广告
    public static void hw_jsbridge_showfullscreenvideo(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"showFullScreenVideo");
                try {
                    JSONObject fullscreenobj = new JSONObject(msg);
                    // The full-screen video also receives the whole object, so any extra fields in
                    // the message reach AdChannelMgr.
                    AdChannelMgr.getInst().showFullScreenVideo(fullscreenobj);
                }catch (JSONException e) {
                    Log.e(TAG,"showFullScreenVideo message error  " + e);
                }
            }
        });
    }

    //加载信息流广告
    public static void hw_jsbridge_loadexpressad(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"loadExpressAd " + msg);
                try {
                    JSONObject expressobj = new JSONObject(msg);
                    AdChannelMgr.getInst().loadExpressAd(expressobj.getString("id"),expressobj.getString("channel"));
                }catch (JSONException e) {
                    Log.e(TAG,"loadExpressAd message error  " + e);
                }
            }
        });
    }

    //显示信息流广告
    public static void hw_jsbridge_showexpressad(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"showexpressad: " + msg );
                try {
                    JSONObject adObject = new JSONObject(msg);
                    // extra is optional and is passed as null when absent, while id, channel and
                    // the integer top are all required.
                    JSONObject extraObj = null;
                    if(adObject.has("extra")){
                        extraObj = adObject.getJSONObject("extra");
                    }
                    AdChannelMgr.getInst().showExpressAd(adObject.getString("id"),adObject.getString("channel"),adObject.getInt("top"),extraObj);
                }catch (JSONException e) {
                    Log.e(TAG,"showExpressAd message error  " + e);
                }
            }
        });
    }

    //隐藏信息流广告
    public static void hw_jsbridge_closeexpressad(final String msg){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"closeExpressAd");
                try {
                    JSONObject expressobj = new JSONObject(msg);
                    // isNull is true both for a missing key and for a JSON null, so either case
                    // closes the ad with an empty id and channel.
                    if(expressobj.isNull("id") || expressobj.isNull("channel") ) {
                        AdChannelMgr.getInst().closeExpressAd("", "");
                    }else{
                        AdChannelMgr.getInst().closeExpressAd(expressobj.getString("id"),expressobj.getString("channel"));
                    }
                }catch (JSONException e) {
                    Log.e(TAG,"closeExpressAd message error  " + e);
                }
                // This sits outside the try, so it runs even when the message could not be parsed.
                ViewMgr.getInst().hideBtnMislead();
            }
        });
    }


    //充值上报
    public static void onEventPurchase(final String info){
        Log.d("onEventPurchase", info);
        try {
            // Runs on the caller's thread; if any field is absent or of the wrong type, the
            // JSONException skips the report entirely.
            JSONObject obj = new JSONObject(info);
            GameReportHelper.onEventPurchase(obj.getString("type"), obj.getString("name"), obj.getString("code"),obj.getInt("num"),
                    obj.getString("channel"), obj.getString("currency"), obj.getBoolean("isSuc"), obj.getInt("num"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
