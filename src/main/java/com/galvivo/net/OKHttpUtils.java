package com.galvivo.net;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OKHttpUtils {
    private static final OKHttpUtils instance = new OKHttpUtils();

    // Redirects are not followed: callers read the Location of a redirect themselves.
    private final OkHttpClient client = NetHelper.client.newBuilder()
            .followRedirects(false)
            .followSslRedirects(false)
            .build();

    public static OKHttpUtils getInstance() {
        return instance;
    }

    // a blocking GET
    public Response get(String url) throws IOException {
        // Blocks the calling thread, so never call it on the main thread. The caller must close
        // the Response.
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }
}
