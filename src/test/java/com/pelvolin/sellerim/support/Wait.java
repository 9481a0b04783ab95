package com.pelvolin.sellerim.support;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Runs the main looper, its clock 10 ms a step, while background work (HTTP to the stand-in) goes on, until a condition holds. */
public final class Wait {

    private Wait() {
    }

    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // 500 steps: the looper clock gains 5 s and real time at least 5 s before the wait fails.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            // A real sleep lets background threads (HTTP, socket reads) make progress; advancing
            // the looper clock alone would not.
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }
}
