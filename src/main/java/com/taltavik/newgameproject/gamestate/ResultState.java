/*
 * Runs the player's death sequence. onTrigger records whether it is a fall case (death tile or
 * knockback) and whether it happened in a bonus area, then either pauses the camera or plays the
 * death sound and animation. nextState waits for a one-second timer, started when an animation
 * completes or, in the fall case, once the player drops past the viewport bottom. When the timer
 * fires, a bonus area ends in a message screen and IdleState; otherwise comboCount drops and
 * GameController.onPlayerDied runs, and onExit clears flags and suspends GameStateManager.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.restart.TextScreen;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.hud.GlideContainer;
import com.taltavik.animation.PlatformService;

public final class ResultState extends GameState {

    // ---------------------------------------------------------------------------
    // Singleton instance management
    // ---------------------------------------------------------------------------

    private static ResultState instance = null;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new ResultState();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    // ---------------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------------

    public ResultState() {
        stateId = 916;
        this.timer = new Timer(1f);
    }

    // Static and private helper members

    private static void showBanner() {
        SoundManager.playSound(AnimationIds.soundDeath.intValue());
    }

    // Instance fields

    private boolean finished;

    private boolean awarded;

    private boolean usesBonus;

    private Timer timer;

    // ---------------------------------------------------------------------------
    // State lifecycle
    // ---------------------------------------------------------------------------

    @Override
    public void onTrigger(int i) {
        // Reset glide amount
        GlideContainer.glideAmount = 2000f;

        // The fall case only applies with normal gravity; with inverted gravity these flags still
        // lead to the banner and the swim death animation below.
        usesBonus = Player.isOnDeathTile || Player.isKnockedBack;
        awarded = CameraManager.isCurrentBonusArea();

        // Outside a bonus area respawn and touch are switched off here, and onExit does not switch
        // them back.
        if (!awarded) {
            Player.canRespawn = false;
            owner.isTouchable = false;
        }

        // Handle special death cases
        if (usesBonus && !Player.isGravityInverted) {
            if (!awarded) {
                // This pause is matched by the resume in nextState, which is reached only when
                // awarded is false as well.
                CameraManager.pause();
            }
        } else {
            // Normal or inverted gravity death
            showBanner();

            // Play death animation
            if (!Player.isGravityInverted) {
                // Random death animation between two variants
                if (PlatformService.randomIntBelow(2) == 0) {
                    owner.animation.play(AnimationIds.animDie1, false, 1);
                } else {
                    owner.animation.play(AnimationIds.animDie2, false, 1);
                }
            } else {
                // Inverted gravity: play swim death animation
                owner.animation.play(AnimationIds.animSwimDie, false, 1);
            }
        }
    }

    /**
     * In the fall case no animation is played, so the timer starts when the player's y minus its
     * animation height passes the viewport bottom; the !timer.running test makes that branch fire
     * once, and later frames tick the timer through update.
     */
    @Override
    public GameState nextState() {
        // Drive the death timer frame-by-frame
        if (usesBonus && !Player.isGravityInverted && owner.position.y - owner.animation.getHeight() > CameraManager
                .getViewportBottom() && !timer.running) {
            showBanner();
            timer.start();
            Player.isFrozen = true;
        } else if (timer.update()) {
            finished = true;
            timer.stop();
        }

        if (finished) {
            finished = false;

            // In the bonus area: show message and go idle
            if (awarded) {
                // The bonus-area path leaves through IdleState with isDead set, skipping the
                // comboCount decrement and onPlayerDied.
                awarded = false;
                GameController.setState(new TextScreen(GameController.getInstance(), "Better Luck Next Time!"));
                onExit();
                Player.isDead = true;
                return IdleState.getInstance();
            }

            Player.comboCount--;

            // Resume the camera paused on trigger
            if (usesBonus && !Player.isGravityInverted) {
                CameraManager.resume();
            }

            // This path returns null, so onExit is called here explicitly to clear the flags.
            GameController.onPlayerDied();
            onExit();
        }

        return null;
    }

    @Override
    public void onExit() {
        usesBonus = false;
        Player.isOnDeathTile = false;
        Player.isFrozen = false;
        GameStateManager.resetFlags();
        GameStateManager.suspend();
    }

    /**
     * Any completed animation starts the one-second timer; in the normal path that is the death
     * animation played in onTrigger.
     */
    @Override
    public void onAnimationComplete(int i) {
        // Input handler: start the death timer
        timer.start();
    }
}
