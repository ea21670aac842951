// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): helpers shared by the stand-in's ad formats.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class StandIn
{
    private StandIn()
    {
    }

    /** True for a null or empty placement id, which this stand-in never fills. */
    public static boolean noPlacement(String placementId)
    {
        return placementId == null || placementId.isEmpty();
    }

    public static AdError noPlacementError()
    {
        return new AdError("NO_PLACEMENT", "", "placement id is empty");
    }

    /** The ad's placeholder: "AD" on a solid colour, filling what the container gives it. */
    public static View placeholder(Context context)
    {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2E7D32);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
