/*
 * Checks login and share through ShareSDK, and the account sync that sends transform reports for
 * each report platform. Client apps are faked by registering their packages before or during a
 * test. The results are read from the scripts sent to the game, the logs, the splash dialog's
 * views and the requests that reach the MockWebServer.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.qm.xmkl.R;

import config.PackageConfig;

import demo.mob.LoginByMob;
import demo.view.ViewMgr;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Login and share through ShareSDK, and the account sync that drives the transform reports.
 */
public class LoginShareTest extends AppTestBase {

    /**
     * Registers the package with the application's package manager, so later checks see that app
     * as installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String lastJs() {
        return js().get(js().size() - 1);
    }

    @Test
    public void loginWithInstalledClientsCompletes() {
        // The client packages are registered before startGame, so they are already present when
        // the app starts.
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        startGame();

        JSBridge.hw_jsbridge_loginplatform("wx");
        idle();
        // wx login must end with the logincomplete script and leave wx authorised.
        assertTrue(lastJs().startsWith("hw_jsbridge_logincomplete("));
        assertTrue(JSBridge.hw_jsbridge_isauthvalid("wx"));

        JSBridge.hw_jsbridge_loginplatform("qq");
        idle();
        assertTrue(lastJs(), lastJs().contains("openid"));
        assertTrue(JSBridge.hw_jsbridge_isauthvalid("qq"));
        // A platform that was never logged in must not count as authorised.
        assertFalse(JSBridge.hw_jsbridge_isauthvalid("weibo"));
        assertEquals(View.VISIBLE, ViewMgr.getInst().getSplashDialog().findViewById(R.id.tipsText).getVisibility());
    }

    @Test
    public void missingClientToastsAndHidesTheMask() {
        startGame();
        View button = ViewMgr.getInst().getSplashDialog().findViewById(R.id.button);

        // A touch down on the splash button with no client installed must show the not-installed
        // toast and hide the mask. It must send no script beyond the one already counted after
        // startGame.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();

        assertEquals("微信未安装,请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, ViewMgr.getInst().getSplashDialog().findViewById(R.id.maskView).getVisibility());
        assertEquals(1, js().size());
    }

    @Test
    public void loginErrorAndCancelReachTheGameAndTheReports() throws Exception {
        startGame();
        useServer();
        // One queued response for each of the two login reports below.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        LoginByMob login = new LoginByMob();

        // The error must reach the game as loginerror('') and report param2=error_8, built from
        // the action code 8. The cancel must report param2=1.
        login.onError(ShareSDK.getPlatform(Wechat.NAME), 8, new RuntimeException("denied"));
        login.onCancel(ShareSDK.getPlatform(Wechat.NAME), 8);
        idle();

        assertTrue(js().contains("hw_jsbridge_loginerror('')"));
        assertTrue(js().contains("hw_jsbridge_logincancel('')"));
        // The two report paths are joined, so the checks pass in either arrival order.
        String error = server.takeRequest().getPath() + server.takeRequest().getPath();
        assertTrue(error, error.contains("eventid=loginplatform_error&param1=Wechat&param2=error_8"));
        assertTrue(error, error.contains("eventid=loginplatform_error&param1=Wechat&param2=1"));
    }

    @Test
    public void accountSyncReportsByPlatform() {
        start();
        // Each of the tt, ks and gdt platforms must log its own transform report with type=2. gdt
        // must also log a next-day retention report.
        for (String platform : new String[] {"tt", "ks", "gdt"}) {
            PackageConfig.reportPlatform = platform;
            JSBridge.hw_common_syncaccountinfo("{\"openid\":\"u1\",\"accountCreateTime\":123}");
        }
        assertTrue(logged("Report", "reportTTTransformActive gameId=1001 openid=u1 type=2 accountCreateTime=123"));
        assertTrue(logged("Report", "reportKSTransformActive gameId=1001 openid=u1 type=2"));
        assertTrue(logged("Report", "reportGDTTransformActive gameId=1001 openid=u1 type=2"));
        assertTrue(logged("Report", "reportGDTTransformNextDayRetention gameId=1001 openid=u1"));

        int reports = logs("Report").size();
        // An unknown platform must add no report logs, whether accountCreateTime is given or not.
        PackageConfig.reportPlatform = "other";
        JSBridge.hw_common_syncaccountinfo("{\"openid\":\"u1\",\"accountCreateTime\":123}");
        JSBridge.hw_common_syncaccountinfo("{\"openid\":\"u1\"}");
        assertEquals(reports, logs("Report").size());
    }

    @Test
    public void shareAnswersPerPlatformAndFailsWithoutClient() {
        startGame();
        // With no client installed, sharing must end in shareerror('complete').
        JSBridge.hw_jsbridge_share("{\"platform\":\"wx\",\"title\":\"t\",\"url\":\"https://a.example\"}");
        idle();
        assertEquals("hw_jsbridge_shareerror('complete')", lastJs());

        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        // All four shares go out before one idle. Each must answer sharecomplete('complete').
        for (String platform : new String[] {"wx", "qq", "qqkj", "pyq"}) {
            JSBridge.hw_jsbridge_share("{\"platform\":\"" + platform + "\",\"title\":\"t\"}");
        }
        idle();
        assertEquals(4, Collections.frequency(js(), "hw_jsbridge_sharecomplete('complete')"));

        // The logged url comes from titleUrl. The trailing space in the expected text makes sure
        // the url ends there.
        JSBridge.hw_jsbridge_onekeyshare("{\"title\":\"t\",\"titleUrl\":\"https://game.example/s\",\"text\":\"x\",\"imageUrl\":\"/sdcard/a.png\"}");
        idle();
        assertTrue(logged("OnekeyShare", "title=t"));
        assertTrue(logged("OnekeyShare", "url=https://game.example/s "));
    }
}
