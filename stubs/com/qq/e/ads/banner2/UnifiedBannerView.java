// Stand-in for the GDT ad SDK (not served by any registry): banner view that holds a placeholder once loaded; exposure once per load when on screen.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, which requests a banner from its ad server and can get no fill, this
     * stub fills every non-empty placement id with a local placeholder.
     */
    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            StandIn.post(() -> listener.onNoAD(new AdError(-1, "stand-in: empty placement id")));
            return;
        }
        StandIn.post(() -> {
            if (getChildCount() == 0) {
                addView(StandIn.placeholder(getContext()));
            }
            loaded = true;
            exposed = false;
            listener.onADReceive();
            expose();
        });
    }

    public void destroy() {
        loaded = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void expose() {
        if (loaded && !exposed && isAttachedToWindow()) {
            exposed = true;
            StandIn.post(listener::onADExposure);
        }
    }
}
