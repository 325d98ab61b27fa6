package com.taltavik.cache;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Every callback is abstract, so each subclass must implement all of them, even with empty bodies.
 */
public abstract class Scene {
	public int	mode;
	public abstract void drawOverlay(PolygonSpriteBatch obj);
	public abstract void onKeyUp(int keyCode);
	public abstract void onShow();
	public abstract void update();
	public abstract void draw(PolygonSpriteBatch obj);
	public abstract void onHide();
	public abstract void dispose();
	public abstract void onKeyPressed(int keyCode);
	public abstract void onTouchDown(int eventX, int eventY, int pointer);
	public abstract void onTouchDrag(int eventX, int eventY, int pointer);
	public abstract void onResume();
	public abstract void onTouchUp(int eventX, int eventY, int pointer);
	public abstract void onMessage(String text);
	public abstract void onOrientationChange(int orientation);
	public abstract void onBack(int status);
}
