// Stand-in for the CSJ ad SDK (not served by any registry): splash ad with a placeholder view; shows, then times over after 3 s.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class TTSplashAd {
    private final View view;

    TTSplashAd(Context context) {
        view = StandIn.placeholder(context);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        StandIn.post(() -> listener.onAdShow(view, 1));
        new Handler(Looper.getMainLooper()).postDelayed(listener::onAdTimeOver, 3000);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
