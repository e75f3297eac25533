package com.galvivo.module.player.player;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.galvivo.bird.R;

/**
 * Full-screen controller of the offline (cache) player: speed, auto close, next and skip menus.
 */
public class PlayerControllerLayoutForOffline extends PlayerControllerLayout {

    public PlayerControllerLayoutForOffline(Context context) {
        super(context, R.layout.player_controller_offline, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
