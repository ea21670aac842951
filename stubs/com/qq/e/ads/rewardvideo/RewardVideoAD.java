// Stand-in for the GDT ad SDK (not served by any registry): reward video; a load fills for a non-empty id and stays valid 30 min; showing runs show, expose, reward, complete, close.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    // Loaded ad, with the advertiser info where demo.adchannel.utils.ADInfoGetUtils reads it:
    // c.a.u, whose superclass declares q (a: package, h: app name) and c (description).
    private Session c;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            StandIn.post(() -> listener.onError(new AdError(-1, "stand-in: empty placement id")));
            return;
        }
        StandIn.post(() -> {
            c = new Session(posId);
            expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        if (c == null || shown || SystemClock.elapsedRealtime() >= expireTimestamp) {
            StandIn.post(() -> listener.onError(new AdError(-1, "stand-in: no unshown, unexpired ad loaded")));
            return;
        }
        shown = true;
        StandIn.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        });
    }

    private static final class Session {
        private final Impl a;

        Session(String posId) {
            a = new Impl(posId);
        }
    }

    private static final class Impl {
        private final AdDataImpl u;

        Impl(String posId) {
            u = new AdDataImpl(posId);
        }
    }

    private static class AdData {
        private final AppInfo q;
        private final String c;

        AdData(String posId) {
            q = new AppInfo(posId);
            c = "Stand-in reward ad " + posId;
        }
    }

    private static final class AdDataImpl extends AdData {
        AdDataImpl(String posId) {
            super(posId);
        }
    }

    private static final class AppInfo {
        private final String a;
        private final String h;

        AppInfo(String posId) {
            a = "stand.in.ad.id" + posId.replaceAll("[^0-9]", "");
            h = "Stand-in advertiser " + posId;
        }
    }
}
