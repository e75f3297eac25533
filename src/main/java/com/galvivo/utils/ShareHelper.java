package com.galvivo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.net.data.DramaBean;

/**
 * 记录已分享过的剧集, 分享过的剧集免费观看不再受限
 */
public class ShareHelper {
    private static final String PREFS_NAME = "drama_share";

    public static boolean isShared(DramaBean bean) {
        return getPrefs().getBoolean(key(bean), false);
    }

    public static void markShared(DramaBean bean) {
        getPrefs().edit().putBoolean(key(bean), true).apply();
    }

    private static String key(DramaBean bean) {
        return "shared_" + bean.getId();
    }

    private static SharedPreferences getPrefs() {
        return GlobalApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
