/*
 * Frame-by-frame animation timed by wall-clock milliseconds. Each state is a row in frames, paired
 * with a row of per-frame durations. applyDrawables and setFrames fill the last row, growing both
 * arrays first when it is already taken, so states are numbered in the order they are added. play
 * selects a state and cycle count; update advances frames and calls the owner's onComplete when
 * the cycles run out. getWidth and getHeight report the current frame's trimmed size.
 */
package com.taltavik.cache;

import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.SpriteSheet;

public final class FrameAnimation extends AnimationBase {
    // Attributes
    public int[][] durations;

    // Helpers
    public long lastFrameTime;

    public FrameAnimation(Actor owner)
    {
        frames = new SpriteSheet[1][];
        durations = new int[1][];
        lastFrameTime = System.currentTimeMillis();
        // A negative count such as -1 moves away from zero with each wrap, so the animation loops
        // without completing.
        time = -1;
        this.owner = owner;
    }

    @Override
    public final void applyDrawables(Bitmap2[] drawables, int frameTime)
    {
        //Add states dynamically
        if (frames[frames.length - 1] != null) {
            frames = GeometryUtils.growSegmentRows(frames);
            durations = GeometryUtils.growIntRows(durations);
        }

        //Add Frames
        SpriteSheet[] spriteSheets = new SpriteSheet[drawables.length];
        for (int i = 0; i < drawables.length; i++) {
            spriteSheets[i] = new SpriteSheet();
            spriteSheets[i].texture = drawables[i];
            spriteSheets[i].trimX = 0;
            spriteSheets[i].trimY = 0;
            spriteSheets[i].trimWidth = drawables[i].getWidth();
            spriteSheets[i].trimHeight = drawables[i].getHeight();
        }
        frames[frames.length - 1] = spriteSheets;

        //Create durations
        int[] newDurations = new int[drawables.length];
        for (int i = 0; i < drawables.length; i++)
            newDurations[i] = frameTime/drawables.length;
        durations[durations.length - 1] =  newDurations;
    }

    @Override
    public final void setFrames(SpriteSheet[] frames)
    {
        //Add states dynamically
        if (this.frames[this.frames.length - 1] != null) {
            this.frames = GeometryUtils.growSegmentRows(this.frames);
            this.durations = GeometryUtils.growIntRows(this.durations);
        }

        //Add Frames
        this.frames[this.frames.length - 1] = frames;

        //Create durations
        int[] newDurations = new int[frames.length];
        for (int i = 0; i < frames.length; i++)
            newDurations[i] = 400/frames.length;
        this.durations[this.durations.length - 1] =  newDurations;
    }

    @Override
    public final void play(int stateIndex, boolean forceInit, int cycles)
    {
        // Switching state always restarts. Replaying the current state restarts only when
        // forceInit is set; otherwise frame and cycle count continue.
        if ((this.state == stateIndex && forceInit) || this.state != stateIndex) {
            this.frameIndex = 0;
            this.time = cycles;
            this.lastFrameTime = System.currentTimeMillis();
        }
        this.state = stateIndex;
    }

    @Override
    public final void update()
    {
        // With no cycles left the animation stays on frame 0, where the final wrap left it.
        if (time == 0) return;

        long time = System.currentTimeMillis();
        // A duration of -1 holds the frame. At most one frame advances per call, even if several
        // durations have passed.
        if (durations[state][frameIndex] != -1 && time - lastFrameTime > durations[state][frameIndex]) {
            ++frameIndex;
            lastFrameTime = time;

            if (frameIndex >= frames[state].length){
                frameIndex = 0;
                // Example: cycles 2 with 3 frames calls onComplete on the sixth frame change,
                // after which update returns at once.
                --this.time;
                if (owner != null && this.time == 0)
                    owner.onComplete(state);
            }
        }
    }

    @Override
    public final int getWidth()
    {
        return frames[state][frameIndex].trimWidth;
    }

    @Override
    public final int getHeight()
    {
        return frames[state][frameIndex].trimHeight;
    }
}
