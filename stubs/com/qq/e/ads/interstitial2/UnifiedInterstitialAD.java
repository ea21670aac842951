// Stand-in for the GDT ad SDK (not served by any registry): interstitial; showing opens and exposes, then closes on a later main-looper turn.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    // Token of the show on screen, null when none.
    private Object open;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            StandIn.post(() -> listener.onNoAD(new AdError(-1, "stand-in: empty placement id")));
            return;
        }
        StandIn.post(() -> {
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void show() {
        if (!loaded) {
            StandIn.post(() -> listener.onNoAD(new AdError(-1, "stand-in: no ad loaded")));
            return;
        }
        loaded = false;
        Object token = new Object();
        open = token;
        StandIn.post(() -> {
            if (open != token) {
                return;
            }
            listener.onADOpened();
            listener.onADExposure();
            StandIn.post(() -> {
                if (open == token) {
                    open = null;
                    listener.onADClosed();
                }
            });
        });
    }

    // Closed by the app: no callbacks follow.
    public void close() {
        open = null;
    }

    public void destroy() {
        open = null;
        loaded = false;
    }
}
