/*
 * Keeps all input flags as statics and swaps the active Controller between HudControls and
 * KeyboardControls according to what the player last used. A key press while the current mode
 * reports two pointers installs keyboard controls, and a touch while it reports one installs a
 * fresh HUD mode. Each controller reports back through the lazily created singleton, whose
 * callbacks set flags and call the player. The key and touch-down handlers read
 * currentMode.pointerCount directly, so reset must have installed a mode before they run. When
 * paused or suspended is set, every raw event handler returns early.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.newgameproject.controls.Controller;
import com.taltavik.newgameproject.controls.HudControls;
import com.taltavik.newgameproject.controls.InputStateBase;
import com.taltavik.newgameproject.controls.KeyboardControls;

/**
 * Static hub for player input: raw key and touch events go to the current Controller, whose
 * callbacks come back through one shared instance. The jump button calls onAttackPressed and
 * onAttackCancelled (attackActive is held while it is down: glide and swim read it), the action
 * button onAttackReleased and onAttackQueueCleared, and left and right onJumpPressed and
 * onJumpHeld.
 */
public final class GameStateManager extends InputStateBase {
    public static boolean modeOneActive;
    public static boolean modeTwoActive;
    public static boolean attackQueued;
    public static boolean attackActive;
    public static boolean moveQueued;
    public static boolean moveActive;
    public static boolean jumpQueued;
    public static boolean jumpActive;
    public static Controller currentMode;
    public static boolean switchesEnabled;
    private static boolean paused;
    private static boolean suspended;
    private static GameStateManager instance = null;

    public static void reset() {
        createDefaultMode();
    }

    public static void update() {
        if (currentMode != null) {
            currentMode.update();
        }
        // Move and jump flags last one frame: they are cleared after the controller has updated.
        // The attack flags are left alone and stay set until their cancel callbacks clear them.
        moveActive = false;
        moveQueued = false;
        jumpActive = false;
        jumpQueued = false;
    }

    public static void renderMode(PolygonSpriteBatch spriteBatch) {
        if (currentMode != null) {
            currentMode.draw(spriteBatch);
        }
    }

    public static void onKeyPressed(int keycode) {
        if (paused || suspended) {
            return;
        }
        // A key press in a two-pointer mode replaces that mode with KeyboardControls wired to the
        // shared listener before the key is delivered.
        if ((currentMode.pointerCount == 2) && !paused && !suspended) {
            currentMode = new KeyboardControls();
            currentMode.listener = getInstance();
        }
        if (currentMode != null) {
            currentMode.keyDown(keycode);
        }
    }

    public static void onKeyReleased(int keycode) {
        if (paused || suspended) {
            return;
        }
        if (currentMode != null) {
            currentMode.keyUp(keycode);
        }
    }

    public static void onTouchDown(int augmentedX, int augmentedY, int pointer) {
        if (paused || suspended) {
            return;
        }
        // A touch while the mode reports one pointer rebuilds the HUD controller, so the touch
        // goes to a new instance.
        if (currentMode.pointerCount == 1) {
            createDefaultMode();
        }
        if (currentMode != null) {
            currentMode.touchDown(augmentedX, augmentedY, pointer);
        }
    }

    private static void createDefaultMode() {
        // When paused or suspended, no mode is created, so currentMode keeps its previous value,
        // which is null on first use.
        if (paused || suspended) {
            return;
        }
        currentMode = new HudControls();
        currentMode.listener = getInstance();
    }

    public static void onTouchDrag(int augmentedX, int augmentedY) {
        if (paused || suspended) {
            return;
        }
        if (currentMode != null) {
            currentMode.touchUp(augmentedX, augmentedY);
        }
    }

    public static void onTouchUp(int augmentedX, int augmentedY, int pointer) {
        if (paused || suspended) {
            return;
        }
        if (currentMode != null) {
            currentMode.touchDragged(augmentedX, augmentedY, pointer);
        }
    }

    @Override
    public final void onAttackPressed() {
        // moveActive is wiped by the next update, while attackActive lasts until
        // onAttackCancelled.
        if (!paused && !suspended) {
            attackActive = true;
            moveActive = true;
            GameController.player.jump();
        }
    }

    @Override
    public final void onAttackReleased() {
        if (!paused && !suspended) {
            attackQueued = true;
            moveQueued = true;
            GameController.player.interact();
        }
    }

    @Override
    public final void onJumpPressed() {
        // Unlike the attack callbacks, the jump callbacks ignore paused and suspended; the next
        // update clears them.
        jumpQueued = true;
    }

    @Override
    public final void onJumpHeld() {
        jumpActive = true;
    }

    @Override
    public final void onAttackCancelled() {
        if (!paused && !suspended) {
            attackActive = false;
        }
    }

    @Override
    public final void onAttackQueueCleared() {
        if (!paused && !suspended) {
            attackQueued = false;
        }
    }

    /**
     * Value 1 selects mode one and any other value selects mode two. The flags are cleared first
     * and paused is set afterwards, so raw input stays blocked until resetFlags runs again.
     */
    public static void startMode(int modeOneOrTwo) {
        resetFlags();
        paused = true;
        if (modeOneOrTwo == 1) {
            modeOneActive = true;
        } else {
            modeTwoActive = true;
        }
    }

    public static void resetFlags() {
        paused = false;
        attackQueued = false;
        moveQueued = false;
        attackActive = false;
        moveActive = false;
        modeOneActive = false;
        modeTwoActive = false;
        jumpQueued = false;
        jumpActive = false;
    }

    public static boolean isPaused() {
        return paused;
    }

    /**
     * Only this frame's move and jump flags count; the attack flags are ignored.
     */
    public static boolean isAnyActive() {
        return jumpActive || jumpQueued || moveActive || moveQueued;
    }

    public static void suspend() {
        suspended = true;
    }

    public static void resume() {
        suspended = false;
    }

    private static GameStateManager getInstance() {
        // Created on first need so that every controller gets the same listener.
        if (instance == null) instance = new GameStateManager();
        return instance;
    }
}
