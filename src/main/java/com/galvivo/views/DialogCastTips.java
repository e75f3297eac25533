/*
 * Shows a one-time alert when the sticky cast event is present with type 0. A missing event, any
 * other type or an earlier showing returns without doing anything. The shown flag is written to
 * the cast_tips preferences before the dialog appears, so the alert won't come back even if this
 * one is never acknowledged.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.plugin.event.DLNAEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 投屏中回到播放页时提示一次 (投屏插件以粘性事件发出投屏状态)
 */
public class DialogCastTips {

    public static void showIfNeeded(Activity activity) {
        DLNAEvent state = EventBus.getDefault().getStickyEvent(DLNAEvent.class);
        SharedPreferences prefs = activity.getSharedPreferences("cast_tips", Context.MODE_PRIVATE);
        if (state == null || state.type != 0 || prefs.getBoolean("shown", false)) {
            return;
        }

        prefs.edit().putBoolean("shown", true).apply();
        new AlertDialog.Builder(activity)
                .setMessage("正在投屏播放，请在电视上观看")
                .setPositiveButton("知道了", null)
                .show();
    }
}
