/* Stand-in for the ad SDK manager: does nothing. */
package com.galvivo.adv;

import android.app.Activity;

public class AdvManager {
    private static final AdvManager INSTANCE = new AdvManager();

    public static AdvManager getInstance() {
        return INSTANCE;
    }

    public void release(Activity activity) {
    }
}
