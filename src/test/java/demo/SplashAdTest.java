/*
 * Checks which splash the activity shows, depending on the splashads entry that the getIp response
 * carries under open. A new user gets only the tips text. A returning user first gets one ad view
 * in the splash container for the named channel, and the tips text after 3000 ms.
 */
package demo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.qm.xmkl.R;

import demo.view.ViewMgr;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

/**
 * The splash ad that the UMS config names, for a returning user.
 */
public class SplashAdTest extends AppTestBase {

    private static int tipsVisibility() {
        // Reads the tips text of the splash dialog held by the ViewMgr singleton.
        return ViewMgr.getInst().getSplashDialog().findViewById(R.id.tipsText).getVisibility();
    }

    private void startWithSplashConfig(String channel) throws Exception {
        // The body is {"open":{"splashads":{"channel":<channel>,"code":"801"}}}; only the channel
        // differs between runs.
        serve("/MiniGame/data/getIp.action", new MockResponse().setBody(
                "{\"open\":{\"splashads\":{\"channel\":\"" + channel + "\",\"code\":\"801\"}}}"));
        start();
    }

    @Test
    public void newUserSeesTheSplashText() throws Exception {
        startWithSplashConfig("csj");
        idleUntil(() -> tipsVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, tipsVisibility());
        // A new user gets no ad even though the config names a channel.
        assertEquals(0, ViewMgr.getInst().getSplashContainer().getChildCount());
    }

    @Test
    public void returningUserSeesTheConfiguredSplashAdThenTheText() throws Exception {
        startGame();
        // hidelayalogo stores IS_NEW_USER as "false" (see SplashTest), which makes the starts
        // below count as a returning user.
        JSBridge.hw_jsbridge_callbridge("{\"cmd\":\"hidelayalogo\",\"index\":1}");
        idle();

        for (String channel : new String[] {"gdt", "csj", "topon", "leto"}) {
            // Each channel starts a new activity with its own config, so one channel's ad cannot
            // carry over to the next.
            startWithSplashConfig(channel);
            final ViewGroup container = ViewMgr.getInst().getSplashContainer();
            idleUntil(() -> container.getChildCount() > 0);
            assertEquals(channel, 1, container.getChildCount());
            // While the ad shows, the tips text is hidden but keeps its layout space (INVISIBLE,
            // not GONE).
            assertEquals(channel, View.INVISIBLE, tipsVisibility());

            // After 3000 ms the ad view is removed from the container and the tips text shows
            // again.
            idleFor(3000);
            assertEquals(channel, 0, container.getChildCount());
            assertEquals(channel, View.VISIBLE, tipsVisibility());
        }
    }
}
