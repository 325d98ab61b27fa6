/*
 * Counts update calls as frames at 60 per second and reports once each time the set duration
 * passes while running.
 */
package com.taltavik.newgameproject;

public final class Timer {
    public float durationFrames;

    public int frames;
    public boolean running;

    /**
     * A new timer stays stopped until start is called.
     */
    public Timer(float duration) {
        setDuration(duration);
    }

    final void setDuration(float duration) {
        // Seconds to frames, e.g. 0.5 gives 30; the count restarts.
        this.durationFrames = duration * 60;
        this.frames = 0;
    }

    public final boolean update() {
        boolean completed = false;
        if (running) {
            this.frames++;
            // Fires on the first update past the duration, e.g. the 31st for 30 frames, then
            // counts again from zero.
            if (this.frames > this.durationFrames) {
                this.frames = 0;
                completed = true;
            }
        }
        return completed;
    }

    public final void start() {
        running = true;
        frames = 0;
    }

    public final void stop() {
        running = false;
        frames = 0;
    }

    public final float getElapsedSeconds() {
        return frames / 60f;
    }
}
