// Stand-in for the CSJ ad SDK (not served by any registry): loads fill on the main looper for a non-empty code id and fail for an empty one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers every load on the next main-looper turn without a network request, failing with code -1
 * for a null slot or empty code id, and reports a rewarded or full-screen video as cached right
 * after it loads.
 */
public final class TTAdNative {
    private static final String NO_CODE_ID = "stand-in: empty code id";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private static boolean empty(AdSlot slot) {
        return slot == null || TextUtils.isEmpty(slot.codeId);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (empty(slot)) {
            StandIn.post(() -> listener.onError(-1, NO_CODE_ID));
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId);
        StandIn.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (empty(slot)) {
            StandIn.post(() -> listener.onError(-1, NO_CODE_ID));
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        StandIn.post(() -> {
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (empty(slot)) {
            StandIn.post(() -> listener.onError(-1, NO_CODE_ID));
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
        }
        StandIn.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    // The stand-in answers at once, so the timeout never runs out.
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (empty(slot)) {
            StandIn.post(() -> listener.onError(-1, NO_CODE_ID));
            return;
        }
        TTSplashAd ad = new TTSplashAd(context);
        StandIn.post(() -> listener.onSplashAdLoad(ad));
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
