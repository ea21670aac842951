// Stand-in for the ShareSDK one-key share panel (not served by any registry): logs what it would share.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
    private boolean ssoDisabled;
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;

    /**
     * Only recorded for the log here; in ShareSDK it makes authorization skip the client app's
     * single sign-on.
     */
    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        Log.d("OnekeyShare", "show title=" + title + " titleUrl=" + titleUrl + " text=" + text
                + " imagePath=" + imagePath + " url=" + url + " ssoDisabled=" + ssoDisabled);
    }
}
