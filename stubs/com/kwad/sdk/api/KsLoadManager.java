// Stand-in for the KS ad SDK (not served by any registry): loads fill with one ad on the main looper for a slot id > 0 and fail otherwise.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

public final class KsLoadManager {
    private static final String NO_POS_ID = "stand-in: empty slot id";

    KsLoadManager() {
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (scene == null || scene.posId <= 0) {
            StandIn.post(() -> listener.onError(-1, NO_POS_ID));
            return;
        }
        // No server is asked in this stub: any id above zero gets exactly one ad, while the real
        // SDK's result depends on what its server returns.
        KsRewardVideoAd ad = new KsRewardVideoAd(scene.posId);
        StandIn.post(() -> listener.onRewardVideoAdLoad(Collections.singletonList(ad)));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (scene == null || scene.posId <= 0) {
            StandIn.post(() -> listener.onError(-1, NO_POS_ID));
            return;
        }
        KsFullScreenVideoAd ad = new KsFullScreenVideoAd();
        StandIn.post(() -> listener.onFullScreenVideoAdLoad(Collections.singletonList(ad)));
    }

    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        if (scene == null || scene.posId <= 0) {
            StandIn.post(() -> listener.onError(-1, NO_POS_ID));
            return;
        }
        KsFeedAd ad = new KsFeedAd();
        StandIn.post(() -> listener.onFeedAdLoad(Collections.singletonList(ad)));
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }
}
