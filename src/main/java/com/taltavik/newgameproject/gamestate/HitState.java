/*
 * Base for states in which the player rides along a path taken from the static owner2 actor.
 * onTrigger freezes the player, copies a Cannon's fireVelocity into speed, adopts owner2's path
 * and starts a looping clip. Path movement then runs only while the static updating flag is true,
 * through updatePhysics. takeDamage pauses path movement until the hurt clip finishes. onExit
 * undoes the setup, including clearing owner2, path and the frozen flag.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Cannon;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.LevelType;
import com.taltavik.newgameproject.SoundManager;

public abstract class HitState extends MovementState {
    protected static Actor owner2;
    public static boolean updating;
    private boolean damaged;
    /**
     * Scales each path step. It starts at 10 and keeps the last value assigned, which is a
     * Cannon's fireVelocity if one was the source.
     */
    public float speed;

    public HitState() {
        this.speed = 10.0f;
    }

    @Override
    public void onTrigger(final int ownerState) {
        this.owner.isFrozen = true;
        if (HitState.owner2 instanceof Cannon) {
            this.speed = ((Cannon)HitState.owner2).fireVelocity;
        }
        if (HitState.owner2.path != null) {
            this.owner.path = HitState.owner2.path;
            this.owner.resetToSpawnPoint();
        }
        this.owner.animation.play(AnimationIds.animDoubleJump2, true, -1);
        // updating starts false, so the player does not move along the path until something sets
        // the flag, as StunState does in nextState.
        HitState.updating = false;
    }
    
    public final void updatePhysics() {
        
        if(!this.damaged){
            // path.update returns the new velocity, and position advances by speed times that
            // velocity. For example, speed 10 with velocity (0.6, -0.8) moves 6 in x and -8 in y,
            // and facing follows the sign of x.
            this.owner.velocity = this.owner.path.update(this.owner.position, this.owner.velocity, this.speed, 2);
            this.owner.position.x+=this.speed * this.owner.velocity.x;
            this.owner.position.y+=this.speed * this.owner.velocity.y;
            this.owner.facingDirection = GeometryUtils.signOf(this.owner.velocity.x);
        }
        
    }

    @Override
    protected void applySpeed() {
        if (HitState.updating) {
            this.updatePhysics();
        }
    }

    @Override
    protected void handleDirectionInput() {
    }

    @Override
    public void computeTargetSpeed() {
    }

    @Override
    public final void onExit() {
        SoundManager.stopSound(AnimationIds.eventId556.intValue());
        this.owner.isFrozen = false;
        this.damaged = false;
        HitState.updating = false;
        this.owner.path = null;
        HitState.owner2 = null;
        this.owner.animation.rig.setTimeScale(1.0f);
    }

    @Override
    public final void onEnterFrom(final GameState state) {
        // A pending restart from LaunchState is consumed here unless the state is entered from
        // state 922. The main level type queues switch 2, and other level types queue the stored
        // restartTarget. The flag is then cleared so the restart fires once.
        if (LaunchState.pendingRestart && state.stateId != 922) {
            if (LevelManager.levelType == LevelType.typeMain) {
                GameController.queueSwitch(2);
            } else {
                GameController.queueSwitchAt(LaunchState.restartTarget);
            }
            LaunchState.pendingRestart = false;
        }
    }
    
    public final void takeDamage(final Actor source){
        this.damaged = true;
        this.owner.animation.play(AnimationIds.animHurtInAir, false, 1);
        // Layer drops by the source's state value, and the sound plays only while layer stays
        // above zero. For example, layer 3 hit by state 1 leaves 2 and plays it.
        this.owner.layer-=source.state;
        if(this.owner.layer>0) {
            SoundManager.playSound(AnimationIds.eventId502.intValue());
        }
    }
    
    @Override
    public final void onAnimationComplete(final int animationId) {
        if(animationId==AnimationIds.animHurtInAir){
            this.damaged = false;
            this.owner.animation.play(AnimationIds.animDoubleJump2, false, -1);
        }
    }

}
