// Stand-in for the Sigmob (com.sigmob.windad) SDK (not served by any registry): names the placement to load or show.
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindRewardAdRequest
{
    final String placementId;

    /** userId and options are not used by the stand-in. */
    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options)
    {
        this.placementId = placementId;
    }
}
