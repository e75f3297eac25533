package com.galvivo.net.data;

import java.util.Objects;

/**
 * One episode of a drama on one source.
 */
public class DramaVideosBean {
    private int dramaId;
    // source key, e.g. "youku"
    private String source;
    // source name shown, e.g. "优酷"
    private String sourceCn;
    // episode key (comments and danmu are kept per title)
    private String title;
    // episode name shown
    private String titleOld;
    private int episode;
    private String path;
    // play position (seconds)
    private long curTime;

    public int getDramaId() {
        return dramaId;
    }

    public String getSource() {
        return source;
    }

    public String getSourceCn() {
        return sourceCn;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleOld() {
        return titleOld;
    }

    public int getEpisode() {
        return episode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    /**
     * Two episodes are equal when drama, source and path match. Title, episode and play position
     * are left out, so the same video with a different curTime still matches.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DramaVideosBean)) {
            return false;
        }
        DramaVideosBean other = (DramaVideosBean) o;
        return dramaId == other.dramaId && Objects.equals(source, other.source) && Objects.equals(path, other.path);
    }

    /**
     * This must hash exactly the fields equals compares. setPath changes the hash, so don't change
     * path while the bean is in a hash set or is a map key.
     */
    @Override
    public int hashCode() {
        return Objects.hash(dramaId, source, path);
    }
}
