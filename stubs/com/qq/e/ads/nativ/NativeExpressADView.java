// Stand-in for the GDT ad SDK (not served by any registry): express ad view; render() puts a placeholder in it; exposure once when rendered and on screen.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandIn;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        StandIn.post(() -> {
            if (destroyed) {
                listener.onRenderFail(this);
                return;
            }
            if (!rendered) {
                addView(StandIn.placeholder(getContext()));
                rendered = true;
            }
            listener.onRenderSuccess(this);
            expose();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void expose() {
        if (rendered && !destroyed && !exposed && isAttachedToWindow()) {
            exposed = true;
            StandIn.post(() -> listener.onADExposure(this));
        }
    }
}
