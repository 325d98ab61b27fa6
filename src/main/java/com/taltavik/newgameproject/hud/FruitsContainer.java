/*
 * Shows the fruit count beside an icon in a HUD panel. setCount stores the count and either brings
 * the shared instance in or nudges it. HudContainer.draw calls drawContent, and after 180 idle
 * ticks HudContainer.update calls onRemoved to start the closing swing.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.newgameproject.GameAssets;

public final class FruitsContainer extends HudContainer {
	// Singleton instance
	public static FruitsContainer instance;

	private static Bitmap2 fruitIcon;

	// Fruit count
	private int count;

	// Draw offset for content elements
	private float iconOffsetX, iconOffsetY, textOffsetX, textOffsetY;

	public FruitsContainer() {
		super("HUDContainerFruits", 0);
		image = GameAssets.containerImage;
		containerWidth = GameAssets.hudFrame.getWidth() * 0.96f;
		instance = this;
		fruitIcon = GameAssets.hudIcon;
		iconOffsetX = 12;
		iconOffsetY = 2;
		textOffsetX = 40;
		textOffsetY = 5;
	}

	public final void updateContent() {
	}

	/**
	 * Does nothing before the instance exists. A hidden or closing panel bounces in again, and an
	 * idle or sliding one restarts its slide. A bouncing one only takes the new count.
	 */
	public static void setCount(int count) {
		if (instance == null)
			return;
		instance.count = count;

		if (instance.isHidden() || instance.isOpening())
			FruitsContainer.show();
		else if (instance.isIdle() || instance.isSliding())
			instance.startSlide();

		instance.idleTicks = 0;

	}

	/**
	 * addContainer ignores a panel still marked active, so a closing panel reverses into a bounce
	 * in its own slot.
	 */
	private static void show() {
		instance.startBounce();
		HudManager.addContainer(instance);
	}

	public final void onRemoved() {
		instance.startOpen();
	}

	public final void drawContent(PolygonSpriteBatch ps) {
		String counter = "x " + count;

		if (isBouncing() || isOpening()) {
			Bitmap2.drawBitmapScaled(ps, fruitIcon, x + iconOffsetX, y + iconOffsetY, -20, 0.5f * fruitIcon.getHeight(), angle, 1, 1);
			GameAssets.font.drawTextRotated(counter, ps, (int) (x + textOffsetX), (int) (y + textOffsetY), 255, 255, 255, 255, 0.7f, -textOffsetX,
					GameAssets.font.lineHeight * 0.5f, angle);

		} else {
			if (isSliding()) {
				Bitmap2.drawBitmap(ps, fruitIcon, x + swayOffset + iconOffsetX, y + iconOffsetY);
				GameAssets.font.drawTextRotated(counter, ps, (int) (x + swayOffset + textOffsetX), (int) (y + textOffsetY), 255, 255, 255, 255, 0.7f, 0, 0, 0);
			} else {
				Bitmap2.drawBitmap(ps, fruitIcon, x + iconOffsetX, y + iconOffsetY);
				GameAssets.font.drawTextRotated(counter, ps, (int) (x + textOffsetX), (int) (y + textOffsetY), 255, 255, 255, 255, 0.7f, 0, 0, 0);
			}
		}
	}

	/**
	 * Shows the panel only when it is hidden or closing; a panel that is bouncing, sliding or idle
	 * is left alone.
	 */
	public static void showIfIdle() {
		if (!instance.isSliding() && !instance.isBouncing() && !instance.isIdle())
			FruitsContainer.show();
	}
}
