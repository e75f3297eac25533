package com.galvivo.module.player.settting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.galvivo.utils.GlobalApp;

/**
 * Player settings. Speed is one value for all videos; skip head and tail (seconds) are kept per
 * drama and source, chosen by setDramaId / setSourceName; auto close lives for the session only.
 */
public class PlayerSettingManager {

    private static final PlayerSettingManager INSTANCE = new PlayerSettingManager();

    private String dramaId = "";
    private String sourceName = "";
    private int autoClose;
    private long autoCloseDeadline;

    public static PlayerSettingManager getInstance() {
        return INSTANCE;
    }

    /**
     * A private file of its own. apply() writes to disk in the background.
     */
    private SharedPreferences prefs() {
        return GlobalApp.getContext().getSharedPreferences("player_setting", Context.MODE_PRIVATE);
    }

    /**
     * For example, dramaId "12" and sourceName "abc" give "skip_head_12_abc". Setting either one
     * moves every skip value to another key.
     */
    private String key(String name) {
        return name + "_" + dramaId + "_" + sourceName;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public float getPlaySpeed() {
        // The speed key has no drama or source in it, so one value serves every video.
        return prefs().getFloat("play_speed", 1f);
    }

    public void setPlaySpeed(float speed) {
        prefs().edit().putFloat("play_speed", speed).apply();
    }

    public int getSkipHead() {
        return prefs().getInt(key("skip_head"), 0);
    }

    public void setSkipHead(int seconds) {
        prefs().edit().putInt(key("skip_head"), seconds).apply();
    }

    public int getSkipTail() {
        return prefs().getInt(key("skip_tail"), 0);
    }

    public void setSkipTail(int seconds) {
        prefs().edit().putInt(key("skip_tail"), seconds).apply();
    }

    /** 0 off, -1 after the current episode, else minutes from now. */
    public void setAutoClose(int minutes) {
        // Kept in memory only, so it is gone when the process ends.
        autoClose = minutes;
        // MINUTE_IN_MILLIS is a long, so the product does not overflow int. For example, 30 gives
        // now + 1,800,000 ms. For 0 or -1 the deadline means nothing; go by getAutoClose.
        autoCloseDeadline = SystemClock.elapsedRealtime() + minutes * DateUtils.MINUTE_IN_MILLIS;
    }

    public int getAutoClose() {
        return autoClose;
    }

    /** SystemClock.elapsedRealtime() of a timed auto close. */
    public long getAutoCloseDeadline() {
        return autoCloseDeadline;
    }
}
