// Stand-in for the CSJ ad SDK (not served by any registry): a loaded reward video; showing it runs show, reward, complete, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public final class TTRewardVideoAd {
    // Advertiser info where demo.adchannel.utils.ADInfoGetUtils reads it: b.l, b.p.b, b.p.c, b.p.g.
    private final Material b;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(String codeId) {
        b = new Material(codeId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (shown || activity == null) {
            if (l != null) {
                StandIn.post(l::onVideoError);
            }
            return;
        }
        shown = true;
        if (l != null) {
            // No video plays in this stub: show, a verified reward of 1, complete and close come
            // in one posted task; the real SDK calls them as playback runs.
            StandIn.post(() -> {
                l.onAdShow();
                l.onRewardVerify(true, 1, "reward", 0, "");
                l.onVideoComplete();
                l.onAdClose();
            });
        }
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private static final class Material {
        private final String l;
        private final AppInfo p;

        Material(String codeId) {
            l = "Stand-in reward ad " + codeId;
            p = new AppInfo(codeId);
        }
    }

    private static final class AppInfo {
        private final String b;
        private final String c;
        private final String g;

        AppInfo(String codeId) {
            b = "Stand-in advertiser " + codeId;
            c = "stand.in.ad.id" + codeId.replaceAll("[^0-9]", "");
            g = "Stand-in company";
        }
    }
}
