package com.mivorio.dev716924.app816071;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until the condition holds, for work such as ImageTask's that ends on it. */
final class Await {
    static void until(Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", condition.call());
    }
}
