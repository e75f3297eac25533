package com.galvivo.player;

/**
 * Per-video callback set on the player view.
 */
public interface OnPlayerListener {

    /** The video at url is prepared and can start. */
    void onPrepared(String url);
}
