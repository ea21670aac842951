/*
 * Checks the device, download, install and report calls the game makes through JSBridge. Most
 * tests start the game first and then read the scripts sent back to it. Downloads and reports go
 * to the MockWebServer from AppTestBase. They finish on other threads, so the tests wait with
 * idleUntil or takeRequest rather than a plain idle.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Vibrator;

import demo.mpsdk.MpsdkMgr;
import demo.mpsdk.ReportUtil;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's device, download and report calls.
 */
public class BridgeTest extends AppTestBase {

    @Test
    public void toastVibrateAndClipboard() {
        MainActivity activity = startGame();

        JSBridge.hw_jsbridge_showtoast("hello");
        idle();
        // The toast must be shown after a single idle of the main looper.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Level "1" vibrates for 300 ms and level "2" for 1000 ms. Level "3" uses a pattern with
        // three entries instead of a fixed duration.
        JSBridge.hw_jsbridge_vibrate("1");
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        JSBridge.hw_jsbridge_vibrate("2");
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        JSBridge.hw_jsbridge_vibrate("3");
        assertEquals(3, shadowOf(vibrator).getPattern().length);

        JSBridge.hw_jsbridge_setclipboarddata("code-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Setting the clipboard must send two scripts, 'success' then 'complete', as the last two
        // in order.
        assertEquals("hw_jsbridge_clipback('success')", js().get(js().size() - 2));
        assertEquals("hw_jsbridge_clipback('complete')", js().get(js().size() - 1));
    }

    @Test
    public void downloadGameReportsProgressAndInstalls() throws Exception {
        final MainActivity activity = startGame();
        // Only /other.apk gets the body "apk". Any other request gets an empty 200.
        serve("/other.apk", new MockResponse().setBody("apk"));
        String apkUrl = server.url("/other.apk").toString();

        JSBridge.hw_jsbridge_downloadgame("{\"appid\":\"com.other.game\",\"download_url\":\"" + apkUrl + "\",\"title\":\"Other\"}");
        // The download runs off the main thread. The test waits until the install intent has been
        // queued, up to 5 s, before it checks the progress scripts.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(js().contains("hw_jsbridge_downloadpercent('1.0')"));
        assertTrue(js().contains("hw_jsbridge_downloadprogress('{\"appid\":\"com.other.game\",\"percent\":1}')"));
        // The started intent must carry the APK MIME type. The file is expected under
        // filesDir/download and named by appid.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        assertTrue(new File(activity.getFilesDir(), "download/com.other.game.apk").exists());
    }

    @Test
    public void failedDownloadTellsTheGame() throws Exception {
        startGame();
        // A 404 for the APK must end in downloadfail carrying the appid, not an install.
        serve("/missing.apk", new MockResponse().setResponseCode(404));
        String apkUrl = server.url("/missing.apk").toString();

        JSBridge.hw_jsbridge_downloadgame("{\"appid\":\"com.other.game\",\"download_url\":\"" + apkUrl + "\",\"title\":\"Other\"}");
        idleUntil(() -> js().contains("hw_jsbridge_downloadfail('com.other.game')"));

        assertTrue(js().contains("hw_jsbridge_downloadfail('com.other.game')"));
    }

    @Test
    public void jumpAndInstallCheck() {
        MainActivity activity = startGame();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.game";
        // Registers the package and a launcher activity for it, so a launch intent for that
        // package resolves.
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.other.game";
        launcher.activityInfo.name = "com.other.game.Main";
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other.game");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, launcher);

        // The check takes a comma-separated list. The answer is a JSON object whose key order is
        // not fixed, so either order passes.
        JSBridge.hw_jsbridge_checkappinstall("com.other.game,com.none");
        idle();
        assertTrue(js().contains("hw_jsbridge_checkappinstallcomplete('{\"com.other.game\":true,\"com.none\":false}')")
                || js().contains("hw_jsbridge_checkappinstallcomplete('{\"com.none\":false,\"com.other.game\":true}')"));

        // Jumping to the installed package must start an activity.
        JSBridge.hw_jsbridge_jumpotherapp("{\"appid\":\"com.other.game\"}");
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eventAndTransformReportsReachTheServer() throws Exception {
        startGame();
        useServer();
        // One queued response per report event. takeRequest blocks until each request arrives, so
        // the three reports can be read in turn.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        ReportUtil.GameOpenid = "u1";

        ReportUtil.reportEvent("e1");
        ReportUtil.reportEvent("e2", "p1");
        ReportUtil.reportEvent("e3", "p1", "p2");
        String paths = "";
        for (int i = 0; i < 3; i++) {
            paths += server.takeRequest().getPath() + " ";
        }
        // Each path is followed by a space in the joined string. The trailing space in each
        // expected part therefore makes sure that param is the last one in its request.
        assertTrue(paths, paths.contains("gameid=1001&userid=u1&eventid=e1 "));
        assertTrue(paths, paths.contains("eventid=e2&param1=p1 "));
        assertTrue(paths, paths.contains("eventid=e3&param1=p1&param2=p2 "));

        server.enqueue(new MockResponse());
        // A ks transform report must hit /active/index with imei first and type=1 then oaid in the
        // query. It must answer callback 3 with success.
        ReportUtil.reportTransformActive("ks", "1", 3);
        idleUntil(() -> js().contains("hw_jsbridge_callbridgeback_3('{\"result\": \"success\"}')"));
        RecordedRequest transform = server.takeRequest();
        assertTrue(transform.getPath(), transform.getPath().startsWith("/active/index?imei="));
        assertTrue(transform.getPath(), transform.getPath().contains("&type=1&oaid="));

        // A 500 from the server turns the tt report's callback into an error. Its path starts with
        // /up/index.
        server.enqueue(new MockResponse().setResponseCode(500));
        ReportUtil.reportTransformActive("tt", "1", 4);
        idleUntil(() -> js().contains("hw_jsbridge_callbridgeback_4('{\"result\": \"error\"}')"));
        assertTrue(server.takeRequest().getPath().startsWith("/up/index?"));

        int before = logs("MpsdkMgr").size();
        // getOAID must add exactly one MpsdkMgr log line after an idle.
        MpsdkMgr.getInst().getOAID();
        idle();
        assertEquals(before + 1, logs("MpsdkMgr").size());
    }

    @Test
    public void purchaseAndDirectCall() {
        // Only the activity is started, without the game-ready call, since these two calls do not
        // depend on it.
        start();
        JSBridge.onEventPurchase("{\"type\":\"gift\",\"name\":\"gem\",\"code\":\"g1\",\"num\":6,\"channel\":\"wx\",\"currency\":\"CNY\",\"isSuc\":true}");
        // The purchase JSON must be logged with isSuc shown as isSuccess, and with amount=6 for
        // num 6.
        assertTrue(logged("GameReportHelper", "type=gift name=gem code=g1 num=6 channel=wx currency=CNY isSuccess=true amount=6"));
        // A direct call with the command "test" must return an empty string straight away.
        assertEquals("", JSBridge.hw_jsbridge_callbridgedirect("{\"cmd\":\"test\"}"));
    }
}
