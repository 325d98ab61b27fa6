/*
 * Slope-sliding state driven by the owner's slopeX: a magnitude of 8 or more slides the player
 * downhill, and below 8 the state counts as stopped. smoothedSpeed eases toward targetSpeed2 each
 * frame and feeds targetSpeed, which applySpeed turns into velocity and position along
 * facingDirection. Direction modes one and two can turn the player. When stopped, pushing against
 * the facing with nothing carried sets blocked and hands over to WalkState. onExit resets the
 * speed fields, speedScale and the ability timer so the shared instance starts fresh.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;

public final class RunState extends MovementState {
    private static RunState instance;
    /**
     * Eased speed that is copied into targetSpeed while sliding.
     */
    private float smoothedSpeed;
    /**
     * Goal for smoothedSpeed, taken from slopeX or its magnitude.
     */
    private float targetSpeed2;
    /**
     * True once the slope magnitude is under 8; cleared on a steep slope and on exit.
     */
    private boolean stopped;
    /**
     * Set by handleDirectionInput when pushing against the facing while stopped; it routes the
     * state to WalkState.
     */
    private boolean blocked;
    
    private RunState() {
        this.stateId = 924;
    }

    public static GameState getInstance(){
        if(RunState.instance == null){
            RunState.instance = new RunState();
        }
        return RunState.instance;
    }

    @Override
    public final void onTrigger(final int ownerState) {
        this.blocked = false;
        // Below 8 the slope counts as flat: the state is stopped, and the turn clip plays only if
        // the player is still moving.
        if (Math.abs(this.owner.slopeX) < 8.0f) {
            this.stopped = true;
            if (this.owner.velocity.x != 0.0f) {
                playTurnAnim();
            }
        }
        else {
            // On a steep slope the player faces downhill (positive slopeX means right) unless a
            // direction mode is held.
            this.targetSpeed2 = this.owner.slopeX;
            if (!GameStateManager.modeTwoActive && !GameStateManager.modeOneActive && !this.stopped) {
                if (this.owner.slopeX > 0.0f) {
                    this.owner.facingRight = true;
                    this.owner.facingDirection = 1;
                }
                else {
                    this.owner.facingRight = false;
                    this.owner.facingDirection = -1;
                }
            }
            // The turn clip plays when the held direction opposes the facing or points uphill;
            // otherwise the slide clip plays.
            if ((GameStateManager.modeTwoActive && this.owner.facingRight) || (GameStateManager.modeOneActive && !this.owner.facingRight)) {
                playTurnAnim();
            }
            else if ((GameStateManager.modeTwoActive && this.owner.slopeX > 0.0f) || (GameStateManager.modeOneActive && this.owner.slopeX < 0.0f)) {
                playTurnAnim();
            }
            else {
                this.owner.animation.play(AnimationIds.animSlide, false, -1);
            }
        }
    }

    @Override
    public final GameState nextState() {
        GameState nextState = super.nextState();
        if (nextState == null) {
            // For example, with targetSpeed2 12, smoothedSpeed goes from 0 to 0.6, then to 1.17.
            this.smoothedSpeed += (this.targetSpeed2 - this.smoothedSpeed) * 0.05f;
            // speedScale is 1.8 while the eased speed is under 5. Above that it eases toward 3 on
            // slopes steeper than 10 (half the gap per frame), or toward 2.4 between 8 and 10 (a
            // fifth of the gap).
            if (this.smoothedSpeed < 5.0f) {
                this.owner.speedScale = 1.8f;
            }
            else if (Math.abs(this.owner.slopeX) > 10.0f) {
                final Player owner = this.owner;
                owner.speedScale += (3.0f - this.owner.speedScale) * 0.5f;
            }
            else if (Math.abs(this.owner.slopeX) > 8.0f) {
                final Player owner2 = this.owner;
                owner2.speedScale += (2.4f - this.owner.speedScale) * 0.2f;
            }
            if (!this.blocked) {
                // Slide clip with downhill facing when not stopped and either no direction is held
                // or the held direction points downhill.
                if (!this.stopped && (!GameStateManager.modeOneActive && !GameStateManager.modeTwoActive || (this.owner.slopeX > 0.0f && GameStateManager.modeOneActive) || (this.owner.slopeX < 0.0f && GameStateManager.modeTwoActive))) {
                    this.owner.animation.play(AnimationIds.animSlide, false, -1);
                    if (this.owner.slopeX > 0.0f) {
                        this.owner.facingRight = true;
                        this.owner.facingDirection = 1;
                    }
                    else {
                        this.owner.facingRight = false;
                        this.owner.facingDirection = -1;
                    }
                }
                else if (this.stopped && this.owner.velocity.x == 0.0f && !GameStateManager.modeTwoActive && !GameStateManager.modeOneActive) {
                    if (current == null) {
                        this.owner.animation.play(AnimationIds.animStandDefault, false, -1);
                    }
                    else {
                        this.owner.animation.play(AnimationIds.animPickedUpStand, false, -1);
                    }
                }
                else if (this.stopped && (GameStateManager.modeTwoActive || GameStateManager.modeOneActive)) {
                    playTurnAnim();
                }
            }
            // stopped is refreshed after the animation choice, so that choice used last frame's
            // value. A steep slope also clears blocked.
            if (Math.abs(this.owner.slopeX) < 8.0f) {
                this.stopped = true;
            }
            else {
                this.stopped = false;
                this.blocked = false;
            }
            // isHit being false wins and leads to IdleState2. After that, blocked leads to
            // WalkState and leaving the wall side leads to CooldownState; otherwise the state
            // holds.
            if (!this.owner.isHit) {
                nextState = IdleState2.getInstance();
            }
            else if (this.blocked) {
                nextState = WalkState.getInstance();
            }
            else if (!this.owner.isOnWallSide) {
                nextState = CooldownState.getInstance();
            }
            else {
                nextState = null;
            }
        }
        return nextState;
    }
    
    @Override
    public final void onExit() {
        this.stopped = false;
        this.owner.speedScale = 1.0f;
        this.smoothedSpeed = 0.0f;
        this.targetSpeed2 = 0.0f;
        PlayerStateManager.abilityTimer.stop();
    }
    
    @Override
    protected final void handleDirectionInput() {
        // Pushing against the facing while stopped and empty-handed only sets blocked. Otherwise
        // the held direction sets the facing.
        if (this.stopped && ((GameStateManager.modeTwoActive && this.owner.facingRight) || (GameStateManager.modeOneActive && !this.owner.facingRight)) && current == null) {
            this.blocked = true;
        }
        else {
            if (GameStateManager.modeTwoActive) {
                this.owner.facingRight = false;
                this.owner.facingDirection = -1;
                if (this.owner.slopeX > 0.0f) {
                    playTurnAnim();
                    // Pressing uphill plays the turn clip and sets smoothedSpeed to slopeY;
                    // pressing downhill sets targetSpeed2 to the slope magnitude.
                    this.smoothedSpeed = this.owner.slopeY;
                }
                else {
                    this.targetSpeed2 = Math.abs(this.owner.slopeX);
                }
                this.targetSpeed = this.smoothedSpeed;
            }
            if (GameStateManager.modeOneActive) {
                this.owner.facingRight = true;
                this.owner.facingDirection = 1;
                if (this.owner.slopeX < 0.0f) {
                    playTurnAnim();
                    this.smoothedSpeed = this.owner.slopeY;
                }
                else {
                    this.targetSpeed2 = Math.abs(this.owner.slopeX);
                }
                this.targetSpeed = this.smoothedSpeed;
            }
        }
    }

    @Override
    public final void resetSpeed() {
        // When stopped, the target is zero, so interpolateSpeed damps the velocity.
        if (!this.stopped) {
            this.targetSpeed2 = Math.abs(this.owner.slopeX);
            this.targetSpeed = this.smoothedSpeed;
        }
        else {
            this.targetSpeed = 0.0f;
        }
    }
    
    @Override
    protected final void applySpeed() {
        this.owner.velocity.x = this.interpolateSpeed(this.targetSpeed);
        // Velocity is a magnitude; its direction comes from facingDirection, and jumpScale scales
        // the step.
        this.owner.position.x+=this.owner.velocity.x * this.owner.jumpScale * this.owner.facingDirection;
    }

    @Override
    public final float interpolateSpeed(final float slopeSpeed) {
        // The rate is 0.4 while sliding and 0.05 when stopped. For example, velocity 10 toward
        // target 20 gives 14 while sliding or 10.5 while stopped; a target of 0 uses damping
        // instead.
        float multiplier = 0.4f;
        if (this.stopped) {
            multiplier = 0.05f;
        }
        float newSpeed;
        if (slopeSpeed == 0.0f) {
            newSpeed = GeometryUtils.applyDamping(this.owner.velocity.x, multiplier);
        }
        else {
            newSpeed = this.owner.velocity.x+multiplier*(slopeSpeed-this.owner.velocity.x);
        }
        return newSpeed;
    }
    
    public static void reset() {
        RunState.instance = null;
    }
    
    /**
     * Turn clip: animJumpNormal when empty-handed, animPickedUpRun when carrying.
     */
    private static void playTurnAnim() {
        if (current == null) {
            RunState.owner.animation.play(AnimationIds.animJumpNormal, false, -1);
        }
        else {
            RunState.owner.animation.play(AnimationIds.animPickedUpRun, false, -1);
        }
    }
}
