// Stand-in for the LayaAir engine (not served by any registry): keeps its options, logs lifecycle calls
// and shows a placeholder view instead of running the game.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";

    private final Context context;
    private final Map<String, String> options = new HashMap<>();
    private View view;

    public GameEngine(Context context) {
        this.context = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        // The proxy is only logged and never stored, so this stub never calls back into the app's
        // runtime proxy, unlike the real LayaAir engine, which keeps it for its runtime callbacks.
        Log.d(TAG, "set_runtime_proxy " + proxy);
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int value) {
        Log.d(TAG, "init " + value + " options " + options);
        TextView text = new TextView(context);
        text.setText("LayaAir engine\n" + options.get("gameUrl"));
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.rgb(32, 32, 32));
        frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view = frame;
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onPause() {
        Log.d(TAG, "onPause");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void game_plugin_onResume() {
        Log.d(TAG, "onResume");
    }
}
