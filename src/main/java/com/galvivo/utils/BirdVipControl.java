/*
 * Keeps a local sign-in day count and the membership expiry, in ms since epoch, in the bird_vip
 * preferences.
 */
package com.galvivo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

public class BirdVipControl {

    // 未登录用户的本地签到
    public static void signLocally() {
        SharedPreferences sp = prefs();
        sp.edit().putInt("local_sign_days", sp.getInt("local_sign_days", 0) + 1).apply();
    }

    // 服务器签到成功后会员延长一天
    public static void extendVip() {
        SharedPreferences sp = prefs();
        // Starts from the later of the stored expiry and now, so a lapsed or unset membership runs
        // one day from now, while an active one gains a day at its end.
        long from = Math.max(sp.getLong("vip_expire", 0), System.currentTimeMillis());
        sp.edit().putLong("vip_expire", from + DateUtils.DAY_IN_MILLIS).apply();
    }

    private static SharedPreferences prefs() {
        return GlobalApp.getContext().getSharedPreferences("bird_vip", Context.MODE_PRIVATE);
    }
}
