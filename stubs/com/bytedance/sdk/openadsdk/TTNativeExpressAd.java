// Stand-in for the CSJ ad SDK (not served by any registry): express ad whose render() hands back a placeholder view; onAdShow when that view is attached.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Renders a plain placeholder instead of fetched content, never reports clicks or render failures,
 * and fires onAdShow each time its view is attached to a window.
 */
public final class TTNativeExpressAd {
    private final Context context;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private View view;
    private boolean shown;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    // One ad per object, so there is nothing to slide between.
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (view == null) {
                view = StandIn.placeholder(context);
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        StandIn.post(() -> {
                            if (listener != null) {
                                listener.onAdShow(v, 1);
                            }
                        });
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
            listener.onRenderSuccess(view, width, height);
        });
    }

    // Interstitial: show, then dismiss on a later main-looper turn.
    public void showInteractionExpressAd(Activity activity) {
        ExpressAdInteractionListener l = listener;
        View v = view;
        if (shown || v == null || activity == null || l == null) {
            Log.w("TTNativeExpressAd", "show refused: not rendered, already shown or no activity");
            return;
        }
        shown = true;
        // The SDK dismisses an interstitial only when the user closes it, not on its own.
        StandIn.post(() -> {
            l.onAdShow(v, 1);
            if (l instanceof AdInteractionListener) {
                StandIn.post(((AdInteractionListener) l)::onAdDismiss);
            }
        });
    }

    // No callbacks after destroy.
    public void destroy() {
        listener = null;
        view = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
