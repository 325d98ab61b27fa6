/*
 * A slip-recovery state. It plays a small slip animation, starts a timer of 2.6 when
 * CooldownState.wasHeld is set and 1.2 otherwise, and then resets CooldownState's flags. While on
 * a slope, it swaps to walk or stand animations as direction input and the slip's completion
 * dictate, and leaves for CooldownState or IdleState once the timer fires. Leaving the slope goes
 * straight to CooldownState.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.Timer;

public final class WaitForInputState extends MovementState {
    private static WaitForInputState instance = null;
    private Timer timer;
    private boolean hitReceived;

    public WaitForInputState() {
        stateId = 917;
    }

    @Override
    public final void onTrigger(int lastEventId) {
        if (CooldownState.wasHeld) timer = new Timer(2.6F);
        else timer = new Timer(1.2F);
        owner.animation.play(AnimationIds.animSlipSmall, false, 1);
        timer.start();
        CooldownState.resetFlags();
    }

    @Override
    public final GameState nextState() {
        GameState next = super.nextState();
        if (next != null) return next;
        if (!owner.isOnSlope) {
            return CooldownState.getInstance();
        }
        if (GameStateManager.modeTwoActive || GameStateManager.modeOneActive) {
            owner.animation.play(AnimationIds.animWalkNormal, false, -1);
        }
        if (hitReceived && current != null) {
            owner.animation.play(AnimationIds.animPickedUpStand, false, -1);
        } else if (hitReceived) {
            owner.animation.play(AnimationIds.animStandDefault, false, -1);
        }
        if (timer.update() && (GameStateManager.modeTwoActive || GameStateManager.modeOneActive))
            return CooldownState.getInstance();
        if (timer.update()) return IdleState.getInstance();
        return null;
    }

    @Override
    public final void onExit() { hitReceived = false; }

    @Override
    public final void onAnimationComplete(int eventId) {
        // Only completion of the slip animation enables the standing animations in nextState.
        if (eventId == AnimationIds.animSlipSmall) hitReceived = true;
    }

    @Override
    public final float interpolateSpeed(float target) {
        // Acceleration is taken from owner.wallFriction on each call. A zero target damps velocity
        // toward rest; any other target closes that fraction of the gap. For example, friction
        // 0.25, velocity 2 and target 6 give 3.
        acceleration = owner.wallFriction;
        if (target == 0.0F) return GeometryUtils.applyDamping(owner.velocity.x, acceleration);
        return owner.velocity.x + acceleration * (target - owner.velocity.x);
    }

    public static GameState getInstance() { if (instance == null) { instance = new WaitForInputState(); } return instance; }

    public static void reset() { instance = null; }
}
