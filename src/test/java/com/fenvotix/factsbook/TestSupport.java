/*
 * idleUntil and nextFrame run Robolectric's main looper in 20 ms steps of its clock while real
 * time passes, so answers arriving on other threads get handled; newProcess and resetStatic set
 * static fields back to the values the tests start from.
 */
package com.fenvotix.factsbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvotix.factsbook.model.Config;
import com.fenvotix.factsbook.model.Holder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests share: running the main looper until an answer from the facts server has been
 * handled, and clearing the app's static state as a new process would have it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper, a frame at a time, so that views lay out what has arrived.
     */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        // The ten-second limit is in real time, not looper time.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            nextFrame();
            if (condition.call()) {
                return;
            }
            // A real sleep gives the server and worker threads time to post their results.
            Thread.sleep(20);
        }
        // One last check, so a condition met during the final sleep still passes; otherwise the
        // message names what was awaited.
        assertTrue("timed out waiting for " + what, condition.call());
    }

    public static void nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void resetStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        // Private statics need setAccessible, and set with a null target writes the static field.
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void newProcess() throws Exception {
        Holder.categories = null;
        Holder.config = null;
        MainActivity.CategoriesFragment.adapter = null;
        MainActivity.SubCategoriesFragment.adapter = null;
        MainActivity.FactsFragment.autoSwipeEnabled = true;
        MainActivity.FactsFragment.autoSwipeIntervalSeconds = 5;
        resetStatic(Config.class, "configObject");
    }
}
