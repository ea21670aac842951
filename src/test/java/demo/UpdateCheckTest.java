/*
 * Tests whether MainActivity adds its game view or takes another path first. The first test takes
 * the network away and checks the settings prompt and the start on return. The second checks that
 * hot update hands the remote entry URL to the engine. The last two point forceConfigUrl at the
 * mock server and vary the version and the responses. A child in game_container, counted by
 * gameViews, is what each test reads as "the game started"; zero means it did not.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qm.xmkl.R;

import config.PackageConfig;

import java.io.File;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The update check decides whether the game starts: network, forced-update config, hot update.
 */
public class UpdateCheckTest extends AppTestBase {

    private static int gameViews(MainActivity activity) {
        // The game view is the only child the tests expect here, so 1 means started and 0 means
        // not started.
        return ((ViewGroup) activity.findViewById(R.id.game_container)).getChildCount();
    }

    @Test
    public void offlineAsksForNetworkAndStartsTheGameOnReturn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the same test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the activity shows a prompt instead of starting the game.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertEquals(0, gameViews(activity));

        // The prompt's positive button is expected to open the wireless settings screen.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Restoring the network and then pausing and resuming is what makes the game start on
        // return.
        shadowOf(cm).setActiveNetworkInfo(network);
        controller.pause().resume();
        assertEquals(1, gameViews(activity));
    }

    @Test
    public void hotUpdateLoadsTheRemoteEntry() {
        PackageConfig.hotUpdate = true;
        // Hot update on with a remote index.js; the engine's view is expected to show this URL.
        PackageConfig.hotUrl = "https://cdn.example/game/index.js";

        MainActivity activity = start();

        // Expected shape: game_container, then the engine's ViewGroup, then a TextView whose text
        // holds the entry.
        TextView engineText = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.game_container)).getChildAt(0)).getChildAt(0);
        assertTrue(engineText.getText().toString().contains("https://cdn.example/game/index.js"));
    }

    @Test
    public void newerVersionDownloadsAndInstallsInsteadOfStarting() throws Exception {
        useServer();
        // The forced-update config is read from the mock server instead of a remote host.
        PackageConfig.forceConfigUrl = server.url("/config.json").toString();
        final String config = "{\"versionCode\": 2, \"url\": \"" + server.url("/game.apk") + "\"}";
        // The config path gets versionCode 2 and a download URL on the same server; every other
        // path gets the APK bytes.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().equals("/config.json") ? config : "new apk bytes");
            }
        });

        final MainActivity activity = start();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is saved as download/com.qm.xmkl.apk under the app's files directory before
        // install is started.
        assertTrue(new File(activity.getFilesDir(), "download/com.qm.xmkl.apk").exists());
        // When an update is installed, the game is not started at all.
        assertEquals(0, gameViews(activity));
    }

    @Test
    public void sameVersionFailedConfigOrFailedDownloadStartsTheGame() throws Exception {
        // versionCode 1 is the same version, so no update is offered and the game starts.
        serve("/config.json", new MockResponse().setBody("{\"versionCode\": 1, \"url\": \"x\"}"));
        PackageConfig.forceConfigUrl = server.url("/config.json").toString();
        final MainActivity sameVersion = start();
        idleUntil(() -> gameViews(sameVersion) == 1);
        assertEquals(1, gameViews(sameVersion));

        // A failing config request (500) also lets the game start, without starting another
        // activity.
        serve("/config.json", new MockResponse().setResponseCode(500));
        final MainActivity failed = start();
        idleUntil(() -> gameViews(failed) == 1);
        assertEquals(1, gameViews(failed));
        assertNull(shadowOf(failed).getNextStartedActivity());

        final String config = "{\"versionCode\": 2, \"url\": \"" + server.url("/game.apk") + "\"}";
        // The config offers version 2, but the APK path answers 404, so the download fails.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/config.json") ? new MockResponse().setBody(config) : new MockResponse().setResponseCode(404);
            }
        });
        final MainActivity downloadFailed = start();
        idleUntil(() -> gameViews(downloadFailed) == 1);
        assertEquals(1, gameViews(downloadFailed));
        // A failed download falls back to starting the game, with no install intent.
        assertNull(shadowOf(downloadFailed).getNextStartedActivity());
    }
}
