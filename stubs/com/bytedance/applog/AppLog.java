// Stand-in for the ByteDance AppLog analytics SDK (not served by any registry): logs what it is given, nothing more.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    public static void setEnableLog(boolean enable) {
        Log.d("AppLog", "setEnableLog " + enable);
    }

    public static void init(Context context, InitConfig config) {
        Log.d("AppLog", "init " + config);
    }
}
