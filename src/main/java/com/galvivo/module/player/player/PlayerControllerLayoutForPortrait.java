package com.galvivo.module.player.player;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.galvivo.bird.R;

/**
 * Full-screen controller for a portrait (upright) video: all menu buttons.
 */
public class PlayerControllerLayoutForPortrait extends PlayerControllerLayout {

    public PlayerControllerLayoutForPortrait(Context context) {
        super(context, R.layout.player_controller_full, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
