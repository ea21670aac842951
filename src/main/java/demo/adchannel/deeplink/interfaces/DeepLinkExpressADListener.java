/*
 * Callbacks for an express ad's life cycle, from load or no fill through render, exposure, click
 * and close, plus overlay events and leaving the app.
 */
package demo.adchannel.deeplink.interfaces;

public interface DeepLinkExpressADListener {
    void onADLoaded();
    void onRenderFail();
    void onRenderSuccess();
    void onADExposure();
    void onADClicked();
    void onADClosed();
    void onADLeftApplication();
    void onADOpenOverlay();
    void onADCloseOverlay();
    void onNoAD();
}
