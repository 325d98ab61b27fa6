/*
 * Plays a turn-around: entry chooses a flip, a swim flip, or, when coming from state 905 with a
 * held, released or slope flag, a slip followed by a flip after a short timer. Any animation event
 * during a flip inverts the facing fields, and completing any animation other than the slip
 * requests the exit. nextState then picks the following state from gravity, wall, velocity and
 * slope, while the speed hooks ease velocity toward a small target or damp it to rest.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.GeometryUtils;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.GameStatus;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.Timer;

public final class WalkState extends MovementState {

    // ---------------------------------------------------------------------------
    // Singleton instance management
    // ---------------------------------------------------------------------------

    private static WalkState instance = null;

    public static WalkState getInstance() {
        if (instance == null) {
            instance = new WalkState();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    // ---------------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------------

    public WalkState() {
        stateId = 918;
    }

    // Instance fields

    private Timer walkTimer;

    /**
     * Whether the animation has been completed
     */
    private boolean finishRequested;

    boolean wasTapped;

    private float walkSpeed;

    // ---------------------------------------------------------------------------
    // State lifecycle
    // ---------------------------------------------------------------------------

    @Override
    public void onTrigger(int i) {
        // Inverted gravity takes the swim flip whatever the entry code; the slip branch is reached
        // only for code 905 with at least one of wasHeld, wasReleased or isOnSlope set.
        if (Player.isGravityInverted) {
            owner.animation.play(AnimationIds.animSwimFlip, true, 1);
        } else if (i != 905
                || !CooldownState.wasHeld && !CooldownState.wasReleased && !Player.isOnSlope) {
            // No slip: play flip
            owner.animation.play(AnimationIds.animFlipNew, true, 1);
        } else {
            // Entered from state 905 after walking: play slip
            Logger.info("Enter...Eneter");
            owner.animation.play(AnimationIds.animSlipSmall, true, 1);

            // walkSpeed scales the slip timer: a slippery level with wasReleased gives 0.5 * 1.5 =
            // 0.75, a normal level with wasHeld gives 1.0 * 0.3 = 0.3.
            if (LevelManager.levelType == GameStatus.SLIPPERY) {
                walkSpeed = 1.5f;
            } else {
                walkSpeed = 1.0f;
            }

            if (CooldownState.wasReleased || Player.isOnSlope) {
                Logger.info("playerWalkingForVeryLongTime");
                walkTimer = new Timer(0.5f * walkSpeed);
            } else if (CooldownState.wasHeld) {
                Logger.info("playerWalkingForLongTime 2");
                walkTimer = new Timer(walkSpeed * 0.3f);
            } else {
                Logger.info("playerWalking");
                walkTimer = new Timer(walkSpeed * 0.3f);
            }

            walkTimer.start();
        }

        // The CooldownState flags are cleared on every entry, so one turn's input cannot select
        // the slip on a later entry.
        CooldownState.wasHeld = false;
        CooldownState.wasTapped = false;
        CooldownState.wasReleased = false;
    }

    @Override
    public GameState nextState() {
        GameState next = super.nextState();

        if (next == null) {

            if (Player.isGravityInverted) {
                // With inverted gravity, health eases 10% toward -walkSpeed and typeIndex toward
                // runSpeed each frame, truncated to int: health 10 with walkSpeed 2 gives 10 + 0.1
                // * (-12) = 8.8, stored as 8.
                owner.health = (int) (owner.health + 0.1f * (-owner.walkSpeed - owner.health));
                owner.typeIndex = (int) (owner.typeIndex + 0.1f * (owner.runSpeed - owner.typeIndex));
            }

            // walkTimer is created only on the slip path; when it fires while the slip still
            // plays, the flip animation replaces it.
            if (walkTimer != null && walkTimer.update()) {
                if (owner.animation.state == AnimationIds.animSlipSmall) {
                    owner.animation.play(AnimationIds.animFlipNew, true, 1);
                }
            }

            // Exits are checked in priority order: inverted gravity, then wall side, then zero
            // horizontal speed, then slope, with CooldownState as the fallback.
            if (finishRequested) {
                if (Player.isGravityInverted) {
                    next = SkidState.getInstance();
                } else if (Player.isOnWallSide) {
                    next = RunState.getInstance();
                } else if (owner.velocity.x == 0) {
                    next = IdleState.getInstance();
                } else if (Player.isOnSlope) {
                    next = WallSlideState.getInstance();
                } else {
                    next = CooldownState.getInstance();
                }
            }
        }

        return next;
    }

    @Override
    public void onExit() {
        finishRequested = false;
        wasTapped = false;

        if (walkTimer != null) {
            walkTimer.stop();
        }
    }

    @Override
    public void onAnimationComplete(int input) {
        // Completing the slip only sets wasTapped, so finishRequested waits for the following flip
        // to complete.
        if (input != AnimationIds.animSlipSmall) {
            finishRequested = true;
        } else {
            wasTapped = true;
        }
    }

    @Override
    public void onEvent(int frame) {
        // Facing is flipped on the animation event rather than at entry, and both fields change
        // together so they stay consistent.
        if (owner.animation.state == AnimationIds.animFlipNew
                || owner.animation.state == AnimationIds.animSwimFlip) {
            Player.facingRight = !Player.facingRight;
            Player.facingDirection = -Player.facingDirection;
        }
    }

    // ---------------------------------------------------------------------------
    // Movement tuning hooks
    // ---------------------------------------------------------------------------

    /**
     * Smoothly interpolates movement speed toward desired value.
     * Uses damping if desired speed is 0 (stopping), otherwise accelerating.
     *
     * @param desired target speed
     * @return interpolated speed
     */
    @Override
    public float interpolateSpeed(float desired) {
        // acceleration is forced to 0.05 on each call; a non-zero target closes 5% of the gap,
        // e.g. velocity 1.0 toward 0.05 gives 1.0 + 0.05 * (0.05 - 1.0) = 0.9525.
        acceleration = 0.05f;
        if (desired == 0.0f) {
            return GeometryUtils.applyDamping(owner.velocity.x, acceleration);
        }
        return owner.velocity.x + acceleration * (desired - owner.velocity.x);
    }

    /**
     * Sets the target speed based on the current animation and level type.
     * If in sliding animation, uses different speed depending on level.
     */
    @Override
    public void resetSpeed() {
        // Outside the slip the target is 0, which interpolateSpeed turns into damping; during the
        // slip a slippery level targets 1.0 and others 0.05.
        if (owner.animation.state != AnimationIds.animSlipSmall) {
            targetSpeed = 0.0f;
            return;
        }

        if (LevelManager.levelType != GameStatus.SLIPPERY) {
            targetSpeed = 0.05f;
        } else {
            targetSpeed = 1.0f;
        }
    }

    /**
     * Handles directional input while in this state.
     * Input against the facing direction eases the speed toward 0.05.
     */
    @Override
    protected void handleDirectionInput() {
        // Returning after the ease skips the inherited input handling for that frame.
        if (GameStateManager.modeTwoActive && Player.facingRight) {
            // Mode two while facing right
            owner.velocity.x = interpolateSpeed(0.05f);
            return;
        }

        if (GameStateManager.modeOneActive && !Player.facingRight) {
            // Mode one while facing left
            owner.velocity.x = interpolateSpeed(0.05f);
            return;
        }

        // Otherwise behaves normally
        super.handleDirectionInput();
    }
}
