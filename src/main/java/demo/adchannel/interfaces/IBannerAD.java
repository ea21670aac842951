/*
 * Banner ad contract: state getters plus load, show, close and destroy.
 */
package demo.adchannel.interfaces;

public interface IBannerAD {
    String getId();
    int getLoadState();
    int getPlayState();
    boolean getWaitplay();
    void destroyAd();
    void loadAd();
    void showAd();
    void closeAd();
}
