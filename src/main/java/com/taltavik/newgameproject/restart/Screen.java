package com.taltavik.newgameproject.restart;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.AnimationCallback;
import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.Scene;

/**
 * The Screen abstract class contains concrete, shared fields of all screens, as well as a collection of common button images.
 *
 */
public abstract class Screen implements AnimationCallback {
	
	public static Screen	current;

	/**
	 * Fixed per subclass, for example 403 for the pause screen.
	 */
	public int				screenId;
	Scene					manager;
	
	/**
	 * Static, so every screen draws the same button and background images.
	 */
	static Bitmap2			primaryButtonImage;
	static Bitmap2			secondaryButtonImage;
	static Bitmap2			tertiaryButtonImage;
	static Bitmap2			backgroundImage;
	
	public Screen(int screenId, Scene manager) {
		this.screenId = screenId;
		this.manager = manager;
	}
	
	public abstract void init();
	
	public abstract void onTouch(int axis, int button);
	
	public abstract void onOrientationChange(int keyCode);
	
	public abstract void onResume();
	public abstract void onDispose(); 
	
	@Override
	public String toString() {
		return "Screen: " + screenId;
	}
	
	protected abstract void onUpdate();
	
	protected abstract void onCapture(PolygonSpriteBatch ppb);
	
	public final void update() {
		onUpdate();
	}
	
	/**
	 * A separate pass from drawOverlay. Screens draw or snapshot the world here, before onRender
	 * draws their overlay.
	 */
	public final void draw(PolygonSpriteBatch ppb) {
		onCapture(ppb);
	}
	
	public final void drawOverlay(PolygonSpriteBatch ppb) {
		onRender(ppb);
	}
	
	protected abstract void onRender(PolygonSpriteBatch ppb);

}
