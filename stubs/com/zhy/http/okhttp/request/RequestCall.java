// Small replacement for okhttputils (not served by any registry): runs a GET asynchronously and answers
// the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    /**
     * Every callback receives id 0 in this stub, whereas okhttputils passes the id set on the
     * request builder.
     */
    private static final int ID = 0;

    private final OkHttpClient client;
    private final HttpUrl url;
    private final String rawUrl;

    public RequestCall(OkHttpClient client, HttpUrl url, String rawUrl) {
        this.client = client;
        this.url = url;
        this.rawUrl = rawUrl;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (url == null) {
            main.post(() -> callback.onError(null, new IllegalArgumentException("invalid url: " + rawUrl), ID));
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, e, ID));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body().string();
                    if (r.isSuccessful()) {
                        main.post(() -> callback.onResponse(body, ID));
                    } else {
                        IOException e = new IOException("HTTP " + r.code() + " from " + url);
                        main.post(() -> callback.onError(call, e, ID));
                    }
                } catch (IOException e) {
                    main.post(() -> callback.onError(call, e, ID));
                }
            }
        });
    }
}
