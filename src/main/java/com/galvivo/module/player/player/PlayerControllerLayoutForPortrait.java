/*
 * Portrait controller that shows the same full set of menu buttons as the landscape one: every
 * type but 3.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.content.pm.ActivityInfo;

public class PlayerControllerLayoutForPortrait extends PlayerControllerLayout {

    public PlayerControllerLayoutForPortrait(Context context) {
        super(context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0, 1, 2, 4, 5, 6, 7);
    }
}
