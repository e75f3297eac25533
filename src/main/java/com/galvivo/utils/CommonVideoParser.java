/*
 * Small helpers for classifying play urls and choosing an episode.
 */
package com.galvivo.utils;

import com.galvivo.net.data.DramaVideosBean;

import java.util.List;

public class CommonVideoParser {

    /**
     * 0 本地文件, 1 http(s), 2 其他
     */
    public static int getUrlType(String url) {
        if (url.startsWith("/") || url.startsWith("file://") || url.startsWith("content://")) {
            return 0;
        }
        return url.startsWith("http://") || url.startsWith("https://") ? 1 : 2;
    }

    public static DramaVideosBean getDefaultVideo(List<DramaVideosBean> videos) {
        // A null or empty list gives null, otherwise the first episode.
        return videos == null || videos.isEmpty() ? null : videos.get(0);
    }
}
