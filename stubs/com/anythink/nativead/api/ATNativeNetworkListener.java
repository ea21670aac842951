// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): native ad load callbacks.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener
{
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
