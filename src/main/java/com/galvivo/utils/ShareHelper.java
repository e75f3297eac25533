/*
 * Remembers shared dramas in the drama_share preferences, keyed by the drama id as text; an id
 * never marked reads as false.
 */
package com.galvivo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.net.data.DramaBean;

/**
 * 分享过的剧集不再限制免费观看时间
 */
public class ShareHelper {

    public static boolean isShared(DramaBean bean) {
        return prefs().getBoolean("" + bean.getId(), false);
    }

    public static void markShared(DramaBean bean) {
        // apply writes in the background, but isShared sees the new value at once within this
        // process.
        prefs().edit().putBoolean("" + bean.getId(), true).apply();
    }

    private static SharedPreferences prefs() {
        return GlobalApp.getContext().getSharedPreferences("drama_share", Context.MODE_PRIVATE);
    }
}
