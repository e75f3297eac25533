package com.galvivo.module.player.screen;

import android.app.Activity;
import android.content.res.Configuration;

import com.galvivo.module.player.PlayerDetailLayout;
import com.galvivo.player.ScreenType;

/**
 * Landscape shows the bound player screen full screen; portrait gives the normal layout back.
 */
public class PlayerDetailUIManager {

    private static final PlayerDetailUIManager INSTANCE = new PlayerDetailUIManager();

    /**
     * The singleton holds this activity until release() finds it finishing or destroyed.
     */
    private Activity activity;
    private PlayerDetailLayout layout;

    public static PlayerDetailUIManager getInstance() {
        return INSTANCE;
    }

    public void bind(Activity activity, PlayerDetailLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    /**
     * Does nothing before bind. Any orientation other than landscape, undefined included, restores
     * the normal layout.
     */
    public void onConfigurationChanged(Configuration config) {
        if (layout == null) {
            return;
        }
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout.setFullScreenLayout();
            layout.setScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
        } else {
            layout.setNormalLayout();
            layout.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
        }
    }

    // an earlier screen closing after a new one was bound leaves the new binding alone
    public void release() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return;
        }
        // Reached only when no activity is bound or the bound one is finishing or destroyed.
        activity = null;
        layout = null;
    }
}
