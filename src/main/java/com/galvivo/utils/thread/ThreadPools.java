/*
 * Process-wide singleton that hands Runnables to one shared cached thread pool. The pool reuses
 * idle threads and starts new ones when all of them are busy.
 */
package com.galvivo.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    private static final ThreadPools instance = new ThreadPools();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPools getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
