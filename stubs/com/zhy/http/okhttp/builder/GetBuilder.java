// Small replacement for okhttputils (not served by any registry): collects the URL and query params of a GET.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class GetBuilder {
    private final OkHttpClient client;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;

    public GetBuilder(OkHttpClient client) {
        this.client = client;
    }

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** A null value is sent as an empty one. */
    public GetBuilder addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    /** An unparsable URL gives a call that fails through onError. */
    public RequestCall build() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return new RequestCall(client, null, url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new RequestCall(client, builder.build(), url);
    }
}
