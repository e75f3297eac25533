package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Sits between a player view and its CoreVideoPlayer: passes the player's status to the view and
 * to one outside listener. Positions are in seconds.
 */
public class PlayerAdapter {

    /**
     * These codes are passed to onPlayerStatusChanged. STATUS_ERROR carries an exception or a
     * MediaPlayer error code as extra, and the others carry the url.
     */
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_PREPARING = 1;
    public static final int STATUS_PREPARED = 2;
    public static final int STATUS_PLAYING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;

    public interface OnPlayerStatusListener {
        void onPlayerStatusChanged(int status, Object extra);
    }

    private final CoreVideoPlayer player;
    private OnPlayerStatusListener listener;

    public PlayerAdapter(CoreVideoPlayer player, OnPlayerStatusListener viewListener) {
        this.player = player;
        // This takes the player's only listener slot. The view is told first, then the outside
        // listener if one is set.
        player.setOnPlayerStatusListener((status, extra) -> {
            viewListener.onPlayerStatusChanged(status, extra);
            if (listener != null) {
                listener.onPlayerStatusChanged(status, extra);
            }
        });
    }

    /**
     * There is only one outside listener. A new one replaces the old, and null removes it.
     */
    public void setOnPlayerStatusListener(OnPlayerStatusListener listener) {
        this.listener = listener;
    }

    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    /**
     * Seconds, cast down to int.
     */
    public int getCurrentPlayPosition() {
        return (int) player.getCurrentPosition();
    }

    public int getCurrentPlayDuration() {
        return (int) player.getDuration();
    }

    /** Back to portrait; the configuration change restores the normal layout. extra: unused (null). */
    public void exitFullScreen(Object extra) {
        Context context = player.getContext();
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
