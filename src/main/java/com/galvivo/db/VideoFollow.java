package com.galvivo.db;

/**
 * 追剧记录
 */
public class VideoFollow {
    private final String path;

    public VideoFollow(String path) {
        this.path = path;
    }

    // 最后观看的一集
    public String getPath() {
        return path;
    }
}
