// Stand-in for the KS ad SDK (not served by any registry): feed ad whose view is a placeholder; onAdShow once, when a view of it is attached.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public final class KsFeedAd {
    private AdInteractionListener listener;
    private boolean shown;

    KsFeedAd() {
    }

    public View getFeedView(Context context) {
        View view = StandIn.placeholder(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                StandIn.post(() -> {
                    if (listener != null && !shown) {
                        shown = true;
                        listener.onAdShow();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
