/*
 * Tablet check based on smallest width, so both orientations give the same answer.
 */
package com.galvivo.utils.global;

import android.content.Context;

public class CommonUtilsWrapper {

    // 是否平板: 最小宽度不小于600dp
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
