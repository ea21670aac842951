/*
 * Checks express ads on every channel through JSBridge, and what clicks on the self-hosted qm and
 * deeplink ads do. Ads are expected in the native_express_container, and callbacks come back to
 * the game as scripts named with the ad id. The helpers build the show request, register installed
 * apps with launchers, and show and click an ad. The click tests then read the intents the
 * activity started.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import com.qm.xmkl.R;

import demo.view.ViewMgr;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Express ads on every channel, and the clicks of the self-hosted QM and DeepLink ads.
 */
public class ExpressAdTest extends AppTestBase {

    /**
     * The extra value is put in as raw JSON, not as a quoted string, so callers pass an object
     * text such as "{}".
     */
    private static String show(String id, String channel, String extra) {
        return "{\"id\":\"" + id + "\",\"channel\":\"" + channel + "\",\"top\":100,\"extra\":" + extra + "}";
    }

    /**
     * Registers the package together with a launcher activity, so launching that package by intent
     * resolves.
     */
    private static void installWithLauncher(MainActivity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    /** Shows the self-hosted ad of the channel and clicks it. */
    private static void showAndClick(String id, String channel, String extra) {
        // Closing first leaves the newly shown ad as the only child. getChildAt(0) below then
        // finds that ad and clicks its cl_ad view.
        JSBridge.hw_jsbridge_closeexpressad("{}");
        JSBridge.hw_jsbridge_showexpressad(show(id, channel, extra));
        idle();
        ViewGroup express = MainActivity.Inst.findViewById(R.id.native_express_container);
        express.getChildAt(0).findViewById(R.id.cl_ad).performClick();
        idle();
    }

    @Test
    public void expressAdsShowAndCloseOnEveryChannel() {
        MainActivity activity = startGame();
        ViewGroup express = activity.findViewById(R.id.native_express_container);
        String extra = "{\"appid\":\"com.other.game\",\"download_url\":\"https://dl.example/a.apk\",\"banner\":\"\",\"jump_url\":\"https://shop.example/\"}";
        String[] channels = {"gdt", "csj", "topon", "hyad", "qm", "ks", "deeplink", "leto"};
        // Ids run 30 to 37. Each ad must send 'start', and its close must empty the container
        // again.
        for (int i = 0; i < channels.length; i++) {
            String id = "3" + i;
            JSBridge.hw_jsbridge_showexpressad(show(id, channels[i], extra));
            idle();
            // Leto's feed ad shows itself over the activity, not in the container.
            assertEquals(channels[i], channels[i].equals("leto") ? 0 : 1, express.getChildCount());
            assertTrue(channels[i] + js(), js().contains("hw_jsbridge_showexpressback_" + id + "('start')"));

            JSBridge.hw_jsbridge_closeexpressad("{\"id\":\"" + id + "\"}");
            idle();
            assertEquals(channels[i], 0, express.getChildCount());
        }
    }

    @Test
    public void closeRemovesTheShownAdAfterAPreload() {
        MainActivity activity = startGame();
        ViewGroup express = activity.findViewById(R.id.native_express_container);
        JSBridge.hw_jsbridge_showexpressad(show("1", "csj", "{}"));
        idle();
        // Loading after the show must not add a second view. The following close must still remove
        // the ad that is shown.
        JSBridge.hw_jsbridge_loadexpressad("{\"id\":\"1\",\"channel\":\"csj\"}");
        idle();
        assertEquals(1, express.getChildCount());
        JSBridge.hw_jsbridge_closeexpressad("{\"id\":\"1\",\"channel\":\"csj\"}");
        idle();
        assertEquals(0, express.getChildCount());
    }

    @Test
    public void letoShowWhileLoadingWaitsForTheAd() {
        startGame();
        // All four calls go out before one idle, so each show arrives while its load is still
        // pending. Each show must still send 'start' once the ad is ready.
        JSBridge.hw_jsbridge_loadexpressad("{\"id\":\"1\",\"channel\":\"leto\"}");
        JSBridge.hw_jsbridge_showexpressad(show("1", "leto", "{}"));
        JSBridge.hw_jsbridge_loadinterstitialad("{\"id\":\"2\",\"channel\":\"leto\"}");
        JSBridge.hw_jsbridge_showinterstitialad("{\"id\":\"2\",\"channel\":\"leto\"}");
        idle();
        assertTrue(js().toString(), js().contains("hw_jsbridge_showexpressback_1('start')"));
        assertTrue(js().toString(), js().contains("hw_jsbridge_showinterstitialback_2('start')"));

        // The close reloads the slot; closing again drops that ad, so the next show loads anew.
        JSBridge.hw_jsbridge_closeexpressad("{}");
        idle();
        JSBridge.hw_jsbridge_closeexpressad("{}");
        JSBridge.hw_jsbridge_showexpressad(show("1", "leto", "{}"));
        idle();
        assertEquals(2, Collections.frequency(js(), "hw_jsbridge_showexpressback_1('start')"));
    }

    @Test
    public void misleadButtonShowsUnderTheAdAndHidesOnClose() {
        MainActivity activity = startGame();
        View button = activity.findViewById(R.id.btn_mislead);

        // Makes the button visible at the given position. Closing an express ad must hide it
        // again, as INVISIBLE rather than GONE.
        ViewMgr.getInst().showBtnMislead(300, 250);
        assertEquals(View.VISIBLE, button.getVisibility());

        JSBridge.hw_jsbridge_closeexpressad("{}");
        idle();
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void qmClickDownloadsOrOpensTheGame() throws Exception {
        MainActivity activity = startGame();
        serve("/qm.apk", new MockResponse().setBody("apk"));
        // The download URL is padded with spaces on both sides. The test still expects the APK
        // install intent, so the download must work with that padding.
        String extra = "{\"appid\":\"com.qm.other\",\"download_url\":\" " + server.url("/qm.apk") + " \",\"title\":\"QM\",\"banner\":\"\"}";

        // With the app not installed, the click must show the download toast, send one 'click'
        // script and, once the download finishes, start the install.
        showAndClick("1", "qm", extra);
        assertEquals("开始下载~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Collections.frequency(js(), "hw_jsbridge_showexpressback_1('click')"));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());

        // With the package and its launcher registered, the same kind of click must launch that
        // package instead of downloading it.
        installWithLauncher(activity, "com.qm.other");
        showAndClick("2", "qm", extra);
        assertEquals("com.qm.other", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void deepLinkClickFollowsTheDeepLinkOrTheWebLink() {
        MainActivity activity = startGame();

        // The app for this link is not installed. The custom-scheme link must be opened as a web
        // view intent with its scheme replaced by https and the rest of the link kept.
        showAndClick("1", "deeplink", "{\"appid\":\"com.taobao.taobao\",\"jump_url\":\"tbopen://item.example/1\"}");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://item.example/1", web.getDataString());

        // A plain https link must be opened unchanged.
        showAndClick("3", "deeplink", "{\"appid\":\"com.jingdong.app.mall\",\"jump_url\":\"https://item.example/3\"}");
        assertEquals("https://item.example/3", shadowOf(activity).getNextStartedActivity().getDataString());

        installWithLauncher(activity, "com.xunmeng.pinduoduo");
        showAndClick("2", "deeplink", "{\"appid\":\"com.xunmeng.pinduoduo\","
                + "\"jump_url\":\"https://mobile.yangkeduo.com/app.html?launch_url=goods.html?id=1\"}");
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?id=1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(js().contains("hw_jsbridge_showexpressback_2('click')"));
    }

    @Test
    public void unknownChannelAndMissingDataFail() {
        startGame();
        // sigmob is not a known channel, so its load must send 'fail' and its show 'error'. A qm
        // load with no ad data must not send 'success'.
        JSBridge.hw_jsbridge_loadexpressad("{\"id\":\"2\",\"channel\":\"sigmob\"}");
        JSBridge.hw_jsbridge_showexpressad(show("2", "sigmob", "{}"));
        JSBridge.hw_jsbridge_loadexpressad("{\"id\":\"3\",\"channel\":\"qm\"}");
        idle();
        assertTrue(js().contains("hw_jsbridge_loadexpressback_2('fail')"));
        assertTrue(js().contains("hw_jsbridge_showexpressback_2('error')"));
        assertFalse(js().contains("hw_jsbridge_loadexpressback_3('success')"));
    }
}
