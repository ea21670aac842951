/*
 * Callbacks for a native express ad: no fill, loaded, rendered, exposure and click.
 */
package demo.adchannel.qm.interfaces;

public interface QMNativeExpressADListener {
    void onNoAD();
    void onADLoaded();
    void onRenderSuccess();
    void onADExposure();
    void onADClicked();
}
