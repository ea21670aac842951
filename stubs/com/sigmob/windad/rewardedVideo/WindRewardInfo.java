// Stand-in for the Sigmob (com.sigmob.windad) SDK (not served by any registry): whether the rewarded video was watched to the end.
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo
{
    private final boolean mComplete;

    WindRewardInfo(boolean complete)
    {
        mComplete = complete;
    }

    public boolean isComplete()
    {
        return mComplete;
    }
}
