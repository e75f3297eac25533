/*
 * Landscape controller that shows only the speed, auto close, next and skip buttons (types 2, 4,
 * 5, 6).
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.content.pm.ActivityInfo;

public class PlayerControllerLayoutForOffline extends PlayerControllerLayout {

    public PlayerControllerLayoutForOffline(Context context) {
        super(context, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 2, 4, 5, 6);
    }
}
