package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Sits between a player view and its CoreVideoPlayer: passes the player's status to the view and
 * to one outside listener, and gives positions in seconds.
 */
public class PlayerAdapter {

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
        player.setOnPlayerStatusListener((status, extra) -> {
            viewListener.onPlayerStatusChanged(status, extra);
            if (listener != null) {
                listener.onPlayerStatusChanged(status, extra);
            }
        });
    }

    public void setOnPlayerStatusListener(OnPlayerStatusListener listener) {
        this.listener = listener;
    }

    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    /** Play position in seconds. */
    public int getCurrentPlayPosition() {
        return (int) (player.getCurrentPosition() / 1000);
    }

    /** Duration in seconds. */
    public int getCurrentPlayDuration() {
        return (int) (player.getDuration() / 1000);
    }

    /** Turns the screen back to portrait; the configuration change then restores the normal layout. The argument is not used (callers pass null). */
    public void exitFullScreen(Object extra) {
        Context context = player.getContext();
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
