/*
 * Base for the HUD's side panels, driving each through a small state machine. startBounce or
 * startSlide swings the panel in with a damped angle, and startOpen swings it out to 180 degrees
 * and HIDDEN. update runs the motion, then updateContent, and after 180 idle ticks calls
 * onRemoved. draw renders the frame for the current state, then drawContent.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.GeometryUtils;

public abstract class HudContainer {
	public int slot;

	public Bitmap2 image;

	public float x, y;
	protected float containerWidth;

	protected float angle, angularVelocity, dampingStep;

	int idleTicks;
	float swayOffset = 0f;

	public String name;
	public int type;

	private int state;

	protected boolean active;
	protected int alpha = 255;
	private int hideDelay = 3000;

	protected HudContainer(String name, int type) {
		this.name = name;
		this.type = type;
		state = HudState.HIDDEN;
		active = false;
		alpha = 255;
		hideDelay = 3000;
	}

	public final void update() {
		if (state == HudState.BOUNCING) {
			angle += angularVelocity;
			// Reverses once the angle passes dampingStep on the same side, halving the speed and
			// quartering the limit. From 90 at -10 per tick, the angle reaches -50 past -45, turns
			// at +5 toward 11.25, then at -2.5 toward -2.8125. It settles once the limit drops
			// under 0.01.
			if (angle / dampingStep > 0 && Math.abs(angle) > Math.abs(dampingStep)) {
				angularVelocity = -angularVelocity / 2;
				dampingStep = -dampingStep / 4;
				if (Math.abs(dampingStep) < 0.01f) {
					angle = 0;
					state = HudState.IDLE;
				}
			}
		} else if (state == HudState.OPENING) {
			angle += angularVelocity;
			// At ten degrees a tick from 0, the panel is hidden on the 19th tick.
			if (angle > 180) {
				angle = 180;
				state = HudState.HIDDEN;
			}
		} else if (state == HudState.SLIDING) {
			angle += angularVelocity;
			if (angle / dampingStep > 0 && Math.abs(angle) > Math.abs(dampingStep)) {
				angularVelocity = -angularVelocity / 2;
				dampingStep = -dampingStep / 4;
				if (Math.abs(dampingStep) < 0.01f) {
					angle = 0;
					state = HudState.IDLE;
				}
			}
			// Horizontal sway of up to 15 pixels that follows the swing: 15 at the start and about
			// -11.5 at the first turn.
			swayOffset = 15 * GeometryUtils.sinDegrees(angle);
		} else
			angle = 0;

		updateContent();

		// Idle ticks count toward closing; Fruits setCount and the Glide and Weapons updateContent
		// reset idleTicks to hold the panel open.
		if (isIdle()) {
			idleTicks++;
			if (idleTicks >= 180)
				onRemoved();
		} else if (isBouncing() || isSliding())
			idleTicks = 0;
	}

	public abstract void updateContent();

	public abstract void onRemoved();

	public final void draw(PolygonSpriteBatch ps) {
		switch (state) {
		case HudState.BOUNCING:
			Bitmap2.drawBitmapAlpha(ps, image, x, y, 0, image.getHeight() / 2, angle, alpha);
			break;

		case HudState.IDLE:
			Bitmap2.drawBitmapTinted(ps, image, (int) x, (int) y, 255, 255, 255, alpha);
			break;

		case HudState.SLIDING:
			Bitmap2.drawBitmapTinted(ps, image, (int) (x + swayOffset), (int) y, 255, 255, 255, alpha);
			break;

		case HudState.OPENING:
			Bitmap2.drawBitmapAlpha(ps, image, x, y, 0, image.getHeight() / 2, angle, alpha);

			break;

		default:
			break;
		}
		drawContent(ps);
	}

	public abstract void drawContent(PolygonSpriteBatch ps);

	public final void startBounce() {
		angularVelocity = -10;
		angle = 90;
		dampingStep = -angle / 2;
		state = HudState.BOUNCING;
		alpha = 255;
		hideDelay = 3000;
	}

	public final void startSlide() {
		angularVelocity = -10;
		angle = 90;
		dampingStep = -angle / 2;
		state = HudState.SLIDING;
		alpha = 255;
		hideDelay = 3000;
	}

	public final void startOpen() {
		angularVelocity = 10f;
		angle = 0;
		dampingStep = 90;
		state = HudState.OPENING;
	}

	public final boolean isBouncing() {
		return state == HudState.BOUNCING;
	}

	public final boolean isOpening() {
		return state == HudState.OPENING;
	}

	public final boolean isIdle() {
		return state == HudState.IDLE;
	}

	public final boolean isHidden() {
		return state == HudState.HIDDEN;
	}

	public final boolean isSliding() {
		return state == HudState.SLIDING;
	}

	public String toString() {
		return name;
	}
}
