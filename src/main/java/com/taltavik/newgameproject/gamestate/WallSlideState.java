/*
 * A run-along state that plays a walk or carrying-run loop and starts a timer (2.6 when
 * CooldownState.wasHeld is set, else 1.2). nextState checks in priority order: not hit goes to
 * IdleState2, wall side to RunState, zero horizontal speed to IdleState, timer expiry to
 * CooldownState, and a reversal request to WalkState. Pressing against the facing direction
 * without carrying sets that reversal flag instead of steering. Speed eases by owner.wallFriction
 * in interpolateSpeed.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.Timer;

public final class WallSlideState extends MovementState {
    private static WallSlideState instance = null;
    private boolean wallHit;
    private Timer timer;

    private WallSlideState() { stateId = 905; }

    @Override
    public final void onTrigger(int lastEventId) {
        wallHit = false;
        if (current != null) owner.animation.play(AnimationIds.animPickedUpRun, false, -1);
        else owner.animation.play(AnimationIds.animWalkNormal, false, -1);
        if (CooldownState.wasHeld) timer = new Timer(2.6F);
        else timer = new Timer(1.2F);
        timer.start();
    }

    @Override
    public final GameState nextState() {
        GameState next = super.nextState();
        if (next != null) return next;
        if (!owner.isHit) next = IdleState2.getInstance();
        else if (owner.isOnWallSide) next = RunState.getInstance();
        else if (owner.velocity.x == 0.0F) next = IdleState.getInstance();
        else if (timer.update()) next = CooldownState.getInstance();
        else if (wallHit) next = WalkState.getInstance();
        else next = null;
        return next;
    }

    @Override
    public final void onExit() {}

    @Override
    protected final void handleDirectionInput() {
        // Mode two while facing right, or mode one while facing left, counts as pressing
        // backwards. While an object is carried the press is ignored, and steering is skipped too.
        if ((GameStateManager.modeTwoActive && owner.facingRight) || (GameStateManager.modeOneActive && !owner.facingRight)) {
            if (current == null) wallHit = true;
        } else {
            super.handleDirectionInput();
        }
    }

    @Override
    public final float interpolateSpeed(float target) {
        acceleration = owner.wallFriction;
        if (target == 0.0F) return GeometryUtils.applyDamping(owner.velocity.x, acceleration);
        return owner.velocity.x + acceleration * (target - owner.velocity.x);
    }

    public static GameState getInstance() { if (instance == null) { instance = new WallSlideState(); } return instance; }

    public static void reset() { instance = null; }
}
