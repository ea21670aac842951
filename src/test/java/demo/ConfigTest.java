/*
 * Checks how the app fills PackageConfig from channel data stored in the APK signing block.
 * installApk builds a one-entry zip, puts a signing block holding the channel JSON in front of its
 * central directory and points the app's sourceDir at the result. Each test then calls initConfig
 * and compares PackageConfig with the values set in AppTestBase.resetConfig.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import config.PackageConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The channel config that Walle writes into the APK's signing block fills PackageConfig.
 */
public class ConfigTest extends AppTestBase {

    private MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Writes an APK (a zip) whose signing block holds the channel JSON under Walle's id. */
    private void installApk(JSONObject channel) throws Exception {
        // The zip has no archive comment. So its end-of-central-directory record is exactly the
        // last 22 bytes, which the offsets below rely on.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[] {1, 2, 3});
            out.closeEntry();
        }
        byte[] apk = zip.toByteArray();
        byte[] json = channel == null ? new byte[0] : channel.toString().getBytes(StandardCharsets.UTF_8);
        int eocd = apk.length - 22;
        ByteBuffer in = ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN);
        // The central directory offset sits 16 bytes into that record.
        int cdOffset = in.getInt(eocd + 16);

        // One pair is an 8-byte length, a 4-byte id and the value. For 10 bytes of JSON, pairs is
        // 22, the block has 8 + 22 + 8 + 16 = 54 bytes and each size field holds 46. With a null
        // channel the block has no pairs and holds 32 bytes.
        int pairs = channel == null ? 0 : 8 + 4 + json.length;
        ByteBuffer block = ByteBuffer.allocate(8 + pairs + 8 + 16).order(ByteOrder.LITTLE_ENDIAN);
        // The size field at each end counts the block except the first size field itself, which is
        // why 8 is left out here.
        block.putLong(pairs + 8 + 16);
        if (channel != null) {
            block.putLong(4 + json.length).putInt(0x71777777).put(json);
        }
        block.putLong(pairs + 8 + 16).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));

        ByteBuffer result = ByteBuffer.allocate(apk.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes right before the central directory. The directory's offset in the end
        // record then grows by the block's size, or readers would miss the block and the entries.
        result.put(apk, 0, cdOffset).put(block.array()).put(apk, cdOffset, apk.length - cdOffset);
        result.putInt(eocd + block.capacity() + 16, cdOffset + block.capacity());

        File file = new File(app().getCacheDir(), "base.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(result.array());
        }
        // The tests expect initConfig to read the channel from this path.
        app().getApplicationInfo().sourceDir = file.getPath();
    }

    @Test
    public void channelConfigFillsPackageConfig() throws Exception {
        // The "other" entry holds a second JSON object in Base64. It is expected to set the csj
        // id, the KS conversion id under the name KS_APPID, and reportPlatform.
        JSONObject other = new JSONObject()
                .put("csjAppId", "5001").put("KS_APPID", "ks9").put("reportPlatform", "tt");
        installApk(new JSONObject()
                .put("channel", "qm")
                .put("gameId", "2002")
                .put("gamePath", "games/2002")
                .put("hotUpdate", "true")
                .put("hotUrl", "https://cdn.example/index.js")
                .put("forcedUpdate", "https://cdn.example/update.json")
                .put("other", Base64.encodeToString(other.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));

        app().initConfig();

        assertEquals("2002", PackageConfig.gameId);
        assertEquals("games/2002", PackageConfig.gamePath);
        assertTrue(PackageConfig.hotUpdate);
        assertEquals("https://cdn.example/index.js", PackageConfig.hotUrl);
        assertEquals("https://cdn.example/update.json", PackageConfig.forceConfigUrl);
        assertEquals("5001", PackageConfig.csjAppId);
        assertEquals("ks9", PackageConfig.KS_CONVERSION_APPID);
        assertEquals("tt", PackageConfig.reportPlatform);
    }

    @Test
    public void missingOrEmptyKeysKeepTheirValues() throws Exception {
        PackageConfig.gamePath = "kept";
        // An empty gamePath must leave the value set before, and the absent forcedUpdate must
        // leave forceConfigUrl at the empty value from resetConfig.
        installApk(new JSONObject().put("channel", "qm").put("gameId", "3003").put("gamePath", ""));

        app().initConfig();

        assertEquals("3003", PackageConfig.gameId);
        assertEquals("kept", PackageConfig.gamePath);
        assertEquals("", PackageConfig.forceConfigUrl);
    }

    @Test
    public void apkWithoutChannelBlockChangesNothing() throws Exception {
        // A block with no channel pair must leave gameId at 1001, the value set in resetConfig.
        installApk(null);

        app().initConfig();

        assertEquals("1001", PackageConfig.gameId);
    }
}
