/*
 * Rewrites web links into app-scheme links for four package names and back again, and opens a URL
 * through an Android VIEW intent. Each conversion is a plain prefix swap, and null from
 * getUrlByAPP means the package or the link prefix was not recognised.
 */
package demo.adchannel.deeplink.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DeepLinkUtils {

    public static String getUrlByAPP(String pkgName, String url) {
        // pkgName and url must not be null, since methods are called on them. Any package not
        // listed yields null.
        if (pkgName.equals("com.taobao.taobao")) {
            return _openTaoBaoApp(url);
        } else if (pkgName.equals("com.tmall.wireless")) {
            return _openTianMaoApp(url);
        } else if (pkgName.equals("com.jingdong.app.mall")) {
            return _openJingDongApp(url);
        } else if (pkgName.equals("com.xunmeng.pinduoduo")) {
            return _openPinDuoDuoApp(url);
        } else {
            return null;
        }
    }

    private static String _openTaoBaoApp(String url) {
        String backURL = null;

        if (url.startsWith("https://")) {
            backURL = url.replaceFirst("https://", "taobao://");
        }

        if (url.startsWith("http://")) {
            backURL = url.replaceFirst("http://", "taobao://");
        }

        if (url.startsWith("tbopen://")) {
            backURL = url.replaceFirst("tbopen://", "taobao://");
        }

        return backURL;
    }

    private static String _openTianMaoApp(String url) {
        String backURL = null;

        // Only https links convert; anything else returns null.
        if (url.startsWith("https://")) {
            backURL = url.replaceFirst("https://", "tmall://");
        }

        return backURL;
    }

    private static String _openJingDongApp(String url) {
        String backURL = null;

        if (url.startsWith("https://")) {
            backURL = url.replaceFirst("https://", "jingdong://");
        }

        return backURL;
    }

    private static String _openPinDuoDuoApp(String url) {
        String backURL = null;

        if (url.startsWith("https://mobile.yangkeduo.com/app.html?launch_url=")) {
            // replace swaps every occurrence of the prefix, and the text after launch_url= becomes
            // the path after the app-scheme prefix.
            backURL = url.replace(
                    "https://mobile.yangkeduo.com/app.html?launch_url=", "pinduoduo://com.xunmeng.pinduoduo/");
        }

        return backURL;
    }

    /***
     *   通过DeepLink链接生成Http链接
     */
    public static String getHttpLink(String deeplink) {

        // A link in none of the app schemes below, such as an https web link, is kept as it is.
        String backURL = deeplink;
        if (deeplink.startsWith("taobao://")) {
            backURL = deeplink.replaceFirst("taobao://", "https://");
        }

        if (deeplink.startsWith("tbopen://")) {
            backURL = deeplink.replaceFirst("tbopen://", "https://");
        }

        if (deeplink.startsWith("tmall://")) {
            backURL = deeplink.replaceFirst("tmall://", "https://");
        }

        if (deeplink.startsWith("yangkeduo://")) {
            backURL = deeplink.replaceFirst("yangkeduo://", "https://");
        }

        if (deeplink.startsWith("pinduoduo://")) {
            backURL = deeplink.replaceFirst("pinduoduo://", "https://");
        }

        return backURL;
    }

    public static void openSystemWeb(Context context, String url) {
        // Any exception while parsing or starting the intent, such as no app being able to handle
        // it, is printed and swallowed, so the caller gets no failure signal.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
