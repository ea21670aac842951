// Stand-in for the CSJ ad SDK (not served by any registry): logs init and hands out the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        Log.d("TTAdSdk", "init appId=" + config.appId);
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
