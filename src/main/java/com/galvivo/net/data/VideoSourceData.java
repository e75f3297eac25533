/*
 * Holds the episodes of one source under its key and display name. getVideoList returns the list
 * field itself, so callers fill it directly and getEpisodeCount always equals its current size.
 */
package com.galvivo.net.data;

import java.util.ArrayList;

public class VideoSourceData {
    private final String source;
    private final String sourceName;
    private final ArrayList<DramaVideosBean> videoList = new ArrayList<>();

    /**
     * Package-private, so only classes in this package create instances.
     */
    VideoSourceData(String source, String sourceName) {
        this.source = source;
        this.sourceName = sourceName;
    }

    // key, e.g. "youku"
    public String getSource() {
        return source;
    }

    // name shown, e.g. "优酷"
    public String getSourceName() {
        return sourceName;
    }

    public ArrayList<DramaVideosBean> getVideoList() {
        return videoList;
    }

    public int getEpisodeCount() {
        return videoList.size();
    }
}
