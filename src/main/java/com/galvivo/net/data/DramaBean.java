/*
 * Holds one drama as read from the server, where videos lists every episode of every source. Two
 * further lists are derived from it on demand. parseVideoSource groups the videos into per-source
 * lists, and parseVideoTree picks one video per episode number for downloading. Both methods read
 * videos and replace their result list on each call, so they need videos filled first.
 */
package com.galvivo.net.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DramaBean {
    private int id;
    private String name;
    private CoverImage coverImage;
    // every episode of every source
    private List<DramaVideosBean> videos;
    // made from videos by parseVideoSource / parseVideoTree
    private transient ArrayList<VideoSourceData> videoSourceData;
    private transient ArrayList<DramaVideosBean> downloads;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CoverImage getCoverImage() {
        return coverImage;
    }

    public List<DramaVideosBean> getVideos() {
        return videos;
    }

    public ArrayList<VideoSourceData> getVideoSourceData() {
        return videoSourceData;
    }

    public ArrayList<DramaVideosBean> getDownloads() {
        return downloads;
    }

    // groups the videos by source
    public void parseVideoSource() {
        videoSourceData = new ArrayList<>();
        for (DramaVideosBean video : videos) {
            VideoSourceData sourceData = null;
            // A linear search by source name, so sources keep the order they first appear in: A
            // ep2, A ep1, B ep1 gives [A: ep2, ep1] then [B: ep1].
            for (VideoSourceData data : videoSourceData) {
                if (data.getSource().equals(video.getSource())) {
                    sourceData = data;
                }
            }
            if (sourceData == null) {
                sourceData = new VideoSourceData(video.getSource(), video.getSourceCn());
                videoSourceData.add(sourceData);
            }
            sourceData.getVideoList().add(video);
        }
    }

    // the download list: each episode once (from the first source that has it)
    public void parseVideoTree() {
        // The TreeMap sorts by episode number, so downloads come out in ascending order: A ep2, B
        // ep1, A ep1 gives B ep1 then A ep2.
        Map<Integer, DramaVideosBean> episodes = new TreeMap<>();
        for (DramaVideosBean video : videos) {
            if (!episodes.containsKey(video.getEpisode())) {
                episodes.put(video.getEpisode(), video);
            }
        }
        downloads = new ArrayList<>(episodes.values());
    }

    public static class CoverImage {
        private String thumbnailPath;

        public String getThumbnailPath() {
            return thumbnailPath;
        }
    }
}
