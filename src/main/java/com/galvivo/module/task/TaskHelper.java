package com.galvivo.module.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.utils.GlobalApp;
import com.galvivo.views.widgets.CommonToast;

/**
 * 用户任务, 每个任务只完成一次
 */
public class TaskHelper {
    private static final String PREFS_NAME = "user_task";
    private static final TaskHelper INSTANCE = new TaskHelper();

    public enum TaskType {
        MOVIE_CAST("投屏观看");

        private final String title;

        TaskType(String title) {
            this.title = title;
        }
    }

    public static TaskHelper getInstance() {
        return INSTANCE;
    }

    public void completeTask(TaskType type) {
        SharedPreferences prefs = GlobalApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = "task_" + type.name();
        if (prefs.getBoolean(key, false)) {
            return;
        }

        prefs.edit().putBoolean(key, true).apply();
        CommonToast.showToast("完成任务：" + type.title);
    }
}
