package com.galvivo.danmu.model;

import java.util.ArrayList;

/**
 * Danmu settings from the app config ("app.config.danmu").
 */
public class DanmuNetConfig {
    // true: the API server fetches the third-party danmu (sent as exDanmuUrl) itself
    private boolean serverFetch;
    /**
     * Null when the config has no colour list.
     */
    private ArrayList<String> colorList;
    // base of the third-party danmu urls; the source path is appended
    private String url;
    // seconds
    private int cacheTime;
    // field positions in a third-party danmu row
    private int danmuTimeIndex;
    private int danmuContentIndex;
    private int danmuColorIndex;
    // sources whose danmu are shared
    private ArrayList<String> playGroup;

    public boolean getServerFetch() {
        return serverFetch;
    }

    public ArrayList<String> getColorList() {
        return colorList;
    }

    public String getUrl() {
        return url;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getDanmuTimeIndex() {
        return danmuTimeIndex;
    }

    public int getDanmuContentIndex() {
        return danmuContentIndex;
    }

    public int getDanmuColorIndex() {
        return danmuColorIndex;
    }

    public ArrayList<String> getPlayGroup() {
        return playGroup;
    }
}
