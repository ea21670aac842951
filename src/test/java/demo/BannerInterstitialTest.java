/*
 * Drives banner and interstitial ads through the JSBridge entry points the game calls and checks
 * two results: the views placed in the banner container and the callback scripts sent back to the
 * game. Each callback name ends in the ad id from the request, so every test gives each ad its own
 * id and then looks for that exact script.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.qm.xmkl.R;

import java.util.Collections;

import org.junit.Test;

/**
 * Banner and interstitial ads through JSBridge.
 */
public class BannerInterstitialTest extends AppTestBase {

    /**
     * Builds the request JSON for an ad, holding only its id and channel.
     */
    private static String ad(String id, String channel) {
        return "{\"id\":\"" + id + "\",\"channel\":\"" + channel + "\"}";
    }

    @Test
    public void bannersShowInTheContainerAndClose() {
        MainActivity activity = startGame();
        ViewGroup banners = activity.findViewById(R.id.banner_container);
        String[] channels = {"gdt", "csj", "topon"};
        // Ids run 50, 51 and 52. The final script checks look for id 52, the topon banner shown
        // last, which proves that the load and show callbacks also reach the game on the last
        // channel.
        for (int i = 0; i < channels.length; i++) {
            String id = "5" + i;
            JSBridge.hw_jsbridge_loadbannerad(ad(id, channels[i]));
            idle();
            JSBridge.hw_jsbridge_showbannerad(ad(id, channels[i]));
            idle();
            assertEquals(channels[i], 1, banners.getChildCount());

            JSBridge.hw_jsbridge_closebannerad(ad(id, channels[i]));
            idle();
            assertEquals(channels[i], 0, banners.getChildCount());
        }
        assertTrue(js().contains("hw_jsbridge_loadbannerback_52('success')"));
        assertTrue(js().contains("hw_jsbridge_showbanneradback_52('start')"));
    }

    @Test
    public void closedGdtBannerShowsAgain() {
        MainActivity activity = startGame();
        JSBridge.hw_jsbridge_showbannerad(ad("60", "gdt"));
        idle();
        JSBridge.hw_jsbridge_closebannerad(ad("60", "gdt"));
        // The show follows the close with no idle in between. The test expects the ad to come back
        // as one child in the container and no error script.
        JSBridge.hw_jsbridge_showbannerad(ad("60", "gdt"));
        idle();
        assertFalse(js().contains("hw_jsbridge_showbanneradback_60('error')"));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void failedGdtBannerLoadCanBeRetried() {
        startGame();
        // An empty id makes the callback name end in a bare underscore. Two failed loads must give
        // two error scripts, so the first failure must not block a second attempt.
        JSBridge.hw_jsbridge_loadbannerad(ad("", "gdt"));
        idle();
        JSBridge.hw_jsbridge_loadbannerad(ad("", "gdt"));
        idle();
        assertEquals(2, Collections.frequency(js(), "hw_jsbridge_showbanneradback_('error')"));
    }

    @Test
    public void interstitialsLoadAndShowOnEveryChannel() {
        startGame();
        String[] channels = {"gdt", "csj", "topon", "hyad", "leto"};
        // Ids run 40 to 44. Each channel must answer 'success' to the load, then 'start' and never
        // 'error' to the show.
        for (int i = 0; i < channels.length; i++) {
            String id = "4" + i;
            JSBridge.hw_jsbridge_loadinterstitialad(ad(id, channels[i]));
            idle();
            assertTrue(channels[i], js().contains("hw_jsbridge_loadinterstitialback_" + id + "('success')"));

            JSBridge.hw_jsbridge_showinterstitialad(ad(id, channels[i]));
            idle();
            assertTrue(channels[i] + js(), js().contains("hw_jsbridge_showinterstitialback_" + id + "('start')"));
            assertFalse(channels[i], js().contains("hw_jsbridge_showinterstitialback_" + id + "('error')"));
        }
    }

    @Test
    public void unknownInterstitialChannelFails() {
        startGame();
        // ks is not one of the interstitial channels tested above. Both calls go out before a
        // single idle, and the load must answer 'fail' and the show 'error'.
        JSBridge.hw_jsbridge_loadinterstitialad(ad("3", "ks"));
        JSBridge.hw_jsbridge_showinterstitialad(ad("3", "ks"));
        idle();
        assertTrue(js().contains("hw_jsbridge_loadinterstitialback_3('fail')"));
        assertTrue(js().contains("hw_jsbridge_showinterstitialback_3('error')"));
    }
}
