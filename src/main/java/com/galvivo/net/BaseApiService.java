/*
 * Generic Retrofit call that GETs the given url with caller-supplied headers and query parameters
 * and returns the body as raw text.
 */
package com.galvivo.net;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BaseApiService {

    static BaseApiService getService() {
        return NetHelper.create(BaseApiService.class);
    }

    @GET
    Flowable<String> getString(@Url String url, @HeaderMap Map<String, String> headers,
                               @QueryMap Map<String, String> query);
}
