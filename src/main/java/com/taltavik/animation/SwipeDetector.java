/*
 * Turns touch drags into swipe codes. addPoint stores timed positions for each touch id in one of
 * four slots, and repeated calls to detectSwipes compare each slot's first stored sample with its
 * latest. When a drag passes the threshold on its dominant axis, detectSwipes sends a swipe code,
 * empties the slot's samples and locks the slot for 500 ms, then frees it. A slot that is not
 * swiping is freed once its first sample is older than 1000 ms. All per-touch arrays are indexed
 * by the slot that getSlot returns.
 */
package com.taltavik.animation;

import com.taltavik.cache.GameManager;

/**
 * Tracks up to four touch ids at once, each with its own buffer of 1100 samples. A straight drag
 * that is long and quick enough becomes one of four swipe codes sent to GameManager.onSwipe.
 */
public final class SwipeDetector {
    /**
     * Integer division makes this 66, and a drag must move more than that along its dominant axis.
     */
    int swipeThreshold;
    final int maxTouches;
    final int maxSamples;
    int[] touchIds;
    /**
     * Indexed as [slot][sample][0 = x, 1 = y].
     */
    public int[][][] samples;

    public long[][] sampleTimes;
    /**
     * Every reset sets this to 0, so comparisons start from the first sample.
     */
    int[] startIndex;

    int[] lastIndex;

    long[] lastTouchTime;

    /**
     * While true, detectSwipes makes no new swipe from the slot and only waits out the 500 ms
     * lock.
     */
    boolean[] swiping;

    long[] swipeStartTime;

    public SwipeDetector() {
        this.swipeThreshold = 1000 / 15;
        this.maxTouches = 1000;
        this.maxSamples = 1100;
        this.touchIds = new int[]{-1, -1, -1, -1};
        this.samples = new int[this.touchIds.length][1100][2];
        this.sampleTimes = new long[this.touchIds.length][1100];
        this.startIndex = new int[this.touchIds.length];
        this.lastIndex = new int[this.touchIds.length];

        // -1 means the slot has no samples yet. addPoint increments before writing, so the first
        // sample lands at index 0.
        for(int slot = 0; slot < this.lastIndex.length; ++slot) {
            this.lastIndex[slot] = -1;
        }

        this.lastTouchTime = new long[this.touchIds.length];
        this.swiping = new boolean[this.touchIds.length];
        this.swipeStartTime = new long[this.touchIds.length];
    }

    /**
     * A slot holds at most 1100 samples. Its index has to be reset by detectSwipes before it
     * reaches 1100, or the write overflows the array.
     */
    public final void addPoint(int touchId, int x, int y) {
        int slot = getSlot(touchId);
        // keep at most one sample per millisecond
        if (System.currentTimeMillis() - this.lastTouchTime[slot] >= 1L) {
            this.lastIndex[slot]++;
            this.samples[slot][this.lastIndex[slot]][0] = x;
            this.samples[slot][this.lastIndex[slot]][1] = y;
            // The same timestamp feeds both the 1 ms gate and the age check in detectSwipes. After
            // a reset, lastTouchTime is 0, so the next point is always kept.
            this.sampleTimes[slot][this.lastIndex[slot]] = this.lastTouchTime[slot] = System.currentTimeMillis();
        }
    }

    /**
     * Returns the slot already bound to the id, or else binds the first free slot. When all four
     * slots are taken, a fifth id shares slot 0.
     */
    final int getSlot(int touchId) {
        int count = this.touchIds.length;
        int slot;
        for(slot = 0; slot < count; ++slot) {
            if (touchId == this.touchIds[slot]) {
                return slot;
            }
        }

        for(slot = 0; slot < count; ++slot) {
            if (this.touchIds[slot] == -1) {
                 this.touchIds[slot] = touchId;
                 return slot;
            }
        }

        return 0;
    }

    public final void detectSwipes() {
        long now = System.currentTimeMillis();

        for(int slot = 0; slot < this.touchIds.length; ++slot) {

            // Slots with no touch id or no samples are skipped.
            if (this.touchIds[slot] != -1 && this.lastIndex[slot] != -1) {
                int dy;
                int dx;

                if (this.swiping[slot]) {
                    // After the 500 ms lock, the slot is fully freed, and the same id can claim a
                    // slot again on its next point.
                    if (now - this.swipeStartTime[slot] > 500L) {
                        this.startIndex[slot] = 0;
                        this.lastIndex[slot] = -1;
                        this.lastTouchTime[slot] = 0L;
                        this.touchIds[slot] = -1;
                        this.swiping[slot] = false;
                    }
                } else {
                    // A zero time means no sample has been written at that index, so the age check
                    // is skipped.
                    if (this.sampleTimes[slot][this.startIndex[slot]] != 0L && now - this.sampleTimes[slot][this.startIndex[slot]] > 1000L) {
                        this.startIndex[slot] = 0;
                        this.lastIndex[slot] = -1;
                        this.lastTouchTime[slot] = 0L;
                        this.touchIds[slot] = -1;
                        this.swiping[slot] = false;
                    } else {
                        // The values are start minus latest, so a positive dx means the touch
                        // moved toward smaller x.
                        dx = this.samples[slot][this.startIndex[slot]][0] - this.samples[slot][this.lastIndex[slot]][0];
                        dy = this.samples[slot][this.startIndex[slot]][1] - this.samples[slot][this.lastIndex[slot]][1];
                        // the dominant axis decides which swipe code (118-121) is sent
                        if (Math.abs(dx) > Math.abs(dy)) {
                            // For example, a drag from (300, 200) to (200, 210) gives dx 100 and
                            // dy -10. x dominates and 100 > 66, so code 118 is sent.
                            if (Math.abs(dx) > this.swipeThreshold) {
                                if (dx > 0) {
                                    GameManager.onSwipe(118);
                                    this.swiping[slot] = true;
                                    this.swipeStartTime[slot] = now;
                                    this.startIndex[slot] = 0;
                                    this.lastIndex[slot] = -1;
                                    this.lastTouchTime[slot] = 0L;
                                } else {
                                    GameManager.onSwipe(119);
                                    this.swiping[slot] = true;
                                    this.swipeStartTime[slot] = now;
                                    this.startIndex[slot] = 0;
                                    this.lastIndex[slot] = -1;
                                    this.lastTouchTime[slot] = 0L;
                                }
                            }
                        } else if (Math.abs(dy) > this.swipeThreshold) {
                            if (dy > 0) {
                                GameManager.onSwipe(120);
                                this.swiping[slot] = true;
                                this.swipeStartTime[slot] = now;
                                this.startIndex[slot] = 0;
                                this.lastIndex[slot] = -1;
                                this.lastTouchTime[slot] = 0L;
                            } else {
                                GameManager.onSwipe(121);
                                this.swiping[slot] = true;
                                this.swipeStartTime[slot] = now;
                                this.startIndex[slot] = 0;
                                this.lastIndex[slot] = -1;
                                this.lastTouchTime[slot] = 0L;
                            }
                        }
                    }
                }
            }
        }

    }
}
