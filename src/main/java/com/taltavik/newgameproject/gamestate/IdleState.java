/*
 * Idle standing state for the player: it picks a stand clip on entry and, each frame, checks
 * conditions in a fixed priority order to choose the next state. A 10-second Timer, started in
 * onTrigger and stopped in onExit, lets a random animation take over when nothing is carried.
 * While gravity is inverted, health and typeIndex ease toward zero every frame.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.hud.GlideContainer;

public final class IdleState extends GameState {
    private static IdleState instance;
    /**
     * Recreated on every trigger, so the countdown restarts each time the state is entered.
     */
    Timer timer;
    
    private IdleState() {
        this.stateId = 902;
    }

    public static GameState getInstance(){
        if(IdleState.instance == null) {
            IdleState.instance = new IdleState();
        }
        return IdleState.instance;
    }
    
    @Override
    public final void onTrigger(final int ownerState) {
        this.timer = new Timer(10.0f);
        this.timer.start();
        // Clip priority: a carried object first, then inverted gravity (with a power-up variant
        // for owner state 915), then the casual clip when coming from animIdle1BackToNormal, then
        // 915's power-up clip, else the default stand.
        if (current != null) {
            this.owner.animation.play(AnimationIds.animPickedUpStand, false, -1);
        }
        else if (this.owner.isGravityInverted&&ownerState == 915) {
            this.owner.animation.play(AnimationIds.animSwimStandPowerUp, false, -1);
        }
        else if (this.owner.isGravityInverted) {
            this.owner.animation.play(AnimationIds.animSwimStand, false, -1);
        }
        else if(this.owner.animation.state == AnimationIds.animIdle1BackToNormal){
            this.owner.animation.play(AnimationIds.animStandCasual, false, -1);
        }
        else if (ownerState == 915) {
            this.owner.animation.play(AnimationIds.animStandPowerUp, false, -1);
            
        }else {
            this.owner.animation.play(AnimationIds.animStandDefault, false, -1);
        }
        // The glide is reset on entry only when canRespawn is set.
        if (this.owner.canRespawn) {
            GlideContainer.resetGlide();
        }
    }

    @Override
    public final GameState nextState() {
        this.owner.velocity.x = 0.0f;
        if (this.owner.isGravityInverted) {
            // Each frame closes 10% of the gap to zero: health 50 becomes 45, then 40.5.
            this.owner.health += (0.0f - this.owner.health) * 0.1f;
            this.owner.typeIndex += (0.0f - this.owner.typeIndex) * 0.1f;
        }
        final GameState nextState;
        // isBlocked outranks every other check. Because of short-circuiting, the timer is polled
        // only when nothing is carried.
        if (this.owner.isBlocked) {
            nextState = RecoverState.getInstance();
        }
        else if (current == null && this.timer.update() && !this.owner.isGravityInverted && !this.owner.isGrabbing) {
            nextState = RandomAnimState.getInstance();
        }
        else if (this.owner.isOnWallSide && !this.owner.isGravityInverted) {
            nextState = RunState.getInstance();
        }
        else if (this.owner.isGravityInverted && (GameStateManager.modeTwoActive || GameStateManager.modeOneActive)) {
            nextState = SkidState.getInstance();
        }
        else if (GameStateManager.modeOneActive || GameStateManager.modeTwoActive) {
            if (current != null) {
                // With an object carried, a direction opposite to the facing flips facingRight and
                // facingDirection in place instead of leaving for WalkState.
                if ((GameStateManager.modeOneActive && !this.owner.facingRight) || (GameStateManager.modeTwoActive && this.owner.facingRight)) {
                    this.owner.facingRight = !this.owner.facingRight;
                    this.owner.facingDirection = -this.owner.facingDirection;
                }
            }
            else {
                if ((GameStateManager.modeOneActive && !this.owner.facingRight) || (GameStateManager.modeTwoActive && this.owner.facingRight)) {
                    // These early returns bypass CooldownState: WalkState when the direction
                    // opposes the facing, WallSlideState on a slope.
                    return WalkState.getInstance();
                }
                if (this.owner.isOnSlope) {
                    return WallSlideState.getInstance();
                }
            }
            nextState = CooldownState.getInstance();
        }
        else {
            // With no direction mode active, the state holds (null) while isHit or inverted
            // gravity holds; otherwise it goes to IdleState2.
            nextState = (this.owner.isHit || this.owner.isGravityInverted) ? null : IdleState2.getInstance();
        }
        return nextState;
    }

    @Override
    public final void onExit() {
        this.timer.stop();
    }

    public static void reset() {
        IdleState.instance = null;
    }
}
