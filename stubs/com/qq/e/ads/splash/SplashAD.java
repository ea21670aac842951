// Stand-in for the GDT ad SDK (not served by any registry): splash that puts a placeholder in the container and dismisses after 3 s.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (TextUtils.isEmpty(posId)) {
            StandIn.post(() -> listener.onNoAD(new AdError(-1, "stand-in: empty placement id")));
            return;
        }
        StandIn.post(() -> {
            container.addView(StandIn.placeholder(container.getContext()));
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            listener.onADPresent();
            listener.onADExposure();
            new Handler(Looper.getMainLooper()).postDelayed(listener::onADDismissed, 3000);
        });
    }
}
