package com.galvivo.net.data;

import java.util.List;

/**
 * A page of the comment list: {"code": 200, "data": [comment, ...]}.
 */
public class RespDramaComment {
    private int code;
    /**
     * This is left null when the response has no data array, so check it before iterating.
     */
    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }

    /**
     * One entry of data. Its time is in milliseconds, so divide by 1000 for seconds.
     */
    public static class Comment {
        public int id;
        public String userName;
        public String content;
        // ms since epoch
        public long time;
        public int likes;
    }
}
