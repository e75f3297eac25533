package com.galvivo.plugin.danmu;

import java.util.ArrayList;

/**
 * 弹幕配置: the video whose danmu are shown (written by the player for each video) and the display
 * settings. The static settings are changed by the danmu settings dialog and applied by the presenter
 * at the next time update.
 */
public class DanmuConfig {

    // 文字缩放
    public static float textScale = 1.0f;
    // 透明度
    public static float alpha = 1.0f;
    // 滚动速度等级 (0-10)
    public static int scrollSpeed = 5;
    // 弹幕密度等级 (1-10)
    public static int densityLevel = 5;

    // -1: no video
    public int movieId = -1;
    public String movieKey;
    public String movieName;
    public int movieEpisode;
    // 三方弹幕源地址 (same episode in the danmu group's sources)
    public ArrayList<String> sourceUrls = new ArrayList<>();

    // seconds of danmu asked for per request
    public int fetchDuration = 300;
    public float fontScale = 1.0f;
    // text size of an instant danmu, in dp
    public int textSize = 18;

    /**
     * Called by the player after it wrote a new video's fields: a video without third-party
     * sources gets an empty source list.
     */
    public void apply() {
        // This turns a null list into an empty one, so readers can iterate without a null check.
        if (sourceUrls == null) {
            sourceUrls = new ArrayList<>();
        }
    }
}
