package com.galvivo.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.plugin.event.DLNAEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 投屏提示, 投屏中回到播放页时只提示一次
 */
public class DialogCastTips {
    private static final String PREFS_NAME = "cast_tips";
    private static final String KEY_SHOWN = "shown";

    public static void showIfNeeded(Activity activity) {
        // 投屏插件以粘性事件发出投屏状态
        DLNAEvent state = EventBus.getDefault().getStickyEvent(DLNAEvent.class);
        if (state == null || state.type != 0) {
            return;
        }

        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_SHOWN, false)) {
            return;
        }

        prefs.edit().putBoolean(KEY_SHOWN, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle("投屏提示")
                .setMessage("正在投屏播放，请在电视上观看；切换剧集会在电视上继续播放。")
                .setPositiveButton("知道了", null)
                .show();
    }
}
