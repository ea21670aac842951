/*
 * A lazily created singleton that holds one LoginByMob and one ShareByMob and forwards login,
 * authorization checks and share requests to them. Init must run before any forwarding method:
 * _login and _share stay null until then, and each forwarder would throw NullPointerException.
 * Init also submits a granted privacy-policy result to MobSDK.
 */
package demo.mob;

import android.util.Log;

import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.pushsdk.MobPush;

import demo.bean.ShareInfoBean;

/**
 * ShareSDK 管理类
 */

public class ShareSDKMgr {


    private static ShareSDKMgr _inst;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static ShareSDKMgr getInst() {
        if (_inst == null) {
            _inst = new ShareSDKMgr();
        }
        return _inst;
    }

    private LoginByMob _login;
    private ShareByMob _share;

    private static String TAG = "ShareSDKMgr";


    /**
     * Calling Init again replaces both helpers and submits the grant result again.
     */
    public void Init() {
        _login = new LoginByMob();
        _share = new ShareByMob();
        //隐私协议授权结果提交
        submitPrivacyGrantResult(true);
    }

    private void submitPrivacyGrantResult(boolean isGranted){
        // The push alias and tags are set only after MobSDK accepts the grant result. On failure
        // only a log line is written.
        MobSDK.submitPolicyGrantResult(isGranted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                Log.d(TAG, "隐私协议授权结果提交：成功");
                MobPush.setAlias("test1");
                MobPush.addTags(new String[]{"test1", "test2"});
            }

            public void onFailure(Throwable t) {
                Log.d(TAG, "隐私协议授权结果提交：失败");
            }
        });
    }




    /** 根据平台的名称,判断是否已授权 */
    public boolean isAuthValid(String name) {
        return _login.isAuthValid(name);
    }


    /** 登录第三方平台 */
    public void loginPlatform(String platform) {
         _login.login(platform);
    }


    /** 一键分享 */
    public void onekeyShare(String title,String titleUrl , String text , String imagePath)
    {
        _share.onekeyShare( title, titleUrl , text ,  imagePath);
    }


    /** 微信分享
     * @param shareInfoBean */
    public void shareWX(ShareInfoBean shareInfoBean) {
        _share.shareWX(shareInfoBean);
    }

    /** QQ分享
     * @param shareInfoBean */
    public void shareQQ(ShareInfoBean shareInfoBean) {
        _share.shareQQ(shareInfoBean);
    }

    /** 空间分享
     * @param shareInfoBean */
    public void shareQZone(ShareInfoBean shareInfoBean) {
        _share.shareQZone(shareInfoBean);
    }

    /** 微信朋友圈分享
     * @param shareInfoBean */
    public void shareWXPYQ(ShareInfoBean shareInfoBean) { _share.shareWXPYQ(shareInfoBean); }



}
