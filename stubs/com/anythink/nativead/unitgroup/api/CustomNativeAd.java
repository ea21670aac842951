// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): the ad content handed to the renderer: a placeholder media view and no image.
package com.anythink.nativead.unitgroup.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.StandIn;

public class CustomNativeAd
{
    public View getAdMediaView(ViewGroup parent, int width)
    {
        return StandIn.placeholder(parent.getContext());
    }

    /** Null: this ad has no image to download; its content is the media view. */
    public String getMainImageUrl()
    {
        return null;
    }
}
