/*
 * Animation stub for DoorTrigger with no playback; width and height are the absolute spans between
 * the door's left/right and bottom/top bounds, truncated to int.
 */
package com.taltavik.newgameproject;

import com.taltavik.cache.AnimationBase;

final class DoorTriggerAnim extends AnimationBase {

    final DoorTrigger door;

    DoorTriggerAnim(DoorTrigger door) {
        this.door = door;
    }

    @Override
    public final void update() {

    }

    @Override
    public final void play(int id, boolean loop, int playEndAction) {

    }

    @Override
    public final int getWidth() {
        return (int) Math.abs(door.boundsLeft - door.boundsRight);
    }

    @Override
    public final int getHeight() {
        return (int) Math.abs(door.boundsBottom - door.boundsTop);
    }
}
