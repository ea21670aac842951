// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): logs the start-up calls; no network is contacted.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK
{
    private static final String TAG = "ATSDK";

    public static void init(Context context, String appId, String appKey)
    {
        Log.i(TAG, "init appId=" + appId);
    }

    public static void setNetworkLogDebug(boolean debug)
    {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }
}
