/*
 * Handles MPSDK startup, the remote UMS configuration and ad-conversion reporting. Init starts
 * MPSDK asynchronously and fetches the UMS config over HTTP. When MPSDK completes, its callback
 * reports an event, starts ad-channel activation and reports activation. The "open" object from
 * the UMS response is stored in _umsJson and decides whether a splash ad or the splash text info
 * is shown. Event reports go to ReportUtil. Conversion reports choose a Report call by
 * PackageConfig.reportPlatform and use accountCreateTime, which callers set on the public field.
 */
package demo.mpsdk;

import android.util.Log;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;
import com.qmo.game.mpsdk.utils.OnGetOAIDListener;
import com.qmo.game.mpsdk.utils.OnInitCallbackListener;
import com.qmo.game.mpsdk.utils.Report;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.PackageConfig;

import demo.MainActivity;
import demo.adchannel.AdChannelMgr;
import demo.def.DataDef;
import demo.def.PlatformTypeDef;
import demo.utils.Utils;
import demo.view.ViewMgr;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MpsdkMgr {

    private final static String UMSUrl = "https://auth.game-backend.example/MiniGame/data/getIp.action";

    private static final String TAG = "MpsdkMgr";

    private static MpsdkMgr _inst;

    // 账号创建时间
    public long accountCreateTime;

    // UMS配置 JSON格式
    private JSONObject _umsJson;

    public static MpsdkMgr getInst() {
        if (_inst == null) {
            _inst = new MpsdkMgr();
        }

        return _inst;
    }

    /**
     * Replaces the stored config without merging. Null is accepted and makes _checkSplashAd return
     * early.
     */
    public void setUMSConfig(JSONObject data) {
        _umsJson = data;
    }

    public JSONObject getUMSConfig() {
        return _umsJson;
    }

    public void Init() {
        // requestUms starts right after initMPSDK is called, not after its completion, so the UMS
        // response may arrive before or after complete().
        MpsdkNativeUtils.initMPSDK(MainActivity.Inst, PackageConfig.gameId, new OnInitCallbackListener() {
            @Override
            public void complete() {
                // Activation is reported with type 1 only from this completion callback, after
                // ad-channel activation has been started.
                ReportUtil.reportEvent(ReportDef.REPORT_MPSDKCOMPLETE);

                // 提前初始化平台激活
                AdChannelMgr.getInst().InitActive();
                // 上报转化激活
                reportTransformActive(1);
            }
        });

        //获取ums配置对象
        requestUms();
    }

    /**
     * The OAID is only logged; it is neither stored nor returned.
     */
    public void getOAID() {
        MpsdkNativeUtils.getOAID(MainActivity.Inst, new OnGetOAIDListener() {
            @Override
            public void complete(String oaid) {
                Log.i(TAG, oaid);
            }
        });
    }

    private void _checkSplashAd() {
        // With no config, nothing on the splash view changes.
        if (_umsJson == null) return;
        try {
            // A missing stored value defaults to "true", so an unknown user is treated as new and
            // gets no splash ad.
            String isNewUser = Utils.getData(DataDef.IS_NEW_USER, "true");
            Log.i(TAG, "isNewUser " + isNewUser);
            // 非新用户,根据UMS配置获取开屏广告
            if (!isNewUser.equals("true") && _umsJson!=null && _umsJson.has("splashads")) {
                // splashads holds JSON text, which is parsed a second time. For example, "false"
                // stored plus splashads {"channel":"x","code":"y"} leads to showSplashAd("y","x").
                String splashAd = _umsJson.getString("splashads");
                JSONObject json = new JSONObject(splashAd);
                String channel = json.getString("channel");
                String code = json.getString("code");

                if (channel != null && code != null) {
                    AdChannelMgr.getInst().showSplashAd(code, channel);
                } else {
                    ViewMgr.getInst().getSplashDialog().showTextInfo(true);
                }

            } else {
                // 新用户或无开屏广告配置
                ViewMgr.getInst().getSplashDialog().showTextInfo(true);
            }
        } catch (JSONException e) {
            // A malformed or incomplete splashads value, such as one without "code", falls back to
            // showing the text info on the UI thread.
            Log.i(TAG, "_checkSplashAd" + e.toString());
            MainActivity.Inst.runOnUiThread(new Runnable() {

                @Override

                public void run() {
                    ViewMgr.getInst().getSplashDialog().showTextInfo(true);
                }

            });
        }
    }

    private void requestUms() {
        OkHttpUtils
                .get()
                .url(UMSUrl)
                .addParams("gameId", PackageConfig.gameId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                        // A network failure is only logged; neither the splash ad nor the text
                        // info is shown on this path.
                        Log.d(TAG, "获取ums配置失败:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {

                        Log.d(TAG, "获取ums配置成功:" + response);

                        JSONObject responseJson = null;
                        try {
                            responseJson = new JSONObject(response);
                            if (responseJson.has("open")) {
                                // "open" is also JSON text inside the response and is parsed
                                // separately. Without it, or on bad JSON, the text info is shown
                                // and the stored config is left unchanged.
                                JSONObject open = new JSONObject(responseJson.getString("open"));
                                MpsdkMgr.getInst().setUMSConfig(open);

                                // 检测是否显示启动界面的广告
                                _checkSplashAd();

                            } else {
                                ViewMgr.getInst().getSplashDialog().showTextInfo(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ViewMgr.getInst().getSplashDialog().showTextInfo(true);
                        }

                    }
                });
    }

    public void reportEvent(String eventId) {
        ReportUtil.reportEvent(eventId);
    }

    /**
     * 上报自定义事件
     *
     * @param eventId
     * @param param1
     */
    public void reportEvent(String eventId, String param1) {
        ReportUtil.reportEvent(eventId, param1);
    }

    /**
     * 上报自定义事件
     *
     * @param eventId
     * @param param1
     * @param param2
     */
    public void reportEvent(String eventId, String param1, String param2) {
        ReportUtil.reportEvent(eventId, param1,param2);
    }

    /**
     * 上报广告转化事件
     *
     * @param type 转化类型, 1 为激活
     */
    public void reportTransformActive(int type) {
        // PackageConfig.reportPlatform must be non-null. Any value other than the TT, KS or GDT
        // constant sends nothing, but the log line still runs.
        String openid = _getOpenid();
        if (PackageConfig.reportPlatform.equals(PlatformTypeDef.PF_TT)) {
            Report.getInstance().reportTTTransformActive(PackageConfig.gameId, openid, type, accountCreateTime);
        } else if (PackageConfig.reportPlatform.equals(PlatformTypeDef.PF_KS)) {
            Report.getInstance().reportKSTransformActive(PackageConfig.gameId, openid, type, accountCreateTime);
        } else if (PackageConfig.reportPlatform.equals(PlatformTypeDef.PF_GDT)) {
            Report.getInstance().reportGDTTransformActive(PackageConfig.gameId, openid, type, accountCreateTime);
        }

        Log.d(TAG, "reportTransformActive reportPlatform " + PackageConfig.reportPlatform + "   accountCreateTime " + accountCreateTime);
    }

    /**
     * 上报广告转化事件-次日留存
     */
    public void reportTransformNextDayRetention() {
        // Uses the same platform switch as reportTransformActive but passes no type.
        String openid = _getOpenid();
        if (PackageConfig.reportPlatform.equals(PlatformTypeDef.PF_TT)) {
            Report.getInstance().reportTTTransformNextDayRetention(PackageConfig.gameId, openid, accountCreateTime);
        } else if (PackageConfig.reportPlatform.equals(PlatformTypeDef.PF_KS)) {
            Report.getInstance().reportKSTransformNextDayRetention(PackageConfig.gameId, openid, accountCreateTime);
        } else if (PackageConfig.reportPlatform.equals(PlatformTypeDef.PF_GDT)) {
            Report.getInstance().reportGDTTransformNextDayRetention(PackageConfig.gameId, openid, accountCreateTime);
        }
    }

    /**
     * Falls back to the device UUID when ReportUtil.GameOpenid is null or empty. ReportUtil's own
     * lookup falls back to the local openid, and only on null.
     */
    private String _getOpenid() {
        String openid = ReportUtil.GameOpenid;
        if (openid == null || openid.equals("")) {
            return MpsdkNativeUtils.getLocalDeviceUUID(MainActivity.Inst);
        }

        return openid;
    }
}
