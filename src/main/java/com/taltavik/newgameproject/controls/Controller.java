/*
 * Abstract input source that takes key and touch events, reports actions to an optional
 * ControllerListener, draws any on-screen controls, and can reset or save their layout.
 */
package com.taltavik.newgameproject.controls;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class Controller {

    public abstract void keyDown(int keycode);

    public abstract void keyUp(int keycode);

    public abstract void touchDown(int pointer, int screenX, int screenY);

    public abstract void touchDragged(int pointer, int screenX, int screenY);

    public abstract void touchUp(int screenX, int pointer);

    public ControllerListener listener;
    /* When set, touches move the on-screen buttons instead of pressing them */
    public static boolean dragging;

    public void update() {

    }

    public abstract void draw( PolygonSpriteBatch spriteBatch);

    public abstract void reposition();

    /**
     * Number of simultaneous touch pointers the subclass works with; HudControls sets 2 and
     * KeyboardControls sets 1.
     */
    public int pointerCount;

    public abstract void savePositions();
}
