/*
 * A launch state for leaving a swing object. setSource stores the swing and bone statically before
 * entry. onTrigger derives a horizontal speed of 6 signed by the bone's length scale and sets an
 * upward velocity of 10. nextState hands over to ExitState once vertical velocity turns positive.
 * computeTargetSpeed, resetSpeed and handleDirectionInput are overridden as no-ops, and
 * interpolateSpeed moves velocity.x toward the target by acceleration, which is 1 here.
 */
package com.taltavik.newgameproject.gamestate;

import com.esotericsoftware.spine.Bone;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.SwingObject;

public final class JumpLaunchState extends MovementState {
    private static SwingObject source;
    private static Bone bone;
    private static JumpLaunchState instance = null;

    public JumpLaunchState() { stateId = 912; }

    @Override
    public final void onTrigger(int lastEventId) {
        int sign = GeometryUtils.signOf(SwingObject.getLengthScale(bone));
        float jumpVelX = sign * 6;
        int dir = 0;
        // Held direction modes override the swing's sign. Mode one is checked last, so it wins
        // when both are active. With neither active the sign is used; for example, sign -1 and no
        // input give dir -1.
        if (GameStateManager.modeTwoActive) dir = -1;
        if (GameStateManager.modeOneActive) dir = 1;
        if (dir == 0) dir = sign;
        owner.animation.play(AnimationIds.animDoubleJump2, true, 1);
        targetSpeed = Math.abs(jumpVelX);
        owner.velocity.y = -Math.abs(10.0F);
        owner.facingDirection = dir;
        owner.facingRight = dir == 1;
        acceleration = 1.0F;
        Logger.info("jumpVelX: " + jumpVelX);
        SoundManager.playSound(AnimationIds.eventId501.intValue());
    }

    @Override
    public final GameState nextState() {
        GameState next = super.nextState();
        if (next != null) return next;
        if (owner.velocity.y > 0.0F) next = ExitState.getInstance();
        else next = null;
        return next;
    }

    @Override
    public final void onExit() { source = null; bone = null; }

    @Override
    public final void computeTargetSpeed() {}

    @Override
    public final float interpolateSpeed(float target) { return GeometryUtils.moveTowards(owner.velocity.x, target, acceleration); }

    @Override
    public final void resetSpeed() {}

    @Override
    protected final void handleDirectionInput() {}

    public static void setSource(SwingObject s, Bone b) { source = s; bone = b; }

    public static JumpLaunchState getInstance() {
        if (instance == null) {
            instance = new JumpLaunchState();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }
}
