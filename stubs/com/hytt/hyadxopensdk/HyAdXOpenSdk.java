// Stand-in for the HYAD (com.hytt.hyadxopensdk) SDK (not served by any registry): logs start-up; no network is contacted.
package com.hytt.hyadxopensdk;

import android.content.Context;
import android.util.Log;

public class HyAdXOpenSdk
{
    private static final HyAdXOpenSdk INSTANCE = new HyAdXOpenSdk();

    public static HyAdXOpenSdk getInstance()
    {
        return INSTANCE;
    }

    public void init(Context context, String appId)
    {
        Log.i("HyAdXOpenSdk", "init appId=" + appId);
    }
}
