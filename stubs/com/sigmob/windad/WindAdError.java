// Stand-in for the Sigmob (com.sigmob.windad) SDK (not served by any registry): an error code and message.
package com.sigmob.windad;

public class WindAdError
{
    private final int mCode;
    private final String mMessage;

    public WindAdError(int code, String message)
    {
        mCode = code;
        mMessage = message;
    }

    public String getMessage()
    {
        return mCode + ": " + mMessage;
    }
}
