package com.galvivo.module.player.screen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns the activity with the device: sideways asks for (reverse) landscape, upright for portrait.
 */
public class ScreenOrientationManager extends OrientationEventListener {

    private final Activity activity;
    /**
     * Starts unspecified, so the first band sensed always makes a request.
     */
    private int sensed = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public ScreenOrientationManager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // degrees is 0 to 359, or -1 when the device lies flat. The >= 0 test drops -1. Angles
        // between the bands, upside down included, return without changing the request.
        int orientation;
        if (degrees >= 60 && degrees <= 120) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees >= 240 && degrees <= 300) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (degrees >= 0 && (degrees <= 30 || degrees >= 330)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        // only a turn of the device counts, so back can leave full screen while held sideways
        if (orientation != sensed) {
            sensed = orientation;
            activity.setRequestedOrientation(orientation);
        }
    }
}
