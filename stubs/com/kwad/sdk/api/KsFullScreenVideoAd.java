// Stand-in for the KS ad SDK (not served by any registry): a loaded full-screen video; showing it runs play start, play end, dismiss.
package com.kwad.sdk.api;

import android.app.Activity;

public final class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        FullScreenVideoAdInteractionListener l = listener;
        if (shown || activity == null) {
            if (l != null) {
                StandIn.post(() -> l.onVideoPlayError(-1, 0));
            }
            return;
        }
        shown = true;
        if (l != null) {
            // Nothing plays in this stub; the real SDK calls these as the video runs, not all in
            // one main-looper task.
            StandIn.post(() -> {
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
                l.onPageDismiss();
            });
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
