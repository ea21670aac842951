// Stand-in for the Sigmob (com.sigmob.windad) SDK (not served by any registry): logs start-up; the stand-in needs no permissions.
package com.sigmob.windad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class WindAds
{
    private static final WindAds INSTANCE = new WindAds();

    public static WindAds sharedAds()
    {
        return INSTANCE;
    }

    public void startWithOptions(Context context, WindAdOptions options)
    {
        Log.i("WindAds", "startWithOptions appId=" + options.appId);
    }

    /** The stand-in serves no network ads and asks for no permissions; activity may be null. */
    public static void requestPermission(Activity activity)
    {
    }
}
