/*
 * Drains a shared VideoParseStorage on the current thread, turning each video into a parse result
 * through VideoParser.parseVideoPlayUrl. The asynchronous callback is turned into a blocking step
 * by a one-shot latch. Each outcome goes back through storage.addResult, which gets a result on
 * success and null on failure.
 */
package com.galvivo.utils;

import com.galvivo.module.player.entity.ParseVideoBean;
import com.galvivo.net.data.DramaVideosBean;

import java.util.concurrent.CountDownLatch;

import org.reactivestreams.Subscription;

/**
 * Worker that pulls videos from shared storage one at a time and parses each synchronously, until
 * storage.nextVideo() returns null.
 */
public class VideoParseTask implements Runnable {
    private final VideoParseStorage storage;
    /**
     * Written by the callback and read after the latch opens, so it holds the outcome for the
     * current video only.
     */
    private ParseVideoBean result;

    public VideoParseTask(VideoParseStorage storage) {
        this.storage = storage;
    }


    @Override
    public void run() {
        try {
            while (true) {
                // Reset on each pass, so a failed parse stores null instead of the previous
                // video's result.
                result = null;
                // A new latch is made for every video because a CountDownLatch cannot be reset
                // once it reaches zero.
                CountDownLatch latch = new CountDownLatch(1);
                DramaVideosBean video = storage.nextVideo();
                if (video == null) {
                    break;
                }

                VideoParser.parseVideoPlayUrl(video.getSource(), video.getPath(), new OnParseVideoCallback() {
                    @Override
                    public void onParsed(ParseVideoBean data) {
                        result = data;
                        // Attaching the source video lets consumers of the results match each
                        // parsed URL to its episode.
                        result.video = video;
                        latch.countDown();
                    }

                    @Override
                    public void onFailed() {
                        latch.countDown();
                    }

                    @Override
                    public void onSubscribe(Subscription s) {

                    }
                });

                // Blocks until either callback fires; each parse answers exactly one.
                latch.await();
                // After onFailed this passes null, because result was cleared at the top of the
                // loop.
                storage.addResult(result);
            }
        } catch (Exception e) {

        }

    }
}
