/*
 * Advances the paused main looper in 100 ms steps. Each step follows a 5 ms real sleep so that
 * worker threads can post their results.
 */
package com.belsara.wifibutler;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/** Runs the main looper for a span of its clock, letting background work (Lottie loads) post back. */
public class Looping {
    public static void run(long millis) {
        // The number of steps rounds up: run(150) gives two steps and 200 ms of looper time, and
        // run(0) does nothing.
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
