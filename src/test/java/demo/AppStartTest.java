/*
 * Robolectric test that starts the app through AppTestBase.start and checks the start-up state.
 * MainActivity.Inst must be the started activity. The latest shown dialog must be ViewMgr's splash
 * dialog and still showing. game_container must hold one view whose first child's text contains
 * the stand-alone index.js URL.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qm.xmkl.R;

import demo.view.ViewMgr;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command of the README: starts MyApplication and MainActivity as Android does and
 * prints what came up.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void appStartsTheGameBehindTheSplash() {
        MainActivity activity = start();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("MainActivity created: " + (MainActivity.Inst == activity));

        // getLatestDialog returns the dialog shown most recently, so the splash must be the last
        // dialog opened during start-up.
        Dialog splash = ShadowDialog.getLatestDialog();
        System.out.println("Splash dialog showing: " + splash.isShowing());

        ViewGroup game = activity.findViewById(R.id.game_container);
        System.out.println("Views in game_container: " + game.getChildCount());
        // Expects the container's first child to be a ViewGroup whose first child is a TextView.
        // Any other layout fails here with a ClassCastException.
        TextView engineText = (TextView) ((ViewGroup) game.getChildAt(0)).getChildAt(0);
        System.out.println("Engine view says: " + engineText.getText());

        assertSame(activity, MainActivity.Inst);
        assertSame(ViewMgr.getInst().getSplashDialog(), splash);
        assertTrue(splash.isShowing());
        assertEquals(1, game.getChildCount());
        assertNotNull(ViewMgr.getInst().getSplashContainer());
        assertTrue(engineText.getText().toString().contains("http://stand.alone.version/index.js"));
    }
}
