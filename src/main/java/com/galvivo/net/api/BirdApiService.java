/*
 * Retrofit endpoints for drama detail, play records, comments and the daily sign. Each replies in
 * the BaseResult envelope that RxTransformer.handleResult unwraps.
 */
package com.galvivo.net.api;

import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.data.DramaBean;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BirdApiService {

    /**
     * Goes through NetHelper.create on every call, so the service always targets the current API
     * base url.
     */
    static BirdApiService getInstance() {
        return NetHelper.create(BirdApiService.class);
    }

    @GET("api/drama/getDramaDetail.do")
    Flowable<BaseResult<DramaBean>> getDramaDetail(@Query("id") String id, @Query("uid") String uid);

    @FormUrlEncoded
    @POST("api/drama/reportPlayRecord.do")
    Flowable<BaseResult<String>> reportPlayRecord(@Field("type") int type, @Field("movieId") int movieId);

    // comment count of one episode (movieKey: its title)
    @GET("api/comment/getMovieCommentCount.do")
    Flowable<BaseResult<String>> getMovieCommentCount(@Query("movieId") int movieId,
                                                       @Query("movieKey") String movieKey);

    // daily sign
    @POST("api/user/dailySign.do")
    Flowable<BaseResult<String>> dailySign();

    /**
     * movieId and movieKey identify the episode in the same way as in getMovieCommentCount.
     */
    @FormUrlEncoded
    @POST("api/comment/submitMovieComment.do")
    Flowable<BaseResult<String>> submitComment(@Field("movieId") int movieId, @Field("movieKey") String movieKey,
                                               @Field("content") String content);
}
