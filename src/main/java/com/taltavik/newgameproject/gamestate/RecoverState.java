/*
 * A recovery state entered with velocity and attack stage zeroed. It plays a stand-jump animation
 * and, when move input is active, adds an upward push of 7. Each tick, nextState eases speedScale
 * and jumpScale toward small values and replays animations based on a pending turn, move input or
 * motion. It leaves for IdleState2 as soon as the owner is not blocked, setting attackStage to 1
 * on the way. handleDirectionInput records a turn request in pending, and onEvent during the flip
 * animation mirrors the facing and clears it.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;

public final class RecoverState extends MovementState {
    private static RecoverState instance = null;
    private boolean pending;

    public RecoverState() { stateId = 925; }

    @Override
    public final void onTrigger(int lastEventId) {
        owner.velocity.x = 0;
        owner.velocity.y = 0;
        owner.attackStage = 0;
        pending = false;
        if (GameStateManager.moveActive) {
            owner.animation.play(AnimationIds.animStandJump1, false, 1);
            owner.velocity.y = -7.0F;
        } else {
            owner.animation.play(AnimationIds.animStandJump1, false, 1);
        }
    }

    @Override
    public final GameState nextState() {
        GameState next = super.nextState();
        if (next != null) return next;

        if (owner.velocity.y > 0.0F) {
            // With positive vertical velocity, speedScale eases 20% toward 0.05 per tick (0.5
            // becomes 0.41); otherwise it snaps to 0.5. jumpScale always eases 10% toward 0.1, so
            // 1.0 becomes 0.91.
            owner.speedScale += 0.2F * (0.05F - owner.speedScale);
        } else {
            owner.speedScale = 0.5F;
        }
        owner.jumpScale += (0.1F - owner.jumpScale) * 0.1F;

        if (pending) {
            owner.animation.play(AnimationIds.animFlipNew, false, 1);
        } else if (GameStateManager.moveActive) {
            owner.animation.play(AnimationIds.animStandJump1, false, 1);
            owner.velocity.y = -7.0F;
        } else if (owner.velocity.x != 0.0F || owner.animation.state == AnimationIds.animStandJump1) {
            if (owner.animation.state != AnimationIds.animStandJump1) {
                owner.animation.play(AnimationIds.animWalkNormal, false, -1);
            }
        }

        if (!owner.isBlocked) {
            owner.attackStage = 1;
            next = IdleState2.getInstance();
        } else {
            next = null;
        }
        return next;
    }

    @Override
    public final void onExit() { pending = false; }

    @Override
    public final void onAnimationComplete(int eventId) {}

    @Override
    public final void onEvent(int tick) {
        if (owner.animation.state == AnimationIds.animFlipNew) {
            owner.facingRight = !owner.facingRight;
            owner.facingDirection = -owner.facingDirection;
            pending = false;
        }
    }

    @Override
    protected final void handleDirectionInput() {
        if ((GameStateManager.modeTwoActive && owner.facingRight) || (GameStateManager.modeOneActive && !owner.facingRight)) {
            pending = true;
        } else {
            super.handleDirectionInput();
        }
    }

    public static RecoverState getInstance() {
        if (instance == null) {
            instance = new RecoverState();
        }
        return instance;
    }

    public static void reset() { instance = null; }
}
