/*
 * Pulls advertiser details out of reward-video ad objects from three ad networks by walking their
 * private fields with ReflectionUtils, then sends them as query parameters of an HTTP GET through
 * OkHttpUtils. GetAdInfo_TOPON picks the network from the TopOn firm id, takes the underlying ad
 * object from the adapter, and hands it to a per-network dispatcher. Each dispatcher chooses a
 * field path from a pinned SDK version string. Every link in a chain is null-checked, and a
 * missing link ends the walk without a report. GAMEID and USERID are static and are meant to be
 * set before any report.
 */
package demo.adchannel.utils;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import demo.adchannel.def.ADChannelDef;

import okhttp3.Call;

public class ADInfoGetUtils {
    /**
     * Set from outside this class. _report only logs an error when either one is null and still
     * builds the request.
     */
    public static String GAMEID;
    public static String USERID;
    private static  String TAG = "ADInfoGetUtils";

    /**
     * These strings decide which field path the dispatchers below take. If a string matches no
     * branch, that dispatcher does nothing. The trailing comments name the other version each
     * dispatcher also recognises.
     */
    private static String GDT_SDK_VERSION = "GDTSDK.unionNoPlugin.4.270.1140"; // GDTSDK.unionNoPlugin.4.251.1121
    private static String CSJ_SDK_VERSION = "open_ad_sdk_3.3.0.0"; // 3.2.5.1
    private static String KS_SDK_VERSION = "kssdk-ad-3.3.3.2-publishRelease"; // ks_adsdk-ad-3.3.0-publishRelease

    private static final String BaseUrl = "https://adlog.example/MiniGameLog/log/adContentCensus.action";
    /**
     * At most one branch runs. If GDT_SDK_VERSION matches neither string, nothing is reported for
     * this network.
     */
    public static void GetAdInfo_GDT(RewardVideoAD ad, String mainid, String subid)
    {
        if (GDT_SDK_VERSION.equals("GDTSDK.unionNoPlugin.4.270.1140")) {
            GetAdInfo_GDT_42701140(ad, mainid, subid);
        }
        else if (GDT_SDK_VERSION.equals("GDTSDK.unionNoPlugin.4.251.1121")) {
            GetAdInfo_GDT_42511121(ad, mainid, subid);
        }
    }
    public static void GetAdInfo_CSJ(TTRewardVideoAd ad, String mainid, String subid)
    {
        if (CSJ_SDK_VERSION.equals("open_ad_sdk_3.3.0.0")) {
            GetAdInfo_CSJ_3300(ad, mainid, subid);
        } else if (CSJ_SDK_VERSION.equals("open_ad_sdk_3.2.5.1")) {
            GetAdInfo_CSJ_3251(ad, mainid, subid);
        }
    }

    /**
     * Both recognised version strings lead to the same walker, GetAdInfo_KS_330.
     */
    public static void GetAdInfo_KS(KsRewardVideoAd ad, String mainid, String subid)
    {
        if (KS_SDK_VERSION.equals("kssdk-ad-3.3.3.2-publishRelease")) {
            GetAdInfo_KS_330(ad, mainid, subid);
        } else if (KS_SDK_VERSION.equals("ks_adsdk-ad-3.3.0-publishRelease")) {
            GetAdInfo_KS_330(ad, mainid, subid);
        }
    }

    /**
     * mainid comes from the caller. The subid passed downstream is the network placement id taken
     * from atAdInfo.
     */
    public static void GetAdInfo_TOPON(ATAdInfo atAdInfo, String mainid)
    {
        if(atAdInfo == null) {
            return;
        }
        // Each branch reads mBaseAdapter and then an adapter field whose name differs per network.
        // The casts to the network ad types are not covered by the catch clauses, so an adapter
        // holding another type throws ClassCastException to the caller. Firm ids other than the
        // three listed report nothing.
        try {
                // 广点通 8； 穿山甲 15； 快手 28
                if (atAdInfo.getNetworkFirmId() == 8)
                {
                    // The adapter object is shared across all three branches; only the field read
                    // from it next changes.
                    Object baseAdapter = ReflectionUtils.getPrivateField(atAdInfo, "mBaseAdapter");
                    if (baseAdapter == null) {
                        return;
                    }
                    Object adbase = ReflectionUtils.getPrivateField(baseAdapter, "a");
                    if (adbase == null) {
                        return;
                    }
                    GetAdInfo_GDT((RewardVideoAD) adbase, mainid, atAdInfo.getNetworkPlacementId());
                }
                else if (atAdInfo.getNetworkFirmId() == 15)
                {
                    Object baseAdapter = ReflectionUtils.getPrivateField(atAdInfo, "mBaseAdapter");
                    if (baseAdapter == null) {
                        return;
                    }
                    Object adbase = ReflectionUtils.getPrivateField(baseAdapter, "e");
                    if (adbase == null) {
                        return;
                    }
                    GetAdInfo_CSJ((TTRewardVideoAd) adbase, mainid, atAdInfo.getNetworkPlacementId());
                }
                else if (atAdInfo.getNetworkFirmId() == 28)
                {
                    Object baseAdapter = ReflectionUtils.getPrivateField(atAdInfo, "mBaseAdapter");
                    if (baseAdapter == null) {
                        return;
                    }
                    Object adbase = ReflectionUtils.getPrivateField(baseAdapter, "b");
                    if (adbase == null) {
                        return;
                    }
                    GetAdInfo_KS((KsRewardVideoAd) adbase, mainid, atAdInfo.getNetworkPlacementId());
                }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////////// 广点通SDK ///////////////////////////////////////
    // GDT 4.251.1121SDK的版本取数据
    private static void GetAdInfo_GDT_42511121(RewardVideoAD rewardVideoAD, String mainid, String subid)
    {
        // Walks the chain named in the comment below. Each null link returns early, so a report is
        // sent only when the whole path up to the app-info object exists.
        if(rewardVideoAD == null) {
            return;
        }
        try {
            // 广点通读取adinfo的过程: c -> a -> u, u 父类中的 r 为应用信息 (a: packagename, h: appname)
            Object rvobj = ReflectionUtils.getPrivateField(rewardVideoAD, "c");
            if (rvobj == null) {
                return;
            }
            Object tempobj0 = ReflectionUtils.getPrivateField(rvobj, "a");
            if (tempobj0 == null) {
                return;
            }

            Object tempobj1 = ReflectionUtils.getPrivateField(tempobj0, "u");
            if(tempobj1 == null) {
                return;
            }

            Class claazz = tempobj1.getClass();
            if (claazz == null) {
                return;
            }

            // The app-info object and the description are looked up with the superclass passed in
            // explicitly, because the chain comment places them on the parent of tempobj1's class.
            Class superclass = claazz.getSuperclass();
            if (superclass == null) {
                return;
            }

            Object tempobj2 = ReflectionUtils.getPrivateField(tempobj1, superclass, "r");
            if(tempobj2 == null) {
                return;
            }

            // desc
            String desc = (String) ReflectionUtils.getPrivateField(tempobj1, superclass, "b");

            String packagename = (String) ReflectionUtils.getPrivateField(tempobj2, "a");
            String appname = (String) ReflectionUtils.getPrivateField(tempobj2, "h");

            // Company name is passed as null here; _report turns it into an empty string.
            _report(ADChannelDef.GDT, mainid, subid, appname, packagename, desc, null);
            Log.i(TAG,"type = " + ADChannelDef.GDT + " desc = " + desc + " packagename:" + packagename + " appname:" + appname);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // 广点通4.270.1140的版本取数据
    private static void GetAdInfo_GDT_42701140(RewardVideoAD rewardVideoAD, String mainid, String subid)
    {
        // Same walk as the 4.251.1121 variant. Only the two superclass field names differ: q
        // instead of r for the app info, and c instead of b for the description.
        if(rewardVideoAD == null) {
            return;
        }
        try {
            // 广点通读取adinfo的过程: c -> a -> u, u 父类中的 q 为应用信息 (a: packagename, h: appname)
            Object rvobj = ReflectionUtils.getPrivateField(rewardVideoAD, "c");
            if (rvobj == null) {
                return;
            }
            Object tempobj0 = ReflectionUtils.getPrivateField(rvobj, "a");
            if (tempobj0 == null) {
                return;
            }

            Object tempobj1 = ReflectionUtils.getPrivateField(tempobj0, "u");
            if(tempobj1 == null) {
                return;
            }

            Class claazz = tempobj1.getClass();
            if (claazz == null) {
                return;
            }

            Class superclass = claazz.getSuperclass();
            if (superclass == null) {
                return;
            }

            Object tempobj2 = ReflectionUtils.getPrivateField(tempobj1, superclass, "q");
            if(tempobj2 == null) {
                return;
            }

            // desc
            String desc = (String) ReflectionUtils.getPrivateField(tempobj1, superclass, "c");

            String packagename = (String) ReflectionUtils.getPrivateField(tempobj2, "a");
            String appname = (String) ReflectionUtils.getPrivateField(tempobj2, "h");

            _report(ADChannelDef.GDT, mainid, subid, appname, packagename, desc, null);
            Log.i(TAG,"type = " + ADChannelDef.GDT + " desc = " + desc + " packagename:" + packagename + " appname:" + appname);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    ////////////////////////////////////// 广点通SDK ///////////////////////////////////////


    ////////////////////////////////////// 穿山甲SDK ///////////////////////////////////////
    // 穿山甲3.2.5.1的版本
    private static void GetAdInfo_CSJ_3251(TTRewardVideoAd ttRewardVideoAd, String mainid, String subid)
    {
        if(ttRewardVideoAd == null) {
            return;
        }
        try {
            // 穿山甲adinfo读取过程: b.k 为 desc, b.V 为 adinfo
            // adinfo.b: companyname; adinfo.e: packagename; adinfo.f: appname;
            Object b3251 = ReflectionUtils.getPrivateField(ttRewardVideoAd, "b");
            if(b3251 == null) {
                return;
            }

            Object adinfo = ReflectionUtils.getPrivateField(b3251, "V");
            if(adinfo == null) {
                return;
            }

            // desc
            String desc = (String) ReflectionUtils.getPrivateField(b3251, "k");

            String companyname = (String) ReflectionUtils.getPrivateField(adinfo, "b"); // CompanyName
            String packagename = (String) ReflectionUtils.getPrivateField(adinfo, "e"); // PackageName
            String appname = (String) ReflectionUtils.getPrivateField(adinfo, "f"); // AppName

            // 获取appname不行就换一个
            if(appname == null || appname.equals("")) {
                // First fallback, taken when the adinfo app name is null or empty. For example, if
                // that name is "" and this field holds "X", appname becomes "X" and the second
                // fallback is skipped.
                appname = (String) ReflectionUtils.getPrivateField(b3251, "l"); // "title"
            }

            // Second fallback, reached only when the first one also gave null or an empty string.
            // If this also fails, appname stays null or empty in the report.
            if(appname == null || appname.equals("")) {
                appname = (String) ReflectionUtils.getPrivateField(b3251, "r"); // MAdLogoDescription
            }

            _report(ADChannelDef.CSJ, mainid, subid, appname, packagename, desc, companyname);
            Log.i(TAG,"type = " + ADChannelDef.CSJ + " desc = " + desc + " packagename:" + packagename + " appname:" + appname + " companyname:" + companyname);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    // 穿山甲3.3.0.0的版本
    private static void GetAdInfo_CSJ_3300(TTRewardVideoAd ttRewardVideoAd, String mainid, String subid)
    {
        if(ttRewardVideoAd == null) {
            return;
        }
        try {
            // 穿山甲adinfo读取过程: b.l 为 desc, b.p 为 adinfo
            // adinfo.b: appname; adinfo.c: packagename; adinfo.g: companyname;
            Object b3300 = ReflectionUtils.getPrivateField(ttRewardVideoAd, "b");
            if(b3300 == null) {
                return;
            }

            Object adinfo = ReflectionUtils.getPrivateField(b3300, "p"); // content
            if(adinfo == null) {
                return;
            }

            // desc
            String desc = (String) ReflectionUtils.getPrivateField(b3300, "l");

            String companyname = (String) ReflectionUtils.getPrivateField(adinfo, "g"); // CompanyName
            String packagename = (String) ReflectionUtils.getPrivateField(adinfo, "c"); // PackageName
            String appname = (String) ReflectionUtils.getPrivateField(adinfo, "b"); // AppName

            // Company name comes from adinfo and may still be null at this point; _report replaces
            // null with an empty string.
            _report(ADChannelDef.CSJ, mainid, subid, appname, packagename, desc, companyname);
            Log.i(TAG,"type = " + ADChannelDef.CSJ + " desc = " + desc + " packagename:" + packagename + " appname:" + appname + " companyname:" + companyname);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    ////////////////////////////////////// 穿山甲SDK ///////////////////////////////////////

    ////////////////////////////////////// 快手SDK ///////////////////////////////////////
    // 3.3.0版本的数据获取, 这里没有companyname提交
    // b.adBaseInfo: adDescription, appPackageName, appName
    private static void GetAdInfo_KS_330(KsRewardVideoAd ad, String mainid, String subid)
    {
        // Uses readable field names under adBaseInfo. Company name is always sent as an empty
        // string, because null is passed to _report.
        if(ad == null) {
            return;
        }
        try {
            Object b330 = ReflectionUtils.getPrivateField(ad, "b");
            if(b330 == null) {
                return;
            }

            // This is the only required link after b330; desc, packagename and appname are read
            // without null checks.
            Object adBaseInfo = ReflectionUtils.getPrivateField(b330, "adBaseInfo");
            if (adBaseInfo == null) {
                return;
            }

            // desc
            String desc = (String) ReflectionUtils.getPrivateField(adBaseInfo, "adDescription");

            String packagename = (String) ReflectionUtils.getPrivateField(adBaseInfo, "appPackageName");
            String appname = (String) ReflectionUtils.getPrivateField(adBaseInfo, "appName");

            // adinfo.appName 获取不到 adinfo.productName appname代替
            if (appname == null || appname.equals("")) {
                // Used only when appName is null or empty. If productName is also missing, the
                // null or empty value is reported.
                appname = (String) ReflectionUtils.getPrivateField(adBaseInfo, "productName");
            }

            _report(ADChannelDef.KS, mainid, subid, appname, packagename, desc, null);
            Log.i(TAG,"type = " + ADChannelDef.KS + " desc = " + desc + " packagename:" + packagename + " appname:" + appname);


        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////////// 快手SDK ///////////////////////////////////////

    private static void _report(final String platform, String mainid,
                                String subid, String appname,
                                String packagename, String desc,
                                String companyname)
    {
        // A missing id is only logged, and the request below is still built with the null values.
        if (GAMEID == null || USERID == null) {
            Log.e(TAG, "请先赋值变量后再上报");
        }
        // GDT and KS callers pass null literally, so their reports always carry an empty
        // companyname.
        if(companyname == null)
        {
            companyname = "";
        }
        // 上报广告原始信息
        OkHttpUtils.get().url(BaseUrl)
                     .addParams("gameid", GAMEID)
                     .addParams("userid", USERID)
                     .addParams("platform", platform)
                     .addParams("appname", appname)
                     .addParams("mainid", mainid)
                     .addParams("subid", subid)
                     .addParams("appname", appname)
                     .addParams("packagename", packagename)
                     .addParams("desc", desc)
                     .addParams("companyname", companyname)
                     .build()
                .execute(new StringCallback() {
                    // Callback-based execute: success or failure is only logged. There is no
                    // retry, and the method that triggered the report never learns the outcome.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Failures are logged at debug level with the exception message only.
                        Log.d(TAG, "上报失败:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.d(TAG, "上报成功");
                    }
                });}
}
