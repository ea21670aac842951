/*
 * Downloads a file with OkHttp into files/download/<appid>.apk and, once it is complete, starts
 * the system package installer through a FileProvider URI. The request runs on an OkHttp worker
 * thread. Listener calls from that thread are posted to the main looper through one Handler, so
 * progress, failure and install happen on the main thread. A lazily created single instance shares
 * one client and one handler.
 */
package demo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载APK到应用目录, 完成后交给系统安装器
 */
public class DownloadMgr {
    private static final String TAG = "DownloadMgr";
    private static DownloadMgr _inst;

    private OkHttpClient _client = new OkHttpClient();
    private Handler _handler = new Handler(Looper.getMainLooper());

    public static DownloadMgr getInstance() {
        if (_inst == null) {
            _inst = new DownloadMgr();
        }
        return _inst;
    }

    /**
     * 下载进度 0~1, 在主线程回调
     */
    public interface OnProgressListener {
        void onProgress(float percent);

        void onFail();
    }

    public void downloadByHttps(final Context context, String url, String appid, String title, final OnProgressListener listener) {
        Log.d(TAG, "download " + title + " " + url);
        // The same appid always maps to the same file, so a new download overwrites the previous
        // one.
        final File file = new File(new File(context.getFilesDir(), "download"), appid + ".apk");
        Request request;
        try {
            // OkHttp's builder throws IllegalArgumentException for a malformed or non-http(s) URL.
            // That failure is reported at once, on the calling thread, with no progress call
            // before it.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "download url error " + e);
            listener.onFail();
            return;
        }
        // Once the request is valid, progress 0 is posted before the call starts, so the listener
        // sees 0 first on both success and network failure.
        _postProgress(listener, 0);
        _client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download fail " + e);
                _postFail(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException, so it takes the same
                    // delete-and-fail path as a read error.
                    if (!response.isSuccessful()) {
                        throw new IOException("http " + response.code());
                    }
                    _save(response, file, listener);
                    // The final progress of 1 and the install run together on the main thread,
                    // only after the file is fully written.
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(1);
                            _install(context, file);
                        }
                    });
                } catch (IOException e) {
                    Log.e(TAG, "download fail " + e);
                    // The partial file is removed so that no truncated APK is left behind.
                    file.delete();
                    _postFail(listener);
                } finally {
                    // Closing the response in finally releases the connection on every path,
                    // whether success or failure.
                    response.close();
                }
            }
        });
    }

    private void _save(Response response, File file, OnProgressListener listener) throws IOException {
        file.getParentFile().mkdirs();
        // contentLength is -1 when the size is unknown. Percent then stays 0, and no progress
        // beyond the initial 0 is posted.
        long total = response.body().contentLength();
        long done = 0;
        int lastPercent = 0;
        byte[] buffer = new byte[8192];
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // 每增加1%回调一次, 1 留给完成时
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Example: with a total of 1000 bytes, 250 bytes done gives percent 25 and posts
                // 0.25. 100 is never posted here, which leaves 1 for completion.
                if (percent > lastPercent && percent < 100) {
                    lastPercent = percent;
                    _postProgress(listener, percent / 100f);
                }
            }
        } finally {
            // Only the output stream is closed here. The input stream closes with the response in
            // the caller's finally.
            out.close();
        }
    }

    private void _install(Context context, File file) {
        // The authority is the package name plus .fileprovider. It must match a provider declared
        // for the app whose paths cover files/download.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a context that is not an activity, and READ_URI_PERMISSION
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private void _postProgress(final OnProgressListener listener, final float percent) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(percent);
            }
        });
    }

    private void _postFail(final OnProgressListener listener) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail();
            }
        });
    }
}
