// Stand-in for the ShareSDK platform holder (not served by any registry): the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
