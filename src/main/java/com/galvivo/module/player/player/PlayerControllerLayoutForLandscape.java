package com.galvivo.module.player.player;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.galvivo.bird.R;

/**
 * Full-screen controller for landscape: all menu buttons.
 */
public class PlayerControllerLayoutForLandscape extends PlayerControllerLayout {

    public PlayerControllerLayoutForLandscape(Context context) {
        super(context, R.layout.player_controller_full, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
