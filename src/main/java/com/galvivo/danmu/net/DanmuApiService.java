/*
 * Retrofit endpoints for danmu, with the client built through NetHelper.create. sendDanmu posts a
 * prepared body, and getDanmuList turns each map entry into a query parameter. Both wrap their
 * payload in BaseResult and emit it through a Flowable.
 */
package com.galvivo.danmu.net;

import com.galvivo.danmu.model.DanmuResp;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface DanmuApiService {

    static DanmuApiService getService() {
        return NetHelper.create(DanmuApiService.class);
    }

    @POST("api/danmu/sendDanmu.do")
    Flowable<BaseResult<String>> sendDanmu(@Body RequestBody body);

    @GET("api/danmu/getDanmuList.do")
    Flowable<BaseResult<ArrayList<DanmuResp>>> getDanmuList(@QueryMap Map<String, Object> params);
}
