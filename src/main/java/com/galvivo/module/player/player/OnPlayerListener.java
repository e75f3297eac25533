package com.galvivo.module.player.player;

/**
 * What the player view asks of the screen that hosts it.
 */
public interface OnPlayerListener {

    /** Load the current video again (the retry button). */
    void reloadVideo();

    /** Close open drawers before the player goes full screen. */
    void closeDrawers();

    /**
     * fullScreen is the state the player has just entered.
     */
    void onFullScreenChanged(boolean fullScreen);
}
