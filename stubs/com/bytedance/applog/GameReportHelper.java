// Stand-in for the ByteDance AppLog analytics SDK (not served by any registry): logs the purchase event, nothing more.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventPurchase(String type, String name, String code, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        Log.d("GameReportHelper", "onEventPurchase type=" + type + " name=" + name + " code=" + code
                + " num=" + num + " channel=" + channel + " currency=" + currency + " isSuccess=" + isSuccess
                + " amount=" + amount);
    }
}
