/*
 * Checks that a Timer fires only once started, on the update after its duration has passed, then
 * starts counting again, and stays silent once stopped.
 */
package com.taltavik.newgameproject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimerTest {

    @Test
    public void firesOnceTheDurationHasPassedThenCountsAgain() {
        Timer timer = new Timer(0.05f); // 3 frames at 60 per second
        assertFalse(timer.update()); // not running yet
        timer.start();
        assertFalse(timer.update());
        assertFalse(timer.update());
        assertFalse(timer.update());
        // The test expects the fourth update after start, not the third, to be the first to return
        // true.
        assertTrue(timer.update());
        assertFalse(timer.update());
        timer.stop();
        for (int i = 0; i < 10; i++) {
            assertFalse(timer.update());
        }
    }
}
