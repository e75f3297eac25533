/*
 * Holds only the path column that VideoFollowService.getFollow reads back.
 */
package com.galvivo.db;

public class VideoFollow {
    private final String path;    // 最后观看的一集

    public VideoFollow(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
