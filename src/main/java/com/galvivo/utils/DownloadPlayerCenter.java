/*
 * Downloads an episode through the system DownloadManager. The episode path is first resolved to a
 * real play url by VideoParser, and both the success and the failure outcome are posted to the UI
 * handler, so the enqueue and its toasts run there. The request carries the headers from the parse
 * answer and saves into the app's external Movies folder.
 */
package com.galvivo.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.galvivo.module.player.entity.ParseVideoBean;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.views.widgets.CommonToast;

import org.reactivestreams.Subscription;

import java.util.Map;

public class DownloadPlayerCenter {

    // downloads the play url that the parse service answers for path, with the answer's headers
    public static void startDownload(Context context, DramaBean bean, DramaVideosBean video, String path) {
        String name = VideoInfoUtil.buildDisplayName(bean, video);
        VideoParser.parseVideoPlayUrl(video.getSource(), path, new OnParseVideoCallback() {
            @Override
            public void onParsed(ParseVideoBean result) {
                // Posting moves the enqueue and its toast onto the UI handler's thread, whatever
                // thread the parse answers on.
                UIHandlerUtils.getInstance().post(() -> enqueue(context, bean, name, result));
            }

            @Override
            public void onFailed() {
                UIHandlerUtils.getInstance().post(() -> CommonToast.showToast("无法下载：" + name));
            }

            @Override
            public void onSubscribe(Subscription s) {
            }
        });
    }

    private static void enqueue(Context context, DramaBean bean, String name, ParseVideoBean result) {
        String url = result.getParseUrl();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Each parsed header is copied onto the request, so the file is fetched with the headers
        // the parse answer gave.
        for (Map.Entry<String, String> header : result.headers.entrySet()) {
            request.addRequestHeader(header.getKey(), header.getValue());
        }
        request.setTitle(name);
        // The file name is the drama id, an underscore and the name guessed from the url, e.g. id
        // 12 with a url ending in /ep1.mp4 gives 12_ep1.mp4.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES,
                bean.getId() + "_" + URLUtil.guessFileName(url, null, null));

        context.getSystemService(DownloadManager.class).enqueue(request);
        CommonToast.showToast("已加入下载：" + name);
    }
}
