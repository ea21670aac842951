// Stand-in for the ShareSDK platform holder (not served by any registry): the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
