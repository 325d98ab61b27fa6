/*
 * Keyboard input source with no on-screen controls. It maps four key codes to the same listener
 * callbacks and GameStateManager mode flags that the HUD touch buttons use.
 */
package com.taltavik.newgameproject.controls;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.newgameproject.GameStateManager;

public final class KeyboardControls extends Controller {


    public KeyboardControls() {
        this.pointerCount = 1;
    }

    @Override
    public final void keyDown(int keycode) {

        // Key 114 acts like the HUD jump button, 150 like shoot, 117 like right and 116 like left.
        // Unlike touch, pressing one direction does not clear the other flag, so both modes can be
        // active at once.
        if (keycode == 114) {
            if (listener != null) {
                listener.onAttackPressed();
            }
        } else if (keycode == 150) {
            if (listener != null) {
                listener.onAttackReleased();
            }
        } else if (keycode == 117) {
            GameStateManager.modeOneActive = true;
            if (listener != null) {
                listener.onJumpHeld();
            }
        } else if (keycode == 116) {
            GameStateManager.modeTwoActive = true;
            if (listener != null) {
                listener.onJumpPressed();
            }
        }

    }

    @Override
    public final void keyUp(int keycode) {
        // Releasing a key clears only its own mode flag. Releasing 114 or 150 fires the same
        // callbacks as lifting the jump or shoot finger.
        if (keycode == 114) {
            if (listener != null) {
                listener.onAttackCancelled();
            }
        } else if (keycode == 150) {
            if (listener != null) {
                listener.onAttackQueueCleared();
            }
        } else if (keycode == 117) {
            GameStateManager.modeOneActive = false;
        } else if (keycode == 116) {
            GameStateManager.modeTwoActive = false;
        }
    }


    /**
     * With no on-screen controls there is nothing to draw, drag, reposition or save.
     */
    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {

    }


    @Override
    public final void touchDown(int pointer, int screenX, int screenY) {

    }

    @Override
    public final void savePositions() {

    }

    @Override
    public final void touchDragged(int pointer, int screenX, int screenY) {

    }

    @Override
    public final void touchUp(int screenX, int pointer) {

    }

    @Override
    public final void reposition() {

    }
}
