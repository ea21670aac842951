// Stand-in for the GDT ad SDK (not served by any registry): splash callbacks.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADTick(long millisLeft);

    void onADLoaded(long expireTimestamp);

    void onADPresent();

    void onADExposure();

    void onADClicked();

    void onADDismissed();

    void onNoAD(AdError error);
}
