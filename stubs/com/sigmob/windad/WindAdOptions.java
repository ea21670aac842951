// Stand-in for the Sigmob (com.sigmob.windad) SDK (not served by any registry): the app's id and key for start-up.
package com.sigmob.windad;

public class WindAdOptions
{
    final String appId;

    public WindAdOptions(String appId, String appKey)
    {
        this.appId = appId;
    }
}
