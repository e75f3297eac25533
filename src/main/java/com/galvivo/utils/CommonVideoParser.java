package com.galvivo.utils;

import android.text.TextUtils;

import com.galvivo.net.data.DramaVideosBean;

import java.util.List;

public class CommonVideoParser {

    /**
     * 地址类型: 0 本地文件, 1 http(s) 网络地址, 2 其他地址 (rtmp, magnet...), -1 空地址
     */
    public static int getUrlType(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }

        String lower = url.toLowerCase();
        if (lower.startsWith("/") || lower.startsWith("file://") || lower.startsWith("content://")) {
            return 0;
        }

        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return 1;
        }

        return 2;
    }

    /**
     * 默认播放第一集
     */
    public static DramaVideosBean getDefaultVideo(List<DramaVideosBean> videos) {
        if (videos == null || videos.isEmpty()) {
            return null;
        }
        return videos.get(0);
    }
}
