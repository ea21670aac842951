/*
 * Runs third-party login through ShareSDK for the WeChat and QQ platform names and sends each
 * outcome back to the web layer. login picks a platform and reports a start event. If the client
 * app is missing, it shows a toast, reports an error and stops. Otherwise it asks the platform for
 * user info, with this object as the listener. The three callbacks then call a JavaScript bridge
 * function, post a report event and hide the splash mask on the UI thread.
 */
package demo.mob;

import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import demo.MainActivity;
import demo.def.PlatformTypeDef;
import demo.mpsdk.MpsdkMgr;
import demo.mpsdk.ReportDef;
import demo.sys.SysMgr;
import demo.view.ViewMgr;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginByMob implements PlatformActionListener {
    private static String TAG = "LoginByMob";

    /**
     * Returns the stored authorization state of the matching ShareSDK platform. Any name other
     * than the WeChat or QQ constant gives false, and a null name throws NullPointerException from
     * equals.
     */
    public boolean isAuthValid(String name) {

        if (name.equals(PlatformTypeDef.PF_WX)) {
            Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
            return weixin.isAuthValid();
        } else if (name.equals(PlatformTypeDef.PF_QQ)) {
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            return qq.isAuthValid();

        }

        return false;
    }

    /**
     * Unknown platform names are ignored: nothing is reported, no callback fires, and the splash
     * mask stays as it is.
     */
    public void login(String platform) {
        if (platform.equals(PlatformTypeDef.PF_WX)) {
            loginByWeixin();
        } else if (platform.equals(PlatformTypeDef.PF_QQ)) {
            loginByQQ();
        }
    }

    private void loginByWeixin() {
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        // The listener must be set before authorize, because showUser delivers its result only
        // through onComplete, onError or onCancel of this object.
        weixin.setPlatformActionListener(this);
        weixin.SSOSetting(false);
        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_START ,weixin.getName());

        // When the client is missing the flow ends here with code "0". No listener callback will
        // follow, so the mask is cleared directly.
        if (!weixin.isClientValid()){
            Toast.makeText(MainActivity.Inst,"微信未安装,请先安装微信",Toast.LENGTH_SHORT).show();
            ViewMgr.getInst().mSplashDialog.showMask(false);
            MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_ERROR , weixin.getName(),"0");
            return;
        }
        authorize(weixin);

    }

    private void loginByQQ() {
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_START ,plat.getName());

        if (!plat.isClientValid()){
            Toast.makeText(MainActivity.Inst,"QQ未安装,请先安装QQ",Toast.LENGTH_SHORT).show();
            ViewMgr.getInst().mSplashDialog.showMask(false);
            MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_ERROR ,plat.getName(),"0");
            return;
        }


        authorize(plat);
    }

    /**
     * 方法描述：对第三方平台授权并获取用户信息
     */
    private void authorize(Platform plat){

        Log.d(TAG, "开始授权");

        //授权并获取用户信息
        plat.showUser(null);

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.d(TAG, "login onComplete platform: " + platform.getName()+ "  hashMap: " + hashMap.toString());

        // For QQ only, the user id from the platform's local database is added as "openid", so the
        // web side gets it with the profile fields. WeChat maps pass through unchanged.
        if (platform.getName().equals(QQ.NAME))
        {
            hashMap.put("openid",platform.getDb().getUserId());
        }


        JSONObject jsonObj = new JSONObject(hashMap);

        //登录成功的回调, JSON 作为转义后的字符串字面量传入
        String jsCall = String.format("hw_jsbridge_logincomplete(%s)",JSONObject.quote(jsonObj.toString()));
        // For a map holding n=a, jsCall reads hw_jsbridge_logincomplete("{\"n\":\"a\"}"), so the
        // JS function receives a string, not an object.
        SysMgr.getInst().runJS(jsCall);

        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_END,platform.getName());
        // View changes go through runOnUiThread so they run on the main thread, whichever thread
        // delivered this callback.
        MainActivity.Inst.runOnUiThread(new Runnable( ) {
            @Override
            public void run() {
                ViewMgr.getInst().mSplashDialog.showTextInfo(true);
                ViewMgr.getInst().mSplashDialog.showLoginButton(false);
                ViewMgr.getInst().mSplashDialog.showMask(false);
            }
        });

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.d(TAG, "login onError: platform: " + platform.getName() + "i: " + i +"throwable: "+throwable);

        MainActivity.Inst.runOnUiThread(new Runnable( ) {
            @Override
            public void run() {
                ViewMgr.getInst().mSplashDialog.showMask(false);
            }
        });

        SysMgr.getInst().runJS("hw_jsbridge_loginerror('')");
        // The same error event id is used for failures, a missing client ("0") and cancels ("1").
        // Here the second parameter is "error_" plus the action code, for example "error_8".
        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_ERROR,platform.getName(),"error_"+i);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.d(TAG, "login onCancel: platform: " + platform + "i: " + i );

        MainActivity.Inst.runOnUiThread(new Runnable( ) {
            @Override
            public void run() {
                ViewMgr.getInst().mSplashDialog.showMask(false);
            }
        });

        SysMgr.getInst().runJS("hw_jsbridge_logincancel('')");
        // A cancel is reported under the error event id, told apart only by the "1" parameter.
        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_ERROR ,platform.getName(),"1");

    }
}
