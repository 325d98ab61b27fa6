package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Cannon;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.GameStatus;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;

/**
 * Free flight after a cannon shot. Starting velocity comes from the cannon's angle and
 * fireVelocity. Each frame then applies mode steering, gravity or an optional gravity-free glide.
 */
public final class RunState2 extends GameState {

    // ---------------------------------------------------------------------------
    // Singleton instance management
    // ---------------------------------------------------------------------------

    private static RunState2 instance = null;

    public static RunState2 getInstance() {
        if (instance == null) {
            instance = new RunState2();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    /** Cannon reference for run state */
    protected static Cannon player;

    /**
     * Set the cannon to use for run state.
     */
    public static void setPlayer(Cannon playerObj) {
        // Set by LaunchState before it returns this state. onTrigger reads the cannon without a
        // null check.
        player = playerObj;
    }

    // ---------------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------------

    public RunState2() {
        stateId = 923;
    }

    // Static fields

    private static float speedScale = 0.2f;

    // Instance fields

    boolean paused;

    // Private movement variables for run state
    private float velocityX;
    private Timer glideTimer;
    private float speedMultiplier = 1f;

    // ---------------------------------------------------------------------------
    // State lifecycle
    // ---------------------------------------------------------------------------

    @Override
    public void onTrigger(int i) {
        owner.isHidden = false;
        owner.isHit = false;
        // Degrees. The % keeps the sign, so -30 stays -30, which cos and sin treat the same as
        // 330.
        float angle = player.currentAngle % 360f;
        float muzzleSpeed = player.fireVelocity;
        Vector3 muzzlePos = player.getMuzzlePosition();
        // The singleton is reused between flights, so values from the previous flight are cleared
        // here.
        speedMultiplier = 1f;
        glideTimer = null;

        // A gravityOffDuration of 0 means no glide, so gravity applies from the first frame. While
        // the timer runs, velocity.y is never changed and the path is a straight line.
        if (player.gravityOffDuration != 0) {
            glideTimer = new Timer(player.gravityOffDuration);
            glideTimer.start();
        }

        float cosAngle = GeometryUtils.cosDegrees(angle);
        // Negated because positive y points down, as the gravity step shows. Angle 0 at speed 8
        // gives velocityX 8 and velocity.y 0. Angle 90 gives velocity.y -8, straight up.
        float sinAngle = -GeometryUtils.sinDegrees(angle);
        velocityX = cosAngle * muzzleSpeed;
        owner.velocity.y = sinAngle * muzzleSpeed;

        owner.animation.rig.skeleton.getRootBone().setScale(1.3f);
        owner.animation.play(AnimationIds.animDoubleJump2, true, -1);
        SoundManager.playSound(AnimationIds.soundFlight.intValue());

        Player.isFrozen = true;

        owner.position.x = muzzlePos.x;
        owner.position.y = muzzlePos.y;
    }

    @Override
    public GameState nextState() {
        GameState nextState = null;

        if (!paused) {
            // Mode switch: gradually accelerate toward mode one direction
            if (GameStateManager.modeOneActive) {
                // Adds 0.5 × speedMultiplier per frame, clamped at ±Player.maxLives. With both
                // modes active the two steps cancel.
                velocityX += speedMultiplier * 0.5f;
                if (velocityX > Player.maxLives) {
                    velocityX = Player.maxLives;
                }
            }

            // Mode switch: gradually accelerate toward mode two direction
            if (GameStateManager.modeTwoActive) {
                velocityX -= speedMultiplier * 0.5f;
                if (velocityX < -Player.maxLives) {
                    velocityX = -Player.maxLives;
                }
            }

            // Apply movement to player position
            owner.position.x += velocityX * speedMultiplier;
            // speedMultiplier scales both the position step and gravity. It is reset to 1 on
            // trigger and whenever the player is falling.
            owner.position.y += owner.velocity.y * speedMultiplier;

            // Handle gravity: either apply it or check if glide ended
            if (glideTimer != null) {
                // Glide mode: wait for timer to complete
                if (glideTimer.update()) {
                    // Glide finished, now apply gravity
                    glideTimer = null;
                }
            } else {
                // Normal gravity: accelerate downward
                owner.velocity.y += (0.5f * speedMultiplier);
                // Only downward speed is clamped. Upward speed is not limited.
                if (owner.velocity.y > Player.maxFallSpeed * 1f) {
                    owner.velocity.y = Player.maxFallSpeed * 1f;
                }
            }

            // If falling, reset speed multiplier
            if (owner.velocity.y > 0.0f) {
                speedMultiplier = 1f;
            }

            // Update facing direction based on horizontal velocity
            Player.facingDirection = GeometryUtils.signOf(velocityX);
        }

        // The flight sound stops as soon as another animation replaces the flight one, not only on
        // exit.
        if (owner.animation.state != AnimationIds.animDoubleJump2
                && SoundManager.isSoundPlaying(AnimationIds.soundFlight.intValue())) {
            SoundManager.stopSound(AnimationIds.soundFlight.intValue());
        }

        // No layer left: go to result state
        if (owner.layer <= 0) {
            // The layer check comes before isHit, so running out of layers wins over a hit in the
            // same frame.
            nextState = ResultState.getInstance();
        } else if (owner.isHit) {
            nextState = LandState3.getInstance();
        }

        return nextState;
    }

    @Override
    public void onExit() {
        // Stop flight sound
        SoundManager.stopSound(AnimationIds.soundFlight.intValue());

        // Clear pause flag
        paused = false;

        // Clear frozen state and reset speed scale
        Player.isFrozen = false;
        speedScale = 0.2f;

        // Reset animation scale
        owner.animation.rig.skeleton.getRootBone().setScale(1f);
    }

    @Override
    public void onEnterFrom(GameState previous) {
        // Handle pending level switch after flight ends
        if (LaunchState.pendingRestart && previous.stateId != 922) {
            // SPECIAL levels always queue switch 2 and ignore restartTarget.
            if (LevelManager.levelType == GameStatus.SPECIAL) {
                GameController.queueSwitch(2);
            } else {
                GameController.queueSwitchAt(LaunchState.restartTarget);
            }
            // Cleared so the switch is queued only once.
            LaunchState.pendingRestart = false;
        }
    }

    @Override
    public void onAnimationComplete(int inputIndex) {
        // Clears the pause so movement resumes on the next frame.
        if (inputIndex == AnimationIds.animHurtInAir) {
            paused = false;
            owner.animation.play(AnimationIds.animDoubleJump2, false, -1);
        }
    }
}
