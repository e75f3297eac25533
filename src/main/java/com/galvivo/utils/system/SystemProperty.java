/*
 * Reads the platform's status bar height in pixels from the framework dimension resource, or
 * returns 0 when that resource isn't found.
 */
package com.galvivo.utils.system;

import android.content.Context;

public class SystemProperty {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }
}
