/*
 * Builds share requests for QQ, QZone, WeChat and WeChat Moments from a ShareInfoBean, and a
 * one-key share panel from plain strings. Each platform method fills a ShareParams, attaches the
 * shared mPlatformActionListener and calls share. The listener then tells the web layer about
 * success, failure or cancel through a fixed JavaScript bridge call. onekeyShare sets no listener,
 * so it triggers none of these bridge calls.
 */
package demo.mob;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import demo.bean.ShareInfoBean;
import demo.sys.SysMgr;

import java.util.HashMap;

/**
 *  onekeyShare Demo
 */
public class ShareByMob {
    private static String TAG = "ShareByMob";

    /** 一键分享 */
    public void onekeyShare(String title,String titleUrl , String text , String imagePath) {
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        // titleUrl is used both as the title link and, below, as the share URL, so the two always
        // match.
        oks.setTitleUrl(titleUrl);
        oks.setText(text);

        oks.setImagePath(imagePath);//分享本地图片时使用
        oks.setUrl(titleUrl);

        // The panel is shown on MobSDK's context, not on an activity passed in by the caller.
        oks.show(MobSDK.getContext());

    }

    /** QQ分享 */
    public void shareQQ(ShareInfoBean shareInfoBean) {
        // QQ and QZone send the bean's url as both title link and address, and set no share type,
        // unlike the WeChat methods.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(shareInfoBean.getImageUrl());
        sp.setTitle(shareInfoBean.getTitle());
        sp.setTitleUrl(shareInfoBean.getUrl());
        sp.setAddress(shareInfoBean.getUrl());
        sp.setText(shareInfoBean.getText());

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
        qq.share(sp);
    }


    /** 空间分享 */
    public void shareQZone(ShareInfoBean shareInfoBean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(shareInfoBean.getImageUrl());
        sp.setTitle(shareInfoBean.getTitle());
        sp.setTitleUrl(shareInfoBean.getUrl());
        sp.setAddress(shareInfoBean.getUrl());
        sp.setText(shareInfoBean.getText());

        Platform qzone = ShareSDK.getPlatform (QZone.NAME);
        qzone.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
        qzone.share(sp);
    }

    /** 微信分享 */
    public void shareWX(ShareInfoBean shareInfoBean) {
        // toString is called on the bean before anything else, so a null bean throws here.
        Log.d(TAG,shareInfoBean.toString()+"???");
        Platform.ShareParams sp = new Platform.ShareParams();
        // Both WeChat targets use share type 4 and put the url in setUrl rather than setTitleUrl.
        sp.setShareType(4);

        sp.setImageUrl(shareInfoBean.getImageUrl());
        sp.setTitle(shareInfoBean.getTitle());
        sp.setUrl(shareInfoBean.getUrl());
        sp.setText(shareInfoBean.getText());
        // 2,初始化微信的平台对象

        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
        // 3, 执行分享
        wx.share(sp);
    }

    /** 微信朋友圈分享 */
    public void shareWXPYQ(ShareInfoBean shareInfoBean)

    {
        Log.d(TAG,shareInfoBean.toString()+"???");
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(4);

        sp.setImageUrl(shareInfoBean.getImageUrl());
        sp.setTitle(shareInfoBean.getTitle());

        sp.setUrl(shareInfoBean.getUrl());
        sp.setText(shareInfoBean.getText());


        // 2,初始化微信朋友圈的平台对象
        Platform wxmoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wxmoments.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
        // 3, 执行分享
        wxmoments.share(sp);

    }


    /**
     * One listener instance serves all four platform methods, so the platform argument is the only
     * hint of which share finished. Every bridge call passes the same 'complete' argument.
     */
    public PlatformActionListener mPlatformActionListener = new PlatformActionListener() {

        public void onError(Platform plat, int action, Throwable t) {
            // 操作失败的处理代码
            Log.e(TAG,"分享失败 platform: "+plat +"   i: "+t.getMessage());
            SysMgr.getInst().runJS("hw_jsbridge_shareerror('complete')");


        }

        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            // 分享成功的处理代码
            Log.d(TAG,"分享成功 shareComplete hashMap: "+hashMap +"    platform: " + platform);
            SysMgr.getInst().runJS("hw_jsbridge_sharecomplete('complete')");


        }

        /** 取消分享 */
        public void onCancel(Platform plat, int action) {
            // 取消操作的处理代码
            Log.e(TAG,"shareComplete 分享取消 platform: "+plat +"   i: "+action);
            SysMgr.getInst().runJS("hw_jsbridge_sharecancel('complete')");


        }

    };

}
