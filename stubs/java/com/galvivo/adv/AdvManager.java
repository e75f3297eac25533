/*
 * Stand-in for the ad SDK manager (ads can't be had here): does nothing visible, only logs.
 */
package com.galvivo.adv;

import android.app.Activity;
import android.util.Log;

public class AdvManager {
    private static final AdvManager INSTANCE = new AdvManager();

    public static AdvManager getInstance() {
        return INSTANCE;
    }

    public void release(Activity activity) {
        Log.d("AdvManager", "release " + activity);
    }
}
