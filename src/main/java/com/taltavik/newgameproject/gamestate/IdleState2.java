package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.GameManager;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.Timer;

/**
 * Airborne idle, reached from LandState2, ExitState and SwingState. It plays an in-air animation
 * and picks recovery, end, cooldown or landing from the hit and mode flags.
 */
public final class IdleState2 extends MovementState {
    // ---------------------------------------------------------------------------
    // Singleton instance management
    // ---------------------------------------------------------------------------

    private static IdleState2 instance = null;

    public static IdleState2 getInstance() {
        if (instance == null) {
            instance = new IdleState2();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    // ---------------------------------------------------------------------------
    // Private constructor
    // ---------------------------------------------------------------------------

    private IdleState2() {
        stateId = 901;
        timer = new Timer(1.0f);
    }

    // Static fields

    /** Fast mode flag */
    public static boolean fastMode = false;

    /**
     * static final values computed once when the class loads. A width of 800 gives 640 and 80, and
     * later width changes are not reflected.
     */
    public static final float nearOffset = GameManager.screenHeight * 0.8f;
    public static final float farOffset = GameManager.screenHeight * 0.1f;

    // Instance fields

    private Timer timer;
    /**
     * Phase captured on entry
     */
    private int phase;

    // Instance methods

    @Override
    public void onTrigger(int i) {
        // Captured before the early return, so phase is valid even on the skipped path.
        phase = Phase.current;

        // 919 is ExitState's stateId. On that path the animation, acceleration and timer are left
        // untouched.
        if (i == 919) {
            return;
        }

        // Set acceleration based on fast mode
        if (fastMode) {
            // fastMode uses the lower rate, 0.01 instead of 0.05. onExit clears it, so it lasts a
            // single entry.
            acceleration = 0.01f;
        } else {
            acceleration = 0.05f;
        }

        if (this.current != null) {
            // Carried by the current actor
            owner.animation.play(AnimationIds.animPickedUpInAir, false, -1);
        } else if (owner.isInCannon()) {
            // Double jump escape special animation
            if (owner.animation.state == AnimationIds.animDoubleJump2) {
                owner.animation.play(AnimationIds.animDoubleJumpToInAir, false, 1);
            }
        } else {
            playFadeOut();
        }

        // Start the timer
        timer.start();
    }

    @Override
    public GameState nextState() {
        GameState nextState = super.nextState();

        // If the parent state triggered no transition, check our own
        if (nextState == null) {
            // Only isTimerDone observes this timer. It reports done once the timer is stopped.
            if (timer.update()) {
                timer.stop();
            }

            // Update animation if blocked
            if (Player.isBlocked) {
                // The in-air animation is set before handing over to RecoverState.
                owner.animation.play(AnimationIds.animInAirBig, false, -1);
            }

            // Check state transitions based on player state
            if (Player.isBlocked) {
                // Blocked: go to recovery
                nextState = RecoverState.getInstance();
            } else if (owner.isHit) {
                // Order matters. A state override wins over the modes, and the modes win over the
                // phase check.
                if (PlayerStateManager.pendingReset) {
                    nextState = EndState.getInstance();
                } else if (GameStateManager.modeOneActive || GameStateManager.modeTwoActive) {
                    // Spawn an effect and move on to cooldown
                    Effect.spawnAtTinted(Effect.RUN_DUST, owner.position.x,
                            owner.position.y + owner.behaviour.getHeight() / 2, owner, 1f, 255);
                    nextState = CooldownState.getInstance();
                } else if (phase == Phase.idle) {
                    // Compares against the phase captured on entry, not the current one.
                    nextState = IdleState.getInstance();
                } else {
                    nextState = LandState3.getInstance();
                }
            } else if (Player.isGravityInverted) {
                // Gravity inverted: return to normal idle
                nextState = IdleState.getInstance();
            }
            // If none trigger, stay in idle
        }

        return nextState;
    }

    /**
     *
     * @return Whether the idle timer is complete
     */
    public static boolean isTimerDone() {
        // Goes through getInstance, so calling this creates the singleton if needed.
        return !getInstance().timer.running;
    }

    private static void playFadeOut() {
        owner.animation.play(AnimationIds.animInAirBig, false, -1);
    }

    @Override
    public void onExit() {
        fastMode = false;
        // Reset so a stale phase cannot match Phase.idle on a later entry.
        phase = 0;
    }

    @Override
    public void onAnimationComplete(int inputIndex) {
        if (inputIndex == AnimationIds.animStandJump1 || inputIndex == AnimationIds.animStandJump2
                || inputIndex == AnimationIds.animDoubleJump1 || inputIndex == AnimationIds.animWalkJump1) {
            // Jump animations: play fade out
            playFadeOut();
        } else if (inputIndex == AnimationIds.animDoubleJumpToInAir) {
            // Double jump transition: play fade out
            playFadeOut();
        }
    }
}
