/*
 * Marks each TaskType as done in the "user_task" preferences under its enum name. The toast
 * appears only on the first completion, because later calls find the flag already true.
 */
package com.galvivo.module.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.utils.GlobalApp;
import com.galvivo.views.widgets.CommonToast;

/**
 * 用户任务, 每个任务只完成一次
 */
public class TaskHelper {
    private static final TaskHelper INSTANCE = new TaskHelper();

    public enum TaskType {
        MOVIE_CAST
    }

    public static TaskHelper getInstance() {
        return INSTANCE;
    }

    public void completeTask(TaskType type) {
        SharedPreferences prefs = GlobalApp.getContext().getSharedPreferences("user_task", Context.MODE_PRIVATE);
        // apply writes to disk later, but the in-memory preferences see true at once, so a repeat
        // call made right after still skips the toast.
        if (!prefs.getBoolean(type.name(), false)) {
            prefs.edit().putBoolean(type.name(), true).apply();
            CommonToast.showToast("任务完成！");
        }
    }
}
