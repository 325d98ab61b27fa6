/*
 * Moves the player through a cannon flight: entry unhides it, clears isHit, enlarges the root bone
 * to 1.3 and starts the flight sound, and each frame the inherited HitState checks run before this
 * class's own exits. The actor passed to setCamera is cast to Cannon in nextState, so it must be a
 * Cannon before this state runs. The state returns to IdleState once the cannon has stopped
 * shooting and both velocity components are exactly zero, or to IdleState2 when the player is
 * pushed back.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.Actor;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Cannon;
import com.taltavik.newgameproject.SoundManager;

public final class LandState2 extends HitState {

    // ---------------------------------------------------------------------------
    // Singleton instance management
    // ---------------------------------------------------------------------------

    private static LandState2 instance = null;

    public static LandState2 getInstance() {
        if (instance == null) {
            instance = new LandState2();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Set the cannon actor tracked while landing
     */
    public static void setCamera(Actor actor) {
        owner2 = actor;
    }

    private LandState2() {
        stateId = 920;
    }

    // ---------------------------------------------------------------------------
    // State lifecycle
    // ---------------------------------------------------------------------------

    @Override
    public void onTrigger(int i) {
        super.onTrigger(i);

        owner.isHidden = false;
        owner.isHit = false;
        updating = true;

        // Scale up player for cannon return
        owner.animation.rig.skeleton.getRootBone().setScale(1.3f);
        SoundManager.playSound(AnimationIds.soundFlight.intValue());
    }

    /**
     * Motion comes only from updatePhysics here, because the direction-input and target-speed
     * hooks at the end are emptied.
     */
    @Override
    protected void applySpeed() {
        updatePhysics();
    }

    @Override
    public GameState nextState() {
        GameState nextState = super.nextState();

        if (nextState == null) {
            if (owner.animation.state != AnimationIds.animDoubleJump2
                    && SoundManager.isSoundPlaying(AnimationIds.soundFlight.intValue())) {
                SoundManager.stopSound(AnimationIds.soundFlight.intValue());
            }

            // When the player stopped and the cannon is no longer shooting, return to idle
            Cannon cannon = ((Cannon) owner2);
            if (!cannon.isShooting() && owner.velocity.y == 0 && owner.velocity.x == 0) {
                nextState = IdleState.getInstance();
            } else if (owner.isPushedBack) {
                // Velocity is zeroed before handing over, so IdleState2 starts from rest.
                owner.velocity.x = 0;
                owner.velocity.y = 0;
                nextState = IdleState2.getInstance();
            }
        }

        return nextState;
    }

    @Override
    protected void handleDirectionInput() {
    }

    @Override
    public void computeTargetSpeed() {
    }
}
