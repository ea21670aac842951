/*
 * Interstitial ad contract: state getters, load, close, destroy, and a showAd that takes JSON info
 * and may throw JSONException.
 */
package demo.adchannel.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public interface IInterstitialAD {
    String getId();
    int getLoadState();
    int getPlayState();
    boolean getWaitplay();
    void destroyAd();
    void loadAd();
    void showAd(JSONObject info) throws JSONException;
    void closeAd();
}
