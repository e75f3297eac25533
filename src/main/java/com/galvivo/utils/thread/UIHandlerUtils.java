/*
 * Singleton that queues Runnables onto the main thread's looper. The task runs later even when
 * post is called from the main thread.
 */
package com.galvivo.utils.thread;

import android.os.Handler;
import android.os.Looper;

public class UIHandlerUtils {
    private static final UIHandlerUtils instance = new UIHandlerUtils();

    public static UIHandlerUtils getInstance() {
        return instance;
    }

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
