package com.galvivo.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the main looper and the app's background threads run until a condition holds. */
public final class Waits {

    public static void until(BooleanSupplier condition) {
        // Real time, not looper time, so a condition that never holds fails after 10 s instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            idle();
        }
    }

    /** Runs what is due, and lets 20 ms pass on the main looper's clock and in real time. */
    public static void idle() {
        // Advancing the looper clock runs delayed posts. The sleep lets the server and player
        // threads progress, and the last idle runs what they posted meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
