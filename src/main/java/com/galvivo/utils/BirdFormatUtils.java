/*
 * Gives a per-install random id: the first call creates a UUID and stores it, and later calls read
 * the same value back.
 */
package com.galvivo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class BirdFormatUtils {

    // 设备用户id, 首次生成后保存
    public static String getUid() {
        SharedPreferences prefs = GlobalApp.getContext().getSharedPreferences("bird_device", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            // apply writes in the background, but the value is in memory at once for the next
            // call.
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
