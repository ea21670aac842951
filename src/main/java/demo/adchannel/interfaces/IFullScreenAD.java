/*
 * Full-screen ad contract: state getters, load, and a showAd that takes JSON info and may throw
 * JSONException.
 */
package demo.adchannel.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public interface IFullScreenAD {
    String getId();
    int getLoadState();
    int getPlayState();
    boolean getWaitplay();
    void loadAd();
    void showAd(JSONObject info) throws JSONException;
}
