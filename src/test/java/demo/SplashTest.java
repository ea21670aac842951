/*
 * Drives the splash dialog through JSBridge, the way the game would, and checks the dialog's views
 * afterwards. Calls go through static JSBridge methods or through hw_jsbridge_callbridge with a
 * JSON command; their effects are checked only after idle() or idleFor(), and answers to the game
 * are read back from js(). startGame() is used where the game must be running and start() where
 * only the screen is needed.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qm.xmkl.R;

import demo.def.DataDef;
import demo.utils.Utils;
import demo.view.ViewMgr;
import demo.view.dialog.SplashDialog;

import org.json.JSONArray;
import org.junit.Test;

/**
 * The splash dialog as the game drives it, and the game's ready call.
 */
public class SplashTest extends AppTestBase {

    @Test
    public void clientReadyAnswersWithGameIdAndPath() {
        start();
        JSBridge.hw_jsbridge_clientready("");
        idle();
        // The first call sent to the game is the ready answer, with game id 1001 and an empty game
        // path passed as a quoted JSON string.
        assertEquals("hw_jsbridge_clientreadyback('{\"gameid\":\"1001\",\"gamepath\":\"\"}')", js().get(0));
    }

    @Test
    public void gameStylesTheSplashAndHidesItAfterTheLeastShowTime() {
        startGame();
        SplashDialog splash = ViewMgr.getInst().getSplashDialog();
        TextView tips = splash.findViewById(R.id.tipsText);

        // Font colour, background colour, tips and text visibility are all set before one idle(),
        // so all four must have taken effect together.
        JSBridge.setFontColor("#FF0000");
        JSBridge.bgColor("#00FF00");
        JSBridge.setTips(new JSONArray().put("tip"));
        JSBridge.showTextInfo(true);
        idle();
        assertEquals(Color.RED, tips.getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) splash.findViewById(R.id.layout).getBackground()).getColor());
        assertEquals(View.VISIBLE, tips.getVisibility());

        // At 100% the splash is not dismissed at once: it still shows after idle() and is gone
        // only once 2000 ms of clock have run.
        JSBridge.loading(100);
        idle();
        assertTrue(splash.isShowing());
        idleFor(2000);
        assertFalse(splash.isShowing());
    }

    @Test
    public void callbridgeCommandsDriveTheSplash() {
        startGame();
        SplashDialog splash = ViewMgr.getInst().getSplashDialog();

        // Progress goes 20% and then, 500 ms later, 50%; the text shows the last value, "准备出征
        // [50%]".
        JSBridge.hw_jsbridge_callbridge("{\"cmd\":\"loadingProgress\",\"index\":0,\"percent\":20}");
        idleFor(500);
        JSBridge.hw_jsbridge_callbridge("{\"cmd\":\"loadingProgress\",\"index\":0,\"percent\":50}");
        // Both commands make a hidden view visible: the authorize button and the relogin tips.
        JSBridge.hw_jsbridge_callbridge("{\"cmd\":\"showAuthorizeButton\",\"index\":0}");
        JSBridge.hw_jsbridge_callbridge("{\"cmd\":\"showReloginTips\",\"index\":0}");
        idle();
        assertEquals("准备出征 [50%]", ((TextView) splash.findViewById(R.id.tipsText)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.button).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.relogintips).getVisibility());

        // The index names the answer function, so index 7 is answered through
        // hw_jsbridge_callbridgeback_7('ok').
        JSBridge.hw_jsbridge_callbridge("{\"cmd\":\"hidelayalogo\",\"index\":7}");
        idleFor(2000);
        assertTrue(js().contains("hw_jsbridge_callbridgeback_7('ok')"));
        // "true" is the default for a missing value, so "false" proves hidelayalogo wrote the key.
        assertEquals("false", Utils.getData(DataDef.IS_NEW_USER, "true"));
        assertFalse(splash.isShowing());
    }

    @Test
    public void loginButtonStartsWeChatLoginAndBackIsSwallowed() {
        start();
        SplashDialog splash = ViewMgr.getInst().getSplashDialog();
        View button = splash.findViewById(R.id.button);
        // MotionEvent.obtain needs a down time and an event time on the uptime clock.
        long now = SystemClock.uptimeMillis();

        // A touch down alone is enough for the WeChat login to start; the ShareSDK Platform logs
        // "SSOSetting" under the name Wechat.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

        assertTrue(logged("Wechat", "SSOSetting"));
        // Back is consumed (dispatch returns true) and the dialog stays open, so the user cannot
        // leave the splash that way.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.isShowing());
    }
}
