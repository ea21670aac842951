/*
 * Drives the reward and full-screen video commands of JSBridge for each ad channel and checks the
 * answers sent back to the game. Each answer names the ad id in its function name and a status
 * such as 'success', 'fail', 'start', 'reward', 'close' or 'error' as the argument, so every test
 * gives its ads distinct ids and looks them up in js(). The tests also count CPS reports in the
 * Report log and read the advertiser census requests that reach the mock server.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import config.PackageConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/**
 * Reward and full-screen videos on every channel, the reward's CPS and advertiser reports.
 */
public class VideoAdTest extends AppTestBase {

    private static String ad(String id, String channel) {
        // Builds {"id":<id>,"channel":<channel>}, the JSON argument every video command takes.
        return "{\"id\":\"" + id + "\",\"channel\":\"" + channel + "\"}";
    }

    @Test
    public void rewardVideoLoadsShowsAndRewardsOnEveryChannel() {
        // Platform tt is set before the game starts; the CPS count at the end depends on it.
        PackageConfig.reportPlatform = "tt";
        startGame();
        String[] channels = {"gdt", "csj", "topon", "hyad", "sigmob", "ks", "leto"};
        for (int i = 0; i < channels.length; i++) {
            // Ids 70 to 76, one per channel, so answers of different channels never match the same
            // name.
            String id = "7" + i;
            JSBridge.hw_jsbridge_loadrewardvideoad(ad(id, channels[i]));
            idle();
            assertTrue(channels[i], js().contains("hw_jsbridge_loadrewardvideoback_" + id + "('success')"));

            JSBridge.hw_jsbridge_showrewardvideo(ad(id, channels[i]));
            idle();
            List<String> js = js();
            // indexOf gives -1 for a missing call, so start >= 0 with start < reward < close also
            // proves all three were sent, in that order.
            int start = js.indexOf("hw_jsbridge_showrewardvideoback_" + id + "('start')");
            int reward = js.indexOf("hw_jsbridge_showrewardvideoback_" + id + "('reward')");
            int close = js.indexOf("hw_jsbridge_showrewardvideoback_" + id + "('close')");
            assertTrue(channels[i] + " " + js, start >= 0 && start < reward && reward < close);
            assertFalse(channels[i], js.contains("hw_jsbridge_showrewardvideoback_" + id + "('error')"));
        }
        // Seven rewarded shows are expected to give six type=3 reports in total.
        int cps = 0;
        for (String report : logs("Report")) {
            cps += report.contains("type=3") ? 1 : 0;
        }
        assertEquals(6, cps);
    }

    @Test
    public void fullScreenVideoLoadsAndShowsOnEveryChannel() {
        startGame();
        String[] channels = {"csj", "ks", "leto", "topon"};
        for (int i = 0; i < channels.length; i++) {
            String id = "8" + i;
            JSBridge.hw_jsbridge_loadfullscreenvideo(ad(id, channels[i]));
            idle();
            assertTrue(channels[i], js().contains("hw_jsbridge_loadfullscreenvideoback_" + id + "('success')"));

            // Only calls sent after this point belong to the current show, so the size before it
            // bounds the sublist below.
            int before = js().size();
            JSBridge.hw_jsbridge_showfullscreenvideo(ad(id, channels[i]));
            idle();
            List<String> shown = js().subList(before, js().size());
            // At least two answers to a full-screen show are expected, and none of them may be
            // 'error'.
            assertTrue(channels[i] + " " + shown, shown.size() >= 2);
            assertFalse(channels[i], shown.contains("hw_jsbridge_showfullscreenvideoback_" + id + "('error')"));
        }
    }

    @Test
    public void unknownChannelOrEmptySlotFails() {
        startGame();
        // An unknown channel fails both load and show.
        JSBridge.hw_jsbridge_loadrewardvideoad(ad("1", "nope"));
        JSBridge.hw_jsbridge_showrewardvideo(ad("1", "nope"));
        // gdt is not among the full-screen channels above, so its load fails and its show answers
        // 'error'.
        JSBridge.hw_jsbridge_loadfullscreenvideo(ad("2", "gdt"));
        JSBridge.hw_jsbridge_showfullscreenvideo(ad("2", "gdt"));
        // An empty id still gets an answer; its function name ends in the underscore, as in
        // hw_jsbridge_loadrewardvideoback_('fail').
        JSBridge.hw_jsbridge_loadrewardvideoad(ad("", "csj"));
        idle();
        assertTrue(js().contains("hw_jsbridge_loadrewardvideoback_1('fail')"));
        assertTrue(js().contains("hw_jsbridge_showrewardvideoback_1('error')"));
        assertTrue(js().contains("hw_jsbridge_loadfullscreenvideoback_2('fail')"));
        assertTrue(js().contains("hw_jsbridge_showfullscreenvideoback_2('error')"));
        assertTrue(js().contains("hw_jsbridge_loadrewardvideoback_('fail')"));
    }

    @Test
    public void showBeforeLoadAnswersErrorAndLoads() {
        startGame();
        // Showing before any load answers 'error', starts a load that succeeds, and never starts
        // playback.
        JSBridge.hw_jsbridge_showrewardvideo(ad("3", "csj"));
        idle();
        assertTrue(js().contains("hw_jsbridge_showrewardvideoback_3('error')"));
        assertTrue(js().contains("hw_jsbridge_loadrewardvideoback_3('success')"));
        assertFalse(js().contains("hw_jsbridge_showrewardvideoback_3('start')"));
    }

    @Test
    public void shownRewardAdReportsItsAdvertiser() throws Exception {
        startGame();
        serve("/none", new MockResponse());
        // The synced openid u1 is what the census requests carry as userid.
        JSBridge.hw_common_syncaccountinfo("{\"openid\":\"u1\",\"accountCreateTime\":1}");
        String[] channels = {"gdt", "csj", "ks", "topon"};
        for (int i = 0; i < channels.length; i++) {
            JSBridge.hw_jsbridge_loadrewardvideoad(ad("9" + i, channels[i]));
            idle();
            JSBridge.hw_jsbridge_showrewardvideo(ad("9" + i, channels[i]));
            idle();
        }
        List<String> census = new ArrayList<>();
        // The loop then takes only the requests recorded so far, since takeRequest blocks while
        // none is left.
        idleUntil(() -> server.getRequestCount() >= 4);
        for (int i = server.getRequestCount(); i > 0; i--) {
            RecordedRequest request = server.takeRequest();
            // Only census requests for game 1001 and user u1 are collected; each must also carry a
            // non-empty app name and package name.
            if (request.getPath().startsWith("/MiniGameLog/log/adContentCensus.action?gameid=1001&userid=u1")) {
                census.add(request.getRequestUrl().queryParameter("platform") + "/"
                        + request.getRequestUrl().queryParameter("mainid"));
                assertFalse(request.getRequestUrl().queryParameter("appname").isEmpty());
                assertFalse(request.getRequestUrl().queryParameter("packagename").isEmpty());
            }
        }
        // mainid is the ad id; the topon ad (93) is expected to report its advertiser as csj.
        assertTrue(census.toString(), census.containsAll(Arrays.asList("gdt/90", "csj/91", "ks/92", "csj/93")));
    }
}
