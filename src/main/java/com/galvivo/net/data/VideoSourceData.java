package com.galvivo.net.data;

import java.util.ArrayList;

/**
 * The episodes of a drama on one source.
 */
public class VideoSourceData {
    private final String source;
    private final String sourceName;
    private final ArrayList<DramaVideosBean> videoList = new ArrayList<>();

    VideoSourceData(String source, String sourceName) {
        this.source = source;
        this.sourceName = sourceName;
    }

    /**
     * The source key (DramaVideosBean.getSource()).
     */
    public String getSource() {
        return source;
    }

    /**
     * The source name shown (DramaVideosBean.getSourceCn()).
     */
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
