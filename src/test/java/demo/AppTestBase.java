package demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.zhy.http.okhttp.OkHttpUtils;

import config.PackageConfig;

import demo.mpsdk.ReportUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does and reads what it tells the game (ConchJNI's log).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MockWebServer server;

    @Before
    public void resetConfig() throws Exception {
        PackageConfig.gameId = "1001";
        PackageConfig.gamePath = "";
        PackageConfig.hotUpdate = false;
        PackageConfig.hotUrl = "";
        PackageConfig.forceConfigUrl = "";
        PackageConfig.reportPlatform = "";
        ReportUtil.GameOpenid = null;
        // FileProvider keeps the roots of the first test's files dir; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    /** Routes every request of OkHttpUtils to a local MockWebServer, keeping path and query. */
    protected MockWebServer useServer() throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.start();
        }
        final HttpUrl local = server.url("/");
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder().scheme("http").host(local.host()).port(local.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build());
        return server;
    }

    /** Answers the given path with the given response and every other request with an empty 200. */
    protected void serve(final String path, final MockResponse response) throws Exception {
        useServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith(path) ? response : new MockResponse();
            }
        });
    }

    protected MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the app and tells it the game is ready, as the game's first call does. */
    protected MainActivity startGame() {
        MainActivity activity = start();
        JSBridge.hw_jsbridge_clientready("");
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (answers from other threads), 5 s at most. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The scripts the app sent to the game, in order. */
    protected static List<String> js() {
        return logs("ConchJNI");
    }

    protected static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    protected static boolean logged(String tag, String part) {
        for (String msg : logs(tag)) {
            if (msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

}
