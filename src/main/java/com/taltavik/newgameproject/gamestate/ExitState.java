package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;

/**
 * Transition state that plays a single transition animation and then hands off. Direction input,
 * target-speed calculation and speed reset are all disabled, so horizontal speed changes only
 * through interpolateSpeed with values from the parent.
 */
public final class ExitState extends MovementState {

    // ---------------------------------------------------------------------------
    // Singleton instance management
    // ---------------------------------------------------------------------------

    private static ExitState instance = null;

    public static ExitState getInstance() {
        if (instance == null) {
            instance = new ExitState();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    // ---------------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------------

    public ExitState() {
        stateId = 919;
    }

    // ---------------------------------------------------------------------------
    // State lifecycle
    // ---------------------------------------------------------------------------

    /**
     * Called by the engine when the state begins.
     *
     * @param trigger context value (unused for this state)
     */
    @Override
    public void onTrigger(int trigger) {
        // The trigger value does not change what this state does.
        owner.animation.play(AnimationIds.animDoubleJumpToInAir, false, 1);
    }

    // ---------------------------------------------------------------------------
    // Per-frame transition / resolution
    // ---------------------------------------------------------------------------

    /**
     * Resolves the next state for this frame.
     *
     * @return next GameState, or null to keep current state
     */
    @Override
    public GameState nextState() {
        // The parent's transition wins. The checks below run only when it returns null.
        GameState nextState = super.nextState();

        if (nextState == null) {
            // If hit, land
            if (owner.isHit) {
                // A hit lands first. Inverted gravity comes next, and an active mode comes last.
                nextState = LandState3.getInstance();
            } else if (Player.isGravityInverted) {
                // If gravity inverted, return to idle
                nextState = IdleState.getInstance();
            } else if (GameStateManager.modeOneActive || GameStateManager.modeTwoActive) {
                // If either mode is active, switch to IdleState2
                nextState = IdleState2.getInstance();
            }
        }

        return nextState;
    }

    // ---------------------------------------------------------------------------
    // Input handling
    // ---------------------------------------------------------------------------

    /**
     * Receives input events while the state is active.
     *
     * @param inputIndex incoming input index
     */
    @Override
    public void onAnimationComplete(int inputIndex) {
        // The input index equal to the transition animation's id switches to the in-air animation.
        if (inputIndex == AnimationIds.animDoubleJumpToInAir) {
            owner.animation.play(AnimationIds.animInAirBig, false, -1);
        }
    }

    // ---------------------------------------------------------------------------
    // State cleanup
    // ---------------------------------------------------------------------------

    /**
     * Called by the engine when the state ends.
     */
    @Override
    public void onExit() {
        // Intentionally empty: no temporary fields to reset in this state.
    }

    // ---------------------------------------------------------------------------
    // Movement tuning overrides
    // ---------------------------------------------------------------------------

    /**
     * Moves the horizontal speed toward a desired value.
     *
     * @param desiredSpeed target horizontal speed
     * @return interpolated speed for this frame
     */
    @Override
    public float interpolateSpeed(float desiredSpeed) {
        // Uses the inherited acceleration as the step size. This state never sets acceleration
        // itself.
        return GeometryUtils.moveTowards(owner.velocity.x, desiredSpeed, acceleration);
    }

    /**
     * Handles left/right directional input while in this state.
     * Override to disable directional input in this state.
     */
    @Override
    protected void handleDirectionInput() {
        // Disabled: do not process directional input in exit state
    }

    /**
     * Computes the target movement speed for this state.
     * Override to disable dynamic target speed calculation.
     */
    @Override
    public void computeTargetSpeed() {
        // Disabled: no speed computation in this state
    }

    /**
     * Resets internal movement target speed. Override to disable speed reset.
     */
    @Override
    public void resetSpeed() {
        // Disabled: no speed reset logic in this state
    }
}
