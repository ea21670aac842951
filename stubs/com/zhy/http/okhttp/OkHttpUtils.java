// Small replacement for okhttputils (not served by any registry): GET requests with query params on OkHttp.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client;

    public static synchronized void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static synchronized GetBuilder get() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return new GetBuilder(client);
    }
}
