// Stand-in for the KS ad SDK (not served by any registry): a loaded reward video; showing it runs play start, reward, play end, dismiss.
package com.kwad.sdk.api;

import android.app.Activity;

public final class KsRewardVideoAd {
    // Advertiser info where demo.adchannel.utils.ADInfoGetUtils reads it:
    // b.adBaseInfo.adDescription / appPackageName / appName.
    private final AdTemplate b;
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd(long posId) {
        b = new AdTemplate(posId);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        if (shown || activity == null) {
            if (l != null) {
                StandIn.post(() -> l.onVideoPlayError(-1, 0));
            }
            return;
        }
        shown = true;
        if (l != null) {
            // Nothing plays in this stub: start, reward, end and dismiss arrive together in one
            // main-looper task, where the real SDK calls them as playback runs.
            StandIn.post(() -> {
                l.onVideoPlayStart();
                l.onRewardVerify();
                l.onVideoPlayEnd();
                l.onPageDismiss();
            });
        }
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private static final class AdTemplate {
        private final AdBaseInfo adBaseInfo;

        AdTemplate(long posId) {
            adBaseInfo = new AdBaseInfo(posId);
        }
    }

    private static final class AdBaseInfo {
        private final String adDescription;
        private final String appPackageName;
        private final String appName;

        AdBaseInfo(long posId) {
            adDescription = "Stand-in reward ad " + posId;
            appPackageName = "stand.in.ad.id" + posId;
            appName = "Stand-in advertiser " + posId;
        }
    }
}
