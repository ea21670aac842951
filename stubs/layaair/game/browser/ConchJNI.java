// Stand-in for the LayaAir engine (not served by any registry): logs the JavaScript the app asks the game to run.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String js) {
        Log.d("ConchJNI", js);
    }
}
