package com.galvivo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class BirdFormatUtils {
    private static final String PREFS_NAME = "bird_device";
    private static final String KEY_UID = "uid";

    /**
     * 设备用户id, 首次生成后保存
     */
    public static String getUid() {
        SharedPreferences prefs = GlobalApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }
}
