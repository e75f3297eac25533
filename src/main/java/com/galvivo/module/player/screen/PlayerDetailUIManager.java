package com.galvivo.module.player.screen;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.galvivo.module.player.PlayerDetailLayout;
import com.galvivo.player.ScreenType;

/**
 * Follows the screen orientation of the bound player screen: landscape shows the player full
 * screen (no status bar), portrait gives the normal layout back.
 */
public class PlayerDetailUIManager {

    private static final PlayerDetailUIManager INSTANCE = new PlayerDetailUIManager();

    private Activity activity;
    private PlayerDetailLayout layout;

    public static PlayerDetailUIManager getInstance() {
        return INSTANCE;
    }

    public void bind(Activity activity, PlayerDetailLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void onConfigurationChanged(Configuration config) {
        if (layout == null) {
            return;
        }
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layout.setFullScreenLayout();
            layout.setScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layout.setNormalLayout();
            layout.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
        }
    }

    public void release() {
        activity = null;
        layout = null;
    }
}
