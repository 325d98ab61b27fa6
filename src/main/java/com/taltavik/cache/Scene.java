package com.taltavik.cache;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Every callback is abstract, so each subclass must implement all of them, even with empty bodies.
 * animation.GameManager calls onTouchDown on a press, onTouchDrag on a release and onTouchUp on a
 * drag, each with (pointer, x, y); onHide when the app pauses and dispose when it resumes.
 * onResume runs when GameFlow leaves the scene, onBackKey on the back key and
 * userSelectionReceived with the button index of a platform dialog.
 */
public abstract class Scene {
	public int	mode;
	public abstract void drawOverlay(PolygonSpriteBatch obj);
	public abstract void onKeyUp(int keyCode);
	public abstract void onBackKey();
	public abstract void update();
	public abstract void draw(PolygonSpriteBatch obj);
	public abstract void onHide();
	public abstract void dispose();
	public abstract void onKeyPressed(int keyCode);
	public abstract void onTouchDown(int pointer, int eventX, int eventY);
	public abstract void onTouchDrag(int pointer, int eventX, int eventY);
	public abstract void onResume();
	public abstract void onTouchUp(int pointer, int eventX, int eventY);
	public abstract void onMessage(String text);
	public abstract void userSelectionReceived(int selection);
	public abstract void onBack(int status);
}
