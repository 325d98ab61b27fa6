/*
 * Animation stub for PathObject with no playback; width and height are the absolute spans between
 * the object's left/right and bottom/top bounds, truncated to int.
 */
package com.taltavik.newgameproject;

import com.taltavik.cache.AnimationBase;

final class PathObjectAnim extends AnimationBase {

    final PathObject path;

    PathObjectAnim(PathObject path) {
        this.path = path;
    }

    @Override
    public final void update() {

    }

    @Override
    public final void play(int id, boolean loop, int playEndAction) {

    }

    @Override
    public final int getWidth() {
        return (int) Math.abs(path.boundsLeft - path.boundsRight);
    }

    @Override
    public final int getHeight() {
        return (int) Math.abs(path.boundsBottom - path.boundsTop);
    }
}
