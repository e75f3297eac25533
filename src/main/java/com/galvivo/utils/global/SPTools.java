/*
 * Stores a per-drama boolean in the sp_tools preferences under drama_flag_ followed by the id,
 * e.g. drama_flag_42.
 */
package com.galvivo.utils.global;

import android.content.Context;

import com.galvivo.utils.GlobalApp;

public class SPTools {

    // 记录该剧的详情已从网络取到
    public static void saveDramaFlag(int dramaId, boolean flag) {
        GlobalApp.getContext().getSharedPreferences("sp_tools", Context.MODE_PRIVATE)
                .edit().putBoolean("drama_flag_" + dramaId, flag).apply();
    }
}
