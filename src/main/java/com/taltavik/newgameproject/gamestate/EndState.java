package com.taltavik.newgameproject.gamestate;

import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.SoundManager;

/**
 * Hurt state. It plays the health-taken animation, drops the carried actor and stops horizontal
 * motion, then waits for an active mode or any input.
 */
public final class EndState extends GameState {

    // Singleton instance management
    private static EndState instance = null;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new EndState();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    // Constructor
    public EndState() {
        stateId = 915;
    }

    // Instance fields
    private boolean finishing;

    // State lifecycle
    @Override
    public void onTrigger(int i) {
        // Reset player state flags
        PlayerStateManager.pendingReset = false;
        // Cleared again in onExit.
        Player.isRecovering = true;

        // Play health taken animation based on gravity state
        if (Player.isGravityInverted) {
            owner.animation.play(AnimationIds.animSwimHealthTaken, false, 1);
        } else {
            owner.animation.play(AnimationIds.animHealthTaken, false, 1);
        }

        // Play health taken sound effect
        SoundManager.playSound(AnimationIds.soundHealthTaken.intValue());

        // Drop the current actor with an upward velocity, then dispose
        if (current != null) {
            current.isShown = false;
            // Pushed upward harder than SwingState's -4 before dispose releases it.
            current.velocity.y = -7.0f;
        }
        dispose();
        owner.velocity.x = 0;
    }

    @Override
    public GameState nextState() {
        GameState next = null;

        // If gravity inverted, gradually adjust health and type index to zero
        if (Player.isGravityInverted) {
            // Eases 10% toward 0 and truncates toward zero. Health 15 gives 13.5, which becomes
            // 13.
            owner.health = (int) (owner.health + 0.1f * (0.0f - owner.health));
            owner.typeIndex = (int) (owner.typeIndex + 0.1f * (0.0f - owner.typeIndex));
        }

        // State transition logic:
        // If gravity not inverted and Game state active, go to cooldown state
        if (!Player.isGravityInverted && GameStateManager.isAnyActive()) {
            // An active mode wins over a finish request. Both finishing branches lead to
            // IdleState.
            next = CooldownState.getInstance();
        }
        // If gravity inverted and Game state active, go to skid state
        else if (Player.isGravityInverted && GameStateManager.isAnyActive()) {
            next = SkidState.getInstance();
        }
        // If finishing and gravity inverted, go to idle state
        else if (finishing && Player.isGravityInverted) {
            next = IdleState.getInstance();
        }
        // If finishing (normal gravity), go back to idle
        else if (finishing) {
            next = IdleState.getInstance();
        }

        return next;
    }

    @Override
    public void onExit() {
        // Reset player state flags
        Player.isRecovering = false;
        finishing = false;
    }

    /**
     * Any input index sets the finish.
     */
    @Override
    public void onAnimationComplete(int inputIndex) {
        // Mark that we should finish and return to idle
        finishing = true;
    }
}
