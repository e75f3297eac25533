package com.galvivo.module.player.player;

import android.view.View;

/**
 * Callbacks from the player view and its controller. Every method does nothing by default; a
 * screen overrides the ones it needs.
 */
public class ControllerListenerImpl {

    /** Play / pause or full screen clicked; true consumes the click. */
    public boolean onButtonClick(View view) {
        // By default the controller handles the click itself.
        return false;
    }

    /** About every 500 ms while playing; 0 to 1. */
    public void onProgressChanged(float progress) {
    }

    /** Play time passed the free time; screenType: the controller mode (0 or 4). */
    public void onFreeTimeOver(int screenType) {
    }

    public void onLockClick(View view, boolean isLocked) {
    }

    /** true consumes it, else the controller posts ShowPlayerMenuEvent. */
    public boolean onMenuClick(View view) {
        // By default the menu event is posted.
        return false;
    }
}
