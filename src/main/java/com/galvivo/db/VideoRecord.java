/*
 * Immutable row of video_record as read by VideoRecordService.getRecord. sourceName may be null
 * and episode 0 when the save found no video with that path.
 */
package com.galvivo.db;

// 播放记录: 剧集的 JSON 副本和最后播放的那一集
public class VideoRecord {
    private final String dramaJson;
    private final String sourceName;
    private final int episode;
    private final String path;

    public VideoRecord(String dramaJson, String sourceName, int episode, String path) {
        this.dramaJson = dramaJson;
        this.sourceName = sourceName;
        this.episode = episode;
        this.path = path;
    }

    public String getDramaJson() {
        return dramaJson;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getEpisode() {
        return episode;
    }

    public String getPath() {
        return path;
    }
}
