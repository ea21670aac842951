// Stand-in for the ShareSDK platform holder (not served by any registry): the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
