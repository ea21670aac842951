/*
 * Express ad contract. Unlike a banner, showAd takes an int parameter and a JSON extra.
 */
package demo.adchannel.interfaces;

import org.json.JSONObject;

public interface IExpressAD {
    String getId();
    int getLoadState();
    int getPlayState();
    boolean getWaitplay();
    void destroyAd();
    void loadAd();
    void showAd(int param, JSONObject extra);
    void closeAd();
}
