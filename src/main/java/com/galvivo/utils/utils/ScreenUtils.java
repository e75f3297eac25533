/*
 * Returns the current display width in pixels from the app-wide resources.
 */
package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;

public class ScreenUtils {

    public static int getScreenWidth() {
        return GlobalApp.getAppResources().getDisplayMetrics().widthPixels;
    }
}
