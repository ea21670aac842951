// Stand-in for the LayaAir engine (not served by any registry): the app's runtime proxy type; no member is called.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
