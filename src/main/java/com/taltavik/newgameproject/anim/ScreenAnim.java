package com.taltavik.newgameproject.anim;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Base for screen transitions. Each public method is final and forwards to an abstract hook, so
 * the disposed check lives in one place.
 */
public abstract class ScreenAnim {
	protected boolean	disposed;
	protected int		state;

	/**
	 * Prepare the transition.
	 */
	protected abstract void layout();

	/**
	 * Layout method should never be overridden by subclasses.
	 * Subclasses should instead override layout()
	 */
	public final void relayout() {
		layout();
	}

	/**
	 * Update the transition.
	 */
	protected abstract void onUpdate();

	/**
	 * Update method should never be overridden by subclasses.
	 * Subclasses should instead override onUpdate()
	 */
	public final void update() {
		// Once disposed, update and render do nothing until a layout() clears the flag again.
		if (!disposed) {
			onUpdate();
		}
	}

	/**
	 * Render the transition.
	 * @param ppb
	 */
	protected abstract void onRender(PolygonSpriteBatch ppb);

	/**
	 * Render method should never be overridden by subclasses.
	 * Subclasses should instead override onRender(PolygonSpriteBatch)
	 * @param ppb
	 */
	public final void render(PolygonSpriteBatch ppb) {
		if (!disposed) {
			onRender(ppb);
		}
	}

	/**
	 * Change the state of the transition.
	 * @param state
	 */
	protected abstract void onStateChange(int state);

	/**
	 * setState method should never be overridden by subclasses.
	 * Subclasses should instead override onStateChange(int)
	 * @param state
	 */
	public final void setState(int state) {
		// Stored before the hook runs, so onStateChange sees the new value through getState().
		this.state = state;
		onStateChange(state);
	}

	/**
	 * Get the current state of the transition.
	 */
	public final int getState() {
		return state;
	}

	/**
	 * Dispose of the resources of the transition.
	 */
	protected abstract void onDispose();

	/**
	 * Dispose method should never be overridden by subclasses.
	 * Subclasses should instead override onDispose()
	 */
	public final void dispose() {
		// The hook runs while disposed is still false.
		onDispose();
		disposed = true;
	}
}
