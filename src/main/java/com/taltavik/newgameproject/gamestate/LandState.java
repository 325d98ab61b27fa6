/*
 * Short landing pause: plays a slip clip and holds the player until any animation completes or a
 * timer runs out, then returns to IdleState. The timer length depends on CooldownState's released
 * and held flags at entry, which are reset right after being read. interpolateSpeed slows
 * horizontal motion at a fixed 0.03 rate.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Timer;

public final class LandState extends MovementState {
    private static LandState instance;
    private Timer timer;
    private boolean queued;
    
    @Override
    public final void onTrigger(final int ownerState) {
        // The timer is 0.5 after a release, 0.3 if held, otherwise 0.1. wasReleased wins when both
        // flags are set.
        if (CooldownState.wasReleased) {
            this.timer = new Timer(0.5f);
        }
        else if (CooldownState.wasHeld) {
            this.timer = new Timer(0.3f);
        }
        else {
            this.timer = new Timer(0.1f);
        }
        this.timer.start();
        this.owner.animation.play(AnimationIds.animSlipSmall, false, 1);
        CooldownState.resetFlags();
    }
    
    @Override
    public final GameState nextState() {
        GameState nextState = super.nextState();
        if (nextState == null) {
            if (this.queued) {
                nextState = IdleState.getInstance();
            }
            else if (this.timer.update()) {
                nextState = IdleState.getInstance();
            }
            else {
                nextState = null;
            }
        }
        return nextState;
    }
    
    @Override
    public final void onExit() {
        this.queued = false;
    }
    
    @Override
    public final void onAnimationComplete(final int animationId) {
        // Any animation completion, not only the slip clip, ends the landing on the next nextState
        // call.
        this.queued = true;
    }
    
    @Override
    public final float interpolateSpeed(final float slopeSpeed) {
        this.acceleration = 0.03f;
        float newSpeed;
        if (slopeSpeed == 0.0f) {
            newSpeed = GeometryUtils.applyDamping(this.owner.velocity.x, this.acceleration);
        }
        else {
            // With slopeSpeed 10 and velocity 4, speed becomes 4 + 0.03 * 6 = 4.18.
            newSpeed = this.owner.velocity.x+this.acceleration*(slopeSpeed-this.owner.velocity.x);
        }
        return newSpeed;
    }
    
    public static LandState getInstance() {
        if (LandState.instance == null) {
            LandState.instance = new LandState();
        }
        return LandState.instance;
    }
    
    public static void reset() {
        LandState.instance = null;
    }
}
