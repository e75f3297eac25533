package com.galvivo.utils;

import com.galvivo.module.player.entity.ParseVideoBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.thread.ThreadPools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Shared work of a batch parse: hands the videos out one by one to the VideoParseTasks and collects
 * their results, counting the latch down once per video.
 */
public class VideoParseStorage {
    private static final int TASK_COUNT = 3;

    private final List<DramaVideosBean> videos;
    private final CountDownLatch latch;
    private final List<ParseVideoBean> results = new ArrayList<>();
    private int next = 0;

    public VideoParseStorage(List<DramaVideosBean> videos, CountDownLatch latch) {
        this.videos = videos;
        this.latch = latch;
    }

    public void start() {
        // This runs at most three tasks, and fewer for short lists. The latch count must equal
        // videos.size(), since each addResult counts down once.
        for (int i = 0; i < Math.min(TASK_COUNT, videos.size()); i++) {
            ThreadPools.getInstance().execute(new VideoParseTask(this));
        }
    }

    // the next video to parse, null when all are handed out
    public synchronized DramaVideosBean nextVideo() {
        // Synchronized so that two tasks never get the same video.
        return next < videos.size() ? videos.get(next++) : null;
    }

    // the result of one video (null when it failed)
    public synchronized void addResult(ParseVideoBean result) {
        if (result != null) {
            results.add(result);
        }
        // Failed videos count down too, so the waiter is released once every video has been tried.
        latch.countDown();
    }

    public synchronized List<ParseVideoBean> getResults() {
        // This returns a copy, so callers can read it while tasks are still adding.
        return new ArrayList<>(results);
    }
}
