// Stand-in for the Mob SDK core (not served by any registry): gives the application context and
// answers the privacy grant on the main looper.
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobSDK {
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void submitPolicyGrantResult(final boolean granted, final OperationCallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (granted) {
                callback.onComplete(null);
            } else {
                callback.onFailure(new Throwable("privacy policy not granted"));
            }
        });
    }
}
