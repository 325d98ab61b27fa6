/*
 * A landing state. onTrigger picks a carrying landing, a big landing with sound (when IdleState2's
 * timer is done) or a small landing. It spawns a land effect at owner.position.y plus half the
 * behaviour height, and resets the glide when the owner can respawn. nextState moves to IdleState
 * once the animation completes. It leaves earlier, for RunState, when the owner is on a wall side
 * with slope magnitude above 8 and gravity is not inverted. onExit clears the flag for the next
 * landing.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.hud.GlideContainer;

public final class LandState3 extends GameState {
    private static LandState3 instance = null;
    private boolean landed;

    private LandState3() { stateId = 904; }

    @Override
    public final void onTrigger(int lastEventId) {
        if (current != null) {
            owner.animation.play(AnimationIds.animPickedUpLand, false, 1);
        } else if (IdleState2.isTimerDone()) {
            SoundManager.playSound(AnimationIds.eventId504.intValue());
            owner.animation.play(AnimationIds.animLandBig, false, 1);
        } else {
            owner.animation.play(AnimationIds.animLandSmall, false, 1);
        }
        Effect.spawnAtTinted(Effect.PLAYER_LAND, owner.position.x, owner.position.y + owner.behaviour.getHeight() / 2.0F, owner, 1.0F, 255);
        if (owner.canRespawn) {
            GlideContainer.resetGlide();
        }
    }

    @Override
    public final GameState nextState() {
        GameState next;
        if (landed) {
            Logger.info("landAnimDone");
            next = IdleState.getInstance();
        } else if (owner.isOnWallSide && Math.abs(owner.slopeX) > 8.0F && !owner.isGravityInverted) {
            next = RunState.getInstance();
        } else {
            next = null;
        }
        return next;
    }

    @Override
    public final void onExit() { landed = false; }

    @Override
    public final void onAnimationComplete(int eventId) { landed = true; }

    public static GameState getInstance() { if (instance == null) { instance = new LandState3(); } return instance; }

    public static void reset() { instance = null; }
}
