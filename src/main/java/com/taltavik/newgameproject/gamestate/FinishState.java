package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.Actor;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.Timer;

/**
 * Level-finish dance. It suspends game updates, faces the tracked actor, and advances the level
 * once the 5f delay timer fires.
 */
public final class FinishState extends GameState {

    // ---------------------------------------------------------------------------
    // Singleton instance management
    // ---------------------------------------------------------------------------

    private static FinishState instance = null;

    public static FinishState getInstance() {
        if (instance == null) {
            instance = new FinishState();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Set the actor the player turns toward at level finish
     */
    public static void setCamera(Actor actor) {
        // Must be set before onTrigger, which reads camera.position without a null check.
        camera = actor;
    }

    // ---------------------------------------------------------------------------
    // Private constructor
    // ---------------------------------------------------------------------------

    private FinishState() {
        stateId = 927;
        delay = new Timer(5f);

        // If player is inverted, freeze it
        if (Player.isGravityInverted) {
            Player.isFrozen = true;
        }

        // The constructor runs only when the singleton is created, so these flags are set then,
        // not on every trigger.
        Player.isRecovering = true;
    }

    // Static field

    private static Actor camera;

    // Instance fields

    private Timer delay;

    // ---------------------------------------------------------------------------
    // Instance methods
    // ---------------------------------------------------------------------------

    @Override
    public void onTrigger(int i) {
        // Reset player state
        GameStateManager.resetFlags();
        GameStateManager.suspend();
        owner.animation.play(AnimationIds.animDance, true, -1);
        delay.start();

        // Face toward the tracked actor
        Player.facingRight = false;
        // When both x values are equal, the player faces left.
        if (camera.position.x > owner.position.x) {
            Player.facingRight = true;
        }
    }

    @Override
    public GameState nextState() {
        // Update delay timer - when it fires, advance to next level
        if (delay.update()) {
            Player.isFrozen = false;
            LevelManager.nextLevel();
            GameController.onLevelClear();
            // nextState always returns null, so the state calls onExit itself to resume updates
            // and stop the timer.
            onExit();
        }

        return null;
    }

    @Override
    public void onExit() {
        // Clear recovery flag
        Player.isRecovering = false;

        // Resume game updates
        GameStateManager.resume();

        // Stop timer
        delay.stop();
    }
}
