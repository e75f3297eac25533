/*
 * Turns a video source name and raw path into a playable URL through a server API. buildParseUrl
 * builds the request URL, either as plain parameters or packed into one encoded query value, and
 * parseVideoPlayUrl sends it and decodes the response data. Redirect-type results are then
 * resolved by resolveRedirect on a thread of its own before the callback fires. parseVideoList
 * runs a batch on a thread pool: it hands the list and a latch sized to it to VideoParseStorage,
 * and delivers the collected results once the latch opens.
 */
package com.galvivo.utils;

import android.util.Log;

import com.galvivo.module.player.entity.ParseVideoBean;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.OKHttpUtils;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.url.UrlManager;
import com.galvivo.utils.thread.ThreadPools;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Response;

import org.json.JSONObject;
import org.reactivestreams.Subscription;

public class VideoParser {
    public static String TAG = "VideoParser";

    private static String buildParseUrl(String sourceName, String videoUrl) {
        try {
            // If encoding throws, the raw path is kept and only the stack trace is printed.
            videoUrl = URLEncoder.encode(videoUrl, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 格式：/api/ex/v3/security/videoUsableUrl?vodPlayFrom=...&playUrl=...
        String url = UrlManager.getApiUrl() + "/api/ex/v3/security/videoUsableUrl";
        // When the endpoint is marked as encoded, both parameters are joined, transformed by
        // ResponseDecodeManager.encode and sent as a single query value; otherwise they go as two
        // plain parameters.
        if(ResponseDecodeManager.INSTANCE.isEncoded("/api/ex/v3/security/videoUsableUrl")) {
            String params = "vodPlayFrom=" + sourceName + "&playUrl=" + videoUrl;
            params = ResponseDecodeManager.INSTANCE.encode(params);
            try {
                // URL-encoding the transformed string lets it travel as one query value. If this
                // fails, the unencoded form is used.
                params = URLEncoder.encode(params, "UTF-8");
            } catch (Exception e) {
            }
            return url + "?query=" + params;
        } else {
            return url + "?vodPlayFrom=" + sourceName + "&playUrl=" + videoUrl;
        }
    }

    public static void parseVideoPlayUrl(String sourceName, String videoUrl, OnParseVideoCallback callback) {
        Log.d(TAG, "doParseVideoPlayUrl: vodPlayFrom = " + sourceName + ", playUrl = " + videoUrl);
        String url = buildParseUrl(sourceName, videoUrl);
        // The same empty map is passed for both map arguments, so all request parameters travel in
        // the URL built above.
        HashMap<String, String> params = new HashMap<>();
        BaseApiService.getService().getString(url, params, params)
                .compose(RxTransformer.ioToMain())
                .subscribe(new OnHttpStateListener<String>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        if (callback != null) {
                            callback.onSubscribe(s);
                        }
                    }

                    @Override
                    public void onSuccess(String data) throws Throwable {
                        Log.d(TAG, "parse video result = " + data);
                        JSONObject json = new JSONObject(data);
                        // Only a body code of 200 goes on. The data field is read as a string and
                        // decoded by ResponseDecodeManager before it is parsed as JSON.
                        if (json.getInt("code") == 200) {
                            String dataStr = json.getString("data");
                            dataStr = ResponseDecodeManager.INSTANCE.decode(dataStr);
                            ParseVideoBean result = ParseVideoBean.fromJson(new JSONObject(dataStr));
                            // A redirect result's play URL is resolved before it is delivered.
                            if (result.isSuccess()) {
                                if (result.isRedirect()) {
                                    resolveRedirect(result, callback);
                                } else {
                                    callback.onParsed(result);
                                }
                            } else {
                                callback.onFailed();
                            }
                        } else {
                            callback.onFailed();
                        }
                    }
                    @Override
                    public boolean onFailure(Throwable t) {
                        super.onFailure(t);
                        Log.e(TAG, "doParseVideoPlayUrl fail,error = " + t);
                        // A transport failure also ends in onFailed, so the caller gets either
                        // onParsed or onFailed.
                        callback.onFailed();
                        Log.e(TAG, String.valueOf(t.getMessage()));
                        return true;
                    }

                });
    }


    /**
     * Fetches the parse URL on a new thread and calls back on that thread. A 3xx response takes
     * its Location header as the URL. A 2xx response takes the final request URL, which reflects
     * the last hop if the client followed redirects. Any other status still delivers the bean with
     * its URL unchanged, so only an exception leads to onFailed.
     */
    public static void resolveRedirect(ParseVideoBean bean, OnParseVideoCallback callback) {
        Log.d(TAG, "dealWithUrlRedirect: playUrl = " + bean.getParseUrl());
        new Thread(){
            @Override
            public void run() {
                try {
                   Response response = OKHttpUtils.getInstance().get(bean.getParseUrl());
                    Log.d(TAG, "dealWithUrlRedirect: response = " + response.toString());
                    response.close();   // only its status, headers and request are read below
                    if(response.isRedirect()){
                        String realUrl = response.header("Location");
                        Log.d(TAG, "dealWithUrlRedirect: redirectUrl = " + realUrl);
                        bean.setParseUrl(realUrl);
                        if (callback != null) {
                            callback.onParsed(bean);
                        }
                    } else if(response.isSuccessful()){
                        String url = response.request().url().toString();
                        Log.d(TAG, "dealWithUrlRedirect: finalUrl = " + url);
                        bean.setParseUrl(url);
                        if (callback != null) {
                            callback.onParsed(bean);
                        }
                    } else {
                        if (callback != null) {
                            callback.onParsed(bean);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }
        }.start();
    }


    /**
     * 批量解析视频
     */
    public static void parseVideoList(List<DramaVideosBean> videos, OnParseVideoListCallback listCallback) {
        // A null or empty list is answered at once on the caller's thread with an empty list, and
        // no pool task is started.
        if (videos == null || videos.isEmpty()) {
            if (listCallback != null) {
                listCallback.onParsed(new ArrayList<>());
            }
            return;
        }
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "任务开始：" + Thread.currentThread().getId());
                // The latch is sized to the number of videos and handed to storage, and this task
                // waits until it reaches zero. Storage must therefore count it down once per
                // video, or the callback never fires.
                CountDownLatch latch = new CountDownLatch(videos.size());
                VideoParseStorage storage = new VideoParseStorage(videos, latch);
                storage.start();
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // On interruption the exception is rethrown unchecked and listCallback is
                    // never called.
                    throw new RuntimeException(e);
                }

                Log.d(TAG, "任务结束返回：" + Thread.currentThread().getId());
                if (listCallback != null) {
                    // Results are delivered on the pool thread, not on the thread that called
                    // parseVideoList.
                    listCallback.onParsed(storage.getResults());
                }
            }
        });

    }

}
