// Stand-in for the Kuaishou monitor analytics SDK (not served by any registry): logs what it is given, nothing more.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    public static void init(TurboConfig config) {
        Log.d("TurboAgent", "init " + config);
    }

    public static void onPagePause(Activity activity) {
        Log.d("TurboAgent", "onPagePause " + activity);
    }

    public static void onPageResume(Activity activity) {
        Log.d("TurboAgent", "onPageResume " + activity);
    }
}
