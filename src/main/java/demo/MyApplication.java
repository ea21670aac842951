/*
 * At process start, reads the channel name and extra key-value pairs that the Walle tool writes
 * into the APK, copies chosen entries into static PackageConfig fields, and then starts the ad
 * SDKs and Bugly with those values. The extra named other holds Base64 text of a JSON object whose
 * keys fill further SDK ids.
 */
package demo;

import android.app.Application;
import android.util.Base64;
import android.util.Log;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.crashreport.CrashReport;

import config.PackageConfig;

import demo.adchannel.AdChannelMgr;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    /**
     * initConfig runs first because AdChannelMgr.Init and the Bugly call both read PackageConfig
     * fields that initConfig may overwrite; in any other order they would start with the prior
     * values.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 读取渠道包中的配置
        initConfig();
        //初始化广告渠道
        AdChannelMgr.getInst().Init(this);
        //初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), PackageConfig.buglyAppId, false);
    }

    /**
     * Every problem is only logged, never thrown, so startup goes on; a missing or empty key
     * leaves its PackageConfig field at the value it already held.
     */
    public void initConfig() {
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(getApplicationContext());
        // A null result, meaning no channel info was read from the APK, skips every assignment
        // below.
        if (channelInfo != null) {
           String channelConfig = channelInfo.getChannel();
           Map extraInfo =  channelInfo.getExtraInfo();

           Log.d(TAG, "渠道信息配置是:"+channelConfig);
           Log.d(TAG, "渠道信息额外配置是:"+extraInfo);
           // The channel string is only logged and stored nowhere, yet it must be non-null for the
           // extra map to be read at all.
           if (channelConfig!= null && extraInfo != null) {
               //初始化gameId
               if ("".equals(extraInfo.get("gameId")) || extraInfo.get("gameId") == null) {
                   Log.d(TAG, "参数初始化有误为空"+"gameId");
               }else{
                   // The cast assumes each extra value is a String; any other type would throw
                   // ClassCastException out of onCreate.
                   PackageConfig.gameId = (String) extraInfo.get("gameId");
               }
               //初始化gamePath
               if ("".equals(extraInfo.get("gamePath")) || extraInfo.get("gamePath") == null) {
                   Log.d(TAG, "参数初始化有误为空"+"gamePath");
               }else{
                   PackageConfig.gamePath = (String) extraInfo.get("gamePath");
               }
               //初始化hotUpdate
               if ("".equals(extraInfo.get("hotUpdate")) || extraInfo.get("hotUpdate") == null) {
                   Log.d(TAG, "参数初始化有误为空"+"hotUpdate");
               }else{
                   // Boolean.valueOf yields true only for "true" in any letter case, so "1" or
                   // "yes" set hotUpdate to false.
                   PackageConfig.hotUpdate = Boolean.valueOf((String) extraInfo.get("hotUpdate")) ;
               }
               //初始化hotUrl
               if ("".equals(extraInfo.get("hotUrl")) || extraInfo.get("hotUrl") == null) {
                   Log.d(TAG, "参数初始化有误为空"+ "hotUrl");
               }else{
                   PackageConfig.hotUrl = (String) extraInfo.get("hotUrl");
               }
               //初始化forcedUpdate
               if ("".equals(extraInfo.get("forcedUpdate")) || extraInfo.get("forcedUpdate") == null) {
                   Log.d(TAG, "参数初始化有误为空"+"forcedUpdate");
               }else{
                   // The extra is named forcedUpdate but fills forceConfigUrl.
                   PackageConfig.forceConfigUrl = (String) extraInfo.get("forcedUpdate");
               }
               //初始化other（Base64编码的JSON）
               if ("".equals(extraInfo.get("other")) || extraInfo.get("other") == null) {
                   Log.d(TAG, "参数初始化有误为空"+"other");
               }else{
                   String otherConfig = (String) extraInfo.get("other");
                   // Malformed Base64 makes decode throw IllegalArgumentException, which nothing
                   // here catches, unlike the JSON errors handled in _parseOtherConfig.
                   otherConfig = new String(Base64.decode(otherConfig, Base64.DEFAULT));
                   Log.d(TAG, "参数"+"other"+":"+otherConfig);
                   _parseOtherConfig(otherConfig);
               }
           }else{
               Log.d(TAG, "参数初始化失败，参数为空 " +
                       "channelConfig:"+channelConfig+"-----extraInfo:"+extraInfo);
           }
        }else{
            Log.d(TAG, "参数初始化失败，channelInfo参数为空");
        }
    }

    /**
     * Each key is optional and an absent key leaves its field unchanged; getString turns a numeric
     * value such as 1234 into "1234". Text that is not a JSON object throws in the constructor, so
     * no field is set and only the error is logged.
     */
    private void _parseOtherConfig(String otherConfig) {
        try {
            JSONObject json = new JSONObject(otherConfig);
            if (json.has("csjAppId")) {
                PackageConfig.csjAppId = json.getString("csjAppId");
            }

            if (json.has("gdtAppId")) {
                PackageConfig.gdtAppId = json.getString("gdtAppId");
            }

            if (json.has("KS_APPID")) {
                // KS_APPID and KS_APPNAME fill the KS_CONVERSION_ fields; each other key has the
                // same name as its field.
                PackageConfig.KS_CONVERSION_APPID = json.getString("KS_APPID");
            }

            if (json.has("KS_APPNAME")) {
                PackageConfig.KS_CONVERSION_APPNAME = json.getString("KS_APPNAME");
            }

            if (json.has("TT_CONVERSION_AID")) {
                PackageConfig.TT_CONVERSION_AID = json.getString("TT_CONVERSION_AID");
            }

            if (json.has("TT_CONVERSION_CHANNEL")) {
                PackageConfig.TT_CONVERSION_CHANNEL = json.getString("TT_CONVERSION_CHANNEL");
            }

            if (json.has("TOPON_APP_KEY")) {
                PackageConfig.TOPON_APP_KEY = json.getString("TOPON_APP_KEY");
            }

            if (json.has("TOPON_APP_ID")) {
                PackageConfig.TOPON_APP_ID = json.getString("TOPON_APP_ID");
            }

            if (json.has("HYAD_APPID")) {
                PackageConfig.HYAD_APPID = json.getString("HYAD_APPID");
            }

            if (json.has("reportPlatform")) {
                PackageConfig.reportPlatform = json.getString("reportPlatform");
            }
        } catch (JSONException e) {
            Log.e(TAG, "oneKeyShare message error  " + e);
        }
    }
}
