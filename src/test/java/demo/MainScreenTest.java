/*
 * Starts MainActivity under Robolectric and checks what its start and lifecycle leave behind:
 * requests recorded by the mock server, tagged log lines read through logged(), JavaScript calls
 * collected by js(), requested permissions and the window's system UI flags. Each test begins from
 * a new activity, built by start() or, where the test must drive pause, resume and destroy itself,
 * by an ActivityController. The lifecycle test uses the game's client-ready call as the point
 * after which pause and resume reach the game as well as the SDKs.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import config.PackageConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * MainActivity.onCreate: reports, MPSDK and the activation, UMS, ShareSDK privacy, settings;
 * then the lifecycle that reaches the engine and the game.
 */
public class MainScreenTest extends AppTestBase {

    @Test
    public void mainScreenStartReportsAndStartsSdks() throws Exception {
        // An empty JSON object answers the getIp request, so that call succeeds without any config
        // content.
        serve("/MiniGame/data/getIp.action", new MockResponse().setBody("{}"));
        // Set before start, so the start path runs with platform tt; under it the test expects the
        // reportTTTransformActive log.
        PackageConfig.reportPlatform = "tt";
        // With the permission denied, the activity has to request it, which the check on the last
        // requested permissions below relies on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);

        MainActivity activity = start();
        // Two requests are the launch event and the getIp call that the path checks below look
        // for.
        idleUntil(() -> server.getRequestCount() >= 2);

        List<String> paths = new ArrayList<>();
        // takeRequest blocks until a request arrives, so the loop takes exactly the count recorded
        // at this moment and never waits on a request that will not come.
        for (int i = server.getRequestCount(); i > 0; i--) {
            paths.add(server.takeRequest().getPath());
        }
        // The launch event carries game id 1001 and the local open id as userid.
        assertTrue(paths.toString(), paths.contains("/MiniGameLog/log/event.action?gameid=1001&userid="
                + MpsdkNativeUtils.getLocalOpenId() + "&eventid=applaunch_start"));
        assertTrue(paths.toString(), paths.contains("/MiniGame/data/getIp.action?gameId=1001"));
        assertTrue(logged("AppLog", "init"));
        assertTrue(logged("TurboAgent", "init"));
        assertTrue(logged("Report", "reportTTTransformActive gameId=1001"));
        assertTrue(logged("Report", "type=1"));
        assertTrue(logged("MobPush", "alias test1"));

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        View decor = activity.getWindow().getDecorView();
        // Only the hide-navigation bit is tested, so other flags set alongside it do not matter.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void focusHidesTheNavigationAgainAndRefusalsAreLogged() {
        MainActivity activity = start();
        View decor = activity.getWindow().getDecorView();
        // Clearing every flag lets the next checks see whether a focus change sets them again.
        decor.setSystemUiVisibility(0);

        activity.onWindowFocusChanged(false);
        // Losing focus leaves the cleared flags alone; only regaining focus hides the navigation
        // again.
        assertEquals(0, decor.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // A denial for request code 100 is expected to be logged under PermissionsSetting with the
        // permission's name.
        activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(logged("PermissionsSetting", Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void lifecycleReachesEngineAndGameOnlyOnceReady() {
        // setup() runs create, start and resume, so the pause and resume below act on a running
        // screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume();
        // Before the client-ready call, pause and resume send nothing to the game and do not pause
        // the engine, but the TurboAgent page pause is still logged.
        assertTrue(js().isEmpty());
        assertFalse(logged("GameEngine", "onPause"));
        assertTrue(logged("TurboAgent", "onPagePause"));

        // After the game's ready call, the same pause and resume reach the game as
        // hw_jsbridge_onpause and hw_jsbridge_onresume.
        JSBridge.hw_jsbridge_clientready("");
        idle();
        controller.pause().resume();
        assertTrue(js().contains("hw_jsbridge_onpause()"));
        assertTrue(js().contains("hw_jsbridge_onresume()"));
        assertTrue(logged("TurboAgent", "onPageResume"));

        controller.pause().stop().destroy();
        assertTrue(logged("GameEngine", "onDestroy"));
    }

    @Test
    public void engineOfAGameStillLoadingIsDestroyedWithTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The engine is already initialised once queued work has run, even though the game never
        // sent client-ready.
        assertTrue(logged("GameEngine", "init"));
        controller.pause().stop().destroy();
        assertTrue(logged("GameEngine", "onDestroy"));
    }
}
