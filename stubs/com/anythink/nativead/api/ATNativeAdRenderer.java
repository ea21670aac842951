// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): the app's renderer of a native ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T>
{
    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
