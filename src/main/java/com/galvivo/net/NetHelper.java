/*
 * Shares one Gson and one OkHttpClient across the app and builds Retrofit services against
 * whatever base url UrlManager reports at call time.
 */
package com.galvivo.net;

import com.galvivo.net.url.UrlManager;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetHelper {
    private static final Gson gson = new Gson();
    /**
     * Package-visible so OKHttpUtils can derive its no-redirect client from it with newBuilder.
     */
    static final OkHttpClient client = new OkHttpClient();
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static RequestBody toRequestBody(Object data) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(data));
    }

    // a Retrofit service on the current API base url
    public static synchronized <T> T create(Class<T> service) {
        String baseUrl = UrlManager.getApiUrl() + "/";
        // Rebuilds Retrofit only when getApiUrl returns a value different from the one used last
        // time; synchronized stops two callers from rebuilding at once.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofitBaseUrl = baseUrl;
            // Scalars is added first so String replies stay raw text; other types fall through to
            // Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
