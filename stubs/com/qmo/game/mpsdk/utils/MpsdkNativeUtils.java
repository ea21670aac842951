// Stand-in for the maker's MPSDK (not served by any registry): answers on the main looper and keeps a
// random OAID, device UUID and local openid in SharedPreferences (made once, then the same).
package com.qmo.game.mpsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class MpsdkNativeUtils {
    private static final String TAG = "MpsdkNativeUtils";

    public static void initMPSDK(Context context, String gameId, final OnInitCallbackListener listener) {
        Log.d(TAG, "initMPSDK gameId=" + gameId);
        new Handler(Looper.getMainLooper()).post(listener::complete);
    }

    public static void getOAID(Context context, final OnGetOAIDListener listener) {
        final String oaid = kept(context, "oaid");
        new Handler(Looper.getMainLooper()).post(() -> listener.complete(oaid));
    }

    public static String getLocalDeviceUUID(Context context) {
        return kept(context, "device_uuid");
    }

    public static String getLocalOpenId() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return kept(app, "open_id");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no current application", e);
        }
    }

    private static synchronized String kept(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("mpsdk", Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
