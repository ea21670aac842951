/*
 * Sends analytics events and ad-conversion activations as asynchronous HTTP GET requests through
 * OkHttpUtils. The three reportEvent overloads share one log endpoint and differ only in how many
 * param fields they attach. Each tags the request with the game id and a user id from _getOpenid.
 * reportTransformActive first waits for the device OAID, then sends device identifiers to a
 * channel-specific endpoint and reports the result to the web layer through a numbered JavaScript
 * callback. Responses are only logged, never parsed.
 */
package demo.mpsdk;

import android.util.Log;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;
import com.qmo.game.mpsdk.utils.OnGetOAIDListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.PackageConfig;

import demo.MainActivity;
import demo.adchannel.def.ADChannelDef;
import demo.sys.SysMgr;
import demo.utils.Utils;

import okhttp3.Call;

public class ReportUtil {

    private static final String TAG = "ReportUtil";

    private final static String BaseUrl = "https://log.game-backend.example/MiniGameLog/log/event.action";

    private static final String ksTransformUrl = "https://ad.game-backend.example/active/index";

    private static final String ttTransformUrl = "https://ad.game-backend.example/up/index";

    /**
     * Shared with MpsdkMgr, which also reads it. While it is null, every request falls back to the
     * MPSDK local openid.
     */
    public static String GameOpenid = null;

    // openid
    private static String _getOpenid() {
        // Only null triggers the fallback; any other value is sent as it is.
        if (GameOpenid != null) return GameOpenid;

        return MpsdkNativeUtils.getLocalOpenId();
    }

    // 上报事件
    public static void reportEvent(String eventid) {

        // The request runs asynchronously and its failures are only logged, so callers never learn
        // whether an event arrived.
        OkHttpUtils
                .get()
                .url(BaseUrl)
                .addParams("gameid", PackageConfig.gameId)
                .addParams("userid", _getOpenid())
                .addParams("eventid", eventid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                        Log.d(TAG, "上报失败:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {

                        Log.d(TAG, "reportEvent eventid:" + eventid + ", response" + response);

                    }
                });
    }

    // 上报事件(带参数)
    public static void reportEvent(String eventid, String param1) {

        // LoginByMob calls this with the platform name as param1 for start and end events.
        OkHttpUtils
                .get()
                .url(BaseUrl)
                .addParams("gameid", PackageConfig.gameId)
                .addParams("userid", _getOpenid())
                .addParams("eventid", eventid)
                .addParams("param1", param1)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                        Log.d(TAG, "上报失败:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {

                        Log.d(TAG, "reportEvent eventid:" + eventid
                                + ", param1:" + param1
                                + ", response:" + response);

                    }
                });
    }

    // 上报事件(带参数2)
    public static void reportEvent(String eventid, String param1, String param2) {

        // In the login flow param2 carries the outcome code: "0" when the client is missing, "1"
        // on cancel, or "error_" plus the action code.
        OkHttpUtils
                .get()
                .url(BaseUrl)
                .addParams("gameid", PackageConfig.gameId)
                .addParams("userid", _getOpenid())
                .addParams("eventid", eventid)
                .addParams("param1", param1)
                .addParams("param2", param2)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                        Log.d(TAG, "上报失败:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {

                        Log.d(TAG, "reportEvent eventid:" + eventid
                                + ", param1:" + param1
                                + ", param2:" + param2
                                + ", response:" + response);

                    }
                });
    }

    // 上报转化激活, 先获取 OAID 再上报
    public static void reportTransformActive(String channel, final String type, int index) {
        // Any channel other than ADChannelDef.KS goes to the tt endpoint. A null channel throws
        // NullPointerException before any request is made.
        String url = channel.equals(ADChannelDef.KS) ? ksTransformUrl : ttTransformUrl;

        Log.d(TAG, "reportTransformActive type "+type);
        // The request is built only inside the OAID callback, so if the callback never fires,
        // nothing is sent and the page gets no callback.
        MpsdkNativeUtils.getOAID(MainActivity.Inst, new OnGetOAIDListener() {
            @Override
            public void complete(String oaid) {
                Log.d(TAG, "reportTransformActive oaid " + oaid);
                OkHttpUtils.get()
                        .url(url)
                        .addParams("imei", Utils.getIMEI(MainActivity.Inst))
                        .addParams("meid", Utils.getMEID(MainActivity.Inst))
                        .addParams("mac", Utils.getMac(MainActivity.Inst))
                        .addParams("androidid", Utils.getAndroidId(MainActivity.Inst))
                        .addParams("gameid", PackageConfig.gameId)
                        .addParams("openid", _getOpenid())
                        .addParams("type", type)
                        .addParams("oaid", oaid)
                        .addParams("device_id", MpsdkNativeUtils.getLocalDeviceUUID(MainActivity.Inst))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                Log.d(TAG, "reportTransformActive error");
                                // index chooses the JS function; for example, index 3 calls
                                // hw_jsbridge_callbridgeback_3('{"result": "error"}').
                                SysMgr.getInst().runJS("hw_jsbridge_callbridgeback_" + index + "('{\"result\": \"error\"}')");
                            }

                            @Override
                            public void onResponse(String response, int i) {

                                Log.d(TAG, "reportTransformActive success");
                                // Success is signalled whenever onResponse runs; the response body
                                // is not inspected.
                                SysMgr.getInst().runJS("hw_jsbridge_callbridgeback_" + index + "('{\"result\": \"success\"}')");
                            }
                        });
            }
        });

        // This runs right after getOAID is called, usually before the request is sent.
        Log.d(TAG, "reportTransformActive url "+url);
    }
}
