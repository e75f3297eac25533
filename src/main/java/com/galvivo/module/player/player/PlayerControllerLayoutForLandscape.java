/*
 * Landscape controller that shows every menu button, types 0 to 7 except 3, which has no button.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.content.pm.ActivityInfo;

public class PlayerControllerLayoutForLandscape extends PlayerControllerLayout {

    public PlayerControllerLayoutForLandscape(Context context) {
        super(context, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 0, 1, 2, 4, 5, 6, 7);
    }
}
