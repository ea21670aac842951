/*
 * Static helpers for dp/px conversion, view placement, string storage in the private "data"
 * preferences file, and device identifiers that become an empty string when they cannot be read.
 */
package demo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import demo.MainActivity;

/**
 * 通用工具: 尺寸换算, 视图位置, 本地存储, 设备标识
 */
public class Utils {
    private static final String DATA_NAME = "data";

    /**
     * Example: at density 2.75, 16 dp becomes 44 px.
     */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    // 屏幕宽度, 单位dp
    public static float getScreenWidth() {
        // Uses system resources rather than an app context, giving the whole display width in dp.
        // For example, 1080 px at density 3 gives 360.
        return Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density;
    }

    // 把视图放到距顶部 y dp 的位置
    public static void setViewPoistion(View view, int y) {
        // setY is relative to the parent's top, so y is measured from the parent rather than the
        // screen.
        view.setY(dp2px(view.getContext(), y));
    }

    public static void removeSelf(View view) {
        // Does nothing when the view has no parent or its parent is not a ViewGroup.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void saveData(String key, String value) {
        // apply writes to disk in the background, and a read right afterwards already sees the new
        // value from memory.
        _getPreferences().edit().putString(key, value).apply();
    }

    public static String getData(String key, String defValue) {
        return _getPreferences().getString(key, defValue);
    }

    private static SharedPreferences _getPreferences() {
        // Needs MainActivity.Inst to be set, because all storage goes through it.
        return MainActivity.Inst.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
    }

    // 设备标识, 读取不到时为 ""
    public static String getIMEI(Context context) {
        try {
            // An exception from the lookup, such as a missing phone permission, is caught and
            // gives an empty string. A null id also becomes an empty string.
            return _orEmpty(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMEID(Context context) {
        try {
            return _orEmpty(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getMeid());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            return _orEmpty(((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // There is no catch here. Only a null id is mapped to an empty string.
        return _orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    private static String _orEmpty(String value) {
        return value == null ? "" : value;
    }
}
