// Stand-in for the TopOn (com.anythink) SDK (not served by any registry): an error with the stand-in's code and the network's code.
package com.anythink.core.api;

public class AdError
{
    private final String mCode;
    private final String mPlatformCode;
    private final String mDesc;

    public AdError(String code, String platformCode, String desc)
    {
        mCode = code;
        mPlatformCode = platformCode;
        mDesc = desc;
    }

    public String getCode()
    {
        return mCode;
    }

    public String getPlatformCode()
    {
        return mPlatformCode;
    }

    public String getDesc()
    {
        return mDesc;
    }
}
