/*
 * Splash ad contract: only an id and a show call, with no state.
 */
package demo.adchannel.interfaces;

public interface ISplashAD {
    String getId();
    void showAd();
}
