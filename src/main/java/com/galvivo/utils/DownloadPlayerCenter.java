package com.galvivo.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.views.widgets.CommonToast;

public class DownloadPlayerCenter {

    public static void startDownload(Context context, DramaBean bean, DramaVideosBean video, String path) {
        String name = VideoInfoUtil.buildDisplayName(bean, video);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        request.setTitle(name);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES,
                bean.getId() + "_" + URLUtil.guessFileName(path, null, null));

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        CommonToast.showToast("已加入下载：" + name);
    }
}
