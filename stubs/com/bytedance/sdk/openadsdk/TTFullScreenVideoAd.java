// Stand-in for the CSJ ad SDK (not served by any registry): a loaded full-screen video; showing it runs show, complete, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public final class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    // This listener has no error callback, so a refused show is only logged.
    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener l = listener;
        if (shown || activity == null) {
            Log.w("TTFullScreenVideoAd", "show refused: ad already shown or no activity");
            return;
        }
        shown = true;
        if (l != null) {
            StandIn.post(() -> {
                l.onAdShow();
                l.onVideoComplete();
                l.onAdClose();
            });
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
