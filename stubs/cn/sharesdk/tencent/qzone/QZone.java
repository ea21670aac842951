// Stand-in for the ShareSDK platform holder (not served by any registry): the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
