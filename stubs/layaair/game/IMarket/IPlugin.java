// Stand-in for the LayaAir engine (not served by any registry): the engine plugin the app drives.
package layaair.game.IMarket;

import android.view.View;

public interface IPlugin {
    void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy);

    void game_plugin_set_option(String key, String value);

    void game_plugin_init(int value);

    View game_plugin_get_view();

    void game_plugin_onPause();

    void game_plugin_onDestory();

    void game_plugin_onResume();
}
