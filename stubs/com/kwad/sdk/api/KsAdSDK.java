// Stand-in for the KS ad SDK (not served by any registry): logs init and hands out the load manager.
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public final class KsAdSDK {
    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
        Log.d("KsAdSDK", "init appId=" + config.appId);
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
